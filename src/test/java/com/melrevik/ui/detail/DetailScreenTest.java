package com.melrevik.ui.detail;

import static com.melrevik.AppHost.collectTexts;
import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.facebook.drawee.view.DraweeView;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.account.AccountPrefs;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.widget.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The detail page as its user reaches it, from a row of the home screen's recommend list: the
 * stand-in's screenshots and activity notice, an app with an H5 detail page, and posting a comment
 * with a chosen rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class DetailScreenTest {

    /** The screens a test opened, closed after it so they no longer follow the downloads of later tests. */
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void detailShowsScreenshotsAndItsNoticeOpensTheActivityPage() throws Exception {
        FragmentActivity detail = open(DetailActivity.class, clickHomeRow("手机加速器"));
        ViewGroup screens = (ViewGroup) detail.findViewById(R.id.ll_screen_container);
        assertEquals(3, screens.getChildCount());

        View notice = detail.findViewById(R.id.ll_notice);
        List<String> texts = new ArrayList<>();
        collectTexts(notice, texts);
        assertTrue("notice: " + texts, texts.contains("加速体验周：连续使用七天送会员"));
        notice.performClick();
        Intent act = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActDetailActivity.class.getName(), act.getComponent().getClassName());
        FragmentActivity page = open(ActDetailActivity.class, act);
        assertEquals("http://api.example/act/1004.html", shadowOf(AppHost.webViewIn(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void appWithAnH5DetailOpensTheH5Page() throws Exception {
        Intent intent = clickHomeRow("同城交友");
        assertEquals(DetailH5Activity.class.getName(), intent.getComponent().getClassName());
        // the page's address as the fragment loads it (once shown, the page's onResume is called in it)
        ActivityController<DetailH5Activity> controller = Robolectric.buildActivity(DetailH5Activity.class, intent);
        SCREENS.add(controller);
        FragmentActivity page = controller.create().start().get();
        settle();
        assertEquals("http://api.example/detail/1010.html", shadowOf(AppHost.webViewIn(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void closedH5PageNoLongerFollowsDownloads() throws Exception {
        open(DetailH5Activity.class, clickHomeRow("同城交友"));
        // the user leaves the page and the home screen
        for (ActivityController<?> screen : SCREENS) {
            screen.close();
        }
        SCREENS.clear();
        ShadowLog.clear();
        DataCenter.getInstance(RuntimeEnvironment.getApplication()).notifyObservers("update_status_change");
        assertTrue(ShadowLog.getLogsForTag("BaseBridgeWebFragment").isEmpty());
    }

    @Test
    public void commentPostedAsPoorIsStoredAndListedAsPoor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountPrefs prefs = new AccountPrefs();
        prefs.save(1, "评论测试", app);
        prefs.save(2, "p2401", app);
        prefs.save(9, "1", app);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.radio";
        info.versionCode = 100;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        DataCenter.getInstance(app).loadInstalledApps();

        FragmentActivity detail = open(DetailActivity.class, clickHomeRow("电台FM"));
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        settle();
        detail.findViewById(R.id.downloaded_app_instal_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup ratings = (ViewGroup) dialog.findViewById(R.id.rg_comment_type);
        for (int i = 0; i < ratings.getChildCount(); i++) {
            if ("差评".equals(((RadioButton) ratings.getChildAt(i)).getText().toString())) {
                ratings.getChildAt(i).performClick();
            }
        }
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText("节目太少，常常卡顿");
        dialog.findViewById(R.id.btn_comment_commit).performClick();
        settle();
        settle();

        // the posted comment leads the list with its rating; every row shows its date
        ListView list = (ListView) detail.findViewById(R.id.lv_comment);
        List<List<String>> rows = rows(list);
        assertTrue("rows: " + rows, rows.get(0).contains("节目太少，常常卡顿") && rows.get(0).contains("差评"));
        assertDated(rows);
        // the poster has no avatar: the row's avatar view is given the default one to load
        int first = 0;
        while (!(list.getAdapter().getItem(first) instanceof CommentDetailInfo)) {
            first++;
        }
        View avatar = list.getAdapter().getView(first, null, list).findViewById(R.id.user_avatar);
        assertTrue("avatar requested", avatar instanceof DraweeView && ((DraweeView<?>) avatar).getController() != null);
        // the stand-in stored it as a poor comment: the 差评 filter lists it, dated
        detail.findViewById(R.id.negative_comments).performClick();
        settle();
        settle();
        rows = rows(list);
        assertTrue("poor: " + rows, rows.get(0).contains("节目太少，常常卡顿"));
        assertDated(rows);
    }

    /** The related tab's view is destroyed while its first page is on its way, then made anew: the page comes. */
    @Test
    public void relatedTabRecreatedMidRequestLoadsItsPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubRelatedAppFragment related = relatedTab(host);
        host.getSupportFragmentManager().beginTransaction().detach(related).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(related).commitNow();
        settle();
        ListView list = (ListView) related.getView().findViewById(R.id.lv_related_apps);
        assertTrue(list.getAdapter().getCount() > list.getFooterViewsCount());
    }

    /** The related tab of the app 手机加速器 (category 1), in host; its first page asked for. */
    private static SubRelatedAppFragment relatedTab(FragmentActivity host) {
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(RuntimeEnvironment.getApplication());
        App app = new App();
        app.packageName = "com.example.booster";
        app.category_id = "1";
        Bundle args = new Bundle();
        args.putSerializable("app", app);
        SubRelatedAppFragment related = new SubRelatedAppFragment();
        related.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, related).commitNow();
        return related;
    }

    /** Each row ends with its date, as the list shows it: the day, or 今天 and the time. */
    private static void assertDated(List<List<String>> rows) {
        for (List<String> row : rows) {
            assertTrue("date in " + row, row.get(row.size() - 1).matches("\\d{4}-\\d\\d-\\d\\d|今天 \\d\\d:\\d\\d"));
        }
    }

    /** The texts of the comment rows of the list, header and footers left out. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CommentDetailInfo) {
                List<String> texts = new ArrayList<>();
                collectTexts(list.getAdapter().getView(i, null, list), texts);
                rows.add(texts);
            }
        }
        return rows;
    }

    /** Opens the home screen, clicks the recommend list's row of the app and returns the screen it starts. */
    private static Intent clickHomeRow(String title) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        FragmentActivity home = open(HomeTabActivity.class, new Intent(app, HomeTabActivity.class));
        RecyclerView recycler = null;
        int position = -1;
        for (int i = 0; i < 10 && position < 0; i++) {
            settle();
            recycler = (RecyclerView) home.findViewById(R.id.app_list_recycler);
            List<?> items = recycler == null || recycler.getAdapter() == null ? new ArrayList<>()
                    : ((MultiTypeAdapter) recycler.getAdapter()).getItems();
            for (int p = 0; p < items.size() && position < 0; p++) {
                if (items.get(p) instanceof App && title.equals(((App) items.get(p)).title)) {
                    position = p;
                }
            }
            if (position < 0 && !items.isEmpty()) {
                // the user scrolls to the end, which loads the next page
                recycler.scrollToPosition(items.size());
            }
        }
        assertTrue(title + " listed", position >= 0);
        // the adapter's positions count the list's header: scrolled so, the app's row is in view
        ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        settle();
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (row.getTag() instanceof App && title.equals(((App) row.getTag()).title)) {
                row.performClick();
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("screen started", next);
        return next;
    }

    private static <A extends FragmentActivity> A open(Class<A> type, Intent intent) throws InterruptedException {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        SCREENS.add(controller);
        A activity = controller.setup().get();
        for (int i = 0; i < 3; i++) {
            settle();
        }
        return activity;
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        for (ActivityController<?> screen : SCREENS) {
            screen.close();
        }
        SCREENS.clear();
        AppHost.unwrapInstrumentation();
    }
}
