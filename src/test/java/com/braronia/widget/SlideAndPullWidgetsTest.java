/*
 * Exercises three widgets directly on bare activities. LargeSlideControl is paged before and after
 * slides are added, and its title, indicator dots and a separate ViewPagerAdapter's image loading
 * from the stub server are checked. An AutoSlideTask runs on its own single-thread executor and
 * must let that thread end once it is cancelled. PullToRefreshView is fed synthetic touch events,
 * with its private fields read and set by reflection, to check which arrow animation is set after
 * dragging past a point and back.
 */
package com.braronia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braronia.host.Host;
import com.braronia.widget.largeslideing.AutoSlideTask;
import com.braronia.widget.largeslideing.LargeSlideControl;
import com.braronia.widget.largeslideing.SlideItem;
import com.braronia.widget.largeslideing.ViewPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The slide control and the pull-to-refresh container, which no screen of the app uses yet. */
@RunWith(RobolectricTestRunner.class)
public class SlideAndPullWidgetsTest {

	@After
	public void stop() {
		StubServer.stop();
	}

	@Test
	public void slidesShowTheirImagesDotsAndAdvanceAfterTicksWithoutSlides() {
		// Only this test needs the server, to answer the slide image request.
		Host.startServer();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		LargeSlideControl control = new LargeSlideControl(a, Robolectric.buildAttributeSet().build());
		// Paging with no slides at all must not fail.
		for (int i = 0; i < 4; i++) {
			control.nextPage();
		}
		for (String title : new String[] { "一", "二", "三" }) {
			// Each slide gets its own image URL, derived from its title's hash code.
			control.getItems().add(new SlideItem(title, "http://api.braronia.com/img/slide-" + title.hashCode() + ".png"));
		}
		((ViewPager) control.findViewById(R.id.viewPager)).getAdapter().notifyDataSetChanged();
		control.nextPage();
		// One nextPage from the first slide must show the second title.
		assertEquals("二", ((TextView) control.findViewById(R.id.textTitle)).getText().toString());
		// One indicator dot per slide.
		assertEquals(3, ((GridView) control.findViewById(R.id.indicatorGridView)).getAdapter().getCount());

		// an adapter with no listener registered builds its page and loads its image
		ViewPagerAdapter adapter = new ViewPagerAdapter(a);
		adapter.getItems().add(control.getItems().get(0));
		ImageView page = (ImageView) adapter.instantiateItem(new ViewPager(a), 0);
		// The image loads asynchronously, so this waits up to 50 rounds of 500 ms for the
		// drawable.
		for (int i = 0; i < 50 && page.getDrawable() == null; i++) {
			Host.settle(500);
		}
		assertNotNull(page.getDrawable());
	}

	@Test
	public void cancelledAutoSlideStops() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AutoSlideTask task = new AutoSlideTask(new LargeSlideControl(a, Robolectric.buildAttributeSet().build()));
		// A separate executor, so the task's background work runs off the main thread and its end
		// can be awaited.
		ExecutorService thread = Executors.newSingleThreadExecutor();
		task.executeOnExecutor(thread);
		Host.sleep(200);
		// cancel(false) does not interrupt the thread, so the task's own loop has to notice the
		// cancellation for the executor to finish within 5 seconds.
		task.cancel(false);
		thread.shutdown();
		try {
			assertTrue(thread.awaitTermination(5, TimeUnit.SECONDS));
		} finally {
			// Clearing "running" in finally ends the task's loop even when the assertion fails, so
			// the thread does not outlive the test.
			ReflectionHelpers.setField(task, "running", false);
		}
	}

	@Test
	public void pullArrowsTurnBackWhenDraggedBelowTheThreshold() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshView view = new PullToRefreshView(a, Robolectric.buildAttributeSet().build());
		// The container is given a ListView child, and onFinishInflate is called by reflection
		// because no layout inflation ran.
		view.addView(new ListView(a));
		ReflectionHelpers.callInstanceMethod(view, "onFinishInflate");
		int header = ReflectionHelpers.getField(view, "headerHeight");
		int footer = ReflectionHelpers.getField(view, "footerHeight");
		// down past the header's height, then back up
		ReflectionHelpers.setField(view, "pullDirection", 1);
		// For example, with a header height of 60 the finger goes from 0 to 240, then back to 180.
		move(view, 0, header * 4, header * 3);
		assertSame(ReflectionHelpers.getField(view, "flipDownAnimation"),
				((ImageView) view.findViewById(R.id.pull_to_header_image)).getAnimation());
		// up past header and footer, then back down
		ReflectionHelpers.setField(view, "pullDirection", 0);
		// Negative rawY values move the finger upward, past four and then three times the header
		// and footer heights combined.
		move(view, 0, -(header + footer) * 4, -(header + footer) * 3);
		assertSame(ReflectionHelpers.getField(view, "flipDownAnimation"),
				((ImageView) view.findViewById(R.id.pull_to_footer_image)).getAnimation());
	}

	/** A finger at rawY from, at over, then at back, in ten moves each way. */
	private static void move(PullToRefreshView view, int from, int over, int back) {
		// The down event goes through interception so the view records the starting point, and the
		// moves then go to onTouchEvent.
		view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced steps with integer division, so step 5 of 0 to 240 is at 120, and
			// event times 1 to 20 keep increasing.
			view.onTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100, from + (over - from) * i / 10, 0));
		}
		for (int i = 1; i <= 10; i++) {
			view.onTouchEvent(MotionEvent.obtain(0, 10 + i, MotionEvent.ACTION_MOVE, 100, over + (back - over) * i / 10, 0));
		}
	}
}
