package com.melrevik.ui.base.activity.bridge;

import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;

/**
 * Shows an H5 page with the app bridge (ads, game center, comments...): the intent's extras are
 * the arguments of its {@link BridgeWebAdFragment} ("key_ad_url", "key_title", ...).
 */
public class BridgeWebAppActivity extends ImmersiveActivity {

    private BridgeWebAdFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        if (savedInstanceState == null) {
            fragment = new BridgeWebAdFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        } else {
            fragment = (BridgeWebAdFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    /**
     * The page set its title bar colour: the status bar takes it too.
     */
    public void updateStatusBarColor(int color, boolean darkIcons) {
        initWindow(color, !darkIcons);
        if (!darkIcons) {
            setLightStatusBarIcon();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.isAdded()) {
            fragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
