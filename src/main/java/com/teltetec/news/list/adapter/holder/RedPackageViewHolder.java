/*
 * Shows a full-width red-packet guide image row. bindData installs a click handler that records a
 * tracking event and forwards to the inherited listener. It then resizes the image to the screen
 * width, keeping the bundled guide drawable's aspect ratio, and loads either the red-packet task's
 * remote lead image or the bundled drawable. setNightMode does nothing, so the row looks the same
 * in both themes.
 */
package com.teltetec.news.list.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltetec.R;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.task.screen.ScreenUtils;

/**
 * <p>
 * 红包活动图样式(引导图片)
 */
public class RedPackageViewHolder extends BaseNewsViewHolder {

    private ImageView redPacketIcon;

    public RedPackageViewHolder(View itemView) {
        super(itemView);
        redPacketIcon = (ImageView) itemView.findViewById(R.id.news2345_item_iv_red_package);
    }

    /**
     * The entry is used only as the click payload, so it is not checked for null here.
     */
    public void bindData(final NewsItem entity, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event fires on every click, even when no listener is set.
                EventTracker.trackEvent(new String[]{"task_gfhongbao_guide_click"});
                if (listener != null) {
                    listener.onItemClick(itemView, entity, position);
                }
            }
        });

        Context context = itemView.getContext();
        if (redPacketIcon != null && context != null) {
            TaskListDataModel model = TaskListManager.getInstance().getRedPacketTask();
            Drawable firstDrawable = ResourceUtils.getDrawable(R.drawable.news2345_icon_item_red_package_guide);
            int w = firstDrawable.getIntrinsicWidth();
            int h = firstDrawable.getIntrinsicHeight();
            float screenWidth = ScreenUtils.getScreenWidth(context);
            // The bundled drawable's intrinsic size fixes the ratio. For example, a 360×120
            // drawable on a 1080-pixel screen gives zoomRate 3 and destHeight 360. A zero width
            // gives zoomRate 0, so destHeight is 0 and the resize below is skipped.
            float zoomRate = w != 0 ? (screenWidth / (float) (w * 1.0)) : 0.0f;
            float destHeight = h * zoomRate;

            if (screenWidth > 0.0f && destHeight > 0.0f) {
                ViewGroup.LayoutParams params = redPacketIcon.getLayoutParams();
                // Without existing params, new LinearLayout params carrying both width and height
                // are created. Otherwise only the height changes and the width already set is
                // kept.
                if (params == null) {
                    params = new LinearLayout.LayoutParams((int) screenWidth, (int) destHeight);
                } else {
                    params.height = (int) destHeight;
                }
                redPacketIcon.setLayoutParams(params);
            }

            // The remote image is used only when the manager approves the task and its lead URL is
            // non-empty. The bundled drawable is also the placeholder, so the frame sized above
            // fits it until the remote image arrives.
            if (ListRedPacketManager.getInstance().shouldShowRedPacket(model) && !TextUtils.isEmpty(model.rules.listLeadImgUrl)) {
                GlideImageLoader.loadUrlWithPlaceholder(redPacketIcon,
                        model.rules.listLeadImgUrl, R.drawable.news2345_icon_item_red_package_guide);
            } else {
                GlideImageLoader.loadResource(redPacketIcon, R.drawable.news2345_icon_item_red_package_guide);
            }
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {

    }

    @Override
    public void bind(Object data, int position) {
        bindData((NewsItem) data, position);
    }
}
