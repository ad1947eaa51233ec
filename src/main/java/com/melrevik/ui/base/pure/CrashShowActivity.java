/*
 * Shows a crash notice with two modes, chosen by ActivityLifecycleManager.sPushEnabled. When it is
 * set, the page explains the install is incomplete and offers a newer download through a browser
 * intent. Otherwise it explains that crashes keep repeating and opens a cleanup page through
 * NetworkUtils2.openAppPage. A second button only closes the page. Any pause optionally clears a
 * crash-repeat preference flag and then kills the whole process, so leaving this page ends the
 * app.
 */
package com.melrevik.ui.base.pure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.util.NetworkUtils2;
import com.app.cache.Logger3;
import com.pelvivia.WlbStatistic;

/**
 * 异常展示页
 */

public class CrashShowActivity extends Activity {
	private static final String TAG = "CrashShowActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks up its styles.
		setTheme(R.style.CrashShowActivity);
		setContentView(R.layout.activity_crash_show);
		Button down_button = (Button) findViewById(R.id.dialog_btn0);
		// 当前是so库加载异常的情况
		if (ActivityLifecycleManager. sPushEnabled) {
			Logger3.log(TAG, "show CrashShowActivity when occur so_load error");
			down_button.setText(com.melrevik.R.string.down_new);
			TextView message = (TextView) findViewById(com.melrevik.R.id.dialog_message);
			message.setText(R.string.incomplete_app);
		}
		// 如果不是so库加载异常的情况，而是反复发生崩溃
		else {
			Logger3.log(TAG, "show CrashShowActivity when repeated occur errors");
			down_button.setText(R.string.go_clean);
			TextView message = (TextView) findViewById(R.id.dialog_message);
			message.setText(R.string.clean_app);
		}
		// The flag is read again at click time, so the action follows the current flag value
		// rather than the one used to pick the labels.
		down_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 当是so库加载异常
				if ( ActivityLifecycleManager.sPushEnabled) {
					// 点击“去下载最新版”
					try {
						Logger3.log(TAG, "click down_new");
						// ACTION_VIEW lets the system pick a handler for the URI; any failure,
						// such as no activity able to handle it, is caught and printed.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://download.example"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 点击“去清理”
					Logger3.log(TAG, "click go_clean");
					// The package name passed here is the page opened for cleanup.
					NetworkUtils2.openAppPage(CrashShowActivity.this, "com.melrevik.dingzhi");
				}
			}
		});

		findViewById(R.id.dialog_btn1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ActivityLifecycleManager.sPushEnabled) {
					Logger3.log(TAG, "click cancel button when occur so_load error");
				} else {
					Logger3.log(TAG, "click cancel button when repeated occur errors");
				}
				// Finishing pauses the activity, and onPause then kills the process.
				CrashShowActivity.super.finish();
			}
		});
		// The type check guards the cast; WlbStatistic.init is skipped if the application context
		// is not an Application.
		if (getApplicationContext() instanceof Application) {
			WlbStatistic.init((Application) getApplicationContext());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is cleared only when sEnabled is set; the kill on the next line happens either
		// way.
		if (ActivityLifecycleManager.sEnabled) {
			resetCrashRepeatFlag();
		}
		// onPause also runs when this activity launches the download or cleanup page, so the
		// process ends as soon as the user leaves.
		Process.killProcess(Process.myPid());
	}

	@SuppressLint("CommitPrefEdits")
	private void resetCrashRepeatFlag() {
		SharedPreferences prefs = getSharedPreferences("com.melrevik.sp.crash_repeat", MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		/**
		 * commit : 同步到sp文件。 apply：异步到sp文件。
		 */
		edit.putBoolean("com.melrevik.sp.key.crash_reset", false).commit();
	}

}
