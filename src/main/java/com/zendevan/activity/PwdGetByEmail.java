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

import com.zendevan.BaseActivity2;
import com.zendevan.EmailMaskUtils;
import com.zendevan.LoadingDialogHelper;
import com.zendevan.LoadingResponseCallback;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.ToastUtils;

/**
 * user center get password by email: the code goes to the bound email, the same flow as
 * PwdGetByPhone on the same layout.
 */
public class PwdGetByEmail extends BaseActivity2 implements View.OnClickListener {

    private String cookie;
    private String captchaCode = "";

    private ImageView clearCodeButton;
    private Button sendCodeButton;
    private Button nextButton;
    private EditText codeEdit;

    private int countdown;
    private Handler handler;
    private Runnable countdownChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd_by_phone_belongto_uc2345);
        handler = new Handler();

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("邮箱验证");
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent("return", "click");
                finish();
            }
        });

        TextView getPwdTip = (TextView) findViewById(R.id.txt_get_pwd_tip);
        TextView tip = (TextView) findViewById(R.id.txt_tip);
        codeEdit = (EditText) findViewById(R.id.et_msg_code);
        clearCodeButton = (ImageView) findViewById(R.id.img_clear_msg);
        sendCodeButton = (Button) findViewById(R.id.btn_get_msg_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        applyButtonStyle(nextButton);
        clearCodeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        Intent intent = getIntent();
        cookie = intent.getStringExtra("Cookie");
        String email = intent.getStringExtra("email");
        if (!TextUtils.isEmpty(email)) {
            getPwdTip.setText("已绑定邮箱：" + EmailMaskUtils.maskEmail(email));
        }
        tip.setText("验证码的有效期为半小时，请到邮箱中查收");

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(!TextUtils.isEmpty(s));
                clearCodeButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        reportEvent("", "show");
    }

    @Override
    public void onClick(View v) {
        if (LoadingDialogHelper.isFastClick(300L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.img_clear_msg) {
            codeEdit.setText("");
        } else if (id == R.id.btn_get_msg_code) {
            reportEvent("hqyzm", "click");
            sendVerifyCode(null);
        } else if (id == R.id.btn_next) {
            reportEvent("next", "click");
            verifyCode();
        }
    }

    /**
     * dialog is the captcha dialog that asked for this send, or null for a button press.
     */
    private void sendVerifyCode(final CaptchaDialog dialog) {
        UserCenterRequest request = UserCenter2345Manager.getInstance()
                .sendCodeForFindPassword(cookie, "email", captchaCode);
        if (request == null) {
            return;
        }
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Response2345 response) {
                if (response.code == 200) {
                    ToastUtils.showSuccess(getApplicationContext(), R.string.uc_verCode_request_success);
                    startCountdown();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onResultFailed(Response2345 response) {
                if (!ContextUtils.checkContext(PwdGetByEmail.this) || response == null) {
                    return;
                }
                // 304: wrong captcha, the shown dialog refreshes; 305: a captcha is needed
                CaptchaDialog captchaDialog = null;
                if (response.code == 304) {
                    captchaDialog = dialog != null ? dialog : new CaptchaDialog(PwdGetByEmail.this, cookie);
                    captchaDialog.refreshCaptcha();
                } else if (response.code == 305) {
                    captchaDialog = new CaptchaDialog(PwdGetByEmail.this, cookie);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                if (captchaDialog != null) {
                    captchaDialog.setOnConfirmListener(new CaptchaDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CaptchaDialog confirmed) {
                            cookie = confirmed.getCookie();
                            captchaCode = confirmed.getInputCode();
                            sendVerifyCode(confirmed);
                        }
                    });
                    captchaDialog.show();
                } else {
                    ToastUtils.showToast(getApplicationContext(), response.msg);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                reportEvent("hqyzm", "unavailable");
                ToastUtils.showToast(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    private void verifyCode() {
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        UserCenterRequest request = UserCenter2345Manager.getInstance()
                .checkCodeForFindPassword(cookie, "email", code);
        if (request == null) {
            return;
        }
        request.execute(new LoadingResponseCallback(this, "请求服务器中...") {
            @Override
            public void onSuccess(Response2345 response) {
                super.onSuccess(response);
                Intent intent = new Intent(PwdGetByEmail.this, PwdResetActivity.class);
                intent.putExtra("from", "email");
                intent.putExtra("code", codeEdit.getText().toString().trim());
                intent.putExtra("Cookie", cookie);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Response2345 response) {
                super.onFailure(response);
                ToastUtils.showToast(getApplicationContext(), response.msg);
            }
        });
    }

    private void startCountdown() {
        countdown = 60;
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText("重新发送(60s)");
        countdownChecker = new Runnable() {
            @Override
            public void run() {
                countdown--;
                sendCodeButton.setText("重新发送(" + countdown + "s)");
                if (countdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    stopCountdown();
                }
            }
        };
        handler.postDelayed(countdownChecker, 1000);
    }

    private void stopCountdown() {
        if (countdownChecker != null) {
            handler.removeCallbacks(countdownChecker);
        }
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("重新发送");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }

    private void reportEvent(String position, String eventName) {
        StatisticsBuilder.create().setPageName("zhmmyxyz").setPosition(position)
                .setEventName(eventName).send();
    }
}
