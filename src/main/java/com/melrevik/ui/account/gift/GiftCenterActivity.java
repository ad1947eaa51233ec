package com.melrevik.ui.account.gift;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.PageCall;
import com.melrevik.library.http.bean.PageListResponse;
import com.melrevik.ui.account.model.GiftItem;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.mygame.EmptyTransitionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift centre: the gifts of all games, page by page; a tap opens the game's gift tab.
 */
public class GiftCenterActivity extends BaseActivity {

    private final List<GiftItem> gifts = new ArrayList<>();
    private GiftAdapter adapter;
    private PageCall<GiftItem> pageCall;
    private TextView emptyView;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_center);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.gift_center_title);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.gift_empty);
        ListView listView = (ListView) findViewById(R.id.gift_list);
        adapter = new GiftAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftItem gift = gifts.get(position);
                Intent intent = new Intent(GiftCenterActivity.this, EmptyTransitionActivity.class);
                intent.putExtra(EmptyTransitionActivity.NAVIGATION_KEY, EmptyTransitionActivity.TYPE_DETAIL);
                intent.putExtra("sid", gift.softId);
                // The gift tab of the detail page.
                intent.putExtra("tabItem", 3);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
        pageCall = TempApiProvider.getTempApi().getAllGiftList();
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        pageCall.next(new Callback<PageListResponse<GiftItem>>() {
            @Override
            public void onResponse(Call<PageListResponse<GiftItem>> call, final PageListResponse<GiftItem> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        List<GiftItem> list = null;
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                            list = response.getData().getList();
                        }
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            gifts.addAll(list);
                            hasMore = response.getData().getPage() == null || response.getData().getPage().hasMore();
                        }
                        showGifts();
                    }
                });
            }

            @Override
            public void onFailure(Call<PageListResponse<GiftItem>> call, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        hasMore = false;
                        showGifts();
                    }
                });
            }
        });
    }

    private void showGifts() {
        if (isFinishing()) {
            return;
        }
        emptyView.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gift_center_item, parent, false);
            }
            GiftItem gift = gifts.get(position);
            SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.gift_icon);
            if (gift.icon != null) {
                icon.setImageURI(Uri.parse(gift.icon));
            }
            ((TextView) convertView.findViewById(R.id.gift_title)).setText(gift.title);
            return convertView;
        }
    }
}
