package com.melrevik.ui.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.news.model.MyNews;
import com.melrevik.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages, a page at a time (the next page loads when the list is scrolled to its
 * end). Opening the page marks the messages read on the server.
 */
public class MyNewsActivity extends Activity {
    /** the account field that holds the user id */
    private static final int USER_INFO_UID = 2;

    private final List<MyNews.Item> items = new ArrayList<>();
    private final NewsAdapter adapter = new NewsAdapter();
    private AbsPageCall<MyNews> pageCall;
    private boolean loading;
    private boolean hasMore = true;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);
        findViewById(R.id.my_news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateView = (TextView) findViewById(R.id.my_news_state);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.isEmpty()) {
                    loadNext();
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.my_news_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyNews.Item item = items.get(position);
                if (!TextUtils.isEmpty(item.url)) {
                    NetworkUtils2.openLink(item.url);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNext();
                }
            }
        });

        String uid = Account.getExistedInstance().getUserInfo(USER_INFO_UID, this);
        pageCall = TempApiProvider.getTempApi().getMyNewsData(uid);
        TempApiProvider.getTempApi().reportNewsRead(uid).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, Response response) {
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
            }
        });
        loadNext();
    }

    private void loadNext() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        if (items.isEmpty()) {
            showState(R.string.my_news_loading);
        }
        pageCall.next(new Callback<AbsPageListResponse<MyNews>>() {
            @Override
            public void onResponse(Call<AbsPageListResponse<MyNews>> call, AbsPageListResponse<MyNews> response) {
                loading = false;
                if (HttpResponseUtil.isValid(response) && response.getData().getList() != null) {
                    items.addAll(response.getData().getList());
                    hasMore = pageCall.hasMore();
                    adapter.notifyDataSetChanged();
                    showState(items.isEmpty() ? R.string.my_news_empty : 0);
                } else if (items.isEmpty()) {
                    showState(R.string.my_news_failed);
                }
            }

            @Override
            public void onFailure(Call<AbsPageListResponse<MyNews>> call, Throwable t) {
                loading = false;
                if (items.isEmpty()) {
                    showState(R.string.my_news_failed);
                }
            }
        });
    }

    /**
     * Shows the text over the list, or hides it for 0.
     */
    private void showState(int textRes) {
        if (textRes == 0) {
            stateView.setVisibility(View.GONE);
        } else {
            stateView.setText(textRes);
            stateView.setVisibility(View.VISIBLE);
        }
    }

    private class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_news, parent, false);
            MyNews.Item item = items.get(position);
            ((TextView) view.findViewById(R.id.my_news_title)).setText(item.title);
            ((TextView) view.findViewById(R.id.my_news_content)).setText(item.content);
            ((TextView) view.findViewById(R.id.my_news_time)).setText(item.time);
            return view;
        }
    }
}
