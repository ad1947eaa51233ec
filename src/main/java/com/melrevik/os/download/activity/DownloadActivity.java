package com.melrevik.os.download.activity;

import android.os.Bundle;

import com.melrevik.ui.base.activity.BaseActivity;

/**
 * The download manager screen: hosts the DownloadFragment.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("下载管理");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DownloadFragment())
                    .commit();
        }
    }
}
