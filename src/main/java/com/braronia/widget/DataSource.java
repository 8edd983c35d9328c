/*
 * Contract for paged data: loadPage fetches one page, onDataLoaded receives the result.
 */
package com.braronia.widget;

import java.util.List;

public interface DataSource {
	List<Object> loadPage(int page);
	void onDataLoaded(List<Object> resultData);
}
