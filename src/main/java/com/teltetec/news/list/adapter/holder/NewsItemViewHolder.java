/*
 * Binds one news entry into a single-picture row. bindData fills the title, the first image, the
 * tag, the source and, for video-style entries, a duration badge; setNightMode switches the row
 * background and text colours. The nightMode flag that setNightMode stores is read by later
 * bindData calls for title styling and image loading, so the theme has to be set before binding
 * for those to match. bind is the generic entry point: it casts its Object argument to NewsItem
 * and forwards to bindData.
 */
package com.teltetec.news.list.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.TimeFormatUtils;
import com.teltetec.utils.ViewStyleUtils;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;

import java.util.List;

/**
 * <p>
 * 头条单图样式ViewHolder
 */
public class NewsItemViewHolder extends BaseNewsViewHolder {

    private RelativeLayout rootView;
    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    private TextView tagView;
    private ViewGroup timeLayout;
    private TextView timeView;

    /**
     * Theme flag written by setNightMode and passed to the title and image helpers on each bind;
     * it stays false until the first setNightMode call.
     */
    private boolean nightMode;

    public NewsItemViewHolder(View itemView) {
        super(itemView);
        rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        titleView = (TextView) itemView.findViewById(R.id.tv_news_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_news_from);
        imageView = (ImageView) itemView.findViewById(R.id.img_one_pic);
        tagView = (TextView) itemView.findViewById(R.id.tv_news_tag);
        timeLayout = (ViewGroup) itemView.findViewById(R.id.tv_time_ll);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        setupTitle(titleView);
    }


    public void bindData(NewsItem entity, int position) {
        // A null entry returns at once, so every view keeps whatever the previously bound item put
        // there.
        if (entity == null) {
            //防止空数据
            return;
        }
        //加载标题
        NewsViewHelper.applyTitleStyle(titleView, entity, nightMode);

        //加载图片
        List<String> listUrl = entity.iGetImageUrlList();
        // Only the first URL is used. A null or empty list falls back to a flat grey fill, so a
        // recycled row does not keep the old picture.
        if (listUrl != null && listUrl.size() > 0) {
            GlideImageLoader.loadUrlWithFallback(imageView,
                    listUrl.get(0), nightMode);
        } else {
            GlideImageLoader.loadColor(imageView, R.color.news2345_dcdcdc, nightMode);
        }

        //标签布局
        if (!TextUtils.isEmpty(entity.iGetTag())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(entity.iGetTag());
            // Ad tags get grey text on the ad tag background; every other tag gets red text on the
            // normal tag background.
            if (entity.iIsAD()) {
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_b3b3b3));
                tagView.setBackgroundResource(R.drawable.news2345_news_item_ad_tag);
            } else {
                tagView.setBackgroundResource(R.drawable.news2345_news_item_tag);
                tagView.setTextColor(ResourceUtils.getColor(R.color.news2345_ff3333));
            }
        } else {
            // Hidden tag and source views are set GONE rather than INVISIBLE, so they give up
            // their layout space.
            tagView.setVisibility(View.GONE);
        }

        //来源
        if (!TextUtils.isEmpty(entity.iGetSource())) {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(entity.iGetSource());
        } else {
            sourceView.setVisibility(View.GONE);
        }

        //视频时长
        if (entity.iGetItemStyle() == 9) {//视频
            timeLayout.setVisibility(View.VISIBLE);
            if (entity.iGetVideoTime() > 0) {
                final String duration = TimeFormatUtils.formatDuration((int) entity.iGetVideoTime());
                timeView.setText(duration);
                timeView.setVisibility(View.VISIBLE);
            } else {
                timeView.setVisibility(View.GONE);
            }
        } else {//非视频
            timeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setNightMode(boolean isNightMode) {
        this.nightMode = isNightMode;

        // Night mode applies a pressed-state background sized by 1 dp converted to pixels, plus
        // the shared secondary text colour. Day mode restores the item drawable, grey source text
        // and white time text.
        if (isNightMode) {
            ViewStyleUtils.applyPressedBackground(rootView, ResourceUtils.dpToPx(1));
            ViewStyleUtils.applyShareTextColor(sourceView);
            ViewStyleUtils.applyShareTextColor(timeView);
        } else {
            rootView.setBackgroundResource(R.drawable.news2345_modelnews_item);
            sourceView.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
            timeView.setTextColor(ResourceUtils.getColor(R.color.news2345_ffffff));
        }
    }

    @Override
    public void bind(Object data, int position) {
        // The cast throws ClassCastException if the adapter passes anything other than a NewsItem.
        bindData((NewsItem) data, position);
    }
}
