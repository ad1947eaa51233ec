/*
 * Separator row in the news list: it holds a background and two divider lines, recolours them for
 * day or night mode, and turns a tap on the whole row into an item click for the shared listener.
 * The adapter calls bindData with the row's item, which is cast and handed to bind. Colouring
 * happens only in setNightMode, never in bind.
 */
package com.teltetec.news.list.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;

import com.teltetec.R;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

/**
 * <pre>
 *  Description:列表分割条
 * </pre>
 */
public class DividerHolder extends BaseNewsViewHolder {

    private RelativeLayout rootLayout;
    private View divider1;
    private View divider2;

    public DividerHolder(View itemView) {
        super(itemView);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_view);
        divider1 = itemView.findViewById(R.id.divider1);
        divider2 = itemView.findViewById(R.id.divider2);
    }

    /**
     * The click handler is replaced on every bind, so a recycled view reports the item and
     * position of its latest bind; while no listener is set, taps do nothing.
     */
    public void bind(final NewsItem newsItem, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(itemView, newsItem, position);
                }
            }
        });
    }

    @Override
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            ViewStyleUtils.applyPrimaryBackgroundColor(rootLayout);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider1);
            ViewStyleUtils.applyTertiaryBackgroundColor(divider2);
        } else {
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_f6f6f6));
            divider1.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e5e5e5));
            divider2.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e5e5e5));
        }
    }

    @Override
    public void bindData(Object data, int position) {
        bind((NewsItem) data, position);
    }
}
