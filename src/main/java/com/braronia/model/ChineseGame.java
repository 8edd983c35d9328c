/*
 * Serializable record of one game with Chinese tags: id, title, type, rating and the Android
 * download, version, icon, package name, size and update fields, all kept as strings with no
 * parsing or checks. Several fields, namely flag, click, litpic and android_update, have setters
 * but no getters, so outside code can read them back only through toString.
 */
package com.braronia.model;

import java.io.Serializable;

//中文标签游戏Model
public final class ChineseGame implements Serializable {
	/**
	 * Every field starts null and no constructor fills them, so each getter returns null until its
	 * setter has run.
	 */
	private String dtid;
	private String title;
	private String gametype;
	private String flag;
	private String click;
	private String star;
	private String litpic;
	/**
	 * The android_* accessors use camel-case names such as getAndroidDown and setAndroidVer, while
	 * the fields themselves keep underscores.
	 */
	private String android_down;
	private String android_ver;
	private String android_icon;
	private String android_apkname;
	private String android_size;
	private String android_update;

	public String getDtid() {
		return dtid;
	}

	public void setDtid(String dtid) {
		this.dtid = dtid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGametype() {
		return gametype;
	}

	public void setGametype(String gametype) {
		this.gametype = gametype;
	}

	public String getStar() {
		return star;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getAndroidDown() {
		return android_down;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getAndroidVer() {
		return android_ver;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getAndroidIcon() {
		return android_icon;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public String getAndroidApkname() {
		return android_apkname;
	}

	public void setAndroidDown(String android_down) {
		this.android_down = android_down;
	}

	public String getAndroidSize() {
		return android_size;
	}

	public void setAndroidVer(String android_ver) {
		this.android_ver = android_ver;
	}

	public void setAndroidIcon(String android_icon) {
		this.android_icon = android_icon;
	}

	public void setAndroidApkname(String android_apkname) {
		this.android_apkname = android_apkname;
	}

	public void setAndroidSize(String android_size) {
		this.android_size = android_size;
	}

	public void setAndroidUpdate(String android_update) {
		this.android_update = android_update;
	}

	/**
	 * Prints every field, with the label ChinesizeGame rather than the class name.
	 */
	@Override
	public String toString() {
		return "ChinesizeGame [dtid=" + dtid + ", title=" + title
				+ ", gametype=" + gametype + ", flag=" + flag + ", click="
				+ click + ", star=" + star + ", litpic=" + litpic
				+ ", android_down=" + android_down + ", android_ver="
				+ android_ver + ", android_icon=" + android_icon
				+ ", android_apkname=" + android_apkname + ", android_size="
				+ android_size + ", android_update=" + android_update + "]";
	}

}
