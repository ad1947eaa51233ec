/*
 * Screen that hosts a news fragment from NewsSdkManager inside the R.id.content container of an
 * immersive activity.
 */
package com.melrevik.ui.infostream;

import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.app.cache.NewsSdkManager;
import com.teltetec.api.StarNewsFragment;

public class StarNewsActivity extends ImmersiveActivity {

    private StarNewsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_news);
        // After recreation the FragmentManager restores the added fragment, so it is added only on
        // a fresh start.
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    private void loadFragment() {
        if (fragment == null) {
            fragment = NewsSdkManager.getNewsFragmentForVersion();
        }
        // getNewsFragmentForVersion may return null, in which case the screen stays empty. isAdded
        // prevents adding the same instance twice.
        if (fragment != null && !fragment.isAdded()) {
            addFragment(R.id.content, fragment);
        }
    }
}
