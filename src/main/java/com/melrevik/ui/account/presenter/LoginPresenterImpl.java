/*
 * Runs the two login flows on top of LoginInteractorImpl and applies their outcome across the app.
 * getUserInfo handles an explicit login or registration. On success it stores the profile, marks
 * the user logged in, resets tasks, posts a SignInResultEvent, reports statistics and closes the
 * login screen; on failure it marks the user logged out. getUserInfoByAuto is the silent variant:
 * it posts an AutoSignInResultEvent and shows no toasts. In both flows a null UserInfo is routed
 * into onError, so it is handled like a network failure.
 */
package com.melrevik.ui.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.UserInfo;
import com.melrevik.ui.account.model.event.AutoSignInResultEvent;
import com.melrevik.ui.account.model.event.SignInResultEvent;
import com.melrevik.ui.mygame.GameUsageUtils;
import com.melrevik.ui.usercenter.view.activity.PointMallActivity;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.di.components.ApplicationComponent;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.app.cache.NewsSdkManager;
import com.app.cache.UnReadNewsManager;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;
import com.zendevan.UserCenterSDK;
import com.zendevan.library1.model.User;
import com.we.config.BusinessConfig;
import com.we.model.InteractiveModel;
import com.we.model.InteractiveParams;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class LoginPresenterImpl implements LoginPresenter {

    /**
     * Each call builds a new presenter; the class holds no fields, so instances share no state.
     */
    public static LoginPresenter create() {
        return new LoginPresenterImpl();
    }

    /**
     * showToast decides whether the user sees success or error toasts, and its inverse is passed
     * as the first argument to updateLoginState.
     */
    @Override
    public void getUserInfo(final String signCookie, User user, final int
            userType, final boolean showToast) {
        new LoginInteractorImpl().loginByCookie(signCookie, user, userType, new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (showToast) {
                    ToastUtil.show(ActivityLifecycleManager.getContext().getString(R.string.neterror));
                }
                // A failed login always writes "0" to the login flag, even if an earlier session
                // had stored "1".
                saveLoginStatus(false, ActivityLifecycleManager.getContext());
                UserCenterSDK.getInstance().finishLoginActivity();
                // With showToast false, as in a silent login, this passes true first and false for
                // the login result.
                AccountManager2.create().updateLoginState(!showToast, false);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                handleUserInfo(userInfo);
            }

            public void handleUserInfo(UserInfo userInfo) {
                // Calling onError directly here reuses the failure path, so a missing profile
                // resets the login flag and closes the login screen like a network error.
                if (userInfo == null) {
                    onError(new WebServiceConnectionException());
                    return;
                }
                if (showToast) {
                    // userType 2 is the registration case and gets the register message; every
                    // other type gets the login message.
                    if (2 == userType) {
                        ToastUtil.show(ActivityLifecycleManager.getContext().getString
                                (R.string.register_success));
                    } else {
                        ToastUtil.show(ActivityLifecycleManager.getContext().getString
                                (R.string.login_success));
                    }
                }
                // Must run before saveUserInfo, which writes this field to preference key 12.
                userInfo.signcookie = signCookie;
                saveUserInfo(userInfo);
                // The login flag is set only after the profile fields are saved.
                saveLoginStatus(true, ActivityLifecycleManager.getContext());
                ApplicationComponent appComponent = MarketApplicationLike.getInstance().getAppComponent();
                if (null != appComponent) {
                    appComponent.taskManager().loginSuccess();
                }
                XingQiuTaskManager.getInstance().reset();
                SignInResultEvent event = new SignInResultEvent();
                event.success = true;
                event.userType = userType;
                // The pending flag is cleared once consumed, so only the first login after it was
                // set carries keyFrom 10 and the lucky-money statistic.
                if (AccountManager2.create().luckyMoneyPending) {
                    event.keyFrom = 10;
                    AccountManager2.create().luckyMoneyPending = false;
                    StatisticReporter.reportEvent("xq_luckymoney_login_success");
                }
                EventBus.getDefault().post(event);

                PointMallActivity.reloadPending = true;
                // Only types 6 and 5 report a channel-specific success event; other types report
                // none.
                if(6==userType){
                    StatisticReporter.reportEvent("usercenter_mobilelogin_success");
                }else if(5==userType){
                    StatisticReporter.reportEvent("usercenter_wechatlogin_success");
                }
                IWlbClient wlbClient = WlbStatistic.getAppClient(ActivityLifecycleManager.getContext());
                // 设置 Passid
                if (wlbClient != null) {
                    wlbClient.setPassId(userInfo.passId);
                }
                // Phone and login-done notifications go to AccountManager2 before the login screen
                // is closed and the login state is updated.
                AccountManager2.create().setPhone(userInfo.phone);
                AccountManager2.create().onLoginDone();
                UserCenterSDK.getInstance().finishLoginActivity();
                AccountManager2.create().updateLoginState(!showToast, true);
                GameUsageUtils.startUsageUpdate(false, true);
                UnReadNewsManager.resetAndSchedule();
            }
        });
    }

    /**
     * On failure the cookie is still stored under key 12, but the login flag is not touched.
     */
    @Override
    public void getUserInfoByAuto(final String signCookie) {
        new LoginInteractorImpl().loginByAuto(signCookie, new Subscriber<UserInfo>() {

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                AccountPrefs accountPrefs = new AccountPrefs();
                // The cookie is kept even though the request failed, so it stays available after
                // this error.
                accountPrefs.save(12, signCookie, ActivityLifecycleManager
                        .getContext());
                AutoSignInResultEvent event = new AutoSignInResultEvent();
                event.success = false;
                EventBus.getDefault().post(event);

                // Unlike getUserInfo, the first argument is fixed at false in both outcomes.
                AccountManager2.create().updateLoginState(false, false);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                handleUserInfo(userInfo);
            }

            public void handleUserInfo(UserInfo userInfo) {
                if (userInfo == null) {
                    onError(new WebServiceConnectionException());
                    return;
                }
                // As in getUserInfo, the cookie must be set before saving so that key 12 receives
                // it.
                userInfo.signcookie = signCookie;
                saveUserInfo(userInfo);
                saveLoginStatus(true, ActivityLifecycleManager.getContext());
                AutoSignInResultEvent event = new AutoSignInResultEvent();
                event.success = true;
                EventBus.getDefault().post(event);
                IWlbClient wlbClient = WlbStatistic.getAppClient(ActivityLifecycleManager
                        .getContext());
                // 设置 Passid
                if (wlbClient != null) {
                    wlbClient.setPassId(userInfo.passId);
                }
                AccountManager2.create().setPhone(userInfo.phone);
                XingQiuTaskManager.getInstance().reset();

                AccountManager2.create().updateLoginState(false, true);
            }
        });
    }

    /**
     * Wipes the stored account values and rewrites them from userInfo under fixed integer keys,
     * then runs phone-dependent SDK setup.
     */
    private void saveUserInfo(UserInfo userInfo) {
        // An empty profile leaves stored preferences untouched, including the values that clear
        // would otherwise remove.
        if (EmptyChecker.isEmpty(userInfo)) return;

        AccountPrefs accountPrefs = new AccountPrefs();
        Context context = ActivityLifecycleManager.getContext();
        // Clearing first means any key not rewritten below is left empty rather than holding a
        // previous account's value.
        accountPrefs.clear(context);
        accountPrefs.save(1, userInfo.uName, context);
        accountPrefs.save(2, userInfo.uId, context);
        accountPrefs.save(5, userInfo.passId, context);
        // The avatar is written only when Account reports key 6 as empty.
        if (TextUtils.isEmpty(Account.getExistedInstance().getUserInfo(6, ActivityLifecycleManager.getContext()))) {
            accountPrefs.save(6, userInfo.avatarURL, context);
        }
        accountPrefs.save(7, userInfo.regType, context);
        accountPrefs.save(10, userInfo.jifen + "", context);
        accountPrefs.save(11, userInfo.signFinish + "", context);
        accountPrefs.save(12, userInfo.signcookie, context);
        accountPrefs.save(14, userInfo.zsNickName, context);
        accountPrefs.savePhone(userInfo.phone, context);
        // The news, business, game-zone and interactive setup below runs only when Account reports
        // a phone, after savePhone above.
        if (Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())) {
            NewsSdkManager.login(SystemUtils.maskAccount(userInfo.phone), userInfo.passId);
            BusinessConfig.setPassId(userInfo.passId);
            GameZoneSdk.reloadGame();
            // If the SDK is already up, the pass id is pushed now with code 200; otherwise
            // interactive mode is only enabled, to be applied when the SDK initialises.
            if(AppInitializer.isSdkInitialized()) {
                InteractiveParams params = new InteractiveParams();
                params.setCode(200);
                params.setPassId(userInfo.passId);
                InteractiveModel.setInteractiveInfo(params);
            } else {
                AppInitializer.setInteractiveEnabled(true);
            }
        }
        XingqiuUtil.updateCasherTab(userInfo.casherTabUserStatus);
    }

    /**
     * Writes the login flag as text under key 9: "1" for logged in, "0" otherwise.
     */
    protected void saveLoginStatus(boolean isLogin, Context context) {
        AccountPrefs accountPrefs = new AccountPrefs();
        accountPrefs.save(9, isLogin ? "1" : "0", context);
    }
}
