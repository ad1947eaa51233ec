/*
 * Binds a video news row with a cover image, title, author, duration, tag and dislike button.
 * bindData first wires the dislike click and the report-tip visibility; only for a non-null entry
 * does it fill the other views, and it lets ListRedPacketManager decorate the title last.
 * setNightMode stores the flag that later binds pass to the title and cover loaders, and it
 * recolours the root, divider, author text and dislike icon. bind casts the item to NewsItem and
 * forwards.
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
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TimeFormatUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * <p>
 * 头条视频不喜欢样式(label+button + duration)
 */
public class VideoNewsViewHolder extends BaseNewsViewHolder {

    private LinearLayout rootLayout;
    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private TextView timeView;
    private RelativeLayout unlikeLayout;
    private ImageView unlikeIcon;

    private TextView tagView;

    private View divider;

    //日夜切换
    private boolean nightMode;

    public VideoNewsViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
        coverView = (ImageView) itemView.findViewById(R.id.img_cover);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        authorView = (TextView) itemView.findViewById(R.id.tv_author);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        setupTitle(titleView);
        divider = itemView.findViewById(R.id.divider);
    }

    public void bindData(final NewsItem entity, final int position) {

        // The click wiring and the report-tip update come before the null check, so they are
        // reached even for a null entry. The entry and position are captured as final values, and
        // the listener is checked at click time.
        unlikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnLikeClick(unlikeIcon, entity, position);
                }
            }
        });

        //处理举报tip显示
        NewsViewHelper.updateReportTipsVisibility(unlikeLayout, unlikeIcon, entity);

        if (entity != null) {
            NewsViewHelper.applyTitleStyle(titleView, entity, nightMode);
            // The cover comes from the big-image list, not the normal image list, and its first
            // element is cast to String. A null or empty list gives a grey fill instead.
            if (entity.iGetBigImageUrl() != null && entity.iGetBigImageUrl().size() > 0) {
                GlideImageLoader.loadUrlWithFallback(coverView,
                        (String) entity.iGetBigImageUrl().get(0), nightMode);
            } else {
                GlideImageLoader.loadColor(coverView, R.color.news2345_dcdcdc, nightMode);
            }
            if (!TextUtils.isEmpty(entity.iGetAuthor())) {
                authorView.setText(entity.iGetAuthor());
                authorView.setVisibility(View.VISIBLE);
            } else {
                authorView.setVisibility(View.GONE);
            }
            // A duration is shown only when it is positive; zero or less hides the time text.
            if (entity.iGetVideoTime() > 0) {
                final String duration = TimeFormatUtils.formatDuration((int) entity.iGetVideoTime());
                timeView.setText(duration);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }

            // Unlike the other holders, the tag style does not depend on the ad flag: it is always
            // red text on the normal tag background.
            if (!TextUtils.isEmpty(entity.iGetTag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(entity.iGetTag());
                tagView.setBackgroundResource(R.drawable.news2345_news_item_tag);
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
            } else {
                tagView.setVisibility(View.GONE);
            }

            ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, entity);
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;
        // Night mode paints the accent colour rather than a pressed-state drawable, and the author
        // text takes the shared text colour.
        if (isNightMode) {
            ViewStyleUtils.applyAccentBackgroundColor(rootLayout);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider);
            ViewStyleUtils.applyTextColor(authorView);
            // A missing night delete icon returns early. Only the icon is left unchanged, because
            // the background, divider and author colours are already applied.
            if (NightModeResources.newsHomeDeleteIcon() == null) {
                return;
            }
            unlikeIcon.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
        } else {
            // The day branch sets a fixed background colour, dark author text, a light divider and
            // the bundled delete icon, overriding any night styling.
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            authorView.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
            divider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            unlikeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_home_icon_delete));
        }
    }

    @Override
    public void bind(Object data, int position) {
        bindData((NewsItem) data, position);
    }
}
