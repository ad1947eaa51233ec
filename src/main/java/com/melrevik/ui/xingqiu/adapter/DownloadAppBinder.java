/*
 * Binds one app row in a download task list. The constructor inflates the row and caches its
 * subviews, and bindItem passes App items to bindViewHolder, which fills the inherited holder, the
 * coin text, the screenshot strip and the download source tag. Each instance owns a single holder
 * and one set of view fields, so it serves one row; currentApp keeps the last bound App for the
 * screenshot click listener. The static UseAppTaskActivity.dailyLimitReached flag decides the
 * layout: when it is set the download section shows, otherwise the coin section shows and tapping
 * the row opens a guide dialog.
 */
package com.melrevik.ui.xingqiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;
import com.melrevik.ui.detail.ScreenDialogFragment;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.xingqiu.util.DoXQTask;
import com.melrevik.ui.xingqiu.view.GuideDownloadDialogFragment;
import com.melrevik.ui.xingqiu.view.UseAppTaskActivity;
import com.melrevik.util.AppUtil;

/**
 * 下载任务下的app项
 */
public class DownloadAppBinder extends AppListViewBinder<App, AppListViewBinder.ViewHolder> {
    private TextView descView;
    private View downloadLayout;
    private View getCoinLayout;
    private TextView coinValueView;
    private View appImgLayout;
    private SimpleDraweeView appImageView1;
    private SimpleDraweeView appImageView2;
    private SimpleDraweeView appImageView3;
    /**
     * Created once in the constructor; bindItem binds into this holder rather than one supplied by
     * a caller.
     */
    ViewHolder holder;
    private OnUseItemClickListener itemClickListener;

    DownloadAppBinder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.list_item_download_app, parent, false);
        holder = new ViewHolder(root, null, 0);
        descView = (TextView) root.findViewById(R.id.tvAppDesc);
        downloadLayout = root.findViewById(R.id.layDownload);
        getCoinLayout = root.findViewById(R.id.layGetCoin);
        coinValueView = (TextView) root.findViewById(R.id.tv_coin_value);

        appImgLayout = root.findViewById(R.id.layAppImg);
        appImageView1 = (SimpleDraweeView) root.findViewById(R.id.iv_app_img1);
        appImageView2 = (SimpleDraweeView) root.findViewById(R.id.iv_app_img2);
        appImageView3 = (SimpleDraweeView) root.findViewById(R.id.iv_app_img3);
        Context context = parent.getContext();
        // setActivity is called only when the parent's context is an Activity. The click handlers
        // below separately check for a FragmentActivity before showing any dialog.
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    /**
     * May stay null, in which case row clicks are never intercepted.
     */
    void setItemClickListener(OnUseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Written on every bind and read by imageClickListener, so a tap uses the App bound most
     * recently to this row.
     */
    private App currentApp;
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // Falls back to index 0 when the tag is not an Integer. Tags set during binding are
            // display slots 0 to 2, and these match positions in bigimgInfo because that list
            // holds only the shown URLs, in the same order.
            int index = 0;
            if (tag instanceof Integer) {
                index = (int) tag;
            }
            // Both lists are required. bigimgInfo is filled in bindViewHolder only once at least
            // one valid screenshot URL has been shown.
            if (currentApp == null || currentApp.bigimgInfo == null || currentApp.smallimgInfo == null) {
                return;
            }
            StatisticReporter.reportEvent("xq_usezs_pictureclick");
            ScreenDialogFragment screenDialogFragment = ScreenDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("big_image_index", index);
            bundle.putCharSequence("big_images_url", currentApp.bigimgInfo);
            bundle.putCharSequence("small_images_url", currentApp.smallimgInfo);
            screenDialogFragment.setArguments(bundle);
            // Without a FragmentActivity there is no fragment manager, so the dialog is built but
            // not shown, although the statistic event has already been reported.
            if (context instanceof FragmentActivity)
                screenDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        }
    };

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull App item) {
        if (holder == null || item == null) {
            return;
        }
        super.bindViewHolder(holder, position, item);
        currentApp = item;
        // Forces plain gray text with no compound drawables and zero padding, replacing whatever
        // styling the text had before this bind.
        holder.introduceText.setVisibility(View.VISIBLE);
        holder.introduceText.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.gray40));
        holder.introduceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.introduceText.setCompoundDrawablePadding(AppUtil.dipToPx(ActivityLifecycleManager.getContext(), 0.0f));
        // The remaining day count feeds both the description and the coin total, for example 10
        // coins a day and 3 days gives "+30".
        int aLong = AppUtil.getRemainingDays();
        String text;
        if (UseAppTaskActivity.dailyLimitReached) {
            text = "今天已达上限，还可领取<font color='#ffa200'>" + aLong + "天</font>";
        } else {
            text = "每天" + DoXQTask.getDailyCoin() + "金，还可领取<font color='#ffa200'>" + aLong + "天</font>";
        }
        // Html.fromHtml renders the day count in orange. If it throws, the raw string is shown,
        // font tags included.
        try {
            holder.introduceText.setText(Html.fromHtml(text));
        } catch (Exception e) {
            e.printStackTrace();
            holder.introduceText.setText(text);
        }

        if (UseAppTaskActivity.dailyLimitReached) {
            downloadLayout.setVisibility(View.VISIBLE);
            getCoinLayout.setVisibility(View.GONE);
            // The status text is set to download_start only when DataCenter reports this package
            // as downloading; otherwise it keeps what the superclass bind set.
            if (DataCenter.getInstance().isDownloading(item.packageName)) {
                holder.downloadStatusView.setText(R.string.download_start);
            }
        } else {
            downloadLayout.setVisibility(View.GONE);
            getCoinLayout.setVisibility(View.VISIBLE);
        }
        coinValueView.setText("+" + DoXQTask.getDailyCoin() * aLong);

        // The App is stored on the row so the click handler can read it back from the clicked
        // view.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener returning true from interceptClick consumes the tap.
                if (itemClickListener != null) {
                    if (itemClickListener.interceptClick()) {
                        return;
                    }
                }
                // Only rows in coin mode open the guide dialog; in download mode this handler does
                // nothing further.
                if (getCoinLayout.getVisibility() == View.VISIBLE) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        if (tag instanceof App) {
                            if (context instanceof FragmentActivity) {
                                GuideDownloadDialogFragment.newInstance((App) tag, null)
                                        .show(((FragmentActivity) context).getSupportFragmentManager(), "use_app_guide_dialog_show");
                            }
                        }
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(item.simpleAppDesc)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.simpleAppDesc);
        } else {
            descView.setVisibility(View.GONE);
        }
        // The size text is always hidden. If rendering xqAppDesc as HTML throws, the count text is
        // hidden instead of being shown stale.
        try {
            holder.sizeText.setVisibility(View.GONE);
            holder.downloadCountText.setText(Html.fromHtml(item.xqAppDesc));
            holder.downloadCountText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            holder.downloadCountText.setVisibility(View.GONE);
        }
        //包含图片
        String[] smallImgs = null;
        if (item.smallimgInfo != null) {
            smallImgs = item.smallimgInfo.split(",");
        }
        StringBuilder bigImgs = new StringBuilder();
        // split always returns at least one element, so the strip is shown whenever smallimgInfo
        // is non-null. An empty string yields one invalid entry, leaving the strip visible with
        // all three images invisible.
        if (smallImgs != null && smallImgs.length > 0) {
            appImgLayout.setVisibility(View.VISIBLE);
            // Resetting all three slots first stops images from a previously bound item from
            // staying visible.
            appImageView1.setVisibility(View.INVISIBLE);
            appImageView2.setVisibility(View.INVISIBLE);
            appImageView3.setVisibility(View.INVISIBLE);
            ImageView[] appImgViews = new ImageView[]{appImageView1, appImageView2, appImageView3};
            int showCount = 0;
            for (int idx = 0; idx < smallImgs.length; idx++) {
                String smallUrl = smallImgs[idx];
                if (!URLUtil.isValidUrl(smallUrl)) {
                    continue;
                }
                appImgViews[showCount].setVisibility(View.VISIBLE);
                appImgViews[showCount].setImageURI(com.facebook.common.util.UriUtil.parseUriOrNull(smallUrl));
                appImgViews[showCount].setTag(showCount);
                appImgViews[showCount].setOnClickListener(imageClickListener);
                bigImgs.append(smallUrl).append(",");
                showCount++;
                if (showCount >= 3) {
                    break;
                }
            }
            // Drops the trailing comma. last is greater than 0 only if some URL was appended; when
            // none was, bigimgInfo keeps its earlier value. Otherwise it is overwritten with the
            // shown small URLs, so the dialog receives the same list for big and small images.
            String bigUrl = bigImgs.toString();
            int last = bigUrl.lastIndexOf(",");
            if (last > 0) {
                bigUrl = bigUrl.substring(0, last);
                item.bigimgInfo = bigUrl;
            }
        } else {
            appImgLayout.setVisibility(View.GONE);
        }
        // A fresh AdapterHost carrying this screen's download statistic event names is set on both
        // the holder and the binder.
        AdapterHost host = new AdapterHost();
        host.downloadEvent = "xq_usezs_recommendapp_download";
        host.detailDownloadEvent = "xq_usezs_recommendapp_detaildownload";
        holder.listConfig = host;
        setListConfig(host);
        // downAdType 5 maps to source 132 and 1 maps to 133. Any other value leaves sourceType and
        // the download_source tag as they were.
        if (item.downAdType == 5) {
            holder.sourceType = 132;
            holder.downloadStatusView.setTag(R.id.download_source, 132);
        } else if (item.downAdType == 1) {
            holder.sourceType = 133;
            holder.downloadStatusView.setTag(R.id.download_source, 133);
        }
    }

    /**
     * Items that are not an App are ignored.
     */
    void bindItem(int position, Object item) {
        if (item instanceof App) {
            bindViewHolder(holder, position, (App) item);
        }
    }
}
