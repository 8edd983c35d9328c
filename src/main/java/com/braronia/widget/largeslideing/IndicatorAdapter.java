/*
 * Builds the dot indicator under the slide pager, one ring image per slide. The owner sets `count`
 * and `selected`, then calls `notifyDataSetChanged`, and `getView` redraws every row. The row at
 * the selected position gets the filled ring and all others the empty one.
 */
package com.braronia.widget.largeslideing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class IndicatorAdapter extends BaseAdapter {

	/**
	 * Set by `setSelected`. This takes effect only after `notifyDataSetChanged`, since changing it
	 * alone leaves drawn rows as they are.
	 */
	private int selected = 0;// item selected
	private Context context;

	public IndicatorAdapter(Context context) {
		this.context = context;
	}

	public final void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	public final int getCount() {
		// `count` starts at 0, so the grid shows no dots until the owner first sets it.
		return count;
	}
	int count;// number of slides, set by LargeSlideControl.selectIndicator

	/*
	 * @return data of selected position
	 */
	@Override
	public final Object getItem(int position) {
		// Rows carry no data of their own, so the position itself serves as the item.
		return position;
	}

	/*
	 * @return item id
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * @return view by props
	 */
	@SuppressWarnings("ResourceType")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageViewContent = null;
		IndicatorViewHolder holder = null;
		// A recycled row already has its holder in the tag. Only new rows are inflated and tagged.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageViewContent = (ImageView) layoutInflater
					.inflate(R.layout.aqi_indicator_row, null);
			holder = new IndicatorViewHolder();
			holder.imageView = imageViewContent;
			imageViewContent.setTag(holder);
			convertView = imageViewContent;
		} else {
			holder = (IndicatorViewHolder) convertView.getTag();
		}
		// The image is set on both branches because a recycled row may still show the other ring.
		if (this.selected == position) {
			holder.imageView.setImageResource(R.drawable.ring_selected);
		} else {
			holder.imageView.setImageResource(R.drawable.ring_unselected);
		}
		return convertView;
	}

}
