/*
 * Turns a ClassifyTitleItem into a RecyclerView title row. createViewHolder inflates the title
 * layout and wraps it in the nested ViewHolder, which looks up the title TextView once.
 * bindViewHolder then sets that TextView's text from the item's titleRes and its left drawable
 * from iconRes.
 */
package com.melrevik.ui.dumpclean;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.dumpclean.mode.infostream.ClassifyTitleItem;
import com.melrevik.ui.infostream.viewbinder.BaseViewBinder;

public class TitleItemViewBinder extends BaseViewBinder<ClassifyTitleItem, TitleItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.clean_over_classify_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ClassifyTitleItem item) {
        if (null == holder) {
            return;
        }
        holder.titleView.setText(item.titleRes);
        // An iconRes of 0 means the item has no icon. The else branch clears all compound
        // drawables, so a recycled row does not keep the previous item's icon.
        if (0 != item.iconRes) {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(item.iconRes), null, null, null);
        }else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.classify_title);
        }
    }
}
