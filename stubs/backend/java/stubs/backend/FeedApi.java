// The news feed server of the backend stand-in ("/open/..." at news-api.example, as
// com.app.cache.InfoStreamApi calls it through com.melrevik.ui.infostream.data.http.InfoStreamApi):
// access tokens, the stream of a category paged by behot_time, click and dislike reports. Answers
// are the shapes of InfoStreamResponse / InfoStreamListResponse and InfoStreamModel
// ({"ret":"0","msg":"","data":...}; "ret":"13" for an unknown category). Items are the data
// file's news, newest first by their "time".
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class FeedApi {

    static final String OK = "0";
    /** The category asked is not a channel of the feed. */
    static final String CATEGORY_ERROR = "13";
    /** No access token, or one the server did not give or that has expired. */
    static final String TOKEN_ERROR = "10";
    static final String PARAM_ERROR = "2";
    static final int EXPIRES_IN = 7200;
    static final int PAGE_SIZE = 10;
    /** A news item with at least this many likes is in the "news_hot" category. */
    static final int HOT_LIKES = 30;

    private FeedApi() {
    }

    static Backend.Reply handle(Store store, Backend.Req req) {
        switch (req.path) {
            case "/open/access_token":
                return Backend.Reply.json(accessToken(req));
            case "/open/stream":
                return Backend.Reply.json(stream(store, req));
            case "/open/log/click": {
                JsonObject o = ret(OK, "");
                o.addProperty("count", store.report(req.host + " " + req.path));
                return Backend.Reply.json(o);
            }
            case "/open/dislike":
                return Backend.Reply.json(dislike(store, req));
            default:
                return Backend.Reply.notFound(req.path);
        }
    }

    private static JsonObject ret(String ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // A token names the partner and the second it was given: "at_<partner hash>_<second>". It is
    // checked by its partner and age alone, so tokens outlive a restart of the stand-in.
    private static String token(String partner, long issuedAt) {
        return "at_" + Integer.toHexString(partner.hashCode()) + "_" + issuedAt;
    }

    private static boolean tokenValid(String partner, String token) {
        if (token == null || partner == null) {
            return false;
        }
        String prefix = "at_" + Integer.toHexString(partner.hashCode()) + "_";
        if (!token.startsWith(prefix)) {
            return false;
        }
        try {
            long age = now() - Long.parseLong(token.substring(prefix.length()));
            return age >= 0 && age < EXPIRES_IN;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Signed requests carry partner, timestamp, nonce and signature (SignUtils.buildRequestParams). */
    private static boolean signed(Backend.Req req) {
        return !req.param("partner", "").isEmpty() && !req.param("signature", "").isEmpty()
                && !req.param("timestamp", "").isEmpty() && !req.param("nonce", "").isEmpty();
    }

    private static JsonObject accessToken(Backend.Req req) {
        if (!signed(req)) {
            return ret(PARAM_ERROR, "partner, timestamp, nonce and signature are required");
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token(req.param("partner"), now()));
        data.addProperty("expires_in", EXPIRES_IN);
        JsonObject o = ret(OK, "");
        o.add("data", data);
        return o;
    }

    /** The news of a category, newest first; null for an unknown category. */
    static List<JsonObject> category(Store store, String category, String city) {
        List<JsonObject> out = new ArrayList<>();
        boolean all = "__all__".equals(category);
        boolean hot = "news_hot".equals(category);
        boolean local = "news_local".equals(category);
        if (!all && !hot && !local && store.find("newsChannels", "type", category) == null) {
            return null;
        }
        for (JsonObject n : store.list("news")) {
            boolean isLocal = "local".equals(s(n, "channel"));
            if (all && !isLocal
                    || hot && !isLocal && i(n, "likeCount") >= HOT_LIKES
                    || local && isLocal && (city == null || city.isEmpty() || city.equals(s(n, "city")))
                    || !all && !hot && !local && category.equals(s(n, "channel"))) {
                out.add(n);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(y.get("time").getAsLong(), x.get("time").getAsLong());
            }
        });
        return out;
    }

    /**
     * min_behot_time (a refresh): the newest items newer than it (all when 0); max_behot_time
     * (the next page): the items older than it (from the newest when 0). has_more tells whether
     * older items follow the page.
     */
    private static JsonObject stream(Store store, Backend.Req req) {
        if (!signed(req)) {
            return ret(PARAM_ERROR, "partner, timestamp, nonce and signature are required");
        }
        if (!tokenValid(req.param("partner"), req.param("access_token"))) {
            return ret(TOKEN_ERROR, "access_token is invalid or expired");
        }
        String categoryName = req.param("category", "");
        List<JsonObject> news = category(store, categoryName, req.param("city"));
        if (news == null) {
            return ret(CATEGORY_ERROR, "unknown category: " + categoryName);
        }
        int count = Math.max(1, req.intParam("count", PAGE_SIZE));
        long min = req.params.containsKey("min_behot_time") ? parseLong(req.param("min_behot_time")) : -1;
        long max = req.params.containsKey("max_behot_time") ? parseLong(req.param("max_behot_time")) : -1;
        List<JsonObject> page = new ArrayList<>();
        int last = -1;
        for (int k = 0; k < news.size() && page.size() < count; k++) {
            long time = news.get(k).get("time").getAsLong();
            if (min > 0 && time <= min || max > 0 && time >= max) {
                continue;
            }
            page.add(news.get(k));
            last = k;
        }
        JsonArray data = new JsonArray();
        for (JsonObject n : page) {
            data.add(item(store, n));
        }
        JsonObject o = ret(OK, "");
        o.addProperty("has_more", last >= 0 ? last < news.size() - 1 : max <= 0 && !news.isEmpty());
        o.add("data", data);
        return o;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The numeric id of a news item: its place in the data file. */
    static long groupId(Store store, JsonObject n) {
        return 6800000000000L + store.list("news").indexOf(n) + 1;
    }

    private static JsonObject image(String id, int k, int width, int height) {
        JsonObject img = new JsonObject();
        img.addProperty("url", "http://download.example/img/news_" + id + "_" + k + ".png");
        img.addProperty("width", width);
        img.addProperty("height", height);
        return img;
    }

    private static JsonObject word(String id, String name) {
        JsonObject w = new JsonObject();
        w.addProperty("id", id);
        w.addProperty("name", name);
        w.addProperty("is_selected", false);
        return w;
    }

    /** A news item as InfoStreamModel reads it; style 1 a right picture, 2 a big one, 3 three. */
    static JsonObject item(Store store, JsonObject n) {
        String id = s(n, "id");
        long time = n.get("time").getAsLong();
        long groupId = groupId(store, n);
        String content = s(n, "content");
        JsonObject o = new JsonObject();
        o.addProperty("title", s(n, "title"));
        o.addProperty("abstract", content.length() > 40 ? content.substring(0, 40) : content);
        o.addProperty("article_url", "https://news.example/news/" + id + ".html");
        o.addProperty("share_url", "https://news.example/news/" + id + ".html?share=1");
        o.addProperty("source", s(n, "source"));
        o.addProperty("tag", "news_" + s(n, "channel"));
        o.addProperty("label", i(n, "likeCount") >= HOT_LIKES ? "热" : "");
        o.addProperty("group_id", groupId);
        o.addProperty("item_id", groupId);
        o.addProperty("behot_time", time);
        o.addProperty("publish_time", time - 600);
        o.addProperty("has_video", false);
        o.addProperty("ad_id", 0);
        o.addProperty("digg_count", i(n, "likeCount"));
        o.addProperty("comment_count", 0);
        int style = i(n, "style");
        if (style == 2) {
            JsonArray large = new JsonArray();
            large.add(image(id, 0, 690, 388));
            o.add("large_image_list", large);
        } else {
            o.add("large_image_list", new JsonArray());
        }
        JsonArray list = new JsonArray();
        if (style == 3) {
            for (int k = 0; k < 3; k++) {
                list.add(image(id, k, 228, 150));
            }
        }
        o.add("image_list", list);
        o.add("middle_image", style == 1 || style == 3 ? image(id, 0, 228, 150) : null);
        JsonArray words = new JsonArray();
        words.add(word("1:0", "看过了"));
        words.add(word("2:0", "内容太水"));
        words.add(word("5:" + Integer.toHexString(s(n, "source").hashCode()), "来源:" + s(n, "source")));
        JsonObject channel = store.find("newsChannels", "type", s(n, "channel"));
        if (channel != null) {
            words.add(word("6:" + s(n, "channel"), "不想看:" + s(channel, "title")));
        }
        o.add("filter_words", words);
        return o;
    }

    /** Stores the item and the reasons picked ("filter_words" ids) of a dislike. */
    private static JsonObject dislike(Store store, Backend.Req req) {
        JsonObject body = Backend.decodeData(req.param("_json", ""));
        JsonObject d = new JsonObject();
        d.addProperty("group_id", body.has("group_id") ? body.get("group_id").getAsLong() : 0);
        d.addProperty("item_id", body.has("item_id") ? body.get("item_id").getAsLong() : 0);
        JsonArray words = new JsonArray();
        JsonElement w = body.get("filter_words");
        if (w != null && w.isJsonArray()) {
            words = w.getAsJsonArray();
        }
        d.add("filter_words", words);
        store.post("dislike", d);
        store.report(req.host + " " + req.path);
        return ret(OK, "");
    }
}
