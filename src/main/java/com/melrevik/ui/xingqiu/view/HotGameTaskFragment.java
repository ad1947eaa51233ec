package com.melrevik.ui.xingqiu.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.model.GameTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot games of the game task page: one row per game with the coins its tasks give; a row
 * opens the game's task detail.
 */
public class HotGameTaskFragment extends BaseFragment {

    private final List<GameTaskInfo.GameTaskItem> items = new ArrayList<>();
    private GameAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new GameAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameTaskInfo.GameTaskItem item = items.get(position);
                if (item.softInfo == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), GameTaskDetailActivity.class)
                        .putExtra(GameTaskDetailActivity.KEY_SOFT_TITLE, item.softInfo.title)
                        .putExtra(GameTaskDetailFragment.KEY_SOFT_ID, item.softInfo.softId));
            }
        });
        load();
        return listView;
    }

    private void load() {
        Account account = Account.getExistedInstance();
        TempApiProvider.getTempApi().getGameTaskInfo(account.getUserInfo(5, ActivityLifecycleManager.getContext()),
                account.getUserInfo(2, ActivityLifecycleManager.getContext()), 1)
                .enqueue(new Callback<Response<GameTaskInfo>>() {
                    @Override
                    public void onResponse(Call<Response<GameTaskInfo>> call, Response<GameTaskInfo> response) {
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null
                                && response.getData().gameTaskList != null) {
                            show(response.getData().gameTaskList);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                    }
                });
    }

    private void show(final List<GameTaskInfo.GameTaskItem> list) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class GameAdapter extends BaseAdapter {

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
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            GameTaskInfo.GameTaskItem item = items.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.softInfo == null ? "" : item.softInfo.title);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                    parent.getContext().getString(R.string.xq_game_task_gold, item.taskTotalGold == null ? "0" : item.taskTotalGold));
            return convertView;
        }
    }
}
