package com.braronia.widget.largeslideing;

import android.support.v4.view.ViewPager;

/**
 * @summary ViewPager control listener
 * 
 */
public class LargeSlideControl$PageChangeListener implements ViewPager.OnPageChangeListener {
	final LargeSlideControl control;

	/**
	 * The listener holds the control so it can update currentPosition, the title and the dots on
	 * every page change.
	 */
	public LargeSlideControl$PageChangeListener(LargeSlideControl control) {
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
				String title = item.getTitle();
				this.control.titleView.setText(title);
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
