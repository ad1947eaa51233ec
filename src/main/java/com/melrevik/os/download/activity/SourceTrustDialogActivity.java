/*
 * Shows a prompt asking the user to allow installs from unknown sources, then installs the APK
 * whose path came in the launching intent once that permission is granted. onCreate reads the path
 * and reports a show event. The settings button opens the system's per-app unknown-sources screen
 * for a result, and onActivityResult checks the permission before installing and closing. The
 * static isShowing flag is set in onCreate and cleared on finish or destroy, so other code can
 * tell whether the prompt is already up.
 */
package com.melrevik.os.download.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.util.InstallUtils;

public class SourceTrustDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared in both finish and onDestroy, so a destroy that never went through finish still
     * resets it.
     */
    public static boolean isShowing = false;
    public static boolean isInstallRequested = false;
    public static final String EXTRA_FILE_PATH = "extra_file_path";

    private static final int REQUEST_CODE = 1;

    public String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isShowing = true;

        setContentView(R.layout.activity_source_trust);

        initViews();

        // Null when no path extra was supplied; a granted permission then still closes the dialog
        // but installs nothing.
        filePath = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_FILE_PATH);

        StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder()
                .setType("installRequest")
                .setActionId("show")
                .setPageName("installRequestNotification")
                .build());
    }

    private void initViews() {
        findViewById(R.id.tv_go_to_set).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        TextView tipTV = (TextView) findViewById(R.id.tv_source_trust_tip);
        tipTV.setText(getString(R.string.source_trust_tip, getString(R.string.app_name_new_logo)));
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.tv_go_to_set:
                openUnknownSourcesSettings();
                break;
            case R.id.iv_close: {
                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder()
                        .setType("installRequest")
                        .setActionId("close")
                        .setPageName("installRequestNotification")
                        .build());
                finish();
                break;
            }
        }
    }

    private void openUnknownSourcesSettings() {
        // A failure to start the settings screen, such as no activity handling the action, is
        // swallowed. The dialog stays open, and no click event is reported, because the report
        // comes after the start call.
        try {
            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CODE);
            StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder()
                    .setType("installRequest")
                    .setActionId("click")
                    .setPageName("installRequestNotification")
                    .build());
        } catch (Throwable t) {
            // Do nothing.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the permission is still not granted on return, nothing happens and the dialog stays
        // open for another try or a close.
        if (requestCode == REQUEST_CODE) {
            if (InstallUtils.canRequestInstall(this)) {
                if (!TextUtils.isEmpty(filePath)) {
                    InstallUtils.installApk(this, filePath);
                }
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        isShowing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
    }
}
