/*
 * Keeps one lazily created WeChat API handle and a map from transaction id to caller callback.
 * shareWebpage and shareImage each build a transaction string, store the callback under it, then
 * start the task, which later sends its request through getApi. The handler built by
 * initEventHandler turns each SDK response into one of onSuccess, onCancel or onError. The
 * callback is looked up by the response's transaction and removed when it fires.
 */
package com.melrevik.os.share;

import android.content.Context;

import com.melrevik.os.ActivityLifecycleManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {
    private static ShareManager instance;
    private IWXAPI wxApi;
    private IWXAPIEventHandler eventHandler;

    /**
     * An entry leaves this map only when its response is dispatched or when clearCallbacks runs. A
     * share that never gets a response stays here.
     */
    private Map<String, IShareCallBack> callbacks = new HashMap<>();

    private ShareManager(){
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    private void registerWxApi() {
        wxApi = WXAPIFactory.createWXAPI(ActivityLifecycleManager.getContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void shareWebpage(final WebpageShareTask shareTask, final int scene, IShareCallBack callBack) {
        final String transaction = buildTransaction("webpage");
        // The callback is stored before the task starts, so the entry already exists when the
        // response arrives. It is stored even when shareTask is null.
        callbacks.put(transaction, callBack);
        if (shareTask != null) {
            shareTask.shareWebpage(scene, transaction);
        }
    }

    public void shareImage(final ImageShareTask shareTask, final int scene, IShareCallBack callBack) {
        final String transaction = buildTransaction("img");
        callbacks.put(transaction, callBack);
        if (shareTask != null) {
            shareTask.shareImage(scene, transaction);
        }
    }

    private String buildTransaction(final String type) {
        // The type prefix is joined to the current milliseconds, e.g. "img" at 123456 gives
        // "img123456", and a null type gives just the digits. Two shares of one type in the same
        // millisecond get the same key, and the later put replaces the earlier callback.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public IWXAPI getApi(Context context) {
        // The first call registers the app and builds the response handler, and later calls reuse
        // that handle. The context argument is not read.
        if (wxApi == null) {
            initEventHandler();
        }
        return wxApi;
    }

    public void initEventHandler() {

        registerWxApi();

        eventHandler = new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                if (resp != null) {
                    dispatchResult(resp.transaction, resp.errCode);
                } else {
                    // A null response is dispatched as transaction "EMPTY" with code -10. That
                    // lands in handleError, which fires only if a callback was stored under that
                    // exact key.
                    dispatchResult("EMPTY", -10);
                }
            }
            @Override
            public void onReq(BaseReq req) {
            }
        };

    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public IWXAPIEventHandler getEventHandler() {
        return eventHandler;
    }

    private void dispatchResult(String transaction, int errCode) {
        // ERR_OK maps to success, ERR_USER_CANCEL maps to cancel, and every other code maps to
        // error.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            handleSuccess(transaction);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            handleCancel(transaction);
        } else {
            handleError(transaction);
        }
    }

    private void handleSuccess(String transaction) {
        // Unknown or already handled transactions are ignored. remove makes each callback fire at
        // most once.
        if (callbacks.containsKey(transaction)) {
            IShareCallBack callBack = callbacks.remove(transaction);
            if (callBack != null) {
                callBack.onSuccess();
            }
        }
    }

    private void handleError(String transaction) {
        if (callbacks.containsKey(transaction)) {
            IShareCallBack callBack = callbacks.remove(transaction);
            if (callBack != null) {
                callBack.onError();
            }
        }
    }

    private void handleCancel(String transaction) {
        if (callbacks.containsKey(transaction)) {
            IShareCallBack callBack = callbacks.remove(transaction);
            if (callBack != null) {
                callBack.onCancel();
            }
        }
    }

    public void clearCallbacks() {
        if (!callbacks.isEmpty()){
            callbacks.clear();
        }
    }
}
