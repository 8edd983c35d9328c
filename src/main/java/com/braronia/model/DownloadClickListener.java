/*
 * Click handler for a game row's action button that branches on the owning row's state: 0 and 3
 * start a download through AppUtils, 1 builds an install intent for the file saved under a name
 * derived from the download URL, and 2 launches the installed package or shows a toast when it
 * cannot be launched.
 */
package com.braronia.model;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.braronia.util.AppUtils;
import com.braronia.util.GameStats;

final class DownloadClickListener implements View.OnClickListener {

  	 /**
  	  * The row whose state, context, game and app fields are read afresh on every click, so later
  	  * changes to those fields take effect at the next click.
  	  */
  	 final GameItemView owner;

    DownloadClickListener(GameItemView itemView) {
            owner = itemView;
    }

    @Override
    public void onClick(View v) {
            String url;
            // owner.state is copied from the game once when GameItemView builds the row; this
            // listener never refreshes it.
            switch (owner.state) {
            case 0:
                    // Case 0 logs two analytics events before downloading, while case 3 downloads
                    // without logging.
                    GameStats.logEvent(owner.context, "DownloadGame_Classify",
                                    owner.game);
                    GameStats.logEvent(owner.context, "DownloadGame", owner.game);
                    AppUtils.downloadTask(owner.context, owner.game,
                                    owner.app.getDlService());
                    break;

            case 1:
                    url = owner.game.androidDown;
                    // The file name is AppUtils.md5 of the download URL plus .apk, so finding the
                    // file depends on the downloader having saved it under that same derived name.
                    url = AppUtils.md5(url);
                    String fileName = url + ".apk";
                    String path = AppUtils.getDownloadFilePath(owner.context,
                                    fileName);
                    Intent intent = AppUtils.createInstallIntent(path);
                    owner.context.startActivity(intent);
                    break;

            case 2:
                    String packageName = owner.game.androidApkname;
                    	   
                    // A null or empty package name skips the package manager lookup and shows the
                    // same toast as a package that cannot be launched.
                    if (packageName != null && packageName.length() > 0) {
                            PackageManager pm = owner.context.getPackageManager();
                            // getLaunchIntentForPackage returns null when the package is missing
                            // or has no launcher activity; that shows the same toast.
                            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                            if (launchIntent != null) {
                                    owner.context.startActivity(launchIntent);
                            } else {
                                    Toast.makeText(owner.context, "游戏文件不存在", Toast.LENGTH_LONG)
                                                    .show();
                            }
                    } else {
                            Toast.makeText(owner.context, "游戏文件不存在", Toast.LENGTH_LONG)
                                            .show();
                    }
                    break;
            case 3:
                    AppUtils.downloadTask(owner.context, owner.game,
                                    owner.app.getDlService());
                    break;
            // Any other state ignores the click.
            default:
                    break;
            }
    }
}
