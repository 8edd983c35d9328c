/*
 * Title-and-address pair, set only through setters; its values come back only through toString.
 */
package com.braronia.model;

// 标题Model
public final class TitleBean {

	private String title;
	private String address;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "TitleBean [title=" + title + ", address=" + address + "]";
	}

}
