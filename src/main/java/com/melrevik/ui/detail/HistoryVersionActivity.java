/*
 * Lists an app's older versions. onCreate runs findViews, initViews (which shows loading),
 * bindListeners, initAdapter and initData in that order; bindListeners must run before initData,
 * because initData attaches the back listener that bindListeners creates. initData reads the "sid"
 * and "versionCode" extras and sends the request, and the callback converts the returned entities
 * into App objects appended to the list behind the adapter, or shows the failure view with its
 * retry button.
 */
package com.melrevik.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.HistoryVersionEntity;
import com.melrevik.data.model.App;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.widget.PressedRippleLayout;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.app.cache.AppConverter;

import java.util.ArrayList;
import java.util.List;

public class HistoryVersionActivity extends ImmersiveActivity{

    public interface DownloadClickListener{
        void click();
    }

    private PressedRippleLayout backButton;
    private View.OnClickListener backClickListener;
    private int appId,versionCode;
    private ListView listView;
    private HistoryVersionAdapter adapter;
    private View loadingLayout;
    private View loadingProgress;
    private View loadFailLayout;
    private View retryButton;
    /**
     * The adapter holds this same list, so results are appended here and notifyDataSetChanged
     * refreshes the ListView.
     */
    private final ArrayList<App> apps = new ArrayList<App>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_versions);
        findViews();
        initViews();
        bindListeners();
        initAdapter();
        initData();
    }

    private void initViews(){
        loadingLayout = findViewById(R.id.fl_loading);
        loadingProgress = findViewById(R.id.pb_loading);
        loadFailLayout = findViewById(R.id.ll_loaded_fail);
        retryButton = findViewById(R.id.btn_retry);
        showLoading();
    }

    /**
     * The three states share loadingLayout: loading shows the spinner, failure shows the fail
     * layout in its place, and hiding clears all three.
     */
    private void showLoading(){
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
    }

    private void showLoadFailed(){
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
    }

    private void bindListeners(){
        backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, retry only shows a toast and the failure view stays.
                if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    ToastUtil.showToast(R.string.net_error_later_try);
                    return;
                }
                requestHistoryVersions();
                showLoading();
            }
        });
    }

    private void initAdapter(){
        if(adapter==null){
            adapter = new HistoryVersionAdapter(this,apps);
            listView.setAdapter(adapter);
        }
    }

    private void findViews(){
        backButton = (PressedRippleLayout)findViewById(R.id.left_btn);
        listView = (ListView)findViewById(R.id.lv_history_version);
    }

    private void initData(){
        // Missing extras default to -1, which requestHistoryVersions treats as a reason to finish.
        if(getIntent()!=null){
            appId = getIntent().getIntExtra("sid",-1);
            versionCode = getIntent().getIntExtra("versionCode",-1);
        }else{
            finish();
        }
        backButton.setOnClickListener(backClickListener);
        requestHistoryVersions();

    }

    private void requestHistoryVersions() {
        // Example: an intent without "sid" leaves appId at -1, so the activity closes and no
        // request is sent.
        if(appId==-1||versionCode==-1){
            finish();
            return;
        }
        TempApiProvider.getTempApi().getHistoryVersionsData(appId+"",versionCode+"")
                .enqueue(historyCallback);
    }

    private Callback<Response<ArrayList<HistoryVersionEntity>>> historyCallback = new Callback<Response<ArrayList<HistoryVersionEntity>>>() {
        @Override
        public void onResponse(Call<Response<ArrayList<HistoryVersionEntity>>> call, Response<ArrayList<HistoryVersionEntity>> response) {
            // Responses arriving after the activity started finishing are ignored.
            if(isFinishing()){
                return;
            }

            // Success needs a non-null response, a success code and non-null data; anything else
            // shows the failure view.
            if(response!=null&& HttpResponseUtil.isSuccess(response.getCode())&&response.getData()!=null) {
                AppConverter converter = new AppConverter();
                List<App> historyApps = converter.convert(response.getData());
                // If conversion returns null, neither the list nor the loading view changes.
                if(historyApps!=null) {
                    hideLoading();
                    apps.addAll(historyApps);
                    adapter.notifyDataSetChanged();
                }
            }else {
                showLoadFailed();
            }
        }

        @Override
        public void onFailure(Call<Response<ArrayList<HistoryVersionEntity>>> call, Throwable t) {
            if(isFinishing()){
                return;
            }

            // A transport failure shows the failure view so the user can retry.
            showLoadFailed();
        }
    };
}
