/*
 * Row holder for a news item with a cover picture, title, author and video duration. The
 * constructor finds the views and makes the title white after setupTitle, so the white replaces
 * any bold-title color. bindNews, reached from bind through bindContent, fills the views from a
 * NewsItem. setNightMode records the mode that picture loading reads and recolors the background,
 * author and spacer.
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
import com.teltetec.utils.HighlightUtils;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TimeFormatUtils;
import com.teltetec.utils.ViewStyleUtils;

public class NewsItemViewHolder2 extends BaseNewsViewHolder {
    private LinearLayout rootLayout;
    private ImageView coverImage;
    private TextView titleView;
    private TextView authorView;
    private TextView timeView;
    private RelativeLayout unlikeLayout;
    private ImageView unlikeImage;

    private boolean nightMode;
    private View spaceView;

    public NewsItemViewHolder2(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
        coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        authorView = (TextView) itemView.findViewById(R.id.tv_author);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);

        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        unlikeImage = (ImageView) itemView.findViewById(R.id.img_unlike);

        setupTitle(titleView);
        titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_ffffff));

        spaceView = itemView.findViewById(R.id.view_space);
    }

    public void bindNews(final NewsItem item, final int position) {
        // The unlike listener and report tips are set before the null check, so even a null item
        // gets a click handler, and that handler reports null.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeImage, item, position);
                }
            }
        });
        NewsViewHelper.updateReportTipsVisibility(unlikeLayout, unlikeImage, item);

        if(item != null){
            // Titles are highlighted with the item's search words; an empty title hides the view
            // instead of showing blank text.
            if(!TextUtils.isEmpty(item.iGetTitle())){
                titleView.setText(HighlightUtils.highlight(item.iGetTitle(), item.iGetSearchWords()));
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Only the first big image URL is loaded; with none, the cover gets a flat placeholder
            // color.
            if(item.iGetBigImageUrl() != null && item.iGetBigImageUrl().size() > 0){
                GlideImageLoader.loadUrlWithFallback(coverImage, (String) item.iGetBigImageUrl().get(0), nightMode);
            } else {
                GlideImageLoader.loadColor(coverImage, R.color.news2345_dcdcdc, nightMode);
            }
            if(!TextUtils.isEmpty(item.iGetAuthor())){
                authorView.setText(item.iGetAuthor());
                authorView.setVisibility(View.VISIBLE);
            } else {
                authorView.setVisibility(View.GONE);
            }
            // The duration is shown only when positive and is cast to int before formatting, so a
            // zero or negative value hides the time view.
            if(item.iGetVideoTime() > 0) {
                String time = TimeFormatUtils.formatDuration((int)item.iGetVideoTime());
                timeView.setText(time);
                timeView.setVisibility(View.VISIBLE);
            }else{
                timeView.setVisibility(View.GONE);
            }
            ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, item);
        }
    }

    /**
     * Routes the generic bind to bindNews; the cast fails for any item that is not a NewsItem, and
     * bindData is never reached.
     */
    @Override
    public void bindContent(Object item, int position) {
        bindNews((NewsItem) item, position);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // The title color is left alone in both modes, keeping the white set in the constructor.
        if (nightMode) {
            ViewStyleUtils.applyAccentBackgroundColor(rootLayout);
            ViewStyleUtils.applyShareTextColor(authorView);
            ViewStyleUtils.applyTertiaryBackgroundColor(spaceView);
            // The night icon replaces the delete image only when one is available; otherwise the
            // previous drawable stays.
            if (NightModeResources.newsHomeDeleteIcon() != null) {
                unlikeImage.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
            }
        } else {
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            authorView.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
            spaceView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f5f5f5));
            unlikeImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_home_icon_delete));
        }
    }
}
