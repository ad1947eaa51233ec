package com.melrevik.ui.notifyclean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.infostream.presenter.InfoStreamPresenter;
import com.melrevik.ui.widget.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * The captured notifications with a button that cleans them all; after cleaning the result page
 * (NotifyCleanInfoStreamListFragment) replaces the list. Opened from the resident notification's
 * clean button it cleans at once.
 */
public class NotifyCleanDetailActivity extends ImmersiveActivity {

    public static final String FROM_TYPE_EXTRA = "from_type";
    public static final int FROM_NOTIFICATION_CLEAN = 1;
    public static final int FROM_NOTIFICATION_LIST = 2;

    private NotificationAdapter adapter;
    private View listLayout;
    private boolean cleaned = false;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int fromType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NotifyCleanDetailActivity.class);
        intent.putExtra(FROM_TYPE_EXTRA, fromType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_clean_detail);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.notify_clean_detail_title));
        listLayout = findViewById(R.id.notify_clean_list_layout);
        ListView listView = (ListView) findViewById(R.id.notify_clean_list);
        adapter = new NotificationAdapter(this);
        listView.setAdapter(adapter);
        findViewById(R.id.notify_clean_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAll();
            }
        });
        adapter.setData(NotificationCleanManager.getInstance().getNotifications());
        EventBus.getDefault().register(this);
        if (getIntent().getIntExtra(FROM_TYPE_EXTRA, 0) == FROM_NOTIFICATION_CLEAN) {
            cleanAll();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(NotificationCleanEvent event) {
        if (!cleaned) {
            adapter.setData(NotificationCleanManager.getInstance().getNotifications());
        }
    }

    private void cleanAll() {
        if (cleaned) {
            return;
        }
        cleaned = true;
        NotificationCleanManager manager = NotificationCleanManager.getInstance();
        long count = manager.getNotifications().size();
        manager.clearNotifications(this, true);
        NotificationCleanService.refreshNotification(this);
        adapter.clear();
        listLayout.setVisibility(View.GONE);
        // the result page's feed: the recommend channel on the clean-finish tab, as the video
        // clean page has it, with the notification clean's statistics (clean type 2)
        InfoStreamPresenter presenter = new InfoStreamPresenter("__all__", 5);
        presenter.setCleanType(2);
        NotifyCleanInfoStreamListFragment result = NotifyCleanInfoStreamListFragment.newInstance("notifyclean", count);
        result.setPresenter(presenter);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.notify_clean_result, result)
                .commitAllowingStateLoss();
    }
}
