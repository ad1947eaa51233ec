/*
 * Full-screen host for InstallRecommendFragment, which it builds from the packageName extra with
 * the title bar hidden.
 */
package com.melrevik.ui.installrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.ImmersiveActivity;

public class InstallRecommendActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        Intent intent = getIntent();
        if (intent != null) {
            String packageName = intent.getStringExtra("packageName");
            View titleBar = findViewById(R.id.title_bar);
            titleBar.setVisibility(View.GONE);
            Bundle args = new Bundle();
            args.putString("packageName", packageName);
            args.putInt("from_where", 176);
            // On recreation the restored fragment is kept, so a second copy is not added.
            if (savedInstanceState == null) {
                addFragment(R.id.content, InstallRecommendFragment.newInstance(args));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back-press event is reported after the default back handling has run.
        StatisticReporter.reportEvent("installsucess_page_press_back");
    }
}
