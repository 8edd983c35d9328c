/*
 * Holds a personal-center reply of status, code, time, data and message strings; status, code and
 * msg have getters, while time and data are readable only through toString.
 */
package com.braronia.model;

public final class PersonCenterResult {

	private String status;
	private String code;
	private String time;
	private String data;
	private String msg;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Labels itself JavaBeanPersonCenter rather than by the class name.
	 */
	@Override
	public String toString() {
		return "JavaBeanPersonCenter [status=" + status + ", time=" + time
				+ ", code=" + code + ", data=" + data + ", msg=" + msg + "]";
	}

}
