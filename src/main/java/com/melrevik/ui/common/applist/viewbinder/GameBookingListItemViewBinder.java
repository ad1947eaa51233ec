/*
 * Binds one GameBookingApp into a vertical row with icon, name, optional intro, publish time,
 * booking count and a book button. The button's look and enabled state come from
 * GameBookingChecker.isBooked. A button click reports an event with the row position and topic id,
 * then passes the view to itemClickListener; the button carries the topic id as its tag so that
 * listener can identify the game. A row click opens ClassifyActivity on the game booking page.
 * Unlike the other binders, this one does not extend BaseAppListViewBinder and uses the lifecycle
 * manager's context throughout.
 */
package com.melrevik.ui.common.applist.viewbinder;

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
import com.melrevik.data.model.GameBookingApp;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.gamebooking.GameBookingChecker;
import com.melrevik.ui.slidemenu.ClassifyActivity;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.app.cache.DraweeImageLoader;

public class GameBookingListItemViewBinder extends MultiTypeBinder<GameBookingApp, RecyclerView.ViewHolder, GameBookingListItemViewBinder.ViewHolder> {
    public View.OnClickListener itemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iconView;
        public TextView nameView;
        public TextView introView;
        public TextView timeView;
        public TextView bookingNumView;
        public CapsuleButton bookButton;
        public View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            rootView = itemView;
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_title);
            introView = (TextView) itemView.findViewById(R.id.tv_introduce);
            timeView = (TextView) itemView.findViewById(R.id.tv_online_time);
            bookingNumView = (TextView) itemView.findViewById(R.id.tv_game_banking_num);
            bookButton = (CapsuleButton) itemView.findViewById(R.id.cb_game_banking);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_game_booking_applist_vertical_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull final ViewHolder viewHolder, final int position, @NonNull final GameBookingApp bookingApp) {
        if (bookingApp == null || viewHolder == null) {
            return;
        }
        DraweeImageLoader.loadImage(viewHolder.iconView, bookingApp.softLogo);
        viewHolder.timeView.setText(bookingApp.publishTime);
        viewHolder.bookingNumView.setText(bookingApp.peopleNum);
        viewHolder.nameView.setText(bookingApp.softName);
        // Both branches set visibility, because a recycled row may come with the intro hidden or
        // shown.
        if (TextUtils.isEmpty(bookingApp.seoKey)) {
            viewHolder.introView.setVisibility(View.GONE);
        } else {
            viewHolder.introView.setVisibility(View.VISIBLE);
            viewHolder.introView.setText(bookingApp.seoKey);
        }
        // Both branches set style, enabled, clickable and text, so a recycled row never keeps the
        // previous game's state.
        if (GameBookingChecker.isBooked(bookingApp.topicId)) {
            viewHolder.bookButton.setStyle(111);
            viewHolder.bookButton.setClickable(false);
            viewHolder.bookButton.setEnabled(false);
            viewHolder.bookButton.setText(ActivityLifecycleManager.getContext().getString(R.string.game_booked));
        } else {
            viewHolder.bookButton.setStyle(101);
            viewHolder.bookButton.setEnabled(true);
            viewHolder.bookButton.setClickable(true);
            viewHolder.bookButton.setText(ActivityLifecycleManager.getContext().getString(R.string.game_book));
        }

        // A new listener on each bind captures this bind's position and app.
        viewHolder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: position 2 and topicId 88 report
                // "game_xinyou_ordercard_all_order_2_88". With no itemClickListener, the click
                // only reports.
                StatisticReporter.reportEvent("game_xinyou_ordercard_all_order_" + position + "_" + bookingApp.topicId);
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
        // The topic id goes on the button, which is the view passed to itemClickListener.
        viewHolder.bookButton.setTag(bookingApp.topicId);

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the lifecycle manager's context rather than an
                // activity, which is why FLAG_ACTIVITY_NEW_TASK is added below.
                Intent intent = new Intent();
                intent.setClass(ActivityLifecycleManager.getContext(), ClassifyActivity.class);
                intent.putExtra("topic_id", bookingApp.topicId);
                intent.setAction("show_game_booking_page");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLifecycleManager.getContext().startActivity(intent);
                StatisticReporter.reportEvent("game_xinyou_ordercard_all_click_" + position + "_" + bookingApp.topicId);
            }
        });
    }

    /**
     * The field is read at click time, so a listener set after binding still reaches rows already
     * on screen.
     */
    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

}
