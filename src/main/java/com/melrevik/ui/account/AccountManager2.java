package com.melrevik.ui.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrevik.library.http.ServerConfig;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.presenter.LoginPresenterImpl;
import com.melrevik.ui.base.activity.WebViewActivity;
import com.zendevan.UcInitCallBack;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.model.User;

/**
 * Opens the pages of the user-centre SDK (login, bind phone, avatar, password) and turns its
 * login results into the stored {@link Account}.
 */
public class AccountManager2 {

    private static volatile AccountManager2 instance;

    /**
     * Set while a login asked for by the lucky-money entry is pending.
     */
    public boolean luckyMoneyPending;

    private boolean initialized;

    private final ILoginCallBack loginCallBack = new ILoginCallBack() {
        @Override
        public void onLoginSuccess(String accessToken, User user, int loginType) {
            LoginPresenterImpl.create().getUserInfo(accessToken, user, toUserType(loginType), true);
        }

        @Override
        public void onPrivacyClick(String url) {
            openUrl(url);
        }

        @Override
        public void onProtocolClick(String url) {
            openUrl(url);
        }

        @Override
        public void onOperatorProtocolClick(String protocolName, String protocolUrl) {
            openUrl(protocolUrl);
        }
    };

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2();
                }
            }
        }
        return instance;
    }

    public static AccountManager2 create() {
        return getInstance();
    }

    /**
     * Starts the SDK and logs in again with the stored cookie.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context context = ActivityLifecycleManager.getContext();
        UserCenterSDK.getInstance().init((Application) context.getApplicationContext(), new UcInitCallBack() {
            @Override
            public void initResult(int code, String message) {
            }
        });
        UserCenterSDK.getInstance().setLoginCallBack(loginCallBack);
        Account account = Account.getExistedInstance();
        String cookie = account.getUserInfo(12, context);
        if (account.isLocalAccountLogin(context) && !TextUtils.isEmpty(cookie)) {
            LoginPresenterImpl.create().getUserInfoByAuto(cookie);
        }
    }

    private static int toUserType(int loginType) {
        switch (loginType) {
            case ILoginCallBack.LOGIN_TYPE_WX:
                return 5;
            case ILoginCallBack.LOGIN_TYPE_PHONE:
            case ILoginCallBack.LOGIN_TYPE_SY:
                return 6;
            default:
                return 1;
        }
    }

    private static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = ActivityLifecycleManager.getContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- the login page (callers use several names) ----

    public void login() {
        UserCenterSDK.getInstance().toLoginActivity(ActivityLifecycleManager.getContext(), true, loginCallBack);
    }

    public void showLogin() {
        login();
    }

    public void showLoginDialog() {
        login();
    }

    public void requestLogin() {
        login();
    }

    public void goToLogin() {
        login();
    }

    public void startLogin() {
        login();
    }

    public void prepareLogin() {
        login();
    }

    public void bindPhone(Activity activity) {
        UserCenterSDK.getInstance().toBindPhoneActivity(activity);
    }

    public void startBindMobile(Activity activity) {
        bindPhone(activity);
    }

    public void changePassword() {
        UserCenterSDK.getInstance().toChangePasswordActivity();
    }

    /**
     * Opens the avatar page of the SDK with the current avatar.
     */
    public void changeAvatar(Activity activity) {
        String current = Account.getExistedInstance().getUserInfo(6, activity);
        UserCenterSDK.getInstance().toChangeAvatar(activity, current);
    }

    public void setPhone(String phone) {
        new AccountPrefs().savePhone(phone, ActivityLifecycleManager.getContext());
    }

    /**
     * After a login the SDK keeps the account for the other apps sharing it.
     */
    public void onLoginDone() {
        syncLogin();
    }

    /**
     * A login finished; silent is false for a login the user started, whose loading view is
     * closed when it failed.
     */
    public void updateLoginState(boolean silent, boolean success) {
        if (!success && !silent) {
            UserCenterSDK.getInstance().dismissLoadingView();
        }
    }

    /**
     * Shares the logged-in account with the SDK.
     */
    public void syncLogin() {
        Context context = ActivityLifecycleManager.getContext();
        Account account = Account.getExistedInstance();
        String name = account.getUserInfo(1, context);
        String cookie = account.getUserInfo(12, context);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cookie)) {
            UserCenterSDK.getInstance().updateAccount(name, cookie);
        }
    }

    /**
     * The account was logged out here, so the SDK forgets it too.
     */
    public void syncLogout() {
        UserCenterSDK.getInstance().removeAccount(ActivityLifecycleManager.getContext());
    }

    /**
     * Removes the account shared with the other apps after a logout.
     */
    public void syncChannel() {
        UserCenterSDK.getInstance().removeUnionAccount(ActivityLifecycleManager.getContext());
    }

    public String getUnregisterUrl() {
        return ServerConfig.getBaseUrl(true) + "/index.php?c=apiMember&d=unregister&";
    }

    public String getUnregisterParams() {
        return "&time=" + System.currentTimeMillis() / 1000;
    }
}
