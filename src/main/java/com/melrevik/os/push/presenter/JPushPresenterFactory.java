/*
 * Each create call wraps the given JPushView in a new PushPresenterImpl.
 */
package com.melrevik.os.push.presenter;

import com.melrevik.os.push.view.JPushView;

public class JPushPresenterFactory {

    private JPushPresenterFactory() {
    }

    public static JPushPresenter create(JPushView jPushView) {
        return new PushPresenterImpl(jPushView);
    }
}
