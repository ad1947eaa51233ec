package com.melrevik.ui.dumpclean.tencent.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.dumpclean.tencent.model.ExportResult;
import com.melrevik.ui.dumpclean.tencent.model.ListDataMode;
import com.melrevik.ui.dumpclean.tencent.presenter.TencentDetailPresenterImpl;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.util.ToastUtil;
import com.app.cache.TencentDetailAdapter;

import java.util.List;

/**
 * Files of one WeChat/QQ category, grouped by age; the chosen files are deleted or exported.
 * Started by TencentCleanActivity with the clean action and the category position.
 */
public class TencentDetailActivity extends BaseActivity implements TencentDetailMvpView {

    /**
     * What the list adapter takes from the screen.
     */
    public interface AdapterOp {
        void setData(List<ListDataMode> modes);
    }

    private String action;
    private TencentDetailPresenterImpl presenter;
    private TencentDetailAdapter adapter;
    private TitleBar titleBar;
    private ExpandableListView listView;
    private View emptyView;
    private View loadingView;
    private Button deleteButton;
    private Button exportButton;
    private ProgressDialog exportDialog;
    private int exportCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_detail);
        action = getIntent().getAction();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ExpandableListView) findViewById(R.id.elv_list);
        emptyView = findViewById(R.id.layout_empty);
        loadingView = findViewById(R.id.layout_loading);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        exportButton = (Button) findViewById(R.id.btn_export);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDeleteBtnClick();
            }
        });
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onExportBtnClick();
            }
        });

        presenter = new TencentDetailPresenterImpl(this);
        presenter.setChosenPosition(getIntent().getIntExtra(TencentCleanActivity.EXTRA_POSITION, 0));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        if (exportDialog != null) {
            exportDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void initData(List<ListDataMode> groups, int titleRes, String titleText, boolean empty) {
        if (titleRes != 0) {
            titleBar.setTitle(titleRes);
        } else {
            titleBar.setTitle(titleText);
        }
        adapter = new TencentDetailAdapter(groups, presenter);
        listView.setAdapter(adapter);
        showEmpty(empty);
    }

    @Override
    public void setData(List<ListDataMode> groups) {
        if (adapter != null) {
            adapter.setData(groups);
        }
        showEmpty(presenter.getCount() == 0);
    }

    private void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setText(String title, int count) {
        deleteButton.setText(count > 0 ? title + "(" + count + ")" : title);
        deleteButton.setEnabled(count > 0);
        exportButton.setEnabled(count > 0);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Groups were removed: collapse all so the expanded rows match the new group positions.
     */
    @Override
    public void changeGroupCount() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.collapseGroup(i);
        }
    }

    @Override
    public void changeExportProgress(int progress) {
        if (exportDialog != null) {
            exportDialog.setMessage(getString(R.string.tencent_export_progress, progress, exportCount));
        }
    }

    @Override
    public void showExportDialog(boolean show, int count) {
        if (show) {
            exportCount = count;
            exportDialog = new ProgressDialog(this);
            exportDialog.setCancelable(false);
            exportDialog.setMessage(getString(R.string.tencent_export_progress, 0, count));
            exportDialog.show();
        } else if (exportDialog != null) {
            exportDialog.dismiss();
            exportDialog = null;
        }
    }

    @Override
    public void showExportComplete(ExportResult result) {
        String dir = "clean_qq".equals(action) ? "/QQfile_export" : "/DCIM/wxexport";
        new AlertDialog.Builder(this)
                .setTitle(R.string.tencent_export_done)
                .setMessage(getString(R.string.tencent_export_result, result.success, result.failed, result.skipped, dir))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showError() {
        ToastUtil.show(getString(R.string.tencent_detail_error));
        finish();
    }

    @Override
    public void showDialogConfirmDelete(int count) {
        if (count == 0) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.tencent_delete_confirm, count))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.remove();
                    }
                })
                .show();
    }

    /**
     * Checks the export limits and free space before asking.
     */
    @Override
    public void showDialogConfirmExport(int count) {
        if (count == 0) {
            return;
        }
        String limit = presenter.checkExportFileLimit();
        if (limit != null) {
            ToastUtil.show(limit);
            return;
        }
        if (!presenter.checkStorage()) {
            ToastUtil.show(getString(R.string.tencent_export_no_space));
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.tencent_export_confirm, count))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.export(0);
                    }
                })
                .show();
    }
}
