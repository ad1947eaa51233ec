/*
 * Row holder for app lists that adds a topic title, a show-all link and a container for small
 * images to the base holder's views; each is null if the layout lacks its id.
 */
package com.melrevik.ui.home.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.common.applist.viewbinder.AppListViewHolder;

public class VariableAppViewHolder extends AppListViewHolder
{
    public TextView topicTitleText;
    public TextView showAllText;
    public LinearLayout smallImgContainer;

    public VariableAppViewHolder(View view)
    {
        super(view);
        topicTitleText = (TextView) view.findViewById(R.id.tv_topic_title);
        showAllText = (TextView) view.findViewById(R.id.tv_show_all);
        smallImgContainer = (LinearLayout) view.findViewById(R.id.small_img_container);
    }
}
