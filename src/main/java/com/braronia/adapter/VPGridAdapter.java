/*
 * Pages through the first two views of pages, so the list must hold at least two entries.
 */
package com.braronia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 描述：ViewPager适配器
 */
public class VPGridAdapter extends PagerAdapter {

	private List<View> pages;

	public VPGridAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * Each page view is added on demand and removed in destroyItem, so it must have no parent when
	 * it is requested.
	 */
	@Override
	public Object instantiateItem(View container, int position) {

		System.out.println("iiiiiiiiiiii=" + position);
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object; // 判断是否来自对象
	}
}
