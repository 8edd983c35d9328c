/*
 * Row click handler that logs two analytics events, stores the game as the app's current item and
 * opens PlayDetailsActivity with the game's dtid and state as extras.
 */
package com.braronia.model;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.PlayDetailsActivity;
import com.umeng.analytics.MobclickAgent;

final class OpenDetailListener implements View.OnClickListener {

    final GameItemView owner;

    OpenDetailListener(GameItemView itemView) {
            owner = itemView;
    }

    @Override
    public void onClick(View v) {
            MobclickAgent.onEvent(owner.context, "EntryDetail");
            MobclickAgent.onEvent(owner.context, "EntryClassify");
            // The current item is set before startActivity, so it is already in place when the new
            // screen is created.
            owner.app.setCurrentGameItem(owner.game);
            Intent intent = new Intent(owner.context, PlayDetailsActivity.class);
            intent.putExtra("gameId", owner.game.dtid);
            intent.putExtra("state", owner.game.state);
            owner.context.startActivity(intent);
    }
}
