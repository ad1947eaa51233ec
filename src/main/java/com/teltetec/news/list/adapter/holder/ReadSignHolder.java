package com.teltetec.news.list.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * "Read up to here, tap to refresh" row (item type 3001); the tap itself is handled by the list's
 * item click listener.
 */
public class ReadSignHolder extends BaseNewsViewHolder<NewsItem> {

    private View rootView;
    private TextView refreshText;

    public ReadSignHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        refreshText = (TextView) itemView.findViewById(R.id.tv_refresh);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            ViewStyleUtils.applyPrimaryBackgroundColor(rootView);
            ViewStyleUtils.applySecondaryTextColor(refreshText);
        } else {
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f6f6f6));
            refreshText.setTextColor(ResourceUtils.getColor(R.color.news2345_1d79cf));
        }
    }

    @Override
    public void bindData(NewsItem item, int position) {
        refreshText.setText(ResourceUtils.getString(R.string.news2345_list_read_sign));
    }
}
