/*
 * Handles the badge tap on a row's left game, items[position*2], where position is the pair index
 * the adapter worked out after skipping ad rows. It picks an action from the game's state field:
 * download, install or launch. It reads the adapter's context, referrer, list and app at click
 * time, so it acts on whatever list setData last installed.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.braronia.model.GameInfo;
import com.braronia.util.AppUtils;
import com.braronia.util.GameStats;

final class EvenItemClickListener implements View.OnClickListener {
    final GameListAdapter3 adapter;
    private final int position;

    EvenItemClickListener(GameListAdapter3 adapter, int index) {
        this.adapter = adapter;
        this.position = index;
    }

    @Override
    public final void onClick(View view) {
        // The size check makes a listener from an earlier, longer list do nothing once a shorter
        // one is set; position 4 needs at least 9 games.
        if (this.adapter.items.size() > this.position * 2) {
            GameInfo gameInfo = this.adapter.items.get(this.position * 2);

            // State 0 logs the referrer and "DownloadGame" and then downloads. State 3 downloads
            // without logging. State 1 installs the apk named by the md5 of URL androidDown.
            // State 2 launches package androidApkname. Any other state does nothing.
            switch (gameInfo.state) {
                case 0:
                    // Unlike the right-hand listener, the two events are logged before the
                    // download starts, not after it.
                    GameStats.logEvent(this.adapter.context, this.adapter.referrer, gameInfo);
                    GameStats.logEvent(this.adapter.context, "DownloadGame", gameInfo);
                    // falls through to start the download
                case 3:
                    AppUtils.downloadTask(this.adapter.context, gameInfo, this.adapter.app.getDlService());
                    break;
                case 1:
                    String downloadUrl = gameInfo.androidDown;
                    String fileName = AppUtils.md5(downloadUrl);
                    String filePath = AppUtils.getDownloadFilePath(this.adapter.context, fileName + ".apk");
                    this.adapter.context.startActivity(AppUtils.createInstallIntent(filePath));
                    break;
                case 2:
                    String packageName = gameInfo.androidApkname;
                    if ((packageName == null) || (packageName.length() <= 0)) {
                        Toast.makeText(this.adapter.context, "游戏文件不存在", Toast.LENGTH_LONG).show();
                    } else {
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launch activity, and that case shows the same toast.
                        Intent intent = this.adapter.context.getPackageManager().getLaunchIntentForPackage(packageName);
                        if (intent != null) {
                            this.adapter.context.startActivity(intent);
                        } else {
                            Toast.makeText(this.adapter.context, "游戏文件不存在", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
        }

    }
}
