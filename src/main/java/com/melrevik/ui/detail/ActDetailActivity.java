/*
 * Hosts the activity-detail screen. It inflates a layout with a container and, when a launching
 * intent exists, builds a detail fragment whose arguments hold a fixed title plus the intent's
 * "acturl" and "app" extras, then puts that fragment in the container.
 */
package com.melrevik.ui.detail;

import android.content.Intent;
import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;

public class ActDetailActivity extends ImmersiveActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actdetail);

        Intent intent = getIntent();
        if (intent != null) {
            ActDetailFragment fragment = new ActDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "活动详情");
            bundle.putString("acturl", intent.getStringExtra("acturl"));
            bundle.putSerializable("app", intent.getSerializableExtra("app"));
            fragment.setArguments(bundle);
            // replace() swaps out any fragment already in the container, so only this one is shown
            // there.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }
    }
}
