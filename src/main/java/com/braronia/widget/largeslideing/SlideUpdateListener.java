package com.braronia.widget.largeslideing;

/**
 * @description slide update listener
 * 
 */
public interface SlideUpdateListener {

	/**
	 * Called by ViewPagerAdapter each time a slide with a non-empty image url is instantiated.
	 */
	public void onUpdate();

}
