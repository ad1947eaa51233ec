/*
 * Sets up the game SDK once from an Application. It initialises GameZoneSdk with the app id, then
 * registers callbacks: login state and user data read from Account, Gson-based JSON conversion,
 * device identifiers, the app and hot-patch version, the download directory and an installer. Init
 * runs before any callback is set, and a null Application stops everything before init.
 */
package com.app.cache;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadPathUtils;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.util.InstallUtils;
import com.melrevik.util.Profile;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.AppVersionInfo;
import com.galdetix.gamezonesdk.bean.DeviceInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.install.Installer;
import com.galdetix.gamezonesdk.game.json.JSONProcessor;
import com.galdetix.magician.loader.api.MagicianCompat;

import java.io.File;

/**
 * SDK初始化
 */

public class GameSdkInitializer {

    /**
     * App id passed to GameZoneSdk.init.
     */
    private static final String SDK_KEY = "YOUR_GAME_SDK_APP_ID";

    public static void initSdk(Application application) {
        // With no Application, neither init nor any callback is registered.
        if (application == null) {
            return;
        }
        //初始化游戏盒子SDK
        GameZoneSdk.init(false, SDK_KEY, application);
        //设置用户登录信息回调接口对象
        GameZoneSdk.setLoginCallback(new LoginCallback() {
            @Override
            public boolean isLogin() {
                // The user counts as logged in only when a local account exists and it has a
                // phone; an account without a phone reports false.
                boolean logined = Account.getExistedInstance().isLocalExisted()
                        && Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext());
                return logined;
            }

            @Override
            public void gotoLogin(Context context) {
                AccountManager2.getInstance().showLogin();
            }

            @Override
            public LoginInfo getLoginInfo() {
                LoginInfo loginInfo = new LoginInfo();
                // The cookie is the only login field filled from the account; token and invite
                // code are always empty strings.
                String cookieUserId = Account.getExistedInstance().getUserInfo(12, ActivityLifecycleManager.getContext());
                loginInfo.setCookie(cookieUserId);

                loginInfo.setToken("");
                String inviteCode = "";
                loginInfo.setInviteCode(inviteCode);
                return loginInfo;
            }

            @Override
            public PublicUserInfo getPublicUserInfo() {
                PublicUserInfo userInfo = new PublicUserInfo();
                // Each public field is a separate getUserInfo lookup, using the context held by
                // ActivityLifecycleManager.
                String passId = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
                userInfo.setPassId(passId);
                String nickname = Account.getExistedInstance().getUserInfo(1, ActivityLifecycleManager.getContext());
                userInfo.setNick(nickname);
                String profilePhoto = Account.getExistedInstance().getUserInfo(6, ActivityLifecycleManager.getContext());
                userInfo.setProfilePhoto(profilePhoto);
                return userInfo;
            }
        });

        //设置JSON处理实现类对象,这里是gson实现
        GameZoneSdk.setJsonProcessor(new JSONProcessor() {
            @Override
            public String toJSONString(Object o) {
                // A new Gson is created on every call, so no converter state is shared between
                // calls.
                return new Gson().toJson(o);
            }

            @Override
            public <T> T toObject(String s, Class<T> aClass) {
                // Any parse exception is swallowed and null is returned, so malformed JSON reaches
                // the SDK as null rather than as an error.
                T object = null;
                try {
                    object = new Gson().fromJson(s, aClass);
                } catch (Exception e) {
                }
                return object;
            }
        });

        //设置设备信息监听
        GameSDKConfig.setDeviceCallback(new DeviceInfoCallback() {
            @Override
            public DeviceInfo getDeviceInfo() {
                // Built anew on each request, so the SDK gets the current uuid, uid and channel
                // each time it asks.
                DeviceInfo info = new DeviceInfo.Builder()
                        .setUUID(DeviceInfo2.getUuid())
                        .setUID(DeviceInfo2.getUid())
                        .setChannel(ChannelHelper.getChannel())
                        .build();
                return info;
            }
        });

        //应用版本信息
        AppVersionInfo appVersionInfo = new AppVersionInfo();
        // The version name is a fixed literal, while the version code comes from Profile and the
        // patch code is turned into a string.
        appVersionInfo.setVersionName("8.4");
        appVersionInfo.setVersionCode(Profile.VERSION_CODE);
        appVersionInfo.setPatchVersionCode(String.valueOf(MagicianCompat.getHotPatchVersionCode()));
        appVersionInfo.setPatchVersionName(MagicianCompat.getHotPatchVersionName());
        GameSDKConfig.setAppVersionInfo(appVersionInfo);

        //下载缓存目录，SDK下载和安装包使用该目录
        GameSDKConfig.setDownloadDir(getDownloadDir());
        //设置游戏静默安装接口对象
        GameSDKConfig.setInstaller(new Installer() {
            @Override
            public void install(String apkPath) {
                // Installation uses the context from ActivityLifecycleManager, not the Application
                // passed to initSdk.
                InstallUtils.install(ActivityLifecycleManager.getContext(), apkPath);
            }
        });
    }

    private static String getDownloadDir() {
        String downloadDir = "";
        File dir = DownloadPathUtils.getDownloadDir();
        if (dir != null) {
            downloadDir = dir.getAbsolutePath();
        }
        return downloadDir;
    }
}
