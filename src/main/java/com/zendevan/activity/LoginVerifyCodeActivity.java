/*
 * Shows the verification-code step for a phone number. onCreate reads the phone and an optional
 * session id from the intent that start builds, shows the number grouped, and wires the input,
 * resend and close handlers. A UnionLoginHelper presenter does the protocol and login requests and
 * reports back through the callback field, which drives the error text, loading and failure
 * dialogs, the captcha dialog and the resend countdown. The countdown shares handler, r and
 * countdown between onCreate, onVerifyCodeSent and onDestroy: it hides the resend button for 60
 * seconds and then shows it again.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.protocol.ProtocolHandler;
import com.zendevan.protocol.UcProtocolListener;
import com.zendevan.protocol.UnionLoginHelper;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.view.ToastUtils;
import com.zendevan.BaseActivity2;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.manager.ActivityRegistry;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.OneButtonDialog;
import com.zendevan.view.VerifyCodeEditView;
import com.zendevan.view.callback.VerifyCodeCallback;

/**
 * Description:验证码页
 *
 */

public class LoginVerifyCodeActivity extends BaseActivity2 implements UiOptionActionCallBack {

    private Handler handler;
    private TextView hasSendText;
    private TextView errorText;
    private TextView resendText;
    private TextView resendButton;
    private VerifyCodeEditView codeEditView;
    private int countdown;

    private UcProtocolListener presenter;

    private String phone;

    private String sessionId;
    private Runnable r;
    private Dialog loadingDialog;

    /**
     * Bridge handed to the presenter in onCreate. The presenter calls these methods to read the
     * phone number, drive the UI and send statistics. As a field initializer it already exists
     * when onCreate builds the UnionLoginHelper.
     */
    VerifyCodeCallback callback = new VerifyCodeCallback() {

        @Override
        public boolean isInputValid() {
            // True only when the edit view exists, a code has been typed, and a phone number came
            // in through the intent.
            return (codeEditView != null && !TextUtils.isEmpty(codeEditView.getCodeText())
                    && !TextUtils.isEmpty(phone));
        }

        @Override
        public Activity getActivity() {
            return LoginVerifyCodeActivity.this;
        }

        @Override
        public void hideErrorTip() {
            if (errorText != null) {
                errorText.setVisibility(View.INVISIBLE);
            }
        }

        private void showLoginFailedDialog(String msg) {
            // Shows nothing when ContextUtils.checkContext rejects this activity.
            if (!ContextUtils.checkContext(LoginVerifyCodeActivity.this)) {
                return;
            }
            OneButtonDialog oneButtonDialog = OneButtonDialog.create(LoginVerifyCodeActivity.this);
            // An empty message falls back to the generic uc_login_failed string.
            if (TextUtils.isEmpty(msg)) {
                oneButtonDialog.setContent2(R.string.uc_login_failed);
            } else {
                oneButtonDialog.setContent2(msg);
            }
            oneButtonDialog.show();
        }

        @Override
        public void onLoginFailed(int errno, final String msg) {
            // Only errno 303 stays inline: the message goes into errorText and the typed code is
            // cleared for retyping. Every other errno hides the inline error and opens a
            // one-button dialog instead.
            if (errno == 303) {
                //输入验证码有误，给予提示
                if (errorText != null) {
                    errorText.setText(msg);
                    errorText.setVisibility(View.VISIBLE);
                }
                codeEditView.clearCode();
            } else {
                if (errorText != null) {
                    errorText.setVisibility(View.INVISIBLE);
                }
                showLoginFailedDialog(msg);
            }
        }

        @Override
        public String getPhone() {
            return phone;
        }

        @Override
        public void showLoading(String msg) {
            // Builds a new dialog only when none is showing, so repeated calls reuse the visible
            // one instead of stacking dialogs. The second check also covers createLoadingDialog
            // returning null.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = ToastUtils.createLoadingDialog(LoginVerifyCodeActivity.this, msg);
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void hideLoading() {
            //关闭加载loading
            ToastUtils.dismissDialog(loadingDialog);
        }

        @Override
        public boolean hasPhone() {
            return !TextUtils.isEmpty(phone);
        }

        @Override
        public void onVerifyCodeSent() {
            // Each reported send restarts the countdown from 60 and hides the resend button again.
            setupCountdown();
        }

        @Override
        public void showCaptchaDialog(final String secretKey) {

            if (!ContextUtils.checkContext(LoginVerifyCodeActivity.this)) {
                return;
            }
            // The secretKey goes into the dialog, and its confirm listener retries loginBySy with
            // the typed captcha.
            CaptchaDialog captchaDialog = new CaptchaDialog(LoginVerifyCodeActivity.this, secretKey);
            captchaDialog.show();
            captchaDialog.setOnConfirmListener(captchaDialog1 -> {
                onCaptchaConfirmed(captchaDialog1);
            });
        }

        private void onCaptchaConfirmed(final CaptchaDialog captchaDialog) {
            // Unlike the resend path, this call supplies the captcha input and the dialog itself.
            // Nothing is sent without a phone number.
            if (captchaDialog != null && !TextUtils.isEmpty(phone)) {
                presenter.loginBySy(phone, captchaDialog.getInputCode(), captchaDialog);
            }
        }

        @Override
        public void finishLogin() {
            UserCenterSDK.getInstance().finishLoginActivity();
        }

        @Override
        public void sendEvent(String pos, String event) {
            UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin",
                    pos, event);
        }

        @Override
        public void sendEvent(String pos, String event, String status) {
            UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin",
                    pos, event, status);
        }

        @Override
        public boolean checkProtocol(boolean isLoginVerifyCode, ProtocolHandler protocolHandler) {
            // Returns true without consulting protocolHandler, so this page never blocks on a
            // protocol check.
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_login_verify_code_layout);
        // Registered here and unregistered in onDestroy, so the registry holds the activity only
        // for its lifetime.
        ActivityRegistry.getInstance().register(this);
        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm",
                "yzm", "show");
        handler = new Handler();
        // Created before any view listener is attached, because the input and resend handlers call
        // it directly.
        presenter = new UnionLoginHelper(callback);
        //提示语
        hasSendText = findViewById(R.id.verifyCodeHasSendTv);
        //错误提示
        errorText = findViewById(R.id.verifyCodeErrorTv);
        //再次发送：倒计时
        resendText = findViewById(R.id.verifyCodeResendTv);
        //再次发送，可点击
        resendButton = findViewById(R.id.verifyCodeResendBtn);
        //验证码输入框
        codeEditView = findViewById(R.id.VerifyCodeEt);

        Intent intent = getIntent();
        // Without an intent there is no phone number to verify, so the page closes at once.
        if (intent == null) {
            UcLog.e("LoginVerifyCodeActivity", "LoginVerifyCodeActivity receive intent is NULL");
            finish();
            return;
        }
        phone = intent.getStringExtra("extra_key_phone_num");
        sessionId = intent.getStringExtra("extra_key_session_id");
        //显示手机号
        if (phone != null && phone.length() == 11) {
            StringBuilder phoneSb = new StringBuilder(phone);
            phoneSb.insert(7, ' ');
            phoneSb.insert(3, ' ');
            hasSendText.setText(getString(R.string.uc_verify_code_has_send, phoneSb.toString()));
        }
        //sessionid不为空时，处理协议
        if (!TextUtils.isEmpty(sessionId)) {
            // The protocol is shown only when a non-empty session id was passed to start.
            presenter.showProtocol(sessionId);
        }
        //监听验证码输入，验证验证码
        codeEditView.setOnInputListener(it -> onInputChanged(it));
        //重新请求验证码
        resendButton.setOnClickListener(v -> onResendClick(v));
        //关闭页面
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        //开始倒计时
        setupCountdown();
    }

    private void onInputChanged(CharSequence it) {
        // Every non-empty change of the code field sends the phone and the current text to
        // showOperatorProtocol. An empty field or a missing phone sends nothing.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(it)) {
            presenter.showOperatorProtocol(phone, it.toString());
        }
    }

    private void onResendClick(View v) {
        if (!TextUtils.isEmpty(phone)) {
            // Requests a new code with an empty code and no captcha dialog. The countdown restarts
            // only when the presenter reports onVerifyCodeSent.
            presenter.loginBySy(phone, "", null);
            UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm",
                    "hqyzm", "click");
        }
    }

    private void onCloseClick(View v) {
        UcLoginStatisticsUtils.sendLoginPageEvent("inputyzm",
                "close", "click");
        finish();
    }

    /**
     * @param context         The context
     * @param phone           手机号码
     * @param sessionId       二次验证接口会话id
     */

    public static void start(Context context, String phone, String sessionId) {
        // A null context or an empty phone starts nothing, since the page cannot work without a
        // number.
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(context, LoginVerifyCodeActivity.class);
        intent.putExtra("extra_key_phone_num", phone);
        intent.putExtra("extra_key_session_id", sessionId);
        // On Android, starting an activity from a non-Activity context requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 设置倒计时任务
     */
    private void setupCountdown() {
        // Each tick runs one second after the previous one and decrements before it updates the
        // label, so the label reads 60 down to 1. The tick that reaches 0 calls stopCountdown,
        // which swaps the label back to the resend button.
        r = new Runnable() {
            @Override
            public void run() {
                countdown--;
                if (resendText != null) {
                    resendText.setText(getString(R.string.uc_verity_code_resend_wait_sec, countdown));
                }
                if (countdown > 0 && handler != null) {
                    handler.postDelayed(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        };
        startCountdown();
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // Resets to 60 before the first post, so every run counts from a fresh value. The resend
        // button stays hidden until stopCountdown.
        countdown = 60;
        if (handler != null) {
            handler.postDelayed(r, 1000);
        }
        if (resendText != null) {
            resendText.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.GONE);
            resendText.setText(getString(R.string.uc_verity_code_resend_wait_sec, 60));
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Removes any pending tick of the current runnable and shows the resend button again.
        if (handler != null) {
            handler.removeCallbacks(r);
        }
        if (resendText != null) {
            resendText.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        // Removes the pending tick so it cannot update views after the activity is destroyed.
        stopCountdown();
    }

    /**
     * UiOptionActionCallBack hook; it dismisses the same loadingDialog that callback.showLoading
     * opened.
     */
    @Override
    public void hideLoadingDlg() {
        //关闭加载loading
        ToastUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void enterNextPage() {
        // Moving on simply closes this page.
        finish();
    }
}
