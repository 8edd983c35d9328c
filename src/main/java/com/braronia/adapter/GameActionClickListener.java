/*
 * Handles a tap on a game row's action control, choosing what to do from the action code fixed
 * when the listener was built. Code 0 sends analytics events and, when the game has a download
 * address and external storage is mounted, calls the adapter's downloadGame; code 1 opens the
 * installer for the game's APK; code 2 launches the installed game; code 3 calls downloadGame with
 * no logging or storage check. The list, context, referrer and download call all come from the
 * GameListAdapter passed in.
 */
package com.braronia.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.model.GameInfo;
import com.braronia.util.AppUtils;
import com.braronia.util.GameStats;

final class GameActionClickListener implements View.OnClickListener {

	final GameListAdapter adapter;
	private final int position;
	private final int action;
	private final GameInfo game;

	GameActionClickListener(GameListAdapter adapter, int position, int action,
			GameInfo game) {
		this.adapter = adapter;
		this.position = position;
		this.action = action;
		this.game = game;
	}

	@Override
	public final void onClick(final View v) {

		// Case 0 reads the game from the adapter's list by position at click time, while the other
		// cases use the game given to the constructor.
		final GameInfo item = adapter.items.get(position);
		switch (action) {

		// 显示下载按钮
		case 0:
			com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "EntryDetail");
			GameStats.logEvent(adapter.context, adapter.referrer, item);
			GameStats.logEvent(adapter.context, "DownloadGame", item);

			// 如果游戏有下载地址就调用下载过程
			if (item.androidDown != null) {
				// Without mounted external storage no download starts and a short message is shown
				// instead.
				String status = Environment.getExternalStorageState();
				// 如果SDCard可用
				if (Environment.MEDIA_MOUNTED.equals(status)) {
					Toast.makeText(
							adapter.context,
							adapter.context
									.getString(R.string.fragment_continue_download)
									+ item.title, Toast.LENGTH_SHORT).show();
					adapter.downloadGame(adapter.context, item);
				} else {
					Toast.makeText(adapter.context,
							adapter.context.getString(R.string.sdcard_unmounted),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		// 安装游戏
		case 1:
			String url = game.androidDown;
			// The APK name is the MD5 of the download URL followed by .apk, and
			// AppUtils.getDownloadFilePath turns that name into the path handed to the installer.
			String urlMd5 = AppUtils.md5(url);
			String apkFilePath = AppUtils
					.getDownloadFilePath(adapter.context, urlMd5 + ".apk");
			adapter.context.startActivity(AppUtils.createInstallIntent(apkFilePath));
			break;

		// 启动游戏
		case 2:
			String packageName = game.androidApkname;
			// A null or empty package name, or one the package manager has no launch intent for,
			// shows a long message instead of starting anything.
			if (packageName != null && packageName.length() > 0) {
				PackageManager pm = adapter.context.getPackageManager();
				Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
				if (launchIntent != null) {
					adapter.context.startActivity(launchIntent);
				} else {
					Toast.makeText(adapter.context, "游戏文件不存在", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(adapter.context, "游戏文件不存在", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			adapter.downloadGame(adapter.context, game);
			break;
		default:
			break;
		}

	}

}
