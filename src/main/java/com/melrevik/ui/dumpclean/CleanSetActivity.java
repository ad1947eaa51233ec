/*
 * Settings screen for cleaning with two on/off switches, one for clean alerts and one for database
 * updates, plus a row that opens the trust list. Each switch is loaded from and saved to
 * DumpCleanHelper booleans that default to true, and its icon is swapped between two bitmaps. The
 * trusted item count is shown in onCreate and reloaded in onResume, so it is current after
 * returning from CleanTrustActivity.
 */
package com.melrevik.ui.dumpclean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.ImmersiveActivity;

public class CleanSetActivity extends ImmersiveActivity implements View.OnClickListener {

    private ImageView alertImageView;
    private ImageView trustImageView;
    private ImageView databaseImageView;
    private TextView trustCountText;
    private TextView databaseText;
    /**
     * Decoded once in onCreate and shared by both switch icons.
     */
    private Bitmap openBitmap;
    private Bitmap closeBitmap;
    /**
     * The initial true is overwritten by loadSettings; the stored default is also true, so a fresh
     * install shows both switches on.
     */
    private boolean alertEnabled = true;
    private boolean databaseUpdateEnabled = true;
    private ListDialog listDialog;
    private RelativeLayout alertLayout;
    private RelativeLayout trustLayout;
    private RelativeLayout databaseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleanset);
        // The bitmaps must exist before bindViews, because updateSwitchImage sets them on the
        // icons.
        openBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_open);
        closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setting_close);
        loadSettings();
        bindViews();
    }

    private void loadSettings() {
        alertEnabled =
                DumpCleanHelper.getBoolean(this, "clean_alert_set", true);
        databaseUpdateEnabled =
                DumpCleanHelper.getBoolean(this, "clean_database_update_set", true);
    }

    private void bindViews() {
        alertLayout = (RelativeLayout) findViewById(R.id.rl_clean_alert_set);
        alertImageView = (ImageView) findViewById(R.id.iv_clean_alert);
        updateSwitchImage(alertEnabled, alertImageView);
        // The whole row and the icon share one listener, so a tap on either one toggles the
        // switch.
        alertLayout.setOnClickListener(this);
        alertImageView.setOnClickListener(this);

        trustLayout = (RelativeLayout) findViewById(R.id.rl_clean_trust_set);
        trustImageView = (ImageView) findViewById(R.id.iv_clean_trust);
        trustCountText = (TextView) findViewById(R.id.tv_clean_trust);
        String countText = getString(R.string.trust_count, new DumpCleanConfig(this).getTrustCount());
        trustCountText.setText(countText);
        trustLayout.setOnClickListener(this);
        trustImageView.setOnClickListener(this);

        databaseLayout = (RelativeLayout) findViewById(R.id.rl_clean_database_set);
        databaseImageView = (ImageView) findViewById(R.id.iv_clean_database);
        databaseText = (TextView) findViewById(R.id.tv_clean_database_show);
        // The database description is enabled only while updates are on, and toggleDatabaseUpdate
        // keeps it in step.
        databaseText.setEnabled(databaseUpdateEnabled);
        updateSwitchImage(databaseUpdateEnabled, databaseImageView);
        databaseLayout.setOnClickListener(this);
        databaseImageView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The trust list can change in CleanTrustActivity, so the count is read again from
        // DumpCleanConfig each time the screen comes back.
        String countText = getString(R.string.trust_count, new DumpCleanConfig(this).getTrustCount());
        trustCountText.setText(countText);
    }

    @Override
    public void onClick(View v) {
        // Row and icon ids are paired, so each pair leads to the same action.
        switch (v.getId()) {
            case R.id.rl_clean_alert_set:
            case R.id.iv_clean_alert:
                toggleAlert();
                break;

            case R.id.rl_clean_trust_set:
            case R.id.iv_clean_trust:
                startActivity(new Intent(this, CleanTrustActivity.class));
                break;

            case R.id.rl_clean_database_set:
            case R.id.iv_clean_database:
                toggleDatabaseUpdate();
                break;

            default:
        }
    }

    /**
     * Flips the flag, updates the icon and saves the new value at once. An event is reported only
     * when the alert is turned off, not when it is turned on.
     */
    private void toggleAlert() {
        alertEnabled = !alertEnabled;
        updateSwitchImage(alertEnabled, alertImageView);
        DumpCleanHelper.putBoolean(this,
                "clean_alert_set", alertEnabled);
        if (!alertEnabled) {
            StatisticReporter.reportEvent("clean_setting_notice_close");
        }
    }


    /**
     * Works like toggleAlert, and also enables or disables the description text; only turning
     * updates off is reported.
     */
    private void toggleDatabaseUpdate() {
        databaseUpdateEnabled = !databaseUpdateEnabled;
        updateSwitchImage(databaseUpdateEnabled, databaseImageView);
        databaseText.setEnabled(databaseUpdateEnabled);
        DumpCleanHelper.putBoolean(this,
                "clean_database_update_set", databaseUpdateEnabled);
        if (!databaseUpdateEnabled) {
            StatisticReporter.reportEvent("clean_setting_update_close");
        }
    }

    private void updateSwitchImage(boolean enabled, ImageView targetView) {
        // Returns without change if the image view is null.
        if (targetView == null) {
            return;
        }
        if (enabled) {
            targetView.setImageBitmap(openBitmap);
        } else {
            targetView.setImageBitmap(closeBitmap);
        }
    }
}
