package com.teltetec.news.detailpage.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.melrevik.AppHost;
import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.detailpage.contract.DetailPageView;
import com.teltetec.news.detailpage.ui.StarNewsDetailActivity;
import com.teltetec.news.list.data.NewsItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RelatedListTest {

    private final List<Integer> shown = new ArrayList<>();
    private final List<String> empty = new ArrayList<>();
    // the request callback holds the presenter weakly, as the detail page does
    private RelatedListPresenter presenter;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void relatedNewsWithoutListAdsAreShown() throws Exception {
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
        presenter = new RelatedListPresenter(new DetailPageView() {
            public void showNewsList(List<NewsItem> items) { }
            public void hideTopAd(String msg) { }
            public void showMiddleAds(List<NewsItem> items) { }
            public void hideMiddleAd(String msg) { }
            public void showNewsListAt(List<NewsItem> items, int position) {
                shown.add(position);
            }
            public void appendNewsList(List<NewsItem> items) { }
            public void showRelatedSearches(List<String> words) { }
            public void showTip(String msg) { }
            public void showEmpty(String emptyText) {
                empty.add(emptyText);
            }
            public void setLoading(boolean hasMore) { }
            public void hideLoading() { }
        }, "tuijian", "tuijian_001");
        // the stand-in's related list carries no list ad config
        presenter.requestRelatedListPaged(RuntimeEnvironment.getApplication(), "", 0, 0);
        for (int i = 0; i < 200 && shown.isEmpty() && empty.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, empty.size());
        // the other 5 news of the channel in data.json
        assertEquals(1, shown.size());
        assertEquals(5, (int) shown.get(0));
    }

    @Test
    public void draggingOnPastTheArticleScrollsTheRelatedList() throws Exception {
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
        // a pushed news opens in the native detail page: the article, then its related list
        StarNewsSdk.startNewsDetailActivity("tuijian_001", "push", 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(StarNewsDetailActivity.class, open).setup().get();
        RecyclerView related = (RecyclerView) detail.findViewById(R.id.recycler_detail);
        for (int i = 0; i < 10 && related.getChildCount() == 0; i++) {
            AppHost.settle();
        }
        // the first drag scrolls part of the article away; the second goes on past its end
        drag(detail, 440, 40);
        drag(detail, 440, 40);
        assertTrue(related.computeVerticalScrollOffset() > 0);
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }

    /** A finger put down at fromY and moved up to toY in steps of 10 px, held, then lifted. */
    private static void drag(Activity activity, int fromY, int toY) {
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, fromY, 0));
        for (int y = fromY - 10; y >= toY; y -= 10) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 160, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 160, toY, 0));
    }
}
