/*
 * Describes one installed app: name, package, icon, version data, install path and flags, with
 * setters for most private fields and a copy method that builds a field-by-field duplicate.
 */
package com.braronia.model;

import android.content.pm.ProviderInfo;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public final class AppInfo {
	private int versionCode = 0; // 当前版本号
	private String appName = "";
	private String packageName = "";
	private Drawable appIcon = null; // App图标
	private long lastInstall;
	/**
	 * Content providers declared by the app; toString prints this with Arrays.toString, which
	 * gives "null" while the array is unset.
	 */
	private ProviderInfo[] provider;
	private String installPath; // 程序安装路径
	/**
	 * upgradeStatus, versionName, category and remark are public and assigned directly, unlike the
	 * private fields above that go through setters.
	 */
	public boolean upgradeStatus = false; // 是否存在升级版本
	public String versionName = ""; // 版本名称
	public String category = "";
	public String remark = "";

	public String getAppName() {
		return appName;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setInstallPath(String installPath) {
		this.installPath = installPath;
	}

	/**
	 * Returns a new AppInfo with every field assigned from this one; the icon Drawable and
	 * provider array are shared references rather than duplicates, so changing their contents
	 * shows in both objects.
	 */
	public AppInfo copy() {
		AppInfo copy = new AppInfo();
		copy.versionCode = this.versionCode;
		copy.appName = this.appName;
		copy.packageName = this.packageName;
		copy.versionCode = this.versionCode;
		copy.appIcon = this.appIcon;
		copy.lastInstall = this.lastInstall;
		copy.provider = provider;
		copy.installPath = this.installPath;
		copy.upgradeStatus = this.upgradeStatus;
		copy.versionName = this.versionName;
		copy.category = this.category;
		copy.remark = this.remark;
		return copy;
	}

	/**
	 * Leaves out category and remark, so two objects that differ only in those print the same
	 * line.
	 */
	@Override
	public String toString() {
		return "AppInfo [versionCode=" + versionCode + ", appname=" + appName
				+ ", packagename=" + packageName + ", appicon=" + appIcon
				+ ", lastInstal=" + lastInstall + ", provider="
				+ Arrays.toString(provider) + ", InstalPath=" + installPath
				+ ", upgratestatus=" + upgradeStatus + ", versionname="
				+ versionName + "]";
	}
}
