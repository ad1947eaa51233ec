/*
 * Keeps one shared instance that lazily builds the WeChat API handle and holds the current WeChat
 * login callback. getWeChatListener returns a listener that forwards WeChat's success code or
 * error code to whatever callback is registered when the result arrives. The callback is held only
 * weakly, so registration does not keep it alive. A result that comes with no callback registered,
 * or after the callback has been collected, is dropped.
 */
package com.melrevik.ui.account;

import com.galdetix.login.wechat.WeChatLoginHelper;
import com.melrevik.os.ActivityLifecycleManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class AccountManager3 {

    private static AccountManager3 instance;
    private IWXAPI wxApi;

    private AccountManager3() {

    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops a thread
     * that waited on the lock from replacing the instance built by the thread ahead of it.
     */
    public static AccountManager3 getInstance() {
        if (instance == null) {
            synchronized (AccountManager3.class) {
                if (instance == null) {
                    instance = new AccountManager3();
                }
            }
        }

        return instance;
    }

    /**
     * The handle is built on the first call, with the context from ActivityLifecycleManager, and
     * the same object is returned on later calls.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ActivityLifecycleManager.getContext(), "YOUR_WECHAT_APP_ID");
        }

        return wxApi;
    }

    /**********************************
     * manager callback for WeChat login
     *********************************/

    private WeakReference<WeChatLoginCallback> callbackRef;

    /**
     * Passing null clears the registration. Otherwise only a weak reference is stored, so a
     * callback that nothing else references can be collected, and later lookups then see null.
     */
    public void setCallback(WeChatLoginCallback callback) {
        if (callback != null) {
            this.callbackRef = new WeakReference<>(callback);
        } else {
            this.callbackRef = null;
        }
    }

    /**
     * Returns null both when no callback was set and when the stored callback has been collected.
     */
    public WeChatLoginCallback getCallback() {
        if (callbackRef != null) {
            return callbackRef.get();
        }

        return null;
    }


    public WeChatLoginCallback getLoginCallback() {
        return getCallback();
    }

    /**
     * Hands WeChat's answer, when it comes through the login helper, to the registered callback.
     */
    public WeChatLoginHelper.LoginListener getWeChatListener() {
        // The callback is looked up when each result comes in, not when the listener is made, so a
        // callback registered after this call still receives the result.
        return new WeChatLoginHelper.LoginListener() {
            @Override
            public void onLoginSuccess(String code) {
                WeChatLoginCallback callback = getCallback();
                if (callback != null) {
                    callback.onAuthByWeChatSucceed(code);
                }
            }

            @Override
            public void onLoginFail(int errCode) {
                WeChatLoginCallback callback = getCallback();
                if (callback != null) {
                    callback.onAuthByWeChatFail(errCode);
                }
            }
        };
    }
}
