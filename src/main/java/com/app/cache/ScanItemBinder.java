/*
 * Binds a scan-progress row. It shows the item's title and icon, disables the row, and switches
 * the status icon between a finished image and an animated progress background, depending on
 * whether that item's scan has ended.
 */
package com.app.cache;

import com.melrevik.R;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.view.TencentRecyclerViewAdapter;

public class ScanItemBinder extends ItemBinder<TencentRecyclerViewAdapter.InnerViewHolderScan, DataMode> {

    public ScanItemBinder(TencentRecyclerViewAdapter.InnerViewHolderScan viewHolder, DataMode data) {
        super(viewHolder, data);
    }

    @Override
    public void bind(TencentRecyclerViewAdapter.InnerViewHolderScan viewHolder, DataMode data) {
        if (viewHolder == null || data == null) {
            return;
        }

        viewHolder.itemView.setEnabled(false);
        viewHolder.nameText.setText(data.getTitle());
        viewHolder.icon.setImageResource(data.getIconResId());
        if (data.isScanFinished()) {
            // Each branch clears what the other branch sets, because a reused holder may still
            // carry the image or background from an earlier bind.
            viewHolder.statusIcon.setBackgroundDrawable(null);
            viewHolder.statusIcon.setImageResource(R.drawable.junk_scan_status_finish);
        } else {
            viewHolder.statusIcon.setImageDrawable(null);
            viewHolder.statusIcon.setBackgroundResource(R.drawable.progress_white_anim);
        }
    }
}
