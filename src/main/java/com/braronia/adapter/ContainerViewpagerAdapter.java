/*
 * Pages through a fixed list of prebuilt views, one page per view, with each view serving as its
 * own page key.
 */
package com.braronia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ContainerViewpagerAdapter extends PagerAdapter {

	private Context context;

	private List<View> views;

	public ContainerViewpagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ViewPager vPager = ((ViewPager) container);
		// A view that still has a parent is returned without being added again, since addView
		// would reject a child that already has a parent.
		if ((views.get(position)).getParent() == null) {
			vPager.addView(views.get(position));
		}
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
