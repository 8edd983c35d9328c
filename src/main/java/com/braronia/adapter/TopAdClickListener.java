/*
 * Opens AdActivity for the ad it was built with, passing that ad's categoryIcon as the "gourl"
 * extra. Nothing happens while the adapter's ad list is null or empty.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.AdActivity;
import com.braronia.model.Category;

final class TopAdClickListener implements View.OnClickListener {

	final TopViewpagerAdapter adapter;

	TopAdClickListener(final TopViewpagerAdapter adapter, final Category ad) {
		this.adapter = adapter;
		this.ad = ad;
	}

	private final Category ad;

	public final void onClick(View view) {

		if (adapter.ads != null && adapter.ads.size() > 0) {

			Intent intent = new Intent(adapter.context, AdActivity.class);

			intent.putExtra("gourl", ad.categoryIcon);

			adapter.context.startActivity(intent);
		}
	}
}
