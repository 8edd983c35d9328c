/*
 * Holds one related game's fields as strings, each set separately through a setter with no checks
 * or conversion. Getters exist for dtid, title, gametype, litpic and five android_* fields, while
 * flag, click, star and android_update can be read back only through toString. note and remark
 * have setters but no getter and are left out of toString.
 */
package com.braronia.model;

//相关游戏Model
public final class  RelatedGame {
	/**
	 * All fields start null and no constructor fills them.
	 */
	private String dtid ; 
	private String title  ; 
	private String gametype ; 
	private String flag ; 
	private String click ;
	private String star  ;
	private String litpic ; 
	private String android_down;
	private String android_ver ; 
	private String android_icon ; 
	private String android_apkname ; 
	private String android_size; 
	private String android_update ; 
	/**
	 * note and remark are written by their setters but nothing in this class reads them back.
	 */
	private String note;
	private String remark;
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setNote(String note) {
		this.note = note;
	}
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
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setClick(String click) {
		this.click = click;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getLitpic() {
		return litpic;
	}
	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}
	public String getAndroidDown() {
		return android_down;
	}
	public void setAndroidDown(String android_down) {
		this.android_down = android_down;
	}
	public String getAndroidVer() {
		return android_ver;
	}
	public void setAndroidVer(String android_ver) {
		this.android_ver = android_ver;
	}
	public String getAndroidIcon() {
		return android_icon;
	}
	public void setAndroidIcon(String android_icon) {
		this.android_icon = android_icon;
	}
	public String getAndroidApkname() {
		return android_apkname;
	}
	public void setAndroidApkname(String android_apkname) {
		this.android_apkname = android_apkname;
	}
	public String getAndroidSize() {
		return android_size;
	}
	public void setAndroidSize(String android_size) {
		this.android_size = android_size;
	}
	public void setAndroidUpdate(String android_update) {
		this.android_update = android_update;
	}
	/**
	 * Prints each field twice, once directly and once through its getter, or the raw field where
	 * no getter exists, then appends the class, hash code and Object.toString, which itself holds
	 * the class name and hex hash code. Because hashCode is Object's identity hash here, two
	 * instances with equal field values usually still print differently.
	 */
	@Override
	public String toString() {
		return "RelatedGame [dtid=" + dtid + ", title=" + title + ", gametype="
				+ gametype + ", flag=" + flag + ", click=" + click + ", star="
				+ star + ", litpic=" + litpic + ", android_down="
				+ android_down + ", android_ver=" + android_ver
				+ ", android_icon=" + android_icon + ", android_apkname="
				+ android_apkname + ", android_size=" + android_size
				+ ", android_update=" + android_update 
				+ ", getDtid()=" + getDtid() + ", getTitle()=" + getTitle()
				+ ", getGametype()=" + getGametype() + ", getFlag()="
				+ flag + ", getClick()=" + click + ", getStar()="
				+ star + ", getLitpic()=" + getLitpic()
				+ ", getAndroidDown()=" + getAndroidDown()
				+ ", getAndroidVer()=" + getAndroidVer()
				+ ", getAndroidIcon()=" + getAndroidIcon()
				+ ", getAndroidApkname()=" + getAndroidApkname()
				+ ", getAndroidSize()=" + getAndroidSize()
				+ ", getAndroidUpdate()=" + android_update
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
}
