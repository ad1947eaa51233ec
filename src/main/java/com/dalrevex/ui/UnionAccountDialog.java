package com.dalrevex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.AccountHelper;
import com.dalrevex.login.SessionHelper;
import com.dalrevex.model.UnionAccountModel;
import com.zendevan.config.UcDefaultConfig;

import java.util.List;

/**
 * Offers to sign in with the account another union app saved: its number, a login button and a
 * cancel link.
 */
public class UnionAccountDialog extends Dialog {

    public interface UnionDialogUICallback {
        void onLoginClick();

        void onCancelClick();
    }

    private final Activity activity;
    private final IUnionCallback unionCallback;
    private UnionDialogUICallback uiCallback;
    private final TextView titleView;
    private final TextView subTitleView;
    private final TextView accountView;
    private final Button loginButton;
    private UnionAccountModel account;

    public UnionAccountDialog(Activity activity, IUnionCallback unionCallback) {
        super(activity);
        this.activity = activity;
        this.unionCallback = unionCallback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(activity);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setText("一键登录");
        root.addView(titleView);

        subTitleView = new TextView(activity);
        subTitleView.setTextSize(13);
        subTitleView.setTextColor(Color.parseColor("#999999"));
        root.addView(subTitleView);

        accountView = new TextView(activity);
        accountView.setTextSize(20);
        accountView.setTextColor(Color.parseColor("#222222"));
        accountView.setPadding(0, padding, 0, padding);
        root.addView(accountView);

        loginButton = new Button(activity);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiCallback != null) {
                    uiCallback.onLoginClick();
                }
                login();
            }
        });
        root.addView(loginButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(activity);
        cancel.setText("其他方式登录");
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setPadding(0, padding / 2, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uiCallback != null) {
                    uiCallback.onCancelClick();
                }
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);

        List<UnionAccountModel> accounts = SessionHelper.getAccountList(activity, true, "sqdl");
        if (accounts != null && !accounts.isEmpty()) {
            account = accounts.get(0);
            accountView.setText(account.getPhoneNum());
        }
        loginButton.setEnabled(account != null);
    }

    /**
     * Applies the host's texts and colours for the union pages; returns this dialog.
     */
    public UnionAccountDialog updateDialogUI(UcDefaultConfig.UiOption option) {
        if (option == null) {
            return this;
        }
        if (!TextUtils.isEmpty(option.getUnionTitle())) {
            titleView.setText(option.getUnionTitle());
        }
        if (!TextUtils.isEmpty(option.getUnionSubTitle())) {
            subTitleView.setText(option.getUnionSubTitle());
        }
        if (!TextUtils.isEmpty(option.getUnionLoginTxt())) {
            loginButton.setText(option.getUnionLoginTxt());
        }
        return this;
    }

    public void setUnionUICallback(UnionDialogUICallback callback) {
        uiCallback = callback;
    }

    private void login() {
        if (account == null || !AccountHelper.loginInBackground(activity, account.getPackageName(), unionCallback)) {
            if (unionCallback != null) {
                unionCallback.onError();
            }
        }
        dismiss();
    }
}
