package com.melrevik.ui.infostream.viewbinder.info;

import com.melrevik.R;
import com.melrevik.ui.infostream.model.ImageModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;

import java.util.Collections;
import java.util.List;

/**
 * A news item without pictures.
 */
public class InfoTextItemViewBinder extends InfoItemViewBinder {

    @Override
    protected int getLayoutId() {
        return R.layout.infostream_item_text;
    }

    @Override
    protected List<ImageModel> getImages(InfoStreamModel item) {
        return Collections.<ImageModel>emptyList();
    }
}
