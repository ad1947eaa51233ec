package com.melrevik.ui.dumpclean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.InfoStreamImageInfo;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.base.activity.WebViewActivity;
import com.melrevik.ui.dumpclean.mode.infostream.AdStreamItem;
import com.melrevik.ui.dumpclean.mode.infostream.FunctionEntry;
import com.melrevik.ui.dumpclean.mode.infostream.IStreamModel;
import com.melrevik.ui.dumpclean.mode.infostream.InfoStreamItem;
import com.melrevik.ui.dumpclean.mode.infostream.NewsStreamItem;
import com.melrevik.ui.widget.RecyclerViewPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * Content rows of a clean-finish page: function cards and the info stream (news with three or one
 * picture, app ads). Shown rows are reported through the callback, and reaching the last row asks
 * it for the next page.
 */
public class RecommendAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {
    private static final int TYPE_NEWS_THREE_PICS = 1;
    private static final int TYPE_NEWS_ONE_PIC = 2;
    private static final int TYPE_AD = 3;
    private static final int TYPE_FUNCTION = 4;

    /**
     * What the adapter asks of the page that holds it.
     */
    public interface OperationCallback {
        void loadMore();

        void reportDisplay(@NonNull InfoStreamItem item);

        void startActivityForResult(@NonNull Intent intent);
    }

    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private OperationCallback callback;
    private IStreamModel streamModel;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * The page the rows report to; an InfoStreamFragment also gives its presenter's event names.
     */
    public void setFragment(OperationCallback fragment) {
        this.callback = fragment;
        if (fragment instanceof InfoStreamFragment && ((InfoStreamFragment) fragment).presenter != null) {
            streamModel = ((InfoStreamFragment) fragment).presenter.getStreamModel();
        }
    }

    public void setData(@NonNull List<Object> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(@NonNull List<Object> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof FunctionEntry) {
            return TYPE_FUNCTION;
        }
        if (item instanceof InfoStreamItem && ((InfoStreamItem) item).data instanceof NewsStreamItem) {
            NewsStreamItem news = (NewsStreamItem) ((InfoStreamItem) item).data;
            return news.images != null && news.images.size() >= 3 ? TYPE_NEWS_THREE_PICS : TYPE_NEWS_ONE_PIC;
        }
        return TYPE_AD;
    }

    @Override
    public ContentViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_NEWS_THREE_PICS:
                return new InfoStreamViewHolderOne(inflater.inflate(R.layout.clean_info_stream_item_one, parent, false));
            case TYPE_NEWS_ONE_PIC:
                return new InfoStreamViewHolderTwo(inflater.inflate(R.layout.clean_info_stream_item_two, parent, false));
            case TYPE_FUNCTION:
                return new CommonFunctionViewHolder(inflater.inflate(R.layout.clean_common_function_item, parent, false));
            default:
                return new CustomAdViewHolder(inflater.inflate(R.layout.clean_custom_ad_item, parent, false));
        }
    }

    @Override
    protected void onBindContentViewHolder(ContentViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof CommonFunctionViewHolder) {
            bindFunction((CommonFunctionViewHolder) holder, (FunctionEntry) item);
        } else if (item instanceof InfoStreamItem) {
            InfoStreamItem streamItem = (InfoStreamItem) item;
            if (holder instanceof InfoStreamViewHolderOne) {
                bindNewsThreePics((InfoStreamViewHolderOne) holder, (NewsStreamItem) streamItem.data, streamItem.position);
            } else if (holder instanceof InfoStreamViewHolderTwo) {
                bindNewsOnePic((InfoStreamViewHolderTwo) holder, (NewsStreamItem) streamItem.data, streamItem.position);
            } else if (holder instanceof CustomAdViewHolder && streamItem.data instanceof AdStreamItem) {
                bindAd((CustomAdViewHolder) holder, (AdStreamItem) streamItem.data, streamItem.position);
            }
            if (callback != null) {
                callback.reportDisplay(streamItem);
            }
        }
        if (position == items.size() - 1 && item instanceof InfoStreamItem && callback != null) {
            callback.loadMore();
        }
    }

    private void bindFunction(CommonFunctionViewHolder holder, final FunctionEntry entry) {
        if (entry.iconUri != null) {
            holder.iconView.setImageURI(entry.iconUri);
        } else {
            holder.iconView.setImageDrawable(entry.icon);
        }
        holder.titleText.setText(entry.title);
        holder.contentText.setText(entry.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(entry.eventName)) {
                    StatisticReporter.reportEvent(entry.eventName);
                }
                if (entry.targetClass == null || callback == null) {
                    return;
                }
                Intent intent = new Intent(context, entry.targetClass);
                if (entry.extras != null) {
                    intent.putExtras(entry.extras);
                }
                callback.startActivityForResult(intent);
            }
        });
    }

    private void bindNewsThreePics(InfoStreamViewHolderOne holder, final NewsStreamItem news, int position) {
        holder.newsTitle.setText(news.title);
        SimpleDraweeView[] previews = {holder.preview1, holder.preview2, holder.preview3};
        for (int i = 0; i < previews.length; i++) {
            previews[i].setImageURI(imageAt(news.images, i));
        }
        holder.promotionTag.setVisibility(NewsStreamItem.TYPE_AD_FEED.equals(news.infoType) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(newsClick(news, position));
    }

    private void bindNewsOnePic(InfoStreamViewHolderTwo holder, final NewsStreamItem news, int position) {
        holder.newsTitle.setText(news.title);
        holder.preview1.setImageURI(imageAt(news.images, 0));
        holder.promotionTag.setVisibility(NewsStreamItem.TYPE_AD_FEED.equals(news.infoType) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(newsClick(news, position));
    }

    private void bindAd(CustomAdViewHolder holder, final AdStreamItem ad, final int position) {
        holder.adIcon.setImageURI(TextUtils.isEmpty(ad.softLogo) ? null : Uri.parse(ad.softLogo));
        holder.adTitle.setText(TextUtils.isEmpty(ad.softName) ? ad.topic : ad.softName);
        holder.adContent.setText(ad.adDesc);
        holder.imageView.setImageURI(imageAt(ad.miniImages, 0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streamModel != null) {
                    report(streamModel.getAdClickEvent(position));
                }
                openUrl(TextUtils.isEmpty(ad.adUrl) ? ad.softUrl : ad.adUrl);
            }
        });
    }

    private View.OnClickListener newsClick(final NewsStreamItem news, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                news.clicked = true;
                if (streamModel != null) {
                    report(streamModel.getNewsClickEvent(position));
                }
                openUrl(news.url);
            }
        };
    }

    private static void report(String event) {
        if (!TextUtils.isEmpty(event)) {
            StatisticReporter.reportEvent(event);
        }
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        callback.startActivityForResult(intent);
    }

    private static Uri imageAt(List<InfoStreamImageInfo> images, int index) {
        if (images == null || index >= images.size() || images.get(index) == null
                || TextUtils.isEmpty(images.get(index).src)) {
            return null;
        }
        return Uri.parse(images.get(index).src);
    }
}
