/*
 * Hosts the app-upgrade fragment under a title bar, with a button that opens the list of ignored
 * apps. On first creation the intent picks the fragment: when download_all is true it gets
 * newInstance(true, app), with the app read from "key_update_single"; otherwise it gets an empty
 * instance. The fragment calls back to restyle the title bar, to show or hide the ignore button
 * and to report whether its animation has finished. That flag is read when the user leaves by the
 * title bar or the back key, and "update_finish_back" is sent only while the animation is not
 * done.
 */
package com.melrevik.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.widget.TitleBar;

public class UpdateAppActivity extends ImmersiveActivity implements View.OnClickListener,
		AppUpgradeFragment2.OnFragmentInteractionListener {
	public static final String DOWNLOAD_ALL_EXTRA = "download_all";
	private TitleBar titleBar;
	private TextView ignoreButton;
	/**
	 * Starts true, so leaving before the fragment reports anything sends no event.
	 */
	private boolean animProcedureDone = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.update_apps);
		titleBar = (TitleBar) super.findViewById(R.id.title);
		ignoreButton = (TextView) findViewById(R.id.showignorebutton);
		ignoreButton.setOnClickListener(this);

		// After recreation the fragment manager restores the fragment, so adding one again here
		// would stack a second copy.
		if (savedInstanceState == null) {
			boolean downloadAll = super.getIntent().getBooleanExtra(
					DOWNLOAD_ALL_EXTRA, false);
			App app = (App) super.getIntent().getSerializableExtra(
					"key_update_single");
			AppUpgradeFragment2 fragment = downloadAll ? 
					AppUpgradeFragment2.newInstance(true, app)
					: AppUpgradeFragment2.newEmptyInstance();
			super.getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fragment_container,fragment).commit();
		}

		titleBar.setOnTitleClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if (!animProcedureDone){
					 StatisticReporter.reportEvent("update_finish_back");
				 }
				// The qualified super call finishes the activity from inside the anonymous
				// listener.
				UpdateAppActivity.super.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.showignorebutton) {
			Intent intent = new Intent();
			intent.setClass(this, IgnoredAppsActivity.class);
			startActivity(intent);
			StatisticReporter.reportEvent("update_ignore");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is read after the default back handling has started finishing the activity.
		if (!animProcedureDone){
			StatisticReporter.reportEvent("update_finish_back");
		}
	}

	@Override
	public void changeTitleBarMode(int mode) {
		// The mode only reaches the title bar; the status bar always turns blue with light icons,
		// and the ignore button gets white text on the title-bar background.
		titleBar.setTitleMode(mode);
	        super.setStatusBarBackground(R.color.main_blue);
	        super.setLightStatusBarIcon();
		ignoreButton.setTextColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), android.R.color.white));
		ViewUtils.setViewBackground(ignoreButton
				,ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.title_bar_word_background));
	}

	@Override
	public void setIgnoreBtnVisible(boolean visible) {
		// INVISIBLE keeps the button's space in the layout, so the title bar does not shift when
		// it is hidden.
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		ignoreButton.setVisibility(visibility);
	}

	@Override
	public void notifyAnimProcedure(boolean animProcedureDone) {
		this.animProcedureDone = animProcedureDone;
	}
}
