/*
 * Binds a home-list card with two section titles, an optional strip of up to four small images,
 * and up to four game rows, each with an icon, a title and a download button. onBindViewHolder
 * lets the base AppListViewBinder bind first. It then fills the image strip (only at adapter
 * position 0), picks the titles from listType, and fills the rows from FirstGame.games. Each row
 * and button stores its App and 1-based row position as view tags, which itemClickListener and the
 * download manager's listener read back on click. A button's state comes from a running
 * DownloadTask for the app URL when one exists, and otherwise from the install manager's update
 * and downloading checks.
 */
package com.melrevik.ui.home.common;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.FirstGame;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.ImageLoadHelper;

import java.util.List;

/**
 * The second type parameter makes onBindViewHolder receive this binder's own ViewHolder, which has
 * the title views, the image strip and the four-row arrays.
 */
public class FirstGameViewBinder extends AppListViewBinder<FirstGame, FirstGameViewBinder.ViewHolder> {

    public static final int VIEW_TYPE_ITEM = 0;
    /**
     * A value of 0 selects the first pair of title literals and any other value selects the second
     * pair. It stays 0 until setListType is called.
     */
    private int listType;

    /**
     * One listener instance serves every row of every card and keeps no per-row state. It gets the
     * App from the row's plain tag and the position from the download_position tag that bindGames
     * sets.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String eventKey = "";
            String extraKey = "";
            int position = 0;
            // bindGames stores i + 1 here, so the first row yields 1. A view without the tag
            // leaves position at 0.
            Object pos = v.getTag(R.id.download_position);

            if (null != pos)
                position = (int) pos;

            // Each key is the host prefix with position + 1 appended. An empty or null prefix
            // leaves its key as the empty string passed on to DetailLauncher.
            if (!TextUtils.isEmpty(host.itemClickToDetailEvent))
                eventKey = host.itemClickToDetailEvent + (position + 1);
            if (!TextUtils.isEmpty(host.itemDetailExtraEvent))
                extraKey = host.itemDetailExtraEvent + (position + 1);

            Object tag = v.getTag();
            // The detail screen opens only when the plain tag is an App, but the statistics below
            // are still reported either way.
            if (tag instanceof App)
                DetailLauncher.openDetail((App) tag, sourceType, eventKey, extraKey);

            // The click event is sent only while the stored position is below 50. The
            // download-stat event below has no such limit and is gated only by its prefix being
            // non-empty.
            if (position < 50)
                StatisticReporter.reportEvent(host.itemClickEvent + (position + 1));
            if (!TextUtils.isEmpty(host.itemDownloadStatEvent)) {
                StatisticReporter.reportEvent(host.itemDownloadStatEvent + (position + 1));
            }
        }
    };

    /**
     * Both factory hooks delegate to newViewHolder, so every path in the base class gets a
     * FirstGameViewBinder.ViewHolder.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    @Override
    protected AppListViewBinder.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @NonNull
    protected FirstGameViewBinder.ViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.item_first_game_hot2, parent, false);
        return new FirstGameViewBinder.ViewHolder(view, host, sourceType);
    }

    @Override
    protected void onBindViewHolder(@NonNull FirstGameViewBinder.ViewHolder holder, int position, @NonNull FirstGame item) {
        // The base binding runs first so that the card-specific views set below are not
        // overwritten by it.
        super.onBindViewHolder(holder, position, item);
        bindSmallImages(item, holder, position);
        bindTitles(holder, position);
        bindGames(holder, item);
    }

    /**
     * Returns this for chaining. It must be set before binding, since bindTitles reads the field
     * on every bind.
     */
    public FirstGameViewBinder setListType(int listType) {
        this.listType = listType;
        return this;
    }

    private void bindTitles(ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        String firstTitle = listType == 0? "热门单机" : "热门新游";
        String secondTitle = listType == 0? "单机精选" : "新游尝鲜";
        holder.firstTitleView.setText(firstTitle);
        holder.secondTitleView.setText(secondTitle);
    }

    private void bindSmallImages(App item, ViewHolder holder, int position){
        if (holder == null) {
            return;
        }
        // The strip is shown only for adapter position 0 with non-empty smallimgInfo. Setting GONE
        // otherwise also hides a strip left visible on a recycled holder.
        if (item == null || position != 0 || TextUtils.isEmpty(item.smallimgInfo) ) {
            holder.smallImgContainer.setVisibility(View.GONE);
        }else{
            holder.smallImgContainer.setVisibility(View.VISIBLE);
            // The value is split on commas into URIs. For example, "a,b" gives a length of 2, so
            // children 0 and 1 show images and children 2 and 3 are hidden. Entries past the
            // fourth are never shown because the loop stops at 4.
            String[] smallInfos = item.smallimgInfo.split(",");
            int smallValide = smallInfos.length;
            for (int i = 0; i < 4; i++) {
                // getChildAt returns null past the container's child count, so a missing slot is
                // skipped rather than cast.
                View subView = holder.smallImgContainer.getChildAt(i);
                if(subView != null){
                    // Filled slots are made visible again here, so a recycled holder does not keep
                    // earlier GONE states.
                    if (i > (smallValide-1)) {
                        subView.setVisibility(View.GONE);
                    }else {
                        ImageView imageView = (ImageView) subView;
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageURI(UriUtil.parseUriOrNull(smallInfos[i]));
                    }
                }
            }
        }
    }

    private void bindGames(ViewHolder holder, FirstGame item) {
        // On this early return the rows keep whatever a previous bind put in them.
        if (holder == null || item == null || item.games == null) {
            return;
        }
        List<App> apps = item.games;
        int size = item.games.size();
        // The loop runs over the holder's four rows, not over the games. With size 2, rows 0 and 1
        // are filled and rows 2 and 3 become INVISIBLE. Games past the fourth are not shown.
        for (int i = 0; i < holder.appIcons.length; i++) {
            if (i < size) {
                final App app = apps.get(i);
                final ImageView iconView = holder.appIcons[i];
                holder.appRows[i].setVisibility(View.VISIBLE);

                //曝光上报
                ExposureLog.getInstance().report(app.extraInfo, this);

                holder.appRows[i].setOnClickListener(itemClickListener);
                holder.appRows[i].setTag(app);
                holder.appRows[i].setTag(R.id.download_source, null);
                // This 1-based row number is read back by itemClickListener and appended to event
                // names there.
                holder.appRows[i].setTag(R.id.download_position, i + 1);
                ImageLoadHelper.loadImage(context, iconView, app.icon, app.gifLogo);
                holder.appTitles[i].setText(app.title);
                holder.appTitles[i].requestLayout();

                // The button carries its own app, URL, source and 1-based position, set before
                // bindClickListener attaches the manager's listener below.
                holder.appDownloadButtons[i].setTag(R.id.download_item, app);
                holder.appDownloadButtons[i].setTag(R.id.download_url, app.url);
                holder.appDownloadButtons[i].setTag(R.id.download_source, sourceType);
                holder.appDownloadButtons[i].setTag(R.id.download_position, i + 1);

                // A fresh callback is stored on every bind, so its captured app and iconView
                // always match the row's current game.
                holder.appDownloadButtons[i].setTag(R.id.download_result_click, new DownloadCallback() {
                    @Override
                    public void clickCallback(View view, int position, String name) {
                        // Download events are reported only when the name passed in equals the
                        // literal compared here. The optional click-download event also needs a
                        // non-empty prefix.
                        if (!TextUtils.isEmpty(name) && "下载".equals(name)) {
                            StatisticReporter.reportEvent(host.itemDownloadEvent + (position + 1));
                            if (!TextUtils.isEmpty(host.itemClickDownloadEvent))
                                StatisticReporter.reportEvent(host.itemClickDownloadEvent + (position + 1));
                        }
                    }

                    @Override
                    public void downloadCallback() {
                        // The icon animation runs only when the binder's context is a
                        // HomeTabActivity and is skipped for any other host.
                        if (context instanceof HomeTabActivity) {
                            ((HomeTabActivity) context).animateAppIconToDownload(iconView, app.icon);
                        }
                    }
                });
                // The context is kept on the button under the hold_activty key, next to the
                // download tags above.
                ViewTagger.setKeyedTag(holder.appDownloadButtons[i], R.id.hold_activty, context);
                downloadManager.bindClickListener(holder.appDownloadButtons[i]);

                // Tasks are looked up by app URL. An existing task takes the button as its
                // progress callback and is bound to the context.
                DownloadTask downloadTask = downloadManager.getTask(app.url);
                if (downloadTask != null) {
                    downloadTask.bindViews(new IProgressCallback[]{holder.appDownloadButtons[i]});
                    downloadTask.bindActivity(context);
                } else {
                    // The style is reset first so a recycled button drops any progress look left
                    // from another app. The label then follows a fixed order: update, then
                    // downloading, then the default download text.
                    holder.appDownloadButtons[i].resetStyle();
                    if (installManager.getInstance().getAppManager().hasUpdate(app.packageName)) {
                        holder.appDownloadButtons[i].setDownloadText(R.string.update);
                    } else if (installManager.getInstance().getAppManager().isDownloading(app.packageName)) {
                        holder.appDownloadButtons[i].setDownloadText(R.string.download_start);
                    } else {
                        holder.appDownloadButtons[i].setDownloadText(R.string.appstore_download);
                    }
                }
            } else {
                // INVISIBLE keeps the row's space so the card height does not change with fewer
                // games; a recycled row is made visible again when it is filled above.
                holder.appRows[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The four arrays are index-aligned by row, so index i in appRows, appTitles, appIcons and
     * appDownloadButtons always refers to the same row, app_0 through app_3.
     */
    public static class ViewHolder extends AppListViewBinder.ViewHolder {

        public TextView firstTitleView;
        public TextView secondTitleView;
        public LinearLayout smallImgContainer;
        LinearLayout appRow0;
        LinearLayout appRow1;
        LinearLayout appRow2;
        LinearLayout appRow3;
        public LinearLayout[] appRows;
        public TextView[] appTitles;
        public ImageView[] appIcons;
        public DownloadProgressBtn[] appDownloadButtons;

        public ViewHolder(View itemView, AdapterHost host, int source) {
            super(itemView, host, source);

            View firstTitle = itemView.findViewById(R.id.first_title);
            View secondTitle = itemView.findViewById(R.id.second_title);
            // Both title headers reuse a layout that has a show-all link, which this card always
            // hides.
            firstTitle.findViewById(R.id.tv_show_all).setVisibility(View.GONE);
            secondTitle.findViewById(R.id.tv_show_all).setVisibility(View.GONE);
            firstTitleView = (TextView) firstTitle.findViewById(R.id.tv_topic_title);
            secondTitleView = (TextView) secondTitle.findViewById(R.id.tv_topic_title);
            smallImgContainer = (LinearLayout) itemView.findViewById(R.id.small_img_container);

            appRow0 = (LinearLayout) itemView.findViewById(R.id.app_0);
            appRow1 = (LinearLayout) itemView.findViewById(R.id.app_1);
            appRow2 = (LinearLayout) itemView.findViewById(R.id.app_2);
            appRow3 = (LinearLayout) itemView.findViewById(R.id.app_3);

            // The arrays are built once per holder so bindGames can address rows by index.
            appRows = new LinearLayout[]{appRow0, appRow1, appRow2, appRow3};

            appTitles = new TextView[]{(TextView) appRow0.findViewById(R.id.tv_title), (TextView) appRow1.findViewById(R.id.tv_title),
                    (TextView) appRow2.findViewById(R.id.tv_title), (TextView) appRow3.findViewById(R.id.tv_title)};

            appIcons = new ImageView[]{(ImageView) appRow0.findViewById(R.id.iv_app_icon), (ImageView) appRow1.findViewById(R.id.iv_app_icon),
                    (ImageView) appRow2.findViewById(R.id.iv_app_icon), (ImageView) appRow3.findViewById(R.id.iv_app_icon)};

            appDownloadButtons = new DownloadProgressBtn[]{(DownloadProgressBtn) appRow0.findViewById(R.id.tv_download), (DownloadProgressBtn) appRow1.findViewById(R.id.tv_download),
                    (DownloadProgressBtn) appRow2.findViewById(R.id.tv_download), (DownloadProgressBtn) appRow3.findViewById(R.id.tv_download)};
        }
    }
}
