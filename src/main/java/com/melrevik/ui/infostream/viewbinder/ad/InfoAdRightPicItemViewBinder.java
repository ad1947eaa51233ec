package com.melrevik.ui.infostream.viewbinder.ad;

import com.melrevik.R;

/**
 * An own ad with a small picture on the right.
 */
public class InfoAdRightPicItemViewBinder extends InfoAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_right_pic;
    }
}
