/*
 * Code-and-message result; only msg has a getter, so code shows only through toString.
 */
package com.braronia.model;

public final class CollectResult {

	private String code;
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "CollectResult [code=" + code + ", msg=" + msg + "]";
	}

}
