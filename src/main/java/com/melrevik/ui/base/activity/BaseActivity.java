/*
 * Base activity that adds shared lifecycle behaviour: injection of navigator, optional swipe-back,
 * a background active-user report, analytics pause/resume, a once-per-day resume event and finish
 * animations. A flag set in onSaveInstanceState and cleared in onResume makes back presses finish
 * directly once state is saved. Helpers cover adding fragments, looking up views and reading or
 * writing the from_where page source extra.
 */
package com.melrevik.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.melrevik.R;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.WhitelistedActivities;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.navigation.NavigationActivity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DateUtil;
import com.melrevik.util.Navigator;
import com.melrevik.util.di.components.ApplicationComponent;
import com.galdetix.magician.api.RCompat;
import com.app.cache.ActiveUserReporter;
import com.app.cache.ActivityModule;
import com.app.cache.Logger3;
import com.app.cache.ThreadHelper;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public class BaseActivity extends FragmentActivity {

    @Inject
    public Navigator navigator;

    /**
     * True between onSaveInstanceState and the next onResume; onBackPressed reads it.
     */
    protected boolean afterSaveInstance = false;
    protected boolean moveAnimed;//页面跳转是否同时有动画
    /**
     * When true, finish() applies no transition override.
     */
    protected boolean noFinishAnima = false;

    //页面来源
    private int mDownPage = -1;

    //页面销毁标志
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置需要inject的field注入的内容,主要包括各种Navigator
        ApplicationComponent component = getApplicationComponent();
        // Without a component, injection is skipped and navigator stays null.
        if (null != component) {
            component.inject(this);
        } else {
            Logger3.error("BaseActivity", "COMPONENT is null");
        }
        // needSwipeback() is false here. A subclass that overrides it must return the same value
        // throughout, since the helper's onCreate, onPostCreate and onDestroy calls are each gated
        // separately.
        if (needSwipeback()) {
            SwipeBackHelper.onCreate(this);
        }

        if (NetworkUtil.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
            activeUser();
        }
    }

    private void activeUser() {
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. No report is sent for activities whose class name is
                // in EXCLUDED_ACTIVITIES, and none at all if that collection is null.
                if (WhitelistedActivities.EXCLUDED_ACTIVITIES != null && !WhitelistedActivities.EXCLUDED_ACTIVITIES.contains(BaseActivity.this.getClass().getName())) {
                    ActiveUserReporter.report();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        //app use statistics and report per day
        if (!(this instanceof NavigationActivity)) {
            if (TargetSdkPermissionManager.isPolicyShown()) {
                MobclickAgent.onResume(this);
            }
        }
        super.onResume();
        afterSaveInstance = false;
        // Reporting is keyed by the date string, so only the first activity resumed on a given day
        // sends this event. For example, HomeTabActivity opened by a VIEW intent with no extras
        // sends "onResume_<day>_HomeTabActivity_true_0_0".
        String today = DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        if(!TextUtils.isEmpty(today) && !AppUtil.isDateReported(today)) {
            String onResumeEvent = "onResume" + "_" + today + "_" + getClass().getSimpleName();
            if (this instanceof HomeTabActivity) {
                Intent intent = getIntent();
                if (intent != null) {
                    onResumeEvent += "_" + (Intent.ACTION_VIEW.equals(intent.getAction())) + "_" + intent.getIntExtra("notification", 0) + "_" + intent.getIntExtra("key_homepage_from", 0);
                }
            }
            StatisticReporter.reportEvent(onResumeEvent);
            AppUtil.markDateReported(today);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onPause() {
        if (TargetSdkPermissionManager.isPolicyShown()) {
            MobclickAgent.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (needSwipeback()) {
            SwipeBackHelper.onDestroy(this);
        }
        isDestroyed = true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (needSwipeback()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so the override applies to this finish. It uses the fade
        // pair if moveAnimed is set and the reverse translate pair otherwise, with resources
        // resolved through RCompat.getHostIdentifier.
        if (!noFinishAnima) {
            if (!moveAnimed) {
                overridePendingTransition(RCompat.getHostIdentifier(this, R.anim.translate_activity_in_anti),
                        RCompat.getHostIdentifier(this, R.anim.translate_activity_out_anti));
            } else {
                overridePendingTransition(RCompat.getHostIdentifier(this, R.anim.fade_in),
                        RCompat.getHostIdentifier(this, R.anim.fade_out));
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // Any Throwable from launching, such as no matching activity, is swallowed, so callers
            // get no signal that the start failed.
            super.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Exceptions from saving state are swallowed, and afterSaveInstance is set either way.
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
        }

        //状态已保存后返回时直接finish
        afterSaveInstance = true;
    }

    @Override
    public void onBackPressed() {
        // Once state is saved, back simply finishes and bypasses FragmentActivity's own back
        // handling.
        if (afterSaveInstance) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void setNoFinishAnima(boolean noAnima) {
        this.noFinishAnima = noAnima;
    }

    protected void addFragment(int containerId, Fragment fragment) {
        addFragment(containerId, fragment, null);
    }

    protected void addFragment(int containerId, Fragment fragment, String tag) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment, tag);
        // Uses commit(), so this must run before state is saved; afterwards it throws
        // IllegalStateException.
        ft.commit();
    }

    public <T extends View> T find(@IdRes int id) {
        T v = null;
        // Lookup exceptions are swallowed and null is returned. The cast to T is unchecked, so a
        // wrong type only shows up where the caller uses the result.
        try {
            v = (T) super.findViewById(id);
        } catch (Exception e) {
        }
        return v;
    }

    public <T extends View> T find(@IdRes int id, View.OnClickListener clickListener) {
        T v = null;
        try {
            v = (T) super.findViewById(id);
            // The listener is attached only when the view was found and a listener was passed.
            if (null != v && null != clickListener) {
                v.setOnClickListener(clickListener);
            }
        } catch (Exception e) {
        }
        return v;
    }

    protected boolean needSwipeback() {
        return false;
    }

    protected ApplicationComponent getApplicationComponent() {
        return MarketApplicationLike.getInstance().getAppComponent();

    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    protected int getDownPageFromIntent() {
        int downPage = -1;
        // Caches the first read. Because -1 also marks "not read", an intent without from_where is
        // re-read on every call, e.g. from_where 5 is cached as 5 while a missing extra keeps
        // returning -1.
        if (mDownPage == -1) {
            Intent intent = getIntent();
            if (intent != null) {
                downPage = intent.getIntExtra("from_where", -1);
                mDownPage = downPage;
            }
        }

        return mDownPage;
    }

    protected void putDownPageToIntent(Intent intent, int from) {
        if (intent != null) {
            intent.putExtra("from_where", from);
        }
    }

    /**
     * Returns the flag set at the end of onDestroy rather than the platform's own state.
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }
}
