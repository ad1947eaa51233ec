/*
 * Shows a two-pane catalogue screen: a left list of categories and, for the chosen category, a
 * paged app list with a tag chooser grid above it. initView runs once: it attaches a
 * ClassifyPresenter to this fragment as its view, builds the lists, registers the item binders and
 * asks for the category list. The presenter answers through showSoftClassify or showGameClassify,
 * which fill the left list and post a selection of row 0. selectCate then requests either
 * recommended apps or the list for a tag, and results come back through showAppList, appendAppList
 * and the loading, footer and error callbacks. currentClassifyItem, currentTag, currentCateIndex
 * and the shared statParams object carry the selection between these steps.
 */
package com.melrevik.ui.home.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.BaseIconInfo;
import com.melrevik.data.model.ClassifyItem;
import com.melrevik.data.model.ClassifyTag;
import com.melrevik.data.model.EightAppTopic;
import com.melrevik.library.ui.fragment.MultiPageListFragment;
import com.melrevik.library.ui.listener.FastScrollTopListener;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.common.applist.adapter.AppListAdapter2;
import com.melrevik.ui.common.applist.adapter.ClassifyCateAdapter;
import com.melrevik.ui.common.applist.viewbinder.BaseAppListViewBinder;
import com.melrevik.ui.widget.multitype.FootViewFactory;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.app.cache.AppListResult2;
import com.app.cache.ClassifyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment acting as the presenter's ClassifyView: each presenter callback below changes what part
 * of this screen is visible or fills one of its lists.
 */
public class SubClassifyFragment extends MultiPageListFragment implements FastScrollTopListener, ClassifyView {

    /**
     * Values of classifyType. They decide which of showSoftClassify and showGameClassify accepts
     * data, and which "game" or "soft" event names are reported.
     */
    public static final int TYPE_GAME = 1;
    public static final int TYPE_SOFT = 2;

    /**
     * Values of classifyFrom. FROM_RECOMMEND picks the event names with the "tj_" prefix, and
     * FROM_CLASSIFY picks the ones without it.
     */
    public static final int FROM_RECOMMEND = 1;    // 来自推荐
    public static final int FROM_CLASSIFY = 2;     // 来自分类

    /**
     * Bundle keys written by newInstance and read back in initView.
     */
    public static final String EXTRA_CLASSIFY_TYPE = "com.melrevik.extra.mClassifyType";
    public static final String EXTRA_CLASSIFY_FROM = "com.melrevik.extra.mClassifyFrom";

    private RecyclerView  appRecyclerView;
    private ListView                cateListView;
    private ClassifyListAdapter     cateListAdapter;
    private ClassifyPresenter       presenter;
    private TextView                tagTextView;

    private LinearLayout            cateChooseLayout;
    private RelativeLayout          classifyTitleLayout;
    private ClassifyCateAdapter     classifyCateAdapter;

    private View                    darkView;
    private View                    loadingView;
    private View                    appListLoadingView;
    private View                    loadFailView;

    private boolean                 initialized;

    /**
     * Both stay -1 when the fragment has no arguments, and then no type or source branch matches:
     * no events are reported and neither category callback accepts items. If arguments exist but a
     * key is missing, getInt gives 0 instead.
     */
    private int classifyType = -1;                  // 分类类型：游戏+应用
    private int classifyFrom = -1;                  // 分类来源：推荐 / 分类

    /**
     * Zero-based row of the last clicked category. Event names use it plus one.
     */
    private int                     currentCateIndex;
    /**
     * Category whose apps are shown. It stays null until selectCate picks a row with a non-empty
     * cateId, and several handlers do nothing while it is null.
     */
    private ClassifyItem            currentClassifyItem;
    /**
     * Tag last chosen in the grid, or the first tag set by selectCate. A load-fail retry reuses
     * it.
     */
    private ClassifyTag             currentTag;

    /**
     * Categories with these ids load recommended apps instead of a tagged list, and they hide the
     * tag title bar.
     */
    public static final String      CATE_ID_FIRST_RECOMMEND  = "1000";
    public static final String      CATE_ID_SECOND_RECOMMEND = "2000";

    /**
     * The source value is stored under the literal key "from_where", not under one of the EXTRA
     * constants.
     */
    public static SubClassifyFragment newInstance(int classifyType, int classifyFrom, int fromWhere) {
        SubClassifyFragment fragment = new SubClassifyFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_CLASSIFY_TYPE, classifyType);
        bundle.putInt(EXTRA_CLASSIFY_FROM, classifyFrom);
        bundle.putInt("from_where", fromWhere);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        // The flag lives on the instance, so a repeated initView call returns before anything is
        // built twice or a second presenter is created.
        if (initialized) return;
        initialized = true;

        super.initView(inflater, view, savedInstanceState);

        // Without arguments, classifyType and classifyFrom keep their -1 defaults.
        if (getArguments() != null) {
            classifyType = getArguments().getInt(EXTRA_CLASSIFY_TYPE);
            classifyFrom = getArguments().getInt(EXTRA_CLASSIFY_FROM);
        }

        // The presenter is attached before any request is made, so every callback reaches this
        // fragment.
        presenter = new ClassifyPresenter();
        presenter.attachView(this);

        View subView = inflateContentView(inflater, R.layout.sub_classify_fragment_layout, (ViewGroup) view);
        initListViews(subView);
        initTitleViews(subView);

        // Order matters here. initAdapter uses appRecyclerView from initListViews and
        // footView/footRetryView, so it runs after initFootViews. initBinders, called inside it,
        // reads the classifyType and classifyFrom values loaded above.
        initFootViews(inflater,(ViewGroup)subView);
        initAdapter();

        // Shows the page-level loading state and asks for categories. The rest of the setup
        // continues in showSoftClassify or showGameClassify.
        loadFirstPage();
    }

    /**
     * Backing list handed to the adapter by reference: showAppList clears and refills it,
     * appendAppList adds to it, and notifyDataSetChanged then shows the change.
     */
    protected ArrayList<Object> appList;
    private AppListAdapter2 appListAdapter;
    protected SubClassifyAppViewBinder<App, SubClassifyAppViewBinder.ViewHolder>  appViewBinder;
    protected EightAppViewBinder eightAppViewBinder;
    /**
     * One AdapterHost shared by both binders through setupBinder. setRecommendStatParams and
     * setListStatParams overwrite its fields in place, so the binders pick up new event names
     * without being set up again.
     */
    protected AdapterHost statParams = new AdapterHost();
    /**
     * 初始化软件和游戏应用列表的展示
     */
    private void initAdapter() {
        // The null check limits this setup to the first call.
        if (appListAdapter == null) {
            appList = new ArrayList<>();
            appListAdapter = new AppListAdapter2(getActivity());
            appListAdapter.setPresenter(presenter);
            appListAdapter.setItems(appList);
            // appListAdapter must already exist, because initBinders registers the binders on it.
            initBinders();
            appRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            appRecyclerView.setAdapter(appListAdapter);
            // The factory returns the same footView instance each time, so the footer state set by
            // the show/hide foot methods carries over.
            appListAdapter.setFootViewFactory(new FootViewFactory() {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup parent) {
                    return footView;
                }
            });
            // Both footer retry targets call requestRefresh, which loads the next page rather than
            // starting over.
            footRetryView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestRefresh();
                        }
                    }
            );
            footRetryButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestRefresh();
                        }
                    }
            );
            // The footer starts hidden until a paging callback shows loading, retry or
            // reach-bottom.
            hideFootView();
        }

    }
    /**
     * Reports a click on a left-hand category row. The event name depends on classifyFrom,
     * classifyType and whether the row is a recommend category. Nothing is reported while
     * currentClassifyItem is not set.
     */
    private void reportItemClick(int pos) {
        if (currentClassifyItem == null) return;
        String value = "";
        if (classifyFrom == FROM_RECOMMEND) {
            // Recommend rows report a fixed name with no position and return early.
            if (CATE_ID_SECOND_RECOMMEND.equals(currentClassifyItem.cateId) || CATE_ID_FIRST_RECOMMEND.equals(currentClassifyItem.cateId)) {
                if (classifyType == TYPE_GAME) {
                    value = "tj_classify_game_recom_click";
                } else if (classifyType == TYPE_SOFT) {
                    value = "tj_classify_soft_recom_click";
                }
                StatisticReporter.reportEvent(value);
                return;
            }
            if (classifyType == TYPE_GAME) {
                value = "tj_classify_game_click_";
            } else if (classifyType == TYPE_SOFT) {
                value = "tj_classify_soft_click_";
            }

        } else if (classifyFrom == FROM_CLASSIFY) {
            if (CATE_ID_SECOND_RECOMMEND.equals(currentClassifyItem.cateId) || CATE_ID_FIRST_RECOMMEND.equals(currentClassifyItem.cateId)) {
                if (classifyType == TYPE_GAME) {
                    value = "game_classify_recom_click";
                } else if (classifyType == TYPE_SOFT) {
                    value = "soft_classify_recom_click";
                }
                StatisticReporter.reportEvent(value);
                return;
            }
            if (classifyType == TYPE_GAME) {
                value = "game_classify_click_";
            } else if (classifyType == TYPE_SOFT) {
                value = "soft_classify_click_";
            }
        }
        // Position is made one-based. For example, FROM_CLASSIFY, TYPE_GAME and a normal row at
        // pos 2 report "game_classify_click_3".
        if (!TextUtils.isEmpty(value)) {
            StatisticReporter.reportEvent(value + (pos + 1));
        }
    }

    /**
     * Reports a click in the tag grid. The event uses the same prefixes as a normal category-row
     * click, followed by the one-based row and tag positions. For example, TYPE_SOFT,
     * FROM_RECOMMEND, currentCateIndex 1 and pos 0 give "tj_classify_soft_click_2_1". No event is
     * sent when type or source matches no branch.
     */
    private void reportCateClick(int pos) {
        String value = "";
        if (classifyType == TYPE_GAME) {
            if (classifyFrom == FROM_RECOMMEND) {
                value = "tj_classify_game_click_";
            } else if (classifyFrom == FROM_CLASSIFY) {
                value = "game_classify_click_";
            }
        } else if (classifyType == TYPE_SOFT) {
            if (classifyFrom == FROM_RECOMMEND) {
                value = "tj_classify_soft_click_";
            } else if (classifyFrom == FROM_CLASSIFY) {
                value = "soft_classify_click_";
            }
        }
        if (!TextUtils.isEmpty(value)) {
            StatisticReporter.reportEvent(value + (currentCateIndex + 1) + "_" + (pos + 1));
        }
    }

    /**
     * Points the shared statParams at the recommend event prefixes, with no positions appended.
     * Note the mapping: downloadDetailEvent goes to clickEvent, and downloadEvent goes to
     * appDetailDownloadEvent. When type or source is unmatched, all three become empty strings.
     */
    private void setRecommendStatParams() {
        String downloadEvent = "";
        String downloadListEvent = "";
        String downloadDetailEvent = "";
        if (classifyType == TYPE_GAME) {
            if (classifyFrom == FROM_RECOMMEND) {
                downloadDetailEvent = "tj_classify_game_recom_click_";
                downloadListEvent = "tj_classify_game_recom_download_";
                downloadEvent = "tj_classify_game_recom_appdetail_download_";
            } else if (classifyFrom == FROM_CLASSIFY) {
                downloadDetailEvent = "game_classify_recom_click_";
                downloadListEvent = "game_classify_recom_download_";
                downloadEvent = "game_classify_recom_appdetail_download_";
            }
        } else if (classifyType == TYPE_SOFT) {
            if (classifyFrom == FROM_RECOMMEND) {
                downloadDetailEvent = "tj_classify_soft_recom_click_";
                downloadListEvent = "tj_classify_soft_recom_download_";
                downloadEvent = "tj_classify_soft_recom_appdetail_download_";
            } else if (classifyFrom == FROM_CLASSIFY) {
                downloadDetailEvent = "soft_classify_recom_click_";
                downloadListEvent = "soft_classify_recom_download_";
                downloadEvent = "soft_classify_recom_appdetail_download_";
            }
        }
        statParams.appDetailDownloadEvent = downloadEvent;
        statParams.clickEvent = downloadDetailEvent;
        statParams.listDownloadEvent = downloadListEvent;
    }

    /**
     * Points statParams at the list event prefixes and appends the one-based category row and tag
     * position, then a trailing "_". For example, TYPE_GAME, FROM_CLASSIFY, currentCateIndex 0 and
     * pos 2 give clickEvent "game_classify_list_click_1_3_".
     */
    private void setListStatParams(int pos) {
        String downloadEvent = "";
        String downloadListEvent = "";
        String downloadDetailEvent = "";
        if (classifyType == TYPE_GAME) {
            if (classifyFrom == FROM_RECOMMEND) {
                downloadDetailEvent = "tj_classify_game_list_click_";
                downloadListEvent = "tj_classify_game_list_download_";
                downloadEvent = "tj_classify_game_list_appdetail_download_";
            } else if (classifyFrom == FROM_CLASSIFY) {
                downloadDetailEvent = "game_classify_list_click_";
                downloadListEvent = "game_classify_list_download_";
                downloadEvent = "game_classify_list_appdetail_download_";
            }
        } else if (classifyType == TYPE_SOFT) {
            if (classifyFrom == FROM_RECOMMEND) {
                downloadDetailEvent = "tj_classify_soft_list_click_";
                downloadListEvent = "tj_classify_soft_list_download_";
                downloadEvent = "tj_classify_soft_list_appdetail_download_";
            } else if (classifyFrom == FROM_CLASSIFY) {
                downloadDetailEvent = "soft_classify_list_click_";
                downloadListEvent = "soft_classify_list_download_";
                downloadEvent = "soft_classify_list_appdetail_download_";
            }
        }
        // pos is shifted once here and used in all three names.
        pos += 1;
        statParams.appDetailDownloadEvent = downloadEvent +(currentCateIndex +1) + "_" + pos+"_";
        statParams.clickEvent = downloadDetailEvent+(currentCateIndex +1) + "_" + pos+"_";
        statParams.listDownloadEvent = downloadListEvent+(currentCateIndex +1) + "_" + pos+"_";
    }

    /**
     * Footer retry path: it stops with a toast when offline, and asks for the next page only once
     * a category is selected.
     */
    private void requestRefresh() {
        if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
            ToastUtil.showToast(R.string.net_error_later_try);
            return;
        }
        if (currentClassifyItem != null && presenter != null) {
            presenter.loadMore();
        }
    }

    /**
     * The categories arrive through showSoftClassify/showGameClassify, or the failure arrives
     * through showError.
     */
    private void loadFirstPage() {
        if (presenter != null) {
            showLoading();
            presenter.loadClassifyList();
        }
    }

    private void initListViews(View subView) {
        // With no subView, none of the views below are found. The isAppListViewsReady checks then
        // keep the loading callbacks from touching them.
        if (subView == null) {
            return;
        }

        cateListView = (ListView) subView.findViewById(R.id.lv_cate_title);
        // The category list stays hidden until a category callback fills it and makes it visible.
        cateListView.setVisibility(View.GONE);
        cateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is stored first because reportItemClick and later tag clicks read it.
                // applyCateBinderStyle runs after selectCate, because it reads the
                // currentClassifyItem that selectCate may change.
                currentCateIndex = position;
                selectCate(position);
                reportItemClick(position);
                applyCateBinderStyle();
            }
        });

        appRecyclerView =  (RecyclerView) subView.findViewById(R.id.rv_app_list);
        appRecyclerView.setFocusable(false);

        appListLoadingView = subView.findViewById(R.id.app_list_loading);
        loadingView = subView.findViewById(R.id.pb_loading);
        loadFailView = subView.findViewById(R.id.ll_loaded_fail);

        View tvLoadFailRetry = subView.findViewById(R.id.btn_retry);
        // Reloads the current category after a failed list load. Recommend categories reload
        // recommended apps. Other categories reload the list for currentTag, which falls back to
        // the first tag when none was chosen.
        tvLoadFailRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    ToastUtil.showToast(R.string.net_error_later_try);
                    return;
                }
                if (currentClassifyItem != null && presenter != null) {
                    if (CATE_ID_SECOND_RECOMMEND.equals(currentClassifyItem.cateId) ||
                            CATE_ID_FIRST_RECOMMEND.equals(currentClassifyItem.cateId)) {
                        setRecommendStatParams();
                        hideCateChooser();
                        presenter.loadRecommendApps(classifyType);
                    } else {
                        String curTag;
                        // A null tag makes showCurrentTag show the "all" text.
                        if (currentTag == null) {
                            curTag = null;
                        } else {
                            curTag = currentTag.tag;
                        }
                        showCurrentTag(curTag);
                        // fillTagList leaves a non-empty tagList, so get(0) below has an element.
                        fillTagList(currentClassifyItem);
                        if (currentTag == null) {
                            currentTag = currentClassifyItem.tagList.get(0);// 默认当前位置的Tag(通常是全部)
                        }
                        if (classifyCateAdapter != null) {
                            classifyCateAdapter.setSelectedTag(curTag);
                        }
                        presenter.loadAppList(currentClassifyItem.cateId, currentTag, currentClassifyItem.sourceFrom, currentClassifyItem.getType());
                    }
                }
            }
        });
        // The page-level retry starts over from the category list, unlike the footer and list
        // retries.
        setRetryClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick (View view) {
                        loadFirstPage();
                    }
                }
        );

        // Tapping the dimmed area closes the chooser: showCurrentTag hides cateChooseLayout,
        // resets the toggle state and shows the current tag text again.
        darkView = subView.findViewById(R.id.view_dark);
        darkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curTag;
                if (currentTag == null) {
                    curTag = null;
                } else {
                    curTag = currentTag.tag;
                }
                showCurrentTag(curTag);
            }
        });
    }

    /**
     * Makes the item's tagList start with an "all" tag built from R.string.classify_tag_all,
     * changing the item in place. A null list is replaced, an empty list gets one "all" tag, and a
     * first tag with other text gets an "all" tag inserted before it, so ["RPG","Puzzle"] becomes
     * ["all","RPG","Puzzle"]. Once "all" is first, repeated calls add nothing. If the first tag or
     * its text is null, the list is left as is.
     */
    private void fillTagList(ClassifyItem item) {
        if (item == null) return;
        if (item.tagList == null) {
            item.tagList = new ArrayList<ClassifyTag>();
        }
        if (item.tagList.size() == 0) {
            ClassifyTag tag = new ClassifyTag();
            tag.tag = ActivityLifecycleManager.getContext().getString(R.string.classify_tag_all);
            item.tagList.add(tag);
        } else {
            ClassifyTag zeroTag = item.tagList.get(0);
            if (zeroTag != null && zeroTag.tag != null && !zeroTag.tag.equals(ActivityLifecycleManager.getContext().getString(R.string.classify_tag_all))) {
                zeroTag = new ClassifyTag();
                zeroTag.tag = ActivityLifecycleManager.getContext().getString(R.string.classify_tag_all);
                item.tagList.add(0, zeroTag);
            }
        }
    }

    /**
     * The title bar toggles the tag chooser grid. Its view tag holds a Boolean telling whether the
     * grid is open.
     */
    private void initTitleViews(View subView) {
        if (subView == null) return;
        classifyTitleLayout = (RelativeLayout) subView.findViewById(R.id.rl_classify_title);
        cateChooseLayout = (LinearLayout) subView.findViewById(R.id.fl_choose_cate);
        // Set to false so the click handler's boolean cast has a value. showCurrentTag and
        // hideCateChooser reset it to false whenever they close the grid.
        classifyTitleLayout.setTag(false);
        classifyTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) return;
                if (v.getTag() == null || classifyTitleLayout == null) return;
                // show means the grid is open now, so this click closes it. The icon and text
                // selected states take the new open state.
                boolean show = (boolean) v.getTag();
                classifyTitleLayout.findViewById(R.id.iv_classify_icon).setSelected(!show);
                classifyTitleLayout.findViewById(R.id.tv_cate).setSelected(!show);

                if (show) {
                    cateChooseLayout.setVisibility(View.GONE);
                } else {
                    cateChooseLayout.setVisibility(View.VISIBLE);
                }

                v.setTag(!show);
            }
        });
        RecyclerView rvChooseCate = (RecyclerView) cateChooseLayout.findViewById(R.id.rv_choose_cate);
        // Tags are laid out in a three-column grid.
        rvChooseCate.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        classifyCateAdapter = new ClassifyCateAdapter(getActivity());
        classifyCateAdapter.setOnItemClickListener(new ClassifyCateAdapter.OnItemClickListener() {
            @Override
            public void onClick(ClassifyTag tag, int pos) {
                // The tag is stored even when null, so a later retry uses it. The title text
                // changes only for a non-null tag.
                currentTag = tag;
                if (tag != null) {
                    showCurrentTag(tag.tag);
                }
                if (currentClassifyItem != null) {
                    // The list is loaded only once a category is selected. The reports that follow
                    // use currentCateIndex together with the tag position.
                    fillTagList(currentClassifyItem);
                    presenter.loadAppList(currentClassifyItem.cateId, currentTag, currentClassifyItem.sourceFrom, currentClassifyItem.getType());
                }
                reportCateClick(pos);
                setListStatParams(pos);
            }
        });
        rvChooseCate.setAdapter(classifyCateAdapter);
    }

    /**
     * Switches to the category at index. It acts only when the row holds a ClassifyItem with a
     * non-empty cateId that differs from the current one, so clicking the selected row again just
     * hides the footer. Any exception is caught and printed, leaving the previous selection in
     * place.
     */
    private void selectCate(int index) {
        try {
            hideFootView();
            // Indexes at or past the adapter's count are skipped.
            if (cateListAdapter != null && cateListAdapter.getCount() > index) {
                Object obj = cateListAdapter.getItem(index);
                if (obj instanceof ClassifyItem) {
                    ClassifyItem item = (ClassifyItem) obj;
                    if (TextUtils.isEmpty(item.cateId)) return;

                    if (currentClassifyItem == null || !item.cateId.equals(currentClassifyItem.cateId)) {
                        currentClassifyItem = item;
                        if (presenter != null) {
                            if (CATE_ID_SECOND_RECOMMEND.equals(currentClassifyItem.cateId) ||
                                    CATE_ID_FIRST_RECOMMEND.equals(currentClassifyItem.cateId)) {
                                // For recommend categories, the stat names are set and the tag bar
                                // is hidden before the request goes out.
                                setRecommendStatParams();
                                hideCateChooser();
                                presenter.loadRecommendApps(classifyType);
                            } else {
                                // A null tag shows the "all" text. The grid highlight is then
                                // moved to "all", matching the tag that is loaded.
                                showCurrentTag((String) null);
                                fillTagList(currentClassifyItem);// 默认当前位置的Tag(通常是全部)
                                if (classifyCateAdapter != null) {
                                    classifyCateAdapter.setSelectedTag(
                                            ActivityLifecycleManager.getContext().getString(R.string.classify_tag_all));
                                }
                                // Tag position 0 becomes "_1_" in the event names, which is the
                                // "all" tag.
                                setListStatParams(0);
                                // Loads with tagList.get(0), which fillTagList has just turned
                                // into the "all" tag. currentTag is reset to it here.
                                currentTag = currentClassifyItem.tagList.get(0);
                                presenter.loadAppList(currentClassifyItem.cateId, currentClassifyItem.tagList.get(0), currentClassifyItem.sourceFrom, currentClassifyItem.getType());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the chooser and hides the whole title bar. showAppList may show the bar again if the
     * current category has tags.
     */
    private void hideCateChooser() {
        if (cateChooseLayout != null && classifyTitleLayout != null) {
            cateChooseLayout.setVisibility(View.GONE);
            classifyTitleLayout.findViewById(R.id.iv_classify_icon).setSelected(false);
            classifyTitleLayout.setTag(false);

            classifyTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the chooser, shows the title bar with the toggle reset to closed, and sets its text
     * to curTag, or to the "all" string when curTag is null.
     */
    private void showCurrentTag(String curTag) {
        if (cateChooseLayout != null && classifyTitleLayout != null) {
            cateChooseLayout.setVisibility(View.GONE);
            classifyTitleLayout.setVisibility(View.VISIBLE);
            classifyTitleLayout.findViewById(R.id.iv_classify_icon).setSelected(false);
            classifyTitleLayout.setTag(false);

            TextView tagTextView = (TextView) classifyTitleLayout.findViewById(R.id.tv_cate);
            tagTextView.setSelected(false);
            tagTextView.setText(curTag == null ? ActivityLifecycleManager.getContext().getString(R.string.classify_tag_all) : curTag);
        }
    }
    /**
     * App items are drawn by appViewBinder and EightAppTopic items by eightAppViewBinder. Both
     * share statParams through setupBinder.
     */
    private void initBinders(){
        appViewBinder = new SubClassifyAppViewBinder<App, SubClassifyAppViewBinder.ViewHolder>();
        setupBinder(appViewBinder);
        eightAppViewBinder = new EightAppViewBinder(classifyType,classifyFrom);
        setupBinder(eightAppViewBinder);
        appListAdapter.register(App.class,appViewBinder);
        appListAdapter.register(EightAppTopic.class,eightAppViewBinder);
    }
    private void setupBinder(BaseAppListViewBinder binder) {
        // An empty binder is skipped.
        if (EmptyChecker.isEmpty(binder)) return;
        // Gives the binder the shared stat object, the fragment's source value and the host
        // activity.
        binder.setStatParams(statParams).setFromWhere(getFromWhere()).setActivity(getActivity());
    }
    /**
     * Sets the source value on both binders from the current category. FIRST recommend gives 154
     * for FROM_RECOMMEND, otherwise 194 when TYPE_SOFT. SECOND recommend gives 157 for
     * FROM_RECOMMEND, otherwise 193 when TYPE_GAME. Any other category gets getFromWhere(). When a
     * recommend branch matches no inner case, both binders keep their previous value.
     */
    private void applyCateBinderStyle() {
        if (appViewBinder == null)
            return;
        if (currentClassifyItem == null  ) {
            return;
        }
        if (eightAppViewBinder == null) {
            return;
        }
        if (CATE_ID_FIRST_RECOMMEND.equals(currentClassifyItem.cateId)) {
            if (classifyFrom == FROM_RECOMMEND) {
                appViewBinder.setFromWhere(154);
                eightAppViewBinder.setFromWhere(154);
            } else if (classifyType == TYPE_SOFT) {
                appViewBinder.setFromWhere(194);
                eightAppViewBinder.setFromWhere(194);
            }
        } else if (CATE_ID_SECOND_RECOMMEND.equals(currentClassifyItem.cateId)) {
            if (classifyFrom == FROM_RECOMMEND) {
                appViewBinder.setFromWhere(157);
                eightAppViewBinder.setFromWhere(157);
            } else if (classifyType == TYPE_GAME) {
                appViewBinder.setFromWhere(193);
                eightAppViewBinder.setFromWhere(193);
            }
        } else {
            appViewBinder.setFromWhere(getFromWhere());
            eightAppViewBinder.setFromWhere(getFromWhere());
        }
    }
    @Override
    public void showError() {
        // Presenter callbacks can arrive after the fragment is detached, so this and the other
        // callbacks act only while isAdded().
        if (isAdded()) {
            showErrorView();
        }
    }
    /**
     * Returns a new list without null entries. A null input gives an empty list, never null.
     */
    private List<ClassifyItem> filterNonNull(List<ClassifyItem> items) {
        List<ClassifyItem> classifyItems = new ArrayList<>();
        if (items != null) {
            for (ClassifyItem item : items) {
                if (item != null) {
                    classifyItems.add(item);
                }
            }
        }
        return classifyItems;
    }
    @Override
    public void showSoftClassify(List<ClassifyItem> items) {
        // Items for the other type are ignored, so one presenter can serve both kinds of screen.
        // The first delivery creates the adapter and selects row 0. Later deliveries only swap the
        // items and keep the current selection.
        if (isAdded()) {
            if (items == null || classifyType != TYPE_SOFT) {
                return;
            }
            // Null entries are removed only for FROM_CLASSIFY. A FROM_RECOMMEND list is used as
            // delivered.
            if (classifyFrom == FROM_CLASSIFY) {
                items = filterNonNull(items);
            }
            if (cateListAdapter == null) {
                cateListAdapter = new ClassifyListAdapter();
                cateListAdapter.setClassifyItems(items);
                cateListView.setAdapter(cateListAdapter);

                try {
                    // Posting waits until the list has been laid out. It then checks row 0 and
                    // loads its content, and currentCateIndex keeps its initial 0 to match.
                    cateListView.post(new Runnable() {
                        @Override
                        public void run() {
                            cateListView.setItemChecked(0, true);
                            selectCate(0);
                            applyCateBinderStyle();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cateListAdapter.setClassifyItems(items);
            }
            cateListAdapter.notifyDataSetChanged();
            hideLoading();
            cateListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGameClassify(List<ClassifyItem> items) {
        // Same flow as showSoftClassify, accepting items only when classifyType is TYPE_GAME.
        if (isAdded()) {
            if (items == null || classifyType != TYPE_GAME) {
                return;
            }
            if (classifyFrom == FROM_CLASSIFY) {
                items = filterNonNull(items);
            }
            if (cateListAdapter == null) {
                cateListAdapter = new ClassifyListAdapter();
                cateListAdapter.setClassifyItems(items);
                cateListView.setAdapter(cateListAdapter);

                try {
                    cateListView.post(new Runnable() {
                        @Override
                        public void run() {
                            cateListView.setItemChecked(0, true);
                            selectCate(0);
                            applyCateBinderStyle();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cateListAdapter.setClassifyItems(items);
            }
            cateListAdapter.notifyDataSetChanged();
            hideLoading();
            cateListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Icon entrances are not shown on this screen.
     */
    @Override
    public void showIconEntrances(@NonNull List<BaseIconInfo> icons) {

    }

    @Override
    public void showAppList(AppListResult2 result) {
        // Replaces the list with the first page of a new load and scrolls back to the top. The
        // title bar and tag grid follow the current category's tags.
        if (result != null&&appListAdapter!=null&&appRecyclerView!=null) {
            appList.clear();
            appRecyclerView.scrollToPosition(0);
            if (classifyTitleLayout != null) {
                // A category with tags shows the title bar and fills the grid with its tags.
                // Otherwise the bar is hidden and the grid is emptied.
                if (currentClassifyItem != null && currentClassifyItem.tagList != null && currentClassifyItem.tagList.size() > 0) {
                    classifyTitleLayout.setVisibility(View.VISIBLE);
                    if (classifyCateAdapter != null) {
                        classifyCateAdapter.setTags(currentClassifyItem.tagList);
                    }
                } else {
                    classifyTitleLayout.setVisibility(View.GONE);
                    classifyCateAdapter.setTags(null);
                }
            }
            appList.addAll(result.items);
            appRecyclerView.setVisibility(View.VISIBLE);
            appListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendAppList(AppListResult2 result) {
        // Adds a further page. Scroll position and title bar stay as they are.
        if (result != null && appListAdapter != null) {
            appList.addAll(result.items);
            appListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAppListLoading() {
        // Covers the list area with the loading overlay while a new list loads, closing the
        // chooser and hiding the old list.
        if (isAdded() && isAppListViewsReady()) {
            appListLoadingView.setVisibility(View.VISIBLE);
            cateChooseLayout.setVisibility(View.GONE);
            appRecyclerView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideAppListAndFootLoading() {
        // The footer is hidden even when the overlay views were never found.
        if (isAdded()) {
            if (isAppListViewsReady()) {
                appListLoadingView.setVisibility(View.GONE);
                loadFailView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);

            }
            hideFootView();
        }
    }

    @Override
    public void showAppLoadMore() {
        if (isAdded()) {
            showFootLoadMore();
        }
    }

    @Override
    public boolean isRetryShow() {
        // False while detached. Otherwise it reports whether the footer retry is showing.
        return isAdded() && footRetryView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setAppListReachBottom() {
        if (isAdded()) {
            showFootReachBottom();
        }
    }

    /**
     * These views are null if initListViews returned early.
     */
    private boolean isAppListViewsReady() {
        return appListLoadingView != null && loadFailView != null && loadingView != null;
    }

    @Override
    public void showAppFootLoadingView() {
        if (isAdded()) {
            showFootLoading();
        }
    }

    @Override
    public void showAppListError() {
        // The overlay stays up with the failure layout and no spinner. The btn_retry listener set
        // in initListViews reloads the current category.
        if (isAdded() & isAppListViewsReady()) {
            appListLoadingView.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAppFootRetryView() {
        if (isAdded()) {
            showFootRetry();
        }
    }

    @Override
    public void scrollBackTop() {

    }

    @Override
    public void onDestroy() {
        // The presenter created once in initView is released when the fragment is destroyed.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
