/*
 * Builds the home screen's bottom tab bar from a tab configuration saved as JSON in shared
 * preferences, falling back to a fixed five-tab default set when the saved list is missing,
 * unparsable or does not yield four or five tabs. saveTabConfig stores or removes that JSON, and
 * getTabs reads it back, turning each entry into a BottomTabItem through createTabFromConfig. One
 * optional extra tab, either an xingqiu entrance or a topic tab built from the shared topicItem,
 * is inserted in the middle slot when exactly four tabs are present. updateTopicItem must run
 * before getTabs for the topic tab to be considered, and clearTopicItem removes it from later
 * calls.
 */
package com.melrevik.ui.home.bottom;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevik.R;
import com.melrevik.data.http.model.BottomTabConfig;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.ActTopicEntity;
import com.melrevik.library.util.statistic.StatisticEventBuilder;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.xingqiu.util.EntranceConfigHelper;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.util.SharedPrefsUtils;
import com.app.cache.BitmapSubscriber;
import com.app.cache.DraweeImageLoader;
import com.app.cache.TopicItemMapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 底部标签配置管理类
 */
public class BottomTabManager {

    private static final String BAR_ITEM_KEY = "key_home_bottombaritem";
    /**
     * Preference key for the tab configuration JSON; saveTabConfig writes or removes it, and
     * getTabs reads it with an empty-string default.
     */
    private static final String TAB_CONFIG_KEY = "key_home_bottomtab_config";

    private static BottomTabManager instance;

    private BottomTabManager() {

    }

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops a
     * thread that was waiting on the lock from creating a second instance.
     */
    public static BottomTabManager getInstance() {
        if (instance == null) {
            synchronized (BottomTabManager.class) {
                if (instance == null) {
                    instance = new BottomTabManager();
                }
            }
        }

        return instance;
    }

    /**
     * Topic tab candidate read by getTabs; null means no topic tab, and updateTopicItem only
     * replaces it with an item that passed isTopicItemBlocked.
     */
    public ActItem topicItem;

    public void clearTopicItem() {
        this.topicItem = null;
    }

    /**
     * Maps the entity and, if the result is non-null and not blocked, makes it the topic tab
     * candidate; a rejected entity leaves any earlier topicItem in place rather than clearing it.
     */
    public void updateTopicItem(ActTopicEntity topicEntity) {
        ActItem actItem = new TopicItemMapper().map(topicEntity);
        if (actItem == null || isTopicItemBlocked(actItem)) {
            return;
        }
        topicItem = actItem;
        // Starts loading the normal and active icons straight away; both callbacks ignore the
        // outcome, so a failed load does not undo the assignment above.
        DraweeImageLoader.loadBitmap(topicItem.icon, new BitmapSubscriber() {
            @Override
            protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
            }

            @Override
            protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource) {

            }
        });
        DraweeImageLoader.loadBitmap(topicItem.activedIcon, new BitmapSubscriber() {
            @Override
            protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
            }

            @Override
            protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource) {

            }
        });
    }

    /**
     * Returns false, meaning allowed, for the types web, recomGame, tpl and model; a detail item
     * is allowed only on API 23 or later and only with a non-empty softInfo.detailH5Url. A null
     * item or any other type, including a null type, is blocked; for example a detail item on API
     * 22 is blocked whatever its URL.
     */
    private boolean isTopicItemBlocked(ActItem item) {
        if (item != null) {
            if ("web".equals(item.type) || "recomGame".equals(item.type) || "tpl".equals(item.type) || "model".equals(item.type)) {
                return false;
            } else if ("detail".equals(item.type)) {
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || item.softInfo == null || TextUtils.isEmpty(item.softInfo.detailH5Url);
            }
        }
        return true;
    }

    /**
     * A null list removes the stored key; for a four- or five-entry list every entry must be
     * non-null and pass isValidate, otherwise the key is removed, and when the checks pass the
     * whole list is written as JSON. getTabs checks the size again when reading.
     */
    public void saveTabConfig(List<BottomTabConfig> tabConfig) {
        boolean isConfigInvalid = tabConfig == null;
        if (!isConfigInvalid && (tabConfig.size() == 4 || tabConfig.size() == 5)) {
            for (BottomTabConfig config : tabConfig) {
                if (config == null || !config.isValidate()) {
                    isConfigInvalid = true;
                    break;
                }
            }
        }
        if (!isConfigInvalid) {
            SharedPrefsUtils.applyDefaultValue(TAB_CONFIG_KEY, (Object) new Gson().toJson(tabConfig));
        } else {
            SharedPrefsUtils.commitDefaultRemove(TAB_CONFIG_KEY);
        }
    }

    /**
     * Returns the tabs from the saved config or the defaults, plus the xingqiu or topic tab when
     * one applies and there is room for it.
     */
    public List<BottomTabItem> getTabs() {
        String stringTabConfig = SharedPrefsUtils.getDefaultValue(TAB_CONFIG_KEY, "");
        List<BottomTabItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(stringTabConfig)) {
            try {
                // Parse errors are caught below and leave items empty, which leads to the default
                // tabs.
                List<BottomTabConfig> tabConfig = new Gson().fromJson(stringTabConfig,
                        new TypeToken<List<BottomTabConfig>>() {
                        }.getType());
                if (tabConfig != null && (tabConfig.size() == 5 || tabConfig.size() == 4)) {
                    for (BottomTabConfig config : tabConfig) {
                        // Building stops at the first entry createTabFromConfig rejects; for
                        // example, if the third of five entries has an unknown orderName, only two
                        // tabs are kept and the size check below replaces them with the defaults,
                        // so a saved config is used whole or not at all.
                        BottomTabItem item = createTabFromConfig(config);
                        if (item != null) {
                            items.add(item);
                        } else {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The defaults have five entries, so after this step the list holds exactly four only when
        // a saved four-entry config was used.
        if (items.size() != 4 && items.size() != 5) {
            items = getDefaultTabs();
        }
        BottomTabItem topicBottomTab = null;
        // At most one extra tab is built: the xingqiu entrance when that feature is enabled and an
        // entrance entity is returned, otherwise the topic tab.
        if (XingqiuUtil.isXingqiuEnabled()) {
            XQEntranceEntity xqEntranceEntity = null;
            xqEntranceEntity = EntranceConfigHelper.getEntranceEntity(3);
            if (xqEntranceEntity != null) {
                topicBottomTab = new BottomTabItem();
                topicBottomTab.setTitle(xqEntranceEntity.getTitle());
                topicBottomTab.setTabType("xingqiu");
                topicBottomTab.setIconUrls(xqEntranceEntity.getIcon(), xqEntranceEntity.getActIcon());
                topicBottomTab.setIconResIds(R.drawable.bottom_redenvelopes_novmol, R.drawable.bottom_redenvelopes_select);
                topicBottomTab.setPushEvent(StatisticEventBuilder.create("main_xq_click"));
                topicBottomTab.setShowDot(true);
                topicBottomTab.setImageOnly(true);
                // The show event is reported when the tab object is built, which happens before
                // the size check that decides whether it is added.
                StatisticReporter.reportEvent("main_xq_show");
            }
        } else {
            // An opt-out suppresses the topic tab until 24 hours after the stored opt-out time;
            // once isXqOptOutExpired returns true, the topic tab is offered again.
            if (XingqiuUtil.isXingqiuOptedOut() && !isXqOptOutExpired()) {
                // no-op
            } else if (topicItem != null) {
                topicBottomTab = new BottomTabItem();
                topicBottomTab.setTitle(topicItem.title);
                topicBottomTab.setTabType("topic");
                topicBottomTab.setIconUrls(topicItem.icon, topicItem.activedIcon);
                topicBottomTab.setIconResIds(R.drawable.tab_img_adholder_nor, R.drawable.tab_img_adholder_pre);
                topicBottomTab.setPushEvent(StatisticEventBuilder.create("main_third-tab_zhuanti_click_" + topicItem.topicId));
                topicBottomTab.setShowDot(true);
                topicBottomTab.setImageOnly(true);
                topicBottomTab.setActItem(topicItem);
                StatisticReporter.reportEvent("main_third-tab_zhuanti_show_" + topicItem.topicId);
            }
        }
        // The extra tab goes into the middle slot and only when four tabs are present, so the bar
        // never exceeds five: tabs A, B, C, D become A, B, extra, C, D, and with five tabs the
        // extra tab is not added.
        if (topicBottomTab != null) {
            if (items.size() == 4) {
                items.add(2, topicBottomTab);
            }
        }
        return items;
    }

    /**
     * Fixed fallback set of five tabs; soft is handled by createDefaultTab but is not part of this
     * set.
     */
    private List<BottomTabItem> getDefaultTabs() {
        List<BottomTabItem> defaultTabs = new ArrayList<>();
        defaultTabs.add(createDefaultTab("recommend"));
        defaultTabs.add(createDefaultTab("singleGame"));
        defaultTabs.add(createDefaultTab("game"));
        defaultTabs.add(createDefaultTab("find"));
        defaultTabs.add(createDefaultTab("manage"));
        return defaultTabs;
    }

    /**
     * Builds a tab from local string and drawable resources; a name the switch does not handle
     * returns null, which getDefaultTabs never triggers because it only passes handled names.
     */
    private BottomTabItem createDefaultTab(String name) {
        BottomTabItem bottomTab = null;
        switch (name) {
            case "recommend":
                bottomTab = new BottomTabItem();
                bottomTab.setTabType("recommend");
                bottomTab.setTitle(ActivityLifecycleManager.getContext().getString(R.string.find_game));
                bottomTab.setIconRes(R.drawable.selector_bottombar_find_game);
                bottomTab.setExtraIconRes(R.drawable.bottom_find_game_pressed);
                bottomTab.setPushEvent(StatisticEventBuilder.create("main_recommend_click"));
                bottomTab.setShowIcon(true);
                break;
            case "singleGame":
                bottomTab = new BottomTabItem();
                bottomTab.setTabType("singleGame");
                bottomTab.setTitle(ActivityLifecycleManager.getContext().getString(R.string.single_game));
                bottomTab.setIconRes(R.drawable.selector_bottombar_game);
                bottomTab.setExtraIconRes(R.drawable.bottom_game_select);
                bottomTab.setPushEvent(StatisticEventBuilder.create("main_game"));
                bottomTab.setShowTitle(true);
                break;
            case "game":
                bottomTab = new BottomTabItem();
                bottomTab.setTabType("game");
                bottomTab.setTitle(ActivityLifecycleManager.getContext().getString(R.string.classifyspecialtitle_rank));
                bottomTab.setIconRes(R.drawable.selector_bottombar_rank);
                bottomTab.setExtraIconRes(R.drawable.bottom_rank_pressed);
                bottomTab.setPushEvent(StatisticEventBuilder.create("main_game"));
                bottomTab.setShowTitle(true);
                break;
            case "soft":
                bottomTab = new BottomTabItem();
                bottomTab.setTitle(ActivityLifecycleManager.getContext().getString(R.string.classifyspecialtitle_soft));
                bottomTab.setTabType("soft");
                bottomTab.setIconRes(R.drawable.selector_bottombar_soft);
                bottomTab.setExtraIconRes(R.drawable.bottom_soft_select);
                bottomTab.setPushEvent(StatisticEventBuilder.create("main_soft"));
                bottomTab.setHideBadge(true);
                break;
            case "find":
                bottomTab = new BottomTabItem();
                bottomTab.setTitle(ActivityLifecycleManager.getContext().getString(R.string.game_center_find));
                bottomTab.setTabType("find");
                bottomTab.setIconRes(R.drawable.selector_bottombar_find);
                bottomTab.setExtraIconRes(R.drawable.tab_ic_find_select);
                bottomTab.setPushEvent(StatisticEventBuilder.create("main_find"));
                bottomTab.setShowDot(true);
                break;
            case "manage":
                bottomTab = new BottomTabItem();
                bottomTab.setTitle(ActivityLifecycleManager.getContext().getString(R.string.mine_tab));
                bottomTab.setTabType("manage");
                bottomTab.setIconRes(R.drawable.selector_bottombar_mine);
                bottomTab.setExtraIconRes(R.drawable.tab_ic_mine_pressed);
                bottomTab.setPushEvent(StatisticEventBuilder.create("main_manage"));
                bottomTab.setShowDot(true);
                bottomTab.setBadgeEnabled(true);
                break;
        }
        return bottomTab;
    }

    /**
     * Unlike createDefaultTab, the tab type and flags come from orderName while the title, icon
     * URLs and colours come from the config, and no local icon resources are set. A null config,
     * one failing isValidate, or an unknown orderName yields null, which makes getTabs stop and
     * fall back.
     */
    public BottomTabItem createTabFromConfig(BottomTabConfig config) {
        BottomTabItem bottomTab = null;
        if (config != null && config.isValidate()) {
            switch (config.orderName) {
                case "recommend":
                    bottomTab = new BottomTabItem();
                    bottomTab.setTabType("recommend");
                    bottomTab.setPushEvent(StatisticEventBuilder.create("main_recommend_click"));
                    bottomTab.setShowIcon(true);
                    break;
                case "singleGame":
                    bottomTab = new BottomTabItem();
                    bottomTab.setTabType("singleGame");
                    bottomTab.setPushEvent(StatisticEventBuilder.create("main_game"));
                    bottomTab.setShowTitle(true);
                    break;
                case "game":
                    bottomTab = new BottomTabItem();
                    bottomTab.setTabType("game");
                    bottomTab.setPushEvent(StatisticEventBuilder.create("main_game"));
                    bottomTab.setShowTitle(true);
                    break;
                case "soft":
                    bottomTab = new BottomTabItem();
                    bottomTab.setTabType("soft");
                    bottomTab.setPushEvent(StatisticEventBuilder.create("main_soft"));
                    bottomTab.setHideBadge(true);
                    break;
                case "find":
                    bottomTab = new BottomTabItem();
                    bottomTab.setTabType("find");
                    bottomTab.setPushEvent(StatisticEventBuilder.create("main_find"));
                    bottomTab.setShowDot(true);
                    break;
                case "manage":
                    bottomTab = new BottomTabItem();
                    bottomTab.setTabType("manage");
                    bottomTab.setPushEvent(StatisticEventBuilder.create("main_manage"));
                    bottomTab.setShowDot(true);
                    bottomTab.setBadgeEnabled(true);
                    break;
            }
            if (bottomTab != null) {
                bottomTab.setTitle(config.buttonName);
                bottomTab.setIconUrls(config.unClickPicPath, config.clickedPicPath);
                bottomTab.setColors(config.unClickColor, config.clickedColor);
            }
        }
        return bottomTab;
    }

    /**
     * True once at least 86400000 ms have passed since the stored opt-out time; with nothing
     * stored, the default 0 makes the difference the whole current epoch time, so the result is
     * true.
     */
    private boolean isXqOptOutExpired() {
        return System.currentTimeMillis() - SharedPrefsUtils.getDefaultValue(
                "key_xqtab_user_opt_off_date", 0L) >= 86400000; // 24小时
    }
}
