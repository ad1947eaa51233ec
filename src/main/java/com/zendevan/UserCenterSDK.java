/*
 * Acts as the process-wide singleton front door to the user-center login library. init validates
 * the host configuration, copies it into static UserCenterConfig fields and hands off to
 * UcInitializer, while initThirdLogin and initUnionLogin are package-private hooks that finish
 * third-party and shared-account setup and report the result. A login request runs from
 * toLoginActivity through checkPermissions, checkUnionLogin and goUnionLogin to goFastVerifyLogin,
 * which either starts the phone-verify provider or falls back to UCLoginActivity. Shared state is
 * the application context, the host callbacks, the callbackReferences list that mUnionCallback
 * fans out to, and the foreground activity tracked through lifecycle callbacks. init must run
 * before any method that goes through getContext.
 */
package com.zendevan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalrevex.callback.ILoginInBackgroundCallBack;
import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.AccountHelper;
import com.dalrevex.login.AuthorizationHelper;
import com.dalrevex.login.SessionHelper;
import com.dalrevex.login.UserCenterHelper;
import com.dalrevex.model.UnionAccountModel;
import com.dalrevex.model.UnionConfigModel;
import com.dalrevex.model.UnionLoginModel;
import com.dalrevex.ui.UnionAccountDialog;
import com.dalrevex.ui.UnionClientReciveActivity;
import com.zendevan.activity.ChangeAvatorActivity;
import com.zendevan.activity.LoginVerifyCodeActivity;
import com.zendevan.activity.PwdGetByLocalActivity;
import com.zendevan.activity.UCLoginActivity;
import com.zendevan.activity.UCThirdBindPhoneActivity;
import com.zendevan.activity.UnionAccountActivity;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.config.AvatarOption;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.fastverify.FastVerifyProvider;
import com.zendevan.fastverify.ali.AliPhoneNumberAuthActivity;
import com.zendevan.init.FastVerifyInitializer;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.OKHttpClientManager;
import com.zendevan.library1.statistics.StatisticsHelper;
import com.zendevan.library1.statistics.UcEventListener;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.ImageLoaderListener;
import com.zendevan.manager.ActivityRegistry;
import com.zendevan.sdk.UserCenter2345Library;
import com.zendevan.util.PermissionUtils;
import com.zendevan.util.ProtocolPreferences;
import com.zendevan.util.TimeUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterSDK {
    /**
     * Application context set by init. getContext throws while it is null, but methods that read
     * this field directly pass null along instead.
     */
    private Context context;
    private RegisterCallback registerCallback;
    private SigninCallback signinCallback;
    private SigninCallback updateCallback;
    private UploadAvatorCallback uploadAvatorCallback;
    private ChangePasswordCallback mChangePasswordCallback;
    private PressBackTwiceCallback pressBackTwiceCallback;
    private UserInfoChangedCallback mUserInfoChangedCallback;
    private LmNoLoginToSeeCallback lmNoLoginToSeeCallback;
    private ILoginCallBack mLoginCallBack;
    private IUnionCallback mUnionCallback;
    /**
     * Listeners that the mUnionCallback dispatcher forwards to. setUnionCallback replaces the
     * whole list with one entry, addUnionCallback appends, and null entries are skipped when
     * events are dispatched.
     */
    private List<IUnionCallback> callbackReferences = new ArrayList<>(1);
    private AutoLoginCallback autoLoginCallback;
    private QQLoginCallback qqLoginCallback;
    private UcDefaultConfig.UiOption mUiOption;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UserCenterSDK sInstance;
    /**
     * Maps package name to signature. It starts as the host config's map in parseDefaultConfig,
     * and getRules rebuilds its contents from the cached union config.
     */
    private HashMap<String, String> mRules = new HashMap<>();
    private UcInitCallBack mInitCallBack;
    /**
     * Bound to the main looper, so initResultOnMain delivers init results on the UI thread
     * whatever thread reports them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Most recently resumed activity, kept by the lifecycle callbacks registered in init. It is
     * null before any resume and after that activity is destroyed.
     */
    private Activity mTopActivity;

    /**
     * Private, so instances come only from getInstance.
     */
    private UserCenterSDK() {

    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static UserCenterSDK getInstance() {
        if (sInstance == null) {
            synchronized (UserCenterSDK.class) {
                if (sInstance == null) {
                    sInstance = new UserCenterSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses an empty default config, so mid and key must then come from the manifest meta-data that
     * parseDefaultConfig falls back to.
     */
    public void init(Application application, UcInitCallBack loginInitCallBack) {
        init(application, new UcDefaultConfig(), loginInitCallBack);
    }

    public void init(Application application, UcDefaultConfig defaultConfig, UcInitCallBack loginInitCallBack) {
        // This failure is reported directly on the calling thread. Later failures go through
        // initResultOnMain and arrive on the main thread.
        if (application == null) {
            UcLog.i("UserCenterSDK init failed , app == null");
            if (loginInitCallBack != null) {
                loginInitCallBack.initResult(401, "UserCenterSDK init failed , app == null");
            }
            return;
        }
        // Registered before config parsing, so the foreground activity is tracked even when
        // parsing reports a failure.
        registerActivityLifecycle(application);
        if (defaultConfig == null) {
            defaultConfig = new UcDefaultConfig();
        }
        UcLog.i("init sdk start");
        // Must be stored before parseDefaultConfig, which calls getContext and would otherwise
        // throw.
        context = application.getApplicationContext();
        // Kept so that initResultOnMain can report outcomes of steps that finish later, such as
        // initThirdLogin.
        mInitCallBack = loginInitCallBack;
        // The version string passed here matches the SDK_VERSION that parseDefaultConfig writes
        // into UserCenterConfig.
        StatisticsHelper.init(application, "3.3.6", 30306);
        parseDefaultConfig(getContext(), defaultConfig);
        UcInitializer.init(application, defaultConfig);
    }

    private void registerActivityLifecycle(Application application) {
        if (application == null) {
            return;
        }
        // Only resume and destroy are used. Resume records the foreground activity, and destroy
        // clears the record only while it still points at that activity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Identity check. If B resumed after A, A being destroyed later leaves B recorded
                // rather than clearing it.
                if (mTopActivity == activity) {
                    mTopActivity = null;
                }
            }
        });
    }

    /**
     * May return null: either no activity has resumed since init, or the last resumed one has been
     * destroyed.
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    private void parseDefaultConfig(Context context, UcDefaultConfig defaultConfig) {
        if (defaultConfig == null) {
            UcLog.i("UserCenterSDK init failed , loginDefaultOption == null");
            initResultOnMain(401, "UserCenterSDK init failed , loginDefaultOption == null");
            return;
        }
        // Set first, so the failure messages below already follow the host's logging choice.
        UcLog.setDebug(defaultConfig.isLoggable());

        String mid = defaultConfig.getMid();
        String ucKey = defaultConfig.getUcKey();
        // Config values are used only when both are non-empty. If either is empty, both are
        // re-read from the UC_MID and UC_KEY meta-data. For example, a config with a mid but an
        // empty key discards the config mid as well. If meta-data also lacks one, 401 is posted
        // and no UserCenterConfig field is written.
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ucKey)) {
            mid = PackageUtils.getMetaData(context, "UC_MID");
            ucKey = PackageUtils.getMetaData(context, "UC_KEY");
            if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ucKey)) {
                UcLog.i("UserCenterSDK init failed , mid or ucKey == null");
                initResultOnMain(401, "UserCenterSDK init failed , mid or ucKey == null");
                return;
            }
        }
        // Falls back to the default UI options, so getUiOption returns this object from here on
        // instead of building a new default each call.
        mUiOption = defaultConfig.getUiOptions();
        if (mUiOption == null) {
            mUiOption = UcDefaultConfig.UiOption.createDefault();
        }
        // From here on, values go into static UserCenterConfig fields that the rest of the library
        // reads. They are written only when a mid and key were found.
        UserCenterConfig.MID = mid;
        UserCenterConfig.UCKey = ucKey;
        UserCenterConfig.SDK_VERSION = "3.3.6";
        UserCenterConfig.CHANNEL = defaultConfig.getAppChannel();
        UserCenterConfig.PACKAGE_NAME = PackageUtils.getPackageName(context);
        // Each third-party id prefers the config value and falls back to its own meta-data key
        // when the config value is empty.
        UserCenterConfig.QQ_APP_ID = TextUtils.isEmpty(defaultConfig.getQQAppId()) ? PackageUtils.getMetaData(context, "UC_QQ_ID") : defaultConfig.getQQAppId();
        UserCenterConfig.WECHAT_APP_ID = TextUtils.isEmpty(defaultConfig.getWeChatAppId()) ? PackageUtils.getMetaData(context, "UC_WX_ID") : defaultConfig.getWeChatAppId();
        UserCenterConfig.sAliPhoneAuthSecret = TextUtils.isEmpty(defaultConfig.getAliPhoneAuthSecret()) ? PackageUtils.getMetaData(context, "UC_ALI_SECRET") : defaultConfig.getAliPhoneAuthSecret();
        UserCenterConfig.unionLoginEnable = defaultConfig.isUnionLoginEnable();
        UserCenterConfig.quietLoginEnable = defaultConfig.isQuietLoginEnable();
        UserCenterConfig.fastVerifyEnable = defaultConfig.isFastVerifyEnable();
        UserCenterConfig.needPermission = defaultConfig.isNeedRequestPermission();
        UserCenterConfig.loginType = defaultConfig.getLoginType();
        // Unlike the other flags, this one is restored from local storage rather than taken from
        // the config.
        UserCenterConfig.fastVerifyError = DataUtil.getBoolean(getContext(), "initSyError");
        // Replaces the map object with the config's own rules. getRules and getRulesList both read
        // this field.
        mRules = defaultConfig.getRules();
    }

    /**
     * Fast-verify setup runs only when its configuration is present. WeChat and QQ are only logged
     * here. Success code 200 is posted to the init callback in every case, including when fast
     * verify is not configured.
     */
    void initThirdLogin(Context context, LoginCloudConfigEntity loginCloudConfigEntity) {
        if (TextUtils.isEmpty(UserCenterConfig.CHANNEL)) {
            UcLog.i("init channel empty");
        }
        if (UserCenterConfig.isFastVerifyConfigEnable()) {
            UcLog.i("init fastVerify");
            FastVerifyInitializer.init(context, loginCloudConfigEntity);
            // Initialises the FastVerifyManager after the fast-verify initializer has received the
            // cloud config.
            initPhoneAuth(context);
        } else {
            UcLog.i("init fastVerify param empty");
        }
        if (UserCenterConfig.isWeChatConfigEnable()) {
            UcLog.i("init weChat");
        } else {
            UcLog.i("init weChat param empty");
        }
        if (UserCenterConfig.isQQConfigEnable()) {
            UcLog.i("init qq");
        } else {
            UcLog.i("init qq param empty");
        }
        initResultOnMain(200, "init user center success");
    }

    /**
     * A non-empty account and cookie store the login through updateAccount. Otherwise any stored
     * session and account records are removed, so a host that starts logged out clears old
     * entries. After that, the fan-out dispatcher is created.
     */
    void initUnionLogin(Context context, String prefix, String account, String cookie) {
        UcLog.i("init union login");
        // SessionHelper is initialised first because updateAccount and removeAccount both write
        // through it.
        SessionHelper.init(context);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(cookie)) {
            updateAccount(prefix, account, cookie);
        } else {
            removeAccount();
        }
        // The dispatcher handed out by getUnionCallback. It reads callbackReferences at the moment
        // each event fires, so listeners swapped in later by setUnionCallback still receive
        // events.
        mUnionCallback = new IUnionCallback() {
            @Override
            public void onSuccess(String s, User user) {
                if (!callbackReferences.isEmpty()) {
                    for (IUnionCallback unionCallback : callbackReferences) {
                        if (unionCallback != null) {
                            unionCallback.onSuccess(s, user);
                        }
                    }
                }
            }

            @Override
            public void onError() {
                if (!callbackReferences.isEmpty()) {
                    for (IUnionCallback unionCallback : callbackReferences) {
                        if (unionCallback != null) {
                            unionCallback.onError();
                        }
                    }
                }
            }

            @Override
            public void onTimeOut() {
                if (!callbackReferences.isEmpty()) {
                    for (IUnionCallback unionCallback : callbackReferences) {
                        if (unionCallback != null) {
                            unionCallback.onTimeOut();
                        }
                    }
                }
            }
        };
    }

    /**
     * Passes the cookie last stored by updateUnionAccount; it is empty after removeUnionAccount.
     * updateInterval is handed to UserCenterHelper unchanged.
     */
    public void requestUserInfo(UserInfoRequestCallBack userInfoRequestCallBack, int updateInterval) {
        UserCenterHelper.requestUserInfo(UserCenterConfig.cookie, userInfoRequestCallBack, updateInterval);
    }

    /**
     * 获取配置接口
     *
     * @param loginCloudConfigEntity
     */
    public void initNetConfig(LoginCloudConfigEntity loginCloudConfigEntity) {
        UcLog.i("init net config");
        // With no cached entity, the config is fetched at once using the mid from init.
        if (loginCloudConfigEntity == null) {
            UcLog.i("init net config no cache load default");
            //首次接口请求
            UserCenterHelper.fetchLoginConfig2(getContext(), UserCenterConfig.MID);
        } else {
            //存在缓存
            UcLog.i("init net config load cache");
            long lastTime = loginCloudConfigEntity.getLocalSaveTimeStamp();
            // Cached flags are applied immediately and override the values parseDefaultConfig took
            // from the host config, before any refetch decision.
            UserCenterConfig.loginType = loginCloudConfigEntity.getLoginType();
            UserCenterConfig.fastVerifyEnable = loginCloudConfigEntity.isNeedShanyan();
            UserCenterConfig.unionLoginEnable = loginCloudConfigEntity.unionLoginEnable();
            UserCenterConfig.quietLoginEnable = loginCloudConfigEntity.isQuietLogin();
            UserCenterConfig.protocolStatus = loginCloudConfigEntity.isProtocolStatus();

            // The saved time is in seconds, because it is compared with currentTimeMillis divided
            // by 1000. A value of -1 skips refetching entirely and keeps the cached flags.
            if (lastTime != -1) {
                long curTimeStamp = System.currentTimeMillis() / 1000;
                if (TimeUtils.isWithinOneDay(curTimeStamp, lastTime)) {
                    // Example: saved at 1000 with a refresh time of 600. At 1700 the limit of 1600
                    // has passed, so a refetch runs; at 1500 it does not. Outside the one-day
                    // window, a refetch runs whatever the refresh time.
                    if (curTimeStamp > lastTime + loginCloudConfigEntity.getRefreshTime()) {
                        UcLog.i("init net config update < one day");
                        UserCenterHelper.fetchLoginConfig2(getContext(), UserCenterConfig.MID);
                    } else {
                        UcLog.i("init net config don't need update");
                    }
                } else {
                    UcLog.i("init net config update > one day");
                    UserCenterHelper.fetchLoginConfig2(getContext(), UserCenterConfig.MID);
                }
            }
        }
    }

    /**
     * Convenience form with no BKS client keystore and no password.
     */
    public void setCertificate(InputStream... certificates) {
        setCertificates(certificates, null, null);
    }

    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password) {
        // The certificate setup is held by the shared OKHttpClientManager instance, not by this
        // class.
        OKHttpClientManager.getInstance().setCertificates(certificates, bksFile, password);
    }

    /**
     * Fails fast with a NullPointerException whose message tells the caller to run init first.
     */
    public Context getContext() {
        if (context == null) {
            throw new NullPointerException("请先调用 UserCenterSDK.getInstance().init() 初始化方法");
        }
        return context;
    }

    /**
     * Only stores the callback. It is read back through getSigninCallback.
     */
    public void signIn(SigninCallback back) {
        signinCallback = back;
    }

    public SigninCallback getSigninCallback() {
        return signinCallback;
    }

    /**
     * Kept separately from signinCallback and returned by getUpdateCallback.
     */
    public void updateCallback(SigninCallback back) {
        updateCallback = back;
    }

    public SigninCallback getUpdateCallback() {
        return updateCallback;
    }

    /**
     * Ignores its argument and returns this. The login callback that gets used is the one passed
     * to toLoginActivity.
     */
    @Deprecated
    public UserCenterSDK setLoginCallBack(ILoginCallBack loginCallBack) {
        return this;
    }

    @Deprecated
    public ChangePasswordCallback getChangePasswordCallback() {
        return mChangePasswordCallback;
    }

    @Deprecated
    public void setChangePasswordCallback(ChangePasswordCallback mChangePasswordCallback) {
        this.mChangePasswordCallback = mChangePasswordCallback;
    }

    @Deprecated
    public void toLMLoginActivity(Context context) {

    }

    @Deprecated
    public void setUploadAvatorCallback(UploadAvatorCallback back, String defAvatar) {

    }

    @Deprecated
    public void setGetAvatorCallback(GetAvatorCallback callback) {

    }

    @Deprecated
    public void setGetAvatorCallback(GetAvatorCallback callback, String defAvatar) {

    }

    /**
     * Requests the small avatar size with no default avatar. In every getAvatar overload, a null
     * callback makes the call do nothing.
     */
    public void getAvatar(GetAvatorCallback callback) {
        if (callback != null) {
            AvatarOption avatarOption = new AvatarOption();
            avatarOption.small();
            UcPageHelper.getAvatar(callback, avatarOption, "");
        }
    }

    public void getAvatar(GetAvatorCallback callback, String defAvatar) {
        if (callback != null) {
            AvatarOption avatarOption = new AvatarOption();
            avatarOption.small();
            UcPageHelper.getAvatar(callback, avatarOption, defAvatar);
        }
    }

    /**
     * The option is passed on as given, so the size is whatever the caller configured.
     */
    public void getAvatar(GetAvatorCallback callback, AvatarOption option) {
        if (callback != null) {
            UcPageHelper.getAvatar(callback, option, "");
        }
    }

    public void getAvatar(GetAvatorCallback callback, AvatarOption option, String defAvatar) {
        if (callback != null) {
            UcPageHelper.getAvatar(callback, option, defAvatar);
        }
    }

    public PressBackTwiceCallback getPressBackTwiceCallback() {
        return pressBackTwiceCallback;
    }

    public void setPressBackTwiceCallback(PressBackTwiceCallback back) {
        pressBackTwiceCallback = back;
    }

    public UploadAvatorCallback getUploadAvatorCallback() {
        return uploadAvatorCallback;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback back) {
        mUserInfoChangedCallback = back;
    }

    public UserInfoChangedCallback getUserInfoChangedCallback() {
        return mUserInfoChangedCallback;
    }

    public LmNoLoginToSeeCallback getLmNoLoginToSeeCallback() {
        return lmNoLoginToSeeCallback;
    }

    public void setLmNoLoginToSeeCallback(LmNoLoginToSeeCallback back) {
        lmNoLoginToSeeCallback = back;
    }

    public RegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    public void setRegisterCallback(RegisterCallback back) {
        this.registerCallback = back;
    }

    public AutoLoginCallback getAutoLoginCallback() {
        return autoLoginCallback;
    }

    public void setAutoLoginCallback(AutoLoginCallback back) {
        this.autoLoginCallback = back;
    }

    public QQLoginCallback getQQLoginCallback() {
        return qqLoginCallback;
    }

    public void setQQLoginCallback(QQLoginCallback back) {
        this.qqLoginCallback = back;
    }

    @Deprecated
    public boolean isLmNoLoginToSeeVisible() {
        return false;
    }

    @Deprecated
    public void setLmNoLoginToSeeVisible(boolean isDisplay) {

    }

    @Deprecated
    public boolean isLmCancleVisible() {
        return false;
    }

    @Deprecated
    public void setLmCancleVisible(boolean isDisplay) {

    }

    @Deprecated
    public boolean getDismissProgressByApp() {
        return false;
    }

    @Deprecated
    public void setDismissProgressByApp(boolean dismiss) {

    }

    @Deprecated
    public boolean isLMWelcomeToLogin() {
        return false;
    }

    @Deprecated
    public void setLMWelcomeToLogin(boolean isLMWelcomeToLogin) {

    }

    /**
     * Shows the fast-verify loading dialog and registers no host login callback.
     */
    public void toLoginActivity(Context context, boolean autoFinish) {
        toLoginActivity(context, autoFinish , null);
    }

    public void toLoginActivity(Context context, boolean autoFinish, ILoginCallBack loginCallBack) {
        toLoginActivity(context, autoFinish, true, loginCallBack);
    }

    //loginCallBack  会干掉原有的callback
    public void toLoginActivity(Context context, boolean autoFinish, boolean isShowLoadingDialog, ILoginCallBack loginCallBack) {
        // This event is sent even when the context check below fails.
        UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "", "transfer");
        // Static flags read elsewhere, so every page sees the values from the latest call.
        UserCenterConfig.autoFinish = autoFinish;
        UserCenterConfig.isFastVerifyLoadingShow = isShowLoadingDialog;
        // A new wrapper replaces mLoginCallBack on each call. On success it forwards to the host
        // callback when one was given and then sends the success statistics.
        mLoginCallBack = new ILoginCallBack() {
            @Override
            public void onLoginSuccess(String s, User user, int loginResultType) {
                if (loginCallBack != null) {
                    loginCallBack.onLoginSuccess(s, user, loginResultType);
                }
                UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "ym", "success");
                UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "all", "success");
            }

            @Override
            public void onProtocolClick(String url) {
                if (loginCallBack != null) {
                    loginCallBack.onProtocolClick(url);
                }
            }

            @Override
            public void onPrivacyClick(String url) {
                if (loginCallBack != null) {
                    loginCallBack.onPrivacyClick(url);
                }
            }

            @Override
            public void onOperatorProtocolClick(String protocolName, String url) {
                if (loginCallBack != null) {
                    loginCallBack.onOperatorProtocolClick(protocolName, url);
                }
            }

            @Override
            public void toFinishHostActivity() {
                if (loginCallBack != null) {
                    loginCallBack.toFinishHostActivity();
                }
            }
        };
        UcLog.i("toLoginActivity start");
        // If the check fails, the call is only logged: no page opens and the host callback is not
        // notified.
        if (ContextUtils.checkContext(context)) {
            // Switches to the application context, so the permission and page flow does not keep
            // the caller's activity.
            context = context.getApplicationContext();
            checkPermissions(context);
            // Sent once the flow has been dispatched, before any page result, because the
            // permission request may still be pending.
            UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "ym", "success");
            UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "all", "success");
        } else {
            UcLog.i("toLoginActivity context == null");
        }
    }

    /**
     * Requests only what enabled features need, and only when the host allowed requests: storage
     * for union login and phone state for fast verify. Whether permissions are granted or denied,
     * the flow continues to checkUnionLogin. Without phone state, goFastVerifyLogin later opens
     * UCLoginActivity instead of the provider.
     */
    private void checkPermissions(Context context) {
        boolean unionEnable = UserCenterConfig.isUnionLoginEnable();
        // Phone state is requested only when fast verify is both switched on and configured.
        boolean loginVerify = UserCenterConfig.isFastVerifyEnable() && UserCenterConfig.isFastVerifyConfigEnable();
        boolean writeExternalStorage = false;
        if (unionEnable && !PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && UserCenterConfig.needPermission) {
            writeExternalStorage = true;
        }
        boolean readPhoneStatus = false;
        if (loginVerify && !PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE) && UserCenterConfig.needPermission) {
            readPhoneStatus = true;
        }
        List<String> permissions = new ArrayList<>();
        if (writeExternalStorage) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPhoneStatus) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Example: union login is on and storage is missing, but fast verify is off, so the array
        // holds one entry. With nothing to request, the flow continues synchronously on the
        // calling thread.
        if (permissions.size() > 0) {
            String[] permission = permissions.toArray(new String[0]);
            PermissionUtils.requestPermissions(context, new PermissionUtils.PermissionResultListener() {
                @Override
                public void onGranted(List<String> succeedInfos) {
                    checkUnionLogin(context);
                }

                @Override
                public void onDenied(List<String> failInfos, List<String> succeedInfos) {
                    checkUnionLogin(context);
                }
            }, permission);
        } else {
            checkUnionLogin(context);
        }
    }

    /**
     * Union login off goes straight to fast verify with no preset phone number.
     */
    private void checkUnionLogin(Context context) {
        if (UserCenterConfig.isUnionLoginEnable()) {
            goUnionLogin(context);
        } else {
            UcLog.i("toLoginActivity union login close");
            goFastVerifyLogin(context, "");
        }
    }

    /**
     * Falls back to fast verify when union login is off or no stored account exists. When the
     * account picker opens, the host is asked to finish its own activity.
     */
    private void goUnionLogin(Context context) {
        if (!startAuthorizationSelectAccountActivity(context)) {
            goFastVerifyLogin(context, "");
        } else {
            notifyHostPreActivityFinish(false);
        }
    }

    /**
     * A null context sends the unavailable event and stops. With fast verify on and phone
     * permission held, an existing provider runs the check. Otherwise UCLoginActivity is opened
     * with the given number, the union account page is closed and the host is notified. The
     * unavailable event is sent whenever that page fails to start.
     */
    public void goFastVerifyLogin(Context context, String fastVerifyPhoneNumber) {
        if (context == null) {
            UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "", "unavailable");
            return;
        }
        // Application context, so the provider and the fallback page do not hold the caller's
        // activity.
        context = context.getApplicationContext();
        if (UserCenterConfig.isFastVerifyEnable()) {
            UcLog.i("toLoginActivity fastVerify login config ok");
            if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                UcLog.i("toLoginActivity fastVerify permission ok");
                FastVerifyProvider fastVerifyProvider = FastVerifyManager.getInstance().getProvider();
                if (fastVerifyProvider != null) {
                    fastVerifyProvider.startPhoneCheck(context);
                } else {
                    // With no provider, only the fallback page is tried. Unlike the branches
                    // below, this path neither closes the union account page nor notifies the
                    // host.
                    if (!enterOtherLoginPage(context, fastVerifyPhoneNumber)) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "", "unavailable");
                    }
                }
            } else {
                UcLog.i("toLoginActivity fastVerify permission fail");
                if (!enterOtherLoginPage(context, fastVerifyPhoneNumber)) {
                    UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "", "unavailable");
                }
                UnionAccountActivity.finishActivity();
                notifyHostPreActivityFinish(false);
            }
        } else {
            UcLog.i("toLoginActivity fastVerify login close");
            if (!enterOtherLoginPage(context, fastVerifyPhoneNumber)) {
                UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "", "unavailable");
            }
            UnionAccountActivity.finishActivity();
            notifyHostPreActivityFinish(false);
        }
    }

    /**
     * Reaches the host only through the wrapper built by toLoginActivity. Before that call,
     * mLoginCallBack is null and nothing is notified.
     */
    private void notifyHostPreActivityFinish(boolean hasToLoginActivity) {
        if (mLoginCallBack != null) {
            mLoginCallBack.toFinishHostActivity();
        }
    }

    private void initPhoneAuth(Context context) {
        FastVerifyManager.getInstance().init(context);
    }

    /**
     * Clears the in-memory login state and stored accounts before the page helper signs out.
     * getContext throws inside removeUnionAccount if init has not run.
     */
    @Deprecated
    public void signOut() {
        removeUnionAccount();
        UcPageHelper.signOut(context);
    }

    @Deprecated
    public void signOutLM(Context context) {
        removeUnionAccount();
        UcPageHelper.signOutLM(context);
    }

    /**
     * Hides the login dialog and closes the union account page, then broadcasts the login-success
     * action. A failure to send is logged and swallowed, so the first two steps still take effect.
     */
    public void finishLoginActivity() {
        UcLog.i("finishLoginActivity");
        hideLoginDialog();
        UnionAccountActivity.finishActivity();
        try {
            Intent intent = new Intent();
            intent.setAction("com.usercenter.loginsuccess");
            getContext().sendBroadcast(intent);
        } catch (Exception ex) {
            UcLog.i("finishLoginActivity Exception catch");
            ex.printStackTrace();
        }
    }

    public void enterOtherLoginPage(Context context) {
        enterOtherLoginPage(context, "");
    }

    /**
     * A null context falls back to the application context. Callers in this class treat a false
     * result as the page not opening and send the unavailable event.
     */
    public boolean enterOtherLoginPage(Context context, String fastVerifyPhoneNumber) {
        UcLog.i("enterOtherLoginPage enter start");
        return UCLoginActivity.startWithPhone(context == null ? getContext() : context, fastVerifyPhoneNumber);
    }

    /**
     * Returns false without starting anything when the activity fails ContextUtils.checkContext.
     * The default URL travels in the intent extra avatar_default_url.
     */
    public boolean toChangeAvatar(Activity activity, String defAvatar) {
        if (ContextUtils.checkContext(activity)) {
            activity.startActivity(new Intent(activity, ChangeAvatorActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("avatar_default_url", defAvatar));
            return true;
        }
        return false;
    }

    public void toBindPhoneActivity(Activity activity) {
        UcPageHelper.toBindActivity(activity, 2);
    }

    public void toBindEmailActivity(Activity activity) {
        UcPageHelper.toBindActivity(activity, 1);
    }

    public void toChangePasswordActivity() {
        // Passes the field directly, so before init the helper receives null instead of getContext
        // throwing.
        UcPageHelper.toChangePassword(context);
    }

    /**
     * 会直接获取配置中的 MID 进行登录
     */
    public void autoLogin(Context context, String phone) {
        // Uses the mid that parseDefaultConfig stored. In every autoLogin overload, a null context
        // makes the call do nothing silently.
        if (context != null) {
            AutoLoginHelper.autoLogin(context.getApplicationContext(), phone, UserCenterConfig.MID);
        }
    }

    public void autoLogin(Context context, String phone, String mid) {
        if (context != null) {
            AutoLoginHelper.autoLogin(context.getApplicationContext(), phone, mid);
        }
    }

    /**
     * The token variant goes to autoLoginWithToken; the other overloads go to autoLogin.
     */
    public void autoLogin(Context context, String phone, String mid, String accessToken) {
        if (context != null) {
            AutoLoginHelper.autoLoginWithToken(context.getApplicationContext(), phone, mid, accessToken);
        }
    }

    /**
     * Sends the same broadcast as finishLoginActivity, but from the caller's context and without
     * hiding the dialog or closing pages. A null context ends in the catch.
     */
    @Deprecated
    public void finishActivity(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.usercenter.loginsuccess");
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Deprecated
    public void dismissLoadingView() {
        // Dismisses only when the loading dialog is currently shown.
        if (LoadingDialogHelper.isLoadingShown()) {
            LoadingDialogHelper.dismiss();
        }
    }

    /**
     * 获取所有白名单
     */
    public HashMap<String, String> getRules() {
        // When a cached union config parses and has a verify list, mRules is cleared and refilled
        // with package name to signature. A package listed twice keeps its later signature.
        // Otherwise the map from init is returned unchanged. The live field is returned, so
        // callers share it with this class.
        String unionConfigStr = DataUtil.getString(getContext(), "unionLoginConfig");
        if (!TextUtils.isEmpty(unionConfigStr)) {
            UnionConfigModel unionConfigModel = UnionConfigModel.parseJson2Object(unionConfigStr);
            if (unionConfigModel != null) {
                if (unionConfigModel.getVerifyList() != null
                        && unionConfigModel.getVerifyList() != null) {
                    mRules.clear();
                    List<UnionConfigModel.VerifyModel> verifyList = unionConfigModel.getVerifyList();
                    for (UnionConfigModel.VerifyModel verifyModel : verifyList) {
                        mRules.put(verifyModel.getPackageName(), verifyModel.getSign());
                    }
                }
            }
        }
        return mRules;
    }

    /**
     * 获取所有白名单 包名以及签名
     */
    public List<UnionConfigModel.PullModel> getRulesList() {
        // Reads mRules as it currently stands, so getRules must run first to pick up the cached
        // union config. Each rule becomes a PullModel with an empty first field and 0 as the last.
        List<UnionConfigModel.PullModel> unionConfigModelList = new ArrayList<>();
        if ((this.mRules != null) && (this.mRules.size() > 0)) {
            for (Map.Entry<String, String> entry : this.mRules.entrySet()) {
                // instanceof is false for null, so entries with a null package name or signature
                // are left out of the list.
                if ((entry.getKey() instanceof String) && (entry.getValue() instanceof String)) {
                    unionConfigModelList.add(new UnionConfigModel.PullModel("", entry.getKey(), entry.getValue(), 0));
                }
            }
        }
        return unionConfigModelList;
    }

    /**
     * 更新账户 可以不传prefix 默认值为空
     */
    public void updateAccount(String prefix, String userName, String cookie) {
        // Both updateAccount overloads delegate to the deprecated updateUnionAccount forms.
        updateUnionAccount(prefix, userName, cookie);
    }

    /**
     * 更新账户 可以不传prefix 默认值为空
     */
    public void updateAccount(String userName, String cookie) {
        updateUnionAccount(userName, cookie);
    }

    /**
     * 更新账户
     */
    @Deprecated
    public void updateUnionAccount(String prefix, String userName, String cookie) {
        // An empty name or cookie leaves all state unchanged. Otherwise the in-memory login flag
        // and cookie are set. The account is written to the session and account stores only with a
        // non-empty prefix and union login enabled.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(cookie)) {
            return;
        }
        UserCenterConfig.isUserLogin = true;
        UserCenterConfig.cookie = cookie;
        if (!TextUtils.isEmpty(prefix)) {
            if (isEnableUnionLogin()) {
                SessionHelper.saveAccount(getContext(), prefix, userName, cookie);
                AccountHelper.updateAccount(getContext(), prefix, cookie, UserCenterConfig.PACKAGE_NAME, userName);
            }
        }
    }

    /**
     * 更新账户
     */
    @Deprecated
    public void updateUnionAccount(String phone, String cookie) {
        // Passes an empty prefix, so the login is held only in memory and never written to the
        // stores.
        updateUnionAccount("", phone, cookie);
    }

    /**
     * 移除账户，该方法默认移除一联所有的账户信息
     */
    public boolean removeAccount() {
       return removeUnionAccount();
    }

    /**
     * 移除账户，该方法默认移除一联所有的账户信息
     */
    public boolean removeAccount(Context context) {
        return removeUnionAccount(context);
    }

    /**
     * 移除账户，该方法默认移除一联所有的账户信息
     */
    @Deprecated
    public boolean removeUnionAccount() {
        // Clears the in-memory state first, then both stores. Both removals always run, because
        // each result is stored before they are combined. The method returns true only if both
        // succeed.
        UserCenterConfig.isUserLogin = false;
        UserCenterConfig.cookie = "";
        boolean s1 = SessionHelper.removeAccount(getContext(), UserCenterConfig.PACKAGE_NAME);
        boolean s2 = AccountHelper.removeAccount(getContext());
        UcPageHelper.onAccountRemoved();
        return s1 && s2;
    }

    /**
     * 移除账户，该方法默认移除一联所有的账户信息
     */
    @Deprecated
    public boolean removeUnionAccount(Context context) {
        // Unlike the no-argument form, this leaves isUserLogin and the cookie untouched and does
        // not need init to have run.
        if (context == null) {
            return false;
        }
        boolean s1 = SessionHelper.removeAccount(context, UserCenterConfig.PACKAGE_NAME);
        boolean s2 = AccountHelper.removeAccount(context);
        UcPageHelper.onAccountRemoved();
        return  s1 && s2;
    }

    /**
     * 获取唤醒一联账户列表
     */
    public List<UnionAccountModel> getFilterAccountList() {
        // Returns null, not an empty list, when union login is off. Otherwise it lists stored
        // accounts with an empty source tag.
        if (!isEnableUnionLogin()) {
            return null;
        }
        return SessionHelper.getAccountList(getContext(), true, "");
    }

    /**
     * 获取md5值
     */
    public String md5PhoneNum(String account) {
        return UnionAccountModel.md5PhoneNum(account);
    }

    /**
     * 创建dialog
     */
    public UnionAccountDialog createDefaultDialog(Activity context, IUnionCallback unionCallback) {
        // Returns null when union login is off or no account is listed under the tag that
        // startAuthorizationSelectAccountActivity also uses. The dialog is styled with
        // getUiOption, which never returns null.
        if (!isEnableUnionLogin()) {
            return null;
        }
        List<UnionAccountModel> unionAccountModelList = SessionHelper.getAccountList(getContext(), true, "sqdl");
        if (unionAccountModelList == null || unionAccountModelList.size() == 0) {
            return null;
        }
        return new UnionAccountDialog(context, unionCallback).updateDialogUI(getInstance().getUiOption());
    }

    /**
     * 静默登录
     */
    @Deprecated
    public void loginInBackground(String beanName, IUnionCallback unionCallback) {
        // Does nothing when quiet login is off. Otherwise the callback becomes the only entry in
        // callbackReferences before the background login for that package starts.
        if (!UserCenterConfig.isQuietLoginEnable()) {
            return;
        }
        setUnionCallback(unionCallback);
        AccountHelper.loginInBackground(getContext(), beanName, unionCallback);
    }

    /**
     * 静默登录
     */
    public void loginInBackground(Context context, ILoginInBackgroundCallBack loginCallBack) {
        // When quiet login is off or the context is null, returns without calling the callback.
        // Otherwise the wrapper becomes the only union listener, and stored accounts are tried in
        // list order. An empty or null list reports onError immediately.
        if (!UserCenterConfig.isQuietLoginEnable()) {
            return;
        }
        if (context == null) {
            return;
        }
        // Each stage of the wrapper sends its statistics events first and then forwards to the
        // host callback, if there is one.
        ILoginInBackgroundCallBack resultCallBack = new ILoginInBackgroundCallBack() {
            @Override
            public void onLoginInBackgroundStart() {
                UcLoginStatisticsUtils.sendLoginPageEvent("jmdl", "", "transfer");
                UcLoginStatisticsUtils.sendLoginPageEvent("dysdk", "all", "success");
                UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "all", "show");
                if (loginCallBack != null) {
                    loginCallBack.onLoginInBackgroundStart();
                }
            }

            @Override
            public void onSuccess(String s, User user) {
                UcLoginStatisticsUtils.sendLoginPageEvent("jmdl", "", "success");
                UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "all", "success");
                UcLoginStatisticsUtils.sendLoginPageEvent("jmdl", "", "ptdl");
                UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "", "ptdl");
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(s, user);
                }
            }

            @Override
            public void onError() {
                UcLoginStatisticsUtils.sendLoginPageEvent("jmdl", "", "failed");
                if (loginCallBack != null) {
                    loginCallBack.onError();
                }
            }

            @Override
            public void onTimeOut() {
                UcLoginStatisticsUtils.sendLoginPageEvent("jmdl", "", "failed");
                if (loginCallBack != null) {
                    loginCallBack.onTimeOut();
                }
            }
        };
        UcLoginStatisticsUtils.sendLoginPageEvent("jmdl", "", "initialize");
        // Registered before any attempt, so mUnionCallback forwards results to this wrapper.
        setUnionCallback(resultCallBack);
        List<UnionAccountModel> unionAccountModelList = SessionHelper.getAccountList(context, false, "jmdl");
        if (unionAccountModelList != null && unionAccountModelList.size() > 0) {
            // Start is reported once, before the first attempt.
            resultCallBack.onLoginInBackgroundStart();
            for (UnionAccountModel unionAccountModel : unionAccountModelList) {
                // Stops at the first package for which AccountHelper returns true. If every call
                // returns false, nothing more is reported from this method.
                if (AccountHelper.loginInBackground(context, unionAccountModel.getPackageName(), resultCallBack)) {
                    break;
                }
            }
        } else {
            resultCallBack.onError();
        }
    }

    /**
     * 启动授权页
     */
    public void startAuthorizationActivity(Context context, String beanName, IUnionCallback unionCallback) {
        // With union login off, onError is reported at once and nothing starts.
        if (!isEnableUnionLogin()) {
            if (unionCallback != null) {
                unionCallback.onError();
            }
            return;
        }
        // A null callback keeps the current listeners; a non-null one replaces all of them.
        if (unionCallback != null) {
            setUnionCallback(unionCallback);
        }
        AuthorizationHelper.startAuthorization(context, beanName);
    }

    /**
     * 启动授权页
     */
    public boolean startAuthorizationSelectAccountActivity(Context context) {
        // Returns true only when union login is on and at least one account is listed. The list is
        // read with the application context, while the picker starts from the context passed in.
        if (!isEnableUnionLogin()) {
            return false;
        }
        UcLoginStatisticsUtils.sendLoginPageEvent("sqdl", "", "initialize");
        List<UnionAccountModel> list = SessionHelper.getAccountList(getContext(), true, "sqdl");
        if (list == null || list.isEmpty()) {
            return false;
        }
        AuthorizationHelper.startSelectAccount(context);
        return true;
    }

    /**
     * Builds the model with an empty last field, serialises it to JSON and AES-encrypts it.
     * deepLinkParamDecrypt reverses these steps.
     */
    public String deepLinkParamEncrypt(String packageName, String qid, String token, String tokenSign) {
        UnionLoginModel unionLoginModel = UnionLoginModel.buildUnionLoginModel(packageName, qid, token, tokenSign, "");
        String unionLoginModelStr = UnionLoginModel.parseObject2Json(unionLoginModel);
        return AesEncrypter.encrypt(unionLoginModelStr);
    }

    public UnionLoginModel deepLinkParamDecrypt(String deepLinkParamJson) {
        String data = AesEncrypter.decrypt(deepLinkParamJson);
        return UnionLoginModel.parseJson2Object(data);
    }

    public String AesEncrypt(String param) {
        return AesEncrypter.encrypt(param);
    }

    public String AesDecrypt(String param) {
        return AesEncrypter.decrypt(param);
    }

    /**
     * The callback goes straight to UserCenterHelper and is not added to callbackReferences.
     */
    public void unionLogin(String packageName, String token, String tokenSin, IUnionCallback unionCallback) {
        UserCenterHelper.loginByVersion(getContext(), packageName, token, tokenSin, unionCallback, false);
    }

    public boolean isEnableUnionLogin() {
        return UserCenterConfig.isUnionLoginEnable();
    }

    /**
     * The fan-out dispatcher. It stays null until initUnionLogin runs.
     */
    public IUnionCallback getUnionCallback() {
        return mUnionCallback;
    }

    /**
     * Clears then adds, so exactly one listener remains. That listener may be null, since null
     * entries are skipped at dispatch.
     */
    private void setUnionCallback(IUnionCallback unionCallback) {
        callbackReferences.clear();
        callbackReferences.add(unionCallback);
    }

    /**
     * Appends without checking for duplicates, so a listener added twice receives each event
     * twice.
     */
    public void addUnionCallback(IUnionCallback unionCallback) {
        callbackReferences.add(unionCallback);
    }

    public ILoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    /**
     * Drops the callbacks set through the simple setters. mLoginCallBack, mUserInfoChangedCallback
     * and the union listeners are left in place.
     */
    public void clear() {
        signinCallback = null;
        updateCallback = null;
        mChangePasswordCallback = null;
        uploadAvatorCallback = null;
        lmNoLoginToSeeCallback = null;
        pressBackTwiceCallback = null;
        registerCallback = null;
        autoLoginCallback = null;
        qqLoginCallback = null;
    }

    public UcDefaultConfig.UiOption getUiOption() {
        // Builds a fresh default on each call when init never parsed a config.
        if (mUiOption == null) {
            return UcDefaultConfig.UiOption.createDefault();
        }
        return mUiOption;
    }

    public void setUcEventListener(UcEventListener listener) {
        UserCenter2345Manager.getInstance().setUcEventListener(listener);
    }

    public void hideLoginDialog() {
        ActivityRegistry.getInstance().hideLoginDialog();
    }

    public boolean isCurrentLoginPage(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            // Compares exact classes, so subclasses of these pages do not count as login pages.
            if (activity.getClass() == UCLoginActivity.class ||
                    activity.getClass() == UCThirdBindPhoneActivity.class ||
                    activity.getClass() == UnionAccountActivity.class ||
                    activity.getClass() == PwdGetByLocalActivity.class ||
                    activity.getClass() == LoginVerifyCodeActivity.class ||
                    activity.getClass() == UnionClientReciveActivity.class ||
                    activity.getClass() == AliPhoneNumberAuthActivity.class) { // 阿里一键登录页面
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void removeUnionCallBack(IUnionCallback unionCallback) {
        // Removes one occurrence of the listener, matched with equals.
        if (callbackReferences != null) {
            callbackReferences.remove(unionCallback);
        }
    }

    public void enterNextLoginPage() {
        ActivityRegistry.getInstance().enterNextLoginPage();
    }

    public void setUserProtocolStatus(boolean isAgree) {
        ProtocolPreferences.setProtocolStatus(isAgree);
    }

    public void onBusinessLoginResult(boolean isPtdl, boolean isSuccess) {
        String value;
        if (isSuccess) {
            value = "success";
        } else {
            value = "failed";
        }
        // The all-pages event is always sent. The page-specific event is sent only when isPtdl is
        // false. Both carry success or failed.
        UcLoginStatisticsUtils.sendLoginPageEvent("ywdl", "all", value);
        if (!isPtdl) {
            UcLoginStatisticsUtils.sendLoginPageEvent("ywdl", "ym", value);
        }
    }

    public void setImageLoaderListener(ImageLoaderListener imageLoaderListener) {
        UserCenter2345Library.getInstance().addImageLoaderListener(imageLoaderListener);
    }

    public void toModifyNicknameActivity() {
        if (ContextUtils.checkContext(context)) {
            UcPageHelper.toModifyNickname(context);
        } else {
            UcLog.e("请先进行初始化!");
        }
    }

    /**
     * 在主线程回调
     */
    public void initResultOnMain(int code, String message) {
        // mInitCallBack is read when the posted task runs, not when it is posted.
        mHandler.post(() -> {
            if (mInitCallBack != null) {
                mInitCallBack.initResult(code, message);
            }
        });
    }

    public void getNickname(GetNicknameCallback callback) {
        // Reads the field context directly. A non-empty cached nickname is returned synchronously;
        // otherwise the request goes through UcPageHelper, which receives the callback even when
        // it is null.
        String cacheNickname = DataUtil.getString(context, "nickname_cache");
        if (TextUtils.isEmpty(cacheNickname)) {
            UcPageHelper.requestNickname(callback);
        } else {
            if (callback != null) {
                callback.getNicknameResult(cacheNickname);
            }
        }
    }

}
