/*
 * Drives the app's start-up consent and runtime-permission flow through the EPermission library.
 * requestAllPermissions first shows the privacy-policy dialog unless a shared-preferences flag
 * says it was agreed to; on agreement it stores the flag, runs app-wide initialization, checks
 * device state and requests the entry permissions built by buildPermissionInfoList. The outcome
 * goes to the caller's PermissionResultCallback and, on grant, SkyPermissionSettings flags are
 * updated. Other entry points request the camera behind a custom warning dialog, check required
 * permissions and redirect to home when any are missing, and test overlay permission while
 * reporting statistics events.
 */
package com.melrevik.targetsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.init.StartTimeCollector;
import com.melrevik.ui.account.PrivacyProlicyActivity;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.SharedPrefsUtils;
import com.melrevik.util.NetworkUtils2;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.app.cache.MenuItem;
import com.app.cache.PermissionItem;
import com.app.cache.PermissionConfig;
import com.app.cache.PermissionDialogInfo;
import com.app.cache.PermissionPageInfo;
import com.app.cache.Logger3;
import com.umeng.analytics.MobclickAgent;
import com.dalrevex.ui.UnionAuthorizationActivity;
import com.we.sdk.SkyPermissionSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限管理类
 */
public class TargetSdkPermissionManager {

    /**
     * Preference key in the "sp_privacy_policy" file, written as true once the user agrees to the
     * privacy policy.
     */
    public static final String KEY_POLICY_DIALOG_SHOWN = "key_policy_dialog_shown";
    public static final String KEY_IMEI_REQUEST = "key_imei_request";
    public static final String KEY_MAC_REQUEST = "key_mac_request";

    /**
     * In-memory cache for isPolicyShown; it is only ever set from the stored preference, and once
     * true the preference is no longer read.
     */
    private static boolean policyDialogShown;
    /**
     * Permission groups placed in PermissionItem.permissions; requestPermissionWithDialog matches
     * items by the identity of these arrays, so callers must pass these same instances rather than
     * copies.
     */
    public static final String[] STORAGE_PERMISSIONS={
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static final String[] PHONE_STATE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
    };
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
    };


    /**
     * Entry point of the start-up flow. With a null activity nothing can be shown, so the callback
     * is told granted at once and all three SkyPermissionSettings flags are set true; otherwise
     * the request is counted on M and later and the policy and permission chain starts. Exceptions
     * thrown synchronously by that chain are printed and swallowed, in which case the callback is
     * not called.
     */
    public static void requestAllPermissions(FragmentActivity activity,final
            com.galdetix.epermission.callback.PermissionResultCallback callback) {
        //所有开关开启
        if(activity == null){
            if (callback != null)
            {
                callback.onPermissionsGranted(null);
            }
            setSkyPermissions(true,true, true);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatisticReporter.reportEvent("targetsdk_allpermissions_request");
        }
        try {
            showPrivacyPolicyIfNeeded(activity,callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one PermissionItem and reduces the library's answer to granted or denied. Returns
     * without calling back when the activity is destroyed or either argument is null.
     */
    public static void requestPermissionWithDialog(FragmentActivity activity
            , final PermissionItem permissionItem
            , final com.galdetix.epermission.callback.PermissionResultCallback callback) {
        if(ActivityUtils.isActivityDestroyed(activity)){
            return;
        }
        if(callback == null || permissionItem == null){
            return;
        }
        com.galdetix.epermission.EPermission.requestPermission(activity, new IPermissionCallback() {
            @Override
            public void onRequestPermissionResult(PermissionItem[] permissionItems
                    , PermissionItem[] requestPermissionList
                    , boolean permissionStatus)
            {
                // The outcome is judged from requestPermissionList, not permissionStatus: if any
                // entry there refers to the requested item the request counts as denied, otherwise
                // granted, including when that list is null or empty.
                if(requestPermissionList != null && requestPermissionList.length > 0){
                    for (PermissionItem requestPermissionItem : requestPermissionList)
                    {
                        // Because && binds tighter than ||, an entry matches when it holds the
                        // very same permissions array (a reference comparison) or when its single
                        // permission string equals the requested one; for example, an entry
                        // carrying CAMERA_PERMISSIONS matches the camera item built in
                        // requestCameraPermission.
                        if(requestPermissionItem.permissions != null
                                && permissionItem.permissions == requestPermissionItem.permissions
                                || (!TextUtils.isEmpty(requestPermissionItem.permission)
                                && requestPermissionItem.permission.equals(permissionItem.permission))
                            )
                        {
                            callback.onPermissionsDenied(null, null);
                            return;
                        }
                    }
                }
                callback.onPermissionsGranted(null);
            }
        },permissionItem);
    }

    /**
     * 检查必需权限，未授予时跳转首页
     * @param activity
     */
    public static void checkAndRequestPermissions(Activity activity)
    {
        // No-op below M and for UnionAuthorizationActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if(activity instanceof UnionAuthorizationActivity){
            return;
        }
        // Only the permissions getMustPermissions marks as required are checked; when none are,
        // nothing happens.
        String[] permissions = getMustPermissions(buildPermissionInfoList());
        if(permissions != null && permissions.length > 0){
            checkPermissions(activity, permissions, new com.galdetix.epermission.callback.PermissionResultCallback() {
                @Override
                public void onPermissionsDenied(List<String> list, List<String> list2)
                {
                    // Any missing required permission sends the user to home navigation with an
                    // empty intent; a fully granted result needs no action.
                    Intent intent = new Intent();
                    HomeNavigator.startNavigation(ActivityLifecycleManager.getContext(),intent);
                }

                @Override
                public void onPermissionsGranted(List<String> list)
                {

                }
            });
        }
    }

    /**
     * 检查还没权限的权限
     * @param activity
     * @param permissions
     * @param callback
     */
    private static void checkPermissions(Activity activity
            , String[] permissions
            , final com.galdetix.epermission.callback.PermissionResultCallback callback)
    {
        // A destroyed activity returns without a callback; a null permissions array is treated as
        // nothing to check and reported as granted.
        if(ActivityUtils.isActivityDestroyed(activity)){
            return;
        }
        if(callback == null || permissions == null){
            if (callback != null) {
                callback.onPermissionsGranted(null);
            }
            return;
        }
        IPermissionCheckCallback permissionCheckCallback = new IPermissionCheckCallback()
        {
            @Override
            public void onCheckResult(String[] permissionGranted, String[] permissionDenied)
            {
                // A single denied permission among several is enough to report denied.
                if(permissionDenied != null && permissionDenied.length > 0){
                    callback.onPermissionsDenied(null, null);
                }else{
                    callback.onPermissionsGranted(null);
                }
            }
        };
        com.galdetix.epermission.EPermission.checkPermissions(activity, permissionCheckCallback, permissions);
    }

    /**
     * 申请相机权限
     * @param activity
     * @param callback
     */
    public static void requestCameraPermission(final FragmentActivity activity
            , final com.galdetix.epermission.callback.PermissionResultCallback callback){
        if(ActivityUtils.isActivityDestroyed(activity)){
            return;
        }
        if(callback == null){
            return;
        }
        // The camera item is visible and enabled; its primary dialog is the custom warning dialog
        // and its secondary dialog carries the settings text.
        PermissionItem permissionItem = new PermissionItem();
        permissionItem.permissions = CAMERA_PERMISSIONS;
        permissionItem.visible = true;
        permissionItem.enabled = true;
        PermissionDialogInfo dialogInfo = new PermissionDialogInfo();
        // Placeholder found in the string resources, which replaceAppName swaps for the app
        // display name.
        String PERMISSION_APP_NAME_HOLDER = ActivityLifecycleManager.getContext().getString(R.string.permission_appname_holder);
        // pkgName is the field CustomPermissionWarningDialog shows as its title.
        dialogInfo.pkgName = ActivityLifecycleManager.getContext().getString(R.string.permission_camera_retention_subtitle);
        dialogInfo.message = replaceAppName(ActivityLifecycleManager.getContext().getString(R.string.permission_camera_retention_content),PERMISSION_APP_NAME_HOLDER);
        dialogInfo.backgroundDrawable = activity.getResources().getDrawable(R.drawable.bg_permission_camera);
        final CustomPermissionWarningDialog dialog = new CustomPermissionWarningDialog();
        dialog.setDialogInfo(dialogInfo);
        dialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View view)
            {
                // Dismissal is skipped once the activity is gone or the dialog is no longer
                // showing; denied is reported in every case.
                if (!ActivityUtils.isActivityDestroyed(activity) && dialog.isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }
                callback.onPermissionsDenied(null, null);
            }

            @Override
            public void onPositiveClick(View view)
            {

            }
        });
        // dialogInfo carries both the texts and the configured dialog instance into the item
        // handed to requestPermissionWithDialog.
        dialogInfo.dialog = dialog;
        permissionItem.primaryDialog = dialogInfo;

        PermissionDialogInfo dialogInfoSetting = new PermissionDialogInfo();
        dialogInfoSetting.pkgName = ActivityLifecycleManager.getContext().getString(R.string.permission_title);
        dialogInfoSetting.title = replaceAppName(ActivityLifecycleManager.getContext().getString(R.string.permission_camera_setting_subtitle),PERMISSION_APP_NAME_HOLDER);
        dialogInfoSetting.message = replaceAppName(ActivityLifecycleManager.getContext().getString(R.string.permission_camera_setting_content),PERMISSION_APP_NAME_HOLDER);
        permissionItem.secondaryDialog = dialogInfoSetting;

        requestPermissionWithDialog(activity, permissionItem, callback);
    }

    /**
     * Reads overlay permission through EPermission, then reports a check event followed by a true
     * or false event matching the returned value.
     */
    public static boolean checkFloatPermission(Context context){
        boolean result = com.galdetix.epermission.EPermission.getFloatWindowPermission(context).canDrawOverlays();
        StatisticReporter.reportEvent("targetsdk_float_check");
        if(result){
            StatisticReporter.reportEvent("targetsdk_float_true");
        }else{
            StatisticReporter.reportEvent("targetsdk_float_false");
        }
        return result;
    }

    /**
     * Builds the entry permission descriptions from string resources, each at level 1. The
     * phone-state entry is added only up to Android P (API 28), so from API 29 on the list holds
     * storage alone.
     */
    private static ArrayList<PermissionInfo> buildPermissionInfoList()
    {
        ArrayList<PermissionInfo> permissionInfos = new ArrayList<>();
        PermissionInfo permissionInfoStorage = new PermissionInfo();
        permissionInfoStorage.level = 1;
        permissionInfoStorage.name = "STORAGE";
        permissionInfoStorage.retentionTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_title);
        permissionInfoStorage.retentionSubTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_storage_retention_subtitle);
        permissionInfoStorage.retentionContent = ActivityLifecycleManager.getContext().getString(R.string.permission_storage_retention_content);
        permissionInfoStorage.settingTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_title);
        permissionInfoStorage.settingSubTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_storage_setting_subtitle);
        permissionInfoStorage.settingContent = ActivityLifecycleManager.getContext().getString(R.string.permission_storage_setting_content);
        permissionInfoStorage.appNameHolder = ActivityLifecycleManager.getContext().getString(R.string.permission_appname_holder);

        PermissionInfo permissionInfoPhone = new PermissionInfo();
        permissionInfoPhone.name = "PHONESTATE";
        permissionInfoPhone.level = 1;
        permissionInfoPhone.retentionTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_title);
        permissionInfoPhone.retentionSubTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_phone_retention_subtitle);
        permissionInfoPhone.retentionContent = ActivityLifecycleManager.getContext().getString(R.string.permission_phone_retention_content);
        permissionInfoPhone.settingTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_title);
        permissionInfoPhone.settingSubTitle = ActivityLifecycleManager.getContext().getString(R.string.permission_phone_setting_subtitle);
        permissionInfoPhone.settingContent = ActivityLifecycleManager.getContext().getString(R.string.permission_phone_setting_content);
        permissionInfoPhone.appNameHolder = ActivityLifecycleManager.getContext().getString(R.string.permission_appname_holder);

        permissionInfos.add(permissionInfoStorage);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissionInfos.add(permissionInfoPhone);
        }

        return permissionInfos;
    }

    /**
     * Flattens descriptions into permission strings: each STORAGE or PHONESTATE entry whose
     * isMustPermission() is true adds its whole group, while null entries and other names add
     * nothing. Example: on API 28 with both entries required the result is WRITE_EXTERNAL_STORAGE,
     * READ_EXTERNAL_STORAGE, READ_PHONE_STATE; with none required it is an empty array. Only a
     * null list yields null.
     */
    public static String[] getMustPermissions(ArrayList<PermissionInfo> permissionInfos) {

        if(permissionInfos == null){
            return null;
        }

        ArrayList<String> mustPermissions = new ArrayList<>();
        for (int i = 0; i < permissionInfos.size(); i++) {
            PermissionInfo info = permissionInfos.get(i);
            if (info != null) {
                if ("STORAGE".equals(info.name) && info.isMustPermission()) {
                    mustPermissions.addAll(Arrays.asList(STORAGE_PERMISSIONS));
                }
                if ("PHONESTATE".equals(info.name) && info.isMustPermission()) {
                    mustPermissions.addAll(Arrays.asList(PHONE_STATE_PERMISSIONS));
                }
            }
        }
        return mustPermissions.toArray(new String[0]);
    }

    /**
     * Whether every permission the app requires is granted (always true before Android M).
     */
    public static boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        String[] permissions = getMustPermissions(buildPermissionInfoList());
        if (permissions == null) {
            return true;
        }
        Context context = ActivityLifecycleManager.getContext();
        // Stops at the first required permission not granted; an empty array skips the loop and
        // yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards the resume event to the Umeng analytics agent.
     */
    public static void resumeAnalytics(Context context){
        MobclickAgent.onResume(context);
    }

    /**
     * Collects the policy dialog text from resources. The body is formatted with the app name
     * twice, parsed as HTML and turned back into a plain string by String.valueOf, so markup is
     * dropped.
     */
    private static PolicyInfo buildPolicyInfo(){
        PolicyInfo policyInfo = new PolicyInfo();
        policyInfo.title = ActivityLifecycleManager.getContext().getString(R.string.policy_title);
        policyInfo.text = String.valueOf(Html.fromHtml(ActivityLifecycleManager.getContext().getString(R.string.policy_content_new,ActivityLifecycleManager.getContext().getString(R.string.app_name_new_logo),ActivityLifecycleManager.getContext().getString(R.string.app_name_new_logo))));
        policyInfo.replaceHolder = ActivityLifecycleManager.getContext().getString(R.string.policy_replace_holder);
        policyInfo.privacyPolicyText = ActivityLifecycleManager.getContext().getString(R.string.policy_privacy_text);
        policyInfo.userAgreementText = ActivityLifecycleManager.getContext().getString(R.string.policy_user_agreement_text);
        policyInfo.privacyPolicyLink = null;
        policyInfo.userAgreementLink = null;
        policyInfo.retentionText = ActivityLifecycleManager.getContext().getString(R.string.policy_retention_text);
        policyInfo.appNameHolder = ActivityLifecycleManager.getContext().getString(R.string.policy_appname_holder);
        policyInfo.supplementText = ActivityLifecycleManager.getContext().getString(R.string.policy_request_permission);
        return policyInfo;
    }

    private static void showPrivacyPolicyIfNeeded(final FragmentActivity activity
            , final com.galdetix.epermission.callback.PermissionResultCallback callback)
    {
        // Taken before any check so that both agree and disagree can record how long the dialog
        // stayed up; shown at 1000 ms and answered at 4500 ms gives 3500 ms to StartTimeCollector.
        final long show_start = System.currentTimeMillis();
        if(ActivityUtils.isActivityDestroyed(activity)){
            return;
        }
        // After agreement, later calls skip the dialog and go straight to the device-state check
        // and permission requests.
        if(isPolicyShown()){
            initAndRequestPermissions(activity,callback);
            return;
        }
        final PolicyInfo policyInfo = buildPolicyInfo();
        PermissionConfig permissionConfig = new PermissionConfig();
        // The first page carries the policy body, link labels, footer and a list of the storage
        // and phone items; the second page reuses the title and link labels with the retention
        // text.
        PermissionPageInfo primaryPageInfo = new PermissionPageInfo();
        primaryPageInfo.pkgName = policyInfo.title;
        primaryPageInfo.title = policyInfo.text;
        primaryPageInfo.subtitle = policyInfo.replaceHolder;
        primaryPageInfo.tipText = policyInfo.privacyPolicyText;
        primaryPageInfo.hintText = policyInfo.userAgreementText;
        primaryPageInfo.cancelable = true;
        primaryPageInfo.footerText = policyInfo.supplementText;

        final Resources res = activity.getResources();
        // Menu items and button labels are filled only when resources are available.
        if (res != null)
        {
            ArrayList<MenuItem> items = new ArrayList<>();
            MenuItem item = new MenuItem();
            item.detail = res.getString(R.string.policy_storage_des);
            item.label = res.getString(R.string.policy_storage_name);
            item.icon = res.getDrawable(R.drawable.pms_icon_storage);
            items.add(item);

            item = new MenuItem();
            item.detail = res.getString(R.string.policy_phone_des);
            item.label = res.getString(R.string.policy_phone_name);
            item.icon = res.getDrawable(R.drawable.pms_icon_phone);
            items.add(item);

            primaryPageInfo.items = items;
            primaryPageInfo.confirmText = res.getString(R.string.policy_disagree);
            primaryPageInfo.cancelText = res.getString(R.string.policy_agree);
            primaryPageInfo.colorRes = (int) res.getDimension(R.dimen.news2345_dimen_5dp);
            primaryPageInfo.gravity = (int) res.getDimension(R.dimen.news2345_dimen_5dp);
        }

        PermissionPageInfo secondaryPageInfo = new PermissionPageInfo();
        secondaryPageInfo.pkgName = policyInfo.title;
        secondaryPageInfo.title = policyInfo.retentionText;
        secondaryPageInfo.subtitle = policyInfo.replaceHolder;
        secondaryPageInfo.tipText = policyInfo.privacyPolicyText;
        secondaryPageInfo.hintText = policyInfo.userAgreementText;

        permissionConfig.specialPage = primaryPageInfo;
        permissionConfig.normalPage = secondaryPageInfo;
        permissionConfig.enabled = false;
        final String privacyPolicyLink = policyInfo.privacyPolicyLink;
        final String userAgreementLink = policyInfo.userAgreementLink;
        // Link clicks open PrivacyProlicyActivity only while the activity is still alive.
        com.galdetix.epermission.EPermission.showPrivacyPolicy(activity, permissionConfig, new OnPrivacyCallback() {
            @Override
            public void onPrivacyPolicyClick()
            {
                Logger3.log("onPrivacyPolicyClick");
                if(ActivityUtils.isActivityDestroyed(activity)){
                    return;
                }
                PrivacyProlicyActivity.launchPrivacy(activity, privacyPolicyLink);
            }

            @Override
            public void onUserProtocolClick()
            {
                Logger3.log("onUserProtocolClick");
                if(ActivityUtils.isActivityDestroyed(activity)){
                    return;
                }
                PrivacyProlicyActivity.launchLicense(activity, userAgreementLink);
            }

            @Override
            public void onError()
            {
                Logger3.log("onError");
            }

            @Override
            public void onAgreeClick()
            {
                Logger3.log("onAgreeClick");
            }

            @Override
            public void onDisagreeClick()
            {
                // Disagreeing finishes the activity without calling the callback or storing the
                // flag, so the dialog appears again on the next call.
                Logger3.log("onDisagreeClick");
                if(ActivityUtils.isActivityDestroyed(activity)){
                    return;
                }
                long show_end2 = System.currentTimeMillis();
                long dialog_show = show_end2 - show_start;
                StartTimeCollector.getInstance().setDialogShow(dialog_show);
                activity.finish();
            }

            @Override
            public void onPrivacyAndProtocolAgreed()
            {
                Logger3.log("onPrivacyAndProtocolAgreed");
                long show_end2 = System.currentTimeMillis();
                long dialog_show = show_end2 - show_start;
                StartTimeCollector.getInstance().setDialogShow(dialog_show);
                // Order matters: the flag is stored first, then app-wide initialization runs, and
                // only then are permissions requested. The cast requires
                // ActivityLifecycleManager.getContext() to return the Application object.
                markPolicyShown();
                AppInitializer.initAll((Application) ActivityLifecycleManager.getContext());
                initAndRequestPermissions(activity, callback);
            }
        });
    }

    private static void initAndRequestPermissions(final FragmentActivity activity
            , final com.galdetix.epermission.callback.PermissionResultCallback callback)
    {
        ActivityLifecycleManager.getInstance().checkDeviceStateOnStart();
        requestEntryPermissions(activity, callback);
    }

    private static void requestEntryPermissions(final FragmentActivity activity
            , final com.galdetix.epermission.callback.PermissionResultCallback callback)
    {
        if (ActivityUtils.isActivityDestroyed(activity))
            return;
        // One PermissionItem per description at the same index; a null description or an
        // unrecognised name leaves that slot null. Each item's visibility follows
        // isMustPermission().
        ArrayList<PermissionInfo> permissionInfos = buildPermissionInfoList();
        final PermissionItem[] permissionItems = new PermissionItem[permissionInfos.size()];
        for (int i = 0; i < permissionInfos.size(); i++)
        {
            PermissionInfo info = permissionInfos.get(i);
            if (info != null)
            {
                PermissionItem item = new PermissionItem();
                item.visible = info.isMustPermission();
                PermissionDialogInfo dialogInfo = new PermissionDialogInfo();
                // Retention texts form the primary dialog and setting texts the secondary dialog,
                // each with the placeholder replaced by the app name.
                dialogInfo.pkgName = replaceAppName(info.retentionTitle, info.appNameHolder);
                dialogInfo.title = replaceAppName(info.retentionSubTitle, info.appNameHolder);
                dialogInfo.message = replaceAppName(info.retentionContent, info.appNameHolder);
                if ("STORAGE".equals(info.name))
                {
                    dialogInfo.icon = activity.getResources().getDrawable(R.drawable.icon_permission_storage);
                    item.permissions = STORAGE_PERMISSIONS;
                }
                else if ("PHONESTATE".equals(info.name))
                {
                    dialogInfo.icon = activity.getResources().getDrawable(R.drawable.icon_permission_phone);
                    item.permissions = PHONE_STATE_PERMISSIONS;
                }else{
                    continue;
                }
                item.primaryDialog = dialogInfo;

                PermissionDialogInfo dialogInfoSetting = new PermissionDialogInfo();
                dialogInfoSetting.pkgName = replaceAppName(info.settingTitle, info.appNameHolder);
                dialogInfoSetting.title = replaceAppName(info.settingSubTitle, info.appNameHolder);
                dialogInfoSetting.message = replaceAppName(info.settingContent, info.appNameHolder);
                item.secondaryDialog = dialogInfoSetting;
                permissionItems[i] = item;
            }
        }

        Logger3.logWithTag("EPermission_shouzhu", "checkAndRequestEntryPermission");
        com.galdetix.epermission.EPermission.requestPermissions(activity, new IPermissionCallback()
        {
            @Override
            public void onRequestPermissionResult(PermissionItem[] permissionItems1, PermissionItem[] permissionItems2, boolean result)
            {
                Logger3.logWithTag("EPermission_shouzhu", "onRequestPermissionResult");
                // Only the overall result flag is used. On grant: statistics on M and later, then
                // the callback, then SkyPermissionSettings with location off, storage on and
                // device-ID reading set to the negation of NetworkUtils2.isSdkVersionAtLeast(P).
                // On denial only the callback runs.
                if (result)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatisticReporter.reportEvent("targetsdk_allpermissions_true");
                        PermissionStatistics.reportImeiCheck();
                    }
                    if(callback != null){
                        callback.onPermissionsGranted(null);
                    }
                    setSkyPermissions(!NetworkUtils2.isSdkVersionAtLeast(Build.VERSION_CODES.P),false, true);
                }
                else{
                    if (callback != null)
                    {
                        callback.onPermissionsDenied(null, null);
                    }
                }
            }
        }, permissionItems);
    }

    /**
     * Returns source unchanged when it or the placeholder is null or empty; otherwise replaces
     * every match with the app_name_new_logo string. replaceAll reads the placeholder as a regular
     * expression, so characters such as . or ( in it act as regex syntax.
     */
    private static String replaceAppName(String source,String replaceTemplate){
        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(replaceTemplate)){
            return source;
        }
        String original_app_name = replaceTemplate;
        String online_app_name = ActivityLifecycleManager.getContext().getString(R.string.app_name_new_logo);
        String result= source.replaceAll(original_app_name,online_app_name);
        return result;
    }

    /**
     * App-list access is switched on whatever the arguments are.
     */
    public static void setSkyPermissions(boolean readIMEI, boolean accessLocation, boolean storage) {
        SkyPermissionSettings.setPermissionReadDeviceID(readIMEI);
        SkyPermissionSettings.setPermissionLocation(accessLocation);
        SkyPermissionSettings.setPermissionStorage(storage);
        SkyPermissionSettings.setPermissionAppList(true);
    }

    /**
     * Writes the flag with a commit to the "sp_privacy_policy" preferences without touching the
     * static cache; isPolicyShown picks it up from storage, since it reloads whenever the cache is
     * false.
     */
    public static void markPolicyShown(){
        SharedPrefsUtils.commitValue("sp_privacy_policy", KEY_POLICY_DIALOG_SHOWN, true);
    }

    /**
     * While the cache is false, every call reads the preference again.
     */
    public static boolean isPolicyShown(){
        if(policyDialogShown){
            return true;
        }
        policyDialogShown = (boolean) SharedPrefsUtils.getValue("sp_privacy_policy", KEY_POLICY_DIALOG_SHOWN, false);
        return policyDialogShown;
    }
}
