package com.dalrevex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.AccountHelper;
import com.zendevan.UserCenterSDK;
import com.zendevan.library1.model.User;

/**
 * Signs in with another union app's saved account while showing a progress wheel, then reports
 * to the SDK's union callback and closes.
 */
public class UnionAuthorizationActivity extends Activity {
    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ProgressBar progress = new ProgressBar(this);
        root.addView(progress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        final IUnionCallback target = UserCenterSDK.getInstance().getUnionCallback();
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        boolean started = AccountHelper.loginInBackground(this, packageName, new IUnionCallback() {
            @Override
            public void onSuccess(String from, User user) {
                if (target != null) {
                    target.onSuccess(from, user);
                }
                finish();
            }

            @Override
            public void onError() {
                if (target != null) {
                    target.onError();
                }
                finish();
            }

            @Override
            public void onTimeOut() {
                if (target != null) {
                    target.onTimeOut();
                }
                finish();
            }
        });
        if (!started) {
            if (target != null) {
                target.onError();
            }
            finish();
        }
    }
}
