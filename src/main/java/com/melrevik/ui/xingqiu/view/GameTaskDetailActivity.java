/*
 * Shows one game task's detail by hosting a GameTaskDetailFragment built from all of the launching
 * intent's extras, under a title bar set from the KEY_SOFT_TITLE extra.
 */
package com.melrevik.ui.xingqiu.view;

import android.content.Intent;
import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.widget.TitleBar;

public class GameTaskDetailActivity extends ImmersiveActivity {

    /**
     * Only KEY_SOFT_TITLE is read here; the whole extras bundle is handed to
     * GameTaskDetailFragment.newInstance.
     */
    public static final String EXTRA_POSITION = "mPosition";
    public static final String EXTRA_DATA = "DATA";
    public static final String KEY_SOFT_TITLE = "key_soft_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_task_detail);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar_layout);
        titleBar.setTitle(intent.getStringExtra(KEY_SOFT_TITLE));

        // The fragment is added only on first creation, since after recreation the FragmentManager
        // restores it; with no extras the screen simply closes.
        if (savedInstanceState == null) {
            Bundle data = intent.getExtras();
            if (data == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, GameTaskDetailFragment.newInstance(data))
                    .commit();
        }
    }

}
