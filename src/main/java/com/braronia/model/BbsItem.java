package com.braronia.model;

/**
 * One forum post about a game.
 */
public class BbsItem {
	public String pid;
	public String author;
	public String message;
	public String dateline;
	public String pic;
	public String groupTitle;
	public String number;
}
