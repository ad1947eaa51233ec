/*
 * Opens XQTaskActivity with no extras; the jump carries no data, so parsing has nothing to read.
 */
package com.melrevik.ui.navigation.data;

import android.app.Activity;
import android.content.Intent;

import com.melrevik.ui.xingqiu.view.XQTaskActivity;

import org.json.JSONObject;

class XQTaskJump implements Jump{

    @Override
    public Intent createIntent(Activity activity) {
        return new Intent(activity, XQTaskActivity.class);
    }

    /**
     * No fields to fill, so the parse call JumpFactory makes has no effect here.
     */
    @Override
    public void parse(JSONObject json) {

    }
}
