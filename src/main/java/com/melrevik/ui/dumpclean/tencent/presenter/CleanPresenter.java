package com.melrevik.ui.dumpclean.tencent.presenter;

import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.TencentContent;

/**
 * What the WeChat/QQ clean screen asks of its presenter (see PresenterFactory).
 */
public interface CleanPresenter {

    void startScan();

    TencentContent getContent();

    TencentContent getCurrentContent();

    DataMode getGroup(int position);

    boolean isScanning();

    long getTotalSize();

    void showLoadingAndDelete(int position);

    void onScanFinished();
}
