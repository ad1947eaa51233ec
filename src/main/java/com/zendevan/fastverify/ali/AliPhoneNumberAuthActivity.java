/*
 * Shows an authorization screen with the masked phone number passed in by start, a protocol
 * checkbox and clickable agreement, privacy and operator-protocol links. A login tap becomes a
 * token request on the current FastVerifyProvider from FastVerifyManager. If the checkbox is
 * ticked, the request starts at once; otherwise a non-cancelable protocol dialog appears, and its
 * confirm button ticks the box and starts the same request. The checkbox state is read from and
 * written back to ProtocolPreferences. A static weak reference to the live instance lets
 * finishActivity close the screen from outside, which AliVerifyProvider.closeAuthPage uses.
 */
package com.zendevan.fastverify.ali;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.model.O0000OOo;
import com.zendevan.BaseActivity2;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.manager.ActivityRegistry;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.util.ProtocolPreferences;
import com.zendevan.util.ResourceHelper;
import com.zendevan.fastverify.FastVerifyProvider;
import com.zendevan.fastverify.FastVerifyManager;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.UcClickFastSpan;
import com.zendevan.listener.UcOnLimitClickHelper;
import com.zendevan.view.ProtocolDialog;

import java.lang.ref.WeakReference;

/**
 * Link taps are handed to the SDK's ILoginCallBack, and the two UiOptionActionCallBack hooks
 * forward to FastVerifyManager.
 */
public class AliPhoneNumberAuthActivity extends BaseActivity2 implements UiOptionActionCallBack {

    /**
     * Extra keys shared by start and onCreate; onCreate finishes at once if any of the three
     * values is missing or empty.
     */
    private static final String KEY_PHONE_NUMBER = "KEY_PHONE_NUMBER";
    private static final String KEY_PROTOCOL_NAME = "KEY_PROTOCOL_NAME";
    private static final String KEY_PROTOCOL_URL = "KEY_PROTOCOL_URL";

    private TextView protocolTextView;
    private TextView phoneNumberText;
    private CheckBox protocolCheckBox;
    private ImageView closeIcon;
    private ImageView logoView;
    private Button loginButton;
    private TextView otherLoginView;

    /**
     * Copies the three values from phoneNumberAuthInfo into extras under the keys above, and does
     * nothing if either argument is null. A context that is not an Activity gets
     * FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when an activity is started from
     * outside an activity.
     */
    public static void start(Context context, O0000OOo phoneNumberAuthInfo) {
        if (context == null || phoneNumberAuthInfo == null) {
            return;
        }
        Intent intent = new Intent(context, AliPhoneNumberAuthActivity.class);
        intent.putExtra(KEY_PHONE_NUMBER, phoneNumberAuthInfo.O000000o());
        intent.putExtra(KEY_PROTOCOL_NAME, phoneNumberAuthInfo.O00000o0());
        intent.putExtra(KEY_PROTOCOL_URL, phoneNumberAuthInfo.O00000o());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Holds the most recently created instance for finishActivity; onDestroy clears it, and the
     * weak reference lets a finished screen be collected.
     */
    private static WeakReference<Activity> currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_phone_num_auth_layout);
        // Registration happens before the intent checks, so an instance that finishes early is
        // still registered and gets unregistered in onDestroy.
        ActivityRegistry.getInstance().register(this);
        currentActivity = new WeakReference<>(this);

        Intent intent = getIntent();
        if (null == intent) {
            UcLog.e("AliPhoneNumberAuthActivity", "AliPhoneNumberAuthActivity receive intent is NULL");
            finish();
            return;
        }
        String phoneNumber = intent.getStringExtra(KEY_PHONE_NUMBER);
        String protocolName = intent.getStringExtra(KEY_PROTOCOL_NAME);
        String protocolUrl = intent.getStringExtra(KEY_PROTOCOL_URL);

        // The protocol name and URL are required as well as the phone number, because both the
        // link text and the protocol dialog are built from them.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)) {
            UcLog.e("AliPhoneNumberAuthActivity", "AliPhoneNumberAuthActivity receive data is NULL");
            finish();
            return;
        }
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "", "show");

        closeIcon = findViewById(R.id.iv_close);
        logoView = findViewById(R.id.ivLogo);
        phoneNumberText = findViewById(R.id.tvPhone);
        protocolCheckBox = findViewById(R.id.cbProtocol);
        protocolTextView = findViewById(R.id.tvProtocol);
        loginButton = findViewById(R.id.loginBtn);
        otherLoginView = findViewById(R.id.other_login_tv);


        // The logo drawable is looked up by the resource name that the SDK's UiOption holds.
        UcDefaultConfig.UiOption uiOption = UserCenterSDK.getInstance().getUiOption();
        logoView.setImageResource(ResourceHelper.getDrawableResId(this, uiOption.getIconResName()));
        phoneNumberText.setText(phoneNumber);
        applyButtonStyle(loginButton);
        setupProtocolText(protocolName, protocolUrl);

        closeIcon.setOnClickListener(this::onCloseClicked);
        // The lambda captures protocolName and protocolUrl, so the protocol dialog can be built
        // later without reading the intent again.
        loginButton.setOnClickListener(new UcOnLimitClickHelper(
                v -> onLoginClicked(protocolName, protocolUrl, v)));
        otherLoginView.setOnClickListener(new UcOnLimitClickHelper(
                this::onOtherLoginClicked));
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "all", "show");
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "ym", "show");
    }

    /**
     * 点击关闭按钮
     */
    private void onCloseClicked(View v) {
        finish();
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "close", "click");
    }

    /**
     * 点击登录按钮，已勾选协议则获取token，否则弹出协议确认框
     */
    private void onLoginClicked(String protocolName, String protocolUrl, View v) {
        if (protocolCheckBox.isChecked()) {
            startTokenLogin();
        } else {
            showProtocolDialog(protocolName, protocolUrl);
        }
        // This event is sent after either branch, so it counts every login tap whatever the
        // checkbox state.
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "login", "click");
    }

    /**
     * 点击其他方式登录，进入其他登录页
     */
    private void onOtherLoginClicked(View v) {
        // Opens the other login page first, then finishes this screen so it does not stay in the
        // back stack.
        UserCenterSDK.getInstance().enterOtherLoginPage(this);
        finish();
        UcLoginStatisticsUtils.sendLoginPageEvent("alilogin", "others", "click");
    }

    private void startTokenLogin() {
        // The provider is looked up at tap time; if FastVerifyManager has none, the tap does
        // nothing.
        FastVerifyProvider verifyProvider = FastVerifyManager.getInstance().getCurrentProvider();
        if (verifyProvider != null) {
            verifyProvider.startTokenLogin(this);
        }
    }

    /**
     * Builds the three-link protocol text and restores the checkbox. It returns early, leaving the
     * TextView and checkbox untouched, when the name or URL is empty, a case onCreate already
     * rejects.
     */
    private void setupProtocolText(String protocolName, String protocolUrl) {
        if (TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)) {
            return;
        }
        // 用户协议
        UcClickFastSpan protocolSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View view) {
                onAgreementClick();
            }

            // Only turns underlining off; the text color comes from the ForegroundColorSpans set
            // below.
            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };
        // 隐私协议
        UcClickFastSpan privacySpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View view) {
                onPrivacyClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };

        // 运营商协议
        UcClickFastSpan operatorSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View view) {
                onOperatorProtocolClick(protocolName, protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };

        // Grey is for the plain wording and blue for the three link ranges.
        final int black = Color.parseColor("#666666");
        final int blue = Color.parseColor("#3097FD");
        ForegroundColorSpan f1 = new ForegroundColorSpan(black);
        ForegroundColorSpan f2 = new ForegroundColorSpan(black);
        ForegroundColorSpan f3 = new ForegroundColorSpan(blue);
        ForegroundColorSpan f4 = new ForegroundColorSpan(blue);
        // The offsets below are fixed positions in the formatted string: grey 0–7, blue 7–20, grey
        // 20–22 and blue from 22 to the end. The agreement link covers 7–13 and the privacy link
        // 14–20, with character 13 in neither. The operator link runs from 22 to the end, so only
        // the last range follows the length of protocolName. If the protocol_content_sy text
        // changes, these numbers must change with it, and setSpan throws if the text is shorter
        // than 22 characters.
        SpannableString spannableString = new SpannableString(
                getString(R.string.protocol_content_sy, protocolName));
        spannableString.setSpan(f1, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(f3, 7, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(f2, 20, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(f4, 22, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(protocolSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(operatorSpan, 22, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets taps reach the click spans; the transparent highlight
        // hides the selection color on press.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTextView.setHighlightColor(getResources().getColor(
                android.R.color.transparent));
        protocolTextView.setText(spannableString);

        // The saved state is applied before the listener is attached, so restoring it does not
        // write the same value straight back.
        protocolCheckBox.setChecked(ProtocolPreferences.isProtocolChecked());
        protocolCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onProtocolCheckChanged(buttonView, isChecked));
    }

    /**
     * 协议选中框状态变化
     */
    private static void onProtocolCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change is saved, including the setChecked(true) from the dialog's confirm button,
        // so the next screen opens in the same state.
        ProtocolPreferences.setProtocolChecked(isChecked);
    }

    /**
     * Returns without showing anything when checkContext rejects this activity or when the name or
     * URL is empty.
     */
    private void showProtocolDialog(String protocolName, String protocolUrl) {
        if (!ContextUtils.checkContext(this)) {
            return;
        }

        if (TextUtils.isEmpty(protocolName) || TextUtils.isEmpty(protocolUrl)) {
            return;
        }
        // The dialog text has its own fixed offsets: agreement link 16–22, privacy link 23–29, and
        // the operator link from 30 for the length of protocolName. For example, a 10-character
        // name gives 30–40. These offsets must match the protocol_content_sy_dialog text.
        String content = getString(R.string.protocol_content_sy_dialog, protocolName);
        //设置协议点击事件
        SpannableStringBuilder textSpan = new SpannableStringBuilder(content);
        UcClickFastSpan clickableSpan = new UcClickFastSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }

            @Override
            public void onFastClick(@NonNull View widget) {
                onAgreementClick();
            }
        };

        textSpan.setSpan(clickableSpan,
                16, 22,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The variable is reused, but the first span object is already attached to textSpan, so
        // replacing the reference does not remove it.
        clickableSpan = new UcClickFastSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }

            @Override
            public void onFastClick(@NonNull View widget) {
                onPrivacyClick();
            }
        };
        textSpan.setSpan(clickableSpan,
                23, 29,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        clickableSpan = new UcClickFastSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }

            @Override
            public void onFastClick(@NonNull View widget) {
                onOperatorProtocolClick(protocolName, protocolUrl);
            }
        };

        textSpan.setSpan(clickableSpan,
                30, 30 + protocolName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ProtocolDialog protocolDialog = ProtocolDialog.create(this);
        // Outside touches and the back key do not cancel the dialog.
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.setCancelable(false);
        protocolDialog.setTitle(getString(R.string.protocol_title))
                .setTitleColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setContent(textSpan)
                .setContentGravity(Gravity.CENTER_VERTICAL)
                .setContentColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setCancelText(getString(R.string.protocol_cancel))
                .setCancelColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setConfirmText(getString(R.string.protocol_agree))
                .setConfirmColor(getResources().getColor(R.color.login_private_protocol_title_color))
                .setListener(new ProtocolDialog.ProtocolListener() {
                    @Override
                    public void onCancel(ProtocolDialog dialog) {
                        // Cancel only records the event; the checkbox stays unticked and no token
                        // is requested.
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "cancel", "click");
                    }

                    @Override
                    public void onConfirm(ProtocolDialog dialog) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "confirm", "click");
                        if (protocolCheckBox != null) {
                            // Ticking the box fires the check listener, which saves true to
                            // ProtocolPreferences before the token request starts.
                            protocolCheckBox.setChecked(true);
                        }
                        startTokenLogin();
                    }
                })
                .show();
        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "", "show");
    }

    /**
     * 用户协议回调
     */
    private void onAgreementClick() {
        // Each of the three link handlers does nothing when no ILoginCallBack is registered; the
        // screen only reports the click and opens nothing itself.
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if (null != loginCallBack) {
            loginCallBack.onProtocolClick(getString(R.string.uc_login_protocol_str));
        }
    }

    /**
     * 隐私政策回调
     */
    private void onPrivacyClick() {
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if (null != loginCallBack) {
            loginCallBack.onPrivacyClick(getString(R.string.uc_login_privacy_str));

        }
    }

    /**
     * 运营商协议
     */
    private void onOperatorProtocolClick(String name, String url) {
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if (null != loginCallBack) {
            // The operator link passes on the name and URL that arrived in the intent.
            loginCallBack.onOperatorProtocolClick(name, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        if (currentActivity != null) {
            currentActivity.clear();
            // Once the reference is dropped, finishActivity can no longer reach any screen until
            // another instance is created.
            currentActivity = null;
        }
    }

    /**
     * Finishes the instance held by currentActivity; it does nothing when no instance was created,
     * or when the instance was destroyed or collected.
     */
    public static void finishActivity() {
        if (currentActivity != null) {
            Activity activity = currentActivity.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void hideLoadingDlg() {
        // Both UiOptionActionCallBack hooks only forward to the FastVerifyManager singleton.
        FastVerifyManager.getInstance().hideLoading();
    }

    @Override
    public void enterNextPage() {
        FastVerifyManager.getInstance().nextPage();
    }
}
