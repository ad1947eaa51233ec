package com.melrevik.ui.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.PageListResponse;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.GameGift;

import java.util.List;

/**
 * The first gift packs of an app ("app.id"), shown inside the detail tab.
 */
public class SubDetailGiftFragment extends Fragment {

    private static final int MAX_GIFTS = 3;

    private LinearLayout container;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_detail_gift, parent, false);
        container = (LinearLayout) view.findViewById(R.id.ll_detail_gifts);
        loadGifts();
        return view;
    }

    private void loadGifts() {
        String softId = getArguments() == null ? null : getArguments().getString("app.id");
        String uid = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());
        TempApiProvider.getTempApi().getSoftGiftList(softId, uid).next(new Callback<PageListResponse<GameGift>>() {
            @Override
            public void onResponse(Call<PageListResponse<GameGift>> call, PageListResponse<GameGift> response) {
                if (!isAdded() || !HttpResponseUtil.isSuccess(response) || response.getData() == null) {
                    return;
                }
                showGifts(response.getData().getList());
            }

            @Override
            public void onFailure(Call<PageListResponse<GameGift>> call, Throwable t) {
            }
        });
    }

    private void showGifts(List<GameGift> gifts) {
        container.removeAllViews();
        if (gifts == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < gifts.size() && i < MAX_GIFTS; i++) {
            View row = inflater.inflate(R.layout.item_detail_gift, container, false);
            SubGiftFragment.bindGift(row, gifts.get(i));
            container.addView(row);
        }
    }
}
