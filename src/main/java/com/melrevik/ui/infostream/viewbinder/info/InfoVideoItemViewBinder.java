package com.melrevik.ui.infostream.viewbinder.info;

import com.melrevik.R;
import com.melrevik.ui.infostream.model.ImageModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;

import java.util.List;

/**
 * A video news item: its large cover picture with the video length.
 */
public class InfoVideoItemViewBinder extends InfoItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_item_video;
    }

    @Override
    protected List<ImageModel> getImages(InfoStreamModel item) {
        return item.large_image_list;
    }
}
