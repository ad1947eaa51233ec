package com.zendevan;

import android.app.Application;

import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;

/**
 * The second part of UserCenterSDK.init: the request layer, the host's logged-in account for
 * union login, the cloud login config (cached or fetched) and the third-party logins, which
 * reports the init result.
 */
class UcInitializer {

    static void init(Application application, UcDefaultConfig config) {
        UserCenter2345Manager.getInstance().init(application);
        UserCenterSDK sdk = UserCenterSDK.getInstance();
        sdk.initUnionLogin(application, UserCenterConfig.MID, config.getPhoneNum(), config.getCookie());
        LoginCloudConfigEntity cached = JsonUtils.toObj(DataUtil.getString(application, "loginConfig"),
                LoginCloudConfigEntity.class);
        sdk.initNetConfig(cached);
        sdk.initThirdLogin(application, cached);
    }
}
