/*
 * Runs the user-center login flows as chains of asynchronous requests built by
 * UserCenter2345Manager, each handled in an anonymous callback. In the union login chain,
 * loginByVersion starts requestFToken, which saves default login flags and passes the token to
 * unionLogin. unionLogin decrypts the returned data and hands it to fetchUserInfo, which reports
 * the cookie and user to IUnionCallback. Every failure in that chain reaches the caller only as a
 * bare onError(). Separately, fetchLoginConfig2 refreshes the stored cloud login config,
 * loginFastVerify2 and requestUserInfo do token-based quick login with numeric failure codes, and
 * updateUnionAccountInfo pushes refreshed account data into UserCenterSDK.
 */
package com.dalrevex.login;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.callback.IUnionCallback;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginCloudConfigEntity;
import com.zendevan.library1.model.LoginDataModel;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.callback.ResponseLoginCallBack;
import com.zendevan.library1.network.callback.ThirdPartLoginResultCallback;
import com.zendevan.library1.network.callback.UserCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.AesEncrypter;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.JsonUtils;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcLog;

import okhttp3.Request;

import org.json.JSONObject;

public class UserCenterHelper {
    /**
     * 登录入口
     */
    public static void loginByVersion(final Context context,final String loginName, final String password, final String u, final IUnionCallback unionCallback, final boolean quickRecommend) {
        // The package version code is the only app identity this entry point supplies. An empty
        // string stops the login before any request is built.
        String versionCode = String.valueOf(PackageUtils.getVersionCode(context));
        if (TextUtils.isEmpty(versionCode)) {
            unionCallback.onError();
            return;
        }
        // The same version string is passed twice, as both productId and version. The configured
        // UserCenterConfig.MID is used as mid.
        requestFToken(context,UserCenterConfig.MID, versionCode, versionCode, loginName, password, u, unionCallback, quickRecommend);
    }

    /**
     * First step of the union login: requests the ftoken. On success it continues to unionLogin
     * with the token, the mid and the server's Set-Cookie value, while the credentials, u and
     * quickRecommend pass through unchanged.
     */
    public static void requestFToken(final Context context,String mid, String productId, String version, final String loginName,
                                     final String password, final String u, final IUnionCallback unionCallback, final boolean quickRecommend) {
        // A null request means the manager could not build the call. That is reported as failure
        // at once, without any network traffic.
        UserCenterRequest userCenterRequest = UserCenter2345Manager.getInstance().fetchFToken(mid, productId, version);
        if (userCenterRequest == null) {
            if (unionCallback != null) {
                unionCallback.onError();
            }
            return;
        }
        // execute is asynchronous, so this method returns before any of the callbacks below run.
        // The outcome reaches unionCallback later.
        userCenterRequest.execute(new Response2345Callback() {
            @Override
            public void onBeforeRequest(Request request) {
                super.onBeforeRequest(request);
            }

            @Override
            public void onResponse(Response2345 response) {
                handleResponse(response);
            }

            // Parses response.data as JSON. With org.json, optString returns "" and optInt returns
            // 0 for missing keys, so any absent flag is saved as 0.
            public void handleResponse(Response2345 response) {
                super.onResponse(response);
                if (response == null) {
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                    return;
                }
                // Set_Cookie from the token response is forwarded to unionLogin as its cookie
                // argument. That is how the session started by this request is carried into the
                // login request.
                String Set_Cookie = response.Set_Cookie;
                if (!TextUtils.isEmpty(response.data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.data);
                        String ftoken = jsonObject.optString("flToken");
                        int isShowAuthCode = jsonObject.optInt("showCaptcha");
                        int openCMLogin = jsonObject.optInt("openCMLogin");
                        int openWXLogin = jsonObject.optInt("openWXLogin");
                        int openQQLogin = jsonObject.optInt("openQQLogin");
                        int openUnionLogin = jsonObject.optInt("openUnionLogin");
                        int kv = jsonObject.optInt("kv");
                        // The flags are saved before the token is checked, so a response with
                        // flags but no flToken still updates the stored defaults.
                        UserCenterConfig.saveAppDefaultConfig(context, isShowAuthCode, openCMLogin, openWXLogin, openQQLogin, kv, openUnionLogin);
                        if (!TextUtils.isEmpty(ftoken)) {
                            // unionLogin runs inside the try block. Any exception thrown while it
                            // builds or starts its request is therefore caught below and reported
                            // as an ftoken failure.
                            unionLogin(ftoken, mid, loginName, Set_Cookie, password, u, unionCallback, quickRecommend);
                        } else {
                            //联合登录Ftoken数据不正确
                            onError(new NullPointerException("服务器返回的Ftoken数据不正确"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A JSON parse error, a save error or the empty-token case all end in this
                        // callback's own onError. That sends the unavailable event and then
                        // notifies unionCallback.
                        onError(e);
                    }
                } else {
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                }
            }

            @Override
            public void onResultFailed(Response2345 response2345) {
                handleResultFailed(response2345);
            }

            public void handleResultFailed(Response2345 response2345) {
                // A result the request layer classes as failed is reported with no detail. The
                // response content is not inspected.
                super.onResultFailed(response2345);
                if (unionCallback != null) {
                    unionCallback.onError();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // The event category depends on the login mode: "jmdl" when quickRecommend is
                // true, otherwise "sqdl". "faction" marks the token step, so failures can be told
                // apart from the "login" step below.
                UcLoginStatisticsUtils.sendLoginPageEvent(quickRecommend?"jmdl":"sqdl" ,"faction", "unavailable");
                if (unionCallback != null) {
                    unionCallback.onError();
                }
            }
        });
    }

    /**
     * Second step: exchanges the token, mid, cookie, login name and password for encrypted login
     * data. quickLogin here carries the same flag as quickRecommend earlier.
     */
    public static void unionLogin(String flToken, String mid, final String loginName, final String cookie,
                                  final String password, final String u, final IUnionCallback unionCallback, final boolean quickLogin) {
        UserCenterRequest userCenterRequest = UserCenter2345Manager.getInstance().unionlogin(flToken, mid, loginName, cookie, password);
        if (userCenterRequest == null) {
            if (unionCallback != null) {
                unionCallback.onError();
            }
            return;
        }
        userCenterRequest.execute(new ResponseLoginCallBack() {
            @Override
            public void onResponse(LoginDataModel loginDataModel) {
                handleLoginResponse(loginDataModel);
            }

            public void handleLoginResponse(LoginDataModel loginDataModel) {
                super.onResponse(loginDataModel);
                if (loginDataModel == null) {
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                    return;
                }
                // Code 500 is checked even on the response path. It triggers
                // SessionHelper.handleServerError with u, the only place u is used in the chain,
                // before failure is reported.
                if (loginDataModel.code == 500) {
                    SessionHelper.handleServerError(u);
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                    return;
                }
                // Empty data can't be decrypted, so it fails here without calling the decrypter.
                if (TextUtils.isEmpty(loginDataModel.data)) {
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                    return;
                }
                // The login data arrives AES-encrypted, and the decrypted text becomes the session
                // value for the user lookup. An empty result is routed to onError, so it is
                // counted as a "login" step unavailable event.
                String decrypt = AesEncrypter.decrypt(loginDataModel.data);
                if (TextUtils.isEmpty(decrypt)) {
                    onError(new NullPointerException("服务器返回的cookie数据不正确"));
                } else {
                    // Union logins are stamped with user type 1, unlike fast-verify logins, which
                    // pass the server's loginType.
                    fetchUserInfo(decrypt, unionCallback, quickLogin, 1);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Same event as in requestFToken, but tagged with the "login" step.
                UcLoginStatisticsUtils.sendLoginPageEvent(quickLogin?"jmdl":"sqdl" ,"login", "unavailable");
                if (unionCallback != null) {
                    unionCallback.onError();
                }
            }

            @Override
            public void onResultFailed(LoginDataModel loginDataModel) {
                handleLoginFailed(loginDataModel);
            }

            public void handleLoginFailed(LoginDataModel loginDataModel) {
                super.onResultFailed(loginDataModel);
                // A failed result with code 500 gets the same SessionHelper handling as a 500 on
                // the response path. Both branches end in onError(); they differ only in that
                // extra call.
                if (loginDataModel != null && loginDataModel.code == 500) {
                    SessionHelper.handleServerError(u);
                    if (unionCallback != null) {
                        unionCallback.onError();
                    }
                    return;
                }
                if (unionCallback != null) {
                    unionCallback.onError();
                }
            }
        });
    }

    /**
     * Final union step: fetches the user for the decrypted session value. On success it reports
     * that session string and the user to unionCallback.
     */
    public static void fetchUserInfo(String decrypt,IUnionCallback unionCallback,boolean quickRecommend,int userType) {
        // The decrypted value is sent as a cookie named I. For example, decrypt "abc" gives the
        // cookie "I=abc", which is both sent to userInfo and handed to onSuccess.
        final String cookie = "I=" + decrypt;
        UserCenterRequest userCenterRequest = UserCenter2345Manager.getInstance().userInfo(cookie);
        if (userCenterRequest == null) {
            if (unionCallback != null) {
                unionCallback.onError();
            }
            return;
        }
        userCenterRequest.execute(new UserCallback() {
            @Override
            public void onResponse(User user) {
                handleUserResponse(user);
            }

            public void handleUserResponse(User user) {
                super.onResponse(user);
                if (user != null) {
                    // The user type is stored on the user object before it reaches the caller, so
                    // the caller can tell how the login happened.
                    user.setUserType(userType);
                    if (unionCallback != null) {
                        unionCallback.onSuccess(cookie, user);
                        // The quick-login success event is sent after onSuccess, only when
                        // quickRecommend is true and a callback is present.
                        if(quickRecommend) {
                            UcLoginStatisticsUtils.sendLoginPageEvent("jmdl", "", "success");
                        }
                    }
                } else {
                    //获取用户信息错误
                    onError(new NullPointerException("服务器返回的用户数据不正确"));
                }
            }

            @Override
            public void onResultFailed(User user) {
                handleUserFailed(user);
            }

            // A failed user lookup gives no detail to unionCallback.
            public void handleUserFailed(User user) {
                super.onResultFailed(user);
                if (unionCallback != null) {
                    unionCallback.onError();
                }
            }

            @Override
            public void onError(Exception e) {
                // Unlike the earlier steps, this onError sends no statistics event.
                super.onError(e);
                if (unionCallback != null) {
                    unionCallback.onError();
                }
            }
        });
    }

    /**
     * 获取配置
     */
    public static void fetchLoginConfig2(final Context context, String mid) {
        // Has no caller callback. Every outcome is visible only through logs, the "qqpz" events
        // and the values saved in UserCenterConfig.
        if (context == null) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().fetchLoginConfig(mid, UserCenterConfig.PACKAGE_NAME);
        if (request == null) {
            return;
        }
        UcLog.i("fetch login config");
        // The "request" event is sent before execute. Each later path sends "success" or "failed",
        // except a null model or code 200 with empty data, which send nothing more.
        UcLoginStatisticsUtils.sendLoginPageEvent("qqpz","" , "request");
        request.execute(new ResponseLoginCallBack() {
            @Override
            public void onResponse(LoginDataModel loginDataModel) {
                handleConfigResponse(loginDataModel);
            }

            public void handleConfigResponse(LoginDataModel loginDataModel) {
                super.onResponse(loginDataModel);
                if (loginDataModel == null) {
                    return;
                }
                // Only code 200 counts as success. Any other code is logged and reported as failed
                // without touching the stored config.
                if (loginDataModel.code == 200) {
                    UcLog.i("fetch login config success");
                    if (!TextUtils.isEmpty(loginDataModel.data)) {
                        try {
                            LoginCloudConfigEntity loginCloudConfigEntity = JsonUtils.toObj(loginDataModel.data, LoginCloudConfigEntity.class);
                            // The local save time is stored in seconds, so 1700000000123 ms
                            // becomes 1700000000.
                            loginCloudConfigEntity.setLocalSaveTimeStamp(System.currentTimeMillis()/1000L);
                            // The fetched entity, now carrying the timestamp, is serialized back
                            // to JSON and saved as a whole.
                            UserCenterConfig.saveLoginConfig(context, JsonUtils.toJson(loginCloudConfigEntity));
                            // Runs only when a fast-verify error flag is already set and the
                            // fetched config asks for shanyan. The entry stored under
                            // "loginConfig" is read back, and if it does not need shanyan, both
                            // the in-memory flag and the "initSyError" preference are cleared.
                            if(UserCenterConfig.fastVerifyError && loginCloudConfigEntity.isNeedShanyan()){
                                LoginCloudConfigEntity localLoginCloudEntity = JsonUtils.toObj(DataUtil.getString(context, "loginConfig"),LoginCloudConfigEntity.class);
                                if(localLoginCloudEntity != null && !localLoginCloudEntity.isNeedShanyan()){
                                    UserCenterConfig.fastVerifyError = false;
                                    DataUtil.setBooleanToSharedPre(context,"initSyError",false);
                                }
                            }
                            UcLog.i("fetch login config save result : " + loginCloudConfigEntity.toString());
                            // The union login config field is stored only after decryption. An
                            // exception from decrypt or from the save falls into the catch block
                            // like a parse error.
                            String decrypt = AesEncrypter.decrypt(loginCloudConfigEntity.getUnionLoginConfig());
                            UserCenterConfig.saveUnionLoginConfig(context, decrypt);
                            UcLoginStatisticsUtils.sendLoginPageEvent("qqpz","" , "success");
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            // Parse, save and decrypt errors are sent through this callback's
                            // onError, which logs the message and sends a failed event.
                            onError(exception);
                            UcLoginStatisticsUtils.sendLoginPageEvent("qqpz","" , "failed");
                        }
                    }
                } else {
                    UcLog.i("fetch login config error code : " + loginDataModel.code);
                    UcLoginStatisticsUtils.sendLoginPageEvent("qqpz","" , "failed");
                }
            }

            @Override
            public void onError(Exception exception) {
                // Logs and reports first, then lets the base class handle the exception.
                UcLog.i("fetch login config error ： " + exception.getMessage());
                exception.printStackTrace();
                UcLoginStatisticsUtils.sendLoginPageEvent("qqpz","" , "failed");
                super.onError(exception);
            }
        });
    }

    /**
     * 使用闪验token快速验证登录
     */
    public static void loginFastVerify2(String token,final UserInfoRequestCallBack userInfoRequestCallBack){
        // Each failure sends the caller a fixed code: 403 for an empty token, 406 for no network,
        // 404 when no request could be built, and 405 for a null response or a request error. A
        // failed result uses the server's own code and message when present.
        if(TextUtils.isEmpty(token)){
            if(userInfoRequestCallBack != null){
                userInfoRequestCallBack.onFail(403,"数据解析异常，请稍后重试!");
            }
            return;
        }
        // Checks connectivity through the SDK's global context, not a caller-supplied one, so this
        // method needs UserCenterSDK to be set up first.
        if(!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())){
            if(userInfoRequestCallBack != null){
                userInfoRequestCallBack.onFail(406,"网络出错，请稍后再试");
            }
            return;
        }
        // The token is sent with the channel name "shanyan".
        UserCenterRequest userCenterRequest = UserCenter2345Manager.getInstance().loginFastVerify("shanyan", token);
        if(userCenterRequest == null){
            if(userInfoRequestCallBack != null){
                userInfoRequestCallBack.onFail(404,"网络请求异常，请稍后重试!");
            }
            return;
        }
        userCenterRequest.execute(new ThirdPartLoginResultCallback() {
            @Override
            public void onResponse(LoginModelV2 loginModel) {
                handleVerifyResponse(loginModel);
            }

            public void handleVerifyResponse(LoginModelV2 loginModel) {
                if(loginModel != null){
                    // A non-empty cookie is the only success signal. Otherwise the server's code
                    // and msg go to onFail as they are.
                    if (!TextUtils.isEmpty(loginModel.cookie)) {
                        UcLog.i("fast verify onResponse----> " + loginModel.toString());
                        // loginType 1 is counted as an ordinary login and 2 as a new registration,
                        // each under two event categories. Any other type sends no event but still
                        // goes on to fetch user info.
                        if(loginModel.loginType == 1) {//普通类型用户
                            UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl","","ptdl");
                            UcLoginStatisticsUtils.sendLoginPageEvent("alilogin","","ptdl");
                        }else if(loginModel.loginType == 2){//用户中心新用户
                            UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl","","zcdl");
                            UcLoginStatisticsUtils.sendLoginPageEvent("alilogin","","zcdl");
                        }
                        // loginType is passed on as the user type, so the final User says whether
                        // the account existed or was just created.
                        requestUserInfo(loginModel.cookie, userInfoRequestCallBack,loginModel.loginType);
                    } else {
                        if(userInfoRequestCallBack != null){
                            userInfoRequestCallBack.onFail(loginModel.code,loginModel.msg);
                        }
                    }
                }else{
                    if(userInfoRequestCallBack != null){
                        userInfoRequestCallBack.onFail(405,"网络请求响应异常，请稍后重试!");
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                UcLog.i("fast verify onError----> " + (e == null ? "" : e.getMessage()));
                UcLoginStatisticsUtils.sendLoginPageEvent("alilogin","usercenter","unavailable");
                if(userInfoRequestCallBack != null){
                    userInfoRequestCallBack.onFail(405,"网络请求响应异常，请稍后重试!");
                }
            }

            @Override
            public void onResultFailed(LoginModelV2 loginModel) {
                // A null model defaults to code 405 and the generic message. Otherwise the model's
                // own code and msg are used as received.
                UcLog.i("fast verify onResultFailed----> " + (loginModel == null ? "" : loginModel.toString()));
                if(userInfoRequestCallBack != null){
                    int code =405;
                    String msg = "网络请求响应异常，请稍后重试!";
                    if(loginModel != null){
                        code = loginModel.code;
                        msg = loginModel.msg;
                    }
                    userInfoRequestCallBack.onFail(code,msg);
                }
            }
        });
    }

    /**
     * 获取用户信息
     * @param cookie
     * @param userInfoRequestCallBack
     * @param userType 用户类型
     */
    public static void requestUserInfo(final String cookie,final UserInfoRequestCallBack userInfoRequestCallBack,final int userType){
        // Returns silently when the cookie is empty or there is no callback. A caller with a null
        // callback gets no notice at all.
        if(TextUtils.isEmpty(cookie) || userInfoRequestCallBack == null){
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().userInfo(cookie);
        if(request == null){
            userInfoRequestCallBack.onFail(404,"网络请求异常，请稍后重试!");
            return;
        }
        request.execute(new UserCallback() {
            @Override
            public void onError(Exception e) {
                UcLog.i("userInfo request onError----> " + (e == null ? "" : e.getMessage()));
                // Any transport error becomes code 404, the same code used when no request could
                // be built.
                userInfoRequestCallBack.onFail(404,"网络请求异常，请稍后重试!");
            }
            @Override
            public void onResponse(User user) {
                UcLog.i( "userInfo request onResponse----> " + (user == null ? "" : user.toString()));
                if(user != null){
                    user.setUserType(userType);
                }
                // The user is passed on as received, so onSuccess can get null; the user type is
                // set only when a user exists. The argument order here is (user, cookie), the
                // reverse of IUnionCallback.onSuccess.
                userInfoRequestCallBack.onSuccess(user,cookie);
            }
            @Override
            public void onResultFailed(User user) {
                UcLog.i( "userInfo request onResultFailed----> " + (user == null ? "" : user.toString()));
                // A failed result defaults to 404 and the generic message, replaced by the user's
                // own code and msg when a user object comes back.
                int code =404;
                String msg = "网络请求异常，请稍后重试!";
                if(user != null){
                    code = user.code;
                    msg = user.msg;
                }
                userInfoRequestCallBack.onFail(code,msg);
            }
        });
    }
    /**
     * Fire-and-forget refresh of a union account from its cookie. Only a non-null user has any
     * effect, and every other outcome is just logged under the "UserCenterHttpHelper" tag.
     */
    public static void updateUnionAccountInfo(final String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        UserCenterRequest userCenterRequest = UserCenter2345Manager.getInstance().userInfo(cookie);
        if (userCenterRequest == null) {
            return;
        }
        userCenterRequest.execute(new UserCallback() {
            @Override
            public void onResponse(User user) {
                handleUpdateResponse(user);
            }

            public void handleUpdateResponse(User user) {
                UcLog.d("UserCenterHttpHelper", "获取用户信息 onResponse----> " + (user == null ? "" : user.toString()));
                if (user != null) {
                    // Marks the user as type 1, as in the union login chain, before its phone, its
                    // id as a string and the cookie are passed to
                    // UserCenterSDK.updateUnionAccount.
                    user.setUserType(1);
                    UserCenterSDK.getInstance().updateUnionAccount(user.getPhone(),String.valueOf(user.getId()),cookie);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are logged at debug level only; nothing is retried or reported.
                UcLog.d("UserCenterHttpHelper", "获取用户信息 onError----> " + (e == null ? "" : e.getMessage()));
            }

            @Override
            public void onResultFailed(User user) {
                handleUpdateFailed(user);
            }

            public void handleUpdateFailed(User user) {
                UcLog.d("UserCenterHttpHelper", "获取用户信息 onResultFailed----> " + (user == null ? "" : user.toString()));
            }
        });
    }


}
