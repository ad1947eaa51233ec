package com.melrevik.ui.account;

import com.melrevik.os.ActivityLifecycleManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class AccountManager3 {

    private static AccountManager3 instance;
    private IWXAPI wxApi;

    private AccountManager3() {

    }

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

    public void setCallback(WeChatLoginCallback callback) {
        if (callback != null) {
            this.callbackRef = new WeakReference<>(callback);
        } else {
            this.callbackRef = null;
        }
    }

    public WeChatLoginCallback getCallback() {
        if (callbackRef != null) {
            return callbackRef.get();
        }

        return null;
    }

}
