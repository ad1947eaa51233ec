/*
 * Binds a clickable cleanup row showing a DataMode's title, icon and formatted size. Taps anywhere
 * on the row go to a RecyclerViewClickListener, together with the position fixed when the binder
 * was built.
 */
package com.app.cache;

import android.view.View;

import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.tencent.listener.RecyclerViewClickListener;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.view.TencentRecyclerViewAdapter;

public class UserCleanBinder extends ItemBinder<TencentRecyclerViewAdapter.InnerViewHolderUserClean, DataMode> {
    private int position;
    private RecyclerViewClickListener listener;

    public UserCleanBinder(RecyclerViewClickListener listener, int position, TencentRecyclerViewAdapter.InnerViewHolderUserClean viewHolder, DataMode data) {
        super(viewHolder, data);
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void bind(TencentRecyclerViewAdapter.InnerViewHolderUserClean viewHolder, DataMode data) {
        // Holder and data must be non-null, since both are dereferenced here without a check.
        viewHolder.itemView.setEnabled(true);
        viewHolder.nameText.setText(data.getTitle());
        viewHolder.icon.setImageResource(data.getIconResId());
        viewHolder.sizeText.setText(FileSizeFormatter.formatSize(data.getSize()));
        // A new listener replaces any left on a reused row, so taps report this binder's position.
        // A null listener makes the tap do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, position);
                }
            }
        });
    }
}
