package com.melrevik.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.ui.detail.repository.RelatedAppRepository;
import com.melrevik.ui.detail.repository.RelatedAppRepositoryImpl;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The "related" tab of a detail page: apps of the same category, page by page; a tapped app opens
 * its own detail page.
 */
public class SubRelatedAppFragment extends DetailSlidingBaseFragment {

    private App app;
    private int position;
    private final List<App> apps = new ArrayList<>();
    private final RelatedAppRepository repository = new RelatedAppRepositoryImpl();
    private AppAdapter adapter;
    private Subscription subscription;
    private int page;
    private boolean loading;
    private boolean endReached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            app = (App) arguments.getSerializable("app");
            position = arguments.getInt("position");
        }
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        super.onCreateContent(inflater, body, savedInstanceState);
        View view = inflateContent(inflater, R.layout.fragment_sub_related_app, (ViewGroup) body);
        ListView listView = (ListView) view.findViewById(R.id.lv_related_apps);
        listView.addFooterView(footerView, null, false);
        adapter = new AppAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                if (index < apps.size()) {
                    DetailLauncher.openDetail(apps.get(index), 63, "", "");
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollTabHolder != null) {
                    scrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
                }
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadNextPage();
            }
        });
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || endReached || app == null) {
            if (app == null) {
                showEmpty();
            }
            return;
        }
        loading = true;
        if (page > 0) {
            showLoadingFooter();
        }
        subscription = repository.getAppListByCate(app.category_id, app.type_id, page + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<App>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (page == 0) {
                            showRetry();
                        } else {
                            showRetryFooter();
                        }
                    }

                    @Override
                    public void onNext(List<App> list) {
                        loading = false;
                        hideLoading();
                        page++;
                        if (list == null || list.isEmpty()) {
                            endReached = true;
                            if (apps.isEmpty()) {
                                showEmpty();
                            } else {
                                showReachBottomFooter();
                            }
                            return;
                        }
                        hideLoadingFooter();
                        for (App item : list) {
                            if (item != null && (app.packageName == null || !app.packageName.equals(item.packageName))) {
                                apps.add(item);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTop) {
        View view = getView();
        ListView listView = view == null ? null : (ListView) view.findViewById(R.id.lv_related_apps);
        if (listView != null && scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }
        if (listView != null) {
            listView.setSelectionFromTop(0, scrollHeight);
        }
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // the dropped page is asked for again when the view is made anew
        loading = false;
        super.onDestroyView();
    }

    private class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public App getItem(int index) {
            return apps.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_app, parent, false);
            }
            App item = getItem(index);
            ((SimpleDraweeView) convertView.findViewById(R.id.iv_app_icon)).setImageURI(UriUtil.parseUriOrNull(item.icon));
            ((TextView) convertView.findViewById(R.id.tv_app_title)).setText(item.title);
            ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(item.fileLength);
            return convertView;
        }
    }
}
