/*
 * Connects a TencentCleanView to a TencentDataManager. The constructor stores both in fields
 * inherited from BaseCleanPresenter and registers a listener that turns the manager's callbacks
 * into view work.
 */
package com.app.cache;

import com.melrevik.ui.dumpclean.tencent.interfaces.TencentDataManager;
import com.melrevik.ui.dumpclean.tencent.listener.DataUpdateListener;
import com.melrevik.ui.dumpclean.tencent.presenter.BaseCleanPresenter;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanView;

public class TencentCleanPresenter extends BaseCleanPresenter {
    public TencentCleanPresenter(TencentCleanView view) {
        this(view, TencentDataManager.getInstance());
    }

    /** The same wiring on another data manager (DefaultCleanPresenter: WeChat's). */
    protected TencentCleanPresenter(TencentCleanView view, TencentDataManager manager) {
        cleanView = view;
        dataManager = manager;

        // update passes the clean flag to updateView, updateEnd calls refreshDataAndView, and
        // removeEnd only hides the loading indicator.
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
        // Registered last, after cleanView and dataManager are assigned, so a callback that
        // arrives right away finds both fields set.
        dataManager.setDataListener(dataListener);
    }
}
