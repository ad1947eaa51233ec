/*
 * Multi-type list adapter for the info stream that asks for more items as binding nears the end.
 * It also redraws when app install state changes. The lazy-load listener decides whether a load
 * may start. The adapter registers itself as a DataCenter observer in its constructor, and update
 * refreshes every row for install, remove and new-download notifications.
 */
package com.melrevik.ui.infostream.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.ui.account.gift.LazyLoadListener;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;

import java.util.List;

public class InfoStreamListAdapter extends MultiTypeAdapter implements MarketObserver {

    /**
     * Optional; with no listener, binding never starts a load.
     */
    private LazyLoadListener loadListener;

    public InfoStreamListAdapter() {
        // The observer is registered when the adapter is created.
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).addObserver(this);
    }

    public void setLazyLoadListener(LazyLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * With 20 items, binding position 15 starts a load; with 3 items, binding position 0 does.
     * Either way the previous load must be over and more must remain.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // 接近列表末尾（或列表很短时绑定首项）时触发预加载
        if (loadListener != null
                && ((position == 0 && getDataSize() < 5) || position == getDataSize() - 5)
                && loadListener.isLoadOver()
                && !loadListener.isEnd()) {
            loadListener.lazyload();
        }
        super.onBindItemViewHolder(holder, position, payloads);
    }

    @Override
    public void update(DataCenterEvent dataCenterEvent, Object data) {
        if (data instanceof Pair) {
            Pair<String, String> pair = (Pair<String, String>) data;
            // Both install and remove events redraw the whole list.
            if (pair.first.equals("pref.app.install") || pair.first.equals("pref.app.remove")) {
                notifyDataSetChanged();
            }
        } else if (data instanceof String) {
            // A new download refreshes every row as well.
            if ("pref.add.new.download".equals(data)) {
                notifyDataSetChanged();
            }
        }
    }

}
