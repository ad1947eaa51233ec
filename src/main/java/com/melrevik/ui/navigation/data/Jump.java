/*
 * Jump contract: parse fills fields from JSON, then createIntent builds the launching Intent.
 */
package com.melrevik.ui.navigation.data;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface Jump {
	
	void parse(JSONObject json);
	
	Intent createIntent(Activity activity);
	
}
