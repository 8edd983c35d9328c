package com.braronia.model;

import android.content.Intent;
import android.view.View;

import com.braronia.activity.PlayDetailsActivity;
import com.umeng.analytics.MobclickAgent;

final class OpenDetailListener implements View.OnClickListener {

    final GameItemView owner;

    OpenDetailListener(GameItemView gameitemview) {
            owner = gameitemview;
    }

    @Override
    public void onClick(View v) {
            MobclickAgent.onEvent(owner.context, "EntryDetail");
            MobclickAgent.onEvent(owner.context, "EntryClassify");
            owner.app.setCurrentGameItem(owner.game);
            Intent i = new Intent(owner.context, PlayDetailsActivity.class);
            i.putExtra("gameId", owner.game.dtid);
            i.putExtra("state", owner.game.state);
            owner.context.startActivity(i);
    }
}
