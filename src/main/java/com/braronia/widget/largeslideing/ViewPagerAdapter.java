/*
 * Feeds the slide pager one `ImageView` page per `SlideItem`. The pages are built from the `items`
 * list, which callers read and fill through `getItems`. `instantiateItem` adds each page to the
 * pager and returns the view itself as the page key. `isViewFromObject` matches keys by identity
 * and `destroyItem` removes the view. When an item has an image url, the application class loads
 * the image, and the update listener, if one is set, is told.
 */
package com.braronia.widget.largeslideing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.braronia.activity.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description ViewPager Adapter
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {

	LayoutInflater inflater;
	Context context;
	/*
	 * cache drawables
	 */
	HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	/**
	 * It stays null until setUpdateListener is called; instantiateItem skips it while null.
	 */
	SlideUpdateListener updateListener = null;
	/**
	 * The live list, handed out unchanged by `getItems`. Callers must call `notifyDataSetChanged`
	 * after changing it, and every element must be a `SlideItem`.
	 */
	private List<Object> items = new ArrayList<Object>();

	public ViewPagerAdapter(Context context) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public final List<Object> getItems() {
		return items;
	}

	public final void setUpdateListener(SlideUpdateListener listener) {
		this.updateListener = listener;
	}

	@Override
	public void destroyItem(View view, int position, Object obj) {
		((ViewPager) view).removeView((View) obj);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so after `notifyDataSetChanged` the pager rebuilds all
		// pages. This is how edits to `items` show up.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View view, final int position) {
		// The page is inflated without a parent and then added to the pager by hand.
		ImageView imageView = (ImageView) this.inflater.inflate(R.layout.aqi_slide_item, null);
		((ViewPager) view).addView(imageView);
		// The cast throws if an element is not a `SlideItem`.
		SlideItem slideItem = (SlideItem) this.items.get(position);
		String url = slideItem.getImageUrl();
		// Null and empty urls skip both the image and the callback; the image comes through the
		// application's image loader and its caches.
		if (!TextUtils.isEmpty(url)) {
			((MyApplication) this.context.getApplicationContext()).display(url, imageView, 0);
			if (updateListener != null)
				updateListener.onUpdate();
		}
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// Valid because `instantiateItem` returns the page view itself as its key.
		return view == o;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so pages are rebuilt from `items` after a restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
