package com.braronia.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of this screen.
 */
public final class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
