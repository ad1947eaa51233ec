package com.teltetec.news.list.channel;

import android.view.View;

/**
 * Action on a channel cell of the editor; gridId tells which grid the cell belongs to.
 */
public interface ChannelItemListener {

    void onItemAction(View itemView, int position, int gridId);
}
