package com.braronia.model;

import java.io.Serializable;

/**
 * One game as the list requests give it. state is not sent by the server: 0..3 mean download,
 * install, open and update.
 */
public class GameInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String dtid;
	public String title;
	public String androidDown;
	public String androidIcon;
	public String androidApkname;
	public int androidSize;
	public int click;
	public String star;
	public String gameType;
	public String description;
	public String androidVer;
	public String androidUpdate;
	public int state;
}
