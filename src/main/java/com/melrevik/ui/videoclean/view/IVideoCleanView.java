package com.melrevik.ui.videoclean.view;

import com.melrevik.ui.videoclean.model.VideoCacheGroup;

import java.util.List;

/**
 * The video cleaning page as VideoCleanPresenter drives it.
 */
public interface IVideoCleanView {

    void onScanStart();

    void onTotalSizeChange(long size);

    void onScanOver(long size, List<VideoCacheGroup> groupList);

    void onDataChange(List<VideoCacheGroup> groupList);

    void onGroupExpandedChange(int groupPosition);

    void onSelectedSizeChange(long selectedSize);

    void onCleanOver(long deletedSize);
}
