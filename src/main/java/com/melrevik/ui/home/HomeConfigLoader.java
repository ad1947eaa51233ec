/*
 * Pulls two remote configuration payloads and copies their fields into app-wide settings, mostly
 * through AppUtil and a few feature managers. refreshConfig is the usual entry point. It runs
 * AppUtil.initSwitches and then requests the newer payload through fetchZsConfigInfo, moving that
 * request to a background thread only on the first call, as tracked by the static firstLaunch
 * flag. fetchZsConfig requests the older payload on its own. Both requests act only inside their
 * success callbacks, so an unsuccessful response stores nothing. setActivityDelay turns the newer
 * payload's server time into a delayed notification.
 */
package com.melrevik.ui.home;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.InviteIntensify;
import com.melrevik.data.http.model.SwitchNewEntity;
import com.melrevik.data.http.model.ZsConfigEntity;
import com.melrevik.data.http.model.ZsConfigNewEntity;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.ResponseCallback;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.PrivateInfoActivity;
import com.melrevik.ui.dumpclean.CleanFinishToolManager;
import com.melrevik.ui.dumpclean.ShortcutHelper;
import com.melrevik.ui.home.bottom.BottomTabManager;
import com.melrevik.ui.xingqiu.model.ActivityContent;
import com.melrevik.ui.xingqiu.util.TimeLimitNotifier;
import com.melrevik.ui.xingqiu.util.XqConfigHelper;
import com.melrevik.ui.xingqiu.view.InviteFriendsDialogFragment;
import com.melrevik.util.AppUtil;
import com.app.cache.BitmapSubscriber;
import com.app.cache.DownloadStatusEvent;
import com.app.cache.DraweeImageLoader;
import com.app.cache.NewsSdkManager;
import com.app.cache.ThreadHelper;

import de.greenrobot.event.EventBus;

import javax.annotation.Nullable;

public class HomeConfigLoader {

    /**
     * True until the first refreshConfig call, which clears it right after scheduling the
     * background fetch; every later call then fetches directly. Because it is public and static,
     * other code can set it back to true to force the first-launch path again.
     */
    public static boolean firstLaunch = true;

    /**
     * Queues the request for the older payload and returns at once; all storing happens later in
     * onResponse, the only callback overridden here.
     */
    public static void fetchZsConfig() {
        TempApiProvider.getTempApi().getZsConfig().enqueue(new ResponseCallback<Response<ZsConfigEntity>>() {
            @Override
            public void onResponse(Call<Response<ZsConfigEntity>> call, Response<ZsConfigEntity> response) {
                // An unsuccessful status or a null body ends processing silently. Each block below
                // has its own guard, so a payload without switch_list can still update infoflow,
                // vpnConfig and the tips.
                if (HttpResponseUtil.isSuccess(response)) {
                    ZsConfigEntity data = response.getData();
                    if (data != null) {
                        if (data.switch_list != null) {
                            // Setters that need a Context get it from ActivityLifecycleManager,
                            // and the rest are context-free; each field is passed on exactly as
                            // received.
                            AppUtil.setGylShow(ActivityLifecycleManager.getContext(), data.switch_list.switch_gyl_show);
                            AppUtil.setGylSource(ActivityLifecycleManager.getContext(), data.switch_list.switch_gyl_source);
                            AppUtil.setSwitchValue(ActivityLifecycleManager.getContext(), data.switch_list.switch_zs_daemon);
                            AppUtil.setAdList(ActivityLifecycleManager.getContext(), data.switch_list.switch_ad_list);
                            AppUtil.setZsStatistic(ActivityLifecycleManager.getContext(), data.switch_list.switch_zs_statistic);
                            AppUtil.setReportEvent(data.switch_list.switch_report_event);
                            AppUtil.setRefinedWindow2(ActivityLifecycleManager.getContext(), data.switch_list.switch_refined_window2);
                            AppUtil.setJfSdk(ActivityLifecycleManager.getContext(), data.switch_list.switch_jf_sdk);
                            AppUtil.setErrorUrl(data.switch_list.switch_error_url);
                            AppUtil.setExposureRate(data.switch_list.switch_exposure_rate);
                            AppUtil.setInfoflowTip(data.switch_list.switch_infoflow_tip);
                            AppUtil.setJpushImageDelay(data.switch_list.switch_jpush_imagedelay);
                            AppUtil.setDesktopIconNumber(data.switch_list.switch_desktop_iconnumber);
                            AppUtil.setInfoflowHttps(data.switch_list.switch_infoflow_infohttps);
                            AppUtil.setInfoflowWashPackage(data.switch_list.switch_infoflow_washpackage);
                            AppUtil.setOpenScreenWashPackage(data.switch_list.switch_openscreen_washpackage);
                            AppUtil.setSidebarTip(data.switch_list.switch_sidebar_tip);
                            AppUtil.setKuyuWashPackage(data.switch_list.switch_kuyu_washpackage);
                            AppUtil.setUrlChangeReport(data.switch_list.switch_urlchange_report);
                            AppUtil.setLeagueAd(data.switch_list.switch_league_ad);
                            AppUtil.setUpdateOpti(data.switch_list.switch_update_opti);
                            AppUtil.setUrlSource(data.switch_list.switch_url_source);
                            AppUtil.setDownloadSpeed(data.switch_list.switch_download_speed);
                            AppUtil.setDesktopSilent(data.switch_list.switch_desktop_silent);
                            // The children tip is stored only when switch_desktop_silent is
                            // positive, otherwise the setter is skipped. For example, silent=2
                            // stores it and silent=0 does not.
                            if (data.switch_list.switch_desktop_silent > 0) {
                                AppUtil.setDesktopTipChildren(data.switch_list.switch_desktop_tip_children);
                            }
                            AppUtil.setMaskPackageNew(data.switch_list.switch_mask_package_new);
                            AppUtil.setAppUseReportDay(data.switch_list.swtich_appuse_report_day);
                            AppUtil.setAppUseReportProbability(data.switch_list.switch_appuse_report_probability);
                            AppUtil.setUseAppActiFlow(data.switch_list.switch_useapp_acti_flow);
                            AppUtil.setDistriActiShowDays(data.switch_list.switchDistriActiAppShowDays);
                            AppUtil.setDistriActiMinTimes(data.switch_list.switchDistriActiMinTimes);
                            AppUtil.setDistriActiMaxTimes(data.switch_list.switchDistriActiMaxTimes);
                            // These two refined values are not stored here but posted on the
                            // default EventBus, so only subscribers registered at this moment
                            // receive them.
                            EventBus.getDefault().post(new DownloadStatusEvent(data.switch_list.switch_refined_data,
                                    data.switch_list.switch_refined_window));
                        }
                        if (data.infoflow != null) {
                            AppUtil.setInfoflow(data.infoflow);
                        }
                        // Unlike infoflow, these two values are passed on even when null.
                        AppUtil.setVpnConfig(data.vpnConfig);
                        PrivateInfoActivity.setTips(data.personal_info_modify_tips);
                    }
                }

            }

        });
    }

    /**
     * 刷新配置，首次调用时先初始化资讯SDK
     */
    public static void refreshConfig() {
        // initSwitches runs on every call before the request, so it happens even when the request
        // later fails.
        AppUtil.initSwitches();
        // 首次启动：交给 ThreadHelper 加载
        if (firstLaunch) {
            // On the first call the news SDK is initialised on the caller's thread, and the
            // request is handed to ThreadHelper. The flag is cleared right after scheduling,
            // before the background fetch has run.
            NewsSdkManager.initNewsSdk();
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    fetchZsConfigInfo();
                }
            });
            firstLaunch = false;
        }
        // 其他情况：立即更新
        else {
            // Later calls issue the request on the caller's thread; fetchZsConfigInfo itself calls
            // initNewsSdk again once a successful response arrives.
            fetchZsConfigInfo();
        }
    }

    /**
     * On a successful, non-null response, stores the switch list, the xqlm block, tool lists,
     * upgrade settings and bottom-tab configuration, in that order; only onResponse is overridden.
     */
    private static void fetchZsConfigInfo() {
        TempApiProvider.getTempApi().getZsConfigInfo().enqueue(new ResponseCallback<Response<ZsConfigNewEntity>>() {
            @Override
            public void onResponse(Call<Response<ZsConfigNewEntity>> call, Response<ZsConfigNewEntity> response) {
                if (HttpResponseUtil.isSuccess(response)) {
                    ZsConfigNewEntity data = response.getData();
                    if (data != null) {
                        SwitchNewEntity switchList = data.getSwitchList();
                        if (switchList != null) {
                            AppUtil.setXqlmActivity(switchList.switch_xqlm_activity);
                            AppUtil.setXqlmHb(switchList.switch_xqlm_hb);
                            AppUtil.setXqlmHttps(switchList.switch_xqlm_https);
                            AppUtil.setXqlmReportDay(switchList.switch_xqlm_report_day);
                            AppUtil.setXqlmUseFlow(switchList.switch_xqlm_use_flow);
                            AppUtil.setXqlmUseReportLimit(switchList.switch_xqlm_use_report_limit);
                            AppUtil.setJfMall(switchList.switch_jf_mall);
                            AppUtil.setPrivilegeEntrance(switchList.switchPrivilegeEntrance);
                            AppUtil.setInformationFlow(switchList.switch_information_flow);
                            AppUtil.setChoiceFloatWindow(switchList.switch_choice_float_window);
                            // Interstitial settings are saved as three switch/count pairs under
                            // fixed string keys (general, clean_over and management), and readers
                            // must use the same keys.
                            AppUtil.saveSwitch("key_switch_insertion_screen", switchList.switchInsertionScreen);
                            AppUtil.saveCount("key_switch_insertion_times", switchList.switchInsertionTimes);
                            AppUtil.saveSwitch("key_switch_insertion_screen_clean_over", switchList.switchCleanDoneInsert);
                            AppUtil.saveCount("key_switch_insertion_times_clean_over", switchList.switchCleanDoneInsertTimes);
                            AppUtil.saveSwitch("key_switch_insertion_screen_management", switchList.switchManagePageInsert);
                            AppUtil.saveCount("key_switch_insertion_times_management", switchList.switchManagePageInsertTimes);
                            AppUtil.setInfoflowHotTab(switchList.switchInfoflowHottab);
                            AppUtil.setInfoflowMaster(switchList.switchInfoflowMaster);
                            AppUtil.setInteractAds(switchList.switchInteractAds);
                            AppUtil.setShowInsPage(switchList.switchShowInsPage);
                            AppUtil.setManagementXqEntry(switchList.switchManagementXQEntry);
                            AppUtil.setRecommendSoft(switchList.switchRecommendSoft);
                            AppUtil.setSearchRecommend(switchList.switchSearchRecommend);
                            AppUtil.setGetCashTab(switchList.switchGetCashTab);
                            AppUtil.setOpenScreenAdCloseBtnPos(switchList.switchOpenScreenAdCloseBtnPos);
                            AppUtil.setXqHighTask(switchList.switchXqHighTask);
                            AppUtil.setCleanNotifyShowGap(switchList.cleanNotifyShowGap);
                            AppUtil.setCleanNotifyFinishGap(switchList.cleanNotifyFinishGap);
                            AppUtil.setCleanNotifyMinSize(switchList.cleanNotifyMinSize);
                            // The clean-entrance download URL and version go to ShortcutHelper
                            // together rather than to AppUtil.
                            ShortcutHelper.setCleanEntrance(switchList.cleanEntranceAppDownloadUrl, switchList.cleanEntranceAppVersion);
                            AppUtil.setCleanSpaceMultiple(switchList.cleanSpaceNotEnoughMultiple);
                            AppUtil.setCleanDoneWmAdId(switchList.cleanDoneWmAdId);
                            AppUtil.setCleanDoneWm(switchList.switchCleanDoneWm);
                            AppUtil.setCleanDoneCpAdUrl(switchList.cleanDoneCpAdUrl);
                            AppUtil.setFirstPageTjCpAdUrl(switchList.firstPageTjCpAdUrl);
                            AppUtil.setCleanDoneH5Url(switchList.cleanDoneH5Url);
                            AppUtil.setNewsNativeAdIds(switchList.newsNativeAdIds);
                            AppUtil.setNewsNativeAd(switchList.switchNewsNativeAd);
                            AppUtil.setSelfRenderId(switchList.selfRenderId);
                            AppUtil.setSelfRenderAd(switchList.switchSelfRenderAd);
                            AppUtil.setFindTabUrl(switchList.findTabUrl);
                        }
                        // Runs after the switch values are stored, whether or not switchList was
                        // present, so the news SDK is initialised on every successful response.
                        NewsSdkManager.initNewsSdk();
                        // isXqlmEnabled is evaluated after the xqlm setters above have run. The
                        // whole block is skipped when it returns false or the payload has no xqlm
                        // configuration.
                        if (AppUtil.isXqlmEnabled() && data.getXqlmConf() != null) {
                            AppUtil.setEntranceList(data.getXqlmConf().getEntrance_list());
                            AppUtil.setTabConfig(data.getXqlmConf().getTabConfig());
                            AppUtil.setHbConf(data.getXqlmConf().getHb_conf());
                            AppUtil.setXqlmManagementEntry(data.getXqlmConf().getManagementXQEntry());
                            // Exactly one branch runs. In the first, the back image is loaded and
                            // the task-page guide is saved; in the other, the invite data is saved
                            // and its image is loaded only if the dialog should show.
                            if (XqConfigHelper.shouldShowRedPacket()) {
                                // Both callbacks are empty, so this only starts the image load and
                                // ignores both the bitmap and any failure.
                                DraweeImageLoader.loadBitmap(XqConfigHelper.getBackImg(), new BitmapSubscriber() {
                                    @Override
                                    protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
                                    }

                                    @Override
                                    protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                    }
                                });
                                AppUtil.setTaskPageGuide(data.getXqlmConf().getTaskPageGuide());
                            } else {
                                // inviteIntensify is stored even when null, and
                                // InviteFriendsDialogFragment.shouldShow decides whether its image
                                // is loaded.
                                InviteIntensify inviteIntensify = data.getXqlmConf().getInviteIntensify();
                                AppUtil.setInviteIntensify(inviteIntensify);
                                if (InviteFriendsDialogFragment.shouldShow(inviteIntensify)) {
                                    DraweeImageLoader.loadBitmap(inviteIntensify.inviteImg, new BitmapSubscriber() {
                                        @Override
                                        protected void onBitmapLoaded(@Nullable Bitmap bitmap) {
                                        }

                                        @Override
                                        protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                        }
                                    });
                                }
                            }
                            // The settlement rule is stored only when present, whereas the barrage
                            // configuration on the next line is passed on even when null.
                            if (data.getXqlmConf().getSettlementRule() != null) {
                                AppUtil.setSettlementRule(data.getXqlmConf().getSettlementRule());
                            }
                            AppUtil.setSoftTaskBarrageConf(data.getXqlmConf().getSoftTaskBarrageConf());
                            setActivityDelay(data.getServerTime());
                            // isXqChannel returns a boxed Boolean, so null counts as false instead
                            // of failing on unboxing.
                            Boolean xqlmChannel = data.getXqlmConf().isXqChannel();
                            XqConfigHelper.setFromXqlmChannel(xqlmChannel != null && xqlmChannel);
                            XqConfigHelper.setAutoJumpMaxNum(data.getXqlmConf().getEnterCasherTabNum());
                        }
                        // The tool list is saved only when present, but the display setting is
                        // always saved.
                        if (data.getCommontoolsList() != null) {
                            CleanFinishToolManager.saveCommonTools(data.getCommontoolsList());
                        }
                        CleanFinishToolManager.saveToolsDisplay(data.getCommontoolsDisplay());
                        if (data.getSelfUpgrade() != null) {
                            AppUtil.setUpdateDelayTime(data.getSelfUpgrade().updateDelayTime);
                            AppUtil.setUpdateDialogShowTimes(data.getSelfUpgrade().updateDialogShowTimes);
                        }
                        if (data.getAppUpdate() != null) {
                            AppUtil.setColdCheckInterval(data.getAppUpdate().coldCheckInterval);
                        }
                        // The third tab is built from its own config before the whole tab
                        // configuration is saved, and both calls run even when those configs are
                        // null.
                        BottomTabManager.getInstance().createTabFromConfig(data.getBottomThirdTabConfig());
                        BottomTabManager.getInstance().saveTabConfig(data.getBottomTabConfig());
                    }

                }
            }
        });
    }

    /**
     * Returns without scheduling when the notifier reports idle, when the server time is zero or
     * negative, or when no activity content is stored.
     */
    private static void setActivityDelay(long serverTime) {
        if (TimeLimitNotifier.isIdle() || serverTime <= 0) {
            return;
        }
        ActivityContent content = AppUtil.getActivityContent();
        if (content == null) {
            return;
        }
        // The parameter is reused to hold the server time minus startTime, and a non-positive
        // difference stops here. For example, serverTime 5000 and startTime 3200 give 1800, which
        // is scheduled as 1800000.
        serverTime = serverTime - content.startTime;
        if (serverTime <= 0) {
            return;
        }
        TimeLimitNotifier.scheduleNotification(serverTime * 1000L);
    }
}
