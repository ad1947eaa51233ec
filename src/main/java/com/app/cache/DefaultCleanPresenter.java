package com.app.cache;

import com.melrevik.ui.dumpclean.tencent.interfaces.TencentDataManager;
import com.melrevik.ui.dumpclean.tencent.listener.DataUpdateListener;
import com.melrevik.ui.dumpclean.tencent.presenter.BaseCleanPresenter;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanView;

/**
 * The WeChat clean presenter (any action other than clean_qq): the same wiring as
 * TencentCleanPresenter, on the WeChat data manager.
 */
public class DefaultCleanPresenter extends BaseCleanPresenter {
    public DefaultCleanPresenter(TencentCleanView view) {
        cleanView = view;
        dataManager = TencentDataManager.getWechatManager();

        dataListener = new DataUpdateListener() {
            @Override
            public void update(boolean isClean) {
                updateView(isClean);
            }

            @Override
            public void updateEnd() {
                refreshDataAndView();
            }

            @Override
            public void removeEnd() {
                cleanView.hideLoading();
            }
        };
        dataManager.setDataListener(dataListener);
    }
}
