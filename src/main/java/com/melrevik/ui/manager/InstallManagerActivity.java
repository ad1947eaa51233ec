package com.melrevik.ui.manager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed apps (user apps only) with their APK sizes; tapping one starts the system uninstall.
 * The list is reloaded on every resume, so uninstalled apps drop out.
 */
public class InstallManagerActivity extends ImmersiveActivity {
    private final List<PackageInfo> apps = new ArrayList<>();
    private AppsAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_manager);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.install_manager_title));
        emptyView = (TextView) findViewById(R.id.install_manager_empty);
        ListView listView = (ListView) findViewById(R.id.install_manager_list);
        adapter = new AppsAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadApps();
    }

    private void loadApps() {
        apps.clear();
        PackageManager pm = getPackageManager();
        List<PackageInfo> installed = pm.getInstalledPackages(0);
        for (PackageInfo info : installed) {
            if (info.applicationInfo == null
                    || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || getPackageName().equals(info.packageName)) {
                continue;
            }
            apps.add(info);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void uninstall(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public PackageInfo getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_install_manager, parent, false);
            }
            final PackageInfo info = getItem(position);
            TextView nameView = (TextView) convertView.findViewById(R.id.install_manager_name);
            TextView sizeView = (TextView) convertView.findViewById(R.id.install_manager_size);
            View uninstallButton = convertView.findViewById(R.id.install_manager_uninstall);
            nameView.setText(info.applicationInfo.loadLabel(getPackageManager()));
            String apkPath = info.applicationInfo.sourceDir;
            sizeView.setText(FileSizeFormatter.formatSize(apkPath == null ? 0 : new File(apkPath).length()));
            uninstallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uninstall(info.packageName);
                }
            });
            return convertView;
        }
    }
}
