/*
 * Shows up to three already-authorized linked accounts, lets the user pick one and accept the
 * protocol, and then starts authorization login for the chosen account's package. onCreate loads
 * the filtered account list and the caller's UI options, builds the views, applies the options and
 * binds the account rows. The protocol checkbox state is read from and written back to
 * ProtocolPreferences, and it gates startUnionLogin. startUnionLogin shows the protocol dialog
 * when the box is unchecked, and that dialog's confirm path calls startUnionLogin again. Login
 * results arrive through an IUnionCallback kept in a field so onDestroy can remove it from the
 * SDK; lifecycle and activity results are forwarded to UnionLoginHelper.
 */
package com.zendevan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.model.UnionAccountModel;
import com.zendevan.BaseActivity2;
import com.zendevan.R;
import com.zendevan.UserCenterSDK;
import com.zendevan.manager.ActivityRegistry;
import com.zendevan.protocol.ProtocolHandler;
import com.zendevan.protocol.UnionLoginHelper;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.callback.UiOptionActionCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.util.ProtocolPreferences;
import com.zendevan.util.ResourceHelper;
import com.zendevan.view.ToastUtils;
import com.zendevan.factory.FastListenerFactory;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.statistics.UcLoginStatisticsUtils;
import com.zendevan.library1.util.ContextUtils;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.library1.util.PackageUtils;
import com.zendevan.library1.util.UcLog;
import com.zendevan.listener.UcClickFastListener;
import com.zendevan.listener.UcClickFastSpan;
import com.zendevan.view.OneButtonDialog;
import com.zendevan.view.ProtocolDialog;
import com.zendevan.view.TwoButtonDialog;
import com.zendevan.view.login.UnionLoginView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Also acts as the UnionLoginView for UnionLoginHelper, so the helper can call back into the
 * loading-dialog, protocol-check, statistics and page-closing methods below.
 */
public class UnionAccountActivity extends BaseActivity2 implements UiOptionActionCallBack, UnionLoginView {

    /**
     * Held weakly so the static reference does not keep a destroyed activity alive. Each onCreate
     * overwrites it, so finishActivity only reaches the most recently created instance.
     */
    private static WeakReference<UnionAccountActivity> instance;

    private Button loginButton;

    private ImageView closeIcon;

    private RelativeLayout account1Layout;

    private RelativeLayout account2Layout;

    private RelativeLayout account3Layout;

    private ImageView accountIcon1, accountIcon2, accountIcon3;

    private TextView accountText1, accountText2, accountText3;

    private ImageView checkedIcon1, checkedIcon2, checkedIcon3;

    private TextView protocolText;

    private CheckBox checkBox;

    private View checkBoxLayout;

    private TextView titleText, subTitleText;

    private TextView otherLoginText;

    private UcClickFastListener fastListener;

    /**
     * Created lazily by showLoadingDlg and reused while it is still showing; release() clears it.
     */
    private Dialog loadingDialog;

    /**
     * Stays null until startUnionLogin builds a callback; onDestroy passes it to
     * removeUnionCallBack in either case.
     */
    private IUnionCallback unionCallback;

    /**
     * Created in onCreate with this activity as its view; onResume, onActivityResult and release
     * forward to it.
     */
    private UnionLoginHelper unionHelper;

    /**
     * 当前选择账号的索引
     */
    private int selectedIndex = 0;

    /**
     * 已授权的联合登录账号列表
     */
    List<UnionAccountModel> accountList;

    /**
     * 调用方自定义的界面配置
     */
    public String unionTitle = null;
    /**
     * For the string fields null means not configured, and for the int fields -1 does.
     * applyUiOptions skips any field still holding that value, so a color int equal to -1 (opaque
     * white) counts as not configured.
     */
    public String unionSubTitle = null;
    public String unionLoginText = null;
    public int unionTitleColor = -1;
    public int unionSubTitleColor = -1;
    public int buttonTextColor = -1;
    public int normalButtonColor = -1;
    public int pressedButtonColor = -1;
    public int buttonBackgroundRes = -1;
    public int selectionIconRes = -1;
    public int selectionBackgroundRes = -1;


    /**
     * @desc 完成当前的activity
     */
    public static void finishActivity() {
        // Does nothing if no instance was ever created, if the weak reference was cleared, or if
        // ContextUtils rejects the activity.
        if (instance != null) {
            UnionAccountActivity activity = instance.get();
            if (ContextUtils.checkContext(activity))
                activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so finishActivity can reach this activity even if a later step
        // in onCreate finishes it.
        instance = new WeakReference<>(this);
        setContentView(R.layout.uc_union_activity_account);
        // Paired with the unregister call in onDestroy.
        ActivityRegistry.getInstance().register(this);
        unionHelper = new UnionLoginHelper(this);
        // The factory takes the helper, so the helper must be constructed first.
        fastListener = FastListenerFactory.getInstance().create(this, unionHelper);
        //获取已授权账号
        accountList = UserCenterSDK.getInstance().getFilterAccountList();
        // Sent before the account list is checked, so the show event is recorded even when
        // initAccountList finishes the page because the list is empty.
        sendLoginEvent("", "show");
        initViews();
        // loadUiOption must run before applyUiOptions, which reads only the fields it fills in.
        // Both run after initViews because the setters write to the bound views.
        loadUiOption();
        applyUiOptions();
        initAccountList();
        //设置统计
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "all", "show");
        UcLoginStatisticsUtils.sendLoginPageEvent("dlbg", "ym", "show");
    }

    /**
     * @desc 初始化View
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        subTitleText = (TextView) findViewById(R.id.tv_sub_title);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        //账号布局1
        account1Layout = (RelativeLayout) findViewById(R.id.layout_account1);
        accountIcon1 = (ImageView) findViewById(R.id.img_icon1);
        accountText1 = (TextView) findViewById(R.id.tv_account1);
        checkedIcon1 = (ImageView) findViewById(R.id.img_checked1);
        //账号布局2
        account2Layout = (RelativeLayout) findViewById(R.id.layout_account2);
        accountIcon2 = (ImageView) findViewById(R.id.img_icon2);
        accountText2 = (TextView) findViewById(R.id.tv_account2);
        checkedIcon2 = (ImageView) findViewById(R.id.img_checked2);
        //账号布局3
        account3Layout = (RelativeLayout) findViewById(R.id.layout_account3);
        accountIcon3 = (ImageView) findViewById(R.id.img_icon3);
        accountText3 = (TextView) findViewById(R.id.tv_account3);
        checkedIcon3 = (ImageView) findViewById(R.id.img_checked3);
        loginButton = (Button) findViewById(R.id.btn_login);

        //点击其他方式进入登录
        otherLoginText = (TextView) findViewById(R.id.other_login_tv);
        // Opens the SDK's other login page and then finishes this page, so the user does not
        // return here with the back key.
        otherLoginText.setOnClickListener(v -> onOtherLoginClick(v));
        //展示协议等
        protocolText = (TextView) findViewById(R.id.tvProtocol);
        checkBoxLayout = findViewById(R.id.checkBoxLayout);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Builds the clickable protocol text before the checkbox state is restored; the two steps
        // do not depend on each other.
        initProtocolText();
        //点击多选框布局
        checkBoxLayout.setOnClickListener(v -> onCheckBoxClick(v));

        //恢复协议勾选状态
        checkBox.setChecked(ProtocolPreferences.isProtocolChecked());
    }

    /**
     * Starts the alternative login page first and then finishes this one.
     */
    private void onOtherLoginClick(View view){
        UserCenterSDK.getInstance().enterOtherLoginPage(this);
        finish();
    }

    /**
     * @describe: 点击了复选框布局
     */
    private void onCheckBoxClick(View view) {
        toggleProtocolCheck();
    }

    /**
     * @desc 切换协议
     */
    private void toggleProtocolCheck() {
        if (checkBox == null)
            return;
        // Flips the current state rather than setting it. Callers that want it checked must call
        // this only while it is unchecked, as the protocol dialog's confirm path does.
        boolean nIsCheck = !checkBox.isChecked();
        checkBox.setChecked(nIsCheck);
        // Persisting the state here makes it survive across pages; initViews restores it from
        // ProtocolPreferences on the next onCreate.
        ProtocolPreferences.setProtocolChecked(nIsCheck);
    }

    /**
     * @describe: 初始化协议文字
     */
    private void initProtocolText() {
        // Clicking this span reports the protocol click to the host's ILoginCallBack and logs a
        // "fwxy" click event.
        UcClickFastSpan userProtocolSpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View widget) {
                openUserProtocol();
                sendLoginEvent("fwxy", "click");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default underline of a clickable span; the color comes from the
                // separate ForegroundColorSpan ranges below.
                if (ds != null) {
                    ds.setUnderlineText(false);
                }
            }
        };

        UcClickFastSpan privacyPolicySpan = new UcClickFastSpan() {
            @Override
            public void onFastClick(View widget) {
                openPrivacyPolicy();
                sendLoginEvent("yszc", "click");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setUnderlineText(false);
                }

            }
        };

        //颜色
        int grayColor = getResources().getColor(R.color.color_text_protocol_gray);
        int blueColor = getResources().getColor(R.color.color_text_protocol_blue);
        ForegroundColorSpan grayColorSpan1 = new ForegroundColorSpan(grayColor);
        ForegroundColorSpan grayColorSpan2 = new ForegroundColorSpan(grayColor);
        ForegroundColorSpan blueColorSpan1 = new ForegroundColorSpan(blueColor);
        ForegroundColorSpan blueColorSpan2 = new ForegroundColorSpan(blueColor);
        // The character offsets below are fixed and match the layout of the uc_login_page_protocol
        // string. If that text or its translation changes, these ranges must be updated, or the
        // colors and click targets land on the wrong characters.
        SpannableString ss = new SpannableString(getString(R.string.uc_login_page_protocol));
        // The ranges are [0,6) gray, [7,13) blue and clickable for the user protocol, [13,14)
        // gray, and [14,end) blue and clickable for the privacy policy. The character at offset 6
        // keeps the TextView's default color.
        ss.setSpan(grayColorSpan1, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(blueColorSpan1, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(grayColorSpan2, 13, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Using ss.length() as the end lets the privacy range stretch to the end of the string
        // whatever its length, as long as the string is at least 14 characters.
        ss.setSpan(blueColorSpan2, 14, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(userProtocolSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacyPolicySpan, 14, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not send touches to the clickable spans, so
        // neither link would respond.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the span from flashing a colored background when it is
        // tapped.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.setText(ss);
    }

    /***
     * @desc 打开 协议地址
     */
    private void openUserProtocol() {
        // The protocol link is only handed to the host through its login callback; if none is
        // registered, the click just logs and nothing opens.
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if (loginCallBack != null) {
            loginCallBack.onProtocolClick(UserCenterSDK.getInstance().getContext().getString(R.string.uc_login_protocol_str));
        } else {
            UcLog.i("ILoginCallback is null");
        }
    }

    /***
     * @desc 打开 隐私政策
     */
    private void openPrivacyPolicy() {
        ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
        if (loginCallBack != null) {
            loginCallBack.onPrivacyClick(UserCenterSDK.getInstance().getContext().getString(R.string.uc_login_privacy_str));
        } else {
            UcLog.i("ILoginCallback is null");
        }
    }


    /**
     * @desc 显示账号列表，最多显示3个
     */
    private void initAccountList() {
        // With no authorized accounts there is nothing to choose, so the page closes at once. This
        // early return also skips the listeners and the window sizing further down.
        if (accountList == null || accountList.size() <= 0) {
            finish();
            return;
        }
        //显示可用列表布局
        if (accountList.size() == 1) {
            account1Layout.setVisibility(View.VISIBLE);
        } else if (accountList.size() == 2) {
            account2Layout.setVisibility(View.VISIBLE);
        } else if (accountList.size() >= 3) {
            account3Layout.setVisibility(View.VISIBLE);
        }
        //条目监听器等
        account1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccount(0);
            }
        });
        account2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccount(1);
            }
        });
        account3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAccount(2);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUnionLogin();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLoginEvent("close", "click");
                finish();
            }
        });

        //显示账号信息，checked操作
        if (accountList != null) {
            // Only the first three accounts are bound; any entries past index 2 are ignored. For
            // example, a list of five fills rows 1 to 3, and selectedIndex can only reach 2.
            for (int i = 0; i < accountList.size(); i++) {
                UnionAccountModel model = accountList.get(i);
                if (i == 0) {
                    account1Layout.setVisibility(View.VISIBLE);
                    bindAccountView(model, accountIcon1, accountText1);
                } else if (i == 1) {
                    account2Layout.setVisibility(View.VISIBLE);
                    bindAccountView(model, accountIcon2, accountText2);
                } else if (i == 2) {
                    account3Layout.setVisibility(View.VISIBLE);
                    bindAccountView(model, accountIcon3, accountText3);
                }
            }
            //默认第一个被选中
            if (accountList.size() > 0)
                selectAccount(0);
        }

        //窗口铺满并绘制系统栏背景
        Window window = getWindow();
        // Widens the window to fill the screen. On API 21 and above the window also draws the
        // system bar backgrounds itself.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    /**
     * @desc 开始授权登录
     */
    private void startUnionLogin() {
        // Passing needTip true makes an unchecked box open the protocol dialog instead of failing
        // silently. The dialog's confirm path checks the box and calls this method again.
        if (!checkProtocolAgreed(true, null)) {
            return;
        }
        // Checked after the protocol so that an unchecked box always shows the protocol dialog
        // first, even when offline.
        if (!NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext())) {
            ToastUtils.showNetworkError(this);
            return;
        }
        //开启授权登录，直接调起授权
        sendLoginEvent("sqdl", "click");
        // Keeps selectedIndex inside the list. With two accounts, index 2 fails this test, and the
        // method returns without starting authorization.
        if (accountList != null && selectedIndex <= accountList.size() - 1) {
            String packageName = accountList.get(selectedIndex).getPackageName();
            // A new callback is built on every tap and stored in the field, so onDestroy removes
            // only the most recent one from the SDK.
            unionCallback = new IUnionCallback() {
                @Override
                public void onSuccess(String from, User user) {
                    UcLoginStatisticsUtils.sendLoginPageEvent("yhzxdl", "", "ptdl");
                    sendLoginEvent("sqdl", "ptdl");
                    sendLoginEvent("sqdl", "success");
                    ILoginCallBack loginCallBack = UserCenterSDK.getInstance().getLoginCallBack();
                    // The protocol flag is stored as checked, and the host is notified, only when
                    // a login callback is registered. The final argument 1 is passed to
                    // onLoginSuccess unchanged.
                    if (loginCallBack != null) {
                        //授权登录成功后，隐私协议保持开启状态
                        ProtocolPreferences.setProtocolChecked(true);
                        loginCallBack.onLoginSuccess(from, user, 1);
                    }
                    // Whether the page closes after success depends on the global
                    // UserCenterConfig.autoFinish flag and not on this page.
                    if (UserCenterConfig.autoFinish) {
                        finish();
                    }
                }

                @Override
                public void onError() {
                    sendLoginEvent("sqdl", "failed");
                    // The failure callback can arrive after the activity is gone, so the dialog is
                    // only built when ContextUtils still accepts the context.
                    if (ContextUtils.checkContext(UnionAccountActivity.this)) {
                        // The dialog offers to switch to another login method. Cancel only logs an
                        // event, while confirm dismisses the dialog, opens the other login page
                        // and closes this one.
                        TwoButtonDialog.create(UnionAccountActivity.this)
                                .setContent2("\u767b\u5f55\u5931\u8d25\uff0c\u662f\u5426\u4e3a\u60a8\u5207\u6362\u81f3\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f?")
                                .setCancelText(R.string.uc_dialog_cancel)
                                .setConfirmText(getString(R.string.uc_union_login_switch))
                                .setListener(new TwoButtonDialog.TwoButtonListener() {
                                    @Override
                                    public void onCancel(TwoButtonDialog dialog) {
                                        UcLoginStatisticsUtils.sendLoginPageEvent("dlfailed", "cancel", "click");
                                    }

                                    @Override
                                    public void onConfirm(TwoButtonDialog dialog) {
                                        ToastUtils.dismissDialog(dialog);
                                        UserCenterSDK.getInstance().enterOtherLoginPage(UnionAccountActivity.this);
                                        UcLoginStatisticsUtils.sendLoginPageEvent("dlfailed", "confirm", "click");
                                        closePage();
                                    }
                                }).show();
                        UcLoginStatisticsUtils.sendLoginPageEvent("dlfailed", "", "show");
                    }
                }

                // A timeout logs the same "failed" event as onError but only shows a toast, with
                // no offer to switch login method.
                @Override
                public void onTimeOut() {
                    sendLoginEvent("sqdl", "failed");
                    if (ContextUtils.checkContext(UnionAccountActivity.this))
                        ToastUtils.showToast(UnionAccountActivity.this,
                                "\u60a8\u7684\u767b\u5f55\u4fe1\u606f\u5df2\u5931\u6548\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
                }
            };
            // The SDK starts authorization against the selected account's package and reports back
            // through unionCallback.
            UserCenterSDK.getInstance().startAuthorizationActivity(this, packageName, unionCallback);
        }
    }


    /**
     * @describe: 展示协议弹窗
     */
    private void showProtocolDialog(@Nullable ProtocolHandler handler) {
        // Skipped when the activity is no longer usable, so a protocol check after finish()
        // returns false without showing a dialog.
        if (!ContextUtils.checkContext(this))
            return;
        String content = getString(R.string.protocol_content);
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        //设置高亮部分的颜色和点击
        span.setSpan(new UcClickFastSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }

            @Override
            public void onFastClick(@NonNull View v) {
                // With a handler, the helper shows its own protocol page; without one, the click
                // goes to the host callback as on the main page. The offsets [16,22) and [23,29)
                // are tied to the protocol_content string.
                if (handler != null)
                    handler.showProtocolPage(getString(R.string.login_user_protocol_title), "");
                else
                    openUserProtocol();
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Exclusive on both ends, so text inserted at either edge of the range does not join the
        // clickable span.
        span.setSpan(new UcClickFastSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.login_private_protocol_title_color));
            }

            @Override
            public void onFastClick(@NonNull View v) {
                if (handler != null)
                    handler.showProtocolPage(getString(R.string.login_private_protocol_title), "");
                else
                    openPrivacyPolicy();
            }
        }, 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dialog can be closed only through its buttons: outside touches and the back key are
        // both disabled.
        ProtocolDialog protocolDialog = ProtocolDialog.create(this);
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.setCancelable(false);
        protocolDialog.setTitle(getString(R.string.protocol_title))
                .setTitleColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setContent(span)
                .setContentGravity(16)
                .setContentColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setCancelText(getString(R.string.protocol_cancel))
                .setCancelColor(getResources().getColor(R.color.bt_code_enable_textColor))
                .setConfirmText(getString(R.string.protocol_agree))
                .setConfirmColor(getResources().getColor(R.color.login_private_protocol_title_color))
                .setListener(new ProtocolDialog.ProtocolListener() {
                    // Cancel leaves the checkbox as it was and only tells the handler, if there is
                    // one.
                    @Override
                    public void onCancel(ProtocolDialog dialog) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "cancel", "click");
                        if (handler != null)
                            handler.onCancel();
                    }

                    @Override
                    public void onConfirm(ProtocolDialog dialog) {
                        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "confirm", "click");
                        // The dialog is only shown while the box is unchecked, so this toggle
                        // checks it and stores true in ProtocolPreferences before the login
                        // continues.
                        toggleProtocolCheck();
                        if (handler != null)
                            handler.dispatch();
                        else {
                            // With no handler, login restarts from the top. The box is now
                            // checked, so checkProtocolAgreed passes and the network check runs
                            // next.
                            startUnionLogin();
                        }

                    }
                })
                .show();
        UcLoginStatisticsUtils.sendLoginPageEvent("yyxy", "", "show");
    }

    /**
     * @describe: 绑定账号信息视图
     */
    private void bindAccountView(UnionAccountModel model, ImageView iconView, TextView numView) {
        String packageName = model.getPackageName();
        // With an empty package name the row keeps the icon from the layout; the mid-based
        // fallback is only used when the installed app's icon cannot be loaded.
        if (!TextUtils.isEmpty(packageName)) {
            Drawable drawable = PackageUtils.getAppIcon(getApplicationContext(), packageName);
            // PackageUtils.getAppIcon returning null falls back to a bundled drawable chosen by
            // the account's mid.
            iconView.setImageDrawable(drawable == null ? getApplicationContext().getResources().getDrawable(getAccountIconRes(model.getMid())) : drawable);
        }
        String phoneNum = model.getPhoneNum();
        if (!TextUtils.isEmpty(phoneNum)) {
            // Masks the middle four digits of each 3+4+4 digit run; for example "12345678901"
            // becomes "123****8901". A number with fewer than eleven digits has no match and is
            // shown unchanged.
            phoneNum = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            numView.setText(phoneNum);
        }
    }

    /**
     * 获取应用标识对应的默认图标
     */
    private int getAccountIconRes(String mid) {
        // Maps each known app id to a bundled icon.
        switch (mid) {
            case "andgsq":
                return R.drawable.union_login_app_startinghandak_belongto_2345;
            case "andbs":
                return R.drawable.union_login_app_browser_belongto_2345;
            case "andwnl":
                return R.drawable.union_login_app_calendar_belongto_2345;
            case "andtqw":
                return R.drawable.union_login_app_weather_belongto_2345;
            case "andsjzs":
                return R.drawable.union_login_app_market_belongto_2345;
            // Any id not listed above gets the generic default icon.
            default:
                return R.drawable.union_login_app_default_belongto_2345;
        }
    }

    /**
     * @desc 调用方自定义的布局项目
     */
    private void applyUiOptions() {
        // Titles are trimmed before use. setTitle ignores an empty result, while setSubTitle hides
        // the subtitle view for one.
        if (unionTitle != null) {
            setTitle(unionTitle.trim());
        }
        if (unionSubTitle != null) {
            setSubTitle(unionSubTitle.trim());
        }
        if (unionLoginText != null) {
            setLoginButtonText(unionLoginText.trim());
        }
        if (unionTitleColor != -1) {
            setTitleTextColor(unionTitleColor);
        }
        if (unionSubTitleColor != -1) {
            setSubTitleColor(unionSubTitleColor);
        }
        if (buttonTextColor != -1) {
            setLoginButtonTextColor(buttonTextColor);
        }
        // A custom two-state background is applied only when both colors are set. loadUiOption
        // sets both to -1, so it does not apply them here.
        if (normalButtonColor != -1 && pressedButtonColor != -1) {
            setLoginButtonBackground(normalButtonColor, pressedButtonColor);
        }
        if (selectionIconRes != -1) {
            setSelectionIcon(selectionIconRes);
        }
        // Applied after the color background, so when both are configured the resource background
        // replaces the StateListDrawable.
        if (buttonBackgroundRes != -1) {
            setLoginButtonBackgroundRes(buttonBackgroundRes);
        }
        if (selectionBackgroundRes != -1) {
            setAccountBackground(selectionBackgroundRes);
        }
    }


    /**
     * 选择账号进行登录
     */
    private void selectAccount(int index) {
        // Stored even for an index outside 0 to 2, in which case no view changes. startUnionLogin
        // then checks the index against the list size.
        selectedIndex = index;
        if (index == 0) {
            checkedIcon1.setVisibility(View.VISIBLE);
            account1Layout.setSelected(true);

            checkedIcon2.setVisibility(View.GONE);
            account2Layout.setSelected(false);

            checkedIcon3.setVisibility(View.GONE);
            account3Layout.setSelected(false);
        } else if (index == 1) {
            checkedIcon1.setVisibility(View.GONE);
            account1Layout.setSelected(false);

            checkedIcon2.setVisibility(View.VISIBLE);
            account2Layout.setSelected(true);

            checkedIcon3.setVisibility(View.GONE);
            account3Layout.setSelected(false);
        } else if (index == 2) {
            checkedIcon1.setVisibility(View.GONE);
            account1Layout.setSelected(false);

            checkedIcon2.setVisibility(View.GONE);
            account2Layout.setSelected(false);

            checkedIcon3.setVisibility(View.VISIBLE);
            account3Layout.setSelected(true);
        }
    }


    /*
            以下方法方便开发者自定义参数
         */

    /**
     * 设置顶部标题
     *
     * @param titleStr 标题
     */
    private void setTitle(String titleStr) {
        // An empty or null title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(titleStr)) {
            titleText.setText(titleStr);
        }
    }

    /**
     * 设置顶部标题颜色
     *
     * @param titleColor 标题的字体颜色
     */
    private void setTitleTextColor(int titleColor) {
        titleText.setTextColor(titleColor);
    }

    /**
     * 设置副标题
     *
     * @param subString 副标题
     */
    private void setSubTitle(String subString) {
        // An empty subtitle hides the view rather than showing a blank line; the text is set
        // either way.
        if (TextUtils.isEmpty(subString)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setVisibility(View.VISIBLE);
        }
        subTitleText.setText(subString);
    }

    /**
     * 设置副标题文字颜色
     */
    private void setSubTitleColor(int subTitleColor) {
        subTitleText.setTextColor(subTitleColor);
    }

    /**
     * 设置条目选择的图标
     */
    private void setSelectionIcon(int iconRes) {
        checkedIcon1.setImageResource(iconRes);
        checkedIcon2.setImageResource(iconRes);
        checkedIcon3.setImageResource(iconRes);
    }

    /**
     * 设置登录按钮文案
     */
    private void setLoginButtonText(String str) {
        loginButton.setText(str);
    }

    /**
     * 设置登录按钮颜色
     */
    private void setLoginButtonBackground(int strokeColor, int solidColor) {
        // The pressed state takes the second argument's color, and every other state takes the
        // first argument's color.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable pressedGradient = (GradientDrawable) getApplicationContext().getResources().getDrawable(R.drawable.shape_union_login_pressed_belongto_uc2345);
        pressedGradient.setColor(solidColor);
        // States are matched in the order they are added, so the pressed entry must come before
        // the not-pressed entry.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedGradient);
        GradientDrawable normalGradient = (GradientDrawable) getApplicationContext().getResources().getDrawable(R.drawable.shape_union_login_normal_belongto_uc2345);
        normalGradient.setColor(strokeColor);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalGradient);
        loginButton.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * 设置登录按钮背景图
     */
    private void setLoginButtonBackgroundRes(int buttonBgRes) {
        loginButton.setBackgroundResource(buttonBgRes);
    }

    /**
     * 设置登录按钮文字颜色
     */
    private void setLoginButtonTextColor(int buttonTextColor) {
        loginButton.setTextColor(buttonTextColor);
    }

    /**
     * @describe: 设置账号列表可点击背景
     */
    private void setAccountBackground(int accountBackgroundRes) {
        account1Layout.setBackgroundResource(accountBackgroundRes);
        account2Layout.setBackgroundResource(accountBackgroundRes);
        account3Layout.setBackgroundResource(accountBackgroundRes);
    }

    /**
     * @describe: 读取调用方的界面配置
     */
    private void loadUiOption() {
        UcDefaultConfig.UiOption option = UserCenterSDK.getInstance().getUiOption();
        // With no UI option object every field keeps its unset value, and applyUiOptions changes
        // nothing.
        if (option == null)
            return;
        unionTitle = option.getUnionTitle();
        unionSubTitle = option.getUnionSubTitle();
        unionLoginText = option.getUnionLoginTxt();
        unionTitleColor = option.getUnionTitleColor();
        unionSubTitleColor = option.getUnionSubTitleColor();
        buttonTextColor = option.getButtonTextColor();
        // The two button colors are always reset to unset here, whatever the option object holds.
        normalButtonColor = -1;
        pressedButtonColor = -1;
        // The button background is looked up by resource name through ResourceHelper rather than
        // passed as an id.
        buttonBackgroundRes = ResourceHelper.getDrawableResId(UserCenterSDK.getInstance().getContext(), option.getButtonResName());
        selectionIconRes = option.getUnionSelectionIconRes();
        selectionBackgroundRes = option.getUnionSelectionBgRes();
    }

    /**
     * 登录失败
     */
    private void showLoginFailed(String message) {
        // Shows the caller's message, or the default failure string when the message is null or
        // empty.
        if (!ContextUtils.checkContext(this))
            return;
        OneButtonDialog dialog = OneButtonDialog.create(this);
        if (TextUtils.isEmpty(message)) {
            dialog.setContent(R.string.uc_login_failed);
        } else {
            dialog.setContent(message);
        }
        dialog.show();
    }

    @Override
    public void onLoginError(int errorCode, String errorMsg) {
        showLoginFailed(errorMsg);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showLoadingDlg(String msg) {
        if (!ContextUtils.checkContext(this))
            return;
        // A dialog that is already showing is reused, so msg is ignored for repeated calls until
        // the dialog has been dismissed.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = ToastUtils.createLoadingDialog(this, msg);
        }
        if (loadingDialog != null)
            loadingDialog.show();
    }

    @Override
    public void dismissLoadingDlg() {
        ToastUtils.dismissDialog(loadingDialog);
    }

    @Override
    public boolean checkProtocolAgreed(boolean needTip, ProtocolHandler handler) {
        // Before initViews has run there is no checkbox, and the protocol counts as not agreed.
        if (checkBox == null)
            return false;
        boolean isCheck = checkBox.isChecked();
        // With needTip false, this only reports the state, so a caller can check it without the
        // dialog opening.
        if (!isCheck && needTip) {
            showProtocolDialog(handler);
        }
        return isCheck;
    }

    @Override
    public void sendLoginEvent(String item, String action) {
        // Every event from this page is sent under the fixed page key "sqdl", with the caller's
        // item and action.
        UcLoginStatisticsUtils.sendLoginPageEvent("sqdl", item, action);
    }

    @Override
    public void sendLoginEventDetail(String item, String action, String extra) {
        UcLoginStatisticsUtils.sendLoginPageEvent("sqdl", item, action, extra);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the helper, which exists from onCreate onward.
        if (unionHelper != null)
            unionHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        // The helper is released and the loading dialog dismissed before the SDK callback is
        // removed and the activity unregistered.
        release();
        //移除登录回调
        UserCenterSDK.getInstance().removeUnionCallBack(unionCallback);
        ActivityRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    public void release() {
        if (unionHelper != null)
            unionHelper.release();
        // Dismissing before clearing the field stops a dialog that is still showing from leaking
        // its window once the activity is gone.
        dismissLoadingDlg();
        loadingDialog = null;
    }

    @Override
    public void hideLoadingDlg() {
        dismissLoadingDlg();
    }

    /**
     * Unlike onOtherLoginClick, this opens the other login page without finishing this activity.
     */
    @Override
    public void enterNextPage() {
        dismissLoadingDlg();
        UserCenterSDK.getInstance().enterOtherLoginPage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the helper, which can handle results of requests it started.
        if (unionHelper != null)
            unionHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * These UnionLoginView members have no behavior on this page. The getters return null or
     * false, and getActivity returns this activity itself.
     */
    @Override
    public void onInfoUpdate(String phoneNum) {

    }

    @Override
    public void onTipShown(String phoneNum, String accountType, String number) {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onHint(String hint) {

    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean isSmsMode() {
        return false;
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getSubmitText() {
        return null;
    }
}
