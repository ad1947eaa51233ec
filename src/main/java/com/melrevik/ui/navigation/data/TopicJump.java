/*
 * Reads pushId, topicId, topicTemplateId and sourceFrom from JSON and builds an Intent for
 * TopicActivity. Missing pushId or topicId become -1, a missing sourceFrom becomes 0, and the
 * template id stays text until createIntent converts it.
 */
package com.melrevik.ui.navigation.data;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.ui.topic.TopicActivity;

import org.json.JSONObject;

class TopicJump implements Jump {

	public int pushId, topicId;
	public String topicTemplateId;
	public int sourceFrom;

	/* (non-Javadoc)
	 * @see com.melrevik.ui.navigation.data.Jump#parse(org.json.JSONObject)
	 */
	@Override
	public void parse(JSONObject json) {
		// With a null json the fields keep Java defaults: 0 for the ints and null for
		// topicTemplateId.
		if(null == json){
			return;
		}
		pushId = json.optInt("pushId",-1);
		topicId = json.optInt("topicId",-1);
		// Kept as text; for example "12" later becomes the int extra 12.
		topicTemplateId = json.optString("topicTemplateId",null);
		sourceFrom = json.optInt("sourceFrom",0);
	}

	/* (non-Javadoc)
	 * @see com.melrevik.ui.navigation.data.Jump#createIntent(android.app.Activity)
	 */
	@Override
	public Intent createIntent(Activity context) {
		Intent intent = new Intent(context, TopicActivity.class);
		intent.putExtra("pushId", pushId);
		intent.putExtra("topicId", topicId);
		// The template extra is left out when topicTemplateId is null or not numeric.
		try {
			// Put before the fixed extras so a parse failure skips only this one extra and the
			// remaining extras are still added.
			intent.putExtra("topicTemplate", Integer.parseInt(topicTemplateId));
		} catch (NumberFormatException e) {
			// no template extra
		}
		intent.putExtra("from", 5);
		intent.putExtra("sourceFrom", sourceFrom);
		intent.putExtra("from_where", 115);
		return intent;
	}

}
