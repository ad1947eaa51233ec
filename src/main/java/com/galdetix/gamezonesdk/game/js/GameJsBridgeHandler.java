/*
 * Answers calls from a web page's JavaScript bridge. Overrides of PublicHandler hooks cover login,
 * new windows and public user info, drawing on the login callback held by GameZoneSdk. Other
 * messages arrive through handlerCustom as JSON with a method name and optional params, and
 * dispatchMethod routes them to private handlers. Each handler replies through the
 * CallBackFunction with a JSON string carrying a code, built by hand or by the SDK's JSONProcessor
 * via toJson, and sendResult drops empty replies. Window-level actions go to a JSCallJavaAction
 * held through a WeakReference, so they are skipped once the host has been collected.
 */
package com.galdetix.gamezonesdk.game.js;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.light2345.xbridge.H5UserInfo;
import com.light2345.xbridge.PublicHandler;
import com.galdetix.gamezonesdk.GameZoneLog;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.AppVersionInfo;
import com.galdetix.gamezonesdk.bean.DeviceInfo;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.DeviceInfoCallback;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.json.JSONProcessor;
import com.galdetix.gamezonesdk.game.ui.GameActivity;
import com.galdetix.gamezonesdk.stepcounter.StepCounter;
import com.app.cache.CryptoUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GameJsBridgeHandler extends PublicHandler{

    /**
     * Held weakly so this handler does not keep the host alive; every use must allow get() to
     * return null.
     */
    private WeakReference<JSCallJavaAction> actionRef;

    public GameJsBridgeHandler(JSCallJavaAction action){
        actionRef = new WeakReference<>(action);
    }



    @Override
    public void goToLogin(Context context, JSONObject json) {
        LoginCallback callback = GameZoneSdk.getLoginCallback();
        if (callback != null){
            callback.gotoLogin(context);
        }
    }

    @Override
    public boolean isLogin(Context context, JSONObject json) {
        // Without a registered login callback the page is told the user is not logged in.
        boolean isLogin = false;
        LoginCallback callback = GameZoneSdk.getLoginCallback();
        if (callback != null){
            isLogin = callback.isLogin();
        }
        return isLogin;
    }

    @Override
    public void openUrlInNewWindow(Context context, String url, JSONObject json) {
        // Defaults apply when json is null: not fullscreen, title bar shown, no status bar cover,
        // barColor true. barColor has the opposite sense of the page value: 0 or a missing key
        // gives true, while {"barColor":1} gives false.
        boolean isFullscreen = false;
        boolean hasTitleBar = true;
        boolean statusBarCover = false;
        boolean barColor = true;
        if(json != null){
            isFullscreen = json.optInt("isFullscreen", 0) == 1;
            hasTitleBar = json.optInt("hasTitleBar", 1) == 1;
            statusBarCover = json.optInt("statusBarCover", 0) == 1;
            barColor = json.optInt("barColor", 0) == 0;
        }
        GameActivity.startWithOptions(url,isFullscreen ,hasTitleBar , statusBarCover, barColor,  0 , context);
    }

    @Override
    public H5UserInfo getPublicUserInfo(Context context, JSONObject json) {
        LoginCallback callback = GameZoneSdk.getLoginCallback();
        if (callback != null){
            PublicUserInfo userInfo = callback.getPublicUserInfo();
            if (userInfo != null){
                H5UserInfo result = new H5UserInfo();
                result.passId = userInfo.getPassId();
                result.nick = userInfo.getNick();
                result.profilePhoto = userInfo.getProfilePhoto();
                result.extra = userInfo.getExtra();
                return result;
            }
        }
        // Falls back to the base implementation when there is no login callback or it has no user
        // info.
        return super.getPublicUserInfo(context, json);
    }

    @Override
    public void handlerCustom(Context context, String data, CallBackFunction function) {

        // Any Throwable from a handler is printed and swallowed, so the page then gets no reply
        // for that call.
        try {
            dispatchMethod(context, data, function);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 根据方法名分发
     */
    private void dispatchMethod(Context context, String data, CallBackFunction function) throws Exception{
        GameZoneLog.debugTagged("GameZone.GAME","-------->",data);
        // Empty data, a missing callback function or an unreadable method name each end the call
        // without any reply.
        if (TextUtils.isEmpty(data)){
            return;
        }
        if (function == null){
            return;
        }
        String method = parseMethod(data);
        if (TextUtils.isEmpty(method)){
            return;
        }
        switch (method){
            case "jsCallJavaUserInfo":
                sendUserInfo(function);
                break;
            case "jsCallJavaAppVersionCode":
                sendAppVersion(function);
                break;
            case "jsCallJavaReLogin":
                reLogin(context,function);
                break;
            case "jsCallJavaQueryAPP":
                queryApp(context, data, function);
                break;
            case "jsCallJavaCloseWebview":
                closeWebview(function);
                break;
            case "jsCallJavaGestureControl":
                setRefreshState(data, function);
                break;
            case "jsCallJavaGetDeviceInfo":
                sendDeviceInfo(function);
                break;
            case "jsCallJavaStartActivity":
                startActivity(context, data, function);
                break;
            case "jsCallJavaNewStartActivity":
                startActivityNew(context, data, function);
                break;
            case "jsCallJavaHandleBack":
                handleBack(function);
                break;
            case "jsCallJavaListenBack":
                listenBack(data, function);
                break;
            case "jsCallJavaGetStepData":
                sendStepData(function);
                break;
            case "handleStartAPPHomeActivity":
                startHomeActivity(data, function);
                break;
            default:
                // Unknown method names are logged and get no reply.
                GameZoneLog.debugTagged("GameZone.GAME","doest not support this method", method);
                break;
        }
    }

    /**
     * 从js发送过来的json中解析method字段
     * @param data
     * @return
     */
    private String parseMethod(String data){
        try{
            JSONObject json = new JSONObject(data);
            // optString gives an empty string when the key is absent, and malformed JSON gives
            // null; dispatchMethod treats both as no method.
            return json.optString("method");
        }catch (Throwable e){
            GameZoneLog.error("GameZone.GAME","get method name encounter exception:",e.getMessage());
        }
        return null;
    }

    /**
     * 从js发送过来的json中解析params字段
     * @param data
     * @return
     */
    private String parseParams(String data){
        try{
            JSONObject json = new JSONObject(data);
            // When params is a nested object, optString returns its JSON text, which
            // setRefreshState, startActivityNew and listenBack parse again; queryApp and
            // startHomeActivity read it as plain text.
            return json.optString("params");
        }catch (Throwable e){
            GameZoneLog.error("GameZone.GAME","get method name encounter exception:",e.getMessage());
        }
        return null;
    }

    private void sendUserInfo(CallBackFunction function){
        LoginCallback callback = GameZoneSdk.getLoginCallback();
        if (callback != null){
            // A user who is not logged in gets code 400. A logged-in user whose login info is
            // null, or a missing login callback, gets no reply at all.
            if (callback.isLogin()){
                LoginInfo loginInfo = callback.getLoginInfo();
                if (loginInfo != null){
                    sendResult(function, toJson(loginInfo));
                }
            }else {
                sendResult(function, "{\"code\":400}");
            }
        }else {
            GameZoneLog.debugTagged("GameZone.GAME","login callback is null");
        }
    }

    private void sendAppVersion(CallBackFunction function){
        AppVersionInfo appVersionInfo = GameSDKConfig.getAppVersionInfo();
        if (appVersionInfo != null){
            sendResult(function,toJson(appVersionInfo));
        }else {
            GameZoneLog.debugTagged("GameZone.GAME","appVersionInfo is null");
        }
    }

    private void reLogin(Context context, CallBackFunction function){
        LoginCallback callback = GameZoneSdk.getLoginCallback();
        if (callback != null){
            callback.gotoLogin(context);
        }else {
            GameZoneLog.debugTagged("GameZone.GAME","LoginCallback is null");
        }
        // Code 200 is sent as soon as gotoLogin returns, not when a login finishes, and also when
        // no login callback exists.
        sendResult(function, "{\"code\":200}");
    }

    private void queryApp(Context context, String data, CallBackFunction function) throws Exception{
        if (context == null){
            return;
        }
        //要查询的应用包名
        String packageName = parseParams(data);
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null){
            return;
        }
        // Stays -1 when the package is not installed, because getPackageInfo throws for unknown
        // names and that is caught; the reply is then {"code":200,"versioncode":-1}.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null){
                versionCode = packageInfo.versionCode;
            }
        }catch (Throwable e){
            GameZoneLog.debugTagged("GameZone.GAME",packageName,"is not found");
        }
        JSONObject json = new JSONObject();
        json.put("code",200);
        json.put("versioncode",versionCode);

        sendResult(function, json.toString());
    }

    private void sendDeviceInfo(CallBackFunction function) throws JSONException{
        DeviceInfoCallback callback = GameSDKConfig.getDeviceCallback();
        DeviceInfo deviceInfo = null;
        if (callback != null){
            deviceInfo = callback.getDeviceInfo();
        }
        if (deviceInfo != null){
            JSONObject json = new JSONObject();
            json.put("code",200);
            // data holds the device info already serialized to a JSON string, so the page receives
            // it as a string value rather than a nested object.
            json.put("data",toJson(deviceInfo));
            sendResult(function, json.toString());
        }else {
            sendResult(function, "{\"code\":411}");
            GameZoneLog.debugTagged("GameZone.GAME","DeviceInfo is null");
        }
    }

    private void closeWebview(CallBackFunction function){
        if (actionRef != null){
            JSCallJavaAction action = actionRef.get();
            if (action != null){
                // The reply is 200 whether or not a host remained and whatever closeWindow
                // returns.
                action.closeWindow();
            }
        }
        sendResult(function, "{\"code\":200}");
    }

    private void setRefreshState(String data, CallBackFunction function) throws JSONException{
        String params = parseParams(data);
        if (TextUtils.isEmpty(params)){
            return;
        }
        JSONObject json = new JSONObject(params);
        // Missing keys read as 0 and so as false; e.g. params {"overScrollDrag":1} gives refresh
        // false and overScrollDrag true. The host call takes refresh first.
        boolean overScrollDrag = json.optInt("overScrollDrag") == 1;
        boolean refresh = json.optInt("refresh") == 1;
        JSCallJavaAction action = actionRef.get();
        if (action != null){
            action.setRefreshState(refresh, overScrollDrag);
        }
        sendResult(function, "{\"code\":200}");
    }

    private void startActivity(Context context, String data, CallBackFunction function){
        // The whole params text is used as the URL, with fullscreen off and back style 1.
        GameActivity.start(parseParams(data), false, 1, context);
        sendResult(function, "{\"code\":200}");
    }

    private void startActivityNew(Context context, String data, CallBackFunction function) throws JSONException{
        //{"params":{"url":"...","isFullscreen":2,"backStyle":0},"method":"jsCallJavaNewStartActivity"}
        String params = parseParams(data);
        if (TextUtils.isEmpty(params)){
            return;
        }
        JSONObject json = new JSONObject(params);
        // Fullscreen is on only when isFullscreen equals 2; a value of 1 or a missing key opens a
        // normal window. backStyle defaults to 0.
        GameActivity.start(json.optString("url"),json.optInt("isFullscreen") == 2, json.optInt("backStyle"),context);
        sendResult(function, "{\"code\":200}");
    }

    private void listenBack(String data, CallBackFunction function) throws JSONException{
        String params = parseParams(data);
        if (TextUtils.isEmpty(params)){
            return;
        }
        JSONObject json = new JSONObject(params);
        // optBoolean accepts true or the string "true"; anything else, including a missing key,
        // turns listening off.
        boolean listenBackPress = json.optBoolean("listenBack");
        if (actionRef != null ){
            JSCallJavaAction webViewInterface = actionRef.get();
            if (webViewInterface != null){
                webViewInterface.listenBackPress(listenBackPress);
            }
        }
        sendResult(function, "{\"code\":200}");
    }

    /**
     * 触发js中注册的backHandle
     * @param function
     */
    private void handleBack(CallBackFunction function){
        if (actionRef != null ){
            JSCallJavaAction webViewInterface = actionRef.get();
            if (webViewInterface != null){
                // Reply codes: 200 when closeWindow returns true, 422 when it returns false, 416
                // when no host is reachable.
                if (webViewInterface.closeWindow()){
                    sendResult(function, "{\"code\":200}");
                }else {
                    sendResult(function, "{\"code\":422}");
                }
                return;
            }
        }
        sendResult(function, "{\"code\":416}");

    }

    /**
     * 获取步数数据
     * @param function
     * @throws JSONException
     */
    private void sendStepData(CallBackFunction function) throws JSONException{
        JSONObject json = new JSONObject();
        // When the sensor check fails the reply is code 201 with empty data; otherwise it is code
        // 200 with the stored step data passed through CryptoUtil.xorEncode.
        boolean hasPermission = StepCounter.isSensorSupported();
        json.put("code", hasPermission?200:201);
        json.put("data", hasPermission ? CryptoUtil.xorEncode(StepCounter.getStoredStepData()):"");
        sendResult(function, json.toString());
    }

    private void startHomeActivity(String data, CallBackFunction function) {
        String params = parseParams(data);
        if (TextUtils.isEmpty(params)){
            return;
        }
        // Params take the form package or package,component; e.g. "a.b,a.b.Main" targets that
        // class explicitly, while "a.b" uses the package's launch intent. Text after a second
        // comma is ignored.
        String[] paramsStr = params.split(",");
        if (paramsStr == null || paramsStr.length == 0) {
            return;
        }
        String appPkgName = paramsStr[0];
        String appComponent = null;
        if (paramsStr.length > 1) {
            appComponent = paramsStr[1];
        }
        if (TextUtils.isEmpty(appPkgName)) {
            return;
        }
        Application application = GameZoneSdk.getApplication();
        if (application == null) {
            return;
        }

        try {
            PackageManager pm = application.getPackageManager();
            // Returning here skips the reply, as do an empty package name and a missing
            // application above.
            if (pm == null) {
                return;
            }
            Intent intent;
            if (!TextUtils.isEmpty(appComponent)) {
                intent = new Intent();
                intent.setClassName(appPkgName, appComponent);
            } else {
                intent = getLaunchIntent(pm, appPkgName);
            }
            ActivityInfo info = intent != null ? intent.resolveActivityInfo(pm, 0) : null;
            // Only a resolvable, exported activity is started. NEW_TASK is needed because the
            // start comes from the application context, not an activity. Code 200 is sent even
            // when nothing was started.
            if (info != null && info.exported) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        sendResult(function, "{\"code\":200}");
    }

    private Intent getLaunchIntent(PackageManager pm, String mainPackage) {
        Intent launchIntent = null;
        try {
            // Null when the package has no launcher entry or the lookup throws.
            launchIntent = pm.getLaunchIntentForPackage(mainPackage);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return launchIntent;
    }

    /**
     * 将结果发送给js
     * @param function
     * @param json
     * js接收到的结果
     * {
     *     "code":200 //400-未登录、411-获取设备信息失败
     *     "data":...
     * }
     */
    private void sendResult(CallBackFunction function, String json){
        GameZoneLog.debug("GameZone.GAME","<--------",json);
        // Null or empty replies, such as a failed toJson result, are logged but never delivered.
        if (function == null || TextUtils.isEmpty(json) ){
            return;
        }
        function.onCallBack(json);
    }

    /**
     * 将对象以json的形式传输出去
     * @param object
     * @return
     */
    private String toJson(Object object){
        if (object == null){
            return null;
        }
        // Returns null when no JSONProcessor is configured, which makes sendResult drop the reply.
        JSONProcessor jsonProcessor = GameZoneSdk.getJsonProcessor();
        if (jsonProcessor == null){
            return null;
        }
        return jsonProcessor.toJSONString(object);
    }



}
