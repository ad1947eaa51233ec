/*
 * Lets the user set a new password to finish a password reset. The source, verification code and
 * cookie arrive as intent extras in onCreate, are held in fields, and are passed unchanged to
 * modifyPassword together with the typed password when the next button is clicked. The next button
 * is enabled only once the field holds at least six characters, while resetPassword itself rejects
 * only an empty password. On success it broadcasts a login-success action and opens the password
 * login page; on failure it shows the server message.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.view.ToastUtils;
import com.zendevan.BaseActivity2;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.UcLoginType;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.StatisticsBuilder;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.LoadingDialogHelper;

/**
 * 设置新密码，不对新密码进行合法性验证
 */
public class PwdResetActivity extends BaseActivity2 implements View.OnClickListener {

    private TitleBarView titleBar;
    private EditText newPasswordInput;
    private FrameLayout clearAccountLayout;
    private ImageView eyeToggle;
    private Button nextButton;

    /**
     * Set once in onCreate from the "from", "code" and "Cookie" extras and sent as-is with the
     * modifyPassword request.
     */
    private String fromSource;//数据来源
    private String verifyCode;//验证码
    private String cookie;    //通行证cookie
    private String newPassword;

    /**
     * Must stay in step with both the eye icon and the input type; togglePasswordVisibility flips
     * all three together.
     */
    private boolean passwordVisible = false; //密码是否明文显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_reset_belongto_uc2345);

        fromSource = getIntent().getStringExtra("from");//数据来源
        verifyCode = getIntent().getStringExtra("code");//验证码
        cookie = getIntent().getStringExtra("Cookie");  //通行证cookie

        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle("重设密码");
        titleBar.setBtnRightVisibility(View.GONE);
        // Back in the title bar logs a "return" click before closing, so that exit is counted
        // separately from the system back key.
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logPageEvent("return", "click");
                finish();
            }
        });

        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        clearAccountLayout = (FrameLayout) findViewById(R.id.iv_restpwd_clear_account_layout);
        clearAccountLayout.setOnClickListener(this);
        eyeToggle = (ImageView) findViewById(R.id.iv_pwd_reset_eye);
        eyeToggle.setOnClickListener(this);

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button needs both non-empty text and focus; the focus listener below
                // applies the same rule when focus changes rather than text.
                if (TextUtils.isEmpty(s) || !newPasswordInput.hasFocus()) {
                    clearAccountLayout.setVisibility(View.GONE);
                } else {
                    clearAccountLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables next at six or more characters: "abc12" (5) leaves it disabled, "abc123"
                // (6) enables it.
                if (TextUtils.isEmpty(s) || s.length() < 6) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }

            }
        });

        newPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || TextUtils.isEmpty(newPasswordInput.getText())) {
                    clearAccountLayout.setVisibility(View.GONE);
                } else {
                    clearAccountLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // nextButton is looked up after the text watcher is attached, but the watcher reads it
        // only on later edits.
        nextButton = (Button) findViewById(R.id.btn_next);
        applyButtonStyle(nextButton);
        nextButton.setOnClickListener(this);

        logPageEvent("", "show");
    }

    @Override
    public void onClick(View v) {
        // When LoadingDialogHelper.isFastClick(300) returns true, the whole click is dropped, for
        // every view routed here.
        if (LoadingDialogHelper.isFastClick(300)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_restpwd_clear_account_layout) {
            // Clearing the text also fires the watcher, which disables the next button because the
            // text is now empty.
            newPasswordInput.setText("");
            clearAccountLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_pwd_reset_eye) {
            togglePasswordVisibility();
        } else if (id == R.id.btn_next) {
            logPageEvent("next", "click");
            resetPassword();
        }

    }

    /**
     * The password is read from the field at click time and kept in newPassword; only emptiness is
     * checked before the request.
     */
    private void resetPassword() {
        newPassword = newPasswordInput.getText().toString();
        if (!checkPasswordNotEmpty(newPassword)) {
            return;
        }

        UserCenterRequest request = UserCenter2345Manager.getInstance().modifyPassword(cookie, fromSource, verifyCode, newPassword);
        // A null request aborts silently, with no toast.
        if (request == null) {
            return;
        }

        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Object o) {
                handleResponse((Response2345) o);
            }

            @Override
            public void onResultFailed(Object o) {
                handleFailure((Response2345) o);
            }

            public void handleResponse(Response2345 response) {
                // Calls the callback superclass's own handling first; the checkContext guard then
                // skips all UI if the activity can no longer show it.
                super.onResponse(response);
                if (!ContextUtils.checkContext(PwdResetActivity.this)) {
                    return;
                }

                ToastUtils.showToast(PwdResetActivity.this, "重置密码成功");
                Intent successIntent = new Intent();
                // Broadcasts the same action used for login success; after the reset, the user is
                // taken to the password login page rather than being logged in here.
                successIntent.setAction("com.usercenter.loginsuccess");
                PwdResetActivity.this.sendBroadcast(successIntent);
                UserCenterSDK.getInstance().enterOtherLoginPage(PwdResetActivity.this, UcLoginType.PASSWORD.getTypeName());
            }

            public void handleFailure(Response2345 response) {
                super.onResultFailed(response);
                // Appends the server's msg to the failure text and uses the application context
                // for the toast.
                ToastUtils.showErrorToast(getApplicationContext(), "重置密码失败:" + response.msg);
            }
        });
    }

    /**
     * 切换密码显效方式
     */
    private void togglePasswordVisibility() {
        if (!passwordVisible) {
            eyeToggle.setImageResource(R.drawable.uc_login_password_display);
            passwordVisible = true;
            // The visible state sets only the visible-password variation, while the hidden state
            // sets the text class plus the password variation.
            newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eyeToggle.setImageResource(R.drawable.uc_login_password_hide);
            passwordVisible = false;
        }
        // Moves the cursor back to the end, since changing the input type can move it.
        newPasswordInput.setSelection(newPasswordInput.getText().length());
    }

    /**
     * 检查密码不为空
     */
    private boolean checkPasswordNotEmpty(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showErrorToast(getApplicationContext(), "请输入密码");
            return false;
        } else {
            return true;
        }
    }

    private void logPageEvent(String pos, String action) {  //重设码埋点（统一ActionName 为 show/click）
        // Every event goes to the same page name, with pos naming the control and action being
        // "show" or "click".
        StatisticsBuilder.create().setPageName("zhmmczmm").setPosition(pos).setEventName(action).send();
    }
}
