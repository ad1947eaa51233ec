/*
 * Checks ownership of the bound email before it can be changed. The send button asks
 * UserCenter2345Manager to email a code. The next button submits the typed code and, on success,
 * opens ModifyBindedEmailByEmailModifyActivity with that code. Both requests use the cookie read
 * from UserCenterConfig in onCreate plus UserCenterConfig.MID. A text watcher enables next only
 * while the code field is non-empty, and a 60-second countdown on handler keeps the send button
 * disabled between sends until onStop or onDestroy ends it.
 */
package com.zendevan.activity;

import android.content.Intent;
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

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.EmailMaskUtils;
import com.zendevan.view.ToastUtils;
import com.zendevan.BaseActivity2;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.LoadingDialogHelper;

/**
 * 使用已绑定邮箱验证码修改用户中心邮箱
 */
public class ModifyBindedEmailByEmailActivity extends BaseActivity2 {

    private EditText codeEdit;
    private TextView tipText;
    private Button sendCodeButton;
    private Button nextButton;
    private TitleBarView titleBar;
    private ImageView clearButton;
    private boolean hasInput = false;
    private Handler handler;
    private int countdown;
    private TextView emailText;
    private String email;
    /**
     * Copied once in onCreate, so later changes to UserCenterConfig.cookie do not reach this
     * page's requests.
     */
    String cookie;
    /**
     * 倒计时任务
     */
    private Runnable countdownRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_binded_email_by_email_belongto_uc2345);

        cookie = UserCenterConfig.cookie;

        Intent intent = getIntent();
        // Used only for the masked display; the requests identify the account by cookie.
        email = intent.getStringExtra("extra_email");

        handler = new Handler();

        initViews();

        initListeners();

        trackEvent("", "show");
    }

    private void initListeners() {
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("return", "click");
                ModifyBindedEmailByEmailActivity.this.finish();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables next; the code length is not checked here.
                hasInput = !TextUtils.isEmpty(s);
                updateNextButton();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field also fires afterTextChanged, which disables next.
                codeEdit.setText("");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("hqyzm", "click");
                UserCenterRequest request = UserCenter2345Manager.getInstance()
                        .emailSendVerifyCode(cookie, UserCenterConfig.MID);
                // A null request ends the click silently, with no toast and no countdown.
                if (request == null) {
                    return;
                }
                request.execute(new Response2345Callback() {
                    @Override
                    public void onResultFailed(Object s) {
                        super.onResultFailed(s);
                        // Failure results arrive as Response2345, and an empty msg shows no toast.
                        Response2345 response2345 = (Response2345) s;
                        if (!TextUtils.isEmpty(response2345.msg)) {
                            ToastUtils.showErrorToast(ModifyBindedEmailByEmailActivity.this.getApplicationContext(), response2345.msg);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        // The success toast shows for any response that reaches onResponse, but
                        // the countdown starts only when code is 200. Any other code leaves the
                        // send button usable.
                        ToastUtils.showToast(ModifyBindedEmailByEmailActivity.this.getApplicationContext(), R.string.uc_verCode_request_success);
                        Response2345 response2345 = (Response2345) response;
                        if (response2345.code == 200) {
                            setupCountdown();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        ToastUtils.showErrorToast(ModifyBindedEmailByEmailActivity.this.getApplicationContext(), R.string.uc_verCode_request_failed);
                    }
                });
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a click within 300 ms of the previous one, so a double tap sends only
                // one check.
                if (LoadingDialogHelper.isFastClick(300L)) {
                    return;
                }
                trackEvent("next", "click");

                UserCenterRequest request = UserCenter2345Manager.getInstance()
                        .emailCheckVerifyCode(cookie, UserCenterConfig.MID,
                                codeEdit.getText().toString());
                if (request == null) {
                    return;
                }
                request.execute(new Response2345Callback() {
                    @Override
                    public void onResultFailed(Object s) {
                        super.onResultFailed(s);
                        Response2345 response2345 = (Response2345) s;
                        if (!TextUtils.isEmpty(response2345.msg)) {
                            ToastUtils.showErrorToast(ModifyBindedEmailByEmailActivity.this.getApplicationContext(), response2345.msg);
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        super.onResponse(response);
                        Intent intent = new Intent(ModifyBindedEmailByEmailActivity.this, ModifyBindedEmailByEmailModifyActivity.class);
                        // Reads the field again when the response arrives, so it forwards whatever
                        // the field holds at that moment.
                        intent.putExtra("verify_code", codeEdit.getText().toString());
                        intent.putExtra("from", "email");
                        startActivity(intent);
                        // Finishing means that going back from the modify page skips this
                        // verification page.
                        ModifyBindedEmailByEmailActivity.this.finish();
                    }
                });
            }
        });
    }

    private void initViews() {
        codeEdit = findViewById(R.id.etVerifyCode);
        tipText = findViewById(R.id.txt_tip);
        sendCodeButton = findViewById(R.id.btnSendVerifyCode);
        nextButton = findViewById(R.id.btnNext);
        applyButtonStyle(nextButton);
        clearButton = findViewById(R.id.img_clear_code);
        emailText = findViewById(R.id.tvEmail);
        emailText.setText("已绑定邮箱：" + EmailMaskUtils.maskEmail(email));
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("邮箱验证");
        titleBar.setBtnRightVisibility(View.GONE);
        tipText.setText(R.string.help_email_msg);
    }

    /**
     * Mirrors hasInput onto the button's enabled state.
     */
    private void updateNextButton() {
        if (hasInput) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * 设置倒计时任务
     */
    protected void setupCountdown() {
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Decrements before updating the label, so the label counts 59 down to 0 over 60
                // seconds. At 0, stopCountdown restores the plain label and re-enables sending.
                countdown--;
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

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // Disables the button and shows 60s at once; the first tick follows a second later.
        countdown = 60;
        if (handler != null) {
            handler.postDelayed(countdownRunnable, 1000);
        }

        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText("重新发送(60s)");
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Removes any pending tick and re-enables sending. With no countdown running, it only
        // resets the button.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }

        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新发送");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels the countdown, so on return the send button is enabled even
        // if 60 seconds have not passed.
        stopCountdown();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers destruction without a prior stop; removing callbacks a second time has no
        // further effect.
        stopCountdown();
    }

    /**
     * Every event of this page shares the jbyxyxyz page name.
     */
    private void trackEvent(String position, String event) {
        StatisticsBuilder.create().setPageName("jbyxyxyz")
                .setPosition(position).setEventName(event).send();
    }
}
