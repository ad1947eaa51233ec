/*
 * Lets a user bind or change a phone number by requesting an SMS code and then submitting it
 * together with the session cookie. onCreate reads bindType (1 binds, any other value edits) and
 * the cookie, then wires text watchers that keep the phoneValid and codeFilled flags, which decide
 * whether the send and bind buttons are enabled. A code request may fail into a captcha dialog,
 * whose confirm handler stores the token, extends the cookie and calls sendBindCode again. A
 * successful send starts a 60-second countdown on a Handler. A successful bind notifies the SDK's
 * user-info callback and finishes the screen.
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

import com.dalrevex.login.UserCenterHelper;
import com.zendevan.EmailMaskUtils;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.BaseActivity2;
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

public class BindPhoneActivity extends BaseActivity2 {

    private TitleBarView titleBar;
    private EditText phoneEdit;

    private EditText codeEdit;

    private Button sendCodeButton;
    /**
     * Starts as UserCenterConfig.cookie. After a captcha confirm it becomes that cookie plus ";"
     * plus the dialog's cookie, and the bind request then uses this extended value too.
     */
    String cookie;// cookie是获取验证码和绑定时候需要的参数

    private Button bindButton; // 绑定按钮
    private TextView tipText;
    private ImageView clearCodeButton;
    private ImageView clearPhoneButton;
    /**
     * Created in onCreate on the UI thread's looper; it carries every countdown tick.
     */
    private Handler handler;
    private Runnable countdownTask;
    /**
     * Seconds left before the send button is usable again. startCountdown sets it to 60 and each
     * tick subtracts one.
     */
    private int countdownSeconds;
    /**
     * Both this flag and codeFilled must be true for updateBindButton to enable binding.
     */
    private boolean phoneValid = false;
    private boolean codeFilled = false;
    /**
     * 1 selects bindPhoneV2 and the "bindCode" scene; any other value selects editPhoneV2 and
     * "editCode".
     */
    private int bindType;
    /**
     * Empty until the user confirms a captcha dialog. From then on it is sent with every code
     * request on this screen.
     */
    private String captchaToken = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_belongto_uc2345);
        // Defaults to 1 when the extra is absent, so a plain launch binds rather than edits.
        bindType = getIntent().getIntExtra("bindType", 1);
        cookie = UserCenterConfig.cookie;
        handler = new Handler();
        initViews();
        bindListeners();
        // An empty position with the "show" event records the page view.
        sendStatistics("", "show");

    }

    private void bindListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validity is rechecked on every edit, so the send button follows the current
                // text.
                if (TextUtils.isEmpty(s) || !EmailMaskUtils.isValidPhone(s.toString())) {
                    phoneValid = false;
                } else {
                    phoneValid = true;
                }

                // With a valid number, updateSendCodeButton stops any running countdown. Example:
                // at 40s left, editing to another valid number re-enables sending at once with the
                // text "获取验证码".
                updateSendCodeButton();
                updateBindButton();

                // The clear icon shows only with text and focus; the focus listener below covers
                // focus changes that do not alter the text.
                if (!TextUtils.isEmpty(s) && phoneEdit.hasFocus()) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
        });

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(phoneEdit.getText()) || !hasFocus) {
                    clearPhoneButton.setVisibility(View.GONE);
                } else {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field runs afterTextChanged, which clears phoneValid and disables
                // both buttons.
                phoneEdit.setText("");
            }
        });

        // 验证码的文本的输入框的监听
        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts as filled; its length is not checked here.
                codeFilled = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("return", "click");
                BindPhoneActivity.this.finish();
            }
        });

        clearCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the code watcher above, which clears codeFilled and disables
                // binding.
                codeEdit.setText("");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("hqyzm", "click");
                // A null dialog marks the first attempt. Captcha retries pass their own dialog so
                // the outcome can reuse or dismiss it.
                sendBindCode(null);
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("bd", "click");
                // Rechecks only that both fields have text; phone validity is not checked again
                // here.
                if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.isEmpty(codeEdit.getText()))
                    return;
                    // Final so the success callback can hand this exact number to the SDK
                    // callback.
                    final String phoneNum = phoneEdit.getText().toString();
                    String code = codeEdit.getText().toString();
                UserCenterRequest request;
                if (bindType == 1) {
                    request = UserCenter2345Manager.getInstance().bindPhoneV2(cookie, phoneNum, code);
                } else {
                    request = UserCenter2345Manager.getInstance().editPhoneV2(cookie, phoneNum, code);
                }
                    // A null request ends the click with no message to the user.
                    if (request == null) {
                        return;
                    }
                    // onResponse routes to the local onSuccess and onResultFailed to the local
                    // onFailure; onError handles exceptions.
                    request.execute(new Response2345Callback() {
                        @Override
                        public void onResponse(Object object) {
                            onSuccess((Response2345) object);
                        }

                        @Override
                        public void onResultFailed(Object object) {
                            onFailure((Response2345) object);
                        }

                        public void onSuccess(Response2345 response) {
                            super.onResponse(response);
                            sendStatistics("", "bdsuccess");
                            ToastUtils.showToast(BindPhoneActivity.this.getApplicationContext(), "绑定成功");
                            // Refreshes account info with the same cookie used for binding, which
                            // may include the captcha cookie.
                            UserCenterHelper.updateUnionAccountInfo(cookie);
                            UserInfoChangedCallback callback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
                            if (callback != null) {
                                // The new number reaches the host only when a callback is
                                // registered.
                                callback.onPhoneChanged(phoneNum);
                            }
                            BindPhoneActivity.this.finish();
                        }

                        public void onFailure(Response2345 response) {
                            super.onResultFailed(response);
                            sendStatistics("", "bdfailed");
                            // A null failure response is still counted as failed, but no dialog is
                            // shown.
                            if (response == null) {
                                return;
                            }
                            // Skips the dialog when the activity is no longer usable.
                            if (ContextUtils.checkContext(BindPhoneActivity.this)) {
                                showErrorDialog(response.msg);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            sendStatistics("", "bdfailed");
                            // A request exception shows a toast instead of the server-message
                            // dialog.
                            ToastUtils.showErrorToast(BindPhoneActivity.this.getApplicationContext(), "绑定失败");
                        }
                    });

            }
        });
    }

    private void showErrorDialog(String msg) {
        final OneButtonDialog dialog = OneButtonDialog.create(this);
        // Falls back to "发送失败" when the server sends no message.
        dialog.setContent2(TextUtils.isEmpty(msg) ? "发送失败" : msg);
        dialog.show();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        codeEdit = (EditText) findViewById(R.id.etVerifyCode);
        tipText = (TextView) findViewById(R.id.txt_tip);
        sendCodeButton = (Button) findViewById(R.id.btnPhoneSendBindCode);
        bindButton = (Button) findViewById(R.id.btnBinding);
        clearCodeButton = (ImageView) findViewById(R.id.img_clear_code);
        clearPhoneButton = (ImageView) findViewById(R.id.img_clear_phone);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("绑定手机");
        titleBar.setBtnRightVisibility(View.GONE);

        applyButtonStyle(bindButton);
        // The tip is HTML from a string resource; tapping it opens the dialer.
        tipText.setText(Html.fromHtml(getString(R.string.help_phone_msg)));
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                final PackageManager packageManager = getPackageManager();
                // Returns when no app can handle ACTION_DIAL, so startActivity is never called
                // without a handler.
                if (packageManager == null || intent.resolveActivity(packageManager) == null) {
                    return;
                }
                startActivity(intent);
            }
        });

    }

    private void updateBindButton() {
        if (codeFilled && phoneValid) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    private void updateSendCodeButton() {
        if (phoneValid) {
            // stopCountdown sets the text to "重新发送"; the next line replaces it with "获取验证码".
            stopCountdown();
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("获取验证码");
        } else {
            // An invalid number disables sending but does not touch a countdown that is already
            // running.
            sendCodeButton.setEnabled(false);
        }
    }

    /**
     * 初始化一下倒计时器
     */
    protected void initCountdown() {
        // A new Runnable is built on each successful send. Trace: the button shows 60s, then after
        // each second 59s … 0s, and at 0 stopCountdown re-enables it as "重新发送", so it ticks 60
        // times.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                sendCodeButton.setText("重新发送(" + countdownSeconds + "s)");
                if (countdownSeconds > 0) {
                    handler.postDelayed(this, 1000L);
                } else {
                    stopCountdown();
                }
            }
        };
        // startCountdown posts the first tick one second later.
        startCountdown();
    }

    private void startCountdown() {
        countdownSeconds = 60;
        if (handler != null) {
            // The label is set to 60 directly because the first decrement happens only on the
            // first tick.
            handler.postDelayed(countdownTask, 1000L);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(" + 60 + "s)");
        }
    }

    private void stopCountdown() {
        if (handler != null) {
            // Removes pending ticks of the current task, so no later tick rewrites the button.
            handler.removeCallbacks(countdownTask);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销清空倒计时器
        stopCountdown();

    }

    /**
     * Shared by the button and by captcha retries. The scene string and the current captchaToken
     * and cookie go into one request.
     */
    private void sendBindCode(final CaptchaDialog dialog) {
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            return;
        }
        UserCenterRequest request;
        if (bindType == 1) {
            request = UserCenter2345Manager.getInstance().sendCodeForBindPhone(cookie, "bindCode", phoneEdit.getText().toString(), captchaToken);
        } else {
            request = UserCenter2345Manager.getInstance().sendCodeForBindPhone(cookie, "editCode", phoneEdit.getText().toString(), captchaToken);
        }
        if (request == null) {
            return;
        }
        request.execute(new Response2345Callback() {
            public void onSuccess(Response2345 response) {
                // Returns when the activity is unusable or there is no response.
                if (!ContextUtils.checkContext(BindPhoneActivity.this) || response == null)
                    return;

                // Only code 200 counts as sent. Any other code arriving through onResponse is
                // ignored silently and no countdown starts.
                if (response.code == 200) {
                    ToastUtils.showToast(BindPhoneActivity.this.getApplicationContext(), R.string.uc_verCode_request_success);
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The captcha dialog is dismissed before the countdown, so a captcha-driven
                    // retry that succeeds closes its dialog.
                    initCountdown();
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

            public void onFailure(Response2345 response) {
                super.onResultFailed(response);
                if (!ContextUtils.checkContext(BindPhoneActivity.this) || response == null)
                    return;
                CaptchaDialog captchaDialog = null;
                // Code 304 reuses the passed dialog, or creates one on the first attempt, and
                // refreshes its captcha. Code 305 always opens a new dialog and dismisses the old
                // one. Trace: a first send gets 304, a dialog opens, and confirm resends with it;
                // another 304 refreshes and shows the same dialog again.
                if (response.code == 304) {
                    captchaDialog = dialog == null ? new CaptchaDialog(BindPhoneActivity.this, cookie) : dialog;
                    captchaDialog.refreshCaptcha();
                } else if (response.code == 305) {
                    captchaDialog = new CaptchaDialog(BindPhoneActivity.this, cookie);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                if (captchaDialog != null) {
                    captchaDialog.setOnConfirmListener(new CaptchaDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CaptchaDialog dialog) {
                            captchaToken = dialog.getInputCode();
                            // Rebuilt from the global cookie each time, so repeated confirms do
                            // not keep appending dialog cookies.
                            cookie = UserCenterConfig.cookie + ";" + dialog.getCookie();
                            sendBindCode(dialog);
                        }
                    });
                    captchaDialog.show();
                } else {
                    // Any other failure code shows the server message and closes a captcha dialog
                    // if one was open.
                    showErrorDialog(response.msg);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // Reports under the same "bdsj" page name that sendStatistics uses, but with the
                // "unavailable" event.
                UcLoginStatisticsUtils.sendLoginPageEvent("bdsj",
                        "hqyzm", "unavailable");
                ToastUtils.showErrorToast(BindPhoneActivity.this.getApplicationContext(), R.string.uc_verCode_request_failed);
            }


        });
    }

    /**
     * Every event on this screen uses page "bdsj"; events with no position pass an empty string.
     */
    private void sendStatistics(String pos, String type) {
        StatisticsBuilder.create().setPageName("bdsj")
                .setPosition(pos).setEventName(type).send();

    }


}
