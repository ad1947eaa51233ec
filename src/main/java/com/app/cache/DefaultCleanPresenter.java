package com.app.cache;

import com.melrevik.ui.dumpclean.tencent.interfaces.TencentDataManager;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanView;

/**
 * The WeChat clean presenter (any action other than clean_qq): TencentCleanPresenter's wiring on
 * the WeChat data manager.
 */
public class DefaultCleanPresenter extends TencentCleanPresenter {
    public DefaultCleanPresenter(TencentCleanView view) {
        super(view, TencentDataManager.getWechatManager());
    }
}
