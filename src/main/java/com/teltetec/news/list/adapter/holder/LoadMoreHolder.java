/*
 * Renders the list footer row: bind casts its Object argument to NewsItem and hands it to
 * bindFooter, which shows either the item's title with the spinner hidden or a loading-more text
 * with the spinner visible. setNightMode only recolors the root layout and text, apart from any
 * binding.
 */
package com.teltetec.news.list.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * Holder for list footer item.
 */
public class LoadMoreHolder extends BaseNewsViewHolder {

    private RelativeLayout rootLayout;
    private TextView footerText;
    private ProgressBar progressBar;

    public LoadMoreHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root_view);
        footerText = itemView.findViewById(R.id.tv_footer);
        progressBar = itemView.findViewById(R.id.progress_bar);

    }

    @Override
    public void bind(Object item, int position) {
        // A non-NewsItem argument throws ClassCastException here, while null passes the cast and
        // is ignored by bindFooter.
        bindFooter((NewsItem) item, position);
    }

    /**
     * Populate footer data.
     *
     * @param itemData footer data.
     * @param position holder position.
     */
    public void bindFooter(NewsItem itemData, int position) {
        // A null item leaves the views exactly as the previous binding left them.
        if (itemData == null) {
            return;
        }
        // A null or empty title falls to the else branch, so the spinner shows only while no
        // footer title is set.
        if (!TextUtils.isEmpty(itemData.iGetTitle())) {
            progressBar.setVisibility(View.GONE);
            footerText.setText(itemData.iGetTitle());
        } else {
            progressBar.setVisibility(View.VISIBLE);
            footerText.setText(ResourceUtils.getString(R.string.news2345_loading_more));
        }
    }

    @Override
    public void setNightMode(boolean isNight) {
        if (isNight) {
            ViewStyleUtils.applyPrimaryBackgroundColor(rootLayout);
            ViewStyleUtils.applySecondaryTextColor(footerText);
        } else {
            // Day colors are set directly from resources, while night mode goes through the shared
            // style helpers.
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f6f6f6));
            footerText.setTextColor(ResourceUtils.getColor(R.color.news2345_666666));
        }
    }
}
