/*
 * Decides at launch whether to show a splash or ad fragment or to go straight to the home tab.
 * onCreate requests permissions, then routeLaunch reads the launch intent's navigation_key,
 * deeplink data and push payload to choose between a direct launch and a splash fragment.
 * Fragments and timers report back through the SplashView and NavigationListener callbacks,
 * AdEvent, and NavigationEvent objects on the default EventBus, which this activity both posts and
 * receives. onEventMainThread(NavigationEvent) is the main exit: it can wait for the signature
 * warning, a pending deeplink or the essential-apps screen, and otherwise fills the outgoing
 * extras, starts the home tab and finishes. The flags pendingDeeplink, urlDecoded and
 * fakeMarketWarningShown belong to each instance and make those steps run once.
 */
package com.melrevik.ui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.di.HasComponent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.os.init.StartTimeCollector;
import com.melrevik.os.download.services.DownloadServiceStarter;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.os.tamper.FakeMarketWarningFragment;
import com.melrevik.targetsdk.PermissionStatistics;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.home.preload.RecommendListPreloadTask;
import com.melrevik.ui.majia.MJHomeTabActivity;
import com.melrevik.ui.navigation.internal.di.components.DaggerSplashComponent;
import com.melrevik.ui.navigation.internal.di.components.SplashComponent;
import com.melrevik.ui.navigation.model.AdDataModel;
import com.melrevik.ui.navigation.view.SplashView;
import com.melrevik.ui.navigation.view.fragment.GDTAdDetailFragment;
import com.melrevik.ui.navigation.view.fragment.MobileAdFragment;
import com.melrevik.ui.navigation.view.fragment.SplashFragment;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.ui.xingqiu.view.XQTaskActivity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.EssentialAppManager;
import com.melrevik.util.ErrorLogger;
import com.melrevik.util.Profile;
import com.melrevik.util.di.components.ApplicationComponent;
import com.melrevik.util.statistic.StatisticAgent;
import com.galdetix.epermission.callback.PermissionResultCallback;
import com.app.cache.CloseEvent;
import com.app.cache.AdEvent;
import com.app.cache.NavigationEvent;
import com.app.cache.SplashModule;
import com.app.cache.NavigationPresenterImpl;
import com.app.cache.NavigationConfig;
import com.app.cache.ThreadHelper;
import com.app.cache.ChannelHelper;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * App Launcher
 * The launch page contains advertising and push functions.
 */
public class NavigationActivity extends BaseActivity implements HasComponent, NavigationListener, SplashView {
	public static final int MAIN_REQUEST_CODE = 88;

	/**
	 * Extra on the outgoing intent, set by putExistAlready; when it is true, finishWithIntent
	 * finishes without starting the home tab.
	 */
	public static final String EXIST_ALREADY_KEY = "key_exist_already";

	/**
	 * Set at the start of onCreate and read by onWindowFocusChanged to measure launch time; it is
	 * static, so a later instance overwrites it.
	 */
	public static long startTimeMillis;
	private static final String CLASS_NAME = "com.melrevik.ui.navigation.NavigationActivity";
	@Inject
	NavigationConfig dataHelper;

	private SplashComponent splashComponent;
	private NavigationContract.Presenter presenter;
	/**
	 * navigation_key extra of the launch intent, 0 when absent; 6 is reported in onCreate, 7 makes
	 * every NavigationEvent just finish, and the value is passed on to the fragments.
	 */
	private int navigationKey;
	private boolean fakeMarketWarningShown = false;
	/**
	 * Set once parseEncodedUrl has replaced the intent data, so later calls return true without
	 * decoding again.
	 */
	private boolean urlDecoded = false;
	/**
	 * True when the launch intent carries a deeplink; the first NavigationEvent consumes it and
	 * clears it.
	 */
	private boolean pendingDeeplink = false;

	/**
	 * Shared by every default-splash schedule; cancelTimers sets it to null because a cancelled
	 * Timer cannot schedule again, and scheduleDefaultSplash skips scheduling when it is null.
	 */
	private Timer splashTimer = new Timer();
	private SplashTimerTask splashTimerTask;

	@Override
	public Object getComponent() {
		// Returns null if initComponent has not run or found no application component; a recreated
		// activity never builds it, because routeLaunch calls initComponent only when
		// savedInstanceState is null.
		return getSplashComponent();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Recorded before any other work so that onWindowFocusChanged measures the full time from
		// creation.
		startTimeMillis = System.currentTimeMillis();
		noFinishAnima = true;
		// Passing null stops the base class from restoring saved fragment state, while the real
		// bundle still goes to routeLaunch to tell a fresh start from a recreation.
		super.onCreate(null);
		// Registered before any event can be posted to this activity; onDestroy unregisters.
		EventBus.getDefault().register(this);
		navigationKey = getIntent().getIntExtra("navigation_key", 0);
		if (navigationKey == 6) {
			StatisticReporter.reportEvent("desktop_hotspot");
		}
		setupFullscreen();
		setContentView(R.layout.activity_splash);
		HomeNavigator.clearFlagPending();
		// Paired with setSuppressed(false) in onDestroy, so the suppression lasts while this
		// activity lives.
		NavigationTrigger.setSuppressed(true);

		// The stored code is updated before the upgrade hook runs, so the hook fires once per new
		// version code and later launches of the same version skip it.
		if (Profile.VERSION_CODE != AppUtil.getLastVersionCode()) {
			AppUtil.setLastVersionCode(Profile.VERSION_CODE);
			AppUtil.onVersionUpgrade();
		}

		PermissionStatistics.reportNotificationCheck(this);
		StatisticAgent.onAppLaunch();

		// Routing waits for the permission result; both callbacks continue to routeLaunch with the
		// original bundle, and only the granted path resumes analytics first.
		TargetSdkPermissionManager.requestAllPermissions(this, new PermissionResultCallback() {
			@Override
			public void onPermissionsGranted(List<String> grantedList) {
				TargetSdkPermissionManager.resumeAnalytics(NavigationActivity.this);
				NavigationActivity.this.routeLaunch(savedInstanceState);
			}

			@Override
			public void onPermissionsDenied(List<String> deniedList, List<String> grantedList) {
				NavigationActivity.this.routeLaunch(savedInstanceState);
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Called on every focus change, so the collector's value is overwritten each time with the
		// time elapsed since the latest onCreate.
		long nowMillis = System.currentTimeMillis();
		long launchTime = nowMillis - startTimeMillis;
		StartTimeCollector.getInstance().setNavigationInit(launchTime);
	}

	private void setupFullscreen() {
		/*support for android p cutout*/
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			Window window = this.getWindow();
			if (window == null) {
				return;
			}
			WindowManager.LayoutParams lp = window.getAttributes();
			View dv = window.getDecorView();
			if (lp == null || dv == null) {
				return;
			}
			// Lays content out behind the status bar and hides it; together with the short-edges
			// cutout mode, this lets the splash extend into the cutout area.
			dv.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
	}

	private void routeLaunch(Bundle savedInstanceState) {
		AppInitializer.initFastWebView();

		//Start home directly when the flag is pending.
		if (HomeNavigator.isFlagPending()) {
			// On a fresh start only; in this branch the home tab opens directly and this activity
			// finishes without building components or fragments.
			if(savedInstanceState == null) {
				debugPlaceholder();
			}
			TargetSdkPermissionManager.resumeAnalytics(NavigationActivity.this);
			startActivity(new Intent(NavigationActivity.this, MJHomeTabActivity.class));
			finish();
		} else {
			// Two readings of the same intent: a direct launch skips the splash fragment, while
			// splashRequired controls the must-have dialog and, on recreation, the showEssential
			// flag. For navigation_key 3 with a push payload whose isSkipAd is true, both are
			// true; key 3 without that payload is splash-required but not direct.
			boolean isDirectLaunch = isDirectLaunch(getIntent());
			boolean isSplashRequired = isSplashRequired(getIntent());

			// A fresh start builds the component and adds the splash fragment; a recreated
			// activity gets no fragments back because super received null, so it posts the
			// navigation event instead.
			if(savedInstanceState == null) {
				//Set up components that will need to be shared by fragments.
				initComponent();
				//Bind views of this activity.
				ButterKnife.bind(this);
				//Add fragments to our base.
				if(!isDirectLaunch) {
					addSplashFragment();
				}
				debugPlaceholder();
			} else {
				//Simulate the post-add state of the fragment
				postNavigationEvent(isSplashRequired);
			}

			RecommendListPreloadTask.getInstance().preload();

			DownloadServiceStarter.start();
			// The must-have dialog appears only when the intent does not require the splash.
			if(!isSplashRequired) {
				EssentialAppManager.showMustAppDialog();
			}

			ThreadHelper.execute(new Runnable() {

				@Override
				public void run() {
					ErrorLogger.report();
				}
			});

			// If the warning shows here, every later NavigationEvent is held back by
			// onEventMainThread.
			showFakeMarketWarning();
			// Evaluated after the fragments are added; parseEncodedUrl may rewrite the intent data
			// at this point, and the first NavigationEvent consumes the flag.
			pendingDeeplink = isViewDeeplink(getIntent()) || parseEncodedUrl(getIntent());

			// A direct launch has no splash fragment to post the event, so the event is posted
			// here with showEssential false.
			if (isDirectLaunch) {
				postNavigationEvent(false);
			}
			checkXingqiuAccount();
		}
	}

	/**
	 * The posted intent is empty; launch extras reach the home tab only if copyNotificationExtra
	 * copies them later. showEA becomes the event's showEssential flag.
	 */
	private void postNavigationEvent(final boolean showEA) {
		ThreadHelper.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				NavigationEvent event = new NavigationEvent();
				event.intent = intent;
				event.showEssential = showEA;
				EventBus.getDefault().post(event);
			}
		});
	}


	private boolean isSplashRequired(Intent intent) {
		if (intent != null) {
			int navigationKey = intent.getIntExtra("navigation_key", 0);

			// True for navigation_key 2, 3, 5 or 8, or for an intent accepted by isViewDeeplink or
			// parseEncodedUrl; a missing key reads as 0 and falls through to the deeplink checks.
			return (navigationKey == 3) || (navigationKey == 5) || (navigationKey == 2) || (navigationKey == 8)
					|| isViewDeeplink(intent)
					|| parseEncodedUrl(intent);
		}
		return false;
	}

	private boolean isDirectLaunch(Intent intent) {
		if (intent != null) {
			int navigationKey = intent.getIntExtra("navigation_key", 0);

			// Key 3 is not listed, so a push launch counts as direct only through hasPushInfo.
			return (
					(navigationKey == 5)
							|| (navigationKey == 2)
							|| (navigationKey == 8)
							|| hasSkipAdParam(intent)
							|| hasPushInfo(intent)
			);
		}
		return false;
	}

	private boolean hasSkipAdParam(Intent intent) {
		if (intent != null) {
			// getBooleanQueryParameter returns false only for "false" or "0", ignoring case, so a
			// missing skipAd counts as true: startApp?page=clean passes, while startApp?skipAd=0
			// does not.
			return (isViewDeeplink(intent) || parseEncodedUrl(intent))
					&& (intent.getData() == null || intent.getData().getBooleanQueryParameter("skipAd", true));
		}
		return false;
	}

	private boolean hasPushInfo(Intent intent) {
		if (intent != null) {
			int navigationKey = intent.getIntExtra("navigation_key", 0);
			// The payload is read twice; the null check on the first read guards the isSkipAd call
			// on the second.
			return navigationKey == 3
					&& ((PushInfo)intent.getParcelableExtra("com.melrevik.dingzhi.parcelable")) != null
					&& ((PushInfo)intent.getParcelableExtra("com.melrevik.dingzhi.parcelable")).isSkipAd();
		}
		return false;
	}


	private boolean showFakeMarketWarning() {
		// Once the warning has been shown this keeps returning true, so onEventMainThread stops
		// all navigation for the rest of this instance's life.
		if(fakeMarketWarningShown) {
			return true;
		}
		boolean isFake = false;
		// A failure in the signature check or the dialog is only logged and does not stop the
		// launch.
		try {
			if(isFake = MarketApplicationLike.getInstance().isSignatureInvalid()){
				FakeMarketWarningFragment.newInstance().show(super.getSupportFragmentManager(), FakeMarketWarningFragment.class.getName());
				fakeMarketWarningShown = true;
			}
		} catch (Throwable e){
			e.printStackTrace();
		}
		return isFake;
	}

	private void addSplashFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// Fragment work is skipped while the activity is finishing or once the manager is
		// destroyed; the same guard opens every fragment method below.
		if(isFinishing() || fm.isDestroyed()) {
			return;
		}
		Fragment fragment = SplashFragment.newInstance(navigationKey);
		// commitAllowingStateLoss avoids the exception a plain commit throws after
		// onSaveInstanceState.
		fm.beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initComponent() {
		// The key is read again from the intent and stays 0 when there is no intent.
		int navigationKey = 0;
		Intent intent = getIntent();
		if(intent != null) {
			navigationKey = intent.getIntExtra("navigation_key", 0);
		}
		NavigationPageStats.reportFromIntent(0, getIntent());
		ApplicationComponent applicationComponent = getApplicationComponent();
		// Without an application component, splashComponent stays null and getComponent returns
		// null to the fragments that ask for it.
		if(applicationComponent != null) {
			this.splashComponent = DaggerSplashComponent.builder()
					.applicationComponent(applicationComponent).activityModule(getActivityModule())
					.splashModule(new SplashModule(navigationKey)).build();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Stops the default-splash timer so that no new SplashTimerTask run is started after
		// destruction.
		cancelTimers();
		EventBus.getDefault().unregister(this);
		NavigationTrigger.setSuppressed(false);
	}

	private void cancelTimers() {
		// The pending task is cancelled first, then the timer; the field is set to null because a
		// cancelled Timer throws if asked to schedule again.
		if (splashTimerTask != null) {
			splashTimerTask.cancel();
		}
		if (splashTimer != null) {
			splashTimer.purge();
			splashTimer.cancel();
			splashTimer = null;
		}

	}

	public SplashComponent getSplashComponent() {
		return splashComponent;
	}

	@Override
	public void showDefaultSplash() {
		FragmentManager fm = getSupportFragmentManager();
		if(isFinishing() || fm.isDestroyed()) {
			return;
		}
		// Each current fragment is removed in its own transaction; then scheduleDefaultSplash(1)
		// calls postLaunchIntent after 1000 ms.
		for (Fragment f : fm.getFragments()) {
			fm.beginTransaction().remove(f).commitAllowingStateLoss();
		}
		scheduleDefaultSplash(1);
	}

	@Override
	public void showPushSplash() {
		FragmentManager fm = getSupportFragmentManager();
		if(isFinishing() || fm.isDestroyed()) {
			return;
		}
		// The fragment and a new presenter are wired to each other; the presenter field is
		// replaced on every call.
		final NavigationFragment anotherFragment = NavigationFragment.newInstance();
		// Arguments are the launch extras plus navigation_key, or a new Bundle holding only the
		// key when the intent has no extras.
		Bundle arguments = getIntent().getExtras();
		if (arguments == null) {
			arguments = new Bundle();
		}
		arguments.putInt("navigation_key", navigationKey);
		anotherFragment.setArguments(arguments);
		presenter = new NavigationPresenterImpl(this, anotherFragment);
		anotherFragment.attachPresenter(presenter);

		// replace removes whatever fragments are already in the container, whereas the ad
		// fragments below are added on top of them.
		fm.beginTransaction().replace(R.id.content, anotherFragment).commitAllowingStateLoss();

	}

	@Override
	public void showGDTSplash(AdDataModel adDataModel) {
		FragmentManager fm = getSupportFragmentManager();
		if(isFinishing() || fm.isDestroyed()) {
			return;
		}
		Fragment anotherFragment = GDTAdDetailFragment.newInstance(navigationKey);

		fm.beginTransaction().add(R.id.content, anotherFragment).commitAllowingStateLoss();
	}

	@Override
	public void showMobileSplash(final AdDataModel adDataModel) {
		FragmentManager fm = getSupportFragmentManager();
		if(isFinishing() || fm.isDestroyed()) {
			return;
		}
		Fragment anotherFragment =  MobileAdFragment.newInstance(navigationKey);

		fm.beginTransaction().add(R.id.content, anotherFragment).commitAllowingStateLoss();
	}

	//----------------------------------------------------------
	//Eventbus callbacks
	//----------------------------------------------------------
	public void onEventMainThread(AdEvent adEvent){
		// Only the exact strings push and default are acted on; any other type is ignored.
		switch (adEvent.type) {
			case "push":
				showPushSplash();
				break;
			case "default":
				showDefaultSplash();
				break;
			default:
				break;
		}
	}

	/**
	 * Posts a navigation event carrying the extras of the launch intent.
	 */
	public void postLaunchIntent() {
		// The intent is read when the runnable runs, so extras that handleDeeplinkData has already
		// put on the launch intent are copied into the event.
		ThreadHelper.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				final Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					intent.putExtras(bundle);
				}
				NavigationEvent event = new NavigationEvent();
				event.intent = intent;
				EventBus.getDefault().post(event);
			}
		});
	}

	public void onEventMainThread(NavigationEvent navigationEvent) {
		// Key 7 closes the launch page without starting anything, before any other check.
		if(navigationKey == 7) {
			finish();
			return;
		}
		if(showFakeMarketWarning()) {
			//Wait for the warning to be handled before performing any more navigation actions.
			return;
		}
		if(navigationEvent == null) {
			return;
		} else if (pendingDeeplink) {
			// The first event after a deeplink launch stops here: handleDeeplinkData adds the
			// extras and calls postLaunchIntent, and clearing the flag lets that next event
			// continue.
			handleDeeplinkData(getIntent());
			pendingDeeplink = false;
			return;
		}
		// With showEssential set and essential apps due, the essential-app fragment is shown
		// instead of leaving; if the fragment manager cannot be used, navigation goes ahead.
		if (navigationEvent.showEssential) {
			if(EssentialAppManager.shouldShowEssentialApps()) {
				FragmentManager fm = getSupportFragmentManager();
				if(isFinishing() || fm.isDestroyed()) {
					handleNavigationEvent(navigationEvent);
					return;
				}
				EssentialAppManager.showEssentialAppFragment(fm, R.id.content);
				return;
			}
		}
		handleNavigationEvent(navigationEvent);
	}

	private void handleNavigationEvent(@NonNull NavigationEvent event) {
		if(event == null) {
			return;
		}
		finishWithIntent(event.intent);
	}

	private void finishWithIntent(@NonNull Intent intent) {
		// Launcher-task extras are applied first, then the launch intent's extras, but only if the
		// outgoing intent still has no notification value.
		applyHomeLaunchExtras(intent);
		copyNotificationExtra(intent);
		if(intent != null && !intent.getBooleanExtra(EXIST_ALREADY_KEY, false)) {
			HomeNavigator.startHomeTab(NavigationActivity.this, intent);
		}
		// super.finish() runs on every path, including when the home tab is not started.
		super.finish();
	}

	private void copyNotificationExtra(Intent intent) {
		if(intent == null) {
			return;
		}
		Intent currentIntent = getIntent();
		if(currentIntent == null) {
			return;
		}
		// Integer.MIN_VALUE marks a missing extra: a launch intent with notification 5 and an
		// outgoing intent with none gets all launch extras copied, while an outgoing intent that
		// already has notification 24 is left unchanged.
		if(intent.getIntExtra("notification", Integer.MIN_VALUE) == Integer.MIN_VALUE
				&& currentIntent.getIntExtra("notification", Integer.MIN_VALUE) != Integer.MIN_VALUE) {
			intent.putExtras(currentIntent);
		}
	}

	private void applyHomeLaunchExtras(Intent intent) {
		// Applies only when the launcher task is enabled and the channel matches the one named
		// here.
		if (!AppUtil.isLauncherTaskEnabled() || !"zhushou_xqlm_zbdh".equals(ChannelHelper.getChannel())) {
			return;
		}
		Intent launcherIntent = getIntent();
		if (launcherIntent == null || intent == null) {
			return;
		}
		if (!AppUtil.isLauncherTaskPending()) {
			return;
		}
		Set<String> categories = launcherIntent.getCategories();
		// Only a plain launcher-icon start qualifies (ACTION_MAIN, CATEGORY_LAUNCHER, no data);
		// the pending flag is cleared first, so the extras are added once.
		if (Intent.ACTION_MAIN.equals(launcherIntent.getAction())
				&& categories != null
				&& categories.contains(Intent.CATEGORY_LAUNCHER)
				&& launcherIntent.getData() == null) {
			AppUtil.setLauncherTaskPending(false);
			//从桌面图标启动，cid=24,会跳转到星球任务页
			intent.putExtra("notification", 24);
			//星球任务落地页
			intent.putExtra("key_homepage_from", 3);
			intent.putExtra("deeplink_task_id", 4);
		}
	}



	//----------------------------------------------------------
	//View callbacks from fragments
	//----------------------------------------------------------

	@Override
	public void onSplashAdDisplayed() {
		// The bottom logo is revealed only once an ad is on screen; a missing view is ignored.
		View v = find(R.id.fl_bottom_logo);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageCloseRequest() {
		// The CloseEvent is posted before the launch-intent event is queued.
		EventBus.getDefault().post(new CloseEvent());
		postLaunchIntent();
	}

	//----------------------------------------------------------
	//Internal APIs
	//----------------------------------------------------------
	public void scheduleDefaultSplash(final int durationSeconds) {
		// A TimerTask cannot be scheduled twice, so any earlier task is cancelled and a new one
		// created; durationSeconds 1 gives a 1000 ms delay, and nothing is scheduled once
		// cancelTimers has set the timer to null.
		if (null != splashTimerTask){
			splashTimerTask.cancel();
		}

		splashTimerTask = new SplashTimerTask(this);

		if (splashTimer != null){
			splashTimer.purge();
			splashTimer.schedule(splashTimerTask, 1000 * durationSeconds);
		}
	}

	@Override
	public void openIntentActivity(Intent intent) {
		// Unlike postLaunchIntent, this posts the caller's intent directly with showEssential
		// false, so the essential-apps step is skipped.
		EventBus.getDefault().post(new CloseEvent());
		NavigationEvent navigationEvent = new NavigationEvent();
		navigationEvent.intent = intent;
		navigationEvent.showEssential = false;
		EventBus.getDefault().post(navigationEvent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleNewIntent(intent);
	}

	protected void handleNewIntent(Intent intent) {
		// A new intent is handled only when isViewDeeplink accepts it; other new intents are
		// ignored here.
		if (isViewDeeplink(intent)) {
			handleDeeplinkData(intent);
		}
	}

	private void handleDeeplinkData(@NonNull Intent intent) {
		// Maps the page query parameter to extras on the given intent, then calls postLaunchIntent
		// even when there is no URI. url is reused as the label of the final statistic:
		// page=clean&params=clean_qq sets notification 30 and key_object_action clean_qq, and the
		// label ends in _clean_qq.
		Uri uri = intent.getData();
		if (uri != null) {
			String params = null;
			String url;
			String channel;
			url = uri.getQueryParameter("page");
			channel = uri.getQueryParameter("channel");
			if ("xingqiu2345".equals(url)) {
				// 星球任务外跳
				String task = uri.getQueryParameter("task");
				reportXingqiuEntry();
				// Runs before the extras are set, so finishWithIntent can skip starting the home
				// tab when the task page is already underneath.
				putExistAlready(intent);
				intent.putExtra("notification", 24);
				//星球外跳
				intent.putExtra("key_homepage_from", 1);
				if (!TextUtils.isEmpty(task)) {
					switch (task) {
						case "useApp":
							intent.putExtra("deeplink_task_id", 4);
							break;
						case "timeLimitDownload":
							intent.putExtra("deeplink_task_id", 12);
							break;
						case "singleGame":
							intent.putExtra("deeplink_task_id", 14);
							break;
						case "miniGame":
							//小游戏
							intent.putExtra("deeplink_task_id", 17);
							break;
						case "mobileGame":
							//新游戏任务
							intent.putExtra("deeplink_task_id", -1);
							break;
						default:
							break;
				    }
					url = task;
				} else {
					url = null;
				}
			} else if ("useAppTask".equals(url)) {
				intent.putExtra("notification", 24);
				intent.putExtra("key_homepage_from", 1);
				intent.putExtra("deeplink_task_id", 4);
			} else if ("clean".equals(url)) {
				params = uri.getQueryParameter("params");
				if ("clean_wechat".equals(params) || "clean_qq".equals(params)) {
					intent.putExtra("notification", 30);
					intent.putExtra("key_object_action", params);
					url = params;
				} else if("show_apk_files".equals(params) || "show_video_clean".equals(params)){
					intent.putExtra("notification", 31);
					intent.putExtra("key_object_action", params);
					url = params;
				} else {
					// Any other or missing params value falls back to this notification, with the
					// label clean; the statistic below then includes null for a missing params.
					intent.putExtra("notification", 10);//Jump to dump list inside home end
					url = "clean";
				}
				StatisticReporter.reportEvent("lahuo_" + channel + "_" + ChannelHelper.getChannel() + "_clean_" + params);
			} else if ("appdetail".equals(url) || "topicdetail".equals(url)) {//appdetail
				//topicid
				String sourceFrom =  uri.getQueryParameter("sourceFrom");
				params = uri.getQueryParameter("params");
				// buildTopicItem can return null, and that null is still stored under
				// key_serializable.
				TopicItem topicItem = buildTopicItem(url, sourceFrom, params, channel);
				//Add a page for topic details and application details to jump
				intent.putExtra("notification", 20);
				intent.putExtra("key_serializable", topicItem);
			} else {
				// Neither a known page nor a market link: only the recommend statistic is
				// reported.
				boolean isMarketUrl = isMarketScheme(intent);
				if (isMarketUrl) {
					String scheme = intent.getScheme();
					// For an http(s) link, a download App is built from the full URL, with a title
					// that ends in the URL authority; a malformed URL is logged and no
					// download_task extra is set.
					if ("http".equals(scheme) || "https".equals(scheme)) {//External browser clicks open download the app
						String url1 = intent.getDataString();
						try {
							App app = new App();
							app.url = url1;
							URL netUrl = new URL(url1);
							app.sid = -1000;
							app.title = getString(R.string.url_from) + netUrl.getAuthority();
							app.packageName = url1;
							intent.putExtra("download_task", app);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if ("market2345".equals(scheme)) {
						try {
							String softId = intent.getData().getQueryParameter("softId");
							if (!TextUtils.isEmpty(softId)) {
								// softId must parse as an integer; a non-numeric value throws and
								// is only logged.
								DownloadServiceStarter.startDownload(Integer.valueOf(softId));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					StatisticReporter.reportEvent("lahuo_" + channel + "_" + ChannelHelper.getChannel() + "_recommend");
				}
				// The statistic label is null for every case in this branch.
				url = null;
			}

			intent.putExtra("deeplink_content", uri.toString());
			StatisticReporter.reportEvent("deeplink_open_navigation_" + uri.toString());
			StatisticReporter.reportEvent("lahuo_deeplink_"+channel+"_"+url);
		}
		postLaunchIntent();
	}

	private TopicItem buildTopicItem(@NonNull String type, String param1, String param2, String source) {
		TopicItem topicItem = null;
		// params is a comma-separated list and must be non-empty, otherwise null is returned;
		// sourceFrom falls back to 0 when it does not parse.
		if (TextUtils.isEmpty(param2)) {
			return null;
		}
		int sourceFrom = 0;
		try {
			if (!TextUtils.isEmpty(param1)) {
				sourceFrom = Integer.valueOf(param1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			sourceFrom = 0;
		}
		String[] paramsArray = param2.split(",");
		if ("appdetail".equals(type)) {
			// appdetail needs exactly two fields, softId then package: "123,com.example.app" gives
			// softId 123, while three fields or a non-numeric id give null.
			if(paramsArray.length == 2) {
				try {
					int softId = Integer.valueOf(paramsArray[0]);
					String packageName = paramsArray[1];
					topicItem = new TopicItem();
					topicItem.softId = softId;
					topicItem.sourceFrom = sourceFrom;
					topicItem.packageName = packageName;
					topicItem.type = "detail";
					StatisticReporter.reportEvent("lahuo_" + source + "_" + ChannelHelper.getChannel() + "_detail_" + softId);
				}catch (Exception e){
				}
			}
		} else if ("topicdetail".equals(type)) {
			// topicdetail needs at least topicId and type: "45,tpl,2" gives topic 45 with template
			// 2, and "45,detail,7,com.example.app" also sets softId 7 and the package.
			if(paramsArray.length < 2) {
				return null;
			}
			// A parse failure after the item exists returns it partly filled: "45,tpl,x" keeps
			// topic 45 and type tpl but sets no template.
			try{
				//topicid
				int topicId = Integer.valueOf(paramsArray[0]);
				String topicType = paramsArray[1];

				topicItem = new TopicItem();
				topicItem.topicId = topicId;
				topicItem.type = topicType;
				topicItem.sourceFrom = sourceFrom;
				// A topic id of 0 or less keeps the item but skips the template, the detail fields
				// and the statistic.
				if (!TextUtils.isEmpty(topicType) && topicId > 0) {
					//TopicTpl
					if ("tpl".equals(topicType) || "model".equals(topicType)) {
						if(paramsArray.length >= 3) {
							//model_template_index
							int topicTemplate = Integer.valueOf(paramsArray[2]);
							if(topicTemplate > 0) {
								topicItem.template = topicTemplate;
							}
						}
					}

					if ("detail".equals(topicType)) {
						if(paramsArray.length >= 4) {
							//softid,packagename
							int softId = Integer.valueOf(paramsArray[2]);
							String packagename = paramsArray[3];
							topicItem.softId = softId;
							topicItem.packageName = packagename;
						}
					}

					StatisticReporter.reportEvent("lahuo_" + source + "_" + ChannelHelper.getChannel() + "_topic_" + topicId);
				}
			} catch (Exception e) {
			}
		}

		return topicItem;
	}



	private boolean isViewDeeplink(Intent intent) {
		if(intent == null) {
			return false;
		}
		Uri uri = intent.getData();
		// A VIEW intent qualifies when its URI contains one of the two startApp prefixes anywhere
		// in the string, or when isMarketScheme accepts it.
		if ("android.intent.action.VIEW".equalsIgnoreCase(intent.getAction())
				&& uri != null &&
				(uri.toString().contains("com.melrevik.dingzhi.navigation://startApp?")||
						uri.toString().contains("com.melrevik.dingzhi://startApp?")
				|| isMarketScheme(intent))) {
			return true;
		}
		return false;
	}

	private boolean isMarketScheme(Intent intent) {
		if(intent == null) {
			return false;
		}
		String scheme = intent.getScheme();
		// http and https need a non-empty data string, while the custom market scheme is accepted
		// without data.
		if ("http".equals(scheme) || "https".equals(scheme)) {
			return !TextUtils.isEmpty(intent.getDataString());
		} else if ("market2345".equals(scheme)) {
			return true;
		}

		return false;
	}

	private void putExistAlready(Intent intent) {
		// Looks at the last two resumed activities: a list ending with XQTaskActivity followed by
		// this activity gives true, and with fewer than two entries no extra is written.
		List<Activity> activities = ActivityLifecycleManager.getInstance().getResumedActivities();
		try {
			int size = activities.size();
			if (size >= 2) {
				intent.putExtra(EXIST_ALREADY_KEY, activities.get(size - 1) instanceof NavigationActivity && activities.get(size - 2) instanceof XQTaskActivity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reportXingqiuEntry() {
		// Checks the launch intent from getIntent(), not the intent being handled.
		if (!isViewDeeplink(getIntent())) {
			return;
		}
		long now = AppUtil.getCurrentTime();
		XingqiuUtil.saveActiveTime(1, now);
		XingqiuUtil.saveReportTime(1, now);
	}

	private void checkXingqiuAccount() {
		// Saves the active time only if none is saved yet and a local account exists.
		if (XingqiuUtil.isActiveTimeSaved()) {
			return;
		}

		if (Account.getExistedInstance().isLocalExisted()) {
			XingqiuUtil.saveActiveTime(1, AppUtil.getCurrentTime());
		}
	}

	private boolean parseEncodedUrl(Intent intent) {
		if(intent == null) {
			return false;
		}

		//Only decode one Uri per instance of the intent
		if(urlDecoded){
			return true;
		}

		String encodedUrl = "";

		// Decoding needs a non-empty encodedUrl and the feature switch; the decoded URI replaces
		// the intent data and urlDecoded records it, while a decode failure is logged and returns
		// false.
		if (!TextUtils.isEmpty(encodedUrl) && AppUtil.isEncodedUrlEnabled()) {
			try {
				String decodeUrl = URLDecoder.decode(encodedUrl, "UTF-8");
				Uri encodeUri = UriUtil.parseUriOrNull(decodeUrl);
				intent.setData(encodeUri);
				urlDecoded = true;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}



	//Código de debug
	@DebugLog
	private void debugPlaceholder() {
	}


	//Us these statics only to ensure we never hold a hard-ref.
	private static class SplashTimerTask extends TimerTask {
		/**
		 * Held weakly; run returns without posting when the activity has been collected or its
		 * fragment manager destroyed.
		 */
		WeakReference<NavigationActivity> activityRef;
		public SplashTimerTask(NavigationActivity activity){
			activityRef = new WeakReference<NavigationActivity>(activity);
		}

		@Override
		public void run() {
			NavigationActivity ctx = activityRef.get();
			if(ctx == null || ctx.getSupportFragmentManager().isDestroyed()) {
				return;
			}
			// Runs on the Timer's own background thread; postLaunchIntent passes the work to
			// ThreadHelper.post.
			ctx.postLaunchIntent();
		}
	}

	@Override
	public void onBackPressed(){
		//Back is ignored on the launch page.
	}

}
