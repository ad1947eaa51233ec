package com.melrevik.ui.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melrevik.R;
import com.melrevik.ui.infostream.fragment.WebViewAdFragment;
import com.melrevik.ui.topic.WebViewTopicFragment;

/**
 * Shows an H5 page: a topic ("topicId" extra) or an ad/task page ("key_ad_url"); the intent's
 * extras are the page fragment's arguments.
 */
public class WebViewAppActivity extends ImmersiveActivity {

    private WebViewAppFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            fragment = args.getInt("topicId", -1) > 0 || args.containsKey(WebViewTopicFragment.KEY_TOPIC)
                    ? new WebViewTopicFragment() : new WebViewAdFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        } else {
            Fragment current = getSupportFragmentManager().findFragmentById(R.id.content);
            if (current instanceof WebViewAppFragment) {
                fragment = (WebViewAppFragment) current;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.isAdded() && fragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
