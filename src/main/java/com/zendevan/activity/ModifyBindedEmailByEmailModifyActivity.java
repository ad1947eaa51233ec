/*
 * Lets the user enter a new email address, request a verification code for it and then submit the
 * address and code to change the bound email. Two text watchers keep the emailValid and codeFilled
 * flags up to date, and these flags, together with the countdown field, decide whether the send
 * and bind buttons are enabled. A code request calls emailSendEditCode, and a reply with code 200
 * starts a 60-second countdown driven by a main-thread Handler. Binding calls emailEdit; on
 * success it refreshes the account info, notifies the SDK's registered UserInfoChangedCallback if
 * there is one, and closes the screen.
 */
package com.zendevan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.login.UserCenterHelper;
import com.zendevan.BaseActivity2;
import com.zendevan.EmailMaskUtils;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.view.ToastUtils;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;

public class ModifyBindedEmailByEmailModifyActivity extends BaseActivity2 {

    /**
     * Session cookie copied from UserCenterConfig once in onCreate and passed to both requests.
     * Later changes to UserCenterConfig.cookie are not seen by this screen.
     */
    String cookie;
    private EditText emailInput;
    private EditText verifyCodeInput;
    private TextView tipText;
    private Button sendCodeButton;
    private Button bindButton;
    private ImageView clearCodeIcon;
    private ImageView clearEmailIcon;
    private TitleBarView titleBar;

    /**
     * Seconds left before another code can be requested. It starts at 0, startCountdown sets it to
     * 60, and countdownTask lowers it by one each second.
     */
    private int countdown;
    private Handler handler;
    private Runnable countdownTask;
    /**
     * Set by the email watcher. The bind button needs both this flag and codeFilled to be true.
     */
    private boolean emailValid = false;
    private boolean codeFilled = false;
    /**
     * Taken from the "verify_code" intent extra and forwarded, together with source, when a code
     * is requested. It is null if the extra is absent.
     */
    private String verifyCode;
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email_belongto_uc2345);
        // The cookie is read only here, so both requests in this screen use the value present when
        // the screen was created.
        cookie = UserCenterConfig.cookie;
        verifyCode = getIntent().getStringExtra("verify_code");
        source = getIntent().getStringExtra("from");
        // The no-argument Handler binds to the looper of the thread running onCreate, so countdown
        // ticks run on the UI thread and can update the button.
        handler = new Handler();
        // initViews must run before initListeners, because the listeners dereference the view
        // fields it assigns.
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
        // 邮箱输入框监听
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field short-circuits to invalid, so isValidEmail only sees non-empty
                // text.
                if (!TextUtils.isEmpty(s) && EmailMaskUtils.isValidEmail(s.toString())) {
                    emailValid = true;
                } else {
                    emailValid = false;
                }
                // Both buttons are recomputed on every edit. Clearing the address therefore
                // disables send and bind together.
                updateSendCodeButton();
                updateBindButton();
                // The clear icon shows only for a non-empty field that has focus. The focus
                // listener below covers focus changes that happen without an edit.
                if (!TextUtils.isEmpty(s) && emailInput.hasFocus()) {
                    clearEmailIcon.setVisibility(View.VISIBLE);
                } else {
                    clearEmailIcon.setVisibility(View.GONE);
                }
            }
        });
        // 邮箱输入框焦点变化
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!TextUtils.isEmpty(emailInput.getText()) && hasFocus) {
                    clearEmailIcon.setVisibility(View.VISIBLE);
                } else {
                    clearEmailIcon.setVisibility(View.GONE);
                }
            }
        });
        // 邮箱清除按钮
        clearEmailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which resets emailValid, disables
                // both buttons and hides this icon.
                emailInput.setText("");
            }
        });
        // 验证码输入框监听
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text counts as filled; the length and format of the code are not
                // checked here.
                codeFilled = !TextUtils.isEmpty(s);
                updateBindButton();
            }
        });
        // 验证码清除按钮
        clearCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeInput.setText("");
            }
        });
        // 发送验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("hqyzm","click");
                // If emailSendEditCode returns null, the click does nothing and gives the user no
                // feedback.
                UserCenterRequest request = UserCenter2345Manager.getInstance().emailSendEditCode(cookie, UserCenterConfig.MID, emailInput.getText().toString(), verifyCode, source);
                if(request == null){
                    return;
                }
                // onResponse and onResultFailed cast the raw result to Response2345 and pass it to
                // the local helpers below.
                request.execute(new Response2345Callback() {
                    @Override
                    public void onResponse(Object result) {
                        handleSuccess((Response2345) result);
                    }

                    @Override
                    public void onResultFailed(Object result) {
                        handleFailure((Response2345) result);
                    }

                    public void handleSuccess(Response2345 result) {
                        super.onResponse(result);
                        // The success toast is shown for every onResponse, but the countdown
                        // starts only when result.code is 200.
                        ToastUtils.showSuccess(getApplicationContext(), R.string.uc_verCode_request_success);
                        if (result.code == 200) {
                            onCodeSent();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        ToastUtils.showErrorToast(getApplicationContext(), R.string.uc_verCode_request_failed);
                    }

                    public void handleFailure(Response2345 result) {
                        super.onResultFailed(result);
                        // A failure shows a toast only when the server sent a message; otherwise
                        // nothing is shown.
                        if(!TextUtils.isEmpty(result.msg)) {
                            ToastUtils.showErrorToast(getApplicationContext(), result.msg);
                        }
                    }
                });
            }
        });
        // 绑定
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("bd","click");
                // Rechecks both fields even though the button is normally disabled until both are
                // set.
                if (TextUtils.isEmpty(emailInput.getText()) || TextUtils.isEmpty(verifyCodeInput.getText())) {
                    return;
                }
                // Declared final so the callback can pass the submitted address to onEmailChanged
                // after the request completes.
                final String email = emailInput.getText().toString();
                String code = verifyCodeInput.getText().toString();
                UserCenterRequest request = UserCenter2345Manager.getInstance().emailEdit(cookie, UserCenterConfig.MID, email, code);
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

                    public void handleSuccess(Response2345 result) {
                        super.onResponse(result);
                        sendStatistics("","bdsuccess");
                        ToastUtils.showSuccess(getApplicationContext(), "绑定成功");
                        // Refreshes the account info with the same cookie before notifying
                        // listeners and finishing.
                        UserCenterHelper.updateUnionAccountInfo(cookie);
                        UserInfoChangedCallback userInfoChangedCallback = UserCenterSDK
                                .getInstance().getUserInfoChangedCallback();
                        // The callback is optional; when none is registered, the change is only
                        // reflected through the account refresh.
                        if (userInfoChangedCallback != null) {
                            userInfoChangedCallback.onEmailChanged(email);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        sendStatistics("","bdfailed");
                        ToastUtils.showErrorToast(getApplicationContext(), "绑定失败");
                    }

                    public void handleFailure(Response2345 result) {
                        super.onResultFailed(result);
                        sendStatistics("","bdfailed");
                        if(!TextUtils.isEmpty(result.msg)) {
                            ToastUtils.showErrorToast(getApplicationContext(), result.msg);
                        }
                    }
                });
            }
        });
    }

    private void initViews() {
        emailInput = (EditText) this.findViewById(R.id.etEmail);
        verifyCodeInput = (EditText) this.findViewById(R.id.etVerifyCode);
        tipText = (TextView) this.findViewById(R.id.txt_tip);
        sendCodeButton = (Button) this.findViewById(R.id.btnPhoneSendBindCode);
        bindButton = (Button) this.findViewById(R.id.btnBinding);
        clearCodeIcon = (ImageView) this.findViewById(R.id.img_clear_code);
        clearEmailIcon = (ImageView) this.findViewById(R.id.img_clear_email);
        titleBar = (TitleBarView) this.findViewById(R.id.title_bar);
        titleBar.setTitle("绑定邮箱");
        titleBar.setBtnRightVisibility(View.GONE);
        // Only the bind button gets the inherited BaseActivity2 styling.
        applyButtonStyle(bindButton);
    }

    private void updateBindButton() {
        // Example: a valid email with an empty code field leaves the button disabled until a
        // character is typed.
        if (codeFilled && emailValid) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }
    }

    private void updateSendCodeButton() {
        // Example: with a valid address and countdown at 12, the button stays disabled; it becomes
        // enabled again only once countdown is 0 or less.
        if (emailValid && countdown <= 0) {
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setEnabled(false);
        }
    }

    /**
     * Builds a self-reposting tick before starting. Starting at 60, each tick lowers the counter
     * and shows it, so the label runs 59s down to 0s over about a minute. At 0 the tick stops
     * reposting and calls stopCountdown, which replaces the label.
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
        // The counter is reset to 60 before the first tick is posted, so the first tick displays
        // 59.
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
     * Removes any pending tick of the current countdownTask, then re-enables the button and
     * restores its resend label.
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
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here keeps a pending tick from touching the button after the activity is
        // destroyed.
        stopCountdown();
    }

    /**
     * The page name is fixed for this screen. Page-level events pass an empty position and click
     * events pass the control's tag.
     */
    private void sendStatistics(String position,String eventName){
        StatisticsBuilder.create()
                .setPageName("bdyx")
                .setPosition(position)
                .setEventName(eventName).send();
    }
}
