package com.we.sdk.bean;

import android.view.View;

/**
 * Clicks on a registered native ad view.
 */
public interface AdClickListener {

    void onAdClicked(View clickView);

    void onAdCreativeClick(View creativeView);

    void onRegisterDownloadListener();
}
