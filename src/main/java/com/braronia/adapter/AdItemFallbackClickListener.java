package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.AdActivity;
import com.braronia.model.Category;
import com.umeng.analytics.MobclickAgent;

/**
 * Click handler for an ad picked directly as adItems[adIndex - 1].
 */
final class AdItemFallbackClickListener implements View.OnClickListener {
    final GameListAdapter3 adapter;
    private final Category adItem;

    AdItemFallbackClickListener(GameListAdapter3 adapter, Category adItem) {
        this.adapter = adapter;
        this.adItem = adItem;
    }

    @Override
    public final void onClick(View view) {
        // Behaves exactly like AdItemClickListener. It passes "Advertisement_List" to MobclickAgent.onEvent, then
        // opens AdActivity with categoryIcon as "gourl".
        MobclickAgent.onEvent(this.adapter.context, "Advertisement_List");

        Intent intent = new Intent(this.adapter.context, AdActivity.class);

        intent.putExtra("gourl", this.adItem.categoryIcon);
        this.adapter.context.startActivity(intent);
    }
}
