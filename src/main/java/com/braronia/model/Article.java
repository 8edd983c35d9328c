/*
 * A plain data holder for one article, with public fields and no logic; Serializable, so it can be
 * put into an Intent extra or a Bundle.
 */
package com.braronia.model;

import java.io.Serializable;

/**
 * One news article of a section list.
 */
public class Article extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public String aid;
	public String litpic;
	public String title;
	public String description;
	public String pubdate;
	public String writer;
	public String shortTitle;
	public String flag;
	public String dtid;
	public int replyCount;
}
