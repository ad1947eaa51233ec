package com.melrevik.ui.xingqiu.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.ui.xingqiu.adapter.MixedListAdapter;
import com.melrevik.ui.xingqiu.adapter.OnUseItemClickListener;
import com.melrevik.ui.xingqiu.model.GainTaskAppInfo;
import com.melrevik.ui.xingqiu.model.XQUseGainEntity;
import com.melrevik.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The use-app task: the recommended apps to download and use every day for coins.
 */
public class UseAppTaskActivity extends BaseActivity implements OnUseItemClickListener {

    private static final String EXTRA_TITLE = "title";

    /** today's coins of the task are all taken (from the last load) */
    public static boolean dailyLimitReached;

    /** coins a day for using each listed app (from the last use gain) */
    public static int dailyCoin;

    private MixedListAdapter adapter;

    public static void start(Activity activity, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, UseAppTaskActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_app_task);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar_layout);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle(R.string.xq_use_app_title);
        }
        ListView listView = (ListView) findViewById(R.id.lv_use_app);
        adapter = new MixedListAdapter(getLayoutInflater(), this);
        listView.setAdapter(adapter);
        load();
    }

    private void load() {
        Account account = Account.getExistedInstance();
        final String userId = account.getUserInfo(5, ActivityLifecycleManager.getContext());
        final String passId = account.getUserInfo(2, ActivityLifecycleManager.getContext());
        TempApiProvider.getTempApi().getGainTaskRecomSoftList(userId, passId)
                .enqueue(new Callback<Response<GainTaskAppInfo>>() {
                    @Override
                    public void onResponse(Call<Response<GainTaskAppInfo>> call, Response<GainTaskAppInfo> response) {
                        List<Object> items = new ArrayList<>();
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                            GainTaskAppInfo data = response.getData();
                            dailyLimitReached = data.dailyLimit == 1;
                            if (data.list != null) {
                                items.addAll(data.list);
                            }
                        }
                        loadUseGain(userId, passId, items);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        show(null);
                    }
                });
    }

    /**
     * Asks the gold the listed apps give a day, then shows them.
     */
    private void loadUseGain(String userId, String passId, final List<Object> items) {
        StringBuilder packages = new StringBuilder();
        for (Object item : items) {
            if (item instanceof App) {
                packages.append(packages.length() > 0 ? "," : "").append(((App) item).packageName);
            }
        }
        TempApiProvider.getTempApi().getUseGain(AppUtil.getAppKey(), userId, passId, packages.toString(), "", "")
                .enqueue(new Callback<Response<XQUseGainEntity>>() {
                    @Override
                    public void onResponse(Call<Response<XQUseGainEntity>> call, Response<XQUseGainEntity> response) {
                        if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                            dailyCoin = response.getData().gold;
                        }
                        show(items);
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        show(items);
                    }
                });
    }

    private void show(final List<Object> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    adapter.setItems(items);
                }
            }
        });
    }

    /**
     * The task needs a signed-in user: a signed-out user is asked to sign in instead.
     */
    @Override
    public boolean interceptClick() {
        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            AccountManager2.getInstance().showLoginDialog();
            return true;
        }
        return false;
    }
}
