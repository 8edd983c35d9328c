package com.braronia.widget.largeslideing;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.widget.TouchViewPager;

import java.util.List;

/**
 * Carousel view with a swipeable pager of slides, a title line and a grid of indicator dots. The
 * pager adapter reports back through onUpdate.
 */
public class LargeSlideControl extends LinearLayout implements SlideUpdateListener {
	Context context;

	/**
	 * Index of the slide on screen. Both nextPage and the page-change listener write it, so
	 * auto-advance continues from the page the user swiped to.
	 */
	int currentPosition = 0;
	private GridView indicatorGrid;
	private IndicatorAdapter indicatorAdapter;
	TouchViewPager viewPager = null;
	/**
	 * timer task that moves to the next slide
	 */
	AutoSlideTask autoTask = new AutoSlideTask(this);
	/**
	 * slide listener
	 */
	private SlideListener slideListener = null;
	ViewPagerAdapter pagerAdapter;
	TextView titleView;

	// first point when you hold down the slideView
	Float downX;
	// event after lift finger of the slideView
	Float upX;
	Float moveDistance;
	// distance of the motion against the slideView for decide it is TOUCH or
	// SLIDE
	/**
	 * the distance for compute if the motion related to slide action
	 */
	int touchSlop = 0;
	/**
	 * click listener; a motion shorter than 10 pixels on the viewpager is
	 * treated as a click
	 */
	ClickListener clickListener = null;

	private StateListener stateListener = null;

	private View.OnTouchListener touchListener = new SlideTouchListener(this);

	private RelativeLayout containerLayout;

	private RelativeLayout topLayout;

	public LargeSlideControl(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflated without a parent, so the root's XML layout params are ignored and addView gives
		// it default ones.
		View rootView = inflater.inflate(R.layout.aqi_slideview, null);
		this.addView(rootView);
		topLayout = (RelativeLayout) this.findViewById(R.id.topLayout);
		// LayoutSizer casts the context to Activity, so this view must be created with an Activity
		// context.
		LayoutSizer.getInstance().adjustHeight(this.context, topLayout);


		pagerAdapter = new ViewPagerAdapter(this.context);
		indicatorAdapter = new IndicatorAdapter(this.context);
		viewPager = (TouchViewPager) findViewById(R.id.viewPager);
		viewPager.enableSwipe();

		// Scaled for screen density, so it is in pixels for this device.
		touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
		containerLayout = (RelativeLayout) this.findViewById(R.id.containerLayout);
		titleView = (TextView) this.findViewById(R.id.textTitle);

		indicatorGrid = (GridView) findViewById(R.id.indicatorGridView);
		// A transparent selector hides the grid's press highlight, leaving the dot images as the
		// only sign of selection.
		indicatorGrid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setOnTouchListener(touchListener);
		viewPager.setAdapter(pagerAdapter);

		// Slides with an image url that are instantiated before this listener is set do not call
		// it.
		pagerAdapter.setUpdateListener(this);
		indicatorGrid.setAdapter(indicatorAdapter);
	}

	/**
	 * @return items of slide
	 */
	public final List<Object> getItems() {
		return pagerAdapter.getItems();
	}

	/**
	 * @param position of the selected slide item to set it's relative indicator
	 *                 as selected
	 */
	public final void selectIndicator(int position) {
		// Redrawing all dots is what clears the ring from the previously selected one; the dot
		// count follows the items.
		this.indicatorAdapter.count = getItems().size();
		this.indicatorAdapter.setSelected(position);
		this.indicatorAdapter.notifyDataSetChanged();

	}

	/**
	 * automatic viewPager event handler
	 */
	public final void nextPage() {
		// The position wraps at the end. With 3 items, 2 becomes 3, which resets to 0.
		if (this.pagerAdapter.getItems() != null) {
			this.currentPosition++;
			if (this.currentPosition >= this.pagerAdapter.getItems().size()) {
				this.currentPosition = 0;
			}
			// This bound check stops any lookup when the list is empty.
			if (this.currentPosition < this.pagerAdapter.getItems().size()) {
				Object selectedItem = this.pagerAdapter.getItems().get(
						this.currentPosition);
				if (selectedItem != null) {
					// Every item must be a SlideItem, or this cast throws ClassCastException.
					SlideItem item = (SlideItem) selectedItem;
					this.titleView.setText(item.getTitle().toString());
					selectIndicator(this.currentPosition);
					// A real page change here also fires onPageSelected, which sets the same title
					// and indicator again.
					this.viewPager.setCurrentItem(this.currentPosition);
				}
			}
		}
	}

	/**
	 * called by the pager adapter when a slide with an image url is created
	 */
	@Override
	public final void onUpdate() {
	}

	/**
	 * @summary ViewPager control listener
	 * 
	 */
	public static class PageChangeListener implements ViewPager.OnPageChangeListener {
		final LargeSlideControl control;

		/**
		 * The listener holds the control so it can update currentPosition, the title and the dots on
		 * every page change.
		 */
		public PageChangeListener(LargeSlideControl control) {
			this.control = control;
		}

		@Override
		public void onPageSelected(int position) {
			// Page events that arrive with no items are ignored.
			if (this.control.getItems() != null && this.control.getItems().size() > 0) {
				this.control.currentPosition = position;
				Object selectedItem = this.control.getItems().get(position);
				if (selectedItem != null) {
					SlideItem item = (SlideItem) selectedItem;
					this.control.titleView.setText(item.getTitle());
					this.control.selectIndicator(position);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
