package com.melrevik.os.download.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A small dialog over whatever is on screen: an app was installed silently; it can be opened.
 */
public class PushNotificationMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String packageName = getIntent().getStringExtra("key.packageName");
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }
        CharSequence label = packageName;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packageName, 0);
            label = info.loadLabel(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this)
                .setMessage(label + " 已安装完成")
                .setNegativeButton("关闭", null)
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launch != null) {
                            startActivity(launch);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
