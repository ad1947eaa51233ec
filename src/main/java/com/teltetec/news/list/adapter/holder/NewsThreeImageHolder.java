/*
 * Renders a three-picture news row. bind sets the title, the pictures, the tag, the source, the
 * red-packet title decoration and the download strip from a NewsItem, and wires the not-interested
 * button to the shared listener. setNightMode recolours the background, divider, source text and
 * delete icon, and stores the flag that bind uses for the title and the pictures. After a mode
 * change, call setNightMode before bind, since bind reads only the stored flag.
 */
package com.teltetec.news.list.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.NightModeResources;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

/**
 * <pre>
 *  Description:新闻三图，包括广告
 * </pre>
 */
public class NewsThreeImageHolder extends BaseNewsViewHolder {

    private LinearLayout rootView;
    private TextView titleView;
    private ImageView image1, image2, image3;
    private RelativeLayout unlikeLayout;
    private TextView sourceView;
    private TextView tagView;
    private ImageView unlikeIcon;
    /**
     * Mode flag from setNightMode; bind passes it to the title styler and to every image load.
     */
    private boolean nightMode;
    private View divider;
    private LinearLayout downloadLayout;

    public NewsThreeImageHolder(View itemView) {
        super(itemView);
        rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        image1 = (ImageView) itemView.findViewById(R.id.img_item1);
        image2 = (ImageView) itemView.findViewById(R.id.img_item2);
        image3 = (ImageView) itemView.findViewById(R.id.img_item3);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        downloadLayout = (LinearLayout) itemView.findViewById(R.id.rel_download);
        setupTitle(titleView);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bind(final NewsItem newsItem, final int position) {
        // With a null item nothing is rebound, and the click handler from the last bind stays.
        if (newsItem == null) return;
        // A new handler per bind captures this item and position; it reports the icon view rather
        // than the tapped layout, and does nothing while no listener is set.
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
        // Slots map to list indexes 0, 1 and 2, and each falls back to the placeholder colour when
        // its index is missing. With one URL, image1 loads it and image2 and image3 get the
        // colour. A null list paints all three, and URLs past the third are ignored.
        List<String> images = newsItem.iGetImageUrlList();
        if (images != null) {
            if (images.size() > 0) {
                GlideImageLoader.loadUrlWithFallback(image1, images.get(0), nightMode);
            } else {
                GlideImageLoader.loadColor(image1, R.color.news2345_dcdcdc, nightMode);
            }
            if (images.size() > 1) {
                GlideImageLoader.loadUrlWithFallback(image2, images.get(1), nightMode);
            } else {
                GlideImageLoader.loadColor(image2, R.color.news2345_dcdcdc, nightMode);
            }
            if (images.size() > 2) {
                GlideImageLoader.loadUrlWithFallback(image3, images.get(2), nightMode);
            } else {
                GlideImageLoader.loadColor(image3, R.color.news2345_dcdcdc, nightMode);
            }
        } else {
            GlideImageLoader.loadColor(image1, R.color.news2345_dcdcdc, nightMode);
            GlideImageLoader.loadColor(image2, R.color.news2345_dcdcdc, nightMode);
            GlideImageLoader.loadColor(image3, R.color.news2345_dcdcdc, nightMode);
        }
        //tag
        if (!TextUtils.isEmpty(newsItem.iGetTag())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(newsItem.iGetTag());
            // Ad items take the ad tag background with its own text colour; other tagged items get
            // the regular tag style.
            if (newsItem.iIsAD()) {
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_b3b3b3));
                tagView.setBackgroundResource(R.drawable.news2345_news_item_ad_tag);
            } else {
                tagView.setBackgroundResource(R.drawable.news2345_news_item_tag);
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
            }
        } else {
            // Hidden for null or empty tags, since TextUtils.isEmpty treats both alike.
            tagView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newsItem.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(newsItem.iGetSource());
        } else {
            // Source text is likewise hidden when null or empty.
            sourceView.setVisibility(View.GONE);
        }
        // Red-packet decoration runs after applyTitleStyle, so it applies to the styled title.
        ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, newsItem);
        // Both branches set visibility, so a recycled row never keeps a strip from an earlier
        // download ad.
        if (newsItem.iIsDownloadAD()) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            ViewStyleUtils.applyPressedGradientBackground(rootView);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider);
            ViewStyleUtils.applyShareTextColor(sourceView);
            // The night delete icon is applied only when one exists; otherwise the old drawable
            // remains.
            if (NightModeResources.newsHomeDeleteIcon() != null) {
                unlikeIcon.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
            }
        } else {
            rootView.setBackgroundResource(R.drawable.news2345_bg_news_item);
            divider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            sourceView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            unlikeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_home_icon_delete));
        }
    }

    @Override
    public void bindData(Object data, int position) {
        // Unchecked cast: a value of another type throws ClassCastException, and null reaches bind
        // and returns early.
        bind((NewsItem) data, position);
    }
}
