// The news and reading-task API of the backend stand-in ("/v1/..." at api.example,
// news-api.example and news.example, as com.teltetec.network.ApiRequest and the task requests
// call it). Requests carry a "data" form field with their json Base64-encoded; answers are the
// shapes of the news module's beans ({"stat":1,"subCode":10000,"data":...}): channels and news
// items from the data file, pages as asked, searches by keyword, finished reading tasks adding
// gold to the user's points. Reports are accepted and counted.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NewsApi {

    static final int OK = 10000;
    /** The task's times for today are used up. */
    static final int TASK_LIMIT = 10004;
    static final int PAGE_SIZE = 6;
    /** The list red-packet task and the list position of its packet. */
    static final int RED_PACKET_TASK = 4;
    static final int RED_PACKET_NEWS_INDEX = 3;

    private NewsApi() {
    }

    static Backend.Reply handle(Store store, Backend.Req req) {
        String path = req.path;
        switch (path) {
            case "/v1/apiNews/getConfig":
                return Backend.Reply.json(bean(config()));
            case "/v1/apiNews/getChannelList":
                return Backend.Reply.json(bean(channels(store)));
            case "/v1/apiNews/getNewsList":
                return Backend.Reply.json(bean(newsList(store, req)));
            case "/v1/apiNews/getSearchNews":
                return Backend.Reply.json(bean(search(store, req)));
            case "/v1/apiNews/getRelatedList":
                return Backend.Reply.json(bean(related(store, req)));
            case "/v1/apiNews/getDownloadRule":
                // No app is promoted from the news list.
                return Backend.Reply.json(bean(null));
            case "/v1/apiNews/getSdkChoose": {
                JsonObject o = new JsonObject();
                o.addProperty("sdk", 1);
                return Backend.Reply.json(bean(o));
            }
            case "/v1/apiNews/getReadGuidePush":
                return Backend.Reply.json(bean(null));
            case "/v1/apiTask/getTaskList":
                return Backend.Reply.json(bean(taskList(store, req)));
            case "/v1/apiTask/finishTask":
                return Backend.Reply.json(finishTask(store, req));
            default:
                break;
        }
        if (path.startsWith("/v1/apiReport/") || path.startsWith("/v1/apiLog/")) {
            store.report(req.host + " " + path);
            return Backend.Reply.json(bean(null));
        }
        return Backend.Reply.notFound(path);
    }

    private static JsonObject bean(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("stat", 1);
        o.addProperty("subCode", OK);
        o.addProperty("subMsg", "");
        o.add("data", data);
        return o;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static JsonObject config() {
        JsonObject o = new JsonObject();
        o.addProperty("taskRetryStatus", 0);
        o.addProperty("taskRetryDuration", 0);
        o.add("timeoutList", new JsonArray());
        o.add("newsSourceConfig", new JsonArray());
        return o;
    }

    private static JsonObject channels(Store store) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.list("newsChannels")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", s(c, "title"));
            o.addProperty("type", s(c, "type"));
            o.addProperty("url", "https://news-api.example/v1/apiNews/getNewsList");
            o.addProperty("defaultChannel", i(c, "defaultChannel"));
            o.addProperty("mediaId", s(c, "mediaId"));
            o.addProperty("isShowRedPacket", false);
            o.addProperty("showRedPacketCount", 0);
            list.add(o);
        }
        JsonObject newsChannel = new JsonObject();
        newsChannel.addProperty("version", String.valueOf(list.size()));
        newsChannel.add("data", list);
        JsonObject o = new JsonObject();
        o.add("newsChannel", newsChannel);
        return o;
    }

    /** A news item as the list shows it (NewsListDataModel). */
    static JsonObject item(JsonObject n) {
        JsonObject o = new JsonObject();
        String id = s(n, "id");
        o.addProperty("rowkey", id);
        o.addProperty("topic", s(n, "title"));
        o.addProperty("source", s(n, "source"));
        o.addProperty("nickname", s(n, "source"));
        o.addProperty("url", "https://news.example/news/" + id + ".html");
        o.addProperty("informationType", 1);
        o.addProperty("itemStyle", i(n, "style"));
        o.addProperty("likeCount", i(n, "likeCount"));
        o.addProperty("openPageType", 1);
        o.addProperty("isAD", false);
        o.addProperty("logId", id);
        JsonArray images = new JsonArray();
        for (int k = 0; k < Math.max(1, i(n, "images")); k++) {
            JsonObject img = new JsonObject();
            img.addProperty("src", "http://download.example/img/news_" + id + "_" + k + ".png");
            img.addProperty("imgwidth", 228);
            img.addProperty("imgheight", 150);
            images.add(img);
        }
        o.add("miniimg", images);
        o.add("lbimg", images);
        return o;
    }

    private static List<JsonObject> newsOf(Store store, String channelType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.list("news")) {
            if (channelType == null || channelType.isEmpty() || channelType.equals(s(n, "channel"))) {
                out.add(n);
            }
        }
        return out;
    }

    /**
     * The channel's page asked ("page" from 1; pull-down pages, below 1, are the first) of
     * PAGE_SIZE items; "requestCount" is the client's count of requests, not a size. passback
     * names the next page.
     */
    private static JsonObject newsList(Store store, Backend.Req req) {
        String type = req.param("channelType");
        if (type == null || type.isEmpty()) {
            JsonObject c = store.find("newsChannels", "mediaId", req.param("mediaId"));
            type = c == null ? null : s(c, "type");
        }
        List<JsonObject> all = newsOf(store, type);
        int count = PAGE_SIZE;
        int page = Math.max(1, req.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * count);
        int to = Math.min(all.size(), from + count);
        JsonArray data = new JsonArray();
        for (JsonObject n : all.subList(from, to)) {
            data.add(item(n));
        }
        JsonObject list = new JsonObject();
        list.addProperty("noInsertAd", true);
        list.addProperty("passback", String.valueOf(page + 1));
        list.addProperty("callbackPara", "");
        list.add("adIds", new JsonArray());
        list.addProperty("adTimeout", 0);
        list.add("data", data);
        JsonObject top = new JsonObject();
        top.add("data", new JsonArray());
        JsonObject o = new JsonObject();
        o.add("newsList", list);
        o.add("topNews", top);
        o.addProperty("blackBox", "");
        return o;
    }

    private static JsonObject search(Store store, Backend.Req req) {
        String keyword = req.param("keyword", "");
        JsonArray items = new JsonArray();
        for (JsonObject n : store.list("news")) {
            if (!keyword.isEmpty() && (s(n, "title").contains(keyword) || s(n, "content").contains(keyword))) {
                items.add(item(n));
            }
        }
        JsonObject o = new JsonObject();
        o.add("itemList", items);
        return o;
    }

    /** Other news of the same channel as the one asked. */
    private static JsonObject related(Store store, Backend.Req req) {
        JsonObject self = store.find("news", "id", req.param("newsId"));
        JsonArray items = new JsonArray();
        for (JsonObject n : newsOf(store, self == null ? null : s(self, "channel"))) {
            if (n != self && items.size() < 5) {
                items.add(item(n));
            }
        }
        JsonObject suggest = new JsonObject();
        suggest.addProperty("isNextPage", 0);
        suggest.add("itemList", items);
        JsonObject o = new JsonObject();
        o.add("suggestNewsList", suggest);
        o.add("suggestTagList", new JsonArray());
        o.addProperty("callbackPara", "");
        return o;
    }

    private static String user(Backend.Req req) {
        String u = MarketApi.user(req);
        return u.isEmpty() ? req.param("uid", "") : u;
    }

    private static int finishedToday(Store store, String user, int taskId, int max) {
        int n = 0;
        while (n < max && store.taskFinished(user, "news" + taskId + "#" + n + ":" + MarketApi.today())) {
            n++;
        }
        return n;
    }

    private static JsonObject taskList(Store store, Backend.Req req) {
        String user = user(req);
        JsonArray list = new JsonArray();
        for (JsonObject t : store.list("newsTasks")) {
            int max = i(t, "maxTimes");
            int done = finishedToday(store, user, i(t, "taskId"), max);
            JsonObject o = new JsonObject();
            o.addProperty("taskId", i(t, "taskId"));
            o.addProperty("desc", s(t, "desc"));
            o.addProperty("detail", s(t, "desc") + "，每次奖励" + i(t, "goldCoin") + "金币");
            o.addProperty("goldCoin", i(t, "goldCoin"));
            o.addProperty("finishedTimes", done);
            o.addProperty("maxTimes", max);
            o.addProperty("isFinished", done >= max ? 1 : 0);
            o.addProperty("buttonName", s(t, "buttonName"));
            o.addProperty("imgUrl", "");
            if (i(t, "taskId") == RED_PACKET_TASK) {
                // One batch of maxTimes packets a day, in the default channel's list.
                JsonObject rules = new JsonObject();
                JsonObject channel = store.find("newsChannels", "defaultChannel", "1");
                rules.addProperty("curTab", channel == null ? "" : s(channel, "type"));
                rules.addProperty("curNewsIndex", RED_PACKET_NEWS_INDEX);
                o.add("rules", rules);
                o.add("redPacketRule", redPacketCounts(new JsonObject(), max, done));
            }
            if (t.has("readTime")) {
                o.add("rules", readRules(t));
            }
            list.add(o);
        }
        JsonObject master = new JsonObject();
        master.addProperty("status", 1);
        JsonObject switches = new JsonObject();
        switches.add("masterSwitch", master);
        JsonObject o = new JsonObject();
        o.addProperty("versionNum", 1);
        o.add("taskList", list);
        o.add("switchList", switches);
        return o;
    }

    /**
     * The rules of a reading task from its readTime and scrollTime (seconds): news opened from the
     * list, detail, related and link pages (TaskFlags) count; an article read for readTime, with a
     * scroll at least every scrollTime, earns it; reading time is counted in steps of scrollTime and
     * the day's reading earns it again at each further readTime, up to maxTimes.
     */
    private static JsonObject readRules(JsonObject t) {
        int readTime = i(t, "readTime");
        int max = i(t, "maxTimes");
        JsonObject rules = new JsonObject();
        rules.addProperty("from", 1 | 2 | 4 | 8);
        rules.addProperty("readTime", readTime);
        rules.addProperty("scrollTime", i(t, "scrollTime"));
        rules.addProperty("maxTimes", max);
        rules.addProperty("remainTime", i(t, "scrollTime"));
        rules.addProperty("maxReadTime", readTime * max);
        JsonArray nodes = new JsonArray();
        for (int n = 1; n <= max; n++) {
            nodes.add(readTime * n);
        }
        rules.add("maxTotalTime", nodes);
        return rules;
    }

    /** The red packets of today's batch: maxTimes of them, done opened, no next batch. */
    private static JsonObject redPacketCounts(JsonObject into, int max, int done) {
        into.addProperty("curRedPacketNum", max);
        into.addProperty("curFinishedTimes", done);
        into.addProperty("nextInterval", 0);
        into.addProperty("nextRedPacketNum", 0);
        return into;
    }

    /** One more time of the task for today: its gold goes to the user's points, until maxTimes. */
    private static JsonObject finishTask(Store store, Backend.Req req) {
        String user = user(req);
        JsonObject task = store.find("newsTasks", "taskId", req.param("taskId"));
        JsonObject o = new JsonObject();
        o.addProperty("stat", 1);
        if (task == null || user.isEmpty()) {
            o.addProperty("subCode", 10001);
            o.addProperty("subMsg", task == null ? "任务不存在" : "请先登录");
            o.add("data", null);
            return o;
        }
        int taskId = i(task, "taskId");
        int max = i(task, "maxTimes");
        int done = finishedToday(store, user, taskId, max);
        JsonObject d = new JsonObject();
        d.addProperty("taskId", taskId);
        d.addProperty("maxTimes", max);
        d.addProperty("freeze", 0);
        d.addProperty("isGetNew", 0);
        if (done >= max) {
            d.addProperty("finishedTimes", done);
            d.addProperty("curFinishedTimes", done);
            d.addProperty("isFinished", 1);
            d.addProperty("goldCoin", 0);
            o.addProperty("subCode", TASK_LIMIT);
            o.addProperty("subMsg", "今日任务已完成");
        } else {
            store.finishTask(user, "news" + taskId + "#" + done + ":" + MarketApi.today());
            int gold = i(task, "goldCoin");
            store.addPoints(user, gold);
            d.addProperty("finishedTimes", done + 1);
            d.addProperty("curFinishedTimes", done + 1);
            d.addProperty("isFinished", done + 1 >= max ? 1 : 0);
            d.addProperty("goldCoin", gold);
            d.addProperty("tipsDesc", "+" + gold + "金币");
            if (taskId == RED_PACKET_TASK) {
                redPacketCounts(d, max, done + 1);
            }
            o.addProperty("subCode", OK);
            o.addProperty("subMsg", "");
        }
        o.add("data", d);
        return o;
    }
}
