/*
 * Holds the icon, title, content and divider views of one function row in the header/footer list
 * adapter. Each is looked up once when the holder is built, so binding code reads the fields
 * without searching the row again.
 */
package com.melrevik.ui.dumpclean;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.ui.widget.RecyclerViewPlus;

public class CommonFunctionViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
    SimpleDraweeView iconView;
    TextView titleText;
    TextView contentText;
    View divider;

    public CommonFunctionViewHolder(View itemView) {
        super(itemView);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_app_icon);
        titleText = (TextView) itemView.findViewById(R.id.func_title);
        contentText = (TextView) itemView.findViewById(R.id.func_content);
        divider = itemView.findViewById(R.id.divider);
    }
}
