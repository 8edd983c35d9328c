/*
 * Lets a view take an empty view through a method separate from setEmptyView.
 */
package com.braronia.widget;

import android.view.View;

public interface EmptyViewTarget {

  void setEmptyViewInternal(View view);

}
