/*
 * Callback for an update row click: action 0 or 1, plus a package name.
 */
package com.braronia.adapter2;

//根据 操作行为进行回调
public interface OnItemActionListener
{
	void onClickDown(int position, int action, String packageName);
}
