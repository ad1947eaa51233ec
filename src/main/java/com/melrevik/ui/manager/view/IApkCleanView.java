package com.melrevik.ui.manager.view;

import java.util.List;

/**
 * View of the APK clean animation.
 */
public interface IApkCleanView {

    /** The items about to be deleted and their total size. */
    void renderAnimData(List<Object> items, long selectedBytes);

    void renderNewData(List<Object> items);

    void refreshHeader(long selectedBytes);

    void startNextCleanAnim();

    void startCleanOverAnim();

    void startResultAnim(long deletedBytes);

    void startListAnim();
}
