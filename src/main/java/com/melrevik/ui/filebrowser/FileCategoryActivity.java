package com.melrevik.ui.filebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.cache.DownloadCountFormatter;
import com.app.cache.FileInfo;
import com.melrevik.R;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.widget.TitleBar;

import java.util.ArrayList;

/**
 * The file manager: how full the storage is, and the installation packages found on it (tapping
 * them opens the package list). Opening the screen starts a new scan.
 */
public class FileCategoryActivity extends ImmersiveActivity implements MarketObserver {

    private CategoryBar categoryBar;
    private TextView storageText;
    private TextView apkSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_category_activity);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.file_manager);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        categoryBar = (CategoryBar) findViewById(R.id.category_bar);
        categoryBar.addCategory(R.drawable.category_bar_apk);
        categoryBar.addCategory(R.drawable.category_bar_other);
        storageText = (TextView) findViewById(R.id.tv_storage);
        apkSummary = (TextView) findViewById(R.id.tv_apk_summary);
        findViewById(R.id.category_apk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FileCategoryActivity.this, FileApkActivity.class));
            }
        });

        FileDataManager manager = FileDataManager.getInstance(getApplicationContext());
        manager.addObserver(this);
        manager.startScan();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        FileDataManager.getInstance(getApplicationContext()).removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(DataCenterEvent event, Object data) {
        refresh();
    }

    /**
     * Shows the storage use (packages apart from the rest) and the packages found so far.
     */
    private void refresh() {
        if (isFinishing()) {
            return;
        }
        FileDataManager manager = FileDataManager.getInstance(getApplicationContext());
        ArrayList<FileInfo> apks = manager.getApkList(FileSortHelper.SortMethod.date);
        long apkBytes = 0;
        int count;
        synchronized (apks) {
            count = apks.size();
            for (FileInfo info : apks) {
                apkBytes += info.fileSize;
            }
        }
        if (manager.isScanning() && count == 0) {
            apkSummary.setText(R.string.file_category_scanning);
        } else {
            apkSummary.setText(getString(R.string.file_category_apk_summary, count,
                    DownloadCountFormatter.formatFileLength(apkBytes)));
        }

        FileOperator.StorageInfo storage = FileOperator.getStorageInfo();
        if (storage != null) {
            long used = storage.totalBytes - storage.availableBytes;
            storageText.setText(getString(R.string.file_category_storage,
                    DownloadCountFormatter.formatFileLength(used),
                    DownloadCountFormatter.formatFileLength(storage.totalBytes)));
            categoryBar.setFullValue(storage.totalBytes);
            categoryBar.setCategoryValue(0, apkBytes);
            categoryBar.setCategoryValue(1, Math.max(0, used - apkBytes));
            categoryBar.invalidate();
        }
    }
}
