package com.melrevik.ui.infostream.viewbinder.info;

import com.melrevik.R;
import com.melrevik.ui.infostream.model.ImageModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;

import java.util.List;

/**
 * A news item with one large picture.
 */
public class InfoBigPicItemViewBinder extends InfoItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_item_big_pic;
    }

    @Override
    protected List<ImageModel> getImages(InfoStreamModel item) {
        return item.large_image_list;
    }
}
