/*
 * Provides one pager page per Category in ads, each a new MyImageView that loads the image named
 * by categoryName. Tapping a page, or calling openAd with a position, starts AdActivity with that
 * category's categoryIcon as the "gourl" extra.
 */
package com.braronia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.braronia.activity.AdActivity;
import com.braronia.activity.R;
import com.braronia.model.Category;
import com.braronia.ui.MyImageView;
import com.braronia.util.ImageLoader;

import java.util.List;

public class TopViewpagerAdapter extends PagerAdapter {
	Context context;
	List<Category> ads = null;
	private ImageLoader imageLoader = null;

	public TopViewpagerAdapter(Context context, List<Category> ads) {

		imageLoader = new ImageLoader();
		this.context = context;
		this.ads = ads;

	}

	/**
	 * Ignores a null list and any negative or out-of-range position.
	 */
	public final void openAd(int position) {

		if (ads != null && position >= 0 && position < ads.size()) {

			Intent intent = new Intent(context, AdActivity.class);

			intent.putExtra("gourl", ads.get(position).categoryIcon);

			context.startActivity(intent);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// ads must not be null by the time the pager asks for the count.
		return ads.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Category item = ads.get(position);

		MyImageView imageView = new MyImageView(context);
		imageView.setTag(item.categoryName);
		imageLoader.setPlaceholder(R.drawable.pic_main_game_placehoder);
		imageLoader.display(context, item.categoryName, imageView);

		imageView.requestFocusFromTouch();
		imageView.setOnClickListener(new TopAdClickListener(this, item));

		if (imageView.getParent() == null) {
			((ViewPager) container).addView(imageView);
		}

		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object; // 判断是否来自对象
	}

}
