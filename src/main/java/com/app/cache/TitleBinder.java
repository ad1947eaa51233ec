/*
 * Binds a title row by copying TitleMode's title into the holder's text view, and does nothing
 * when either the holder or the data is null.
 */
package com.app.cache;

import com.melrevik.ui.dumpclean.tencent.model.TitleMode;
import com.melrevik.ui.dumpclean.tencent.view.TencentRecyclerViewAdapter;

public class TitleBinder extends ItemBinder<TencentRecyclerViewAdapter.InnerViewHolderTitle, TitleMode> {
    public TitleBinder(TencentRecyclerViewAdapter.InnerViewHolderTitle viewHolder, TitleMode data) {
        super(viewHolder, data);
    }

    @Override
    public void bind(TencentRecyclerViewAdapter.InnerViewHolderTitle viewHolder, TitleMode data) {
        if (viewHolder == null || data == null) {
            return;
        }

        viewHolder.titleText.setText(data.title);
    }
}
