package com.teltetec.news.list.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.cache.NewsCacheManager;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.view.ChannelNewsView;
import com.teltetec.news.list.view.NewsFetchCallback;
import com.teltetec.news.list.view.NewsListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsListFetchTest {

    private final List<List<ChannelNewsDataModel>> channels = new ArrayList<>();
    private final List<List<NewsItem>> pages = new ArrayList<>();
    // the callbacks hold the presenter and the loader weakly, as the screens do
    private ChannelListPresenter presenter;
    private NewsListLoader loader;
    private SearchNewsPresenter search;
    private int locks;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private void init() {
        // as com.app.cache.NewsSdkManager.initNewsSdk does
        StarNewsSdk.setDefaultMediaId("YOUR_MEDIA_ID");
        StarNewsSdk.init((Application) RuntimeEnvironment.getApplication(), 6003, "test", "YOUR_APP_KEY");
    }

    /** Runs the main looper until the list holds n answers (the HTTP callbacks are posted to it). */
    private static void await(List<?> answers, int n) throws InterruptedException {
        for (int i = 0; i < 200 && answers.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(n, answers.size());
    }

    /** The channel screen's first fetch for a media id (each test its own: the version saved is kept). */
    private void fetchChannels(String mediaId) throws Exception {
        init();
        presenter = new ChannelListPresenter(mediaId, new ChannelNewsView() {
            public void onShowLoadingPage() { }
            public void onHideLoadingPage() { }
            public void onShowErrorPage() { }
            public void onHideErrorPage() { }
            public void onLoadDataSuccess(List<ChannelNewsDataModel> dataModels) {
                channels.add(dataModels);
            }
        });
        presenter.fetchChannelList();
        await(channels, 1);
    }

    @Test
    public void channelListShowsTheDefaultChannelsOfTheBackend() throws Exception {
        fetchChannels("c_tuijian");
        assertEquals(1, channels.get(0).size());
        assertEquals("推荐", channels.get(0).get(0).title);
        assertEquals("tuijian", channels.get(0).get(0).type);
    }

    @Test
    public void savedChannelsAreShownFromTheCacheNextTime() throws Exception {
        fetchChannels("c_cache");
        // saving runs in the background
        for (int i = 0; i < 100 && NewsCacheManager.getInstance().getChannelsByDefault(true, "c_cache").isEmpty(); i++) {
            Thread.sleep(50);
        }
        presenter.loadChannels();
        assertEquals(2, channels.size());
        assertEquals("推荐", channels.get(1).get(0).title);
        assertEquals("https://news-api.example/v1/apiNews/getNewsList", channels.get(1).get(0).url);
    }

    /** A news list screen's loader for the recommended channel, its list read from url. */
    private void newLoader(String url) {
        init();
        ChannelNewsDataModel channel = new ChannelNewsDataModel();
        channel.type = "tuijian";
        channel.mediaId = "c_tuijian";
        channel.url = url;
        loader = new NewsListLoader(channel, new NewsListView() {
            public void onFetchNewsSuccess(List<NewsItem> news, int type) {
                pages.add(new ArrayList<>(news));
            }
            public void onFetchNewsError(String msg) {
                pages.add(null);
            }
            public void hideReadGuide() { }
            public void onAddFooterView(List<NewsItem> news) { }
            public void onTransformCache(List<NewsItem> newsItems) { }
            public void onFetchLock() {
                locks++;
            }
            public void onDelNews(List<NewsItem> newsIds) { }
        }, "c_tuijian", false);
    }

    @Test
    public void loaderShowsFirstPageThenAppendsTheNextOnPullUp() throws Exception {
        newLoader("https://news-api.example/v1/apiNews/getNewsList");
        loader.fetchNews(RuntimeEnvironment.getApplication(), 1, 0);
        await(pages, 1);
        assertNotNull(pages.get(0));
        assertEquals(6, pages.get(0).size());
        assertEquals("今日天气晴好，适合出游", pages.get(0).get(0).iGetTitle());

        loader.fetchNews(RuntimeEnvironment.getApplication(), 3, 0);
        await(pages, 2);
        // page 2 holds the last 4 of the channel's 10 news in data.json
        assertEquals(10, pages.get(1).size());
        assertEquals(pages.get(0).get(0).iGetNewsId(), pages.get(1).get(0).iGetNewsId());
        assertEquals(3, loader.getPageIndex());
    }

    @Test
    public void fetchWhileOneIsUnderwayIsLocked() throws Exception {
        newLoader("https://news-api.example/v1/apiNews/getNewsList");
        loader.fetchNews(RuntimeEnvironment.getApplication(), 1, 0);
        loader.fetchNews(RuntimeEnvironment.getApplication(), 1, 0);
        assertEquals(1, locks);
        await(pages, 1);
    }

    @Test
    public void failedFetchIsAnErrorAndFreesTheLoaderForTheNext() throws Exception {
        newLoader("https://news-api.example/v1/apiNews/noSuchList");
        loader.fetchNews(RuntimeEnvironment.getApplication(), 1, 0);
        await(pages, 1);
        assertNull(pages.get(0));
        loader.fetchNews(RuntimeEnvironment.getApplication(), 1, 0);
        await(pages, 2);
        assertEquals(0, locks);
        // a failed pull-up does not move the page on
        loader.fetchNews(RuntimeEnvironment.getApplication(), 3, 0);
        await(pages, 3);
        assertEquals(2, loader.getPageIndex());
    }

    @Test
    public void searchShowsTheNewsOfTheKeywordAndNoMatchIsAnError() throws Exception {
        init();
        NewsFetchCallback screen = new NewsFetchCallback() {
            public void onFetchNewsSuccess(List<NewsItem> news) {
                pages.add(news);
            }
            public void onFetchNewsError() {
                pages.add(null);
            }
        };
        search = new SearchNewsPresenter(screen, "地铁");
        search.loadNews("");
        await(pages, 1);
        assertEquals(2, pages.get(0).size());
        assertEquals("城市新地铁线路开通", pages.get(0).get(0).iGetTitle());

        search = new SearchNewsPresenter(screen, "火星");
        search.loadNews("");
        await(pages, 2);
        assertNull(pages.get(1));
    }
}
