package com.melrevik.ui.dumpclean.tencent.listener;

import android.view.View;

/**
 * Click on a control inside a row of the WeChat/QQ clean list.
 */
public interface RecyclerViewClickListener {

    void onClick(View view, int position);
}
