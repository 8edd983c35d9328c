/*
 * Pager with imageResIds.length pages, each showing two icons: page p shows the GameEntry items at
 * indexes 2p and 2p+1. Both images start with a small placeholder background and carry click
 * listeners built with the page position. State saving is a no-op.
 */
package com.braronia.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.braronia.activity.R;
import com.braronia.model.GameEntry;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;

public class VPImageAdapter extends PagerAdapter {

	private int[] imageResIds;

	ArrayList<GameEntry> items = null;

	Context context;

	private ImageLoader imageLoader = null;

	public VPImageAdapter(Context context, int[] imageResIds, ArrayList<GameEntry> items) {
		this.context = context;
		this.imageResIds = imageResIds;
		this.items = items;
		imageLoader = new ImageLoader();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// The page count comes from imageResIds and must fit items. For example, with 5 entries
		// and 3 pages, page 2 shows entry 4 in its first slot and leaves the second slot empty.
		return imageResIds.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View page = inflater.inflate(R.layout.adapter_vp_image_item, null);

		ImageView firstImage = (ImageView) page.findViewById(R.id.iv_one);
		firstImage.setBackgroundResource(R.drawable.pic_main_game_placehoder_sm);
		// The listener receives the page position, not the item index.
		firstImage.setOnClickListener(new VPImageFirstClickListener(this, position));

		ImageView secondImage = (ImageView) page.findViewById(R.id.iv_two);
		secondImage.setBackgroundResource(R.drawable.pic_main_game_placehoder_sm);
		secondImage.setOnClickListener(new VPImageSecondClickListener(this, position));

		if (items != null) {

			// Each slot is filled only when items reaches its index, so a short list leaves
			// placeholders instead of throwing.
			if (items.size() > position * 2) {

				GameEntry firstEntry = items.get(position * 2);

				firstImage.setTag(firstEntry.gameIcon);
				imageLoader.setPlaceholder(R.drawable.pic_game_icon_placeholder);
				imageLoader.display(context, firstEntry.gameIcon, firstImage);
			}

			if (items.size() > position * 2 + 1) {

				GameEntry secondEntry = items.get(position * 2 + 1);

				secondImage.setTag(secondEntry.gameIcon);
				imageLoader.setPlaceholder(R.drawable.pic_game_icon_placeholder);
				imageLoader.display(context, secondEntry.gameIcon, secondImage);
			}
		}

		((ViewPager) container).addView(page);

		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object; // 判断是否来自对象
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
