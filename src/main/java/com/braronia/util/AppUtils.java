/*
 * Static helpers for downloads, formatting and device queries. The three download methods share
 * one flow: an empty download URL gets a toast, unmounted external storage gets a toast and a
 * return, otherwise the file name is the MD5 hex of the URL plus .apk, the path comes from
 * getStorageDir, and the task goes to the IDownloadService. Other helpers read network and
 * telephony state, build install and uninstall intents, and list installed non-system apps.
 */
package com.braronia.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.download.IDownloadService;
import com.braronia.model.AppInfo;
import com.braronia.model.ChineseGame;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameInfo;
import com.braronia.model.RelatedGame;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * One decimal of megabytes: 1572864 / 1024 / 1024 = 1.5, shown as "1.5M"; zero or negative
	 * sizes return an empty string.
	 */
	static public String formatSize(int size) {
		String str = "";
		if (size > 0) {
			float megabytes = (float) size / 1024 / 1024;
			if (megabytes > 0) {
				str = String.format("%.1fM", megabytes);
			}
		}
		return str;
	}

	/**
	 * getAndroidSize() must be a decimal integer string; otherwise Integer.valueOf throws
	 * NumberFormatException, which is not caught here.
	 */
	public static void downloadPackage(Context context, RelatedGame game, IDownloadService downloadService) {
		try {
			if (game.getAndroidDown().length() > 0) {
				String state = Environment.getExternalStorageState();
				if (!android.os.Environment.MEDIA_MOUNTED.equals(state)) {
					Toast.makeText(context, context.getString(R.string.install_sdcard), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, context.getString(R.string.dowlod_start) + game.getTitle(), Toast.LENGTH_SHORT).show();
				// Hashing the URL gives one stable path per download URL across calls.
				String fileName = AppUtils.md5(game.getAndroidDown()) + ".apk";
				String path = AppUtils.getDownloadFilePath(context, fileName);
				downloadService.startTask(game.getDtid(), game.getTitle(), game.getAndroidDown(), path, game.getAndroidVer(),
						game.getAndroidIcon(), Integer.valueOf(game.getAndroidSize()), 1, game.getAndroidApkname());

			} else {
				Toast.makeText(context, context.getString(R.string.download_package_not_exit), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void downloadEntry(Context context, ChineseGame entry, IDownloadService downloadService) {
		try {
			if (entry.getAndroidDown().length() > 0) {
				String state = Environment.getExternalStorageState();
				if (!android.os.Environment.MEDIA_MOUNTED.equals(state)) {
					Toast.makeText(context, context.getString(R.string.install_sdcard), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, context.getString(R.string.dowlod_start) + entry.getTitle(), Toast.LENGTH_SHORT).show();
				String fileName = AppUtils.md5(entry.getAndroidDown()) + ".apk";
				String path = AppUtils.getDownloadFilePath(context, fileName);
				downloadService.startTask(entry.getDtid(), entry.getTitle(), entry.getAndroidDown(), path, entry.getAndroidVer(), entry.getAndroidIcon(),
						Integer.valueOf(entry.getAndroidSize()), 1, entry.getAndroidApkname());

			} else {
				Toast.makeText(context, context.getString(R.string.download_package_not_exit), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow using public fields; androidSize is already an int, so nothing is parsed.
	 */
	public static void downloadTask(Context context, GameInfo game, IDownloadService downloadService) {
		try {
			if (game.androidDown.length() > 0) {
				String state = Environment.getExternalStorageState();
				if (!android.os.Environment.MEDIA_MOUNTED.equals(state)) {
					Toast.makeText(context, context.getString(R.string.install_sdcard), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context, context.getString(R.string.dowlod_start) + game.title, Toast.LENGTH_SHORT).show();
				String fileName = AppUtils.md5(game.androidDown) + ".apk";
				String path = AppUtils.getDownloadFilePath(context, fileName);
				downloadService.startTask(game.dtid, game.title, game.androidDown, path, game.androidVer, game.androidIcon, game.androidSize, 1,
						game.androidApkname);

			} else {
				Toast.makeText(context, context.getString(R.string.download_package_not_exit), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	static public void showToast(Context context, String content) {

		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * False when there is no connectivity service or no active network; otherwise the type name
	 * must equal "WIFI" exactly.
	 */
	static public boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else {
			return ni.getTypeName().equals("WIFI");
		}
	}

	/**
	 * Counts of 10000 or more become truncated whole units of 万: 25000 / 10000 = 2 gives "2万",
	 * while 9999 stays "9999".
	 */
	static public String formatCount(int count) {
		int value = count / 10000;
		return value > 0 ? value + "万" : count + "";
	}

	/**
	 * TelephonyManager identifier calls need READ_PHONE_STATE; without it the platform throws
	 * SecurityException.
	 */
	static public String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String md5(String string) {// 获得md5对应的数据
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// each char is truncated to its low byte
		char[] chars = string.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		// Each hash byte becomes two lowercase hex digits, 0x0a padded to "0a", so a successful
		// result has 32 characters.
		byte[] hash = digest.digest(bytes);

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * ACTION_DELETE with a package: URI opens the system uninstall screen, where the user
	 * confirms.
	 */
	static public void uninstallApp(Context context, String packageName) {
		// 通过程序的包名创建URI
		Uri packageURI = Uri.parse("package:" + packageName);
		// 创建Intent意图
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		// 执行卸载程序
		context.startActivity(intent);

	}

	static public String getSimSerialNumber2(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber();
	}

	static public String getDownloadFilePath(Context context, String fileName) {
		String storageDir = getStorageDir(context);

		return storageDir + "/" + fileName;
	}

	static public Intent createInstallIntent(String fileName) {
		Intent installIntent = new Intent();
		// NEW_TASK lets callers start this intent from a non-Activity context.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(android.net.Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		return installIntent;

	}

	/**
	 * Creates a throwaway WebView only to read its default user agent; WebView must be created on
	 * the main thread.
	 */
	static public String getUserAgent(Context context) {
		WebView webview = new WebView(context);
		webview.layout(0, 0, 0, 0);
		WebSettings settings = webview.getSettings();
		return settings.getUserAgentString();
	}

	/**
	 * Null context returns null. With mounted external storage the directory is a folder named by
	 * DownloadDatabase's databaseName at the storage root, otherwise the app's internal files
	 * directory; either is created with mkdirs if missing.
	 */
	public static String getStorageDir(Context context) {

		String downloadDir = null;

		if (context == null) {
			return downloadDir;
		}

		String state = Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			File extDir = Environment.getExternalStorageDirectory();
			File file = new File(extDir.getAbsolutePath() + "/" + DownloadDatabase.getInstance().databaseName + "/");
			if (!file.exists()) {
				file.mkdirs();
			}

			downloadDir = file.getAbsolutePath();
		} else {
			File file = new File(context.getFilesDir().getAbsolutePath() + "/");
			if (!file.exists()) {
				file.mkdirs();
			}
			downloadDir = file.getAbsolutePath();
		}

		return downloadDir;
	}

	/**
	 * Copies label, package name, version, APK path and icon of each non-system package into
	 * AppInfo objects.
	 */
	public static ArrayList<AppInfo> getInstalledUserApps(Context context) {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);

			// 过滤系统应用程序
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				continue;

			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
			appInfo.setPackageName(packageInfo.packageName);
			appInfo.setVersionCode(packageInfo.versionCode);
			appInfo.versionName = packageInfo.versionName;
			appInfo.setInstallPath(packageInfo.applicationInfo.sourceDir);
			appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
			// The app with this label goes to index 0; others keep PackageManager order.
			if (appInfo.getAppName().equals("Braronia")) {
				apps.add(0, appInfo);
			} else {
				apps.add(appInfo);
			}
		}

		return apps;
	}

}
