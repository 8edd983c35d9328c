/*
 * Holds four public static, non-final endpoint strings for one portal API that differ only in
 * query parameters: action get or send, paired with addtype game or url.
 */
package com.braronia.model;

public final class ApiUrls {
	
	
	//cooikcollectgames
	public static String collectGamesUrl = "http://api.gameportal.example/shouji/?type=user&class=collect&action=get&addtype=game";
	
	//cookiecollecturls
	public static String collectUrlsUrl = "http://api.gameportal.example/shouji/?type=user&class=collect&action=get&addtype=url";
	
	//cookiesendcollectgame
	public static String sendCollectGameUrl = "http://api.gameportal.example/shouji/?type=user&class=collect&action=send&addtype=game";
	
	//cookiesendcollecturl
	public static String sendCollectUrlUrl = "http://api.gameportal.example/shouji/?type=user&class=collect&action=send&addtype=url&addstr=url";

}
