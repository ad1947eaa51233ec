package com.melrevik.ui.infostream.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.infostream.fragment.ChannelConfig;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;

/**
 * Base of the news list binders: the hosting activity (for starting pages) and the channel's
 * statistic names.
 */
public abstract class BaseViewBinder<T, VH extends RecyclerView.ViewHolder>
        extends MultiTypeBinder<T, RecyclerView.ViewHolder, VH> {
    protected Context context = ActivityLifecycleManager.getContext();
    protected Activity activity;
    protected ChannelConfig channelConfig = new ChannelConfig();

    public BaseViewBinder<T, VH> attachActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            context = activity;
        }
        return this;
    }

    public BaseViewBinder<T, VH> setChannelConfig(ChannelConfig channelConfig) {
        if (channelConfig != null) {
            this.channelConfig = channelConfig;
        }
        return this;
    }
}
