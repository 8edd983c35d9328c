/*
 * Shrinks the slide header on 480-pixel-wide screens. A shared singleton reads the screen width
 * once from the `Activity` context.
 */
package com.braronia.widget.largeslideing;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

/**
 * @description layout sizer
 * 
 */
public final class LayoutSizer {
	static LayoutSizer instance = new LayoutSizer();
	int screenWidth = 0;
	public static LayoutSizer getInstance(){return LayoutSizer.instance;}

	public final void adjustHeight(Context context, RelativeLayout layout) {
		// The width is cached after the first call, so later calls skip the lookup. The context
		// must be an `Activity`.
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			screenWidth = dm.widthPixels;}
		if (screenWidth == 480) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Converts 160 dp to pixels with rounding: density 1.5 gives (int)(240 + 0.5) = 240.
			int height = (int) (160 * scale + 0.5f);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
		}
	}
}
