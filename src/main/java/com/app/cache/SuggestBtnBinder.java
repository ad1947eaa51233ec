/*
 * Binds the suggestion button to one of three states read from SuggestBtnMode: cleaning, cleanable
 * with a size, or nothing to clean. Only the cleanable state attaches a click handler, which
 * reports the position given at construction to the RecyclerViewClickListener. Labels and colours
 * come from the context held by ActivityLifecycleManager.
 */
package com.app.cache;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.tencent.listener.RecyclerViewClickListener;
import com.melrevik.ui.dumpclean.tencent.model.SuggestBtnMode;
import com.melrevik.ui.dumpclean.tencent.view.TencentRecyclerViewAdapter;

public class SuggestBtnBinder extends ItemBinder<TencentRecyclerViewAdapter.InnerViewHolderSuggestBtn, SuggestBtnMode> {
    /**
     * Adapter position passed back on click, fixed when the binder is built.
     */
    private int position;
    private RecyclerViewClickListener listener;

    public SuggestBtnBinder(RecyclerViewClickListener listener, int position, TencentRecyclerViewAdapter.InnerViewHolderSuggestBtn viewHolder, SuggestBtnMode data) {
        super(viewHolder, data);
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void bind(TencentRecyclerViewAdapter.InnerViewHolderSuggestBtn viewHolder, SuggestBtnMode data) {
        if (viewHolder == null || data == null) {
            return;
        }

        viewHolder.itemView.setEnabled(true);
        // Checked before canClean, so a mode that is both cleaning and cleanable shows the gray
        // cleaning label. The cleanable label puts the FileSizeFormatter text of getCleanSize into
        // the tencent_clean_size string.
        if (data.isCleaning()) {
            // 清理过程中
            viewHolder.button.setText(ActivityLifecycleManager.getContext().getString(R.string.tencent_cleaning_tip));
            viewHolder.button.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.tencent_clean_btn_txt_clean_color));
            viewHolder.button.setBackgroundResource(R.drawable.bg_tencent_clean_suggest_btn_gray);
        } else if (data.canClean()) {
            // 可以点击，显示清理大小按钮
            viewHolder.button.setText(ActivityLifecycleManager.getContext().getString(R.string.tencent_clean_size, FileSizeFormatter.formatSize(data.getCleanSize())));
            viewHolder.button.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.white));
            viewHolder.button.setBackgroundResource(R.drawable.bg_tencent_clean_suggest_btn);
            // The listener field is checked at tap time. If the binder was built with a null
            // listener, the tap does nothing.
            viewHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                }
            });
        } else {
            // 无需清理
            viewHolder.button.setText(ActivityLifecycleManager.getContext().getString(R.string.tencent_clean_tip));
            // Uses the same gray background and text colour as the cleaning state; only the label
            // text differs.
            viewHolder.button.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.tencent_clean_btn_txt_clean_color));
            viewHolder.button.setBackgroundResource(R.drawable.bg_tencent_clean_suggest_btn_gray);
        }
    }
}
