package com.melrevik.ui.infostream.viewbinder.ad.gdt;

import com.melrevik.R;

/**
 * A GDT ad with three pictures.
 */
public class GDTAdThreePicItemViewBinder extends GDTAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_three_pic;
    }
}
