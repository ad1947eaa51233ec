/*
 * Shows the result list under the video clean screen after cleaning, on top of the shared function
 * info-stream list. Its header shows the deleted size, and it sets the statistic keys, the event
 * names and an icon-type filter. VideoCleanFragment creates it through newInstance and gives it
 * the feed presenter. It hides the header with disableHeader while the list slides in, then shows
 * it with showHeaderView.
 */
package com.melrevik.ui.videoclean.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.FunctionInfoStreamListFragment;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.infostream.presenter.InfoStreamPresenter;

public class VideoCleanInfoStreamListFragment extends FunctionInfoStreamListFragment {
    private View headerView;
    private boolean showHeader = true;

    /**
     * The tag and deleted size travel in the arguments bundle; createHeaderView reads the size
     * back, defaulting to 0 when there are no arguments.
     */
    public static VideoCleanInfoStreamListFragment newInstance(String showNewsType, long deleteSize) {
        VideoCleanInfoStreamListFragment fragment = new VideoCleanInfoStreamListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_tag", showNewsType);
        bundle.putLong("bundle_key_delete_size", deleteSize);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.apk_clean_over_head, headerParent, false);
        // The showHeader flag is read only here, so disableHeader hides the header only when it is
        // called before this method runs.
        headerView.setVisibility(showHeader?View.VISIBLE:View.GONE);
        long deleteSize = getArguments() != null ? getArguments().getLong("bundle_key_delete_size") : 0;
        bindHeaderData(headerView, deleteSize);
        return headerView;
    }

    /**
     * Static so VideoCleanFragment can fill its own copy of the same layout. A size of 0 or less
     * hides the result block and shows the no-cache text; otherwise the size is split into number
     * and unit.
     */
    public static void bindHeaderData(View rootView, long deleteSize) {
        if (rootView == null) {
            return;
        }

        if (deleteSize <= 0) {
            rootView.findViewById(R.id.result_container).setVisibility(View.GONE);

            TextView tvVideoClean = (TextView)rootView.findViewById(R.id.tv_no_apk);
            // The string comes from ActivityLifecycleManager's context because a static method has
            // no fragment context.
            tvVideoClean.setText(ActivityLifecycleManager.getContext().getString(R.string.video_clean_no_cache));
            tvVideoClean.setVisibility(View.VISIBLE);
        } else {
            String[] deletedSizeStr = FileSizeFormatter.splitSize(deleteSize);
            ((TextView) rootView.findViewById(R.id.tv_size)).setText(deletedSizeStr[0]);
            ((TextView) rootView.findViewById(R.id.tv_unit)).setText(deletedSizeStr[1]);
        }
    }

    @Override
    protected void configureStatistics() {
        // Keys used by the base list when it reports ad and news events on this finish page.
        statConfig.adShowKey = "videoclean_finish_ad_show_"; // show
        statConfig.adClickKey = "videoclean_finish_ad_click_"; // click
        statConfig.adDownloadKey = "videoclean_finish_ad_download_"; // download
        statConfig.adClickDownloadKey = "videoclean_finish_ad_click_download_"; // click download
        statConfig.newsClickKey = "videoclean_finish_news_click_";
        statConfig.pageId = 142;
        statConfig.functionType = 5;
        statConfig.adDownloadOpenKey = "videoclean_finish_ad_download_open_";
        statConfig.showKey = "videoclean_finish_show";
    }

    /**
     * The feed presenter VideoCleanFragment started while the clean ran; the list shows its items.
     */
    public void setInfoStreamPresenter(InfoStreamPresenter presenter) {
        setPresenter(presenter);
    }

    /**
     * Only sets the flag; once the header exists, only showHeaderView changes what is visible.
     */
    public void disableHeader() {
        showHeader = false;
    }

    public void showHeaderView() {
        if (!isAdded() || headerView == null) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isSupportedType(int iconType) {
        // Keeps every item type except iconType 3.
        return iconType != 3;
    }

    @Override
    protected String getCleanWeChatEvent() {
        return "videoclean_finish_cleanwechat";
    }

    @Override
    protected String getCleanQqEvent() {
        return "videoclean_finish_cleanqq";
    }

    @Override
    protected String getNotificationCleanEvent() {
        return "videoclean_finish_notificationclean";
    }

    @Override
    protected String getVideoCleanEvent() {
        // Null: this page has no video clean card event.
        return null;
    }

    @Override
    protected String getClearEvent() {
        return "videoclean_finish_clear";
    }

    @Override
    protected String getCleanAppEvent() {
        return "videoclean_finish_cleanapp";
    }
}
