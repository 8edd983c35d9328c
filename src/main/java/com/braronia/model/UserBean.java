/*
 * Serializable record of a login or user reply: status, time, code, token, name, last login time,
 * picture, level, message, email and avatar URL, all as strings. UserManager keeps one of these as
 * the current user.
 */
package com.braronia.model;

import java.io.Serializable;

public final class UserBean implements Serializable {
	private String status;
	private String time;
	private String code;
	/**
	 * token has a setter but no getter; only toString shows it.
	 */
	private String token;
	private String userName;
	private String lastLoginTime;
	private String litpic;
	private String level;
	private String msg;
	private String email;
	private String avatarUrl;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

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

	public String getUserName() {
		return userName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLevel() {
		return level;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMsg() {
		return msg;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Leaves out email and avatarUrl, so two users differing only in those print the same line.
	 */
	@Override
	public String toString() {
		return "UserBean [status=" + status + ", time=" + time + ", code="
				+ code + ", token=" + token + ", userName=" + userName
				+ ", lastLoginTime=" + lastLoginTime + ", litpic=" + litpic
				+ ", level=" + level + ", msg=" + msg + "]";
	}

}
