/*
 * Shows the APK files found by the FileDataManager scan as a date-sorted list and lets the user
 * select and delete them. The activity registers itself as a MarketObserver; update turns integer
 * events into handler messages, and the handler re-reads the manager's list through refreshList
 * and shows or hides the delete button. apkFiles and selectedItems are the same objects the
 * ApkAdapter was given, so changes to them appear after notifyDataSetChanged. Deletion runs
 * through an AsyncTaskwdh whose doInBackground deletes the files and whose onPostExecute updates
 * the lists and leaves select mode.
 */
package com.melrevik.ui.filebrowser;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.ui.filebrowser.adapter.ApkAdapter;
import com.melrevik.ui.filebrowser.adapter.ApkAdapter.OnCheckChangedListener;
import com.melrevik.ui.widget.MarketDialogFactory;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.util.AsyncTaskwdh;
import com.melrevik.util.DialogUtils;
import com.app.cache.FileInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class FileApkActivity extends BaseLoadingActivity implements OnClickListener ,
		MarketObserver {
	private Handler handler;
	/**
	 * Holds the activity through a WeakReference so a queued message does not keep a destroyed
	 * activity alive; messages arriving after it is collected are dropped. Message 2 also sets
	 * editable, which enables long-press selection.
	 */
	private static class FileApkHandler extends Handler{
		WeakReference<FileApkActivity> activityRef;
		public FileApkHandler(FileApkActivity activity){
			activityRef = new WeakReference<FileApkActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			FileApkActivity activity = activityRef.get();
			if(activity != null){
				if (msg.what == 2) {
					activity.refreshList();
					activity.deleteButton.setVisibility(View.VISIBLE);
					activity.deleteButton.setEnabled(true);
					activity.editable = true;
				} else if (msg.what == 1){
					activity.refreshList();
					activity.deleteButton.setVisibility(View.GONE);
					activity.deleteButton.setEnabled(false);
				}
			}
		}
	}
	private ArrayList<FileInfo> apkFiles;
	/**
	 * Keys are positions in apkFiles; select-all fills keys 0 to size minus 1.
	 */
	private Map<Integer, FileInfo> selectedItems;

	private ApkAdapter adapter;

	private ListView listView;
	private ImageView loadingIcon;
	private ImageView deleteButton;
	private View bottomBar;
	private TextView bottomDeleteText;
	private CheckBox selectAllBox;
	private View emptyView;
	private TitleBar titleBar;
	private Dialog confirmDialog;
	private Dialog progressDialog;
	/**
	 * False while the manager is scanning; a long press starts select mode only when it is true.
	 */
	private boolean editable = false;//是否可编辑

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before checkLoadingViews registers this activity as observer, so update never
		// meets a null handler.
		handler = new FileApkHandler(this);
		setContentView(R.layout.file_management_base_other_file_layout);
		// Must follow setContentView, since it looks up the layout's views; the scan starts only
		// after the observer is registered, and refreshList needs the adapter built here.
		checkLoadingViews();
		// Opened from 我的 or a notification too, so the list scans by itself.
		FileDataManager.getInstance(getApplicationContext()).startScan();
		refreshList();
		bindListeners();
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves select mode; only a second press closes the screen.
		if (adapter.isSelectMode()) {
			setSelectMode(false);
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the manager stops calling update; nulling apkFiles below also stops a
		// running delete loop and makes onPostExecute skip its UI work.
		if (FileDataManager.getInstance(getApplicationContext()) != null)
				FileDataManager.getInstance(getApplicationContext()).removeObserver(this);
			 
		if (selectedItems != null) {
			selectedItems.clear();
			selectedItems = null;
		}

		if (apkFiles != null) {
			apkFiles.clear();
			apkFiles = null;
		}

		if (adapter != null) {
			adapter = null;
		}

		super.onDestroy();
	}

	/**
	 * Binds every view, builds the lists and adapter and registers the observer; it calls
	 * initLoadingViews first so the overlay is visible while the first scan runs.
	 */
	private void checkLoadingViews() {
		initLoadingViews();
		TextView type = ((TextView) findViewById(R.id.tv_file_type));
		type.setText(R.string.category_apk);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setOnTitleClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter != null && adapter.isSelectMode()) {
					setSelectMode(false);
				} else {
					finish();
				}
			}
		});
		titleBar.setTitle(R.string.file_manager);

		deleteButton = (ImageView) findViewById(R.id.iv_top_delete);

		loadingIcon = (ImageView) findViewById(R.id.iv_top_loading);
		selectAllBox = (CheckBox) findViewById(R.id.cb_top_select_all);

		bottomBar = findViewById(R.id.bottom_delete);
		bottomDeleteText = (TextView) findViewById(R.id.btn_bottom_delete);

		listView = (ListView) findViewById(R.id.lv_list);
		emptyView = findViewById(R.id.no_data);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_no_data);
		emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.file_type_apk, 0, 0);
		emptyText.setText(R.string.apk_dir_empty);
		apkFiles = new ArrayList<FileInfo>();
		selectedItems = new HashMap<Integer, FileInfo>();
		adapter = new ApkAdapter(FileApkActivity.this, apkFiles, selectedItems);
		listView.setAdapter(adapter);
		FileDataManager.getInstance(getApplicationContext()).addObserver((MarketObserver) this);
	}

	/**
	 * The base-class fields must be set before showLoading, which otherwise returns silently.
	 */
	private void initLoadingViews() {
		loadingView = findViewById(R.id.fl_loading);
		loadingBar = findViewById(R.id.pb_loading);
		showLoading();
	}

	private void bindListeners() {
		findViewById(R.id.tv_file_management).setOnClickListener(this);

		deleteButton.setOnClickListener(this);
		bottomDeleteText.setOnClickListener(this);
		selectAllBox.setOnClickListener(this);
		adapter.setOnCheckChangedListener(new OnCheckChangedListener() {

			@Override
			public void checkChanged() {
				selectAllBox.setChecked(selectedItems.size() == apkFiles.size());
				updateSelectionUi();
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!adapter.isSelectMode() && editable) {
					selectedItems.put(position, apkFiles.get(position));
					selectAllBox.setChecked(selectedItems.size() == apkFiles.size());
					deleteButton.setVisibility(View.GONE);
					selectAllBox.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.VISIBLE);
					updateSelectionUi();
					adapter.setSelectMode(true);
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Returns early once finishing, since handler messages can arrive after finish. Three
	 * outcomes: files present shows the list, with a spinning icon while scanning continues; no
	 * files during a scan shows the full loading overlay; no files after the scan shows the empty
	 * view and leaves select mode.
	 */
	private void refreshList() {
		if(this == null || isFinishing()){
			return;
		}
		FileDataManager manager = FileDataManager
				.getInstance(getApplicationContext());
		editable = !manager.isScanning();
		ArrayList<FileInfo> fileInfos = manager
				.getApkList(FileSortHelper.SortMethod.date);
		// The manager's list is copied into apkFiles rather than assigned, because the adapter
		// holds the apkFiles instance.
		if(apkFiles != null && fileInfos != null){
			apkFiles.clear();
			apkFiles.addAll(fileInfos);
			FileSortHelper fileSortHelper = new FileSortHelper();
			Collections.sort(apkFiles, fileSortHelper
					.getComparator(FileSortHelper.SortMethod.date));
		}
		
		if (null != apkFiles && apkFiles.size() > 0) {
			if (editable) {
				deleteButton.setVisibility(View.VISIBLE);
			}
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			hideLoading();
			if (!manager.isScanning()){
				loadingIcon.clearAnimation();
				loadingIcon.setVisibility(View.GONE);
			}
			else{
				loadingIcon.setVisibility(View.VISIBLE);
				// Starts the rotation only when none is attached, so repeated refreshes during a
				// scan do not restart it.
				if (loadingIcon.getAnimation() == null) {
					Animation animation = AnimationUtils.loadAnimation(
							FileApkActivity.this,
							R.anim.about_update_loading_rotate);
					LinearInterpolator interpolator = new LinearInterpolator();
					animation.setInterpolator(interpolator);

					loadingIcon.startAnimation(animation);
				}
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else if(null != apkFiles && apkFiles.size() ==0 && manager.isScanning()){
			showLoading();
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			loadingIcon.setVisibility(View.GONE);
		}else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			hideLoading();
			loadingIcon.setVisibility(View.GONE);
			setSelectMode(false);
		}
	}

	/**
	 * Every call clears the selection. Leaving select mode shows the delete button only when
	 * apkFiles has entries.
	 */
	private void setSelectMode(boolean selectMode) {
		if (selectedItems != null) {
			selectedItems.clear();
		}

		if (adapter != null) {
			adapter.setSelectMode(selectMode);
		}
		if (selectMode) {
			deleteButton.setVisibility(View.GONE);
			selectAllBox.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			bottomDeleteText.setEnabled(false);
			titleBar.setTitle("删除安装包");
		} else {
			deleteButton.setVisibility(apkFiles.size() == 0 ? View.GONE
					: View.VISIBLE);
			selectAllBox.setVisibility(View.GONE);
			selectAllBox.setChecked(false);
			selectAllBox.setText("全选");
			bottomBar.setVisibility(View.GONE);
			titleBar.setTitle("文件管理");
		}
	}

	private void updateSelectionUi() {
		// The bottom delete button is enabled only with a selection; with 3 items selected the
		// title reads 已选中3项.
		bottomDeleteText.setEnabled(selectedItems.size() == 0 ? false : true);
		selectAllBox.setText(selectAllBox.isChecked() ? "取消" : "全选");
		if (selectedItems.size() == 0) {
			titleBar.setTitle("删除安装包");
		} else {
			titleBar.setTitle("已选中" + selectedItems.size() + "项");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_file_management:
			finish();
			break;
		case R.id.iv_top_delete:
			setSelectMode(true);
			break;
		case R.id.cb_top_select_all:
			// The click has already toggled the box, so checked means select every position: with
			// 5 files keys 0 to 4 are added, and existing ones are kept.
			if (selectAllBox.isChecked()) {
				int size = apkFiles.size();
				for (int i = 0; i < size; i++) {
					if (!selectedItems.containsKey(i)) {
						selectedItems.put(i, apkFiles.get(i));
					}
				}
			} else {
				selectedItems.clear();
			}
			adapter.notifyDataSetChanged();
			updateSelectionUi();
			break;
		case R.id.btn_bottom_delete:
			showDeleteConfirm(selectedItems.size());
			break;
		}
	}

	private void showDeleteConfirm(int selectedCount) {
		confirmDialog = DialogUtils.createDialog(this,
				R.layout.dialog_filedelete, "提示",
				"确认要删除选中的" + selectedCount + "项?", getString(R.string.yes_zh),
				getString(R.string.no_zh), new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.cancel();
						deleteSelected();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.cancel();
					}
				});
		confirmDialog.setCancelable(true);
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.show();

	}

	private void deleteSelected() {
		AsyncTaskwdh<Void, Void, Void> deleteTask = new AsyncTaskwdh<Void, Void, Void>() {
			private final ArrayList<FileInfo> deletedFiles = new ArrayList<FileInfo>();

			@Override
			protected void onPreExecute() {
				// The loading dialog is created on the first delete and reused later.
				if (progressDialog == null) {
					progressDialog = MarketDialogFactory.createLoadingDialog(FileApkActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				Iterator<Entry<Integer, FileInfo>> iter = selectedItems
						.entrySet().iterator();
				// Runs on a worker thread and only collects the deleted files; the lists are changed
				// on the main thread. The loop stops if onDestroy has cleared apkFiles.
				while (iter.hasNext() && null != apkFiles) {
					Entry<Integer, FileInfo> entry = (Entry<Integer, FileInfo>) iter
							.next();

					// Only files that deleteFile reports as deleted are collected; failed ones
					// stay in the list, while setSelectMode later clears the whole selection.
					if (FileOperator.deleteFile(FileApkActivity.this,
							entry.getValue().fileName, entry
									.getValue().filePath,
							FileCategoryHelper.FileCategory.Apk)) {
						deletedFiles.add(entry.getValue());
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Each deleted FileInfo is removed from apkFiles and also from the list getApkList
				// returns.
				ArrayList<FileInfo> managerList = FileDataManager.getInstance(getApplicationContext()).getApkList(FileSortHelper.SortMethod.date);
				for (FileInfo info : deletedFiles) {
					if (apkFiles != null) {
						apkFiles.remove(info);
					}
					if (managerList != null) {
						managerList.remove(info);
					}
				}
				// Skips UI work when the activity is finishing or destroyed.
				if(isFinishing() || apkFiles == null){
					return;
				}
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// The empty view is shown here only when no scan is running, since editable is
				// false while scanning.
				if(apkFiles.size() == 0 && editable){
					emptyView.setVisibility(View.VISIBLE);
				}
				setSelectMode(false);
			}

		};

		deleteTask.execute();
	}
@Override
public void update(DataCenterEvent event, Object data) {
	if(data != null && data instanceof Integer){
		Integer type = (Integer) data;
		if(type == 2){
			handler.sendEmptyMessage(2);
		}else if(type == 1){
			handler.sendEmptyMessage(1);
		}
	}
	
}
}
