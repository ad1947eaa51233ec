package com.teltetec.news.list.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltetec.R;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.holder.listener.ItemClickListener;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.fetch.SearchNewsPresenter;
import com.teltetec.news.list.view.NewsFetchCallback;
import com.teltetec.news.list.weight.ErrorPageView;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.List;

/**
 * 相关搜索: the news list of one related search word, opened as a page of the detail stack.
 */
public class SearchWordsNewsListFragment extends BaseNewsDetailFragment implements NewsFetchCallback {

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ErrorPageView errorPage;
    private TextView titleView;
    private NewsListAdapter adapter;
    private SearchNewsPresenter presenter;
    private String keyword;

    public static SearchWordsNewsListFragment newInstance(DetailData data) {
        SearchWordsNewsListFragment fragment = new SearchWordsNewsListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DETAIL_MODEL, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news2345_fragment_searchword, container, false);
        keyword = mDetailModel == null ? "" : mDetailModel.getTitle();
        mFragmentTitle = keyword;
        titleView = (TextView) rootView.findViewById(R.id.news2345_tv_title);
        titleView.setText(keyword);
        rootView.findViewById(R.id.news2345_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackBtn();
            }
        });
        errorPage = (ErrorPageView) rootView.findViewById(R.id.searchword_error_page);
        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorPage.setVisibility(View.GONE);
                presenter.loadNews("");
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.searchword_rv);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsListAdapter();
        adapter.setClickListener(new ItemClickListener<NewsItem>() {
            @Override
            public void onExposureView(LinearLayoutManager manager, List<NewsItem> items) {
            }

            @Override
            public void onItemClick(View view, NewsItem item, int position) {
                if (item != null && getActivity() != null) {
                    item.iHandlerClick(getActivity(), view, mDetailModel == null ? "" : mDetailModel.getMediaId(),
                            keyword, 1, position, 0, 0, "");
                }
            }

            @Override
            public void onItemHorizontalClick(View view, NewsItem item, int position) {
            }

            @Override
            public void onModuleMoreClick(View view, NewsItem item, int position) {
            }

            @Override
            public void onUnLikeClick(View view, NewsItem item, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems();
                }
            }
        });
        presenter = new SearchNewsPresenter(this, keyword);
        presenter.loadNews("");
        mSwipeBackLayout.attachToFragment(this, rootView);
        updateNightMode(isNightMode);
        return mSwipeBackLayout;
    }

    private void reportVisibleItems() {
        if (presenter != null && adapter != null) {
            presenter.reportVisibleItems(layoutManager, adapter.getItems(), "", "");
        }
    }

    @Override
    public void onFetchNewsSuccess(List<NewsItem> news) {
        if (!isAdded()) {
            return;
        }
        errorPage.setVisibility(View.GONE);
        adapter.setItems(news);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                reportVisibleItems();
            }
        });
    }

    @Override
    public void onFetchNewsError() {
        if (!isAdded()) {
            return;
        }
        errorPage.setVisibility(View.VISIBLE);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void updateNightMode(boolean isNightMode) {
        if (rootView == null) {
            return;
        }
        if (isNightMode) {
            ViewStyleUtils.applyBaseBackgroundColor(rootView);
            ViewStyleUtils.applyTextColor(titleView);
        } else {
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            titleView.setTextColor(ResourceUtils.getColor(R.color.news2345_222222));
        }
        errorPage.setNightMode(isNightMode);
        adapter.setEditMode(isNightMode);
        updateMaskView(rootView);
    }

    @Override
    public void updateNoPicture() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
