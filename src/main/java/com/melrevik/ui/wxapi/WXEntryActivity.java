/*
 * Receives WeChat SDK traffic and routes it: each intent, at launch or on reuse, goes to
 * WeChatLoginHelper.handleIntent with this activity as the IWXAPIEventHandler and the listener
 * from AccountManager3. Share responses are forwarded to the handler held by ShareManager. Any
 * other response goes to the login callback from AccountManager3, or to
 * WeChatLoginHelper.handleResp when no callback is registered.
 */
package com.melrevik.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrevik.os.share.ShareManager;
import com.melrevik.ui.account.AccountManager3;
import com.melrevik.ui.account.WeChatLoginCallback;
import com.galdetix.login.wechat.WeChatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_SHARE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            WeChatLoginHelper.handleIntent(intent, this, AccountManager3.getInstance().getWeChatListener());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        if (intent != null) {
            WeChatLoginHelper.handleIntent(intent, this, AccountManager3.getInstance().getWeChatListener());
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are not processed; the activity just closes.
        super.finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            // Only type 2 is treated as a share; every other type takes the login branch.
            if (baseResp.getType() == TYPE_SHARE) {
                IWXAPIEventHandler iwxapiEventHandler = ShareManager.getInstance().getEventHandler();
                if (iwxapiEventHandler != null) {
                    iwxapiEventHandler.onResp(baseResp);
                }
            } else {
                WeChatLoginCallback eventHandler = AccountManager3.getInstance()
                        .getLoginCallback();
                if (eventHandler != null) {
                    if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                        eventHandler.onAuthByWeChatFail(baseResp.errCode);
                        super.finish();
                    }
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        // Success needs ERR_OK and a non-empty state equal to the one the callback
                        // kept for its request, so a response to a different auth request is not
                        // reported.
                        if (!TextUtils.isEmpty(resp.state) && resp.state.equals(eventHandler.getReqState()) && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                            eventHandler.onAuthByWeChatSucceed(resp.code);
                            super.finish();
                        }
                    }
                } else {
                    WeChatLoginHelper.handleResp(baseResp);
                }
            }
        }
        finish();
    }
}
