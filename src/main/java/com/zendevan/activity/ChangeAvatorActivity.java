/*
 * Shows the current avatar and lets the user replace it with a circle-cropped photo from the
 * camera or the album, which is then uploaded. onCreate creates an AvatarPicker, registers a
 * receiver that finishes the screen with result 2345 on the "com.usercenter.loginsuccess"
 * broadcast, and fetches the avatar URL from the server. Taking or picking first requests runtime
 * permissions through PermissionUtils; on grant it launches the picker intent with request code
 * 128 or 129, and onActivityResult hands results to AvatarPickerIntents, which calls back through
 * the AvatarPickerCallback methods. onImageSelected and onImageReady both upload; success reloads
 * the avatar, which is cached in shared preferences as a fallback.
 */
package com.zendevan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetix.epermission.MobilePermissionIntents;
import com.zendevan.R;
import com.zendevan.LoadingDialogHelper;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.image.ImageLoaderHelper;
import com.zendevan.config.AvatarOption;
import com.zendevan.avatar.AvatarPicker;
import com.zendevan.avatar.AvatarPickerCallback;
import com.zendevan.avatar.AvatarPickerIntents;
import com.zendevan.util.PermissionUtils;
import com.zendevan.view.ToastUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.UcDeviceUtils;
import com.zendevan.view.AvatorImageView;
import com.zendevan.view.TwoButtonDialog;

import java.util.List;

import org.json.JSONObject;

public class ChangeAvatorActivity extends FragmentActivity implements View.OnClickListener, AvatarPickerCallback {

    private LinearLayout bottomLayout;
    private TextView takePhotoText;
    private TextView pickPhotoText;
    private AvatorImageView avatorImage;
    private TitleBarView titleBar;
    private LinearLayout rootLayout;
    /**
     * Reset and configured for circle cropping before each launch, and handed out through
     * getChooser.
     */
    private AvatarPicker chooser;
    /**
     * Taken from the "avatar_default_url" extra. loadAvatar shows it instead of the server URL
     * when the server reports a default avatar.
     */
    private String defaultAvatarUrl;

    /**
     * For a receiver registered through an Activity, onReceive gets that Activity as its context,
     * which is what makes the cast hold.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = (Activity) context;
            // Result 2345 tells the caller that this screen closed because of the login broadcast.
            activity.setResult(2345);
            activity.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_avator);
        chooser = new AvatarPicker(this);
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.usercenter.loginsuccess");
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        registerReceiver(loginSuccessReceiver, intentFilter);
        sendStatistics("", "show");
    }

    private void initViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_belongto_uc2345);
        takePhotoText = (TextView) findViewById(R.id.tv_take_photo_belongto_uc2345);
        pickPhotoText = (TextView) findViewById(R.id.tv_pick_belongto_uc2345);
        rootLayout = (LinearLayout) findViewById(R.id.rl_root_belongto_uc2345);
        avatorImage = (AvatorImageView) findViewById(R.id.avatorIv);
        takePhotoText.setOnClickListener(this);
        pickPhotoText.setOnClickListener(this);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("设置个人头像");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("return", "click");
                ChangeAvatorActivity.this.onBackPressed();
            }
        });
        Intent intent = this.getIntent();
        if (intent != null) {
            // The URL passed in is shown at once; loadAvatar then replaces it with the server's
            // current avatar.
            String avar = intent.getStringExtra("avator");
            if (!TextUtils.isEmpty(avar)) {
                ImageLoaderHelper.loadImage(avatorImage, avar);
            }
            defaultAvatarUrl = intent.getStringExtra("avatar_default_url");
        }
        // Runs even without an intent, in which case the default URL stays null and only the
        // server URL or the cache is used.
        loadAvatar(defaultAvatarUrl);
    }

    @Override
    public void onImageSelected(String uri) {
        // Both picker callbacks upload the same way.
        uploadAvator2(this, uri);
    }

    @Override
    public void onImageReady(String uri) {
        uploadAvator2(this, uri);
    }

    @Override
    public void onPickerClosed() {
        // Turns off the transition animation when the picker closes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startPickerActivity(Intent intent, int requestCode) {
        // A launch failure is only printed, so a missing target activity does not crash the
        // screen.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public AvatarPicker getChooser() {
        return chooser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including request codes 128 and 129, goes to AvatarPickerIntents.
        AvatarPickerIntents.handleActivityResult(this, requestCode, resultCode, data );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginSuccessReceiver);
        // Closes a loading dialog that may still be open from an upload in progress.
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_take_photo_belongto_uc2345) {
            sendStatistics("photo", "click");
            takePhoto();
        } else if (vId == R.id.tv_pick_belongto_uc2345) {
            sendStatistics("album", "click");
            pickFromAlbum();
        }
    }

    private void pickFromAlbum() {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionResultListener() {
            @Override
            public void onGranted(List<String> grantedPermissions) {
                startAlbumPicker();
            }

            @Override
            public void onDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                // Only a permanent denial shows the settings dialog; a plain denial does nothing.
                if (deniedPermissions == null || deniedPermissions.isEmpty()) return;
                if (PermissionUtils.isPermanentlyDenied(UserCenterSDK.getInstance().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionDenied(R.string.uc_permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void takePhoto() {
        final String[] requested;
        // On API 30 and above, taking a photo also asks for storage read permission.
        if (UcDeviceUtils.ATLEAST_API_30) {
            requested = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            requested = new String[]{Manifest.permission.CAMERA};
        }
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionResultListener() {
            @Override
            public void onGranted(List<String> grantedPermissions) {
                startCameraCapture();
            }

            @Override
            public void onDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                if (deniedPermissions == null || deniedPermissions.isEmpty()) return;
                // With one permission only the camera is checked. With two, the camera is checked
                // first, so if both are permanently denied only the camera dialog appears.
                if (requested.length == 1) {
                    if (PermissionUtils.isPermanentlyDenied(UserCenterSDK.getInstance().getContext(), Manifest.permission.CAMERA)) {
                        showPermissionDenied(R.string.uc_permission_camera, Manifest.permission.CAMERA);
                    }
                } else if (deniedPermissions.contains(Manifest.permission.CAMERA)
                        && PermissionUtils.isPermanentlyDenied(UserCenterSDK.getInstance().getContext(), Manifest.permission.CAMERA)) {
                    showPermissionDenied(R.string.uc_permission_camera, Manifest.permission.CAMERA);
                } else if (deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && PermissionUtils.isPermanentlyDenied(UserCenterSDK.getInstance().getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionDenied(R.string.uc_permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }, requested);
    }

    private void startAlbumPicker() {
        chooser.reset();
        // Cropping and circle crop are set after reset, which would otherwise clear them.
        chooser.cropEnabled = true;
        chooser.circleCrop = true;
        // 129 marks the album request; the camera path uses 128.
        startActivityForResult(AvatarPickerIntents.createAlbumIntent(chooser),
                129);
    }

    private void startCameraCapture() {
        chooser.reset();
        chooser.cropEnabled = true;
        chooser.circleCrop = true;
        startActivityForResult(AvatarPickerIntents.createCameraIntent(chooser),
                128);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0 ,0);
    }


    private void uploadAvator2(final Context context, String uri) {
        String cookie = UserCenterConfig.cookie;
        // Without a cookie no request is made, but the picker is still told the upload is
        // finished.
        if (TextUtils.isEmpty(cookie)) {
            AvatarPickerIntents.onUploadFinished();
            return;
        }
        final UserCenterRequest request = UserCenter2345Manager.getInstance().uploadAvator(cookie, uri);
        if (request == null) {
            AvatarPickerIntents.onUploadFinished();
            return;
        }
        // The cast holds because both callers pass this activity.
        LoadingDialogHelper.show((Activity) context, "正在上传中");
        request.execute(new Response2345Callback() {
            public void onSuccess(Response2345 response) {
                super.onResponse(response);
                // When the activity is no longer usable, the method returns before any UI work.
                if (!ContextUtils.checkContext(ChangeAvatorActivity.this))
                    return;
                // Reloads from the server rather than showing the local uri, so the image shown is
                // the one the server stored.
                loadAvatar(defaultAvatarUrl);
                UserInfoChangedCallback callback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                if (callback != null) {
                    callback.onAvatarChanged();
                }
                ToastUtils.showToast(ChangeAvatorActivity.this.getApplicationContext(), "上传头像成功");
                LoadingDialogHelper.dismiss();
                AvatarPickerIntents.onUploadFinished();
            }

            @Override
            public void onResponse(Object object) {
                onSuccess((Response2345) object);
            }

            @Override
            public void onResultFailed(Object object) {
                onFailure((Response2345) object);
            }

            public void onFailure(Response2345 response) {
                super.onResultFailed(response);
                // The server's message is shown as an error toast.
                ToastUtils.showErrorToast(ChangeAvatorActivity.this.getApplicationContext(), response.msg);
                LoadingDialogHelper.dismiss();
                AvatarPickerIntents.onUploadFinished();

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                ToastUtils.showErrorToast(ChangeAvatorActivity.this.getApplicationContext(), "上传失败");
                LoadingDialogHelper.dismiss();
                AvatarPickerIntents.onUploadFinished();
            }
        });
    }

    /**
     * Fetches the avatar URL and picks what to show. Example: data
     * {"isDefaultAvatar":true,"url":"a"} with defaultUrl "d" shows and caches "d". An empty chosen
     * URL falls back to the cached one.
     */
    public void loadAvatar(final String defaultUrl) {
        String cookie = UserCenterConfig.cookie;
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance().getAvatorUrl(cookie,new AvatarOption());
        if (request == null) {
            return;
        }
        request.execute(new Response2345Callback() {
            public void onSuccess(Response2345 response) {
                super.onResponse(response);
                try {
                    // A null response or bad JSON throws inside the try and is only printed,
                    // leaving the image unchanged.
                    JSONObject data = new JSONObject(response.data);
                    String avatorUrl;
                    if (data.optBoolean("isDefaultAvatar") && !TextUtils.isEmpty(defaultUrl)) {
                        avatorUrl = defaultUrl;
                    } else {
                        avatorUrl = data.optString("url");
                    }
                    if (TextUtils.isEmpty(avatorUrl)) {
                        avatorUrl = getCachedAvatarUrl();
                    } else {
                        // Only non-empty URLs are cached, so a later empty answer can fall back to
                        // the last good one.
                        saveAvatarUrl(avatorUrl);
                    }
                    ImageLoaderHelper.loadImage(avatorImage, avatorUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object object) {
                onSuccess((Response2345) object);
            }

            @Override
            public void onResultFailed(Object object) {
                onFailure((Response2345) object);
            }

            // A failed fetch leaves the current image as it is.
            public void onFailure(Response2345 response) {
                super.onResultFailed(response);
            }
        });
    }

    private void sendStatistics(String pos, String type) {
        StatisticsBuilder.create().setPageName("xgtx")
                .setPosition(pos).setEventName(type).send();
    }

    /**
     * Static, so other code can write the same "avatar_url_cache" key that getCachedAvatarUrl
     * reads.
     */
    public static void saveAvatarUrl(String url) {
        DataUtil.setStringToSharedPre(UserCenterSDK.getInstance().getContext(), "avatar_url_cache", url);
    }

    private String getCachedAvatarUrl() {
        return DataUtil.getString(UserCenterSDK.getInstance().getContext(), "avatar_url_cache");
    }

    /**
     * Crop results are not handled here; uploads start from onImageSelected and onImageReady.
     */
    @Override
    public void onCropResult(String url) {

    }
    /**
     * Offers to open the app's settings page for the denied permission; the cancel handler does
     * nothing itself.
     */
    private void showPermissionDenied(int contentResId, final String permission) {
        final TwoButtonDialog dialog = TwoButtonDialog.create(ChangeAvatorActivity.this);
        dialog.setContent2(contentResId);
        dialog.setConfirmText(R.string.uc_go_settings);
        dialog.setCancelText(R.string.uc_cancel);
        dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onConfirm(TwoButtonDialog dialog) {
                if (dialog != null) dialog.dismiss();
                // Opens the settings screen for that permission from this activity with request
                // code 0.
                MobilePermissionIntents.startAppSettings(UserCenterSDK.getInstance().getContext(), permission).startActivity(ChangeAvatorActivity.this, 0);
            }

            @Override
            public void onCancel(TwoButtonDialog dialog) {

            }
        });
        dialog.show();
    }
}
