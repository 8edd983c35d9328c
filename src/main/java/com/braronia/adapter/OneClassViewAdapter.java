/*
 * Shows two pages, each a prebuilt view holding a PullListView bound to its own GameListAdapter2.
 * Callers push data to a page by index with setItems, read a page's adapter with getAdapter, and
 * release every adapter with clearAll.
 */
package com.braronia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;

import com.braronia.activity.R;
import com.braronia.model.GameInfo;
import com.braronia.ui.PullListView;

import java.util.ArrayList;
import java.util.List;

public class OneClassViewAdapter extends PagerAdapter {

	private List<View> views;
	private List<GameListAdapter2> adapters;

	/**
	 * An index that is negative or past the end returns null instead of throwing.
	 */
	public final BaseAdapter getAdapter(int index) {
		if (index >= 0 && adapters.size() > index && adapters.size() > 0) {
			return adapters.get(index);
		}
		return null;
	}

	public final void clearAll() {

		if (adapters != null) {
			for (int index = 0; index < adapters.size(); index++) {
				adapters.get(index).release();
			}
		}
	}

	public final void setItems(ArrayList<GameInfo> items, int index) {
		if (index >= 0 && adapters.size() > index && adapters.size() > 0) {
			adapters.get(index).setData(items, index, "");
			adapters.get(index).notifyDataSetChanged();
		}
	}

	public int position = -1;

	/**
	 * views must hold at least two entries, each containing a game_list_view, since the loop binds
	 * one adapter to each of the first two.
	 */
	public OneClassViewAdapter(Context context, List<View> views) {
		this.views = views;

		adapters = new ArrayList<GameListAdapter2>();
		for (int i = 0; i < 2; i++) {

			GameListAdapter2 adapter = new GameListAdapter2(context);

			adapters.add(adapter);

			PullListView listView = (PullListView) views.get(i).findViewById(
					R.id.game_list_view);
			listView.setAdapter(adapter);
		}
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
	 * The page view is added directly, so it must have no parent when the pager asks for it;
	 * destroyItem removes it again.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
