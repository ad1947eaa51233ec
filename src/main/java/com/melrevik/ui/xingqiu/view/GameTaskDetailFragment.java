package com.melrevik.ui.xingqiu.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.xingqiu.XQTaskCallBack;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.GameTaskInfo;
import com.melrevik.ui.xingqiu.model.SingleTaskData;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one game (softId from the arguments): name, description and coins of each, loaded
 * from the server.
 */
public class GameTaskDetailFragment extends BaseFragment {

    public static final String KEY_SOFT_ID = "key_soft_id";

    private final List<GameTaskInfo.TaskDetailInfo> tasks = new ArrayList<>();
    private TaskAdapter adapter;

    public static GameTaskDetailFragment newInstance(Bundle data) {
        GameTaskDetailFragment fragment = new GameTaskDetailFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new TaskAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * Loaded on every return, so a game installed meanwhile finishes its tasks.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args != null) {
            int softId = args.getInt(KEY_SOFT_ID);
            if (softId > 0) {
                load(softId);
            }
        }
    }

    private void load(int softId) {
        Account account = Account.getExistedInstance();
        TempApiProvider.getTempApi().getGameTaskDetail(account.getUserInfo(5, ActivityLifecycleManager.getContext()),
                account.getUserInfo(2, ActivityLifecycleManager.getContext()), softId)
                .enqueue(new Callback<Response<GameTaskInfo.GameTaskItem>>() {
                    @Override
                    public void onResponse(Call<Response<GameTaskInfo.GameTaskItem>> call, Response<GameTaskInfo.GameTaskItem> response) {
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null && getActivity() != null) {
                            final GameTaskInfo.GameTaskItem item = response.getData();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        show(item);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                    }
                });
    }

    private void show(final GameTaskInfo.GameTaskItem item) {
        tasks.clear();
        if (item.taskDetailList != null) {
            tasks.addAll(item.taskDetailList);
        }
        adapter.notifyDataSetChanged();
        if (item.softInfo == null || !DataCenter.getInstance().isInstalled(item.softInfo.packageName)) {
            return;
        }
        // the task's game is installed: its open tasks are done
        for (GameTaskInfo.TaskDetailInfo task : tasks) {
            if (task.taskStatus == SingleTaskData.TASK_STATUS_UNFINISHED) {
                XingQiuTaskManager.getInstance().finishTaskByPackage(task.taskId, item.softInfo.packageName,
                        item.softInfo.softId, new XQTaskCallBack() {
                            @Override
                            public void taskStart() {
                            }

                            @Override
                            public void taskDone(int taskId, int gold, String desc, XQTaskGoldEntity.AdConf adConf,
                                                 List<String> packages, int finishTimes) {
                                if (!TextUtils.isEmpty(desc)) {
                                    ToastUtil.show(desc);
                                }
                                if (isAdded()) {
                                    load(item.softInfo.softId);
                                }
                            }

                            @Override
                            public void doFailure(int taskId, int errorCode, String errorMsg) {
                            }
                        });
            }
        }
    }

    private class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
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
            GameTaskInfo.TaskDetailInfo task = tasks.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                    parent.getContext().getString(R.string.xq_game_task_name, task.taskName, task.taskGold == null ? "0" : task.taskGold));
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(task.taskDesc);
            return convertView;
        }
    }
}
