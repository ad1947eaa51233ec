package com.zendevan.init;

import android.content.Context;

import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.library1.model.LoginCloudConfigEntity;

/**
 * Sets up one-tap login once the login config allows it.
 */
public class FastVerifyInitializer {

    public static void init(Context context, LoginCloudConfigEntity config) {
        if (config != null && !config.isNeedShanyan()) {
            return;
        }
        FastVerifyManager.getInstance().init(context);
    }
}
