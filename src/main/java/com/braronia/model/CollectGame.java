/*
 * Holds one favorited game: the favorite record's own id, phone, addtype and addstr, alongside the
 * game's dtid, title, grade, link, click and star counters, flag, picture and Android download
 * details, all as plain strings. Every field has a setter, but getters exist only for dtid, title,
 * description and five android_* fields (down, icon, apkname, size and update); the remaining
 * fields can be read back only through toString. No value is checked or converted, so numbers and
 * dates stay in whatever text form the caller supplied.
 */
package com.braronia.model;

//收藏游戏Model
public final class CollectGame {
	/**
	 * Every field starts null and no constructor or default fills them, so whoever builds this
	 * object must call each setter it needs.
	 */
	private String dtid;
	private String id;
	/**
	 * phone is stored exactly as given, with no format or length check.
	 */
	private String phone;
	private String addtype;
	private String addstr;
	private String title;
	private String grade;
	private String url;
	private String click;
	private String star;
	private String flag;
	private String litpic;
	private String android_down;
	private String android_ver;
	private String android_icon;
	private String android_apkname;
	private String android_size;
	private String android_update;
	private String description;

	public String getDtid() {
		return dtid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAndroidDown() {
		return android_down;
	}

	public void setAddtype(String addtype) {
		this.addtype = addtype;
	}

	public String getAndroidIcon() {
		return android_icon;
	}

	public void setAddstr(String addstr) {
		this.addstr = addstr;
	}

	public String getAndroidApkname() {
		return android_apkname;
	}

	public void setDtid(String dtid) {
		this.dtid = dtid;
	}

	public String getAndroidSize() {
		return android_size;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAndroidUpdate() {
		return android_update;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDescription() {
		return description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public void setAndroidDown(String android_down) {
		this.android_down = android_down;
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

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Prints the favorite record's id, phone, addtype and addstr first and then the game fields,
	 * so each log line leads with the record's keys.
	 */
	@Override
	public String toString() {
		return "CollectGame [id=" + id + ", phone=" + phone + ", addtype="
				+ addtype + ", addstr=" + addstr + ", dtid=" + dtid
				+ ", title=" + title + ", grade=" + grade + ", url=" + url
				+ ", click=" + click + ", star=" + star + ", flag=" + flag
				+ ", litpic=" + litpic + ", android_down=" + android_down
				+ ", android_ver=" + android_ver + ", android_icon="
				+ android_icon + ", android_apkname=" + android_apkname
				+ ", android_size=" + android_size + ", android_update="
				+ android_update + ", description=" + description + "]";
	}

}
