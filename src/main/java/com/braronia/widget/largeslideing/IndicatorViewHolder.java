/*
 * Holds a row's `ImageView`, kept as the row's tag for reuse.
 */
package com.braronia.widget.largeslideing;

import android.widget.ImageView;

final class IndicatorViewHolder {
	ImageView imageView = null;
}
