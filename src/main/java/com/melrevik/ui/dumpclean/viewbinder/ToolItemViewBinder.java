package com.melrevik.ui.dumpclean.viewbinder;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.CleanFinishToolManager;
import com.melrevik.ui.dumpclean.ShortcutHelper;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanActivity;
import com.melrevik.ui.filebrowser.FileApkActivity;
import com.melrevik.ui.filebrowser.FileCategoryActivity;
import com.melrevik.ui.manager.InstallManagerActivity;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.melrevik.util.NotificationPermissionUtils;
import com.app.cache.CleanOverItem;

/**
 * A tool card of the clean-finish list (see CleanFinishToolManager for the types). A hidden item
 * takes no space; the button opens the tool of the item's type.
 */
public class ToolItemViewBinder extends MultiTypeBinder<CleanOverItem, RecyclerView.ViewHolder, ToolItemViewBinder.ViewHolder> {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.clean_over_tool_item, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull final CleanOverItem item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (!item.visible) {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            holder.itemView.setLayoutParams(params);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(params);

        holder.icon.setImageURI(item.icon);
        holder.titleText.setText(item.title);
        holder.descText.setText(item.desc);
        holder.button.setText(item.buttonName);
        holder.button.setEnabled(item.buttonEnabled);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.clickEvent)) {
                    StatisticReporter.reportEvent(item.clickEvent);
                }
                openTool(item);
            }
        });
    }

    private void openTool(CleanOverItem item) {
        if (activity == null) {
            return;
        }
        // The flags mark a tool opened from its card: the finish of the shortcut or push
        // permission is reported on return, and used cleaning cards are hidden.
        switch (item.type) {
            case 1:
                CleanFinishToolManager.shortcutFlag = true;
                ShortcutHelper.addShortcut();
                break;
            case 2:
                CleanFinishToolManager.notifyFlag = true;
                NotificationPermissionUtils.openNotificationSettings(activity);
                break;
            case 3:
                CleanFinishToolManager.weChatFlag = true;
                Intent wechat = new Intent(activity, TencentCleanActivity.class);
                wechat.setAction("clean_wechat");
                activity.startActivity(wechat);
                break;
            case 4:
                activity.startActivity(new Intent(activity, InstallManagerActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, FileCategoryActivity.class));
                break;
            case 6:
                CleanFinishToolManager.apkCleanFlag = true;
                activity.startActivity(new Intent(activity, FileApkActivity.class));
                break;
            default:
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView titleText;
        TextView descText;
        TextView button;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_tool_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_tool_title);
            descText = (TextView) itemView.findViewById(R.id.tv_tool_desc);
            button = (TextView) itemView.findViewById(R.id.tv_tool_button);
        }
    }
}
