package com.melrevik.ui.videoclean.view;

import android.os.Bundle;

import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.home.StatusBarUtil;

/**
 * The video clean screen: hosts {@link VideoCleanFragment}, which draws its own title bar under the
 * translucent status bar.
 */
public class VideoCleanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatusBar(this, true);
        if (savedInstanceState == null) {
            addFragment(android.R.id.content, VideoCleanFragment.newInstance());
        }
    }
}
