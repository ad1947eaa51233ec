/*
 * Holds the fields of a detail jump, read from JSON by parse, and turns them into an Intent for
 * DetailActivity with the numeric soft id, a push event name and the source.
 */
package com.melrevik.ui.navigation.data;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.ui.detail.DetailActivity;

import org.json.JSONObject;

class DetailJump implements Jump {

	public String softId, packageName;
	public int pushId, sourceFrom;

	/* (non-Javadoc)
	 * @see com.melrevik.ui.navigation.data.Jump#createIntent(android.app.Activity)
	 */
	@Override
	public Intent createIntent(Activity context) {
		Intent intent = new Intent(context, DetailActivity.class);
		// softId must hold a decimal integer here; parseInt throws NumberFormatException for null
		// or other text.
		intent.putExtra("sid", Integer.parseInt(softId));
		// For example, pushId 42 gives the event name "push_soft_click_download_42".
		intent.putExtra("pushAppDownloadEvent", "push_soft_click_download_" + pushId);
		intent.putExtra("sourceFrom", sourceFrom);
		intent.putExtra("app_packagename", packageName);
		intent.putExtra("from_where", 115);
		return intent;
	}

	/* (non-Javadoc)
	 * @see com.melrevik.ui.navigation.data.Jump#parse(org.json.JSONObject)
	 */
	@Override
	public void parse(JSONObject json) {
		if(null == json){
			return;
		}
		softId = json.optString("softId",null);
		// Unlike the other fields, a missing pushId falls back to 0.
		pushId = json.optInt("pushId");
		packageName = json.optString("packageName",null);
		sourceFrom = json.optInt("sourceFrom",0);
	}

}
