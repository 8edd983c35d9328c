package com.braronia.model;

/**
 * One push record of type=newmsg; className says whether it is a game, an article or news.
 */
public class GameRecord {
	public String id;
	public String dtid;
	public String className;
	public String gameName;
	public String gamePath;
	public String title;
	public String gameType;
	public String litpic;
	public String download;
	public String host;
	public String url;
	public String wapUrl;
	public String gameBody;
	public String date;
}
