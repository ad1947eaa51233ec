/*
 * Hosts the soft-app screen. It inflates the layout, makes a title tap close the activity, makes
 * the top search button open the search screen and report an event, and places SoftFragment in the
 * content frame.
 */
package com.melrevik.ui.home.soft;

import android.os.Bundle;
import android.view.View;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.ui.widget.TitleBar;

public class SoftActivity extends ImmersiveActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft);

        initTitleBar();
        // A restored activity gets its fragment back from the fragment manager, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initTitleBar() {
        find(R.id.ib_top_search, this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar closes this screen.
                finish();
            }
        });
    }

    private void initFragment() {
        addFragment(R.id.fl_content, SoftFragment.newInstance());
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored; only the search button id is handled below.
        if (v == null) return;

        if (v.getId() == R.id.ib_top_search) {
            // Opens search with a null and a false argument, then reports the search event.
            startActivity(CleanSearchActivity.createIntent(this, null, false));
            StatisticReporter.reportEvent("manage_soft_search");
        }
    }
}
