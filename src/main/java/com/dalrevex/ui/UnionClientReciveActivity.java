package com.dalrevex.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrevex.model.UnionLoginModel;
import com.zendevan.UserCenterSDK;

/**
 * Receives a union login deep link from another app (query parameter "data", the encoded
 * UnionLoginModel) and signs in with it through the SDK's union callback.
 */
public class UnionClientReciveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        String data = uri != null ? uri.getQueryParameter("data") : null;
        UnionLoginModel model = TextUtils.isEmpty(data) ? null : UserCenterSDK.getInstance().deepLinkParamDecrypt(data);
        if (model != null) {
            UserCenterSDK.getInstance().unionLogin(model.packageName, model.token, model.tokenSign,
                    UserCenterSDK.getInstance().getUnionCallback());
        } else if (UserCenterSDK.getInstance().getUnionCallback() != null) {
            UserCenterSDK.getInstance().getUnionCallback().onError();
        }
        finish();
    }
}
