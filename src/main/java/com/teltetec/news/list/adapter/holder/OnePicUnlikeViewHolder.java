/*
 * Binds a single-picture news row that also has a dislike button. bindData wires the dislike area
 * to the inherited listener's onUnLikeClick with the icon, the entry and the position. It then
 * lets NewsViewHelper set report-tip visibility, fills the title, the first image, the tag and the
 * source, and finally lets ListRedPacketManager decorate the title. setNightMode stores the flag
 * that later binds pass to the title and image helpers, and it recolours the background, divider,
 * source text and dislike icon.
 */
package com.teltetec.news.list.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.common.NightModeResources;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

/**
 * <p>
 * 头条单图不喜欢样式 (label + button)
 */
public class OnePicUnlikeViewHolder extends BaseNewsViewHolder {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    private TextView tagView;
    private ImageView unlikeIcon;
    private RelativeLayout unlikeLayout;
    private View divider;

    //日夜切换
    private boolean nightMode;

    public OnePicUnlikeViewHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        imageView = (ImageView) itemView.findViewById(R.id.img_one_pic);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        setupTitle(titleView);
        divider = itemView.findViewById(R.id.divider);
    }

    /**
     * A null entry does nothing at all, including not replacing the click listener, so a recycled
     * row keeps the previous entry's handler.
     */
    public void bindData(final NewsItem entity, final int position) {
        if (entity != null) {
            // The entry and position are captured as final values from this bind. The listener is
            // checked for null at click time rather than at bind time.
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
            //加载标题
            NewsViewHelper.applyTitleStyle(titleView, entity, nightMode);
            //加载图片
            List<String> listUrl = entity.iGetImageUrlList();
            // Only the first URL is loaded; a null or empty list gives a grey fill so the old
            // picture does not linger.
            if (listUrl != null && listUrl.size() > 0) {
                GlideImageLoader.loadUrlWithFallback(imageView,
                        listUrl.get(0), nightMode);
            } else {
                GlideImageLoader.loadColor(imageView, R.color.news2345_dcdcdc, nightMode);
            }

            //标签
            if (!TextUtils.isEmpty(entity.iGetTag())) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(entity.iGetTag());
                // Ad tags use grey text on the ad background; other tags use red text on the
                // normal tag background.
                if (entity.iIsAD()) {
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_b3b3b3));
                    tagView.setBackgroundResource(R.drawable.news2345_news_item_ad_tag);
                } else {
                    tagView.setBackgroundResource(R.drawable.news2345_news_item_tag);
                    tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
                }
            } else {
                tagView.setVisibility(View.GONE);
            }

            //来源
            if (!TextUtils.isEmpty(entity.iGetSource())) {
                sourceView.setVisibility(View.VISIBLE);
                sourceView.setText(entity.iGetSource());
            } else {
                sourceView.setVisibility(View.GONE);
            }

            // This runs after applyTitleStyle, so the red-packet decoration on the title view is
            // not overwritten within the same bind.
            ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, entity);
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;

        if (isNightMode) {
            ViewStyleUtils.applyPressedGradientBackground(rootLayout);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider);
            ViewStyleUtils.applyShareTextColor(sourceView);
            // When no night delete icon is available the method returns early. Only the icon
            // update is skipped, because the background, divider and source colours are already
            // set by then.
            if (NightModeResources.newsHomeDeleteIcon() == null) {
                return;
            }
            unlikeIcon.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
        } else {
            // The day branch sets every element explicitly, undoing any night styling a previous
            // call applied.
            rootLayout.setBackgroundResource(R.drawable.news2345_bg_news_item);
            divider.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            sourceView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            unlikeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news_home_icon_delete));
        }
    }

    @Override
    public void bind(Object data, int position) {
        bindData((NewsItem) data, position);
    }
}
