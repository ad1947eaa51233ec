/*
 * Binds one NewsItem into a list row: title, first image, tag, source, video duration and an
 * unlike control, plus night and day styling. setNightMode stores the mode in a field that
 * bindNews reads for title styling and image loading. Those two parts follow the mode that was set
 * before the last bind until the row is bound again. A click on the unlike area passes the bound
 * item and position to the listener field declared outside this class.
 */
package com.teltetec.news.list.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.NightModeResources;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TimeFormatUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

/**
 * Holder for common list item.
 */
public class NewsItemHolder extends BaseNewsViewHolder {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    private TextView tagView;
    private ImageView unlikeIcon;
    private RelativeLayout unlikeLayout;
    private TextView timeView;
    private View dividerView;
    /**
     * Written only by setNightMode and read by bindNews; it stays false until setNightMode is
     * first called.
     */
    private boolean nightMode;

    public NewsItemHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root_view);
        titleView = itemView.findViewById(R.id.tv_news_title);
        sourceView = itemView.findViewById(R.id.tv_news_from);
        imageView = itemView.findViewById(R.id.img_one_pic);
        tagView = itemView.findViewById(R.id.tv_news_tag);
        unlikeIcon = itemView.findViewById(R.id.img_unlike);
        unlikeLayout = itemView.findViewById(R.id.rel_news_unlike);
        timeView = itemView.findViewById(R.id.tv_time);

        setupTitle(titleView);
        dividerView = itemView.findViewById(R.id.divider);
    }

    @Override
    public void bind(Object item, int position) {
        // The cast throws for a non-NewsItem, and null reaches bindNews, which ignores it.
        bindNews((NewsItem) item, position);
    }

    /**
     * Populate a news list item with news data from the model.
     *
     * @param newsItem news data
     * @param position holder position in adapter
     */
    public void bindNews(final NewsItem newsItem, final int position) {
        // A null item leaves every view, including the old click listener, from the previous
        // binding.
        if (newsItem == null) {
            return;
        }

        // A new listener is set on every bind so it captures this item and position. The listener
        // field is checked at click time, so one assigned after binding is still used.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, newsItem, position);
                }
            }
        });

        NewsViewHelper.updateReportTipsVisibility(unlikeLayout, unlikeIcon, newsItem);
        NewsViewHelper.applyTitleStyle(titleView, newsItem, nightMode);

        List<String> images = newsItem.iGetImageUrlList();
        // Only the first URL is loaded. A null or empty list gets a flat placeholder color so a
        // recycled row drops its old image.
        if (images != null && images.size() > 0) {
            GlideImageLoader.loadUrlWithFallback(imageView, images.get(0), nightMode);
        } else {
            GlideImageLoader.loadColor(imageView, R.color.news2345_dcdcdc, nightMode);
        }

        if (!TextUtils.isEmpty(newsItem.iGetTag())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(newsItem.iGetTag());

            // Ad tags get grey text on the ad background, and other tags get red text on the
            // regular background.
            if (newsItem.iIsAD()) {
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_b3b3b3));
                tagView.setBackgroundResource(R.drawable.news2345_news_item_ad_tag);
            } else {
                tagView.setBackgroundResource(R.drawable.news2345_news_item_tag);
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
            }
        } else {
            tagView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(newsItem.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(newsItem.iGetSource());
        } else {
            sourceView.setVisibility(View.GONE);
        }

        // Only positive durations show. The long is cast to int before formatting, so a value
        // above Integer.MAX_VALUE wraps.
        if (newsItem.iGetVideoTime() > 0) {
            String videoTime = TimeFormatUtils.formatDuration((int) newsItem.iGetVideoTime());
            timeView.setText(videoTime);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Runs after applyTitleStyle has set the title text, so it works on this item's title.
        ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, newsItem);

    }

    /**
     * Toggle night mode for this item.
     *
     * @param isNight pass in true to enter night mode
     */
    @Override
    public void setNightMode(boolean isNight) {
        // Stored first so the next bindNews styles the title and image for this mode.
        nightMode = isNight;
        if (isNight) {
            ViewStyleUtils.applyAccentBackgroundColor(rootLayout);
            ViewStyleUtils.applyTertiaryBackgroundColor(dividerView);
            ViewStyleUtils.applyShareTextColor(sourceView);
            ViewStyleUtils.applyShareTextColor(timeView);
            // With no night delete icon, the method returns here and the previous icon stays,
            // though the colors above are already applied.
            if (NightModeResources.newsHomeDeleteIcon() == null) {
                return;
            }
            unlikeIcon.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
        } else {
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            sourceView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            timeView.setTextColor(ResourceUtils.getColor(R.color.news2345_ffffff));
            unlikeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_home_icon_delete));
        }
    }
}
