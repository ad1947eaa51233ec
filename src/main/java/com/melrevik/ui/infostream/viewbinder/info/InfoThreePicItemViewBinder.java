package com.melrevik.ui.infostream.viewbinder.info;

import com.melrevik.R;
import com.melrevik.ui.infostream.model.ImageModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;

import java.util.List;

/**
 * A news item with three pictures in a row.
 */
public class InfoThreePicItemViewBinder extends InfoItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_item_three_pic;
    }

    @Override
    protected List<ImageModel> getImages(InfoStreamModel item) {
        return item.image_list;
    }
}
