package com.melrevik.ui.settings.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.os.root.RootManager;
import com.melrevik.ui.settings.DisplayOptions;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.util.AccessibilityUtil;
import com.melrevik.ui.widget.RecyclerViewPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the settings page: switches stored by SettingUtils, and entries to other pages.
 */
public class NotificationCleanSettingsFragment extends BaseFragment implements SettingsAdapter.ClickCallback {

    /**
     * Set when the page is opened from the notification clean result; the list then starts at
     * the notification settings.
     */
    public static boolean openFromClean = false;

    private RecyclerViewPlus listView;
    private SettingsAdapter adapter;
    private final List<DisplayOptions> items = new ArrayList<>();
    private int accessibilityPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        listView = (RecyclerViewPlus) view.findViewById(R.id.settings_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SettingsAdapter(getActivity());
        adapter.setClickCallback(this);
        buildItems();
        adapter.setItems(items);
        listView.setAdapter(adapter);
        if (openFromClean) {
            openFromClean = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == 9) {
                    listView.scrollToPosition(i);
                    break;
                }
            }
        }
        return view;
    }

    private void buildItems() {
        items.clear();
        android.content.Context context = getActivity();
        group(R.string.setting_group_download);
        switchItem(1, R.string.setting_free_update, SettingUtils.getSetting(context, SettingUtils.SETTING.FREE_UPDATE, false));
        switchItem(23, R.string.setting_download_without_wifi, SettingUtils.getSetting(context, SettingUtils.SETTING.ALLOW_DOWNLOAD_WITHOUT_WIFI, false));
        switchItem(3, R.string.setting_del_apk, SettingUtils.getSetting(context, SettingUtils.SETTING.DEL_APK, true));
        switchItem(4, R.string.setting_install_tip, SettingUtils.getSetting(context, SettingUtils.SETTING.INSTALL_TIP, true));
        if (RootManager.getInstance().isRooted()) {
            switchItem(5, R.string.setting_super_mode, SettingUtils.getSetting(context, SettingUtils.SETTING.AUTO_INSTALL, false));
        }
        if (AccessibilityUtil.isDeviceSupported()) {
            DisplayOptions accessibility = switchItem(6, R.string.setting_accessibility, AccessibilityUtil.isAccessibilityEnabled());
            accessibility.buttonRes = R.string.setting_accessibility_summary;
        }

        group(R.string.setting_group_notify);
        switchItem(7, R.string.setting_push_tip, SettingUtils.getSetting(context, SettingUtils.SETTING.PUSH_TIP, true));
        switchItem(8, R.string.setting_update_app, SettingUtils.getSetting(context, SettingUtils.SETTING.UPDATE_APP, true));
        entry(9, R.string.setting_resident_notification);
        switchItem(21, R.string.setting_xq_task_gold_tip, SettingUtils.getSetting(context, SettingUtils.SETTING.XQ_TASK_GOLD_TIP, true));

        group(R.string.setting_group_other);
        switchItem(11, R.string.setting_activity_enter, SettingUtils.getSetting(context, SettingUtils.SETTING.START_ACTIVITY_ENTER, true));
        switchItem(12, R.string.setting_show_fullad, SettingUtils.getSetting(context, SettingUtils.SETTING.SHOW_FULLAD, true));
        switchItem(24, R.string.setting_wifi_auto_play, SettingUtils.getSetting(context, SettingUtils.SETTING.WIFI_AUTO_PLAY_VIDEO, true));
        entry(22, R.string.setting_recommend);
        entry(13, R.string.setting_add_ball);
        entry(14, R.string.setting_add_mygame);
        entry(15, R.string.setting_add_hotspot);
        entry(16, R.string.setting_clear_cache);
        entry(17, R.string.setting_user_plan);
        entry(18, R.string.setting_license);
        entry(19, R.string.setting_diagnostic);
        entry(10, R.string.setting_network_tip);

        DisplayOptions about = new DisplayOptions();
        about.type = 20;
        about.style = 3;
        about.titleRes = R.string.setting_about;
        about.clickable = false;
        about.enabled = false;
        items.add(about);
    }

    private void group(@StringRes int titleRes) {
        DisplayOptions item = new DisplayOptions();
        item.style = 1;
        item.titleRes = titleRes;
        items.add(item);
    }

    private DisplayOptions switchItem(int type, @StringRes int titleRes, boolean on) {
        DisplayOptions item = new DisplayOptions();
        item.type = type;
        item.titleRes = titleRes;
        item.cancelable = on;
        items.add(item);
        return item;
    }

    private void entry(int type, @StringRes int titleRes) {
        DisplayOptions item = new DisplayOptions();
        item.type = type;
        item.titleRes = titleRes;
        item.enabled = false;
        items.add(item);
    }

    @Override
    public void onAccessibilitySettingClick(int position) {
        accessibilityPosition = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The accessibility switch shows the state the user chose in the system settings.
        if (accessibilityPosition >= 0 && accessibilityPosition < items.size() && adapter != null) {
            items.get(accessibilityPosition).cancelable = AccessibilityUtil.isAccessibilityEnabled();
            adapter.notifyDataSetChanged();
            accessibilityPosition = -1;
        }
    }
}
