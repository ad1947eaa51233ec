package com.melrevik.ui.topic;

import android.content.Intent;
import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;

/**
 * Hosts a TopicFragment for a template topic; the launch intent's extras (topicId, topicTemplate,
 * sourceFrom, from_where, the statistics events) become its arguments.
 */
public class TopicActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        Intent intent = getIntent();
        if (savedInstanceState == null && intent != null) {
            TopicFragment fragment = new TopicFragment();
            Bundle bundle = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
        }
    }
}
