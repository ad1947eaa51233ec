package com.zendevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.BaseActivity2;
import com.zendevan.EmailMaskUtils;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.manager.ActivityRegistry;
import com.zendevan.util.ProtocolPreferences;
import com.zendevan.view.CaptchaDialog;
import com.zendevan.view.PhoneEditText;
import com.zendevan.view.ToastUtils;

/**
 * The other login page: phone number in, SMS code sent, then LoginVerifyCodeActivity signs in.
 * Also leads to password recovery.
 */
public class UCLoginActivity extends BaseActivity2 {

    private static final String EXTRA_PHONE = "extra_key_phone_num";

    private PhoneEditText phoneEdit;
    private CheckBox protocolCheckBox;
    private Button sendCodeButton;

    /**
     * Opens the page with the phone filled in (may be empty); false when it could not be opened.
     */
    public static boolean startWithPhone(Context context, String phone) {
        if (context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(context, UCLoginActivity.class);
            intent.putExtra(EXTRA_PHONE, phone);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            UcLog.e("UCLoginActivity", "start login page failed", e);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("手机号登录");
        title.setTextSize(20);
        root.addView(title);

        phoneEdit = new PhoneEditText(this);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        root.addView(phoneEdit);

        protocolCheckBox = new CheckBox(this);
        protocolCheckBox.setText("我已阅读并同意用户协议和隐私政策");
        protocolCheckBox.setChecked(ProtocolPreferences.isProtocolChecked());
        root.addView(protocolCheckBox);

        LinearLayout links = new LinearLayout(this);
        links.addView(createLink("《用户协议》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILoginCallBack callBack = UserCenterSDK.getInstance().getLoginCallBack();
                if (callBack != null) {
                    callBack.onProtocolClick(getString(R.string.uc_login_protocol_str));
                }
            }
        }));
        links.addView(createLink("《隐私政策》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ILoginCallBack callBack = UserCenterSDK.getInstance().getLoginCallBack();
                if (callBack != null) {
                    callBack.onPrivacyClick(getString(R.string.uc_login_privacy_str));
                }
            }
        }));
        root.addView(links);

        sendCodeButton = new Button(this);
        sendCodeButton.setText("获取验证码");
        applyButtonStyle(sendCodeButton);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin", "hqyzm", "click");
                sendCode("", null, null);
            }
        });
        root.addView(sendCodeButton);

        root.addView(createLink("忘记密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwdGetByLocalActivity.start(UCLoginActivity.this);
            }
        }));

        TextView close = createLink("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin", "close", "click");
                finish();
            }
        });
        root.addView(close);
        setContentView(root);

        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        UcLoginStatisticsUtils.sendLoginPageEvent("sjhlogin", "", "show");
    }

    private TextView createLink(String text, View.OnClickListener listener) {
        TextView link = new TextView(this);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        link.setPadding(padding, padding, padding, padding);
        link.setText(text);
        link.setTextColor(getResources().getColor(R.color.login_private_protocol_title_color));
        link.setOnClickListener(listener);
        return link;
    }

    /**
     * The phone without the spaces PhoneEditText puts in.
     */
    private String getPhone() {
        return phoneEdit.getText().toString().replace(" ", "");
    }

    /**
     * Sends the login code; captcha and cookie come from a captcha dialog when the server asked
     * for one.
     */
    private void sendCode(String captcha, String cookie, final CaptchaDialog dialog) {
        final String phone = getPhone();
        if (!EmailMaskUtils.isValidPhone(phone)) {
            ToastUtils.showToast(getApplicationContext(), "请输入正确的手机号");
            return;
        }
        if (!protocolCheckBox.isChecked()) {
            ToastUtils.showToast(getApplicationContext(), "请先阅读并同意用户协议和隐私政策");
            return;
        }
        ProtocolPreferences.setProtocolChecked(true);
        UserCenterRequest request = UserCenter2345Manager.getInstance().loginSendCode(phone, captcha, cookie);
        if (request == null) {
            return;
        }
        sendCodeButton.setEnabled(false);
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Response2345 response) {
                sendCodeButton.setEnabled(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showSuccess(getApplicationContext(), R.string.uc_verCode_request_success);
                LoginVerifyCodeActivity.start(UCLoginActivity.this, phone, response.Set_Cookie);
            }

            @Override
            public void onResultFailed(Response2345 response) {
                sendCodeButton.setEnabled(true);
                if (!ContextUtils.checkContext(UCLoginActivity.this)) {
                    return;
                }
                if (response.code == LoginModelV2.CODE_NEED_CAPTCHA_ERROR) {
                    if (dialog != null) {
                        dialog.showCaptchaRetry();
                        return;
                    }
                    CaptchaDialog captchaDialog = new CaptchaDialog(UCLoginActivity.this, response.Set_Cookie);
                    captchaDialog.setOnConfirmListener(new CaptchaDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CaptchaDialog confirmed) {
                            sendCode(confirmed.getInputCode(), confirmed.getCookie(), confirmed);
                        }
                    });
                    captchaDialog.show();
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showToast(getApplicationContext(), response.msg);
            }

            @Override
            public void onError(Exception e) {
                sendCodeButton.setEnabled(true);
                ToastUtils.showErrorToast(getApplicationContext(), R.string.uc_verCode_request_failed);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
    }
}
