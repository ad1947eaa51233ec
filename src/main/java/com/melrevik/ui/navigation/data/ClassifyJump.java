/*
 * Reads a topicId from a jump's JSON and builds an Intent for ClassifyActivity carrying it as
 * "topic_id"; parse must run first or topicId stays 0.
 */
package com.melrevik.ui.navigation.data;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.ui.slidemenu.ClassifyActivity;

import org.json.JSONObject;

class ClassifyJump implements Jump {

	public int topicId;
	
	/* (non-Javadoc)
	 * @see com.melrevik.ui.navigation.data.Jump#parse(org.json.JSONObject)
	 */
	@Override
	public void parse(JSONObject json) {
		if(null == json){
			return;
		}
		// A missing or non-numeric topicId becomes -1; a null json returns early and leaves the
		// previous value.
		topicId = json.optInt("topicId",-1);
	}

	/* (non-Javadoc)
	 * @see com.melrevik.ui.navigation.data.Jump#createIntent(android.app.Activity)
	 */
	@Override
	public Intent createIntent(Activity context) {
		Intent intent = new Intent(context, ClassifyActivity.class);
		intent.putExtra("topic_id", topicId);
		intent.setAction("show_game_booking_page");
		return intent;
	}

}
