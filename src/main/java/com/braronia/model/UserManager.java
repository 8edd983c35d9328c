/*
 * Lazily created singleton holding the current UserBean; getInstance is synchronized, and isEmpty
 * is true while no user is set, including after clearUser.
 */
package com.braronia.model;

public final class UserManager {
	private UserBean user;
	private static UserManager instance;

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	private UserManager() {
	}

	public synchronized static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public boolean isEmpty() {
		return user == null;
	}

	public void clearUser() {
		user = null;
	}
}
