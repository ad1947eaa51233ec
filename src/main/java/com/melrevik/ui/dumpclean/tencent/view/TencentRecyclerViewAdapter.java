package com.melrevik.ui.dumpclean.tencent.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.dumpclean.tencent.listener.RecyclerViewClickListener;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.SuggestBtnMode;
import com.melrevik.ui.dumpclean.tencent.model.TencentSeparatorItem;
import com.melrevik.ui.dumpclean.tencent.model.TitleMode;
import com.app.cache.ScanItemBinder;
import com.app.cache.SuggestBtnBinder;
import com.app.cache.TitleBinder;
import com.app.cache.UserCleanBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the WeChat/QQ clean list: titles, the suggest button, categories (as scan rows while
 * scanning, as user-clean rows after) and separators.
 */
public class TencentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SCAN = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_SUGGEST_BTN = 2;
    private static final int TYPE_USER_CLEAN = 3;
    private static final int TYPE_SEPARATOR = 4;

    private List<Object> items = new ArrayList<Object>();
    private boolean scanning;
    private RecyclerViewClickListener listener;

    public TencentRecyclerViewAdapter(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<Object> items, boolean scanning) {
        this.items = items == null ? new ArrayList<Object>() : items;
        this.scanning = scanning;
        notifyDataSetChanged();
    }

    /**
     * Null for a position outside the list.
     */
    public Object getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof TitleMode) {
            return TYPE_TITLE;
        } else if (item instanceof SuggestBtnMode) {
            return TYPE_SUGGEST_BTN;
        } else if (item instanceof TencentSeparatorItem) {
            return TYPE_SEPARATOR;
        }
        return scanning ? TYPE_SCAN : TYPE_USER_CLEAN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TITLE:
                return new InnerViewHolderTitle(inflater.inflate(R.layout.item_tencent_title, parent, false));
            case TYPE_SUGGEST_BTN:
                return new InnerViewHolderSuggestBtn(inflater.inflate(R.layout.item_tencent_suggest_btn, parent, false));
            case TYPE_SEPARATOR:
                return new InnerViewHolderSeparator(inflater.inflate(R.layout.item_tencent_separator, parent, false));
            case TYPE_USER_CLEAN:
                return new InnerViewHolderUserClean(inflater.inflate(R.layout.item_tencent_user_clean, parent, false));
            default:
                return new InnerViewHolderScan(inflater.inflate(R.layout.item_tencent_scan, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (holder instanceof InnerViewHolderTitle) {
            new TitleBinder((InnerViewHolderTitle) holder, (TitleMode) item)
                    .bind((InnerViewHolderTitle) holder, (TitleMode) item);
        } else if (holder instanceof InnerViewHolderSuggestBtn) {
            new SuggestBtnBinder(listener, position, (InnerViewHolderSuggestBtn) holder, (SuggestBtnMode) item)
                    .bind((InnerViewHolderSuggestBtn) holder, (SuggestBtnMode) item);
        } else if (holder instanceof InnerViewHolderUserClean) {
            new UserCleanBinder(listener, position, (InnerViewHolderUserClean) holder, (DataMode) item)
                    .bind((InnerViewHolderUserClean) holder, (DataMode) item);
        } else if (holder instanceof InnerViewHolderScan) {
            new ScanItemBinder((InnerViewHolderScan) holder, (DataMode) item)
                    .bind((InnerViewHolderScan) holder, (DataMode) item);
        }
    }

    public static class InnerViewHolderScan extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public ImageView statusIcon;

        public InnerViewHolderScan(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
        }
    }

    public static class InnerViewHolderTitle extends RecyclerView.ViewHolder {
        public TextView titleText;

        public InnerViewHolderTitle(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public static class InnerViewHolderSuggestBtn extends RecyclerView.ViewHolder {
        public Button button;

        public InnerViewHolderSuggestBtn(View itemView) {
            super(itemView);
            button = (Button) itemView.findViewById(R.id.btn_clean);
        }
    }

    public static class InnerViewHolderUserClean extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView sizeText;

        public InnerViewHolderUserClean(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            sizeText = (TextView) itemView.findViewById(R.id.tv_size);
        }
    }

    public static class InnerViewHolderSeparator extends RecyclerView.ViewHolder {
        public InnerViewHolderSeparator(View itemView) {
            super(itemView);
        }
    }
}
