/*
 * Holds one saved article: the favorite record's id, phone, addtype and addstr plus the article's
 * aid, title, description, link, picture and send date, all as strings. Every field has a setter,
 * but only aid, title, description, senddate, litpic and url have getters; the others are readable
 * only through toString.
 */
package com.braronia.model;

public final class MyArticle {
	private String id;
	private String phone;
	private String addtype;
	private String addstr;
	private String aid;
	private String description; // 文章描述
	private String url; // 地址
	private String title;
	private String litpic;
	/**
	 * senddate is kept as text; no date parsing or format check happens here.
	 */
	private String senddate;

	public String getAid() {
		return aid;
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

	public String getDescription() {
		return description;
	}

	public void setAddtype(String addtype) {
		this.addtype = addtype;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setAddstr(String addstr) {
		this.addstr = addstr;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Prints all ten fields, including id, phone, addtype and addstr, which have no getters.
	 */
	@Override
	public String toString() {
		return "MyArticle [id=" + id + ", phone=" + phone + ", addtype="
				+ addtype + ", addstr=" + addstr + ", aid=" + aid + ", title="
				+ title + ", description=" + description + ", senddate="
				+ senddate + ", litpic=" + litpic + ", url=" + url + "]";
	}

}
