package com.braronia.model;

import java.util.ArrayList;

/**
 * A gift or a launch-schedule entry, passed to GetNumberActivity as the extra "data".
 */
public class CollectItem extends GameInfo {
	private static final long serialVersionUID = 1L;

	public String times;
	public String status;
	public String name;
	public String remain;
	public String url;
	public ArrayList<ArticleItem> keys;
}
