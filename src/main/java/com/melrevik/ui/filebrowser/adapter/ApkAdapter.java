package com.melrevik.ui.filebrowser.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.DownloadCountFormatter;
import com.app.cache.FileInfo;
import com.melrevik.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of the installation package list: icon and name read from the package, size and date.
 * In select mode every row has a check box; the selection is kept by list position in the map the
 * screen passes in.
 */
public class ApkAdapter extends BaseAdapter {

    /** Told whenever a row's check box changes. */
    public interface OnCheckChangedListener {
        void checkChanged();
    }

    private final Activity activity;
    private final List<FileInfo> files;
    private final Map<Integer, FileInfo> selectedItems;
    private boolean selectMode;
    private OnCheckChangedListener onCheckChangedListener;

    public ApkAdapter(Activity activity, List<FileInfo> files, Map<Integer, FileInfo> selectedItems) {
        this.activity = activity;
        this.files = files;
        this.selectedItems = selectedItems;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.onCheckChangedListener = listener;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.file_apk_item, parent, false);
        }
        FileInfo info = files.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_apk_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_apk_name);
        TextView detail = (TextView) convertView.findViewById(R.id.tv_apk_detail);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_apk_select);

        bindPackage(info, icon, name);
        detail.setText(DownloadCountFormatter.formatFileLength(info.fileSize) + "  "
                + DateFormat.format("yyyy-MM-dd", info.modifiedDate));

        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setChecked(selectedItems != null && selectedItems.containsKey(position));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItems == null) {
                    return;
                }
                if (((CheckBox) v).isChecked()) {
                    selectedItems.put(position, files.get(position));
                } else {
                    selectedItems.remove(position);
                }
                if (onCheckChangedListener != null) {
                    onCheckChangedListener.checkChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * The label and icon come from the package file; a file that cannot be read shows its file
     * name and the generic package icon.
     */
    private void bindPackage(FileInfo info, ImageView icon, TextView name) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(info.filePath, 0);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = info.filePath;
            appInfo.publicSourceDir = info.filePath;
            name.setText(appInfo.loadLabel(pm) + " " + (packageInfo.versionName != null ? packageInfo.versionName : ""));
            icon.setImageDrawable(appInfo.loadIcon(pm));
        } else {
            name.setText(info.fileName);
            icon.setImageResource(R.drawable.file_type_apk);
        }
    }
}
