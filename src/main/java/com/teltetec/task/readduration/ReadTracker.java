/*
 * Collects reading behaviour for a news detail page and uploads it as a
 * ReadCompleteAntiCheatingModel through RewardUtils. Callers supply page metadata through
 * setNewsInfo, page switches through onPageChanged, scroll offsets through updateMaxProgress, raw
 * touches through onTouchEvent, and video, share and fullscreen flags, all stored in public
 * mutable fields. reportReadComplete copies those fields into a model. A URL-keyed cache holds the
 * metadata from setNewsInfo, so a later onPageChanged to that URL can restore it after reset
 * clears the fields.
 */
package com.teltetec.task.readduration;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.task.bean.ClickEvent;
import com.teltetec.task.bean.SlideEvent;
import com.teltetec.task.bean.dotask.ReadCompleteAntiCheatingModel;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.task.screen.TaskStates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadTracker {

    public String catalogue = "";
    public int level = -1;
    public int type = -1;
    public String newsId = "";
    public String url = "";
    public String title = "";
    public int isShare = 0;
    public long videoAllTime = -1;
    public int fullscreen = 0;
    public int isPay = 0;
    public float distance = 0;
    public List<SlideEvent> slideEvents = new ArrayList<>();
    public List<ClickEvent> clickEvents = new ArrayList<>();

    /**
     * Down timestamp and coordinates, kept so ACTION_UP can classify the gesture as a click or a
     * slide.
     */
    private long touchDownTime = 0;
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * isFirstLoad makes the first onPageChanged record url, title and level without resetting;
     * skipNextLoad, set by markSkipNextLoad, makes the next onPageChanged return without changing
     * anything.
     */
    private boolean isFirstLoad = true;
    private boolean skipNextLoad = false;

    /**
     * Holds the screen height from ScreenUtils; updateMaxProgress divides scroll offsets by it, so
     * distance is counted in screen heights.
     */
    private float screenWidth = ScreenUtils.getScreenHeight(StarNewsSdk.getContext());
    private int maxProgress;

    // 防作弊缓存
    private Map<String, ReadCompleteAntiCheatingModel> antiCheatingCache = new HashMap<>();

    /**
     * Only one onPageChanged call is skipped per mark, because onPageChanged clears the flag when
     * it honours it.
     */
    public void markSkipNextLoad() {
        skipNextLoad = true;
    }

    /**
     * Only a new maximum changes distance, rounded to two decimals. Example: with a divisor of
     * 3000 and scrollY 1000, 0.3333 becomes 33 after Math.round(33.33), then 0.33.
     */
    public void updateMaxProgress(int scrollY) {
        if (scrollY > maxProgress) {
            maxProgress = scrollY;
            distance = maxProgress / screenWidth;
            distance = Math.round(distance * 100) / 100f;
        }
    }

    /**
     * Millisecond times are sent as whole seconds by integer division, so 2500 becomes 2; zero or
     * negative times become -1 and a non-positive distance becomes 0. The model receives the same
     * list objects that reset later empties.
     */
    public void reportReadComplete(long readTime, long videoPlayTime){
        ReadCompleteAntiCheatingModel antiCheatingModel = new ReadCompleteAntiCheatingModel();
        antiCheatingModel.catalogue = TextUtils.isEmpty(catalogue) ? "" : catalogue;
        antiCheatingModel.level = level;
        antiCheatingModel.type = type;
        antiCheatingModel.news_id = TextUtils.isEmpty(newsId) ? "" : newsId;
        antiCheatingModel.url = TextUtils.isEmpty(url) ? "" : url;
        antiCheatingModel.title = TextUtils.isEmpty(title) ? "" : title;
        antiCheatingModel.stay_time = readTime <= 0 ? -1 : readTime / 1000L;
        antiCheatingModel.is_share = isShare;
        antiCheatingModel.videoAllTime = videoAllTime <= 0 ? -1 : videoAllTime / 1000L;
        antiCheatingModel.videoPlayTime = videoPlayTime <= 0 ? -1 : videoPlayTime / 1000L;
        antiCheatingModel.fullscreen= fullscreen;
        antiCheatingModel.is_pay = isPay;
        antiCheatingModel.distance = distance <= 0 ? 0 : distance;
        antiCheatingModel.slide = slideEvents;
        antiCheatingModel.click = clickEvents;
        RewardUtils.uploadTaskBean(antiCheatingModel);
    }

    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // A click needs under 200 ms and under 100 pixels of vertical travel; horizontal
                // travel is not checked. Example: down at y=400, up at y=450 after 150 ms is a
                // click, after 250 ms a slide. Points are stored as "x*y" strings.
                if (System.currentTimeMillis() - touchDownTime < 200 && Math.abs(event.getY() - touchDownY) < 100) {
                    ClickEvent clickEvent = new ClickEvent(touchDownTime, touchDownX + "*" + touchDownY);
                    if (clickEvents != null) {
                        clickEvents.add(clickEvent);
                    }
                } else {
                    SlideEvent slideEvent = new SlideEvent(touchDownTime, touchDownX + "*" + touchDownY, event.getX() + "*" + event.getY());
                    if (slideEvents != null) {
                        slideEvents.add(slideEvent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The catalogue is kept only when the level equals TaskStates.stateOne, otherwise "-1". News
     * type 2 maps to 1, type 3 to 2, any other to 0; a null newsItem leaves id, video length and
     * type unchanged.
     */
    public void setNewsInfo(String targetUrl, int finalContentLevel, String catalogue, NewsItem newsItem) {
        this.url = targetUrl;
        this.level = finalContentLevel;
        if (TaskStates.stateOne == finalContentLevel) {
            this.catalogue = catalogue;
        } else {
            this.catalogue = "-1";
        }

        if (newsItem != null) {
            this.newsId = newsItem.iGetNewsId();
            this.videoAllTime = newsItem.iGetVideoTime();
            this.type = newsItem.iGetNewsType() == 2 ? 1 : 3 == newsItem.iGetNewsType() ? 2 : 0;
        }
        // 缓存到内存
        if (antiCheatingCache == null) {
            return;
        }
        // Only the first call for a URL fills the cache; later calls keep the earlier entry, and
        // this class never removes entries.
        if (!antiCheatingCache.containsKey(targetUrl)) {
            ReadCompleteAntiCheatingModel antiCheatingModel = new ReadCompleteAntiCheatingModel();
            antiCheatingModel.url = url;
            antiCheatingModel.level = level;
            antiCheatingModel.catalogue = this.catalogue;
            antiCheatingModel.news_id = newsId;
            antiCheatingModel.videoAllTime = videoAllTime;
            antiCheatingModel.type = type;
            antiCheatingCache.put(url, antiCheatingModel);
        }
    }

    /**
     * reset runs before the cache lookup, so an uncached URL ends with an empty id, type -1 and
     * catalogue "-1", while a cached URL gets its stored metadata back. url, title and level are
     * assigned last so reset cannot wipe them.
     */
    public void onPageChanged(String targetUrl, String title, int finalContentLevel) {
        if (isFirstLoad) {
            url = targetUrl;
            this.title = title;
            level = finalContentLevel;
            isFirstLoad = false;
            return;
        }

        if (skipNextLoad) {
            skipNextLoad = false;
            return;
        }

        reset();

        // 判空
        if (antiCheatingCache == null || !antiCheatingCache.containsKey(targetUrl)) {
            catalogue = "-1";
        } else {
            ReadCompleteAntiCheatingModel antiCheatingModel = antiCheatingCache.get(targetUrl);
            if (antiCheatingModel != null) {
                catalogue = antiCheatingModel.catalogue;
                newsId = antiCheatingModel.news_id;
                videoAllTime = antiCheatingModel.videoAllTime;
                type = antiCheatingModel.type;
            }
        }

        url = targetUrl;
        this.title = title;
        level = finalContentLevel;
    }

    public void onVideoStart() {
        isPay = 1;
    }

    public void onShare() {
        isShare = 1;
    }

    /**
     * Only forwards to setNewsInfo; nothing is reported here.
     */
    public void setNewsInfoAndReport(String finalCurrentContent, int contentLevel, String channelId, NewsItem newsItem) {
        setNewsInfo(finalCurrentContent, contentLevel, channelId, newsItem);
    }

    public void setFullscreen() {
        this.fullscreen = 1;

    }

    /**
     * Empties both event lists in place rather than replacing them; the URL cache and the
     * first-load and skip flags are left as they are.
     */
    public void reset() {
        catalogue = "";
        level = -1;
        type = -1;
        newsId = "";
        url = "";
        title = "";
        isShare = 0;
        videoAllTime = -1;
        fullscreen = 0;
        isPay = 0;
        distance = 0;
        maxProgress = 0;
        if (slideEvents != null) {
            slideEvents.clear();
        }
        if (clickEvents != null) {
            clickEvents.clear();
        }

    }
}
