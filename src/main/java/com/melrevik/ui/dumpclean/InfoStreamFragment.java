/*
 * Shows an info-stream list that a presenter fills through the CleanOverView methods. setData
 * replaces the content, and addData, addInfoStreamData and addGameData append to the adapter, the
 * latter two also adding a footer. Paging goes loadMore or a retry tap, then showLoadingFooter,
 * then presenter.loadNextPage, after which showBottom, showRetry or hideFooterLoading set the
 * footer state. recyclerView, adapter and presenter are protected and not assigned here, so they
 * must be set before data or lifecycle calls arrive.
 */
package com.melrevik.ui.dumpclean;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.MultiPageListFragment;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.mode.infostream.InfoStreamItem;
import com.melrevik.ui.dumpclean.view.CleanOverView;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.app.cache.InfoStreamPresenter;

import java.util.List;

public class InfoStreamFragment extends MultiPageListFragment implements RecommendAdapter.OperationCallback, CleanOverView {

	/**
	 * Passed to every launch made through startActivityForResult(Intent), and onActivityResult
	 * refreshes the list only for results carrying this code.
	 */
	private static final int REQUEST_CODE = 1;

	protected RecyclerViewPlus recyclerView;

	protected RecommendAdapter adapter;

	protected InfoStreamPresenter presenter;

	@Override
	public void showBottom() {
		super.showBottomFooter();
	}

	@Override
	public void showRetry() {
		super.showRetryFooter();
	}

	@Override
	public void hideFooterLoading() {
		super.hideLoadingFooter();
	}

	@Override
	public void setData(@NonNull List<Object> data) {
		// Data can arrive from the presenter after the fragment is detached; the guard drops it
		// instead of updating the adapter.
		if (!super.isAdded()) {
			return;
		}
		adapter.setData(data);
	}

	@Override
	public void addData(@NonNull List<Object> data) {
		if (!super.isAdded()) {
			return;
		}
		adapter.addData(data);
	}

	@Override
	public void addInfoStreamData(@NonNull List<Object> data) {

		// Checks the activity rather than isAdded because it is needed to build the footer's
		// LayoutInflater.
		FragmentActivity activity = super.getActivity();
		if (activity == null) {
			return;
		}

		adapter.addData(data);
		super.initFooterView(LayoutInflater.from(activity), recyclerView);
		// A retry tap with no network only shows a toast; with a network it switches the footer to
		// loading and asks the presenter for the next page.
		footerRetryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if 	(!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
					ToastUtil.showToast(R.string.net_error_later_try);
				} else {
					showLoadingFooter();
					presenter.loadNextPage();
				}
			}
		});
		// The footer starts out not showing the loading state until loadMore or a retry tap turns
		// it on.
		super.hideLoadingFooter();

		adapter.addFooter(new RecyclerViewPlus.HeaderFooterItemAdapter.HeaderViewFactory() {
			@Override
			protected View createView(ViewGroup parent) {
				// The factory returns the single footerView built above, so the footer is the same
				// view instance that showBottom and showRetry change.
				return footerView;
			}
		});
	}

	@Override
	public void addGameData(@NonNull List<Object> data) {
		if (!super.isAdded()) {
			return;
		}
		adapter.addData(data);
		/**
		 * 游戏数据后加一段15dp高的透明间隔
		 */
		adapter.addFooter(new RecyclerViewPlus.HeaderFooterItemAdapter
				.HeaderViewFactory() {
			@Override
			protected View createView(ViewGroup parent) {
				// A 15dp transparent spacer after the game data; dip2px converts it so the pixel
				// height follows screen density.
				RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil2.dip2px(ActivityLifecycleManager.getContext(), 15.0F));
				View spaceLoading = new View(getActivity());
				spaceLoading.setLayoutParams(lp);
				spaceLoading.setBackgroundColor(Color.TRANSPARENT);
				return spaceLoading;
			}
		});
	}

	@Override
	public void loadMore() {
		// The loading footer is shown before the request so progress is visible until a later
		// footer state replaces it.
		super.showLoadingFooter();
		presenter.loadNextPage();
	}

	@Override
	public void reportDisplay(@NonNull InfoStreamItem item) {
		presenter.reportDisplay(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.onResume();
	}

	@Override
	public void startActivityForResult(@NonNull Intent intent) {
		super.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onDestroy() {
		// The presenter is torn down before the fragment's own onDestroy runs.
		presenter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			adapter.notifyDataSetChanged();
		}
	}
}
