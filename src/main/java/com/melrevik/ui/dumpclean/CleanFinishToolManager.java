/*
 * Builds the cards of follow-up tools shown after a clean, then lays server-supplied text and
 * icons over them. buildToolList picks cards from local state: shortcut status, notification
 * permission, time since the last cleans and the stored clean record. getToolList then matches
 * each card's key to a cached NewCommonTool name. saveCommonTools fills that cache, so it must run
 * before getToolList for the overrides to appear.
 */
package com.melrevik.ui.dumpclean;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.R;
import com.melrevik.data.model.NewCommonTool;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.CacheUtils;
import com.melrevik.util.NotificationPermissionUtils;
import com.app.cache.AndroidUtils;
import com.app.cache.CleanOverItem;
import com.app.cache.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class CleanFinishToolManager {

    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, the wait after a clean during which that clean's card
     * stays hidden.
     */
    private static final long FOUR_HOURS_MS = 1000L * 60 * 60 * 4;

    private static final String CACHE_KEY_COMMON_TOOLS = "newCommonFunctions";
    private static final String CACHE_KEY_COMMON_TOOLS_DISPLAY = "newCommonFunctionsDisplay";

    public static boolean weChatFlag;
    public static boolean apkCleanFlag;
    public static boolean notifyFlag;
    public static boolean shortcutFlag;


    public static void saveCommonTools(List<NewCommonTool> list) {
        // A null list or a failed serialization stores an empty string, which replaces any earlier
        // list.
        String json = "";
        try {
            if (list != null) {
                json = new Gson().toJson(list);
            }
        } catch (Throwable ignore) {

        }
        CacheUtils.putString(CACHE_KEY_COMMON_TOOLS, json);
    }

    /** The server's display setting of the common tools, kept beside the list. */
    public static void saveToolsDisplay(int display) {
        CacheUtils.putString(CACHE_KEY_COMMON_TOOLS_DISPLAY, String.valueOf(display));
    }

    /**
     * Returns null when the cache gives null, and an empty list if parsing throws. Otherwise it
     * returns Gson's result, which is itself null for an empty string.
     */
    private static List<NewCommonTool> loadCommonTools() {
        String json = CacheUtils.getString(CACHE_KEY_COMMON_TOOLS);
        if (json == null) {
            return null;
        }
        List<NewCommonTool> list = new ArrayList<>();
        try {
            list = new Gson().fromJson(json, new TypeToken<List<NewCommonTool>>() {
            }.getType());
        } catch (Throwable ignore) {

        }
        return list;
    }

    /**
     * Each card takes at most one override, from the first cached tool whose name equals its key,
     * and empty override fields keep the local values. Example: a cached tool named "wxql" with
     * only desc set changes just that card's description.
     */
    public static List<CleanOverItem> getToolList() {
        List<CleanOverItem> itemList = buildToolList();
        List<NewCommonTool> toolList = loadCommonTools();
        if (toolList != null && toolList.size() > 0) {
            for (CleanOverItem tool : itemList) {
                if (tool == null)
                    continue;
                for (NewCommonTool commonTool : toolList) {
                    if (commonTool == null)
                        continue;
                    if (!TextUtils.isEmpty(tool.key) && tool.key.equals(commonTool.name)) {
                        // For instance, the shortcut card in its update state has buttonEnabled
                        // false and keeps its local label.
                        if (!TextUtils.isEmpty(commonTool.buttonName) && tool.buttonEnabled) {   //只有按钮激活状态才更新文案
                            tool.buttonName = commonTool.buttonName;
                        }
                        if (!TextUtils.isEmpty(commonTool.desc)) {
                            tool.desc = commonTool.desc;
                        }
                        if (!TextUtils.isEmpty(commonTool.title)) {
                            tool.title = commonTool.title;
                        }
                        if (!TextUtils.isEmpty(commonTool.icon)) {
                            tool.icon = Uri.parse(commonTool.icon);
                        }
                        break;
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Cards are added in a fixed order. Uninstall and file-manager cards are added together only
     * when fewer than three come before them, so the result holds 2 to 4 cards. Example: no
     * shortcut card, notifications on and only the installer card gives 1 + 2 = 3 cards.
     */
    private static List<CleanOverItem> buildToolList() {
        List<CleanOverItem> withoutAdsList = new ArrayList<>();

        // 显示桌面快捷方式
        int shortcutState = ShortcutHelper.getShortcutStatus();
        // 0 adds no card. 1 and 2 set the add or update button, and any other non-zero value adds
        // the card with no button label or click event.
        if (shortcutState != 0) {
            CleanOverItem item = new CleanOverItem();
            item.type = 1;
            item.key = "yjql";         // 一键清理
            item.title = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_short_cut_title);
            item.desc = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_short_cut_content);
            if (shortcutState == 1) {
                //未添加
                item.buttonName = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_short_cut_btn_add);
                item.clickEvent = "clean_finish_shortcut_add";
            } else if (shortcutState == 2) {
                // 需要更新
                item.buttonName = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_short_cut_btn_update);
                item.clickEvent = "clean_finish_shortcut_update";
                item.buttonEnabled = false;
            }
            item.icon = Uri.parse("res:///2130838829");
            item.showEvent = "clean_finish_shortcut_show";
            withoutAdsList.add(item);
        }

        // 打开通知提醒
        if (withoutAdsList.size() == 0 && !hasPushPermission()) {
            CleanOverItem pushItem = new CleanOverItem();
            pushItem.type = 2;
            pushItem.key = "sqtz";         // 授权通知
            pushItem.title = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_notify_title);
            pushItem.desc = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_notify_content);
            pushItem.buttonName = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_notify_btn);
            pushItem.icon = Uri.parse("res:///2130838139");
            pushItem.showEvent = "clean_finish_pushpermissions_show";
            pushItem.clickEvent = "clean_finish_pushpermissions_click";
            withoutAdsList.add(pushItem);
        }

        if (hasWeChatCleanable()) {
            // 清理微信垃圾
            CleanOverItem wechatItem = new CleanOverItem();
            wechatItem.type = 3;
            wechatItem.key = "wxql";
            wechatItem.title = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_weChat_clean_title);
            wechatItem.desc = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_weChat_clean_content);
            wechatItem.buttonName = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_weChat_clean_btn);
            wechatItem.icon = Uri.parse("res:///2130838146");
            wechatItem.showEvent = "clean_finish_cleanwechat_show";
            wechatItem.clickEvent = "clean_finish_cleanwechat_click";
            withoutAdsList.add(wechatItem);

            // Cleared each time this card is added; nothing in this class sets it back to true.
            weChatFlag = false;
        }
        if (hasUnusedInstallers()) {
            // 安装包清理
            CleanOverItem apkItem = new CleanOverItem();
            apkItem.type = 6;
            apkItem.key = "azbql";
            apkItem.title = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_apk_clean_title);
            apkItem.desc = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_apk_clean_content);
            apkItem.buttonName = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_apk_clean_btn);
            apkItem.icon = Uri.parse("res:///2130838125");
            apkItem.showEvent = "clean_finish_cleanapp_show";
            apkItem.clickEvent = "clean_finish_cleanapp_click";

            withoutAdsList.add(apkItem);

            apkCleanFlag = false;
        }

        if (withoutAdsList.size() < 3) {
            // 卸载应用
            CleanOverItem paofenItem = new CleanOverItem();
            paofenItem.key = "yyxz";
            paofenItem.type = 4;
            paofenItem.title = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_uninstall_title);
            paofenItem.desc = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_uninstall_content);
            paofenItem.buttonName = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_uninstall_btn);
            paofenItem.icon = Uri.parse("res:///2130838142");
            paofenItem.showEvent = "clean_finish_uninstall_show";
            paofenItem.clickEvent = "clean_finish_uninstall_click";

            withoutAdsList.add(paofenItem);


            // 文件管理
            CleanOverItem fileTool = new CleanOverItem();
            fileTool.type = 5;
            fileTool.key = "wjgl";
            fileTool.title = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_file_manage_title);
            fileTool.desc = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_file_manage_content);
            fileTool.buttonName = ActivityLifecycleManager.getContext().getString(R.string.clear_over_tool_file_manage_btn);
            fileTool.icon = Uri.parse("res:///2130838134");
            fileTool.showEvent = "clean_finish_filemanage_show";
            fileTool.clickEvent = "clean_finish_filemanage_click";

            withoutAdsList.add(fileTool);
        }

        return withoutAdsList;
    }

    /**
     * 是否有可清理的安装包
     */
    private static boolean hasUnusedInstallers() {
        long now = System.currentTimeMillis();
        long lastClean = AppUtil.getLastApkCleanTime();
        // 4小时内有过清理安装包，认为是没有新的
        if (now - lastClean < FOUR_HOURS_MS) {
            return false;
        }
        // Otherwise the card needs a group in the stored clean record titled 无用安装包 with at least
        // one entry. A null record, null items or no such group gives false.
        SilverActivity.CleanRecord record = DataCenter.getInstance().getCleanRecord();
        if (record == null || record.items == null) {
            return false;
        }
        for (ScanResult item : record.items) {
            if (item == null) {
                continue;
            }
            if ("无用安装包".equals(item.getTitle()) && item.getItems() != null
                    && item.getItems().size() > 0) {
                return true;
            }

        }
        return false;
    }

    private static boolean hasWeChatCleanable() {
        // 没有安装微信的
        if (!AndroidUtils.isAppInstalled("com.tencent.mm"))
            return false;
        // Needs the fixed package to be installed and at least four hours since its last clean;
        // exactly four hours already counts.
        long now = System.currentTimeMillis();
        long lastClean = AppUtil.getLastWeChatCleanTime();
        return now - lastClean >= FOUR_HOURS_MS;
    }

    /**
     * 是否有推送权限
     */
    public static boolean hasPushPermission() {
        return NotificationPermissionUtils.isNotificationEnabled(ActivityLifecycleManager.getContext());
    }

    /**
     * These read false once buildToolList has added the matching card.
     */
    public static boolean getWeChatFlag() {
        return weChatFlag;
    }

    public static boolean getApkCleanFlag() {
        return apkCleanFlag;
    }

}
