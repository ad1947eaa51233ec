/*
 * Shows a low-storage dialog for an App or a download task and sends the user either to a cleaning
 * screen or to the install manager. The static starters use a synchronized flag so only one dialog
 * is launched at a time, and onDestroy clears it. onCreate picks a mode, resolves a title, and
 * fills in the message and button. A StorageEvent from the event bus marks the dialog to close on
 * its next resume. At that point a task with status 200 whose download checks complete is handed
 * back to DownloadManager2.
 */
package com.melrevik.os.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadChecker;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.manager.InstallManagerActivity;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.app.cache.StorageEvent;

import de.greenrobot.event.EventBus;

public class StorageNotEnoughDialog extends BaseActivity {

    /**
     * Set before the intent is sent and cleared only in onDestroy, so any start call made while a
     * dialog is pending or open is dropped.
     */
    private static boolean isDialogShowing;

    private static final int MODE_CLEAN     = 1;
    private static final int MODE_UNINSTALL = 2;

    private TextView contentView;
    private Button   cancelButton;
    private Button   confirmButton;

    private DownloadTask downloadTask;
    private App  appInfo;
    private String appTitle;

    private boolean shouldFinishOnResume = false;

    private int storageMode;

    public static void startForApp(App app) {
        // 只处理一次
        synchronized (StorageNotEnoughDialog.class) {
            // The check and the set share one synchronized block, so two threads cannot both see
            // false and launch two dialogs.
            if (isDialogShowing) return;
            isDialogShowing = true;
        }
        Intent intent = new Intent();
        intent.setClass(ActivityLifecycleManager.getContext(), StorageNotEnoughDialog.class);
        // Required because the starter uses a context from ActivityLifecycleManager rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_app", app);
        ActivityLifecycleManager.getContext().startActivity(intent);
    }

    /**
     * task must be non-null because its url is read directly. Only the URL travels in the intent,
     * and onCreate looks the task up again in DownloadManager2.
     */
    public static void startForTask(DownloadTask task) {
        // 只处理一次
        synchronized (StorageNotEnoughDialog.class) {
            if (isDialogShowing) return;
            isDialogShowing = true;
        }
        Intent intent = new Intent();
        intent.setClass(ActivityLifecycleManager.getContext(), StorageNotEnoughDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_url", task.url);
        ActivityLifecycleManager.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moveAnimed = true;
        setContentView(R.layout.activity_storage_notenough);
        setFinishOnTouchOutside(false);

        determineMode();
        bindViews();

        appInfo = (App) getIntent().getSerializableExtra("key_app");
        String url = getIntent().getStringExtra("key_url");

        // An App extra wins over a URL. If neither yields a title, for example because the URL no
        // longer maps to a task, the message and button keep their layout defaults.
        if (appInfo != null) {
            appTitle = appInfo.title;
        } else if (!TextUtils.isEmpty(url)) {
            downloadTask = DownloadManager2.getInstance().getTask(url);
            if (downloadTask != null) {
                appTitle = downloadTask.title;
            }
        }

        if (!TextUtils.isEmpty(appTitle)) {
            Spanned charSequence;
            // Wording and statistics names differ by mode. Within a mode, a task with status 200
            // gets the install text; anything else, including an App extra with no task, gets the
            // download text.
            if (storageMode == MODE_CLEAN) {
                charSequence = Html.fromHtml(getString(isTaskCompleted() ? R.string.install_storage_notenough_clean
                                : R.string.download_storage_notenough_clean, appTitle));
                confirmButton.setText(R.string.goto_clean);
                StatisticReporter.reportEvent("disk_error_clean");
            } else {
                charSequence = Html.fromHtml(getString(isTaskCompleted() ? R.string.install_storage_notenough_uninstall
                                : R.string.download_storage_notenough_uninstall, appTitle));
                confirmButton.setText(R.string.goto_uninstall);
                StatisticReporter.reportEvent("disk_error_uninstall");
            }
            contentView.setText(charSequence);
        }

        // Paired with the unregister in onDestroy, so the bus stops delivering events to this
        // dialog once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The finish waits for a resume, so the dialog closes when it next returns to the
        // foreground, such as after leaving the screen the confirm button opened.
        if (shouldFinishOnResume) {
            // Only a task with status 200 whose file passes DownloadChecker is converted to an App
            // and restarted. Every other case simply closes.
            if (downloadTask != null && downloadTask.status == 200
                    && DownloadChecker.getInstance().isDownloadComplete(downloadTask)) {
                com.melrevik.data.model.App app = DownloadManager2.getInstance().convertToApp(downloadTask);
                DownloadManager2.getInstance().startDownloads(new App[]{app});
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDialogShowing = false;
        EventBus.getDefault().unregister(this);
        // Reported on every destroy, whichever button or event ended the dialog.
        StatisticReporter.reportEvent(storageMode == MODE_CLEAN ? "disk_error_clean_close"
                            : "disk_error_uninstall_close");

    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        cancelButton = (Button) findViewById(R.id.btn_dialog_double_left);
        confirmButton = (Button) findViewById(R.id.btn_dialog_double_right);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Confirm leaves the dialog open beneath the opened screen. It closes later through
        // cancel, or through a storage event followed by a resume.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storageMode == MODE_CLEAN) {
                    startActivity(new Intent(StorageNotEnoughDialog.this, SilverActivity.class));
                    StatisticReporter.reportEvent("disk_error_clean_click");
                } else {
                    startActivity(new Intent(StorageNotEnoughDialog.this, InstallManagerActivity.class));
                    StatisticReporter.reportEvent("disk_error_uninstall_click");
                }
            }
        });
    }

    private boolean isTaskCompleted() {
        return downloadTask != null && downloadTask.status == 200;
    }

    private void determineMode() {
        // Picks MODE_CLEAN when now is within a day of now, otherwise MODE_UNINSTALL;
        // the mode drives text, button and statistics names.
        if (!DateFormatUtils.isOlderThanDays(1L,AppUtil.getCurrentTime())) {
            storageMode = MODE_CLEAN;
        } else {
            storageMode = MODE_UNINSTALL;
        }
    }

    public void onEventMainThread(StorageEvent event) {
        if (!ActivityUtils.isActivityDestroyed(this)) {
            shouldFinishOnResume = true;
        }
    }
}
