// Stand-in for com.upgrade2345.commonlib.interfacz.IUpgradeCallback: the self-upgrade SDK's
// listener, with the events the app's callbacks implement.
package com.upgrade2345.commonlib.interfacz;

import com.upgrade2345.commonlib.bean.UpgradeResponse;

public interface IUpgradeCallback {

    void onStartUpgrade();

    void onFinishUpgrade();

    void onErrorUpgrade(int errorCode, String errorMsg);

    void onUpdateDialogShow();

    void onStaticDownload(boolean isInForeground);

    void onUpdateDialogDismiss(boolean isCheckBoxChecked, boolean isPositiveClicked, boolean isOnStart);

    void onResponseUpgrade(UpgradeResponse response);

    void onWifiDialogDismiss(boolean isPositiveClicked);
}
