/*
 * Opens the chinesize center from the entry image that the adapter puts at the top of section 3,
 * recording an analytics event first; it uses only the adapter's context.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.ChinesizeCenterActivity;
import com.umeng.analytics.MobclickAgent;

final class ChinesizeEntryListener implements View.OnClickListener {
    final GameListAdapter3 adapter;

    ChinesizeEntryListener(GameListAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Passes "HanHua_Entry" to MobclickAgent.onEvent before opening the chinesize center.
        MobclickAgent.onEvent(this.adapter.context, "HanHua_Entry");

        // No extras are put on the intent.
        Intent intent = new Intent(this.adapter.context, ChinesizeCenterActivity.class);

        this.adapter.context.startActivity(intent);
    }
}
