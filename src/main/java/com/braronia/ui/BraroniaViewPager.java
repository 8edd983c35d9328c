/*
 * ViewPager subclass whose only constructor is protected and passes a null context.
 */
package com.braronia.ui;

import android.support.v4.view.ViewPager;

public class BraroniaViewPager extends ViewPager {

	protected BraroniaViewPager() {
		super(null);
	}

}
