package com.melrevik.ui.infostream.viewbinder.ad.gdt;

import com.melrevik.R;

/**
 * A GDT ad that is only a picture.
 */
public class GDTAdOnlyPicItemViewBinder extends GDTAdItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_ad_only_pic;
    }
}
