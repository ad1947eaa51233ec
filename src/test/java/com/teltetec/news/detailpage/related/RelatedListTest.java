package com.teltetec.news.detailpage.related;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.detailpage.contract.DetailPageView;
import com.teltetec.news.list.data.NewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
}
