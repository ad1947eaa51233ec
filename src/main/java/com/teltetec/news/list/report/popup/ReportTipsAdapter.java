/*
 * Lists the report-tip texts of one news item, each row styled as part of a rounded card, with an
 * icon when that tip has sub-content. setReportData pulls the non-empty tip texts into the
 * adapter's list and keeps the news item. onBindViewHolder looks each row's text up again among
 * the item's tips to decide on the icon, pushes the night flag and listener into the holder, and
 * calls bind. bind forwards to the abstract bindContent that TipsViewHolder implements, and a
 * click reports the tip text to the listener.
 */
package com.teltetec.news.list.report.popup;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.report.popup.ReportTipsAdapter.BaseViewHolder;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportTipsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<String> items;
    private OnItemClickListener itemClickListener;
    private boolean nightMode;
    /**
     * Kept so onBindViewHolder can find each tip's content list; it is set only together with a
     * non-empty items list.
     */
    private NewsItem newsItem;

    public interface OnItemClickListener {
        void onItemClick(String str);
    }

    /**
     * bind only forwards to bindContent, so subclasses decide all styling and use the shared
     * listener and night fields.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        protected OnItemClickListener listener;
        protected boolean nightMode;

        public abstract void bindContent(String str, boolean z, boolean z2);

        public BaseViewHolder(View view) {
            super(view);
        }

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public void bind(String data, boolean hasContent, boolean isLast) {
            bindContent(data, hasContent, isLast);
        }

        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
        }
    }

    public static class TipsViewHolder extends BaseViewHolder {
        private View lineView;
        private ImageView contentIcon;
        private RelativeLayout rootLayout;
        private TextView contentText;

        public TipsViewHolder(View view) {
            super(view);
            this.contentText = (TextView) view.findViewById(R.id.tv_content);
            this.lineView = view.findViewById(R.id.view_line);
            this.contentIcon = (ImageView) view.findViewById(R.id.img_content);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        }

        @Override
        public void bindContent(final String data, boolean hasContent, boolean isLast) {
            // The first and last rows get rounded outer corners
            if (getAdapterPosition() == 0) {
                if (!this.nightMode) {
                    this.rootLayout.setBackgroundResource(R.drawable.news2345_bg_report_pop_first_item);
                } else {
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
                ViewStyleUtils.applyRoundedBackgroundColor(this.rootLayout, ResourceUtils.getColor(R.color.news2345_transparent), 0.0f, 0.0f, ResourceUtils.dpToPx(7), ResourceUtils.dpToPx(7));
            }
            // The click passes back the tip text captured at bind time, while the listener itself
            // is looked up when clicked.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TipsViewHolder.this.listener != null) {
                        TipsViewHolder.this.listener.onItemClick(data);
                    }
                }
            });
            if (this.nightMode) {
                ViewStyleUtils.applyTextColor(this.contentText);
                ViewStyleUtils.applyTertiaryBackgroundColor(this.lineView);
            } else {
                this.contentText.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
                this.lineView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
            }
            if (!TextUtils.isEmpty(data)) {
                this.contentText.setText(data);
            }
            if (isLast) {
                this.lineView.setVisibility(View.GONE);
            } else {
                this.lineView.setVisibility(View.VISIBLE);
            }
            // hasContent comes from the adapter's lookup. In night mode the icon is tinted before
            // it is shown.
            if (hasContent) {
                if (this.nightMode) {
                    ViewStyleUtils.applySecondaryImageTint(this.contentIcon);
                }
                this.contentIcon.setVisibility(View.VISIBLE);
                return;
            }
            this.contentIcon.setVisibility(View.GONE);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Null input, or a news item with no usable tip text, leaves the current rows and news item
     * unchanged. Example: tips whose texts are "A", empty, and a null entry yield the single row
     * "A".
     */
    public void setReportData(NewsItem newsCard) {
        if (newsCard == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        List<NewsListDataReportTipsModel> reportTips = newsCard.iGetReportTips();
        if (reportTips != null && reportTips.size() > 0) {
            for (NewsListDataReportTipsModel item : reportTips) {
                if (item != null && !TextUtils.isEmpty(item.item)) {
                    arrayList.add(item.item);
                }
            }
        }
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        // The news item is stored only after at least one tip passed, so it is non-null whenever
        // items has rows.
        this.newsItem = newsCard;
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    @NonNull
    public BaseViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        return new TipsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news2345_pop_item, parent, false));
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
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // These are set before bind because bindContent reads both fields.
        holder.setNightMode(this.nightMode);
        holder.setListener(this.itemClickListener);
        List<String> list = this.items;
        if (list != null && position < list.size()) {
            String str = this.items.get(position);
            // A tip with sub-content shows the content icon
            List<String> contentList = null;
            // If several tips share the same text, the last one with a non-empty content list
            // decides, and a later match with no content does not clear it.
            for (NewsListDataReportTipsModel tipsModel : this.newsItem.iGetReportTips()) {
                if (tipsModel != null && TextUtils.equals(tipsModel.item, str)) {
                    List<String> tipContent = tipsModel.content;
                    if (tipsModel.content != null && tipsModel.content.size() > 0) {
                        contentList = tipContent;
                    }
                }
            }
            // isLast uses the filtered list size, so with 3 usable tips row 2 is last even if the
            // raw tips list was longer.
            holder.bind(str, contentList != null && contentList.size() > 0, position == this.items.size() - 1);
        }
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return inflateHolder(parent, i);
    }
}
