/*
 * Supplies grid pages in the background, receives loaded results, and is told about header
 * refreshes.
 */
package com.braronia.widget;

import java.util.List;

public interface GridDataProvider {
    void callBackListData(List<Object> list);
    List<Object> doInBackGround(int page);
	void onHeadRefresh();
}
