package com.melrevik.ui.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.PageCall;
import com.melrevik.library.http.bean.PageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.GameGift;
import com.melrevik.ui.account.model.GiftCode;
import com.melrevik.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The "gift" tab of a detail page: the app's gift packs ("key.soft.id" names the app), page by
 * page.
 */
public class SubGiftFragment extends DetailSlidingBaseFragment {

    private String softId;
    private int position;
    private final List<GameGift> gifts = new ArrayList<>();
    private GiftAdapter adapter;
    private PageCall<GameGift> pageCall;
    private boolean loading;
    private boolean endReached;

    public static SubGiftFragment newInstance() {
        return new SubGiftFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            softId = arguments.getString("key.soft.id");
            position = arguments.getInt("position");
        }
    }

    @Override
    protected void onCreateContent(LayoutInflater inflater, View body, Bundle savedInstanceState) {
        super.onCreateContent(inflater, body, savedInstanceState);
        View view = inflateContent(inflater, R.layout.fragment_sub_gift, (ViewGroup) body);
        ListView listView = (ListView) view.findViewById(R.id.lv_gifts);
        listView.addFooterView(footerView, null, false);
        adapter = new GiftAdapter();
        listView.setAdapter(adapter);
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
        String uid = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());
        pageCall = TempApiProvider.getTempApi().getSoftGiftList(softId, uid);
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || endReached || pageCall == null) {
            return;
        }
        loading = true;
        if (!gifts.isEmpty()) {
            showLoadingFooter();
        }
        pageCall.next(new Callback<PageListResponse<GameGift>>() {
            @Override
            public void onResponse(Call<PageListResponse<GameGift>> call, PageListResponse<GameGift> response) {
                loading = false;
                if (!isAdded()) {
                    return;
                }
                if (!HttpResponseUtil.isSuccess(response) || response.getData() == null) {
                    onFailed();
                    return;
                }
                hideLoading();
                List<GameGift> list = response.getData().getList();
                if (list != null) {
                    gifts.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                if (list == null || list.isEmpty() || response.getData().getPage() == null
                        || !response.getData().getPage().hasMore()) {
                    endReached = true;
                    if (gifts.isEmpty()) {
                        showEmpty();
                    } else {
                        showReachBottomFooter();
                    }
                } else {
                    hideLoadingFooter();
                }
            }

            @Override
            public void onFailure(Call<PageListResponse<GameGift>> call, Throwable t) {
                loading = false;
                if (isAdded()) {
                    onFailed();
                }
            }
        });
    }

    private void onFailed() {
        if (gifts.isEmpty()) {
            showRetry();
        } else {
            showRetryFooter();
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTop) {
        View view = getView();
        ListView listView = view == null ? null : (ListView) view.findViewById(R.id.lv_gifts);
        if (listView == null || (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1)) {
            return;
        }
        listView.setSelectionFromTop(0, scrollHeight);
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public GameGift getItem(int index) {
            return gifts.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_gift, parent, false);
            }
            bindGift(convertView, getItem(index));
            return convertView;
        }
    }

    /**
     * Fills one gift row (layout item_detail_gift): name, content and the user's code once taken,
     * or the button that takes it.
     */
    static void bindGift(final View row, final GameGift gift) {
        row.setTag(gift);
        ((TextView) row.findViewById(R.id.tv_gift_name)).setText(gift.name);
        ((TextView) row.findViewById(R.id.tv_gift_content)).setText(gift.content);
        TextView codeView = (TextView) row.findViewById(R.id.tv_gift_code);
        View takeView = row.findViewById(R.id.tv_gift_take);
        if (TextUtils.isEmpty(gift.userGiftCode)) {
            codeView.setVisibility(View.GONE);
            takeView.setVisibility(View.VISIBLE);
            takeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeGift(row, gift);
                }
            });
        } else {
            codeView.setVisibility(View.VISIBLE);
            codeView.setText(gift.userGiftCode);
            takeView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the gift's code for the signed-in account (sign-in first otherwise) and
     * shows it in the row, if the row still shows that gift.
     */
    private static void takeGift(final View row, final GameGift gift) {
        Account account = Account.getExistedInstance();
        if (!account.isLocalExisted()) {
            AccountManager2.getInstance().showLogin();
            return;
        }
        String uid = account.getUserInfo(2, ActivityLifecycleManager.getContext());
        TempApiProvider.getTempApi().getGiftCode(gift.softId, gift.giftId, uid).enqueue(new Callback<Response<GiftCode>>() {
            @Override
            public void onResponse(Call<Response<GiftCode>> call, Response<GiftCode> response) {
                if (HttpResponseUtil.isValid(response) && !TextUtils.isEmpty(response.getData().code)) {
                    gift.userGiftCode = response.getData().code;
                    if (row.getTag() == gift) {
                        bindGift(row, gift);
                    }
                } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Response<GiftCode>> call, Throwable t) {
                ToastUtil.showToast(R.string.detail_network_abnormal);
            }
        });
    }
}
