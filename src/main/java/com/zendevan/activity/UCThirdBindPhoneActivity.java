/*
 * Binds a phone number to a third-party login, with loginType choosing "weixin" or "qq", and then
 * completes the login. The user requests an SMS code; the server may demand a captcha first, which
 * loops back through requestSendCode with the dialog's input. On submit, loginBindPhone returns a
 * cookie that bindAndLogin exchanges for user info, which is handed to the SDK's login callback.
 * sessionId is shared state: it is set by the send-code step and by captcha dialogs, and sent with
 * both the send-code and the bind requests. phoneValid and codeFilled gate the bind button, while
 * uiHandler drives a 60-second resend countdown that onDestroy cancels along with the loading
 * dialog.
 */
package com.zendevan.activity;

import android.app.Dialog;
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

import com.dalrevex.login.UserCenterHelper;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.manager.ActivityRegistry;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.callback.UserInfoRequestCallBack;
import com.zendevan.EmailMaskUtils;
import com.zendevan.view.ToastUtils;
import com.zendevan.util.ProtocolPreferences;
import com.zendevan.BaseActivity2;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.User;
import com.zendevan.library1.network.callback.ThirdPartLoginResultCallback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.RegularPhone;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.UcClickFastListener;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.OneButtonDialog;

public class UCThirdBindPhoneActivity extends BaseActivity2 implements UiOptionActionCallBack {
    private TitleBarView titleBar;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private TextView tipText;
    private ImageView clearPhoneButton;
    private ImageView clearCodeButton;
    private Button sendCodeButton;
    private Button bindButton;

    /**
     * Recomputed on every phone edit through EmailMaskUtils.isValidPhone; the bind button needs
     * both this and codeFilled.
     */
    private boolean phoneValid = false;
    private boolean codeFilled = false;

    /**
     * Reset to 60 by countDown and decremented once per second by countdownTask.
     */
    private int countdownSeconds;
    /**
     * Replaced in onCreate by the PARAM_ACT extra; comparisons elsewhere treat "qq" and "weixin"
     * specially and every other value the same way.
     */
    private String loginType = "weixin";
    private Dialog loadingDialog;

    /**
     * Passed unchanged to loginBindPhone as its info argument.
     */
    private String paramInfo;
    /**
     * Created in onCreate, so countdown ticks run on the main thread, where they can update the
     * send button.
     */
    private Handler uiHandler;
    private Runnable countdownTask;

    /**
     * Starts empty; sendBindCode overwrites it with the captcha dialog's cookie, or "" without a
     * dialog, and then with any non-empty sessionId from the response. submitPhoneBind sends
     * whichever value is current.
     */
    private String sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_third_bind_phone_activity);
        // Registered here and unregistered in onDestroy, so the registry only holds this activity
        // while it is alive.
        ActivityRegistry.getInstance().register(this);

        loginType = getIntent().getStringExtra("PARAM_ACT");
        paramInfo = getIntent().getStringExtra("PARAM_INFO");
        // The handler must exist before any countdown starts, since countDown posts to it.
        uiHandler = new Handler();

        initViews();
        bindListeners();
        UcLog.i("ThirdBindPhoneActivity act:" + loginType);
        sendLoginPageEvent("", "show", "");//上传绑定手机码（统一ActionName 为 show/click）
    }

    private void sendLoginPageEvent(String pos, String action, String extra) {
        // Every event from this screen goes to page "sjhbd", with pos and action passed through
        // and the final argument depending on loginType.
        UcLoginStatisticsUtils.sendLoginPageEvent("sjhbd", pos, action, TextUtils.equals(loginType, "weixin") ? "wx" : "qq" + extra);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and removing pending countdown ticks keeps callbacks from touching
        // views after destruction.
        dismissLoading();
        stopCountdown();

        ActivityRegistry.getInstance().unregister(this);
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.etPhone);
        clearPhoneButton = (ImageView) findViewById(R.id.imgClearPhone);

        verifyCodeInput = (EditText) findViewById(R.id.etVerifyCode);
        tipText = (TextView) findViewById(R.id.txt_tip);
        sendCodeButton = (Button) findViewById(R.id.btnPhoneSendBindCode);
        bindButton = (Button) findViewById(R.id.btnBinding);
        clearCodeButton = (ImageView) findViewById(R.id.img_clear_code);

        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("绑定手机");
        titleBar.setBtnRightVisibility(View.GONE);
        // The help text is HTML-formatted, so it is rendered through Html.fromHtml instead of
        // being set as plain text.
        tipText.setText(Html.fromHtml(getString(R.string.help_phone_msg)));
        tipText.setOnClickListener(new UcClickFastListener() {
            @Override
            public void onFastClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);//跳转到拨号界面，同时传递电话号码
                intent.setData(Uri.parse("tel:5550100"));
                PackageManager packageManager = getPackageManager();
                // Starting ACTION_DIAL with no app to handle it would throw
                // ActivityNotFoundException, so the tap is ignored when nothing resolves.
                if (packageManager == null || intent.resolveActivity(packageManager) == null) {
                    return;
                }
                startActivity(intent);
            }
        });

        applyButtonStyle(bindButton);
    }

    private void bindListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets phoneValid and hides the clear button; otherwise the number is
                // validated on every change.
                if (!TextUtils.isEmpty(s)) {
                    phoneValid = EmailMaskUtils.isValidPhone(s.toString());
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    phoneValid = false;
                    clearPhoneButton.setVisibility(View.GONE);
                }
                updateBindButton();
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts as filled; its length and format are left to the
                // server.
                codeFilled = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });

        titleBar.getBtnLeft().setOnClickListener(v -> onCloseClicked(v));
        clearCodeButton.setOnClickListener(v -> clearCodeInput(v));

        sendCodeButton.setOnClickListener(new UcClickFastListener() { //获取验证码点击
            @Override
            public void onFastClick(View v) {
                // The first request carries no captcha code and no dialog; a 305 reply later opens
                // the captcha dialog, which calls back into requestSendCode with its own input.
                requestSendCode("", null);
            }
        });
        bindButton.setOnClickListener(new UcClickFastListener() {    //绑定按钮点击
            @Override
            public void onFastClick(View v) {
                submitPhoneBind();
            }
        });

        clearPhoneButton.setOnClickListener(new UcClickFastListener() {
            @Override
            public void onFastClick(View v) {
                // Setting empty text fires the phone watcher, which hides this button and disables
                // binding.
                phoneInput.setText("");//清空手机号
            }
        });

        phoneInput.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));
    }

    private void onCloseClicked(View view) {
        sendLoginPageEvent("close", "click", "");//上传绑定手机统计（统一ActionName 为 show/click）
        finish();
    }

    private void clearCodeInput(View view) {
        verifyCodeInput.setText("");//清空验证码
    }

    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        // 输入框不为空，清空按钮显示
        if (!(TextUtils.isEmpty(phoneInput.getText()) || clearPhoneButton == null)) {
            if (hasFocus) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
        }
    }

    private void submitPhoneBind() {
        if (!ContextUtils.checkContext(this)) return;
        if (phoneInput == null || verifyCodeInput == null) {
            return;
        }

        // These checks catch only empty input; number format is checked through phoneValid before
        // the button is enabled.
        if (phoneInput.getText() == null || TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils.showWarningToast(this, "手机号码错误");
            return;
        }
        if (verifyCodeInput.getText() == null || TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
            ToastUtils.showWarningToast(this, "验证码错误");
            return;
        }

        sendLoginPageEvent("bd", "click", "");   // （统一ActionName 为 show/click）

        String phoneNum = phoneInput.getText().toString();
        String code = verifyCodeInput.getText().toString();
        // MID, loginType, phone, code, paramInfo and the current sessionId all go into one bind
        // request.
        UserCenterRequest loginRequest = UserCenter2345Manager.getInstance().loginBindPhone(UserCenterConfig.MID, loginType, phoneNum, code, paramInfo, sessionId);

        // A null request is reported as a failure and toasted; no loading dialog has been shown
        // yet, so there is nothing to dismiss.
        if (loginRequest == null) {
            sendLoginPageEvent("bd", "bdfailed", "phoneBind request null");
            ToastUtils.showErrorToast(this, "绑定失败");
            return;
        }

        // The loading dialog stays up on success until bindAndLogin finishes; every failure path
        // below dismisses it first.
        showLoading("登录中...");
        loginRequest.execute(new ThirdPartLoginResultCallback() {
            @Override
            public void onResponse(Object o) {
                handleLoginResponse((LoginModelV2) o);
            }

            @Override
            public void onResultFailed(Object o) {
                handleLoginFailure((LoginModelV2) o);
            }

            public void handleLoginResponse(LoginModelV2 response) {

                if (response == null) {
                    dismissLoading();
                    sendLoginPageEvent("bd", "bdfailed", "phoneBind response null");//绑定开始后，返回数据有错时绑定失败record（统一ActionName 为 show/click）
                    showErrorDialog("");
                    return;
                }

                // Success needs both isSuccess and a non-empty cookie, because the cookie is what
                // bindAndLogin uses to fetch the user.
                if (response.isSuccess() && !TextUtils.isEmpty(response.cookie)) {
                    if (response.loginType == 1) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "", "ptdl");//绑定成功后返回1，记录为普通登录
                        UcLoginStatisticsUtils.sendLoginPageEvent("sjhbd", "bd", "ptdl");
                    } else if (response.loginType == 2) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "", "zcdl");//绑定成功后返回2，记录为注册登录
                        UcLoginStatisticsUtils.sendLoginPageEvent("sjhbd", "bd", "zcdl");
                    }

                    // A loginType other than 1 or 2 skips the statistics above but still continues
                    // to bindAndLogin.
                    bindAndLogin(response.cookie, response.loginType);
                } else if (!TextUtils.isEmpty(response.msg)) {
                    dismissLoading();
                    sendLoginPageEvent("bd", "bdfailed", "phoneBind" + response.code);//绑定有返回信息时记录（统一ActionName 为 show/click）
                    // A failure with a server message shows that message; without one,
                    // showErrorDialog("") falls back to the generic bind-failed text.
                    showErrorDialog(response.msg);
                } else {
                    dismissLoading();
                    sendLoginPageEvent("bd", "bdfailed", "phoneBind" + response.code);//绑定开始后，返回数据有错时绑定失败record
                    showErrorDialog("");
                }

            }

            public void handleLoginFailure(LoginModelV2 response) {
                dismissLoading();
                // Handles a null model, logging "model null" instead of a code and showing the
                // default error text.
                sendLoginPageEvent("bd", "bdfailed", response != null ? "phoneBind" + response.code : "model null");//绑定开始后，返回数据有错时绑定失败record
                showErrorDialog(response != null && !TextUtils.isEmpty(response.msg) ? response.msg : "");
            }

            @Override
            public void onError(Exception e) {
                dismissLoading();
                sendLoginPageEvent("bd", "bdfailed", "onError");//请求出错时记录绑定失败
                showErrorDialog("");
            }
        });
    }

    private void requestSendCode(final String captchaCode, final CaptchaDialog captchaDialog) {
        if (phoneInput == null) return;

        // Checked with RegularPhone.isMobile, which is a different helper from the EmailMaskUtils
        // check that gates the bind button; empty text fails this check and shows the warning.
        if (phoneInput.getText() == null || !RegularPhone.isMobile(phoneInput.getText().toString())) {
            ToastUtils.showWarningToast(this, "手机号码错误");
            return;
        }

        sendLoginPageEvent("hqyzm", "click", "");  //（统一ActionName 为 show/click）// 控件点击，绑定验证码点击record

        // The phone number is read again here, so edits made while the captcha dialog is open are
        // what get sent.
        sendBindCode(phoneInput.getText().toString(), captchaCode, captchaDialog);
    }

    private void bindAndLogin(final String cookie, final int loginTypeId) {
        UserCenterHelper.requestUserInfo(cookie, new UserInfoRequestCallBack() {
            @Override
            public void onSuccess(User user, String rawResult) {
                UcLog.i("bind and login success");

                // The SDK login callback is optional; without one, the protocol flag, user type
                // and login report are all skipped, but autoFinish and the success event still
                // run.
                ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                if (loginCallBack != null) {
                    ProtocolPreferences.setProtocolAccepted(true);
                    if (user != null) {
                        user.setUserType(loginTypeId);//用户登录类型
                    }
                    // Any loginType other than "qq", including null, is reported as the WeChat
                    // type.
                    int userType = TextUtils.equals(loginType, "qq") ? 5 : 4;//微信:4,QQ:5,
                    loginCallBack.onLoginSuccess(rawResult, user, userType);
                }
                // When autoFinish is off, the loading dialog stays open here; hideLoadingDlg and
                // enterNextPage both dismiss it.
                if (UserCenterConfig.autoFinish) {
                    dismissLoading();
                    UserCenterSDK.getInstance().finishLoginActivity();
                }

                sendLoginPageEvent("bd", "bdsuccess", "");//邦定登录信息获取成功记录
            }

            @Override
            public void onFail(int code, String msg) {
                // A null or empty msg becomes "", so showErrorDialog uses the default bind-failed
                // resource.
                showErrorDialog(TextUtils.isEmpty(msg) ? "" : msg);
                dismissLoading();

                sendLoginPageEvent("bd", "bdfailed", "UserInfoCode" + code);//尝试获取登录用户信息时，邦定记录为登录失败
            }
        }, loginTypeId);
    }

    /**
     * 显示错误对话框
     */
    public void showErrorDialog(String msg) {
        if (!ContextUtils.checkContext(this)) {
            return;
        }

        OneButtonDialog errorDialog = OneButtonDialog.create(this);
        // An empty message falls back to the uc_bind_phone_failed string resource.
        if (TextUtils.isEmpty(msg)) {
            errorDialog.setContent(R.string.uc_bind_phone_failed);
        } else {
            errorDialog.setContent(msg);
        }
        errorDialog.show();
    }

    private void sendBindCode(String phoneNum, final String captchaCode, final CaptchaDialog captchaDialog) {
        // Without a dialog, the session id is reset to empty, so a fresh send does not carry a
        // previous captcha session.
        sessionId = captchaDialog == null ? "" : captchaDialog.getCookie();
        UserCenterRequest loginRequest = UserCenter2345Manager.getInstance().loginBindPhoneSendCode(loginType, UserCenterConfig.MID, phoneNum, captchaCode, sessionId);
        if (loginRequest == null) {
            return;
        }
        showLoading("");
        loginRequest.execute(new ThirdPartLoginResultCallback() {
            @Override
            public void onResponse(Object o) {
                handleSendCodeResponse((LoginModelV2) o);
            }

            @Override
            public void onResultFailed(Object o) {
                handleSendCodeFailure((LoginModelV2) o);
            }

            public void handleSendCodeResponse(LoginModelV2 response) {
                // Loading is dismissed before any branch, so every response path leaves the screen
                // interactive.
                dismissLoading();
                if (response == null) {
                    ToastUtils.showErrorToast(UCThirdBindPhoneActivity.this, "发送失败");
                    return;
                }
                if (!TextUtils.isEmpty(response.sessionId)) {
                    sessionId = response.sessionId;
                }

                // A visible captcha dialog means this send came from its confirm. 200 closes it
                // and starts the countdown, 304 asks for another try, and any other code closes it
                // and shows the message.
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    if (response.code == 200) {
                        captchaDialog.onCaptchaPassed();
                        captchaDialog.dismiss();
                        ToastUtils.showToast(UCThirdBindPhoneActivity.this, "发送成功");
                        initCountdown();
                    } else if (response.code == 304) {
                        captchaDialog.showCaptchaRetry();
                    } else {
                        captchaDialog.dismiss();
                        ToastUtils.showWarningToast(UCThirdBindPhoneActivity.this, response.msg);
                    }
                } else {
                    // Without a dialog, 305 opens one with the just-updated sessionId. Example:
                    // the first send returns 305 with sessionId S1, so the dialog opens with S1;
                    // the user confirms, the resend carries the dialog's cookie, and a 200 reply
                    // starts the countdown.
                    if (response.code == 305) {
                        showCaptchaDialog(sessionId);
                    } else if (response.code != 200) {
                        ToastUtils.showWarningToast(UCThirdBindPhoneActivity.this, response.msg);
                    } else {
                        initCountdown();
                    }
                }
            }

            public void handleSendCodeFailure(LoginModelV2 response) {
                String msg = response != null && !TextUtils.isEmpty(response.msg) ? response.msg : "发送失败";
                dismissLoading();
                ToastUtils.showErrorToast(UCThirdBindPhoneActivity.this, msg);
            }

            @Override
            public void onError(Exception e) {
                dismissLoading();
                // Transport errors are logged under the "thlogin" page instead of through
                // sendLoginPageEvent.
                UcLoginStatisticsUtils.sendLoginPageEvent("thlogin", "hqyzm", "unavailable");
                ToastUtils.showErrorToast(UCThirdBindPhoneActivity.this, "发送失败");
            }
        });
    }

    private void showCaptchaDialog(String sessionId) {
        // Opening a dialog on a finishing activity would fail, so the captcha step is skipped when
        // the context check fails.
        if (!ContextUtils.checkContext(UCThirdBindPhoneActivity.this)) {
            return;
        }

        CaptchaDialog captchaDialog = new CaptchaDialog(UCThirdBindPhoneActivity.this, sessionId);
        // On confirm, the dialog passes itself back, so its input code and the dialog itself flow
        // into the next send.
        captchaDialog.setOnConfirmListener(dialog -> onCaptchaResult(dialog));
        captchaDialog.show();
    }

    private void onCaptchaResult(CaptchaDialog dialog) {
        if (dialog != null) {
            requestSendCode(dialog.getInputCode(), dialog);
        }
    }

    private void updateBindButton() {
        if (codeFilled && phoneValid) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    protected void initCountdown() {
        // A new runnable is built on each start and stored, so stopCountdown removes the current
        // task. Each tick reschedules itself one second later while seconds remain.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                sendCodeButton.setText(("重新发送(" + countdownSeconds + "s)"));

                if (countdownSeconds > 0) {
                    uiHandler.postDelayed(this, 1000);
                } else {
                    // At zero the button briefly reads 0s, then stopCountdown re-enables it with
                    // the plain resend text; from 60, that is 60 ticks over about 60 seconds.
                    stopCountdown();
                }
            }
        };

        countDown();
    }

    private void countDown() {
        countdownSeconds = 60;
        if (uiHandler != null) {
            uiHandler.postDelayed(countdownTask, 1000);
        }
        if (sendCodeButton != null) {
            // The send button stays disabled for the whole countdown, blocking another code
            // request until it ends.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(60s)");
            sendCodeButton.setTextColor(getResources().getColor(R.color.bt_code_unenable_textColor));
        }
    }

    private void stopCountdown() {
        // Also runs from onDestroy when no countdown was started, which just resets the button.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(countdownTask);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true); // 设置可点击
            sendCodeButton.setText("重新发送"); // 重置文本
            sendCodeButton.setTextColor(getResources().getColor(R.color.bt_code_enable_textColor)); // 重置颜色
        }
    }

    private void dismissLoading() {
        ToastUtils.dismissDialog(loadingDialog);
    }

    private void showLoading(String msg) {
        // A dialog that is already showing is reused; otherwise a new one is created and replaces
        // the stored reference, so dismissLoading acts on the latest one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = ToastUtils.createLoadingDialog(this, msg);
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDlg() {
        dismissLoading();
    }

    @Override
    public void enterNextPage() {
        // Closes this screen once the next page takes over, dismissing the loading dialog first so
        // it is not left behind.
        dismissLoading();
        finish();
    }
}
