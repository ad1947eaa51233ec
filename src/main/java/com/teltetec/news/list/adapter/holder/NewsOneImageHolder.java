/*
 * Single-picture news row. bind fills the title, one picture, the tag, the source and the download
 * strip from a NewsItem and wires the not-interested button to the shared listener. setNightMode
 * recolours the row and stores the flag that bind later uses for the title and the picture. The
 * picture is loaded with a listener that receives both the URL and the item. Since bind reads the
 * stored flag, a mode change takes full effect only when setNightMode is followed by bind.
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
import com.teltetec.news.list.listener.ImageLoadListener;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

public class NewsOneImageHolder extends BaseNewsViewHolder {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView sourceView;
    private TextView tagView;
    private ImageView unlikeIcon;
    private ImageView imageView;
    private RelativeLayout unlikeLayout;
    /**
     * Set by setNightMode and read by bind for the title style and image loading.
     */
    private boolean nightMode;
    private View divider;
    private LinearLayout downloadLayout;

    public NewsOneImageHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        imageView = (ImageView) itemView.findViewById(R.id.img_one_pic);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        downloadLayout = (LinearLayout) itemView.findViewById(R.id.rel_download);
        setupTitle(titleView);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bind(final NewsItem newsItem, final int position) {
        // A null item returns early and leaves the row showing its previous content.
        if (newsItem == null) return;
        // The handler is replaced on each bind so recycled rows report the current item and
        // position.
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
        // Only the first URL is used: a list of three URLs still shows just images.get(0), and a
        // null or empty list shows the placeholder colour instead.
        if (images != null && images.size() > 0) {
            String imageUrl = images.get(0);
            // The ImageLoadListener is built on each bind with this URL and item, so its callbacks
            // refer to the picture actually requested.
            GlideImageLoader.loadUrlFull(imageView, imageUrl, nightMode, new ImageLoadListener(imageUrl, newsItem));
        } else {
            GlideImageLoader.loadColor(imageView, R.color.news2345_dcdcdc, nightMode);
        }

        //tag
        if (!TextUtils.isEmpty(newsItem.iGetTag())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(newsItem.iGetTag());
            // Ad items get the ad tag look and other tagged items the regular one; a null or empty
            // tag hides the view.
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
        // Decorates the title after applyTitleStyle, so the red-packet change sits on the styled
        // title; here it runs before the download strip is set.
        ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, newsItem);
        // Visibility is set in both branches, so a recycled row does not keep a strip from an
        // earlier download ad.
        if (newsItem.iIsDownloadAD()) {
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNightMode(final boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            ViewStyleUtils.applyPressedGradientBackground(rootLayout);
            ViewStyleUtils.applyShareTextColor(sourceView);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider);
            // Without a night delete icon, the current drawable stays in place.
            if (NightModeResources.newsHomeDeleteIcon() != null) {
                unlikeIcon.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
            }
        } else {
            rootLayout.setBackgroundResource(R.drawable.news2345_bg_news_item);

            divider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            sourceView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            unlikeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_home_icon_delete));
        }
    }

    @Override
    public void bindData(Object data, int position) {
        bind((NewsItem) data, position);
    }
}
