package com.braronia.adapter;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.PlayDetailsActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Detail handler for the right game of a row, which is items[position*2+1].
 */
final class OddItemDetailClickListener implements View.OnClickListener {
    final GameListAdapter3 adapter;
    private final int position;

    OddItemDetailClickListener(GameListAdapter3 adapter, int index) {
        this.adapter = adapter;
        this.position = index;
    }

    @Override
    public final void onClick(View view) {
        // Opens nothing if the game is past the end of the list or has no androidDown.
        if ((this.adapter.items.size() > this.position * 2 + 1) && (this.adapter.items.get(this.position * 2 + 1).androidDown != null)) {
            MobclickAgent.onEvent(this.adapter.context, "EntryDetail");
            MobclickAgent.onEvent(this.adapter.context, "EntryStandAlone");

            // The app's current game is set before the details screen starts. The screen also gets
            // gameId (dtid) and state as extras.
            this.adapter.app.setCurrentGameItem(this.adapter.items.get(this.position * 2 + 1));

            Intent intent = new Intent();
            intent.putExtra("gameId", this.adapter.items.get(this.position * 2 + 1).dtid);
            intent.putExtra("state", this.adapter.items.get(this.position * 2 + 1).state);
            intent.setClass(this.adapter.context, PlayDetailsActivity.class);
            this.adapter.context.startActivity(intent);
        }
    }
}
