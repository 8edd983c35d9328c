/*
 * Callbacks that report a finished download or a finished install, identified by package name.
 */
package com.braronia.activity.inter;

public interface RefreshUiListener {

	public void downloadSuccess(String packageName);

	public void installSuccess(String packageName);
}
