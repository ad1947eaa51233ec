package com.melrevik.ui.infostream.viewbinder.ad;

import com.melrevik.R;

/**
 * An own ad with one large picture.
 */
public class InfoAdBigPicItemViewBinder extends InfoAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_big_pic;
    }
}
