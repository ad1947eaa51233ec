package com.melrevik.ui.usercenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.cache.TaskListModule;
import com.melrevik.R;
import com.melrevik.library.util.di.HasComponent;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.usercenter.internal.di.components.DaggerUserComponent;
import com.melrevik.ui.usercenter.internal.di.components.UserComponent;
import com.melrevik.ui.usercenter.view.fragment.TaskCenterFragment;

/**
 * The task centre: the user's tasks and points; its fragment gets the UserComponent from here.
 */
public class TaskCenterActivity extends BaseActivity implements HasComponent<UserComponent> {

    private UserComponent userComponent;

    public static Intent createIntent(Context context) {
        return new Intent(context, TaskCenterActivity.class);
    }

    /**
     * Opened from the point mall: a task centre already under the mall is brought back.
     */
    public static Intent createCreditMallIntent(Context context) {
        return createIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userComponent = DaggerUserComponent.builder()
                .applicationComponent(getApplicationComponent())
                .activityModule(getActivityModule())
                .userModule(new TaskListModule("", "", ""))
                .build();
        setContentView(R.layout.activity_fragment_content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, new TaskCenterFragment())
                    .commit();
        }
    }

    @Override
    public UserComponent getComponent() {
        return userComponent;
    }
}
