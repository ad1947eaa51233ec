/*
 * Builds the result page shown after notifications are cleaned, on top of a shared info-stream
 * list fragment. newInstance packs a page tag and the cleaned count into the arguments.
 * createHeaderView reads the count back and fills a header whose text depends on that count and on
 * whether the clean service is running. configureStatistics and the event getters supply the event
 * names this page reports, and hideCleanLayout and showCleanLayout toggle the header's clean
 * section.
 */
package com.melrevik.ui.notifyclean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.FunctionInfoStreamListFragment;
import com.melrevik.ui.settings.SettingActivity;
import com.melrevik.ui.settings.view.NotificationCleanSettingsFragment;
import com.melrevik.util.AppUtil;

public class NotifyCleanInfoStreamListFragment extends FunctionInfoStreamListFragment {

    /**
     * Argument key for the cleaned count, written in newInstance and read back in
     * createHeaderView.
     */
    private static final String CLEAN_COUNT_KEY = "key_clean_count";
    private LinearLayout notifyCleanLayout;

    /**
     * Read only when the header is built, so hideCleanLayout takes effect only if it is called
     * before createHeaderView.
     */
    private boolean cleanLayoutVisible = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported on every onCreate, including when the fragment is recreated.
        StatisticReporter.reportEvent("notificationclean_finish_show");
    }

    public static NotifyCleanInfoStreamListFragment newInstance(String pageTag, long count) {
        NotifyCleanInfoStreamListFragment fragment = new NotifyCleanInfoStreamListFragment();

        Bundle bundle = new Bundle();
        // The tag key is written as a literal here, unlike CLEAN_COUNT_KEY.
        bundle.putString("bundle_key_tag", pageTag);
        bundle.putLong(CLEAN_COUNT_KEY, count);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View createHeaderView() {
        // Stays 0 when there are no arguments, which selects the no-cache branch below.
        long cleanCount = 0;
        if (getArguments() != null) {
            cleanCount = getArguments().getLong(CLEAN_COUNT_KEY);
        }
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.notify_clean_over_head, headerParent, false);
        notifyCleanLayout = (LinearLayout) view.findViewById(R.id.ll_notify_clean);
        notifyCleanLayout.setVisibility(cleanLayoutVisible ? View.VISIBLE : View.GONE);
        TextView tvCleanCount = (TextView) view.findViewById(R.id.tvCleanCount);
        TextView tvAllCount = (TextView) view.findViewById(R.id.tvAllCount);
        TextView tvGoSetting = (TextView) view.findViewById(R.id.tvGoSetting);
        tvGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag is set before the settings screen starts, so the settings
                // fragment can read it when it opens.
                NotificationCleanSettingsFragment.openFromClean = true;
                SettingActivity.start(getActivity());
                NotificationCleanManager.getInstance().updateRetention();
            }
        });

        // Counts as running only when NotificationCleanManager reports support and
        // NotificationCleanService.running is also true.
        boolean isRunning = false;
        if (NotificationCleanManager.isSupported()) {
            isRunning = NotificationCleanService.running;
        }

        if (cleanCount > 0) {
            // Exceptions from string formatting are swallowed. Views set before the failure keep
            // their new values, and the rest keep the layout defaults.
            try {
                tvCleanCount.setText(getString(R.string.notification_result_clean_count, cleanCount));
                if (isRunning) {
                    tvAllCount.setText(getString(R.string.notification_clean_tips));
                    // 0xFFFFFFFF is opaque white in ARGB, used the same way in the no-cache
                    // branch.
                    tvAllCount.setTextColor(0xFFFFFFFF);
                    tvGoSetting.setVisibility(View.VISIBLE);
                } else {
                    tvAllCount.setText(getString(R.string.notification_clean_all_count, AppUtil.getTotalCleanCount()));
                }
            } catch (Exception ignored) {
            }

        } else {
            tvCleanCount.setText(R.string.notification_clean_no_cache);
            if (isRunning) {
                tvAllCount.setText(getString(R.string.notification_clean_tips));
                tvAllCount.setTextColor(0xFFFFFFFF);
                tvGoSetting.setVisibility(View.VISIBLE);
            } else {
                // With nothing cleaned and the service not running, only the no-cache line stays
                // visible.
                tvAllCount.setVisibility(View.GONE);
            }
        }


        return view;
    }

    @Override
    protected void configureStatistics() {
        //广告展示
        statConfig.adShowKey = "notificationclean_finish_ad_show_";
        //广告点击
        statConfig.adClickKey = "notificationclean_finish_ad_click_";
        //下载广告点击下载统计
        statConfig.adDownloadKey = "notificationclean_finish_ad_download_";
        //下载广告点击统计
        statConfig.adClickDownloadKey = "notificationclean_finish_ad_click_download_";
        //信息流点击统计
        statConfig.newsClickKey = "notificationclean_finish_news_click_";

        //有效的扩展事件
        statConfig.pageId = 141;
        //有效的扩展事件
        statConfig.functionType = 5;
        //下载广告启动应用
        statConfig.adDownloadOpenKey = "notificationclean_finish_ad_download_open_";
    }

    /**
     * Only clears the flag. An already built header is not hidden until the header is created
     * again.
     */
    public void hideCleanLayout() {
        cleanLayoutVisible = false;
    }

    /**
     * Changes the view directly and leaves cleanLayoutVisible untouched, so a header rebuilt after
     * hideCleanLayout still starts hidden.
     */
    public void showCleanLayout() {
        if (isAdded() && notifyCleanLayout != null) {
            notifyCleanLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isSupportedType(int iconType) {
        // Every type except 2 (this page's own function) is shown.
        return iconType != 2;
    }

    /**
     * Each event getter returns this page's name under the notificationclean_finish_ prefix,
     * except the notification clean one, which returns null.
     */
    @Override
    protected String getCleanWeChatEvent() {
        return "notificationclean_finish_cleanwechat";
    }

    @Override
    protected String getCleanQqEvent() {
        return "notificationclean_finish_cleanqq";
    }

    @Override
    protected String getNotificationCleanEvent() {
        // Null: this page has no notification clean card event.
        return null;
    }

    @Override
    protected String getVideoCleanEvent() {
        return "notificationclean_finish_videoclean";
    }

    @Override
    protected String getClearEvent() {
        return "notificationclean_finish_clear";
    }

    @Override
    protected String getCleanAppEvent() {
        return "notificationclean_finish_cleanapp";
    }
}
