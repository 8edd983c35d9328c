/*
 * Provides one pager page per entry of imageResIds, each inflated fresh, with an image that loads
 * the icon of the GameEntry at the same position. Clicks go to TopImageClickListener, which opens
 * the ad for that position. A page with no matching entry gets no icon. State saving is a no-op,
 * so the pager restores nothing.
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
import java.util.List;

/**
 * 描述：顶部滚动广告
 */
public class TopImageAdapter extends PagerAdapter {

	private int[] imageResIds;
	Context context;
	ArrayList<GameEntry> items = null;
	private ImageLoader imageLoader = null;
	private List<ImageView> imageViews;

	public TopImageAdapter(Context context, int[] imageResIds,
			ArrayList<GameEntry> adsList) {

		this.context = context;
		this.items = adsList;

		this.imageResIds = imageResIds;
		imageLoader = new ImageLoader();

		imageViews = new ArrayList<ImageView>();

		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.pic_main_game_placehoder);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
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
		// The page count comes from imageResIds, not from items, so pages beyond the end of items
		// appear without an icon.
		return imageResIds.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View page = inflater.inflate(R.layout.adapter_top_image_adapter, null);

		ImageView imageView = (ImageView) page.findViewById(R.id.iv);
		imageView.setOnClickListener(new TopImageClickListener(this, position));
		if (position == 0) {
			imageView.setBackgroundResource(R.drawable.pic_main_game_placehoder);
		} else if (position == 1) {
			imageView.setBackgroundResource(R.drawable.pic_main_game_placehoder);
		} else if (position == 2) {
			imageView.setBackgroundResource(R.drawable.pic_main_game_placehoder);
		}

		// The size check stops positions past the end of items from throwing. For example, with
		// three entries and four pages, page 3 loads no icon.
		if (items != null && items.size() > position) {

			GameEntry entry = items.get(position);

			imageView.setTag(entry.gameIcon);
			imageLoader.setPlaceholder(R.drawable.pic_main_game_placehoder);
			imageLoader.display(context, entry.gameIcon, imageView);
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
		// Returning null tells the pager there is no adapter state to keep.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
