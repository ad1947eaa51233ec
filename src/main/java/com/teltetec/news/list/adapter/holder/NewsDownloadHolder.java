/*
 * Three-picture news row that can also show a download strip for download ads. bind fills the
 * title, up to three pictures, the tag and the source from a NewsItem, wires the not-interested
 * button to the shared listener and lastly lets the red-packet manager decorate the title.
 * setNightMode recolours the row and stores the flag that bind then passes to the title styler and
 * the image loader. Because bind reads only that stored flag, pictures and title keep the old mode
 * until setNightMode is followed by a new bind.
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

public class NewsDownloadHolder extends BaseNewsViewHolder {

    private LinearLayout rootView;
    private TextView titleView;
    private ImageView image1, image2, image3;
    private RelativeLayout unlikeLayout;
    private TextView sourceView;
    private TextView tagView;
    private ImageView unlikeIcon;
    /**
     * Mode from the last setNightMode call, used by bind for title style and image loading.
     */
    private boolean nightMode;
    private View divider;
    private LinearLayout downloadLayout;

    public NewsDownloadHolder(View itemView) {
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
        // A null item leaves every view as it was after the previous bind.
        if (newsItem == null) return;
        // The handler is replaced on each bind so a recycled row reports its current item and
        // position; it passes the icon view rather than the layout that was tapped.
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
        // Each of the three slots takes the URL at its index or else the placeholder colour. For
        // example, a list of two URLs fills image1 and image2 and paints image3 with the colour,
        // while a null or empty list paints all three.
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
            // Ad items get the ad tag background and text colour; all other tagged items get the
            // regular tag style.
            if (newsItem.iIsAD()) {
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_b3b3b3));
                tagView.setBackgroundResource(R.drawable.news2345_news_item_ad_tag);
            } else {
                tagView.setBackgroundResource(R.drawable.news2345_news_item_tag);
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
            }
        } else {
            // TextUtils.isEmpty covers null, so a missing tag hides the view as well.
            tagView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(newsItem.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(newsItem.iGetSource());
        } else {
            sourceView.setVisibility(View.GONE);
        }
        // The strip shows only for items flagged as download ads and is hidden otherwise, so a
        // recycled row does not keep it.
        if (newsItem.iIsDownloadAD()) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
        // Runs last, after applyTitleStyle, so it works on the title as already styled for this
        // item.
        ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, newsItem);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            ViewStyleUtils.applyPressedGradientBackground(rootView);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider);
            ViewStyleUtils.applyShareTextColor(sourceView);
            // If no night delete icon is available, the icon view keeps whatever drawable it had.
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
        // Casts without a check: data that is not a NewsItem throws ClassCastException, while null
        // reaches bind and returns early.
        bind((NewsItem) data, position);
    }
}
