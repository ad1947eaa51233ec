package com.melrevik.ui.infostream.viewbinder.info;

import com.melrevik.R;
import com.melrevik.ui.infostream.model.ImageModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;

import java.util.Collections;
import java.util.List;

/**
 * A news item with one small picture on the right.
 */
public class InfoRightPicItemViewBinder extends InfoItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_item_right_pic;
    }

    @Override
    protected List<ImageModel> getImages(InfoStreamModel item) {
        return item.middle_image != null ? Collections.singletonList(item.middle_image) : null;
    }
}
