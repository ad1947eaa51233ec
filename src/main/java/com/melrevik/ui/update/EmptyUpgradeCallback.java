/*
 * Implements every IUpgradeCallback method as an empty body that ignores its arguments, so it can
 * be passed wherever an upgrade callback is required but no reaction to upgrade events is wanted.
 */
package com.melrevik.ui.update;

import com.upgrade2345.commonlib.bean.UpgradeResponse;
import com.upgrade2345.commonlib.interfacz.IUpgradeCallback;

public class EmptyUpgradeCallback implements IUpgradeCallback {
    @Override
    public void onStartUpgrade() {

    }

    @Override
    public void onFinishUpgrade() {

    }

    @Override
    public void onErrorUpgrade(int errorCode,String errorMsg) {

    }

    @Override
    public void onUpdateDialogShow() {

    }

    @Override
    public void onStaticDownload(boolean isInForeground) {

    }

    @Override
    public void onUpdateDialogDismiss(boolean isCheckBoxChecked, boolean isPositiveClicked ,boolean isOnStart) {

    }

    @Override
    public void onResponseUpgrade(UpgradeResponse response) {

    }

    @Override
    public void onWifiDialogDismiss(boolean isPositiveClicked) {

    }
}
