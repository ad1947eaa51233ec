package com.melrevik.ui.dumpclean.viewbinder;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.dumpclean.mode.infostream.FunctionEntry;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;

/**
 * A cleaning function card above a result page's news; a tap reports the card's event and opens
 * its screen.
 */
public class FunctionEntryViewBinder extends MultiTypeBinder<FunctionEntry, RecyclerView.ViewHolder, FunctionEntryViewBinder.ViewHolder> {
    private final Activity activity;

    public FunctionEntryViewBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.clean_common_function_item, parent, false));
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull final FunctionEntry entry) {
        if (entry.iconUri != null) {
            holder.iconView.setImageURI(entry.iconUri);
        } else {
            holder.iconView.setImageDrawable(entry.icon);
        }
        holder.titleText.setText(entry.title);
        holder.contentText.setText(entry.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entry.eventName)) {
                    StatisticReporter.reportEvent(entry.eventName);
                }
                if (activity == null || entry.targetClass == null) {
                    return;
                }
                Intent intent = new Intent(activity, entry.targetClass);
                if (entry.extras != null) {
                    intent.putExtras(entry.extras);
                }
                activity.startActivity(intent);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconView;
        TextView titleText;
        TextView contentText;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_icon);
            titleText = (TextView) itemView.findViewById(R.id.func_title);
            contentText = (TextView) itemView.findViewById(R.id.func_content);
        }
    }
}
