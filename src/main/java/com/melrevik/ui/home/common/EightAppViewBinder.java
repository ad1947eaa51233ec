package com.melrevik.ui.home.common;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.EightAppTopic;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.common.applist.viewbinder.BaseAppListViewBinder;
import com.melrevik.ui.detail.DetailLauncher;
import com.app.cache.ImageLoadHelper;

/**
 * Binds a block of up to eight apps (two rows of four) in a sub-classification list; a tap opens
 * the app's detail page.
 */
public class EightAppViewBinder extends BaseAppListViewBinder<EightAppTopic, EightAppViewBinder.ViewHolder> {

    private static final int[] SLOT_IDS = {R.id.app_0, R.id.app_1, R.id.app_2, R.id.app_3,
            R.id.app_4, R.id.app_5, R.id.app_6, R.id.app_7};

    private final int classifyType;
    private final int classifyFrom;

    public EightAppViewBinder(int classifyType, int classifyFrom) {
        this.classifyType = classifyType;
        this.classifyFrom = classifyFrom;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View[] slots = new View[SLOT_IDS.length];
        ImageView[] icons = new ImageView[SLOT_IDS.length];
        TextView[] names = new TextView[SLOT_IDS.length];

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            for (int i = 0; i < SLOT_IDS.length; i++) {
                slots[i] = itemView.findViewById(SLOT_IDS[i]);
                icons[i] = (ImageView) slots[i].findViewById(R.id.iv_app_icon);
                names[i] = (TextView) slots[i].findViewById(R.id.tv_title);
            }
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_sub_classify_eight_apps, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull final EightAppTopic topic) {
        if (holder == null || topic == null) {
            return;
        }
        holder.titleView.setText(topic.title);
        holder.titleView.setVisibility(TextUtils.isEmpty(topic.title) ? View.GONE : View.VISIBLE);
        for (int i = 0; i < SLOT_IDS.length; i++) {
            final App app = topic.soft != null && i < topic.soft.size() ? topic.soft.get(i) : null;
            if (app == null) {
                holder.slots[i].setVisibility(View.INVISIBLE);
                holder.slots[i].setOnClickListener(null);
                continue;
            }
            holder.slots[i].setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(activity, holder.icons[i], app.icon, app.gifLogo);
            holder.names[i].setText(app.title);
            final int slot = i;
            holder.slots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailLauncher.openDetail(app, sourceIndex, "", "");
                    StatisticReporter.reportEvent("classify_eight_app_click_" + classifyType + "_" + classifyFrom + "_" + (slot + 1));
                }
            });
        }
    }
}
