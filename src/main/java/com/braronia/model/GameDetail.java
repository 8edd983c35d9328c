package com.braronia.model;

import java.util.ArrayList;

/**
 * The details of one game (type=list&dtid=). gifts stays null when the game has none.
 */
public class GameDetail extends BaseResponse {
	public String dtid;
	public String title;
	public String type;
	public String description;
	public int click;
	public String androidIcon;
	public String androidVer;
	public String androidUpdate;
	public String androidDown;
	public String litpic;
	public String androidApkname;
	public int androidSize;
	public String flag;
	public String star;
	public ArrayList<CollectItem> gifts;
}
