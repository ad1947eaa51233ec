package com.we.interfaces;

import android.view.View;

/**
 * Events of a native express ad.
 */
public interface NativeExpressListener {

    void onAdShow(View view, boolean success);

    void onAdClick(boolean showAd);

    void onAdFailed(String error);

    void onAdClose();
}
