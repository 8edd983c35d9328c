/*
 * Opens AdActivity for the entry at a fixed position, first logging an analytics event, and passes
 * the entry's gameName as the "gourl" extra. A position beyond the adapter's current items does
 * nothing.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.AdActivity;

final class TopImageClickListener implements View.OnClickListener {

	final TopImageAdapter adapter;

	TopImageClickListener(final TopImageAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	private final int position;

	public final void onClick(View view) {

		if (adapter.items != null && adapter.items.size() > position) {

			com.umeng.analytics.MobclickAgent.onEvent(adapter.context,
					"Advertisement_Top", "");

			Intent intent = new Intent(adapter.context, AdActivity.class);
			intent.putExtra("gourl", adapter.items.get(position).gameName);
			adapter.context.startActivity(intent);

		}

	}
}
