/*
 * Implements AntiCheat on the SmAntiFraud SDK, gated by a remote switch. init fetches a config for
 * the configured app id and creates the SDK only when the response has code 0 and data "Y". isInit
 * is volatile because the network callback sets it from another thread. getDeviceId and onEvent do
 * nothing useful until isInit is true. onEvent adds common params, the pass id and the device id
 * to the caller's map, then uploads them with the app id and event id.
 */
package com.galdetix.anticheatsdk.anticheat.shumei;

import android.content.Context;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.galdetix.anticheatsdk.Logger;
import com.galdetix.anticheatsdk.anticheat.AntiCheat;
import com.galdetix.anticheatsdk.network.HttpClient;
import com.galdetix.anticheatsdk.network.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShumeiAntiCheat implements AntiCheat {
    private String mPassId;
    private volatile boolean isInit = false;
    private static final String KEY_CODE = "code";
    private static final String KEY_DATA = "data";

    @Override
    public void init(final Context context) {
        // Without an app id, no config request is made.
        if (TextUtils.isEmpty(ShumeiConfig.getAppId())) {
            isInit = false;
            return;
        }
        HttpClient.getConfig(ShumeiConfig.getAppId(), new NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d("shumei init switch load success", "result", (TextUtils.isEmpty(result) ? "null" : result));
                if (!shouldInit(result)) {
                    isInit = false;
                    return;
                }
                Logger.d("about to init shumei sdk");
                try {
                    SmAntiFraud.SmOption builder = new SmAntiFraud.SmOption();
                    builder.setOrganization(ShumeiConfig.getOrganization());
                    builder.setAppId(ShumeiConfig.getAppId());

                    // Optional keys are passed to the SDK only when configured as non-empty.
                    if (!TextUtils.isEmpty(ShumeiConfig.getAInfoKey())) {
                        builder.setAinfoKey(ShumeiConfig.getAInfoKey());
                    }
                    if (!TextUtils.isEmpty(ShumeiConfig.getPublicKey())) {
                        // 若publickey 有定制，在这里设置
                        builder.setPublicKey(ShumeiConfig.getPublicKey());
                    }
                    SmAntiFraud.create(context, builder);
                    // Reached only if create did not throw; any Throwable leaves the flag false.
                    isInit = true;
                    Logger.d("shumei sdk init success");
                } catch (Throwable e) {
                    Logger.e("init shumei sdk error", e.getMessage());
                    isInit = false;
                }
            }

            @Override
            public void onError(int code, Throwable t) {
                Logger.d("shumei init switch load error");
                isInit = false;
            }
        });
    }

    /**
     * Examples: {"code":0,"data":"y"} gives true, since optString turns the number into "0" and
     * the data check ignores case. A code of "abc" fails to parse, stays -1 and gives false.
     * Invalid JSON also gives false.
     */
    private boolean shouldInit(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString(KEY_CODE, null);
            if (TextUtils.isEmpty(code)) {
                Logger.d("shumei init switch json not contain code");
                return false;
            }
            int codeInt = -1;
            try {
                codeInt = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                // ignore
            }
            if (codeInt != 0) {
                Logger.d("shumei switch code is not 0");
                return false;
            }
            String data = jsonObject.optString(KEY_DATA, null);
            // 如果 data 不是Y，以及为空，则认为是错误的
            if (!"Y".equalsIgnoreCase(data)) {
                Logger.d("shumei init switch is close");
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public String getDeviceId() {
        Logger.d("get deviceId");
        // Returns an empty string, not an SDK id, before init succeeds.
        return isInit ? SmAntiFraud.getDeviceId() : "";
    }

    @Override
    public void setPassId(String passId) {
        mPassId = passId;
    }

    @Override
    public void onEvent(String eventId, Map<String, String> params) {
        // Events are dropped, not queued, while the SDK is not initialized.
        if (!isInit || params == null || TextUtils.isEmpty(eventId)) {
            Logger.d("onEvent Error", "isInit", String.valueOf(isInit), "params", (params == null ? "null" : String.valueOf(params.size())));
            return;
        }
        Map<String, String> globalParams = CommonParamsFetcher.fetchCommonParams();
        // An unset pass id is sent as an empty string.
        globalParams.put("tokenId", TextUtils.isEmpty(mPassId) ? "" : mPassId);
        globalParams.put("deviceId", getDeviceId());
        // Mutates the caller's map; common keys overwrite caller entries of the same name.
        params.putAll(globalParams);

        Map<String, Object> body = new HashMap<>();
        body.put("appId", ShumeiConfig.getAppId());
        body.put("eventId", eventId);
        body.put("data", params);
        HttpClient.onEvent(body, new NetworkCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.d("upload params success");
            }

            @Override
            public void onError(int code, Throwable t) {
                Logger.d("upload params error, code is", String.valueOf(code));
            }
        });
    }

}
