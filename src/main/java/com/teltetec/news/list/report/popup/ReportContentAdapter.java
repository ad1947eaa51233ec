/*
 * Shows a list of plain strings as the rows of a report popup, drawn as one rounded card in day or
 * night mode. The adapter holds the string list, a click listener and the night flag, and setItems
 * and setNightMode both call notifyDataSetChanged. onBindViewHolder copies the flag and listener
 * into each holder and then calls bind. bind styles the row by its position and passes the row's
 * string back on click.
 */
package com.teltetec.news.list.report.popup;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.report.popup.ReportContentAdapter.ContentViewHolder;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
    /**
     * Null until the first setItems call, and getItemCount counts null as zero rows.
     */
    private List<String> items;
    private OnItemClickListener itemClickListener;
    private boolean nightMode;

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private View lineView;
        private boolean nightMode;
        private OnItemClickListener listener;
        private RelativeLayout rootLayout;
        private TextView contentText;

        public ContentViewHolder(View view) {
            super(view);
            this.contentText = (TextView) view.findViewById(R.id.tv_content);
            this.lineView = view.findViewById(R.id.view_line);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        }

        /**
         * Picks the background by position: row 0 gets the first-item shape, the row flagged
         * isLast gets the last-item shape, and all others get the plain one. With a single row,
         * position 0 is also last, so the first-item branch wins and only the hidden divider marks
         * it as last.
         */
        public void bind(String data, boolean isLast) {
            // The first and last rows get rounded outer corners
            if (getAdapterPosition() == 0) {
                if (!this.nightMode) {
                    this.rootLayout.setBackgroundResource(R.drawable.news2345_bg_report_pop_first_item);
                } else {
                    // Night mode replaces the drawable with a transparent rounded background built
                    // in code, passing 7 dp for the first two radii and zero for the others.
                    ViewStyleUtils.applyRoundedBackgroundColor(this.rootLayout, ResourceUtils.getColor(R.color.news2345_transparent), ResourceUtils.dpToPx(7), ResourceUtils.dpToPx(7), 0.0f, 0.0f);
                }
            } else if (!isLast) {
                if (this.nightMode) {
                    ViewStyleUtils.applyRoundedBackgroundColor(this.rootLayout, ResourceUtils.getColor(R.color.news2345_transparent), 0.0f, 0.0f, 0.0f, 0.0f);
                } else {
                    this.rootLayout.setBackgroundResource(R.drawable.news2345_bg_report_pop_item);
                }
            } else if (!this.nightMode) {
                this.rootLayout.setBackgroundResource(R.drawable.news2345_bg_report_pop_last_item);
            } else {
                // Mirrors the first row: here the last two radii get 7 dp.
                ViewStyleUtils.applyRoundedBackgroundColor(this.rootLayout, ResourceUtils.getColor(R.color.news2345_transparent), 0.0f, 0.0f, ResourceUtils.dpToPx(7), ResourceUtils.dpToPx(7));
            }
            if (this.nightMode) {
                ViewStyleUtils.applyTextColor(this.contentText);
                ViewStyleUtils.applyTertiaryBackgroundColor(this.lineView);
            } else {
                this.contentText.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
                this.lineView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            }
            // An empty or null string still sets empty text, so a recycled row does not keep the
            // previous row's label.
            if (!TextUtils.isEmpty(data)) {
                this.contentText.setText(data);
            } else {
                this.contentText.setText("");
            }
            // Each bind makes a new listener that captures this row's string. The holder's
            // listener field is read at click time, so a later setListener applies without a
            // rebind.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContentViewHolder.this.listener != null) {
                        ContentViewHolder.this.listener.onItemClick(data);
                    }
                }
            });
            // 8 and 0 are View.GONE and View.VISIBLE, so the divider is hidden only under the last
            // row.
            this.lineView.setVisibility(isLast ? 8 : 0);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String str);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    public ContentViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news2345_pop_content, parent, false));
    }

    @Override
    public int getItemCount() {
        List<String> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        // The night flag and listener are pushed first because bind reads both.
        holder.setNightMode(this.nightMode);
        holder.setListener(this.itemClickListener);
        List<String> list = this.items;
        // isLast holds when position equals size minus one, e.g. position 2 of 3 items.
        if (list != null && position < list.size()) {
            holder.bind(this.items.get(position), position == this.items.size() - 1);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list don't
     * show until the next call. The argument must be non-null because addAll reads it.
     */
    public void setItems(List<String> list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so backgrounds and colors switch at once.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return inflateHolder(parent, i);
    }
}
