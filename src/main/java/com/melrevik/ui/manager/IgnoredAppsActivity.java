package com.melrevik.ui.manager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates the user chose to ignore: apps with an update that DataCenter no longer offers.
 */
public class IgnoredAppsActivity extends ImmersiveActivity {
    private final List<App> apps = new ArrayList<>();
    private IgnoredAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignored_apps);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.ignored_apps_title));
        emptyView = (TextView) findViewById(R.id.ignored_apps_empty);
        ListView listView = (ListView) findViewById(R.id.ignored_apps_list);
        adapter = new IgnoredAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApps();
    }

    private void loadApps() {
        apps.clear();
        apps.addAll(DataCenter.getInstance().getIgnoredApps().values());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class IgnoredAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public App getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_ignored_app, parent, false);
            }
            App app = getItem(position);
            ((TextView) convertView.findViewById(R.id.ignored_app_name)).setText(app.title);
            ((TextView) convertView.findViewById(R.id.ignored_app_version)).setText(app.version);
            SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.ignored_app_icon);
            if (app.icon != null) {
                icon.setImageURI(app.icon);
            }
            return convertView;
        }
    }
}
