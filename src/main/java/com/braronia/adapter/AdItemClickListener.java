package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.AdActivity;
import com.braronia.model.Category;
import com.umeng.analytics.MobclickAgent;

/**
 * Click handler for an ad picked by the wrapped index (adIndex % count).
 */
final class AdItemClickListener implements View.OnClickListener {
    final GameListAdapter3 adapter;
    private final Category adItem;

    AdItemClickListener(GameListAdapter3 adapter, Category adItem) {
        this.adapter = adapter;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View view) {
        // Passes "Advertisement_List" to MobclickAgent.onEvent, then opens AdActivity with the ad's categoryIcon as
        // "gourl".
        MobclickAgent.onEvent(this.adapter.context, "Advertisement_List");

        Intent intent = new Intent(this.adapter.context, AdActivity.class);

        intent.putExtra("gourl", this.adItem.categoryIcon);
        this.adapter.context.startActivity(intent);
    }
}
