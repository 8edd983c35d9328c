package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.PlayDetailsActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Detail handler for the left game of a row, which is items[position*2].
 */
final class EvenItemDetailClickListener implements View.OnClickListener {
    final GameListAdapter3 adapter;
    private final int position;

    EvenItemDetailClickListener(GameListAdapter3 adapter, int index) {
        this.adapter = adapter;
        this.position = index;
    }

    @Override
    public final void onClick(View view) {
        // Opens nothing if the list is null, the game is past the end of the list, or the game has
        // no androidDown.
        if ((this.adapter.items != null) && (this.adapter.items.size() > this.position * 2) && (this.adapter.items.get(this.position * 2).androidDown != null)) {
            MobclickAgent.onEvent(this.adapter.context, "EntryDetail");
            MobclickAgent.onEvent(this.adapter.context, "EntryStandAlone");

            // The app's current game is set before the details screen starts. The screen also gets
            // gameId (dtid) and state as extras.
            this.adapter.app.setCurrentGameItem(this.adapter.items.get(this.position * 2));

            Intent intent = new Intent();
            intent.putExtra("gameId", this.adapter.items.get(this.position * 2).dtid);
            intent.putExtra("state", this.adapter.items.get(this.position * 2).state);
            intent.setClass(this.adapter.context, PlayDetailsActivity.class);
            this.adapter.context.startActivity(intent);
        }
    }
}
