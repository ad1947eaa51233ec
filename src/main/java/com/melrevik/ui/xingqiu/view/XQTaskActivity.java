package com.melrevik.ui.xingqiu.view;

import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;

/**
 * The xingqiu task page on its own; the intent extras (from, xqlmpage, deep link task ...) are
 * handed to the fragment as its arguments.
 */
public class XQTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        if (savedInstanceState == null) {
            XQTaskFragment fragment = XQTaskFragment.newSingleActivityInstance(XQTaskFragment.SOURCE_SINGLE_PAGE, true);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                fragment.getArguments().putAll(extras);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        XingqiuUtils.setXqPageOpen(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XingqiuUtils.setXqPageOpen(false);
    }
}
