/*
 * Base binder for rows with a title bar above a horizontal RecyclerViewPlus; subclasses write
 * bindViewHolder and may swap the layout through getLayoutRes. Each holder sets up its inner
 * list's horizontal layout manager, spacing decoration and fixed size once, when it is built.
 * setItemVisible lets a subclass collapse a row it has nothing to show for.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.TopicItem;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.widget.HorizontalAppsIDecoration;
import com.melrevik.ui.widget.RecyclerViewPlus;

public abstract class HorizontalAppListViewBinder extends BaseAppListViewBinder<TopicItem, HorizontalAppListViewBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RelativeLayout titleLayout;
        public RecyclerViewPlus recyclerView;

        /**
         * Setup runs in the constructor so each inner list gets exactly one decoration;
         * RecyclerView keeps every decoration added, so adding it on each bind would stack spacing
         * on recycled rows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_topic_title);
            titleLayout = itemView.findViewById(R.id.public_title);
            recyclerView = itemView.findViewById(R.id.rv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityLifecycleManager.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new HorizontalAppsIDecoration());
            recyclerView.setHasFixedSize(true);
        }

        /**
         * Hiding both sets GONE and shrinks the params to 0x0 so the row takes no space; showing
         * restores WRAP_CONTENT height and MATCH_PARENT width. The cast needs the item's layout
         * params to be RecyclerView.LayoutParams.
         */
        public void setItemVisible(boolean visible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(getLayoutRes(), parent, false);
        return new HorizontalAppListViewBinder.ViewHolder(view);
    }

    /**
     * createViewHolder inflates whatever this returns; the layout needs tv_topic_title,
     * public_title and rv. rv must be present, because the holder constructor uses it without a
     * null check.
     */
    protected int getLayoutRes() {
        return R.layout.list_topic_item_horizontal_applist;
    }
}
