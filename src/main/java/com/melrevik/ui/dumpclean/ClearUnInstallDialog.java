/*
 * Dialog-style activity started after an app is uninstalled, with the app name and its leftover
 * file paths in the intent. It adds up the sizes of those paths and closes at once if the list is
 * missing or empty or the total is zero. Otherwise it shows the app name and the formatted size.
 * Cancel closes it; clean deletes each path on a background thread, shows a toast with the size
 * and closes without waiting for the deletion.
 */
package com.melrevik.ui.dumpclean;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.util.NumberFormatter;
import com.melrevik.util.ToastUtil;
import com.app.cache.ThreadHelper;

import java.io.File;
import java.util.ArrayList;

public class ClearUnInstallDialog extends BaseActivity implements OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private Button leftButton;
    private Button rightButton;
    private String sizeText;
    private long totalSize;
    /**
     * Read from the "path" extra in onCreate and used again by the clean button to delete the same
     * paths.
     */
    ArrayList<String> filePaths;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_uninstall_dialog);
        // A touch outside the window does not close it, so the user has to press one of the two
        // buttons.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        String appname = intent.getStringExtra("appname");
        filePaths = intent.getStringArrayListExtra("path");
        if (filePaths == null || filePaths.isEmpty()) {
            finish();
        } else {
            showUninstallTip(appname, filePaths);
            StatisticReporter.reportEvent("uninstall_dialogue");
        }
    }

    private void showUninstallTip(String apkname, ArrayList<String> paths) {
        titleText = (TextView) findViewById(R.id.tv_dialog_title);

        messageText = (TextView) findViewById(R.id.uninstall_msg);
        leftButton = (Button) findViewById(R.id.btn_dialog_double_left);
        rightButton = (Button) findViewById(R.id.btn_dialog_double_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        for (String p : paths) {
            // totalSize starts at 0 and adds each path's size; for example, leftovers of 1024 and
            // 2048 bytes give 3072, which is then formatted for the message.
            totalSize += NumberFormatter.getFileSize(new File(p));
        }
        // Nothing to clean, so the dialog closes without showing a message.
        if (totalSize == 0) {
            finish();
            return;
        } else {
            titleText.setText(R.string.clear_uninstall_tip_title);
            // Kept in a field because the clean button reuses the same text in its toast.
            sizeText = FileSizeFormatter.formatSize(totalSize);
            messageText.setText(Html.fromHtml(getString(R.string.clear_uninstall_tip, apkname, sizeText)));
            rightButton.setText(R.string.goto_clean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_double_left:
                StatisticReporter.reportEvent("uninstall_dialogue_cancel");
                finish();
                break;
            case R.id.btn_dialog_double_right:
                // Deletion runs through ThreadHelper off the UI thread; the toast and finish below
                // do not wait for it to complete.
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (String path : filePaths) {
                            NumberFormatter.deleteFile(new File(path));
                        }
                    }
                });
                StatisticReporter.reportEvent("uninstall_dialogue_clean");
                ToastUtil.show(getResources().getString(R.string.clear_succsess_tip)
                        + sizeText);
                finish();
                break;

            default:
                break;
        }

    }
}
