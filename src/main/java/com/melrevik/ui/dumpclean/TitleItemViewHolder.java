/*
 * Holds the title TextView of a classify-title row for RecyclerViewPlus's header/footer adapter.
 * The view is looked up once in the constructor so binding code can reuse it.
 */
package com.melrevik.ui.dumpclean;

import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

public class TitleItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {

    TextView titleView;

    public TitleItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.classify_title);
    }
}
