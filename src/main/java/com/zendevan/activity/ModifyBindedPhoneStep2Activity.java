/*
 * Handles the second step of changing the bound phone: the user requests an SMS code for the
 * current phone and submits it to checkOldPhoneV2. On success, BindPhoneActivity opens with
 * bindType 2 and the entered code, and this screen finishes. Code requests go through
 * sendVerifyCode, which may loop through a CaptchaDialog: replies 304 and 305 show a captcha
 * dialog, and confirming it stores the image code, rebuilds the cookie and resends. A 200 reply
 * starts a 60-second countdown on a main-thread Handler, which is stopped in onStop and onDestroy.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevan.BaseActivity2;
import com.zendevan.EmailMaskUtils;
import com.zendevan.LoadingDialogHelper;
import com.zendevan.LoadingResponseCallback;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.view.ToastUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.OneButtonDialog;

public class ModifyBindedPhoneStep2Activity extends BaseActivity2 {

    private String phone;
    private EditText verifyCodeInput;
    private TextView tipText;
    private Button sendCodeButton;
    private Button nextButton;
    private ImageView clearCodeIcon;
    /**
     * Starts as UserCenterConfig.cookie. After a captcha is confirmed, it becomes that base value
     * plus ";" and the dialog's cookie. It is rebuilt from the base value each time, so repeated
     * confirmations do not pile up segments.
     */
    String cookie;
    private TextView phoneText;
    private TitleBarView titleBar;

    private int countdown;
    private Handler handler;
    private Runnable countdownTask;
    /**
     * The next button depends on this flag alone; there is no email or phone check on this screen.
     */
    private boolean codeFilled = false;
    /**
     * Empty until a captcha is confirmed. After that, the entered image code is sent with every
     * later code request from this screen.
     */
    private String imageCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_binded_phone_step2_belongto_uc2345);
        cookie = UserCenterConfig.cookie;
        phone = getIntent().getStringExtra("phone");
        handler = new Handler();
        initViews();
        initListeners();
        sendStatistics("","show");
    }

    private void initListeners() {
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("return","click");
                finish();
            }
        });
        // Keeps codeFilled in step with the field, so clearing it disables the next button.
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                codeFilled = !TextUtils.isEmpty(s);
                updateNextButton();
            }
        });

        clearCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which disables the next button.
                verifyCodeInput.setText("");
            }
        });

        // 发送验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("hqyzm","click");
                // Passing null means no captcha dialog is open yet, so a 304 reply will create a
                // new one.
                sendVerifyCode(null);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("next","click");
                // A click that LoadingDialogHelper.isFastClick(500L) flags is dropped before any
                // request is built.
                if (LoadingDialogHelper.isFastClick(500L)) {
                    return;
                }
                if (TextUtils.isEmpty(verifyCodeInput.getText())) {
                    return;
                }
                // Only the cookie and the typed code are sent; the phone extra is not part of this
                // request.
                UserCenterRequest request = UserCenter2345Manager.getInstance().checkOldPhoneV2(cookie, verifyCodeInput.getText().toString());
                if(request == null){
                    return;
                }
                // The LoadingResponseCallback is given this activity and the loading text; the
                // overrides below route both outcomes into its onSuccess and onFailure.
                request.execute(new LoadingResponseCallback(ModifyBindedPhoneStep2Activity.this, getString(R.string.loading_now)){
                    @Override
                    public void onResponse(Object result) {
                        onSuccess((Response2345) result);
                    }

                    @Override
                    public void onResultFailed(Object result) {
                        onFailure((Response2345) result);
                    }

                    @Override
                    public void onFailure(Response2345 result) {
                        super.onFailure(result);
                        // The error dialog appears only for a non-null result, and only when
                        // ContextUtils.checkContext accepts this activity.
                        if(result != null
                                && ContextUtils.checkContext(ModifyBindedPhoneStep2Activity.this)){
                            showErrorToast(result.msg);
                        }
                    }

                    @Override
                    public void onSuccess(Response2345 result) {
                        super.onSuccess(result);
                        Intent intent = new Intent(ModifyBindedPhoneStep2Activity.this, BindPhoneActivity.class);
                        intent.putExtra("bindType", 2);
                        // The code is read from the input field again at success time and passed
                        // to the next screen as "editCode".
                        intent.putExtra("editCode", verifyCodeInput.getText().toString());
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });


    }

    /**
     * Despite its name, this shows a one-button dialog, not a toast. A null or empty message is
     * replaced by a fixed fallback text.
     */
    private void showErrorToast(String error){
        OneButtonDialog dialog = OneButtonDialog.create(this);
        dialog.setContent2(TextUtils.isEmpty(error) ? "发送失败" : error);
        dialog.show();
    }

    /**
     * captchaDialog is the dialog whose confirm triggered this resend, or null for a request
     * started from the send button. The callback uses it to decide whether to reuse or dismiss
     * that dialog.
     */
    private void sendVerifyCode(final CaptchaDialog captchaDialog) {
        String temp = "";
        UserCenterRequest request = UserCenter2345Manager.getInstance().sendCodeForBindPhone(
                cookie, "verifyCode", temp, imageCode);
        if(request == null){
            return;
        }
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Object result) {
                handleSuccess((Response2345) result);
            }

            @Override
            public void onResultFailed(Object result) {
                handleFailure((Response2345) result);
            }

            public void handleFailure(Response2345 result) {
                super.onResultFailed(result);
                // Returns without any UI when the result is null or ContextUtils.checkContext
                // rejects this activity.
                if(!ContextUtils.checkContext(ModifyBindedPhoneStep2Activity.this)
                        || result == null){
                    return;
                }
                CaptchaDialog dialog = null;
                // For 304, a first request creates a dialog, while a resend from an open dialog
                // reuses it; either way the captcha image is refreshed.
                if (result.code == 304) {
                    // 需要图形验证码
                    if (captchaDialog == null) {
                        dialog = new CaptchaDialog(ModifyBindedPhoneStep2Activity.this, cookie);
                    } else {
                        dialog = captchaDialog;
                    }
                    dialog.refreshCaptcha();
                } else if (result.code == 305) {
                    // 图形验证码错误，重新弹出
                    dialog = new CaptchaDialog(ModifyBindedPhoneStep2Activity.this, cookie);
                    if(captchaDialog != null){
                        captchaDialog.dismiss();
                    }
                }
                // A dialog exists only for 304 or 305. Any other failure code shows the error
                // dialog and closes any open captcha dialog.
                if (dialog != null) {
                    dialog.setOnConfirmListener(new CaptchaDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CaptchaDialog dialog) {
                            // The stored image code and rebuilt cookie are used by the recursive
                            // call, which passes this dialog so the next reply can reuse or
                            // dismiss it.
                            imageCode = dialog.getInputCode();
                            cookie = UserCenterConfig.cookie + ";" + dialog.getCookie();
                            sendVerifyCode(dialog);
                        }
                    });
                    dialog.show();
                } else{
                    showErrorToast(result.msg);
                    if(captchaDialog != null){
                        captchaDialog.dismiss();
                    }
                }
            }

            public void handleSuccess(Response2345 result) {
                // Results with a code other than 200 end here with no message, and the countdown
                // is not started.
                if(result == null || !ContextUtils.checkContext(ModifyBindedPhoneStep2Activity.this)){
                    return;
                }
                if (result.code == 200) {
                    ToastUtils.showSuccess(getApplicationContext(), R.string.uc_verCode_request_success);
                    // Closes the captcha dialog that led to this successful send, if there was
                    // one.
                    if(captchaDialog != null){
                        captchaDialog.dismiss();
                    }
                    onCodeSent();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Network errors are also logged through UcLoginStatisticsUtils, under a separate
                // page name from sendStatistics.
                UcLoginStatisticsUtils.sendLoginPageEvent("bdsj", "hqyzm", "unavailable");
                ToastUtils.showErrorToast(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });

    }

    private void initViews() {
        verifyCodeInput = (EditText) this.findViewById(R.id.etVerifyCode);
        tipText = (TextView) this.findViewById(R.id.txt_tip);
        sendCodeButton = (Button) this.findViewById(R.id.btnPhoneSendBindCode);
        nextButton = (Button) this.findViewById(R.id.btnNext);
        clearCodeIcon = (ImageView) this.findViewById(R.id.img_clear_code);

        phoneText = (TextView) this.findViewById(R.id.tvPhone);
        phoneText.setText("已绑定手机：" + EmailMaskUtils.maskPhone(phone));

        titleBar = (TitleBarView) this.findViewById(R.id.title_bar);
        titleBar.setTitle("手机验证");
        titleBar.setBtnRightVisibility(View.GONE);

        // The help string is parsed as HTML, so any markup in it shows as styled text.
        tipText.setText(Html.fromHtml(getString(R.string.help_phone_msg)));
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                PackageManager packageManager = getPackageManager();
                // Checking resolveActivity first avoids an ActivityNotFoundException on devices
                // with no dialer app.
                if(packageManager != null && intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                }
            }
        });
        // Only the next button receives the inherited BaseActivity2 styling.
        applyButtonStyle(nextButton);
    }

    private void updateNextButton() {
        if (codeFilled) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Each tick lowers the counter and shows it, reposting every 1000 ms. From 60 the label runs
     * 59s down to 0s, and at 0 stopCountdown replaces the label and re-enables the button.
     */
    protected void onCodeSent() {
        countdownTask = new Runnable() {
            @Override
            public void run() {
                --countdown;
                sendCodeButton.setText("重新发送(" + countdown + "s)");
                if (countdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        };
        startCountdown();
    }

    private void startCountdown() {
        // Resets the counter and disables the send button, so it cannot be pressed again until the
        // countdown ends or is stopped.
        countdown = 60;
        if (handler != null) {
            handler.postDelayed(countdownTask, 1000);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(60s)");
        }
    }

    /**
     * Removes the pending tick of the current countdownTask and restores the send button to
     * enabled with its resend label.
     */
    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the countdown and re-enables sending; the countdown does not
        // resume when the screen is shown again.
        stopCountdown();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops the countdown on destroy, so no tick touches the button after the activity is
        // gone.
        stopCountdown();
    }

    /**
     * Uses this screen's fixed page name, keeping its events apart from the previous step's.
     */
    private void sendStatistics(String position,String eventName){
        StatisticsBuilder.create()
                .setPageName("jbsjsjyz")
                .setPosition(position)
                .setEventName(eventName).send();
    }
}
