/*
 * Handles a tap on the right item's state button in a GameListAdapter2 row, item position*2+1,
 * using the same state codes as the left button.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.braronia.model.GameInfo;
import com.braronia.util.AppUtils;
import com.braronia.util.GameStats;

final class GameListSecondActionListener implements View.OnClickListener {
	
	final GameListAdapter2 adapter;
	private final int position;
	
	GameListSecondActionListener(GameListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {

		GameInfo item = adapter.items.get(position *2 + 1);

		switch (item.state) {

		// 显示下载按钮
		case 0:

			// State 0 starts the download first, logs the referrer and DownloadGame events
			// afterwards, and stops; state 3 below downloads without logging.
			AppUtils.downloadTask(adapter.context, item, adapter.app.getDlService());

			// 记录下载进入点
			GameStats.logEvent(adapter.context, adapter.referrer, item);
			GameStats.logEvent(adapter.context, "DownloadGame", item);
			break;

		// 安装游戏
		case 1:
			String url = item.androidDown;
			// The installer gets the file named by the MD5 of the download URL followed by .apk.
			String urlMd5 = AppUtils.md5(url);
			String apkFilePath = AppUtils.getDownloadFilePath(adapter.context,
					urlMd5 + ".apk");
			
			adapter.context.startActivity(AppUtils.createInstallIntent(apkFilePath));

			break;

		// 启动游戏
		case 2:
			String packageName = item.androidApkname;
			// A missing package name or launch intent shows a long message instead of starting
			// anything.
			if (packageName != null && packageName.length() > 0) {
				PackageManager pm = adapter.context.getPackageManager();
				Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
				if (launchIntent != null) {
					adapter.context.startActivity(launchIntent);
				} else {
					Toast.makeText(adapter.context, "游戏文件不存在",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(adapter.context, "游戏文件不存在",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 3:

			AppUtils.downloadTask(adapter.context, item, adapter.app.getDlService());
			break;
		default:

			break;
		}

	}
}
