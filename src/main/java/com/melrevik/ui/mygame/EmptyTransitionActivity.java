/*
 * Acts as a pass-through screen: it reads an integer navigation type from its intent, builds the
 * matching target intent, starts it and finishes at once. An absent or unmatched type only
 * finishes, without starting anything.
 */
package com.melrevik.ui.mygame;

import android.content.Intent;
import android.os.Bundle;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.detail.DetailActivity;
import com.melrevik.ui.manager.UpdateAppActivity;
import com.melrevik.ui.usercenter.view.activity.TaskCenterActivity;
import com.melrevik.util.notificationmanage.residentnotification.settings.view.NotificationSettingsActivity;

public class EmptyTransitionActivity extends ImmersiveActivity {

    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_TASK_CENTER_TAB = 3;
    public static final int TYPE_TASK_CENTER = 2;
    public static final String NAVIGATION_KEY = "navigation_key";
    public static final int TYPE_UPDATE_APP = 5;
    public static final int TYPE_NOTIFICATION_SETTINGS = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_transition);

        Intent i = getIntent();
        Intent intent = null;
        // A missing key yields -1, which matches no case, so control goes straight to finish.
        int type = i.getIntExtra(NAVIGATION_KEY, -1);
        switch (type) {
            case TYPE_DETAIL:
                int id = i.getIntExtra("sid", -1);
                // When the extras are absent, sid defaults to -1 and tabItem to 3.
                int tabItem = i.getIntExtra("tabItem", 3);
                intent = new Intent(this, DetailActivity.class);
                intent.putExtra("sid", id);
                intent.putExtra("tabItem", tabItem);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            // Both task-center types produce the same intent from TaskCenterActivity.createIntent.
            case TYPE_TASK_CENTER_TAB:
                intent = TaskCenterActivity.createIntent(this);
                break;
            case TYPE_TASK_CENTER:
                intent = TaskCenterActivity.createIntent(this);
                break;
            case TYPE_UPDATE_APP:
                intent = new Intent(this, UpdateAppActivity.class);
                // Copies every extra of the incoming intent, NAVIGATION_KEY included, onto the
                // target intent.
                intent.putExtras(i);
                break;
            case TYPE_NOTIFICATION_SETTINGS:
                intent = new Intent(this, NotificationSettingsActivity.class);
                intent.putExtras(i);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        // Called on every path, after startActivity whenever a target intent was built.
        finish();
    }
}
