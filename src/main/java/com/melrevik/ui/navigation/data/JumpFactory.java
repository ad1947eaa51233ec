/*
 * Maps a numeric jump type to a new Jump and lets it parse its own fields from the given JSON.
 */
package com.melrevik.ui.navigation.data;

import org.json.JSONObject;

class JumpFactory{
	
	public static Jump create(int jumpType, JSONObject data){
		Jump jump = null;
		switch (jumpType) {
		// hit detail
		case 1:
			jump = new DetailJump();
			break;
		//hit webview
		case 2:
			jump = new WebViewJump();
			break;
		// hit topic
		case 3:
			jump = new TopicJump();
			break;
		case 4:
			jump = new ClassifyJump();
			break;
		case 7:
			jump = new XQTaskJump();
			break;
		// Any type other than 1, 2, 3, 4 or 7 returns null, so callers must check the result
		// before using it.
		default:
			break;
		}
		if(null != jump){
			jump.parse(data);
		}
		return jump;
	
	}
}
