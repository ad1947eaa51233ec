package com.melrevik.ui.dumpclean.tencent.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.tencent.interfaces.PresenterFactory;
import com.melrevik.ui.dumpclean.tencent.listener.RecyclerViewClickListener;
import com.melrevik.ui.dumpclean.tencent.model.DataMode;
import com.melrevik.ui.dumpclean.tencent.model.FileScanTarget;
import com.melrevik.ui.dumpclean.tencent.model.SuggestBtnMode;
import com.melrevik.ui.dumpclean.tencent.model.TencentContent;
import com.melrevik.ui.dumpclean.tencent.model.TencentSeparatorItem;
import com.melrevik.ui.dumpclean.tencent.model.TitleMode;
import com.melrevik.ui.dumpclean.tencent.presenter.CleanPresenter;
import com.melrevik.ui.widget.DividerItemDecoration;
import com.melrevik.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat / QQ clean screen; the intent action ("clean_wechat" or "clean_qq") picks which. While
 * the scan runs every category shows as a scan row; after it, the caches come first with the
 * clean button, then the categories, each opening its detail list.
 */
public class TencentCleanActivity extends BaseActivity implements TencentCleanView, RecyclerViewClickListener {
    public static final String EXTRA_POSITION = "position";
    /**
     * The action as an extra, for starters that can only pass extras.
     */
    public static final String EXTRA_ACTION = "action";

    private String action;
    private CleanPresenter presenter;
    private TencentRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private TextView sizeText;
    private TextView stateText;
    private View scanningView;
    private View loadingView;
    private boolean dividerAdded;
    private final SuggestBtnMode suggestBtn = new SuggestBtnMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_clean);
        action = getIntent() == null ? null : getIntent().getAction();
        if (action == null && getIntent() != null) {
            action = getIntent().getStringExtra(EXTRA_ACTION);
        }
        if (action == null) {
            action = "clean_wechat";
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("clean_qq".equals(action) ? R.string.tencent_qq_clean_title : R.string.tencent_wechat_clean_title);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sizeText = (TextView) findViewById(R.id.tv_total_size);
        stateText = (TextView) findViewById(R.id.tv_scan_state);
        scanningView = findViewById(R.id.pb_scanning);
        loadingView = findViewById(R.id.layout_loading);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TencentRecyclerViewAdapter(this);
        recyclerView.setAdapter(adapter);

        presenter = PresenterFactory.create(this);
        presenter.startScan();
        presenter.getContent();
        updateData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Files may have been deleted on the detail screen.
        if (!presenter.isScanning()) {
            updateData(false);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onScanFinished();
        super.onDestroy();
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void updateData(boolean update) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    bindList();
                }
            }
        });
    }

    private void bindList() {
        TencentContent content = presenter.getCurrentContent();
        List<DataMode> groups = content.getItems() == null ? new ArrayList<DataMode>() : new ArrayList<DataMode>(content.getItems());
        boolean scanning = presenter.isScanning();
        sizeText.setText(FileSizeFormatter.formatSize(presenter.getTotalSize()));
        stateText.setText(scanning ? R.string.tencent_scanning : R.string.tencent_scan_finish);

        List<Object> items = new ArrayList<Object>();
        if (scanning) {
            items.addAll(groups);
        } else {
            List<DataMode> caches = new ArrayList<DataMode>();
            List<DataMode> categories = new ArrayList<DataMode>();
            long cleanSize = 0;
            for (DataMode group : groups) {
                if (group instanceof FileScanTarget) {
                    caches.add(group);
                    if (!group.isEmpty()) {
                        cleanSize += group.getCachedSize();
                    }
                } else {
                    categories.add(group);
                }
            }
            suggestBtn.setCleanSize(cleanSize);
            if (cleanSize == 0) {
                suggestBtn.setCleaning(false);
            }
            items.add(new TitleMode(getString(R.string.tencent_suggest_title)));
            items.addAll(caches);
            items.add(suggestBtn);
            items.add(new TencentSeparatorItem(caches));
            items.add(new TitleMode(getString(R.string.tencent_careful_title)));
            items.addAll(categories);
        }
        adapter.setItems(items, scanning);
    }

    @Override
    public void changeDivider() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!dividerAdded) {
                    dividerAdded = true;
                    recyclerView.addItemDecoration(new DividerItemDecoration(TencentCleanActivity.this));
                }
            }
        });
    }

    @Override
    public void stopAnim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanningView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                bindList();
            }
        });
    }

    /**
     * The clean button deletes every cache that holds files; a category row opens its detail
     * list.
     */
    @Override
    public void onClick(View view, int position) {
        Object item = adapter.getItem(position);
        List<DataMode> groups = presenter.getCurrentContent().getItems();
        if (groups == null) {
            return;
        }
        if (item instanceof SuggestBtnMode) {
            if (suggestBtn.isCleaning()) {
                return;
            }
            suggestBtn.setCleaning(true);
            for (int i = 0; i < groups.size(); i++) {
                DataMode group = groups.get(i);
                if (group instanceof FileScanTarget && !group.isEmpty()) {
                    presenter.showLoadingAndDelete(i);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (item instanceof DataMode) {
            int index = groups.indexOf(item);
            if (item instanceof FileScanTarget) {
                presenter.showLoadingAndDelete(index);
            } else if (index >= 0) {
                Intent intent = new Intent(this, TencentDetailActivity.class);
                intent.setAction(action);
                intent.putExtra(EXTRA_POSITION, index);
                startActivity(intent);
            }
        }
    }
}
