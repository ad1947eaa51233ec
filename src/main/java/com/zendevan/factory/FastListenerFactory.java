package com.zendevan.factory;

import android.view.View;

import com.zendevan.UserCenterSDK;
import com.zendevan.listener.UcClickFastListener;
import com.zendevan.protocol.UnionLoginHelper;
import com.zendevan.view.login.UnionLoginView;

/**
 * Makes the debounced click handlers of the login pages.
 */
public class FastListenerFactory {
    private static final FastListenerFactory INSTANCE = new FastListenerFactory();

    public static FastListenerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A click that leaves the page for the other login page, once per debounce interval; the
     * helper closes the page's loading dialog first.
     */
    public UcClickFastListener create(final UnionLoginView view, final UnionLoginHelper helper) {
        return new UcClickFastListener() {
            @Override
            public void onFastClick(View v) {
                if (helper != null) {
                    helper.hideLoading();
                }
                if (view != null) {
                    view.onHide();
                    UserCenterSDK.getInstance().enterOtherLoginPage(view.getActivity());
                }
            }
        };
    }
}
