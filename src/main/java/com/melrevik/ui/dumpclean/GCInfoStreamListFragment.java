/*
 * Builds the screen shown after a clean: a header with the freed size and a native ad, followed by
 * a list of follow-up tool items. newInstance packs the size and ad-related flags into the
 * arguments, and createHeaderContent reads the size back and splits it into number and unit.
 * setupContent loads the tool list on an io thread and, on the main thread, appends a title item
 * and the tools to the inherited items list. createHeaderLayout then sets each CleanOverItem's
 * visible flag from isItemVisible and refreshes the inherited adapter; refreshData reruns only
 * that visibility pass, not the load.
 */
package com.melrevik.ui.dumpclean;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.ui.NativeExpressAdContainnerUtils;
import com.melrevik.ui.dumpclean.mode.infostream.ClassifyTitleItem;
import com.melrevik.ui.home.ScreenAdManager;
import com.melrevik.util.AppUtil;
import com.app.cache.CleanOverItem;
import com.app.cache.SchedulerProvider;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Desc 清理信息流
 */
public class GCInfoStreamListFragment extends ClearOverFragment {

	/**
	 * Freed size taken from the arguments under deleteSizeKey; stays 0 when there are no
	 * arguments, and is split into a display number and unit in createHeaderContent.
	 */
	private long deleteSize;
	private static final String deleteSizeKey = "bundle_key_delete_size";
	private FrameLayout adContainer;

	/**
	 * 正式入口方法
	 */
	public static GCInfoStreamListFragment newInstance(String title, long deleteSize){
		GCInfoStreamListFragment gcInfoStreamListFragment = new GCInfoStreamListFragment();
		Bundle args = new Bundle();
		args.putLong(deleteSizeKey, deleteSize);
		// With a non-empty clean-over ad URL the arguments carry the URL plus flags hiding title
		// and progress and showing a divider; with an empty one only the hide-all-ad flag is set,
		// so the two branches never mix keys.
		String adUrl = AppUtil.getCleanOverAdUrl();
		if(!TextUtils.isEmpty(adUrl))
		{
			args.putString("key_ad_url", adUrl);
			args.putBoolean("key_hide_title", true);
			args.putBoolean("key_hide_progress", true);
			args.putBoolean("bundle_key_show_divider", true);
			args.putInt("from_where", 185);
		}
		else
		{
			args.putBoolean("key_ad_hide_all", true);
		}
		gcInfoStreamListFragment.setArguments(args);
		return gcInfoStreamListFragment;
	}

	@Override
	protected void initView(LayoutInflater inflater, View fragment,
			Bundle savedInstanceState) {
		super.initView(inflater, fragment, savedInstanceState);
		// The screen ad is requested only when none is already showing, so rebuilding the view
		// does not request a second one on top.
		if (!ScreenAdManager.isScreenAdShowing()) {
			ScreenAdManager.showScreenAd(3);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void refreshData() {
		createHeaderLayout();
	}

	private void createHeaderLayout() {
		// Also reached from the async onNext in setupContent, which can arrive after the fragment
		// is detached; the guard skips touching items and adapter then.
		if(!isAdded()){
			return;
		}
		//将需要显示的item 设置为可显示状态
		if(items!=null && items.size()>0){
			for (Object item : items) {
				if (item instanceof CleanOverItem) {
					CleanOverItem cleanOverItem = (CleanOverItem) item;
					// Visibility is recomputed on every pass, so an item hidden earlier reappears
					// if its condition changes, e.g. a type 2 item shows again once push
					// permission is lost.
					cleanOverItem.visible = isItemVisible(cleanOverItem.type);
					// Reports the push-permission completion event at most once per notifyFlag:
					// the first pass that finds a visible type 2 item reports it and clears the
					// flag, so later passes stay silent until the flag is set again.
					if(CleanFinishToolManager.notifyFlag&&
							(cleanOverItem.visible
									&& cleanOverItem.type == 2)){
						StatisticReporter.reportEvent("clean_finish_pushpermissions_finish");
						CleanFinishToolManager.notifyFlag = false;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps a tool type to whether its item should be shown; only types 1, 2, 3 and 6 have checks,
	 * and any other type, for example 4, returns false so that item stays hidden.
	 */
	private boolean isItemVisible(int feature) {
		switch (feature) {
			case 1:
				return ShortcutHelper.getShortcutStatus() != 0;
			case 2:
				return !CleanFinishToolManager.hasPushPermission();
			case 3:
				return !CleanFinishToolManager.getWeChatFlag();
			case 6:
				return !CleanFinishToolManager.getApkCleanFlag();
			default:
				return false;
		}
	}

	@Override
	protected void setupContent() {
		// Emits the tool list once from the io thread; onNext runs on the main thread, which is
		// where items and the adapter are changed.
		Observable.unsafeCreate(new Observable.OnSubscribe<List<CleanOverItem>>() {
			@Override
			public void call(rx.Subscriber<? super List<CleanOverItem>> subscriber) {
				subscriber.onNext(CleanFinishToolManager.getToolList());
			}
		}).observeOn(SchedulerProvider.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new rx.Subscriber<List<CleanOverItem>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(List<CleanOverItem> cleanOverItems) {
						// A null or empty list adds nothing, not even the title item, and skips
						// the visibility pass.
						if (cleanOverItems != null && cleanOverItems.size() > 0) {

							// The title item is added before the tools so it sits above them in
							// items; it is a ClassifyTitleItem, so the CleanOverItem visibility
							// loop leaves it alone.
							ClassifyTitleItem titleItem = initAdapter();
							items.add(titleItem);

							for (CleanOverItem item : cleanOverItems) {
								if (item != null) {
									items.add(item);
									// Show events are reported for every non-null tool at load
									// time, before createHeaderLayout decides visibility, so items
									// that end up hidden are reported too.
									if (!TextUtils.isEmpty(item.showEvent)) {
										StatisticReporter.reportEvent(item.showEvent);
									}
								}
							}
							createHeaderLayout();
						}
					}
				});
	}

	/**
	 * Builds the section title item with the tool-title string and type 0; it does not touch the
	 * adapter.
	 */
	private ClassifyTitleItem initAdapter() {
		ClassifyTitleItem titleItem = new ClassifyTitleItem();
		titleItem.titleRes = R.string.clear_over_tool_title_item_title;
		titleItem.type = 0;
		return titleItem;
	}

	@Override
	protected View createHeaderContent() {
		// attachToRoot is false, so recyclerView only supplies layout params and the header view
		// is returned for the caller to place.
		View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.clean_over_result,
				recyclerView, false);
		if (getArguments() != null) {
			deleteSize = getArguments().getLong(deleteSizeKey);
		}

		// Text is set only when splitSize gives exactly two parts; otherwise the layout's own
		// placeholder text stays.
		String[] tvSize = FileSizeFormatter.splitSize(deleteSize);
		if(tvSize!=null&&tvSize.length==2){
			((TextView) actionView.findViewById(R.id.tv_size)).setText(tvSize[0]);
			((TextView) actionView.findViewById(R.id.tv_unit)).setText(tvSize[1]);
		}
		//加广告
		adContainer = (FrameLayout)actionView.findViewById(R.id.native_express_ad_container);
		NativeExpressAdContainnerUtils.loadAd(adContainer, getActivity(), 2, null);
		return actionView;
	}

	@Override
	public void update(DataCenterEvent action, Object data) {
		super.update(action, data);
		// 清理快捷方式安装完成后上报一次
		if (CleanFinishToolManager.shortcutFlag) {
			if (data instanceof Pair) {
				Pair<String, String> shortcutPair = (Pair<String, String>) data;
				if ("pref.app.install".equals(shortcutPair.first)
						&& "com.market.cleanshotcut".equals(shortcutPair.second)) {
					StatisticReporter.reportEvent("clean_finish_shortcut_finish");
					CleanFinishToolManager.shortcutFlag = false;
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the screen ad request in initView, detaching the ad listener once the view is
		// gone.
		ScreenAdManager.unregisterAdListener();
	}
}
