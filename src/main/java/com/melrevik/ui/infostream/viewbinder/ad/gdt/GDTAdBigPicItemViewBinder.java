package com.melrevik.ui.infostream.viewbinder.ad.gdt;

import com.melrevik.R;

/**
 * A GDT ad with one large picture.
 */
public class GDTAdBigPicItemViewBinder extends GDTAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_big_pic;
    }
}
