package com.galdetix.login.wechat;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in of the modules: WeChat's answer comes to the app's WXEntryActivity, which hands
 * it here; the module's listener gets the authorization code or the failure.
 */
public class WeChatLoginHelper {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static LoginListener pendingListener;

    /** Told how a WeChat sign-in ended. */
    public interface LoginListener {
        void onLoginSuccess(String code);

        void onLoginFail(int errCode);
    }

    /** Lets the WeChat SDK read the intent and call the activity back with its answer. */
    public static void handleIntent(Intent intent, Activity activity, LoginListener listener) {
        pendingListener = listener;
        if (!(activity instanceof IWXAPIEventHandler)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, false);
        api.handleIntent(intent, (IWXAPIEventHandler) activity);
    }

    /** WeChat's answer to a sign-in request. */
    public static void handleResp(BaseResp resp) {
        LoginListener listener = pendingListener;
        pendingListener = null;
        if (listener == null || resp == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            listener.onLoginSuccess(((SendAuth.Resp) resp).code);
        } else {
            listener.onLoginFail(resp.errCode);
        }
    }
}
