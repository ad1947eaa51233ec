/*
 * Holds one H5 game's title, page URL and picture URL.
 */
package com.melrevik.ui.xingqiu.model;

public class H5GameModel {
	
	public String title;
	public String pageUrl;
	public String picUrl;
}
