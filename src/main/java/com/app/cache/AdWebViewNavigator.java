package com.app.cache;

import android.content.Intent;
import android.text.TextUtils;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.redirector.IntentNavigator;
import com.melrevik.os.redirector.IntentWrapper;
import com.melrevik.ui.base.activity.WebViewActivity;
import com.melrevik.ui.infostream.model.AdModel;

/**
 * Opens a news feed ad's page in the in-app web view, titled with the ad title; null without a url.
 */
public class AdWebViewNavigator implements IntentNavigator<AdModel> {

    @Override
    public IntentWrapper map(AdModel item) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            return null;
        }
        Intent intent = new Intent(ActivityLifecycleManager.getContext(), WebViewActivity.class);
        intent.putExtra("url", item.url);
        intent.putExtra("keytitle", item.adTitle);
        IntentWrapper wrapper = new IntentWrapper();
        wrapper.setIntent(intent);
        return wrapper;
    }
}
