/*
 * Binds a text-only news row with a dislike button. bindData applies the title style, wires the
 * dislike area to the inherited listener's onUnLikeClick, lets NewsViewHelper set report-tip
 * visibility, and fills the tag and source. It ends with ListRedPacketManager decorating the
 * title. setNightMode stores the flag that bindData hands to the title helper, and it recolours
 * the root, divider, source text and dislike icon. bind casts the item to NewsItem and forwards.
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
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * <p>
 * 头条无图不喜欢样式 (label + button)
 */
public class UnlikeNewsViewHolder extends BaseNewsViewHolder {

    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView tagView;
    private RelativeLayout unlikeLayout;
    private TextView sourceView;
    private ImageView unlikeIcon;

    /**
     * Touched only by setNightMode, which gives it a theme-dependent colour.
     */
    private View divider;

    //日夜切换
    private boolean nightMode;

    public UnlikeNewsViewHolder(View itemView) {
        super(itemView);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        unlikeLayout = (RelativeLayout) itemView.findViewById(R.id.rel_news_unlike);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        unlikeIcon = (ImageView) itemView.findViewById(R.id.img_unlike);
        setupTitle(titleView);
        divider = itemView.findViewById(R.id.divider);
    }

    /**
     * There is no null guard here: the entry goes straight to the title helper and is then read
     * for the tag and source.
     */
    public void bindData(final NewsItem entity, final int position) {
        //标题
        NewsViewHelper.applyTitleStyle(titleView, entity, nightMode);
        // The entry and position are captured from this bind; the listener is checked for null
        // only when the click happens.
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

        //标签
        if (!TextUtils.isEmpty(entity.iGetTag())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(entity.iGetTag());
            // Ad tags use grey text on the ad background; other tags use red text on the normal
            // tag background.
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

        // This runs after applyTitleStyle, so the red-packet decoration is applied last to the
        // title view.
        ListRedPacketManager.getInstance().decorateTitleWithRedPacket(titleView, entity);
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;

        if (isNightMode) {
            ViewStyleUtils.applyPressedGradientBackground(rootLayout);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider);
            ViewStyleUtils.applyShareTextColor(sourceView);
            // A missing night delete icon ends the method early. Only the icon update is skipped,
            // since background, divider and source colours are already set.
            if (NightModeResources.newsHomeDeleteIcon() == null) {
               return;
            }
            unlikeIcon.setImageDrawable(NightModeResources.newsHomeDeleteIcon());
        } else {
            // The day branch resets every element explicitly, undoing the night styling.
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
