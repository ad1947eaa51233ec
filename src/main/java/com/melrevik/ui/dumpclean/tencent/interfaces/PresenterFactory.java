/*
 * Picks the clean presenter for a view from its action string: "clean_qq" gives the QQ presenter,
 * and anything else, including a null view or a null action, gives the default one.
 */
package com.melrevik.ui.dumpclean.tencent.interfaces;

import com.melrevik.ui.dumpclean.tencent.presenter.CleanPresenter;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanView;
import com.app.cache.DefaultCleanPresenter;
import com.app.cache.TencentCleanPresenter;

public abstract class PresenterFactory {
    public static CleanPresenter create(TencentCleanView view) {
        String action = view == null ? "" : view.getAction();
        // action 为 clean_qq 时走 QQ 清理，否则走默认清理
        if ("clean_qq".equals(action)) {
            return new TencentCleanPresenter(view);
        } else {
            return new DefaultCleanPresenter(view);
        }
    }
}
