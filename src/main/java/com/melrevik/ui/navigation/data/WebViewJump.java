/*
 * Reads topicId, pushId and sourceFrom from JSON and builds an Intent for WebViewAppActivity
 * carrying just these ids and a fixed from_where value. No address is read or passed, so the
 * target activity gets only the ids.
 */
package com.melrevik.ui.navigation.data;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.ui.base.activity.WebViewAppActivity;

import org.json.JSONObject;

class WebViewJump implements Jump {
    public int topicId;
    public int sourceFrom;
    public int pushId;

    /* (non-Javadoc)
     * @see com.melrevik.ui.navigation.data.Jump#parse(org.json.JSONObject)
     */
    @Override
    public void parse(JSONObject json) {
        // A null json leaves all three fields at 0, not the -1 defaults below.
        if(null == json){
            return;
        }
        // Missing topicId or pushId become -1; a missing sourceFrom becomes 0.
        topicId = json.optInt("topicId",-1);
        pushId = json.optInt("pushId",-1);
        sourceFrom = json.optInt("sourceFrom",0);
    }

    /* (non-Javadoc)
     * @see com.melrevik.ui.navigation.data.Jump#createIntent(android.app.Activity)
     */
    @Override
    public Intent createIntent(Activity context) {
        Intent intent = new Intent(context, WebViewAppActivity.class);
        intent.putExtra("pushId", pushId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("sourceFrom", sourceFrom);
        intent.putExtra("from_where", 115);
        return intent;
    }

}
