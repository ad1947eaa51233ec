/*
 * Drives a RecyclerView that shows the mixed content of a search screen: result apps, ads,
 * suggestions, history words, hot-word panels, related-subject cards, spacer rows and notices.
 * Each element of the untyped items list gets a view type from its runtime class in
 * getContentItemViewType. onCreateContentViewHolder inflates the layout for that type, and
 * onBindContentViewHolder hands the row to a bind method for that type. User actions go to the
 * OnItemClickListener and OnItemLongClickListener set by the owner, binding the last row may ask
 * the LazyloadListener for more data, and DataCenter events redraw the whole list. The adPosition
 * field is written during type lookup and read by the shared click handler, which links those two
 * paths.
 */
package com.melrevik.ui.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.App;
import com.melrevik.data.model.CouponData;
import com.melrevik.data.model.HotSearchWord;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.interfaces.DownloadBtnClickCallBack;
import com.melrevik.os.xlog.AdExposureLog;
import com.melrevik.ui.base.activity.WebViewActivity;
import com.melrevik.ui.common.applist.AppItemClickHelper;
import com.melrevik.ui.common.applist.adapter.HorizontalAppListAdapter;
import com.melrevik.ui.common.applist.adapter.SearchHorizontalAppListAdapter;
import com.melrevik.ui.search.entity.HotLabelEntity;
import com.melrevik.ui.search.entity.HotRecommendEntity;
import com.melrevik.ui.search.entity.RecommendAd;
import com.melrevik.ui.search.model.HistoryWord;
import com.melrevik.ui.search.model.HistoryWordModel;
import com.melrevik.ui.search.model.HotRecommendWordModel;
import com.melrevik.ui.search.model.HotSearchWordsModel;
import com.melrevik.ui.search.model.RelatedSubjectInfo;
import com.melrevik.ui.search.model.SearchKeyword;
import com.melrevik.ui.search.model.SearchModelBase;
import com.melrevik.ui.search.model.Suggestion;
import com.melrevik.ui.widget.FlowLayout;
import com.melrevik.ui.widget.HorizontalAppsIDecoration;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.xingqiu.util.DoXQTask;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.StabilizedOnClickListener;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.AndroidUtils;
import com.app.cache.AppListConverter;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.ImageLoadHelper;
import com.app.cache.SearchPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself with DataCenter in the constructor, so install, removal, upgrade-count and
 * download events reach update() and cause a full rebind. Header and footer rows come from the
 * base adapter, and every position used here is a content position.
 */
public class SearchResultAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter implements MarketObserver{
    /**
     * View-type codes returned by getContentItemViewType and compared in both switch statements.
     * Only the numeric value matters, so names that share a value stand for the same type:
     * TYPE_APP and TYPE_NONE are both 0, and TYPE_TOP_APP and TYPE_TOP_APP_INTERVAL are both 8.
     */
    public static final int TYPE_APP = 0;
    private static final int TYPE_NONE = 0;
    public static final int TYPE_HOT_WORDS = 1;
    private static final int TYPE_HISTORY = 2;
    private static final int TYPE_SUGGESTION = 3;
    /**
     * Lowest related-subject code. TYPE_RELATED_2 has the same value, and the bind switch lists
     * the two-app card under this name.
     */
    private static final int TYPE_RELATED_MIN = 10;
    private static final int TYPE_SEARCH_HEADER = 5;
    private static final int TYPE_HISTORY_WORD = 6;
    private static final int TYPE_INTERVAL = 7;
    private static final int TYPE_TOP_APP = 8;
    private static final int TYPE_AD = 9;
    private static final int TYPE_OFF_APP_NOTICE = 14;
    private static final int TYPE_RELATED_4 = 11;
    private static final int TYPE_RELATED_2 = TYPE_RELATED_MIN;
    private static final int TYPE_RELATED_8 = 12;
    private static final int TYPE_OTHERS = 13;
    private static final int TYPE_TOP_APP_INTERVAL = 8;
    private static final int MIN_HOT_APPS = 5;

    private final LayoutInflater inflater;
    /**
     * Rows of mixed classes. The class of each element picks its view type. setItems keeps the
     * caller's list object, so later add and remove calls change that same list.
     */
    private List<Object> items;

    /**
     * Upper limit of package names collected on each side of a position in collectPackageNames.
     * Together with the centre row, that gives at most 1 + 6 + 6 = 13 names.
     */
    public static final int MAX_CHECKED_ITEMS = 6;
    private static final long CLICK_INTERVAL_MS = 500;
    private Activity activity;
    private DataCenter dataCenter;
    private DownloadManager2 downloadManager;
    private OnItemClickListener onItemClickListener;
    private SearchPresenter presenter;
    private OnItemLongClickListener onItemLongClickListener;
    private LazyloadListener lazyloadListener;
    private AppItemClickHelper appItemClickHelper; //下载按钮点击辅助帮助类
    /**
     * Current query text. It is tagged onto suggestion download buttons and is read at click time
     * for suggestion clicks.
     */
    private String keyword;

    /**
     * Integer row value that bindInterval paints white. Any other Integer value gets no
     * background.
     */
    private static final int STATE_ONE = 1;

    /**
     * Each adapter is built on the first bind whose list has five or more apps. Later binds keep
     * the existing adapter and give it no new list.
     */
    private HorizontalAppListAdapter softAppAdapter;
    private HorizontalAppListAdapter gameAppAdapter;

    /**
     * Source code for result-app downloads, -1 until set. Creating a search-header holder sets it
     * to 54, and bindAppItem passes it through remapCode before giving it to the click helper.
     */
    private int selectedIndex = -1;

    /**
     * Needs the hosting Activity, which is used for inflation, starting intents and image loading.
     * The DataCenter and DownloadManager2 singletons are fetched with the application context.
     */
    public SearchResultAdapter(Activity activity) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        items = new ArrayList<>();
        downloadManager = DownloadManager2.getInstance(this.activity.getApplicationContext());

        dataCenter = DataCenter.getInstance(this.activity.getApplicationContext());
        // From this call on, update() receives DataCenter events for this adapter.
        dataCenter.addObserver(this);

        appItemClickHelper = new AppItemClickHelper(activity);
        // Row clicks are wrapped in StabilizedOnClickListener. The clicked App and its position
        // are read from view tags on the clicked view, and nothing happens when the App tag is
        // missing.
        appItemClickHelper.setOnItemClickListener(new StabilizedOnClickListener(new StabilizedOnClickListener.OnClickCallback() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.download_item);
                Object btag = view.getTag(R.id.download_position);
                if (tag != null && tag instanceof App) {
                    App clickItem = (App) tag;
                    // The position falls back to 0 when no position tag is present.
                    int downPosition = 0;
                    if (btag != null) {
                        downPosition = (Integer) btag;
                    }
                    if (onItemClickListener != null) {
                        // adPosition is the last position whose type was computed as an ad. A
                        // click there is reported as an ad click with source 119 and a 1-based
                        // position, so position 3 is sent as 4. Any other position is reported as
                        // a plain result click.
                        if (downPosition != adPosition) {
                            onItemClickListener.onResultAppClicked(clickItem, downPosition);
                        } else {
                            onItemClickListener.onSearchAdClicked(clickItem, 119, downPosition + 1);
                        }
                    }
                }
            }
        }));

        // Download button presses pass the callback's code straight to the listener when one is
        // set.
        appItemClickHelper.setDownloadBtnClickCallBack(new DownloadBtnClickCallBack() {
            @Override
            public void onClick(int code) {
                if (null != onItemClickListener){
                    onItemClickListener.onResultAppDownloadBtnClick(code);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setLazyloadListener(LazyloadListener lazyloadListener) {
        this.lazyloadListener = lazyloadListener;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Keeps the given list by reference and resets adPosition to Integer.MIN_VALUE. No real
     * position equals that value, so no click counts as an ad click until an ad row's type is
     * computed again.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        adPosition = Integer.MIN_VALUE;
        notifyDataSetChanged();
    }

    /**
     * A null item is ignored and leaves the list unchanged. Otherwise a fresh list holding just
     * this item replaces the old one.
     */
    public void setSingleItem(Object item) {
        if (item != null) {
            this.items = new ArrayList<>();
            items.add(item);
            adPosition = Integer.MIN_VALUE;
            notifyDataSetChanged();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * When the current list is empty, a new ArrayList replaces it before the items are appended,
     * so an empty list passed in through setItems is never written to. A non-empty list is
     * appended to in place.
     */
    public void addItems(@NonNull List<Object> items) {
        if (this.items.isEmpty()) {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Follows the same empty-list rule as addItems, for a single row.
     */
    public void addItem(@NonNull Object item) {
        if (this.items.isEmpty()) {
            this.items = new ArrayList<>();
            this.items.add(item);
        } else {
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Attaches the topic to the first HotRecommendWordModel only, then redraws. If the list holds
     * no such model, nothing changes and nothing is redrawn.
     */
    public void setTopicData(ActItem actItem) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof HotRecommendWordModel) {
                ((HotRecommendWordModel)item).topicData = actItem;
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * A non-empty word removes matching entries both inside HistoryWordModel groups and as
     * standalone HistoryWord rows, then reports onHistoryWordRemoved or, when nothing survived,
     * onAllHistoryWordRemoved. A null or empty word instead removes every history row and every
     * Integer spacer row.
     */
    public void removeHistoryWord(String word) {
        // With no rows there is nothing to remove, and no listener is called.
        if (null == items || items.size() == 0){
            return;
        }

        if (!TextUtils.isEmpty(word)) {
            // shared across all items: set once any history word remains
            boolean isEmpty = true;
            for (Iterator<Object> iterator = items.iterator(); iterator.hasNext(); ) {
                Object item = iterator.next();
                if (item instanceof HistoryWordModel) {
                    List<HistoryWord> historyWordsGroup = ((HistoryWordModel)item).words;
                    for (Iterator<HistoryWord> ite = historyWordsGroup.iterator(); ite.hasNext(); ) {
                        HistoryWord historyWord = ite.next();
                        // Matching compares the stored key with equals, so it is case-sensitive
                        // and exact.
                        if (historyWord.key.equals(word)) {
                            ite.remove();
                        }else {
                            isEmpty = false;
                        }
                    }
                    // The whole group row is dropped only while isEmpty is still true, which means
                    // no surviving word has been seen in this row or any earlier one.
                    if (isEmpty) {
                        iterator.remove();
                    }
                }else if (item instanceof HistoryWord) {
                    if (((HistoryWord)item).key.equals(word)) {
                        iterator.remove();
                    }else {
                        isEmpty = false;
                    }
                }
            }
            notifyDataSetChanged();
            // Example: rows [group{a, b}] with word "a". Word b survives, isEmpty becomes false,
            // the group stays, and onHistoryWordRemoved("a") is sent.
            if (isEmpty){
                if (onItemClickListener != null) {
                    onItemClickListener.onAllHistoryWordRemoved();
                }
            }else {
                if (onItemClickListener != null) {
                    onItemClickListener.onHistoryWordRemoved(word);
                }
            }
            return;
        }
        // Runs when the word is empty. History models, single history words and Integer spacer
        // rows are all removed, whatever their content.
        for (Iterator<Object> iterator = items.iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();
            if (item instanceof HistoryWordModel || item instanceof HistoryWord || item instanceof Integer) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        if (onItemClickListener != null) {
            onItemClickListener.onAllHistoryWordRemoved();
        }
    }

    @Override
    public void update(DataCenterEvent event, Object arg) {
        // Events that arrive after the activity is gone or is finishing are dropped, so the list
        // is not redrawn for a closing screen.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (arg instanceof Pair) {
            Pair pair = (Pair)arg;
            // Pair events carry their key in first. The install, removal and upgrade-count keys
            // all lead to a full redraw, and other keys are ignored.
            if (((String) pair.first).equals("pref.app.install") || ((String) pair.first).equals("pref.app.remove")) {
                notifyDataSetChanged();
            } else if (((String) pair.first).equals("pref.upgrade.num")) {
                notifyDataSetChanged();
            }
        } else if(arg instanceof String){
            // Plain String events redraw the list for a new download or a completed download load.
            // Any other string is ignored.
            if ("pref.add.new.download".equals(arg)) {
                notifyDataSetChanged();
            }else if("pref.download.load.completed".equals(arg)){
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getContentItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Checks run in order, so the first matching class decides the type. An App with
        // mIntervalColors set gets TYPE_TOP_APP_INTERVAL (8), and any other App gets TYPE_APP (0).
        // A RelatedSubjectInfo whose app list is null or not of size 2, 4 or 8 falls through, like
        // any unknown class, to Integer.MAX_VALUE, which onCreateContentViewHolder turns into the
        // default row.
        Object item = items.get(position);
        if (item instanceof HotSearchWordsModel){
            return TYPE_OTHERS;
        }else if(item instanceof RelatedSubjectInfo){
            List<App> apps = ((RelatedSubjectInfo)item).getApps();
            if (apps != null) {
                int size = apps.size();
                if (size == 2){
                    return TYPE_RELATED_2;
                }else if(size == 4){
                    return TYPE_RELATED_4;
                }else if(size == 8){
                    return TYPE_RELATED_8;
                }
            }
        }else if (item instanceof App) {

            if (((App)item).mIntervalColors != null){
                return TYPE_TOP_APP_INTERVAL;
            }
            return TYPE_APP;
        } else if (item instanceof Suggestion) {
            return TYPE_SUGGESTION;
        } else if (item instanceof HistoryWordModel) {
            return TYPE_HISTORY;
        } else if (item instanceof HotRecommendWordModel) {
            return TYPE_HOT_WORDS;
        } else if (item instanceof SearchModelBase) {
            return TYPE_SEARCH_HEADER;
        } else if(item instanceof SearchKeyword){
            return TYPE_OFF_APP_NOTICE;
        } else if (item instanceof HistoryWord) {
            return TYPE_HISTORY_WORD;
        } else if (item instanceof Integer) {
            return TYPE_INTERVAL;
        } else if (item instanceof RecommendAd) {
            // Side effect of type lookup: the ad's position is stored for the click handler. It is
            // overwritten each time RecyclerView asks for an ad row's type, so with several ads it
            // holds the one queried most recently.
            adPosition = position;
            return TYPE_AD;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Each type gets its own layout and holder class. Any code not listed, including
        // Integer.MAX_VALUE, gets a plain ContentViewHolder with the default item layout.
        int resId;
        switch (viewType) {
            case TYPE_APP:
                resId = R.layout.special_item;
                return new AppItemViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_HOT_WORDS:
                resId = R.layout.layout_hot_words_classify;
                return new SearchResultHotWordsItemViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_HISTORY:
                resId = R.layout.layout_search_history;
                return new SearchResultHistoryItemViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_SUGGESTION:
                resId = R.layout.search_associate_item;
                return new SearchResultSuggestionItemViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_SEARCH_HEADER:
                resId = R.layout.search_dialog_listview_header;
                // Creating a header holder also sets selectedIndex to 54, and App rows bound after
                // this use it as their download source.
                setSelectedIndex(54);
                return new RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_OFF_APP_NOTICE:
                resId = R.layout.search_off_app_notice_listview_header;
                return new OffAppNoticeViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_HISTORY_WORD:
                resId = R.layout.item_search_history;
                return new SearchHistoryItemViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_INTERVAL:
                resId = R.layout.new_interval;
                return new IntervalViewHolder(inflater.inflate(resId, parent, false));
            // This case value is 8, which is also TYPE_TOP_APP.
            case TYPE_TOP_APP_INTERVAL:
                resId = R.layout.special_item_with_interval;
                return new SearchTopAppItemViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_AD:
                resId = R.layout.module_recycle_item_search_ad;
                return new AdItemViewHolder(inflater.inflate(resId, parent, false));
            case TYPE_OTHERS:
                resId = R.layout.item_others_search;
                return new OthersSearchViewHolder(inflater.inflate(resId, parent, false), activity);
            case TYPE_RELATED_2:
                resId = R.layout.search_related_subject_2_item;
                return new RelatedSubjectInfo2ItemViewHolder(inflater.inflate(resId, parent, false), activity);
            case TYPE_RELATED_4:
                resId = R.layout.search_related_subject_4_item;
                return new RelatedSubjectInfo4ItemViewHolder(inflater.inflate(resId, parent, false), activity);
            case TYPE_RELATED_8:
                resId = R.layout.search_related_subject_8_item;
                return new RelatedSubjectInfo8ItemViewHolder(inflater.inflate(resId, parent, false), activity);
            default:
                resId = R.layout.list_search_result_item_default;
                return new RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder(inflater.inflate(resId, parent, false));
        }

    }

    @Override
    protected void onBindContentViewHolder(RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        // Binding the last content row asks for the next page only when the previous load has
        // finished and more data exists. This check runs before the row itself is bound.
        if (lazyloadListener != null && position == getContentItemCount() -1) {
            if (lazyloadListener.isLoadOver() && !lazyloadListener.isEnd()) {
                lazyloadListener.lazyload();
            }
        }

        // Switches on the holder's own type, so each cast below matches the holder class that
        // onCreateContentViewHolder built for that code.
        switch (holder.getItemViewType()) {
            case TYPE_APP:
                AppItemViewHolder appItemViewHolder = (AppItemViewHolder) holder;
                bindAppItem(appItemViewHolder, position);
                break;
            case TYPE_HOT_WORDS:
                SearchResultHotWordsItemViewHolder hotWordsItemViewHolder = (SearchResultHotWordsItemViewHolder) holder;
                bindHotWords(hotWordsItemViewHolder, position);
                break;

            case TYPE_TOP_APP_INTERVAL:
                SearchTopAppItemViewHolder topAppItemViewHolder = (SearchTopAppItemViewHolder)holder;
                bindTopApp(topAppItemViewHolder,position);
                break;

            case TYPE_HISTORY:
                SearchResultHistoryItemViewHolder historyViewHolder = (SearchResultHistoryItemViewHolder) holder;
                bindHistoryList(historyViewHolder, position);
                break;
            case TYPE_SUGGESTION:
                SearchResultSuggestionItemViewHolder suggestionViewHolder = (SearchResultSuggestionItemViewHolder) holder;
                bindSuggestion(suggestionViewHolder, position);
                break;

            case TYPE_HISTORY_WORD:
                SearchHistoryItemViewHolder historyItemViewHolder = (SearchHistoryItemViewHolder) holder;
                bindHistoryItem(historyItemViewHolder, position);
                break;
            case TYPE_INTERVAL:
                IntervalViewHolder intervalViewHolder = (IntervalViewHolder) holder;
                bindInterval(intervalViewHolder, position);
                break;
            case TYPE_AD:
                // The ad binder takes the base holder type and checks its class itself.
                bindAdItem(holder, position);
                break;

            case TYPE_OTHERS:
                OthersSearchViewHolder otherHolder = (OthersSearchViewHolder) holder;
                bindOthersSearch(otherHolder, position);
                break;
            // The 2-, 4- and 8-app related layouts share one bind method.
            case TYPE_RELATED_MIN:
            case TYPE_RELATED_4:
            case TYPE_RELATED_8:
                RelatedSubjectInfoItemViewHolder subjectInfoItemViewHolder = (RelatedSubjectInfoItemViewHolder)holder;
                bindRelatedSubject(subjectInfoItemViewHolder,position);
                break;
            case TYPE_OFF_APP_NOTICE:
                bindOffAppNotice(holder,position);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the hot search words and the click listener to the holder. Nothing is bound when the
     * list is null or empty.
     */
    private void bindOthersSearch(OthersSearchViewHolder holder, int position){
        if (holder == null){
            return;
        }
        Object item = items.get(position);
        if (item instanceof HotSearchWordsModel){
            List<HotSearchWord> words = ((HotSearchWordsModel)item).hotWords;
            if (words != null && !words.isEmpty()){
                holder.bind(words,onItemClickListener);
            }
        }
    }

    /**
     * Binds only when the app count is 2, 4 or 8, the same sizes that getContentItemViewType maps
     * to the related types.
     */
    private void bindRelatedSubject(RelatedSubjectInfoItemViewHolder holder, int position){
        if (holder == null){
            return;
        }
        Object item = items.get(position);
        if (!(item instanceof RelatedSubjectInfo)){
            return;
        }
        RelatedSubjectInfo subjectInfo = (RelatedSubjectInfo)item;
        List<App> apps = subjectInfo.getApps();
        if (apps == null || apps.isEmpty()){
            return;
        }
        int count = apps.size();
        if (count == 2 || count == 4 || count ==8){
            holder.bindSubjectInfo(subjectInfo);
        }
    }

    /**
     * Position of the last ad row seen during type lookup, or Integer.MIN_VALUE when there is
     * none. setItems and setSingleItem reset it.
     */
    private int adPosition = Integer.MIN_VALUE;
    /**
     * materialType 1 shows one picture with its text, and 2 shows three pictures with text. Any
     * other value leaves both layouts as they were. Type 2 reads adPic entries 0 to 2, so that
     * list must hold at least three URLs.
     */
    private void bindAdItem(ContentViewHolder holder, int position) {
        if (!(holder instanceof AdItemViewHolder)){
            return;
        }
        Object item = items.get(position);
        if (!(item instanceof RecommendAd)){
            return;
        }
        RecommendAd recommendAd = (RecommendAd)item;
        AdItemViewHolder itemViewHolder = (AdItemViewHolder)holder;
        if (recommendAd.mShowAdMark) {
            itemViewHolder.adMark.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.adMark.setVisibility(View.GONE);
        }

        if (recommendAd.materialInfo.materialType == 1) {
            itemViewHolder.singlePicLayout.setVisibility(View.VISIBLE);
            itemViewHolder.multiPicLayout.setVisibility(View.GONE);
            itemViewHolder.singlePic.setImageURI(UriUtil.parseUriOrNull(recommendAd.materialInfo.adPic.get(0)));
            itemViewHolder.singleText.setText(recommendAd.materialInfo.adText);
        } else if (recommendAd.materialInfo.materialType == 2) {
            itemViewHolder.singlePicLayout.setVisibility(View.GONE);
            itemViewHolder.multiPicLayout.setVisibility(View.VISIBLE);
            itemViewHolder.multiPic1.setImageURI(UriUtil.parseUriOrNull(recommendAd.materialInfo.adPic.get(0)));
            itemViewHolder.multiPic2.setImageURI(UriUtil.parseUriOrNull(recommendAd.materialInfo.adPic.get(1)));
            itemViewHolder.multiPic3.setImageURI(UriUtil.parseUriOrNull(recommendAd.materialInfo.adPic.get(2)));
            itemViewHolder.multiText.setText(recommendAd.materialInfo.adText);
        }

        if (!TextUtils.isEmpty(recommendAd.mApp.extraInfo)) {
            // Exposure is reported only when the ad's App carries extraInfo.
            ExposureLog.getInstance().report(recommendAd.mApp.extraInfo, this);
        }

        // The click helper holds one source value for all rows, so it is set to 119 right before
        // this row's download view is bound.
        appItemClickHelper.setSource(119);

        appItemClickHelper.bindDownloadView(itemViewHolder, recommendAd.mApp, position, position, recommendAd.mApp.downloadClickPushEvent);
    }

    /**
     * Shows the off-shelf notice text. The show event is reported on every bind, so a row that is
     * recycled and bound again reports again.
     */
    private void bindOffAppNotice(ContentViewHolder holder, int position){
        if (!(holder instanceof OffAppNoticeViewHolder)){
            return;
        }
        Object item = items.get(position);
        if (!(item instanceof SearchKeyword)){
            return;
        }
        OffAppNoticeViewHolder offAppNoticeViewHolder = (OffAppNoticeViewHolder)holder;
        SearchKeyword offApp = (SearchKeyword)item;
        offAppNoticeViewHolder.mOffAppNotice.setText(offApp.keyword);
        StatisticReporter.reportEvent("search_softoff_show");
    }

    /**
     * STATE_ONE paints the spacer opaque white (0xFFFFFFFF), and any other value clears the
     * background. The reset matters because recycled spacer views keep the background of their
     * last row.
     */
    private void bindInterval(IntervalViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof Integer) {
            int state = (Integer) item;
            if (state == STATE_ONE) {
                holder.mInterval.setBackgroundColor(0xFFFFFFFF);
            } else {
                ViewCompat.setBackground(holder.mInterval, null);
            }
        }
    }

    /**
     * The clear-all button forwards to onClearAllHistoryWords. The word chips are rebuilt from the
     * model on every bind.
     */
    private void bindHistoryList(final SearchResultHistoryItemViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        Object item = items.get(position);

        if (item instanceof HistoryWordModel) {
            HistoryWordModel model = (HistoryWordModel)item;
            holder.clearHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener){
                        onItemClickListener.onClearAllHistoryWords();
                    }
                }
            });

            fillHistoryWords(holder.container, model.words);
        }
    }

    /**
     * Rows whose key is empty are left as they were. The arrow, a tap on the row and a long press
     * each send the same key to a different listener method.
     */
    private void bindHistoryItem(SearchHistoryItemViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        Object item = items.get(position);
        if (!(item instanceof HistoryWord)){
            return;
        }

        final String key = ((HistoryWord)item).key;
        if (TextUtils.isEmpty(key)){
            return;
        }

        holder.historyItem.setText(key);
        holder.historyGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener){
                    onItemClickListener.onHistoryWordArrowClicked(key);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener){
                    onItemClickListener.onHistoryWordClicked(key);
                }
            }
        });

        // The long press is consumed only when a long-click listener is set. Otherwise false lets
        // the event continue.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onHistoryWordLongClicked(key);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the chip row: it clears all children, adds one TextView per non-empty word, then
     * appends a blank 28dp by 30dp view when at least one chip was added. A null or empty list
     * leaves the old chips in place.
     */
    private void fillHistoryWords(@NonNull LinearLayout container, @NonNull List<HistoryWord> wordList) {
        if (container == null || wordList == null || wordList.isEmpty()){
            return;
        }

        clearChildViews(container);
        for (HistoryWord historyWord : wordList) {
            if (historyWord == null || TextUtils.isEmpty(historyWord.key)){
                continue;
            }
            int childCount = container.getChildCount();
            TextView wordView = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_history_word, container, false);

            final String key = historyWord.key;

            // Keys longer than 6 characters show their first 5 plus an ellipsis, so "abcdefg" (7
            // characters) becomes "abcde...". A key of exactly 6 characters is shown whole.
            if (key.length() > 6) {
                wordView.setText(key.substring(0, 5) + "...");
            } else {
                wordView.setText(key);
            }

            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHistoryWordClicked(key);
                    }
                }
            });

            wordView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onHistoryWordLongClicked(key);
                        return true;
                    }
                    return false;
                }
            });
            LinearLayout.LayoutParams llp = null;
            llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DownloadCountFormatter.dp2px(activity, 30f));
            // childCount is read before the chip is added, so it is the chip's index. The first
            // chip gets a 15dp left margin and each later one gets 20dp.
            float leftMargin = childCount == 0 ? 15f : 20f;
            llp.leftMargin = DownloadCountFormatter.dp2px(activity, leftMargin);
            container.addView(wordView, childCount, llp);
        }

        // The trailing blank view is added only after at least one chip, giving 28dp of end
        // padding.
        if (container.getChildCount() != 0) {
            container.addView(new View(ActivityLifecycleManager.getContext()),
                new LinearLayout.LayoutParams(DownloadCountFormatter.dp2px(activity, 28f), DownloadCountFormatter.dp2px(activity, 30f))
            );
        }
    }

    /** @see #collectPackageNames(int, List) */
    public List<String> getKeywordsAround(int position){
        // Returns package names, not keywords, gathered from this adapter's current rows around
        // the position.
        return collectPackageNames(position, items);
    }

    /**
     * Returns the App package at position, then up to six App packages before it (nearest first),
     * then up to six after it (nearest first). Non-App rows and empty package names are skipped
     * and not counted. Returns null when the list is null or empty or the position is not below
     * its size. Example: [A0, header, A2, A3] at position 2 gives [A2, A0, A3].
     */
    public static List<String> collectPackageNames(int position, List<Object> dataSource){
        if(dataSource == null || dataSource.size() <=0 || dataSource.size() <= position){
            return null;
        }

        List<String> packageNames = new ArrayList<>();
        Object item = dataSource.get(position);
        String packageName;
        if (item instanceof App) {
            packageName = ((App) item).packageName;
            if (!TextUtils.isEmpty(packageName)) {
                packageNames.add(packageName);
            }
        }

        int count = 0;
        for (int i = position -1; i >= 0; i--){
            item = dataSource.get(i);
            if (!(item instanceof App)){
                continue;
            }

            packageName = ((App) item).packageName;
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            packageNames.add(packageName);
            count++;
            // Only added names count toward the limit, so with seven App rows above, the one
            // farthest away is not collected.
            if (count == MAX_CHECKED_ITEMS){
                break;
            }
        }

        count = 0;
        for (int i = position + 1; i< dataSource.size(); i++){
            item = dataSource.get(i);
            if (!(item instanceof App)){
                continue;
            }
            packageName = ((App)item).packageName;
            if (TextUtils.isEmpty(packageName)){
                continue;
            }

            packageNames.add(packageName);
            count++;
            if (count == MAX_CHECKED_ITEMS){
                break;
            }
        }

        return packageNames;
    }

    /**
     * Binds a result App in this order: exposure log, picture strip on the first row, suggestion
     * tags and the guess-you-like panel, download source, coupon, then the description line. A
     * coupon with a title ends the method before the description step.
     */
    private void bindAppItem(AppItemViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        Object item = items.get(position);

        if (item instanceof App) {
            App app = (App) item;

            boolean exposureSuccess = false;
            // A local copy lets the picture-app case change the source for this row without
            // changing selectedIndex.
            int source = selectedIndex;
            if (!TextUtils.isEmpty(app.extraInfo)) {
                // exposureSuccess is whatever ExposureLog reports. The coupon show event below is
                // sent only when this bind's exposure report succeeded.
                exposureSuccess = ExposureLog.getInstance().report(app.extraInfo, this);
            }

            // The first-row tag is cleared up front, since this holder may last have been used for
            // row 0.
            holder.downloadView.setTag(R.id.download_from_search_result_first, null);
            // Only row 0 with non-empty imgInfo gets the picture strip. imgInfo is split on
            // commas, and up to three entries fill pic_0 to pic_2 by index. An entry that is not a
            // valid URL leaves its slot unloaded instead of moving later pictures forward.
            if (position == 0 && !TextUtils.isEmpty(app.imgInfo)) {

                holder.downloadView.setTag(R.id.download_from_search_result_first, "download_from_search_result_first");
                holder.downloadView.setTag(R.id.download_from_search_result_for_display, "download_from_search_result_for_display");

                FrameLayout layout = null;
                // A ViewStub can be inflated only once, so the inflated FrameLayout is cached in
                // the stub's tag and reused on later binds.
                if (holder.stubView.getTag() == null) {
                    layout = (FrameLayout) holder.stubView.inflate();
                    holder.stubView.setTag(layout);
                } else {
                    layout = (FrameLayout) holder.stubView.getTag();
                }

                ImageView iv0 = (ImageView) layout.findViewById(R.id.pic_0);
                ImageView iv1 = (ImageView) layout.findViewById(R.id.pic_1);
                ImageView iv2 = (ImageView) layout.findViewById(R.id.pic_2);

                // Example: "u1,u2" gives two entries, which fill pic_0 and pic_1 and leave pic_2
                // untouched.
                String[] imgInfoUrls = app.imgInfo.split(",");
                if (imgInfoUrls.length > 0) {
                    ImageView[] ivs = new ImageView[]{iv0, iv1, iv2};
                    for (int j = 0; j < imgInfoUrls.length && j < ivs.length; j++) {
                        String pic = imgInfoUrls[j];
                        ImageView iv = ivs[j];
                        if (URLUtil.isValidUrl(pic)) {
                            ImageLoadHelper.loadRoundedCornerImage(activity, iv, pic, "", 4, R.drawable.appdetail_gallery_item_bg);
                        }
                    }
                }
                layout.setVisibility(View.VISIBLE);
                // When the app also has exposure info, its event names are switched to the
                // picture-app events and the source becomes 131 for this row. This happens before
                // setSource below reads it.
                if (!TextUtils.isEmpty(app.extraInfo)) {
                    StatisticReporter.reportEvent("search_association_picapp_show");
                    app.downloadClickPushEvent = "search_association_picapp_download";
                    app.clickToDetailEvent = "search_association_picapp_click";
                    app.detailDownloadPushEvent = "search_association_picapp_detail_download";
                    source = 131;
                }
            } else if (holder.stubView != null) {
                Object object = holder.stubView.getTag();
                if (object instanceof FrameLayout) {
                    ((FrameLayout) object).setVisibility(View.GONE);
                }
            }

            // Suggestion apps get the suggestion-download tag and the keyword tag, and always hide
            // the guess-you-like panel.
            if (app.inSearchSuggestion) {
                holder.downloadView.setTag(R.id.from_suggestion_download, true);
                if (!TextUtils.isEmpty(keyword)) {
                    holder.downloadView.setTag(R.id.keyword_suggestion, keyword);
                }

                if(holder.guessYouLikeView != null){
                    holder.guessYouLikeView.setPage(2);
                    holder.guessYouLikeView.hide();
                    holder.guessYouLikeView.setVisibility(View.GONE);
                }
            } else {
                holder.downloadView.setTag(R.id.from_suggestion_download, false);

                // Other apps show the panel by guessYouLikeStatus: 2 loading, 3 animated, 4
                // immediate, 5 load error. Status 1 and any unknown value end with the panel gone.
                if (holder.guessYouLikeView != null){
                    holder.guessYouLikeView.setPage(2);
                    switch (app.guessYouLikeStatus){
                        case 1:
                            holder.guessYouLikeView.setVisibility(View.VISIBLE);
                            holder.guessYouLikeView.hide();
                            holder.guessYouLikeView.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.guessYouLikeView.setVisibility(View.VISIBLE);
                            holder.guessYouLikeView.showLoading();
                            break;
                        case 3:
                            holder.guessYouLikeView.setVisibility(View.VISIBLE);
                            holder.guessYouLikeView.showAnimated(app, null, activity);
                            break;
                        case 4:
                            holder.guessYouLikeView.setVisibility(View.VISIBLE);
                            holder.guessYouLikeView.showImmediately(app, null, activity);
                            break;
                        case 5:
                            holder.guessYouLikeView.setVisibility(View.VISIBLE);
                            holder.guessYouLikeView.showLoadError(app);
                            break;
                        default:
                            holder.guessYouLikeView.setVisibility(View.GONE);
                            break;
                    }
                }
            }


            holder.downloadView.setTag(R.id.download_from_search_result_for_display, "download_from_search_result_for_display");
            // remapCode turns 51, 52 and 53 into 55, 56 and 57 when app.isRecom is 1. For example,
            // source 52 with isRecom 1 becomes 56, while 54 or 131 pass through unchanged.
            appItemClickHelper.setSource(remapCode(source, app.isRecom));

            // The coupon event names overwrite the App's event fields, including any picture-app
            // names set above, before bindDownloadView reads downloadClickPushEvent. Moving these
            // lines below that call would send the older event name.
            CouponData coupon = pickCoupon(app.mCoupons);
            if (coupon != null) {
                if (exposureSuccess) {
                    StatisticReporter.reportEvent("search_result_app_discount_show");
                }
                app.downloadClickPushEvent = "search_result_app_discount_download";
                app.clickToDetailEvent = "search_result_app_discount_click";
                app.detailDownloadPushEvent = "search_result_app_discount_click_download";
            }
            appItemClickHelper.bindDownloadView(holder, app, position, position, app.downloadClickPushEvent);
            bindCoupon(holder, coupon, app);
            // A coupon with a title has already hidden the desc, tag and extra views in
            // bindCoupon, so the description step is skipped.
            if (coupon != null && !TextUtils.isEmpty(coupon.title)) {
                return;
            }

            String desc = null;
            // A description is used only when adDesc is set, DoXQTask is enabled and the app is
            // not installed. "##" is replaced by DoXQTask.getNeedCount(), so "need ##" with a
            // count of 3 gives "need 3". A count of 0 or less gives no description.
            if (!TextUtils.isEmpty(app.adDesc) && DoXQTask.isEnabled()) {
                if (!DataCenter.getInstance().isInstalled(app.packageName)) {
                    if (app.adDesc.contains("##")) {
                        int needNumbers = DoXQTask.getNeedCount();
                        if (needNumbers > 0) {
                            desc = app.adDesc.replace("##", Integer.toString(needNumbers));
                        }
                    } else {
                        desc = app.adDesc;
                    }
                }
            }
            // Showing a description hides the tag and extra views. Without one, only descView is
            // hidden here.
            if (!TextUtils.isEmpty(desc)) {
                holder.descView.setText(desc);
                holder.descView.setVisibility(View.VISIBLE);
                holder.tagView.setVisibility(View.GONE);
                holder.extraView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no coupon, hides the title and clears the download view's intercept callback, so a
     * recycled row loses coupon behaviour. With a coupon, installs a callback keyed on the
     * fetch-coupon text, sets that text on installed apps with no pending update, and fills the
     * coupon description and title.
     */
    private void bindCoupon(AppItemViewHolder holder, CouponData couponData, App app) {
        if (holder == null || app == null) {
            return;
        }
        if (couponData == null) {
            holder.titleView.setVisibility(View.GONE);
            holder.downloadView.setInterceptCallback(null);
            return;
        }

        final CharSequence fetchCouponedCs = ActivityLifecycleManager.getContext().getText(R.string.fetch_coupon);
        final CouponData coupon = couponData;
        holder.downloadView.setInterceptCallback(new DownloadStatusView.InterceptCallback() {
            @Override
            public boolean interceptClick(TextView view) {
                // True only when the button currently shows the fetch-coupon text and the app is
                // installed. The text is compared by content with TextUtils.equals.
                return view != null && TextUtils.equals(fetchCouponedCs, view.getText()) && DataCenter.getInstance().isInstalled(app.packageName);
            }

            @Override
            public void onClick(View view) {
                ExposureLog.getInstance().report(app.extraInfo, AdExposureLog.DELAY_MS);
                StatisticReporter.reportEvent("search_result_app_discount_get");
                // Type 1 opens the coupon URL in WebViewActivity, titled with the coupon title or,
                // if that is empty, the package name. Other types send ACTION_VIEW limited to the
                // app's package and fall back to launching the app when nothing resolves or
                // starting it throws.
                if (coupon.type == 1) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", coupon.url);
                    intent.putExtra("keytitle", TextUtils.isEmpty(coupon.title) ? app.packageName : coupon.title);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(coupon.url));
                    if (!TextUtils.isEmpty(app.packageName)) {
                        intent.setPackage(app.packageName);
                    }
                    // NEW_TASK with CLEAR_TOP starts the target in its own task and clears any
                    // activities above an existing instance of it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            NetworkUtils2.launchApp(activity, app.packageName);
                        }
                    } catch (Throwable e) {
                        NetworkUtils2.launchApp(activity, app.packageName);
                    }
                }
            }

            @Override
            public void onShowOpen(TextView view) {
                // The button text is switched back to fetch-coupon each time the view shows its
                // open state, but only for installed apps.
                if (view != null && DataCenter.getInstance().isInstalled(app.packageName)) {
                    view.setText(fetchCouponedCs);
                }
            }
        });

        // Only installed apps without a pending update get the fetch-coupon label when bound. An
        // app with an update keeps the download view's own text.
        if (!dataCenter.getAppManager().hasUpdate(app.packageName)
                && DataCenter.getInstance().isInstalled(app.packageName)) {
            holder.downloadView.setText(fetchCouponedCs);
        }

        // The coupon description replaces any compound drawables and uses the coupon colour. It is
        // filled only when desc is non-empty.
        if (!TextUtils.isEmpty(couponData.desc)) {
            holder.couponDescView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.couponDescView.setCompoundDrawablePadding(0);
            holder.couponDescView.setText(couponData.desc);
            holder.couponDescView.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.color_coupon));
            holder.couponDescView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(couponData.title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            // Titles are cut to 7 characters with no ellipsis, so a 10-character title shows its
            // first 7. A titled coupon hides the desc, tag and extra views.
            String title = couponData.title.length() > 7 ? couponData.title.substring(0, 7) : couponData.title;
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.descView.setVisibility(View.GONE);
            holder.tagView.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.GONE);
        }
    }

    /**
     * Only coupons with a legal link count. The first with both title and desc is returned at
     * once. Otherwise the first with exactly one of them (nil2) wins, then the first with neither
     * (nil1). A null list, an empty list or no legal coupon gives null. Example: [neither,
     * descOnly, both] returns both, and [neither, descOnly] returns descOnly.
     */
    private CouponData pickCoupon(List<CouponData> coupons) {
        if (coupons == null || coupons.isEmpty()) {
            return null;
        }
        CouponData nil1 = null;
        CouponData nil2 = null;
        for (CouponData couponData : coupons) {
            if (couponData != null && couponData.isLinkLegal()) {
                boolean nil1Empty = TextUtils.isEmpty(couponData.title);
                boolean nil2Empty = TextUtils.isEmpty(couponData.desc);
                if (nil1Empty || nil2Empty) {
                    if (nil1Empty && nil2Empty) {
                        if (nil1 == null) {
                            nil1 = couponData;
                        }
                    } else if (nil2 == null) {
                        nil2 = couponData;
                    }
                } else {
                    return couponData;
                }
            }
        }
        return nil2 == null ? nil1 : nil2;
    }

    /**
     * Binds the App part as a normal result through bindAppItem, then the coloured strip. The
     * strip stub is inflated once and cached in its tag. mIntervalColors holds colour resource
     * ids: the first for interval and the second for interval_2.
     */
    private void bindTopApp(SearchTopAppItemViewHolder holder,int position) {
        if (holder == null) {
            return;
        }
        Object object = items.get(position);
        if (!(object instanceof App)){
            return;
        }
        bindAppItem(holder,position);
        View intervalView;
        App app = (App)object;
        if (app.mIntervalColors != null) {
            if (holder.intervalStub.getTag() == null) {
                intervalView = holder.intervalStub.inflate();
                holder.intervalStub.setTag(intervalView);
            } else {
                intervalView = (View)holder.intervalStub.getTag();
                intervalView.setVisibility(View.VISIBLE);
            }

            // A zero-length colour array shows the strip without recolouring it.
            if (app.mIntervalColors.length >=1 ) {
                intervalView.findViewById(R.id.interval).setBackgroundColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                        app.mIntervalColors[0]));
            }

            if (app.mIntervalColors.length >=2 ) {
                View interval_2 = intervalView.findViewById(R.id.interval_2);
                interval_2.setBackgroundColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                        app.mIntervalColors[1]));
                interval_2.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows without colours hide the stub itself. A strip that was already inflated is made
            // visible again when a later row has colours.
            holder.intervalStub.setVisibility(View.GONE);
        }
    }

    /**
     * Reports exposure when extraInfo is present and shows the word. The click reads the keyword
     * field when tapped, so it sends the query current at click time, not at bind time.
     */
    private void bindSuggestion(SearchResultSuggestionItemViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        Object item = items.get(position);
        if (item instanceof Suggestion) {
            final Suggestion suggestion = (Suggestion) item;

            if (!TextUtils.isEmpty(suggestion.extraInfo)) {
                ExposureLog.getInstance().report(suggestion.extraInfo, this);
            }

            holder.tvSuggestion.setText(suggestion.word);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onSuggestionWordClicked(keyword, suggestion);
                    }
                }
            });
        }
    }

    /**
     * Unwraps the recommend model. The null check on the holder happens in bindHotRecommend.
     */
    private void bindHotWords(SearchResultHotWordsItemViewHolder hotWordsItemViewHolder, int position) {
        Object item = items.get(position);
        if (item instanceof HotRecommendWordModel) {
            HotRecommendWordModel hotModels = (HotRecommendWordModel) item;

            bindHotRecommend(hotWordsItemViewHolder,hotModels.hotRecommendWords);
        }
    }

    /**
     * The download area shows when the game or soft list keeps at least five apps after installed
     * ones are dropped. Each list's RecyclerView shows only when that list reaches five. Example:
     * game 6 and soft 3 shows only the game row. Hot words show whenever the list is non-empty.
     */
    private void bindHotRecommend(final @NonNull SearchResultHotWordsItemViewHolder holder,@NonNull HotRecommendEntity hotRecommends){
        if (holder == null || hotRecommends == null){
            return;
        }
        if (hotRecommends.downloadGame == null && hotRecommends.downloadSoft == null) {
            holder.hotDownloadContainer.setVisibility(View.GONE);
        }
        if (hotRecommends.downloadGame != null || hotRecommends.downloadSoft != null) {
            // toAppList drops installed apps, so the counts below are taken after filtering. Six
            // entries with two installed leave four, which is below the threshold.
            ArrayList<App> gameApps = toAppList(hotRecommends.downloadGame);
            ArrayList<App> softApps = toAppList(hotRecommends.downloadSoft);

            if (((gameApps != null && gameApps.size() >= 5) || (softApps != null && softApps.size() >= 5))) {
                holder.hotDownloadContainer.setVisibility(View.VISIBLE);
                if (gameApps != null && gameApps.size() >= 5) {
                    holder.mRvGame.setVisibility(View.VISIBLE);
                    // The adapter is built only on the first qualifying bind. Later binds reuse it
                    // with the list it was first given.
                    if(gameAppAdapter == null){
                        setupGameList(holder.mRvGame,gameApps);
                    }
                }else{
                    holder.mRvGame.setVisibility(View.GONE);
                }

            }else{
                // The whole download area is hidden when neither list reaches 5 apps. It is shown
                // again above once either list does.
                holder.hotDownloadContainer.setVisibility(View.GONE);
            }

            // This check sits outside the container block. When the container is hidden, the soft
            // list is hidden with it whatever is set here.
            if (softApps != null && softApps.size() >= 5) {
                holder.mRvSoft.setVisibility(View.VISIBLE);
                if( softAppAdapter == null) {
                    setupSoftList(holder.mRvSoft, softApps);
                }
            }else{
                holder.mRvSoft.setVisibility(View.GONE);
            }
        }

        if (hotRecommends.hotWords == null || hotRecommends.hotWords.isEmpty()) {
            holder.hotWordsRoot.setVisibility(View.GONE);
        }else {
            holder.hotWordsRoot.setVisibility(View.VISIBLE);
            fillHotLabels(holder.hotWordsContainer, hotRecommends.hotWords);
        }
    }

    /**
     * Rebuilds the flow layout with one label per non-empty title. Each label's tag is its index
     * in labels, counting skipped entries, so the third label is tagged 2 even if the first was
     * empty and a click reports "search_recommend_word_click_2". The icon shows when color is
     * non-empty and not "0".
     */
    private void fillHotLabels(FlowLayout container,List<HotLabelEntity> labels){

        if (EmptyChecker.isEmpty(container,labels)){
            return;
        }

        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);
        // LayoutInflater.from throws instead of returning null when no inflater exists, so this
        // branch does not fire in practice.
        if (inflater == null){
            return;
        }

        for (int j=0;j<labels.size();j++) {
            final int index = j;
            final HotLabelEntity hotRecommendEntity = labels.get(j);
            if (TextUtils.isEmpty(hotRecommendEntity.title)){
                continue;
            }
            View wordItem = inflater.inflate(R.layout.search_hot_words,container,false);

            TextView text = (TextView) wordItem.findViewById(R.id.tv_hot_word);
            text.setTag(index);

            // Uses the same cut as history words: more than 6 characters become the first 5 plus
            // "...".
            if (hotRecommendEntity.title.length() > 6) {
                text.setText(hotRecommendEntity.title.substring(0, 5) + "...");
            } else {
                text.setText(hotRecommendEntity.title);
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onHotWordClicked(hotRecommendEntity.title);
                    }
                    if (v.getTag() != null){
                        StatisticReporter.reportEvent("search_recommend_word_click_"+ v.getTag());
                    }
                    StatisticReporter.reportEvent("search_hotwords_all_click");
                }
            });

            if (!TextUtils.isEmpty(hotRecommendEntity.color) && !"0".equals(hotRecommendEntity.color)) {
                ImageView photo = (ImageView) wordItem.findViewById(R.id.iv_hot_icon);
                photo.setVisibility(View.VISIBLE);
            }

            container.addView(wordItem);
        }
    }

    /**
     * Sets up a horizontal, fixed-size list with app spacing. Soft apps use source index 189 and
     * the "soft" type, and share the click and download event prefixes with the game list.
     */
    private void setupSoftList(RecyclerViewPlus recyclerview,ArrayList<App> apps) {
        if (recyclerview == null || apps == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityLifecycleManager.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new HorizontalAppsIDecoration());
        recyclerview.setHasFixedSize(true);
        softAppAdapter = new SearchHorizontalAppListAdapter(activity,apps)
                .setClickEventPrefix("search_recommend_out_click_").setDownloadEventPrefix("search_recommend_out_download_").setAppType("soft")
                .setSourceIndex(189);
        recyclerview.setAdapter(softAppAdapter);
    }

    /**
     * Same setup as the soft list, but with source index 188 and the "game" type.
     */
    private void setupGameList(RecyclerViewPlus recyclerview, List<App> apps) {
        if (recyclerview == null || apps == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityLifecycleManager.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setHasFixedSize(true);
        recyclerview.addItemDecoration(new HorizontalAppsIDecoration());
        gameAppAdapter = new SearchHorizontalAppListAdapter(activity,apps)
                .setClickEventPrefix("search_recommend_out_click_").setDownloadEventPrefix("search_recommend_out_download_").setAppType("game")
                .setSourceIndex(188);
        recyclerview.setAdapter(gameAppAdapter);
    }

    //ListAppEntity-->App并过滤掉已安装应用
    private ArrayList<App> toAppList(List<ListAppEntity> entities){
        // Null entries and installed packages are dropped before conversion. A null input converts
        // an empty list.
        List<ListAppEntity> appEntities = new ArrayList<>();

        if (entities != null){
            for(int i=0;i<entities.size();i++){
                ListAppEntity listApp = entities.get(i);
                if (listApp != null && !AndroidUtils.isAppInstalled(listApp.packageName)){
                    appEntities.add(listApp);
                }
            }
        }
        return new AppListConverter.Builder().convert(appEntities);
    }

    /**
     * Removes child 0 once for each child counted at the start, which empties the container.
     */
    private void clearChildViews(@NonNull ViewGroup container) {
        if (container == null){
            return;
        }
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            container.removeViewAt(0);
        }
    }

    /**
     * Returns null for a null or empty list, a position past the end, or a row that is not an App.
     */
    public App getAppAt(int position) {
        if (items == null || items.size() <= 0 || items.size() <= position){
            return null;
        }
        Object item = items.get(position);
        if (item instanceof App) {
            return ((App)item);
        }
        return null;
    }

    /**
     * Callbacks for user actions. Every call the adapter makes directly checks first for a null
     * listener. The listener is also passed to the hot-search-words holder.
     */
    public interface OnItemClickListener {
        // 历史搜索词清空
        void onClearAllHistoryWords();
        void onAllHistoryWordRemoved();
        void onHistoryWordRemoved(String key);

        // 搜索联想
        void onSuggestionWordClicked(String raw, Suggestion suggestion);

        void onHistoryWordClicked(String s);
        void onHistoryWordArrowClicked(String key);

        // 热词
        void onHotWordClicked(String s);
        void onHotSearchDownloadClicked(App app);
        //其他搜索 热词
        void onOthersSearchClicked(HotSearchWord appInfo);

        /**
         * Receives the code supplied by the download button callback in the constructor.
         */
        void onResultAppDownloadBtnClick(int position);

        // 搜索结果
        void onResultAppClicked(App app, int position);

        /**
         * Receives the clicked App, source 119 and the 1-based position from the constructor's
         * click handler.
         */
        void onSearchAdClicked(App app, int position, int i);
    }

    public interface OnItemLongClickListener {
        void onHistoryWordLongClicked(String s);
    }

    /**
     * Queried when the last row is bound. lazyload runs only while isLoadOver is true and isEnd is
     * false, so isLoadOver must turn false while a load is running or each bind of the last row
     * asks again.
     */
    public interface LazyloadListener {
        boolean isLoadOver();
        boolean isEnd();
        void lazyload();
    }


    /**
     * 设置对应的fields item index
     */
    public void setSelectedIndex(int selectedIndex) {
        // Affects only App rows bound after the call, through the source given to the click
        // helper.
        this.selectedIndex = selectedIndex;
    }

    /**
     * 当前位置
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Maps a code to its recommended variant when keywordsType is 1.
     */
    public int remapCode(int code, int keywordsType) {
        // Any code other than 51 to 53, or any keywordsType other than 1, comes back unchanged.
        if(keywordsType == 1) {
            switch (code){
                case 51:
                    return 55;
                case 52:
                    return 56;
                case 53:
                    return 57;
            }
        }
        return code;
    }
}
