/*
 * Row holder for a news item shown with one large picture. The constructor looks up the views
 * once. setNightMode stores the mode and recolors the fixed parts. bindNewsItem, reached from bind
 * through bindContent, fills the title, picture, tag, source and download area from a NewsItem.
 * The stored mode is read while binding for the title style and picture loading, so setNightMode
 * has to run before the bind it should affect.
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

public class BigPicHolder extends BaseNewsViewHolder {
    private LinearLayout rootLayout;
    private TextView titleView;
    private ImageView imageView;
    private TextView tagView;
    private RelativeLayout unlikeLayout;
    private TextView sourceView;
    private ImageView unlikeImage;
    private LinearLayout downloadLayout;

    private boolean nightMode;
    private View dividerView;

    public BigPicHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        imageView = (ImageView) itemView.findViewById(R.id.img_item_big_img);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);

        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        unlikeImage = (ImageView) itemView.findViewById(R.id.img_unlike);
        downloadLayout = (LinearLayout) itemView.findViewById(R.id.rel_download);

        setupTitle(titleView);

        dividerView = itemView.findViewById(R.id.divider);
    }

    /**
     * A null item leaves every view as the previous bind set it, including its unlike listener.
     */
    public void bindNewsItem(final NewsItem item, final int position) {
        if(item != null){
            // The unlike click captures this bind's item and position, so a recycled row reports
            // the item it currently shows.
            unlikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUnLikeClick(unlikeImage, item, position);
                    }
                }
            });
            NewsViewHelper.updateReportTipsVisibility(unlikeLayout, unlikeImage, item);

            NewsViewHelper.applyTitleStyle(titleView, item, nightMode);

            // Only the first big image URL is used; a null or empty list draws a flat placeholder
            // color instead.
            if(item.iGetBigImageUrl() != null && item.iGetBigImageUrl().size() > 0){
                final String imgUrl = (String) item.iGetBigImageUrl().get(0);
                GlideImageLoader.loadUrlFull(imageView, imgUrl, nightMode, new ImageLoadListener(imgUrl, item));
            } else {
                GlideImageLoader.loadColor(imageView, R.color.news2345_dcdcdc, nightMode);
            }

            if(!TextUtils.isEmpty(item.iGetTag())){
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(item.iGetTag());
                // Both branches set text color and background, so a recycled row that showed an ad
                // tag does not keep its grey style for a normal tag.
                if(item.iIsAD()){
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_b3b3b3));
                    tagView.setBackgroundResource(R.drawable.news2345_news_item_ad_tag);
                } else {
                    tagView.setBackgroundResource(R.drawable.news2345_news_item_tag);
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
                }
            } else {
                tagView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(item.iGetSource())){
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(item.iGetSource());
            } else {
                sourceView.setVisibility(View.GONE);
            }

            // Visibility is set in both cases because the view may be recycled from a row that had
            // a download ad.
            if(item.iIsDownloadAD()){
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
            }
            ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, item);
        }
    }

    /**
     * Routes the generic bind to bindNewsItem, so bindData is never reached; an item that is not a
     * NewsItem fails the cast.
     */
    @Override
    public void bindContent(Object item, int position) {
        bindNewsItem((NewsItem) item, position);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            ViewStyleUtils.applyPressedGradientBackground(rootLayout);
            ViewStyleUtils.applyTertiaryBackgroundColor(dividerView);
            ViewStyleUtils.applyShareTextColor(sourceView);

            // The night delete icon is applied only when one is available; otherwise the image
            // keeps the drawable it already had.
            if (NightModeResources.newsHomeDeleteIcon() != null) {
                unlikeImage.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
            }
        } else {
            // The day branch resets each view the night branch changes, so switching back restores
            // the default look.
            rootLayout.setBackgroundResource(R.drawable.news2345_bg_news_item);
            sourceView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));

            unlikeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_home_icon_delete));
        }
    }
}
