// The app market API of the backend stand-in: "/index.php?c=...&d=..." at ServerConfig's host
// (TempApi, AppListService, InfoStreamApi), answered as {"code":200,"msg":"","data":...} with the
// shapes of the app's models (ListAppEntity, DetailAppEntity, PageListBean's {list, page}, ...).
// Lists page by the "page" asked (PAGE_SIZE a page), searches match the keyword, details answer
// the id asked, posted comments are stored and listed, finished tasks add points. Ads answer
// "no ad", reports and logs are accepted and counted.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class MarketApi {

    static final int PAGE_SIZE = 10;

    private MarketApi() {
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : Backend.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return envelope(200, "", data);
    }

    /** A report, log or statistics call: counted, and answered with success. */
    static JsonObject accepted(Store store, Backend.Req req) {
        store.report(req.host + " " + req.route());
        return ok(null);
    }

    static Backend.Reply handle(Store store, Backend.Req req) {
        String c = req.param("c");
        String d = req.param("d", "");
        String key = c + "." + d;
        Object answer = answer(store, req, key, d);
        return Backend.Reply.json(answer);
    }

    private static Object answer(Store store, Backend.Req req, String key, String d) {
        switch (key) {
            // ---- app lists
            case "apiArd.topicAndSoftList": {
                // a recommend key mixes apps and its topics; another key (small games) lists all
                // topics, then the single games
                JsonArray ids = store.object("recommend").getAsJsonArray(req.param("type", "az_jp_new"));
                return ok(ids == null ? smallGamePage(store, req) : recommendPage(store, req, ids));
            }
            case "apiArd.getSoftListByRecom":
                // a booking key ("az_xpyx_order"): the games to book (GameBookingAppEntity)
                if (req.param("type", "").endsWith("_order")) {
                    return ok(page(req, bookings(store), true));
                }
                return ok(cards(store, req, page(req, appsForType(store, req.param("type", "")), true)));
            case "apiArd.getSoftListByRank":
                return ok(page(req, rank(store, req.param("type", ""), req.intParam("sort", 1)), true));
            case "apiArd.getSoftListByCate":
                return ok(page(req, byCate(store, req.intParam("cateId", 0), req.intParam("softId", 0)), true));
            case "apiArd.getRecommListInSoftDetail":
                return ok(page(req, byCate(store, firstInt(req.param("cateId")), req.intParam("softId", 0)), true));
            case "apiArd.getCateRecomDataByType":
                return ok(page(req, byCate(store, firstInt(req.param("typeVal")), 0), true));
            case "apiArd.getSoftListByTag":
                return ok(page(req, byTag(store, req.intParam("tagId", 0), req.param("tagName")), true));
            case "apiArd.getCateRecomSoftList": {
                // ClassifyRecomSoftListEntity: the topics of the recommend type asked ("soft",
                // "game"), else those holding apps of the category asked.
                String recomType = req.param("recomType", "");
                return ok(listOf(store.find("topics", "recomType", recomType) != null
                        ? topicsOfType(store, recomType, 0) : topicsOfCategory(store, firstInt(recomType))));
            }
            case "apiArd.getSoftListByChoice":
                // TopicListEntity: a page of the topics of the type (all when no topic has it).
                return ok(page(req, topicsOfType(store, req.param("type", ""), req.intParam("topic", 0)), false));
            case "apiArd.getGuessYouLike":
                return ok(guessYouLike(store, req));
            case "apiArd.getUpdateOptimize":
                return ok(listOf(appsForPackages(store, req.param("packages", ""))));
            case "apiArd.getSoftIdByPackage":
                return ok(listOf(softIds(store, req.param("packages", ""), "game".equals(req.param("type", "")))));
            case "apiArd.getSoftListByUpdate":
                return ok(updates(store, req.param("packages", "")));
            // ---- details
            case "apiArd.getSoftInfo":
            case "apiArd.getSoftInfoForFastDownload":
                return detail(store, req);
            case "apiArd.getFastDownloadInfo":
                return fastDownloadInfo(store, req);
            case "apiArd.getSoftHistoryList":
                return history(store, req);
            case "apiArd.getCateAndTag":
                return ok(cateAndTag(store));
            // ---- topics
            case "apiArd.getTopicInfo": {
                JsonObject t = store.find("topics", "topicId", req.param("topicId"));
                return t == null ? envelope(201, "专题不存在", null) : ok(topic(store, t));
            }
            case "apiArd.getTopicListByType":
            case "apiArd.getTopicListByRecom":
                return ok(topicPage(store, req));
            // ---- search
            case "apiSearch.getHotSearch":
                return ok(hotSearch(store));
            case "apiSearch.getSuggest":
                return ok(suggest(store, req));
            case "apiSearch.getResult":
                return ok(searchResult(store, req));
            case "apiSearch.getNewHotWord":
                return ok(hotWords(store));
            // ---- the information stream shown after cleaning
            case "apiArd.getDfttNews":
                return infoStream(store, req);
            // ---- comments and feedback
            case "apiComment.getSoftCommentList":
                return ok(comments(store, req));
            case "apiComment.addSoftComment":
                return addComment(store, req);
            case "apiComment.addFeedBack":
                return addFeedback(store, req);
            case "apiComment.getFeedBackList":
                return ok(page(req, store.feedback(), false));
            case "apiArd.uploadImage":
                return ok(uploaded(req));
            // ---- user, points, tasks
            case "apiMember.userLoginNew":
                return ok(login(store, req));
            case "apiMember.updateNickName":
                return nickName(store, req);
            case "apiTask.getUserJifenByUid":
                return ok(userPoints(store, req));
            case "apiTask.getTaskListBySdk":
                return ok(sdkTasks(store, user(req)));
            case "apiTask.finishTaskBySdk":
                return finishSdkTask(store, req);
            case "apiXqlm.finishTask":
                return finishTask(store, req);
            case "apiXqlm.getUserActivityInfo":
                return ok(taskCenter(store, user(req)));
            case "apiXqlm.getSoftUseGain":
                return ok(useGain(store, req));
            case "apiXqlm.getGameTaskInfo":
                return ok(gameTasks(store, req, 0));
            case "apiXqlm.getGameTaskDetail": {
                JsonArray items = gameTasks(store, req, req.intParam("softId", 0)).getAsJsonArray("gameTaskList");
                return items.size() == 0 ? envelope(201, "任务不存在", null) : ok(items.get(0));
            }
            case "apiXqlm.getNewGainTaskRecomSoftList":
                return ok(gainTaskApps(store, user(req)));
            case "apiArd.getOfferwallSoftList":
                return ok(pointWall(store));
            case "apiArd.getStartUpConfig":
                // the start-up switches (ZsConfigEntity): switch_list with the app's defaults, refined data on
                return ok(store.object("startUpConfig"));
            case "apiArd.getZsConfigInfo":
                // the newer config (ZsConfigNewEntity): switch_list with the app's defaults, the news planet open
                return ok(store.object("zsConfigInfo"));
            case "apiArd.getSoftListByRefined": {
                JsonObject o = new JsonObject();
                o.addProperty("checked", 1);
                o.add("soft", Backend.GSON.toJsonTree(rank(store, "", 1)));
                return ok(o);
            }
            case "apiArd.getSoftInfoByUrl": {
                JsonObject a = appForUrl(store, req.param("url", ""));
                return a == null ? envelope(201, "应用不存在", null) : ok(detailApp(store, a));
            }
            case "apiGameUse.myRank": {
                // the user's row of the ranking, or not ranked (-1) with the minutes asked
                JsonObject o = new JsonObject();
                o.addProperty("rank", -1);
                o.addProperty("useTime", req.intParam("useTime", 0));
                for (JsonObject row : gameRank(store, req)) {
                    if (s(row, "passid").equals(user(req))) {
                        o = row;
                    }
                }
                return ok(o);
            }
            // ---- game booking by phone
            case "apiArd.sendSmsCode":
                return bookingCode(store, req);
            case "apiArd.checkSmsCode":
                return book(store, req);
            case "apiSem.channelToTopic":
                // No topic is tied to the install channel.
                return envelope(200, "", null);
            // ---- gifts
            case "apiGift.getGiftCenter":
                return ok(page(req, giftCenter(store), false));
            case "apiGift.getSoftGiftList":
                return ok(page(req, gifts(store, req.intParam("softId", 0), user(req)), false));
            case "apiGift.getRecomGiftListV60":
                return ok(page(req, gifts(store, 0, user(req)), false));
            case "apiGift.getUserGiftList":
                return ok(page(req, userGifts(store, user(req)), false));
            case "apiGift.getHotGiftList":
                return ok(listOf(gifts(store, 0, user(req))));
            case "apiGift.getGiftInfo":
                return giftInfo(store, req);
            case "apiGift.getGiftCode":
                return giftCode(store, req);
            case "apiGift.getGameGiftListByPackage":
                return ok(listOf(giftsForPackages(store, req.param("packages", ""), user(req))));
            // ---- notifications and history of the user
            case "apiNotification.unReadList":
                return ok(unread(store, req.param("uid", ""), req.param("requestTime", "0")));
            case "apiNotification.historyList":
                return ok(page(req, notifications(store, req.param("uid", "")), false));
            case "apiGameStrategy.historyList":
                return ok(page(req, readHistory(store), false));
            case "apiGameUse.gameRank":
                return ok(page(req, gameRank(store, req), false));
            case "apiGameUse.gameUse":
                return ok(new JsonArray());
            // ---- ads: none
            case "apiAd.getAdOpenScreen":
            case "apiArd.getRelatedMaterialADList":
            case "apiArd.getYybPush":
            case "apiArd.getKuyuAdInfo":
                return envelope(200, "no ad", null);
            case "apiArd.getInfoFlowAd":
                return ok(page(req, new ArrayList<JsonObject>(), false));
            // ---- the data's newer build of the app itself
            case "apiArd.getForceUpdateInfo":
                return selfUpgrade(store, req);
            default:
                break;
        }
        if (d.startsWith("get") && (d.endsWith("Config") || d.endsWith("ConfigInfo") || d.endsWith("Icon")
                || d.endsWith("IconList") || d.endsWith("Solution") || d.endsWith("ClearData")
                || d.endsWith("ActivityList") || d.endsWith("AllFunc") || d.endsWith("VideoCleanConfig"))) {
            // Configuration the app has defaults for: an empty object keeps them.
            return ok(new JsonObject());
        }
        if (d.startsWith("get")) {
            store.report(req.host + " unknown " + req.route());
            return envelope(404, "unknown api " + req.route(), null);
        }
        return accepted(store, req);
    }

    // ---------------------------------------------------------------- apps

    static String iconUrl(JsonObject app) {
        return "http://download.example/img/icon_" + app.get("softId").getAsInt() + ".png";
    }

    static String apkUrl(JsonObject app, int versionCode) {
        return "http://download.example/apk/" + app.get("packageName").getAsString() + "_" + versionCode + ".apk";
    }

    static String sizeText(long bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", bytes / 1024.0 / 1024.0);
        }
        return String.format(Locale.US, "%dKB", Math.max(1, bytes / 1024));
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static JsonObject category(Store store, int cateId) {
        return store.find("categories", "id", String.valueOf(cateId));
    }

    /** An app as the lists carry it (ListAppEntity and its bases). */
    static JsonObject listApp(Store store, JsonObject a) {
        JsonObject o = new JsonObject();
        int versionCode = i(a, "versionCode");
        o.addProperty("softId", i(a, "softId"));
        o.addProperty("title", s(a, "title"));
        o.addProperty("packageName", s(a, "packageName"));
        o.addProperty("icon", iconUrl(a));
        o.addProperty("url", apkUrl(a, versionCode));
        o.addProperty("version", s(a, "version"));
        o.addProperty("versionCode", versionCode);
        o.addProperty("fileLength", sizeText(Files.apkLength(a, versionCode)));
        o.addProperty("sysIng", "Android " + (i(a, "minSDK") >= 21 ? "5.0" : "4.1") + "及以上");
        o.addProperty("totalDown", String.valueOf(i(a, "totalDown")));
        o.addProperty("publicDate", s(a, "publicDate"));
        o.addProperty("isAd", 0);
        int cateId = i(a, "cateId");
        JsonObject cate = category(store, cateId);
        o.addProperty("cateId", cateId);
        o.addProperty("cateTitle", cate == null ? "" : s(cate, "title"));
        o.addProperty("typeId", cate == null ? 1 : i(cate, "typeId"));
        o.addProperty("minSDK", i(a, "minSDK"));
        o.addProperty("mark", s(a, "mark"));
        o.addProperty("oneword", s(a, "oneword"));
        o.addProperty("simpleAppDesc", s(a, "oneword"));
        o.addProperty("sourceFrom", 0);
        o.addProperty("extraInfo", "");
        o.addProperty("giftTotal", 0);
        // where the data file gives them: screenshots, the H5 detail page, the activity notice
        for (String k : new String[]{"smallimgInfo", "bigimgInfo", "detailH5Url", "actType", "actTitle", "actUrl"}) {
            if (a.has(k)) {
                o.add(k, a.get(k));
            }
        }
        return o;
    }

    /** An app's detail page (DetailAppEntity): the list fields plus description, tags and counts. */
    static JsonObject detailApp(Store store, JsonObject a) {
        JsonObject o = listApp(store, a);
        o.addProperty("summary", s(a, "summary"));
        o.addProperty("summaryAll", s(a, "summary"));
        o.addProperty("updateLog", s(a, "updateLog"));
        o.addProperty("author", s(a, "author"));
        o.addProperty("language", s(a, "language"));
        o.addProperty("safe", 1);
        o.addProperty("charge", 0);
        o.addProperty("ad", 0);
        o.addProperty("commentTotal", store.comments(i(a, "softId")).size());
        o.addProperty("historyTotal", 3);
        o.addProperty("privacyLink", "http://api.example/secret.html");
        o.addProperty("permissionUrl", "http://api.example/permission.html?softId=" + i(a, "softId"));
        JsonArray tags = new JsonArray();
        StringBuilder tagName = new StringBuilder();
        for (JsonElement t : a.getAsJsonArray("tagIds")) {
            JsonObject tag = store.find("tags", "tagId", t.getAsString());
            if (tag != null) {
                tags.add(tag.deepCopy());
                tagName.append(tagName.length() == 0 ? "" : ",").append(s(tag, "tag"));
            }
        }
        o.add("tagList", tags);
        o.addProperty("tagName", tagName.toString());
        o.addProperty("giftTotal", gifts(store, i(a, "softId"), null).size());
        return o;
    }

    private static List<JsonObject> listApps(Store store, List<JsonObject> apps) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : apps) {
            out.add(listApp(store, a));
        }
        return out;
    }

    private static boolean isGame(Store store, JsonObject a) {
        JsonObject cate = category(store, i(a, "cateId"));
        return cate != null && i(cate, "typeId") == 2;
    }

    /** A recommend or rank key: a topic's apps, games ("yx"/"game"), software ("rj"/"soft"), else all by popularity. */
    private static List<JsonObject> appsForType(Store store, String type) {
        JsonObject topic = store.find("topics", "recomType", type);
        if (topic != null) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : topic.getAsJsonArray("softIds")) {
                JsonObject a = store.app(id.getAsInt());
                if (a != null) {
                    out.add(listApp(store, a));
                }
            }
            return out;
        }
        return rank(store, type, 0);
    }

    /** The games as booking entries: topicId is the first topic holding the game (its booking page). */
    private static List<JsonObject> bookings(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.list("apps")) {
            if (!isGame(store, a)) {
                continue;
            }
            int topicId = 0;
            for (JsonObject t : store.list("topics")) {
                for (JsonElement id : t.getAsJsonArray("softIds")) {
                    if (topicId == 0 && id.getAsInt() == i(a, "softId")) {
                        topicId = i(t, "topicId");
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("topicId", topicId);
            o.addProperty("softName", s(a, "title"));
            o.addProperty("softLogo", iconUrl(a));
            o.addProperty("seoKey", s(a, "oneword"));
            o.addProperty("publishTime", s(a, "publicDate"));
            o.addProperty("peopleNum", i(a, "totalDown") + "人预约");
            out.add(o);
        }
        return out;
    }

    /**
     * The cards above the first page of a key with topics in "recommend" (the new games,
     * LatestGameEntity's topics): each topic (a discovery card of its apps), then the booking
     * card (showType 7) of the games to book.
     */
    private static JsonObject cards(Store store, Backend.Req req, JsonObject page) {
        JsonArray ids = store.object("recommend").getAsJsonArray(req.param("type", ""));
        if (ids == null || req.intParam("page", 1) > 1) {
            return page;
        }
        JsonArray cards = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject topic = store.find("topics", "topicId", id.getAsString());
            if (topic != null) {
                cards.add(topic(store, topic));
            }
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("title", "新游预约");
        booking.addProperty("showType", 7);
        booking.add("topicList", Backend.GSON.toJsonTree(bookings(store)));
        cards.add(booking);
        page.add("topics", cards);
        return page;
    }

    /** A booking code for the phone and topic, kept in posted("sms") (and printed); nothing is sent. */
    private static JsonObject bookingCode(Store store, Backend.Req req) {
        String phone = req.param("phone", "");
        String code = String.format(Locale.US, "%06d", Math.abs((phone + System.nanoTime()).hashCode()) % 1000000);
        JsonObject sms = new JsonObject();
        sms.addProperty("target", phone);
        sms.addProperty("purpose", "booking:" + req.param("topicId", ""));
        sms.addProperty("code", code);
        store.post("sms", sms);
        System.out.println("backend stand-in: booking code for " + phone + ": " + code);
        return ok(null);
    }

    /**
     * Books the topic's game for the phone: with the last code sent for them, or without a code
     * for a phone that booked before (isOnceSubscribedUser 1); the booking kept in posted("booking").
     */
    private static JsonObject book(Store store, Backend.Req req) {
        String phone = req.param("phone", "");
        String code = req.param("code", "");
        boolean ok = false;
        for (JsonObject sms : store.posted("sms")) {
            if (phone.equals(s(sms, "target")) && ("booking:" + req.param("topicId", "")).equals(s(sms, "purpose"))) {
                ok = code.equals(s(sms, "code"));
            }
        }
        for (JsonObject booked : store.posted("booking")) {
            ok |= code.isEmpty() && req.intParam("isOnceSubscribedUser", 0) == 1 && phone.equals(s(booked, "phone"));
        }
        if (!ok) {
            return envelope(201, "验证码错误", null);
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("phone", phone);
        booking.addProperty("topicId", req.intParam("topicId", 0));
        store.post("booking", booking);
        return ok(null);
    }

    /** Apps of the kind the type names, by downloads (sort 1) or by popularity. */
    private static List<JsonObject> rank(final Store store, String type, final int sort) {
        String t = type == null ? "" : type.toLowerCase(Locale.US);
        boolean games = t.contains("yx") || t.contains("game");
        boolean soft = t.contains("rj") || t.contains("soft");
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject a : store.list("apps")) {
            if ((games && !isGame(store, a)) || (soft && isGame(store, a))) {
                continue;
            }
            apps.add(a);
        }
        Collections.sort(apps, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                String k = sort == 1 ? "totalDown" : "hot";
                return Integer.compare(i(y, k), i(x, k));
            }
        });
        return listApps(store, apps);
    }

    private static List<JsonObject> byCate(Store store, int cateId, int exceptSoftId) {
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject a : store.list("apps")) {
            if ((cateId == 0 || i(a, "cateId") == cateId) && i(a, "softId") != exceptSoftId) {
                apps.add(a);
            }
        }
        return listApps(store, apps);
    }

    private static List<JsonObject> byTag(Store store, int tagId, String tagName) {
        if (tagId == 0 && tagName != null) {
            JsonObject tag = store.find("tags", "tag", tagName);
            tagId = tag == null ? -1 : i(tag, "tagId");
        }
        List<JsonObject> apps = new ArrayList<>();
        for (JsonObject a : store.list("apps")) {
            for (JsonElement t : a.getAsJsonArray("tagIds")) {
                if (t.getAsInt() == tagId) {
                    apps.add(a);
                    break;
                }
            }
        }
        return listApps(store, apps);
    }

    /** The app whose download url (download.example/apk/<package>_<version>.apk) is given. */
    private static JsonObject appForUrl(Store store, String url) {
        int slash = url.lastIndexOf('/');
        int under = url.lastIndexOf('_');
        if (slash < 0 || under <= slash) {
            return null;
        }
        return store.appByPackage(url.substring(slash + 1, under));
    }

    private static int firstInt(String csv) {
        if (csv == null) {
            return 0;
        }
        try {
            return Integer.parseInt(csv.split(",")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> packagesOf(String packages) {
        List<String> out = new ArrayList<>();
        String p = packages == null ? "" : packages.trim();
        if (p.startsWith("{") || p.startsWith("[")) {
            // {"sys":[{"pn":..,"vc":..}],"user":[...]} or a plain json array
            JsonElement e = JsonParser.parseString(p);
            List<JsonElement> items = new ArrayList<>();
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    items.add(x);
                }
            } else {
                for (String k : e.getAsJsonObject().keySet()) {
                    JsonElement v = e.getAsJsonObject().get(k);
                    if (v.isJsonArray()) {
                        for (JsonElement x : v.getAsJsonArray()) {
                            items.add(x);
                        }
                    }
                }
            }
            for (JsonElement x : items) {
                if (x.isJsonObject()) {
                    JsonObject o = x.getAsJsonObject();
                    out.add(s(o, o.has("pn") ? "pn" : "packageName") + "#" + (o.has("vc") ? s(o, "vc") : s(o, "versionCode")));
                } else {
                    out.add(x.getAsString());
                }
            }
            return out;
        }
        for (String s : p.split("[,|;]")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static List<JsonObject> appsForPackages(Store store, String packages) {
        List<JsonObject> out = new ArrayList<>();
        for (String p : packagesOf(packages)) {
            JsonObject a = store.appByPackage(p.split("#")[0]);
            if (a != null) {
                out.add(listApp(store, a));
            }
        }
        return out;
    }

    private static List<JsonObject> softIds(Store store, String packages, boolean gamesOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (String p : packagesOf(packages)) {
            JsonObject a = store.appByPackage(p.split("#")[0]);
            if (a != null && (!gamesOnly || isGame(store, a))) {
                JsonObject o = new JsonObject();
                o.addProperty("softId", i(a, "softId"));
                o.addProperty("packageName", s(a, "packageName"));
                out.add(o);
            }
        }
        return out;
    }

    /** The installed apps ("pn" and "vc") that the data has in a newer version. */
    private static JsonObject updates(Store store, String packages) {
        List<JsonObject> out = new ArrayList<>();
        for (String p : packagesOf(packages)) {
            String[] parts = p.split("#");
            JsonObject a = store.appByPackage(parts[0]);
            int installed = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : Integer.MAX_VALUE;
            if (a != null && i(a, "versionCode") > installed) {
                JsonObject o = listApp(store, a);
                o.addProperty("updateLog", s(a, "updateLog"));
                out.add(o);
            }
        }
        JsonObject o = listOf(out);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return o;
    }

    /**
     * SelfUpgradeModel: the app's build in "selfUpgrade" when it is newer than the version asked,
     * its notes as the content; else "no update".
     */
    private static JsonObject selfUpgrade(Store store, Backend.Req req) {
        JsonObject a = store.object("selfUpgrade");
        if (i(a, "versionCode") <= req.intParam("desiredVerCode", Integer.MAX_VALUE)) {
            return envelope(200, "no update", null);
        }
        JsonObject o = new JsonObject();
        o.add("app", listApp(store, a));
        o.addProperty("oldVersion", req.param("desiredVerName", ""));
        o.addProperty("content", s(a, "updateLog"));
        for (String key : new String[]{"forcePlug", "popWindowSwitch", "popWindowTitle", "popWindowSubtitle",
                "popWindowIntervalTime"}) {
            o.add(key, a.get(key));
        }
        return ok(o);
    }

    private static JsonObject guessYouLike(Store store, Backend.Req req) {
        List<String> skip = packagesOf(req.param("packages", ""));
        JsonObject self = store.appByPackage(req.param("packageName"));
        List<JsonObject> like = new ArrayList<>();
        for (JsonObject a : store.list("apps")) {
            if (skip.contains(s(a, "packageName")) || a == self) {
                continue;
            }
            if (self == null || i(a, "cateId") == i(self, "cateId")) {
                like.add(listApp(store, a));
            }
        }
        JsonObject o = new JsonObject();
        o.add("like", Backend.GSON.toJsonTree(like.subList(0, Math.min(6, like.size()))));
        return o;
    }

    private static Object detail(Store store, Backend.Req req) {
        JsonObject a = store.app(req.intParam("softId", 0));
        if (a == null) {
            a = store.appByPackage(req.param("packageName"));
        }
        return a == null ? envelope(201, "应用不存在", null) : ok(detailApp(store, a));
    }

    private static Object fastDownloadInfo(Store store, Backend.Req req) {
        JsonObject a = store.app(req.intParam("softId", 0));
        if (a == null) {
            return envelope(201, "应用不存在", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("appname", s(a, "title"));
        o.addProperty("downurl", apkUrl(a, i(a, "versionCode")));
        o.addProperty("id", s(a, "packageName"));
        o.addProperty("vn", s(a, "version"));
        o.addProperty("icon", iconUrl(a));
        o.addProperty("size", Files.apkLength(a, i(a, "versionCode")));
        return ok(o);
    }

    /** The three versions before the current one (or before versionCode when given). */
    private static Object history(Store store, Backend.Req req) {
        JsonObject a = store.app(req.intParam("softId", 0));
        if (a == null) {
            return envelope(201, "应用不存在", null);
        }
        int top = Math.min(i(a, "versionCode"), req.intParam("versionCode", Integer.MAX_VALUE));
        JsonArray out = new JsonArray();
        for (int v = top - 1; v >= top - 3 && v > 0; v--) {
            JsonObject o = new JsonObject();
            o.addProperty("softId", i(a, "softId"));
            o.addProperty("title", s(a, "title"));
            o.addProperty("packageName", s(a, "packageName"));
            o.addProperty("icon", iconUrl(a));
            o.addProperty("url", apkUrl(a, v));
            o.addProperty("version", s(a, "version").replaceAll("\\d+$", "") + (v % 10));
            o.addProperty("versionCode", v);
            o.addProperty("fileLength", sizeText(Files.apkLength(a, v)));
            o.addProperty("sysIng", "Android 4.1及以上");
            out.add(o);
        }
        return ok(out);
    }

    private static JsonObject cateAndTag(Store store) {
        JsonArray soft = new JsonArray();
        JsonArray game = new JsonArray();
        for (JsonObject c : store.list("categories")) {
            JsonObject o = new JsonObject();
            // ClassifyItem: typeId 17 soft, 18 game
            o.addProperty("cateId", String.valueOf(i(c, "id")));
            o.addProperty("cateName", s(c, "title"));
            o.addProperty("img", "http://download.example/img/cate_" + i(c, "id") + ".png");
            o.addProperty("typeId", i(c, "typeId") == 2 ? 18 : 17);
            JsonArray tags = new JsonArray();
            for (JsonObject a : store.list("apps")) {
                if (i(a, "cateId") == i(c, "id")) {
                    for (JsonElement t : a.getAsJsonArray("tagIds")) {
                        JsonObject tag = store.find("tags", "tagId", t.getAsString());
                        if (tag != null && !tags.contains(tag)) {
                            tags.add(tag);
                        }
                    }
                }
            }
            o.add("tagList", tags);
            (i(c, "typeId") == 2 ? game : soft).add(o);
        }
        JsonObject o = new JsonObject();
        o.add("soft", soft);
        o.add("game", game);
        return o;
    }

    // ---------------------------------------------------------------- topics

    /** A topic (TopicEntity / TplTopicEntity) with its apps. */
    static JsonObject topic(Store store, JsonObject t) {
        JsonObject o = new JsonObject();
        int id = i(t, "topicId");
        o.addProperty("topicId", id);
        // "tpl": a template topic, opened in the topic page (TopicItem.map)
        o.addProperty("type", "tpl");
        o.addProperty("title", s(t, "title"));
        o.addProperty("desc", s(t, "desc"));
        o.addProperty("img_url", "http://download.example/img/topic_" + id + ".png");
        o.addProperty("banner_img_url", "http://download.example/img/topic_" + id + ".png");
        o.addProperty("template", 1);
        o.addProperty("recomType", s(t, "recomType"));
        // 1: a topic shown as a row of its apps (the home list needs at least 4 of them).
        o.addProperty("showType", 1);
        JsonArray soft = new JsonArray();
        for (JsonElement sid : t.getAsJsonArray("softIds")) {
            JsonObject a = store.app(sid.getAsInt());
            if (a != null) {
                soft.add(listApp(store, a));
            }
        }
        o.add("soft", soft);
        return o;
    }

    private static List<JsonObject> topicsOfCategory(Store store, int cateId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store.list("topics")) {
            for (JsonElement id : t.getAsJsonArray("softIds")) {
                JsonObject a = store.app(id.getAsInt());
                if (a != null && (cateId == 0 || i(a, "cateId") == cateId)) {
                    out.add(topic(store, t));
                    break;
                }
            }
        }
        return out;
    }

    private static List<JsonObject> topicsOfType(Store store, String type, int exceptTopicId) {
        List<JsonObject> out = new ArrayList<>();
        boolean any = store.find("topics", "recomType", type) != null;
        for (JsonObject t : store.list("topics")) {
            if ((!any || type.equals(s(t, "recomType"))) && i(t, "topicId") != exceptTopicId) {
                out.add(topic(store, t));
            }
        }
        return out;
    }

    /** The point wall (PointWallEntity): games with the points task 10008's points each, and its cap for a day. */
    private static JsonObject pointWall(Store store) {
        JsonObject task = store.find("sdkTasks", "id", "10008");
        int jifen = task == null ? 0 : i(task, "jifen");
        JsonArray list = new JsonArray();
        for (JsonObject a : rank(store, "game", 0)) {
            a.addProperty("jifen", jifen);
            list.add(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("bannerUrl", "http://download.example/img/pointwall_banner.png");
        o.addProperty("jifenLimit", task == null ? 0 : jifen * i(task, "times"));
        o.add("list", list);
        return o;
    }

    private static JsonObject topicPage(Store store, Backend.Req req) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : store.list("topics")) {
            topics.add(topic(store, t));
        }
        return page(req, topics, false);
    }

    /**
     * A recommend page (RecommendListEntity): single apps by popularity ({"type":"soft", softInfo})
     * with the key's topics between them, one after every four apps, and the refined-apps card
     * ({"type":"refine"}, filled by the app with its stored refined apps) at the key's place in
     * "refined" of the data file; the first page also carries the key's banner topics
     * (recommendTopics, from "banners" of the data file).
     */
    private static JsonObject recommendPage(Store store, Backend.Req req, JsonArray ids) {
        List<JsonObject> items = new ArrayList<>();
        int t = 0;
        for (JsonObject app : rank(store, req.param("type", ""), 0)) {
            items.add(softItem(app));
            JsonObject topic = items.size() % 5 == 4 && t < ids.size()
                    ? store.find("topics", "topicId", ids.get(t++).getAsString()) : null;
            if (topic != null) {
                items.add(topic(store, topic));
            }
        }
        JsonElement refinedAt = store.object("refined").get(req.param("type", ""));
        if (refinedAt != null) {
            JsonObject refine = new JsonObject();
            refine.addProperty("type", "refine");
            items.add(Math.min(items.size(), refinedAt.getAsInt() - 1), refine);
        }
        JsonObject o = page(req, items, true);
        JsonArray banners = store.object("banners").getAsJsonArray(req.param("type", ""));
        if (banners != null && req.intParam("page", 1) <= 1) {
            JsonArray topics = new JsonArray();
            for (JsonElement id : banners) {
                JsonObject topic = store.find("topics", "topicId", id.getAsString());
                if (topic != null) {
                    topics.add(topic(store, topic));
                }
            }
            o.add("recommendTopics", topics);
        }
        return o;
    }

    /** A small-games page (SmallGameListEntity): every topic, then the games by popularity. */
    private static JsonObject smallGamePage(Store store, Backend.Req req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : store.list("topics")) {
            items.add(topic(store, t));
        }
        for (JsonObject app : rank(store, "game", 0)) {
            items.add(softItem(app));
        }
        return page(req, items, true);
    }

    /** A single app among a list's topics: {"type":"soft", softId, packageName, softInfo}. */
    private static JsonObject softItem(JsonObject app) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "soft");
        o.addProperty("softId", i(app, "softId"));
        o.addProperty("packageName", s(app, "packageName"));
        o.add("softInfo", app);
        return o;
    }

    // ---------------------------------------------------------------- paging

    /** {list, page:{nowPage, totalPage, contextData}} of the page asked ("page", from 1). */
    static JsonObject page(Backend.Req req, List<JsonObject> all, boolean appList) {
        int size = Math.max(1, req.intParam("pageSize", PAGE_SIZE));
        int totalPage = Math.max(1, (all.size() + size - 1) / size);
        int nowPage = Math.max(1, req.intParam("page", 1));
        int from = Math.min(all.size(), (nowPage - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonObject o = listOf(all.subList(from, to));
        JsonObject page = new JsonObject();
        page.addProperty("nowPage", nowPage);
        page.addProperty("totalPage", totalPage);
        page.addProperty("contextData", "");
        o.add("page", page);
        return o;
    }

    static JsonObject listOf(List<JsonObject> items) {
        JsonObject o = new JsonObject();
        o.add("list", Backend.GSON.toJsonTree(items));
        return o;
    }

    // ---------------------------------------------------------------- search

    private static JsonObject hotSearch(Store store) {
        JsonObject o = new JsonObject();
        JsonArray words = new JsonArray();
        String[] colors = {"#ff5140", "#ff9900", "#3399ff"};
        int n = 0;
        for (String w : store.strings("hotWords")) {
            JsonObject h = new JsonObject();
            h.addProperty("title", w);
            h.addProperty("color", colors[n++ % colors.length]);
            words.add(h);
        }
        o.add("hotWords", words);
        List<JsonObject> games = rank(store, "game", 1);
        List<JsonObject> soft = rank(store, "soft", 1);
        o.add("downloadGame", Backend.GSON.toJsonTree(games.subList(0, Math.min(4, games.size()))));
        o.add("downloadSoft", Backend.GSON.toJsonTree(soft.subList(0, Math.min(4, soft.size()))));
        return o;
    }

    private static JsonObject hotWords(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (String w : store.strings("hotWords")) {
            JsonObject h = new JsonObject();
            h.addProperty("title", w);
            h.addProperty("color", "");
            h.addProperty("extraInfo", "");
            out.add(h);
        }
        return listOf(out);
    }

    private static boolean matches(Store store, JsonObject a, String key) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        String k = key.toLowerCase(Locale.ROOT);
        if (s(a, "title").toLowerCase(Locale.ROOT).contains(k) || s(a, "packageName").toLowerCase(Locale.ROOT).contains(k)
                || s(a, "oneword").contains(key)) {
            return true;
        }
        JsonObject cate = category(store, i(a, "cateId"));
        if (cate != null && s(cate, "title").contains(key)) {
            return true;
        }
        for (JsonElement t : a.getAsJsonArray("tagIds")) {
            JsonObject tag = store.find("tags", "tagId", t.getAsString());
            if (tag != null && s(tag, "tag").contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> search(Store store, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.list("apps")) {
            if (matches(store, a, key)) {
                out.add(listApp(store, a));
            }
        }
        return out;
    }

    private static JsonObject suggest(Store store, Backend.Req req) {
        String key = req.param("key", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : search(store, key)) {
            JsonObject o = new JsonObject();
            o.addProperty("word", s(a, "title"));
            o.addProperty("extraInfo", "");
            out.add(o);
        }
        for (String w : store.strings("hotWords")) {
            if (!key.isEmpty() && w.contains(key) && !w.equals(key)) {
                JsonObject o = new JsonObject();
                o.addProperty("word", w);
                o.addProperty("extraInfo", "");
                out.add(o);
            }
        }
        return page(req, out, false);
    }

    private static JsonObject searchResult(Store store, Backend.Req req) {
        String key = req.param("key", req.param("inputKey", ""));
        List<JsonObject> found = search(store, key);
        JsonObject o = page(req, found, true);
        o.add("soft", o.get("list"));
        o.addProperty("word", key);
        o.addProperty("offAppNotice", "");
        o.addProperty("adPosition", -1);
        o.add("adList", new JsonArray());
        return o;
    }

    // ---------------------------------------------------------------- information stream

    /** News of the category ("type", a news channel, else all) in pages of 6; past the end code 441. */
    private static Object infoStream(Store store, Backend.Req req) {
        String type = req.param("type", "");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject n : store.list("news")) {
            if (type.isEmpty() || store.find("newsChannels", "type", type) == null || type.equals(s(n, "channel"))) {
                all.add(n);
            }
        }
        int size = 6;
        int page = Math.max(1, req.intParam("page", 1));
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return envelope(441, "没有更多了", null);
        }
        JsonArray items = new JsonArray();
        for (JsonObject n : all.subList(from, Math.min(all.size(), from + size))) {
            JsonObject o = new JsonObject();
            o.addProperty("topic", s(n, "title"));
            o.addProperty("url", "https://news.example/news/" + s(n, "id") + ".html");
            o.addProperty("infotype", "news");
            o.addProperty("sName", s(n, "source"));
            JsonArray images = new JsonArray();
            for (int k = 0; k < Math.max(1, i(n, "images")); k++) {
                JsonObject img = new JsonObject();
                img.addProperty("src", "http://download.example/img/news_" + s(n, "id") + "_" + k + ".png");
                img.addProperty("imgwidth", 228);
                img.addProperty("imgheight", 150);
                images.add(img);
            }
            o.add("miniimg", images);
            o.add("clickrep", new JsonArray());
            o.add("showrep", new JsonArray());
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", items);
        return ok(o);
    }

    // ---------------------------------------------------------------- comments

    private static JsonObject comments(Store store, Backend.Req req) {
        int softId = req.intParam("softId", 0);
        int type = req.intParam("type", 0);
        List<JsonObject> all = store.comments(softId);
        int[] counts = new int[4];
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject c : all) {
            int t = Math.max(1, Math.min(3, i(c, "type")));
            counts[t]++;
            if (type == 0 || type == 4 || t == type) {  // 4: the app's "all" tab
                JsonObject o = new JsonObject();
                o.addProperty("uname", s(c, "uname"));
                o.addProperty("name", s(c, "uname"));
                o.addProperty("avatar", "http://download.example/img/avatar_" + (s(c, "uname").hashCode() & 0xff) + ".png");
                o.addProperty("comment", s(c, "comment"));
                o.addProperty("date", s(c, "date"));
                o.addProperty("type", t);
                o.addProperty("isTop", 0);
                shown.add(o);
            }
        }
        JsonObject o = page(req, shown, false);
        JsonObject commentCount = new JsonObject();
        JsonObject count = new JsonObject();
        for (int t = 1; t <= 3; t++) {
            commentCount.addProperty("commentCount_" + t, counts[t]);
            count.addProperty("dataCount_" + t, counts[t]);
        }
        o.add("commentCount", commentCount);
        o.add("count", count);
        o.addProperty("topcount", 0);
        return o;
    }

    private static Object addComment(Store store, Backend.Req req) {
        int softId = req.intParam("softId", 0);
        String text = req.param("comment", "").trim();
        if (store.app(softId) == null) {
            return envelope(201, "应用不存在", null);
        }
        if (text.isEmpty()) {
            return envelope(202, "评论内容不能为空", null);
        }
        String name = req.param("nickname", req.param("uname", "匿名用户"));
        store.addComment(softId, name, text, req.intParam("mark", 1),
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        return envelope(200, "评论成功", null);
    }

    private static Object addFeedback(Store store, Backend.Req req) {
        String text = req.param("comment", "").trim();
        if (text.isEmpty()) {
            return envelope(202, "反馈内容不能为空", null);
        }
        JsonObject f = new JsonObject();
        f.addProperty("uname", req.param("uname", ""));
        f.addProperty("name", req.param("uname", ""));
        f.addProperty("comment", text);
        f.addProperty("imgList", req.param("imgList", ""));
        f.addProperty("date", today());
        store.addFeedback(f);
        return envelope(200, "反馈成功", null);
    }

    private static JsonObject uploaded(Backend.Req req) {
        JsonObject o = new JsonObject();
        JsonArray urls = new JsonArray();
        for (String k : req.params.keySet()) {
            if (k.startsWith("file:")) {
                urls.add("http://download.example/img/upload_" + Math.abs(k.hashCode()) + ".png");
            }
        }
        o.add("imgUrl", urls);
        return o;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- users, points, tasks

    /** The user a request speaks for: pass id, uid or name, whichever it sends. */
    static String user(Backend.Req req) {
        for (String k : new String[]{"passId", "passid", "uid", "userId", "username"}) {
            String v = req.param(k);
            if (v != null && !v.isEmpty() && !"null".equals(v)) {
                JsonObject u = Backend.store().user(v);
                return u != null ? s(u, "passid") : v;
            }
        }
        return "";
    }

    /** Sign-in is plain: the account for the name (or phone) it was given, made up when new. */
    private static JsonObject login(Store store, Backend.Req req) {
        String name = req.param("username", req.param("phone", req.param("signCookie", "")));
        JsonObject u = store.user(name);
        String passid = u != null ? s(u, "passid") : "p" + Math.abs(name.hashCode());
        JsonObject info = new JsonObject();
        info.addProperty("passid", passid);
        info.addProperty("uid", u != null ? s(u, "uid") : req.param("m_uid", String.valueOf(Math.abs(name.hashCode()))));
        info.addProperty("uname", u != null ? s(u, "uname") : name);
        info.addProperty("zsNickName", store.nickName(passid, u != null ? s(u, "uname") : name));
        info.addProperty("avatar", "http://download.example/img/avatar_" + (passid.hashCode() & 0xff) + ".png");
        info.addProperty("phone", u != null ? s(u, "phone") : req.param("phone", ""));
        info.addProperty("regType", req.param("regType", "1"));
        info.addProperty("lastToken", "t" + Math.abs((passid + "token").hashCode()));
        info.addProperty("jifen", store.points(passid));
        info.addProperty("signFinish", signedToday(store, passid) ? 1 : 0);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("userInfo", info);
        return o;
    }

    private static Object nickName(Store store, Backend.Req req) {
        String nick = req.param("nickName", "").trim();
        if (nick.isEmpty() || nick.length() > 16) {
            return envelope(202, "昵称需为1到16个字", null);
        }
        store.setNickName(user(req), nick);
        return envelope(200, "修改成功", null);
    }

    private static JsonObject userPoints(Store store, Backend.Req req) {
        String user = user(req);
        JsonObject u = store.user(user);
        JsonObject o = new JsonObject();
        o.addProperty("jifen", store.points(user));
        o.addProperty("uId", u != null ? s(u, "uid") : req.param("uid", ""));
        o.addProperty("uName", u != null ? s(u, "uname") : "");
        o.addProperty("passId", user);
        o.addProperty("phone", u != null ? s(u, "phone") : "");
        o.addProperty("avatarURL", "http://download.example/img/avatar_" + (user.hashCode() & 0xff) + ".png");
        o.addProperty("zsNickName", store.nickName(user, u != null ? s(u, "uname") : ""));
        o.addProperty("signFinish", signedToday(store, user) ? 1 : 0);
        return o;
    }

    private static String taskKey(JsonObject task) {
        return i(task, "taskId") + ("daily".equals(s(task, "type")) ? ":" + today() : "");
    }

    /** Signed in today: the task centre's check-in (task 1) or the points tasks' one (10001). */
    private static boolean signedToday(Store store, String user) {
        return store.taskFinished(user, "1:" + today()) || sdkDoneToday(store, user, 10001, 1) > 0;
    }

    /** How often the user finished the points task today (a once-only task: ever), up to max. */
    private static int sdkDoneToday(Store store, String user, int id, int max) {
        JsonObject t = store.find("sdkTasks", "id", String.valueOf(id));
        String day = t != null && i(t, "taskType") == 2 ? "once" : today();
        int n = 0;
        while (n < max && store.taskFinished(user, "sdk" + id + "#" + n + ":" + day)) {
            n++;
        }
        return n;
    }

    /** A points task as TaskEntity reads it, with the user's count for today. */
    private static JsonObject sdkTask(Store store, JsonObject t, String user) {
        int times = Math.max(1, i(t, "times"));
        int done = sdkDoneToday(store, user, i(t, "id"), times);
        JsonObject o = new JsonObject();
        o.addProperty("id", i(t, "id"));
        o.addProperty("title", s(t, "title"));
        o.addProperty("taskType", i(t, "taskType"));
        o.addProperty("description", s(t, "description"));
        o.addProperty("times", times);
        o.addProperty("finishTimes", done);
        o.addProperty("isFinish", done >= times ? 1 : 0);
        o.addProperty("jifen", i(t, "jifen"));
        o.add("topicInfo", null);
        o.addProperty("days", i(t, "id") == 10001 && done > 0 ? 1 : 0);
        o.add("treasureDesc", new JsonArray());
        o.addProperty("dbredirect", "");
        return o;
    }

    /** The points tasks (getTaskListBySdk): type 1 daily, 2 once only. */
    private static JsonArray sdkTasks(Store store, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject t : store.list("sdkTasks")) {
            out.add(sdkTask(store, t, user));
        }
        return out;
    }

    /**
     * One more time of a points task (finishTaskBySdk, PostTaskEntity): its points go to the
     * user until the task's times for today (once-only tasks: ever) are used up, then result 4.
     */
    private static Object finishSdkTask(Store store, Backend.Req req) {
        String user = user(req);
        JsonObject task = store.find("sdkTasks", "id", req.param("taskId"));
        if (task == null) {
            return envelope(201, "任务不存在", null);
        }
        if (user.isEmpty()) {
            return envelope(401, "请先登录", null);
        }
        int id = i(task, "id");
        int times = Math.max(1, i(task, "times"));
        JsonObject o = new JsonObject();
        synchronized (store) {
            int done = sdkDoneToday(store, user, id, times);
            if (done >= times) {
                o.addProperty("result", 4);
                o.addProperty("notice", i(task, "taskType") == 2 ? "任务已完成" : "今日任务已完成");
            } else {
                store.finishTask(user, "sdk" + id + "#" + done + ":" + (i(task, "taskType") == 2 ? "once" : today()));
                store.addPoints(user, i(task, "jifen"));
                o.addProperty("result", 1);
                o.addProperty("notice", s(task, "title") + "，+" + i(task, "jifen") + "积分");
            }
            o.add("taskInfo", sdkTask(store, task, user));
            o.add("announcement", null);
            o.addProperty("totalJifen", store.points(user));
        }
        return ok(o);
    }

    /**
     * Finishing a task of the task centre (XQTaskGoldEntity) once (daily tasks once a day) adds
     * its points: code 0 done now, 2 done before, 1 an error with errorCode and errorMsg.
     */
    private static Object finishTask(Store store, Backend.Req req) {
        String user = user(req);
        JsonObject task = store.find("tasks", "taskId", req.param("taskId"));
        JsonObject o = new JsonObject();
        if (task == null || user.isEmpty()) {
            o.addProperty("code", 1);
            o.addProperty("errorCode", task == null ? 201 : 401);
            o.addProperty("errorMsg", task == null ? "任务不存在" : "请先登录");
            return ok(o);
        }
        if (!store.finishTask(user, taskKey(task))) {
            o.addProperty("code", 2);
            o.addProperty("taskGold", 0);
            o.addProperty("taskDesc", "任务已完成");
            o.addProperty("finishTimes", 1);
            o.addProperty("jifen", store.points(user));
            return ok(o);
        }
        int points = store.addPoints(user, i(task, "points"));
        o.addProperty("code", 0);
        o.addProperty("taskGold", i(task, "points"));
        o.addProperty("taskDesc", s(task, "title") + "，+" + i(task, "points") + "积分");
        o.addProperty("finishTimes", 1);
        o.add("packageList", new JsonArray());
        o.add("adConf", null);
        o.addProperty("jifen", points);
        return ok(o);
    }

    /** Today's gold from using apps (getSoftUseGain) against the data's daily cap. */
    private static int useGainToday(Store store, String user) {
        int gold = 0;
        for (JsonObject a : store.list("apps")) {
            if (store.taskFinished(user, "use:" + s(a, "packageName") + ":" + today())) {
                gold += i(store.object("useGain"), "goldPerApp");
            }
        }
        return gold;
    }

    /** The apps the gain task recommends (GainTaskAppInfo): games by downloads, dailyLimit 1 when today's cap is reached. */
    private static JsonObject gainTaskApps(Store store, String user) {
        JsonObject o = listOf(rank(store, "game", 1));
        o.addProperty("dailyLimit", useGainToday(store, user) >= i(store.object("useGain"), "dailyGold") ? 1 : 0);
        return o;
    }

    /** The task centre (TaskCenterData): the tasks with their state and the user's account of points. */
    private static JsonObject taskCenter(Store store, String user) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.list("tasks")) {
            boolean done = store.taskFinished(user, taskKey(t));
            JsonObject o = new JsonObject();
            o.addProperty("taskId", i(t, "taskId"));
            o.addProperty("taskTitle", s(t, "title"));
            o.addProperty("taskDesc", s(t, "title") + "，奖励" + i(t, "points") + "积分");
            o.addProperty("taskGold", i(t, "points"));
            o.addProperty("taskGoldDesc", String.valueOf(i(t, "points")));
            o.addProperty("taskGoldUnit", "积分");
            o.addProperty("taskStatus", done ? 1 : 0);
            o.addProperty("taskBtn", done ? "已完成" : "去完成");
            o.addProperty("buttonText", done ? "已完成" : "去完成");
            o.addProperty("needSignIn", i(t, "taskId") == 1 ? 1 : 0);
            o.addProperty("softId", i(t, "softId"));
            o.addProperty("date", today());
            list.add(o);
        }
        JsonObject account = new JsonObject();
        account.addProperty("goldTotal", String.valueOf(store.points(user)));
        account.addProperty("goldToday", String.valueOf(0));
        // the gold the user can withdraw, which the page's header shows
        account.addProperty("goldWithdraw", String.valueOf(store.points(user)));
        account.addProperty("yuanTotal", "0.00");
        account.addProperty("freeze", 0);
        account.addProperty("isNew", 0);
        JsonObject o = new JsonObject();
        o.add("taskList", list);
        o.add("accountInfo", account);
        o.add("recentTaskGain", new JsonArray());
        o.add("usageBlackList", new JsonArray());
        o.add("highTaskBlackList", new JsonArray());
        // the withdraw entry of the header (ActionConfig): the points go to the point mall
        JsonObject withdraw = new JsonObject();
        withdraw.addProperty("defaultTips", "积分可在积分商城兑换");
        withdraw.addProperty("rewardIcon", "http://download.example/img/withdraw.png");
        o.add("withdrawConf", withdraw);
        return o;
    }

    /** Game tasks (GameTaskInfo): the games with gifts, each with a "download and play" task. */
    private static JsonObject gameTasks(Store store, Backend.Req req, int onlySoftId) {
        String user = user(req);
        JsonArray items = new JsonArray();
        int gainGold = 0;
        for (JsonObject t : store.list("tasks")) {
            if (!t.has("softId") || (onlySoftId != 0 && i(t, "softId") != onlySoftId)) {
                continue;
            }
            JsonObject a = store.app(i(t, "softId"));
            if (a == null) {
                continue;
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("taskId", i(t, "taskId"));
            detail.addProperty("taskName", s(t, "title"));
            detail.addProperty("taskDesc", s(t, "title"));
            boolean done = store.taskFinished(user, taskKey(t));
            detail.addProperty("taskStatus", done ? 1 : 0);
            detail.addProperty("taskGold", String.valueOf(i(t, "points")));
            // a download task (XQTASK_TYPE_DOWNLOAD)
            detail.addProperty("taskType", 1);
            gainGold += done ? 0 : i(t, "points");
            JsonArray details = new JsonArray();
            details.add(detail);
            JsonObject item = new JsonObject();
            item.add("softInfo", listApp(store, a));
            item.add("taskDetailList", details);
            item.addProperty("taskTotalGold", String.valueOf(i(t, "points")));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalPage", 1);
        o.addProperty("currentPage", 1);
        o.addProperty("taskGainGold", String.valueOf(gainGold));
        o.add("gameTaskList", items);
        return o;
    }

    /**
     * The use-app task's gold for the apps asked (XQUseGainEntity): goldPerApp a day for using
     * each of the data's apps among the packages, 0 when none is.
     */
    private static JsonObject useGain(Store store, Backend.Req req) {
        JsonObject o = new JsonObject();
        boolean known = !appsForPackages(store, req.param("packages", "")).isEmpty();
        o.addProperty("gold", known ? i(store.object("useGain"), "goldPerApp") : 0);
        return o;
    }

    /**
     * The game time ranking (GameRankData) from what the app reports with these requests: the
     * minutes of each user's most played game (useTime, packageName), the last report of each,
     * most minutes first; no minutes, no rank.
     */
    private static List<JsonObject> gameRank(Store store, Backend.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            if (!user(req).isEmpty()) {
                JsonObject report = new JsonObject();
                report.addProperty("passid", user(req));
                report.addProperty("useTime", req.intParam("useTime", 0));
                report.addProperty("packageName", req.param("packageName", ""));
                store.post("gameUse", report);
            }
            java.util.Map<String, JsonObject> last = new java.util.LinkedHashMap<>();
            for (JsonObject r : store.posted("gameUse")) {
                last.put(s(r, "passid"), r);
            }
            for (JsonObject r : last.values()) {
                if (i(r, "useTime") <= 0) {
                    continue;
                }
                String passid = s(r, "passid");
                JsonObject u = store.user(passid);
                JsonObject a = store.appByPackage(s(r, "packageName"));
                JsonObject row = new JsonObject();
                row.addProperty("passid", passid);
                row.addProperty("nickname", store.nickName(passid, u != null ? s(u, "uname") : passid));
                row.addProperty("avatar", "http://download.example/img/avatar_" + (passid.hashCode() & 0xff) + ".png");
                row.addProperty("gameName", a == null ? "" : s(a, "title"));
                row.addProperty("packageName", s(r, "packageName"));
                row.addProperty("icon", a == null ? "" : iconUrl(a));
                row.addProperty("useTime", i(r, "useTime"));
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return i(b, "useTime") - i(a, "useTime");
            }
        });
        for (int n = 0; n < rows.size(); n++) {
            rows.get(n).addProperty("rank", n + 1);
        }
        return rows;
    }

    // ---------------------------------------------------------------- gifts

    private static JsonObject gameGift(Store store, JsonObject g, String user) {
        JsonObject a = store.app(i(g, "softId"));
        JsonObject o = new JsonObject();
        o.addProperty("softId", i(g, "softId"));
        o.addProperty("packageName", a == null ? "" : s(a, "packageName"));
        o.addProperty("name", s(g, "title"));
        o.addProperty("title", s(g, "title"));
        o.addProperty("giftId", s(g, "giftId"));
        o.addProperty("icon", a == null ? "" : iconUrl(a));
        o.addProperty("content", s(g, "content"));
        o.addProperty("endDate", s(g, "endTime"));
        String code = null;
        for (JsonObject mine : store.userGifts(user == null ? "" : user)) {
            if (s(mine, "giftId").equals(s(g, "giftId"))) {
                code = s(mine, "code");
            }
        }
        o.addProperty("userGiftCode", code == null ? "" : code);
        o.addProperty("remain", store.giftRemain(g));
        o.addProperty("btnStatus", code != null ? "已领取" : store.giftRemain(g) > 0 ? "领取" : "已领完");
        return o;
    }

    private static List<JsonObject> gifts(Store store, int softId, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.list("gifts")) {
            if (softId == 0 || i(g, "softId") == softId) {
                out.add(gameGift(store, g, user));
            }
        }
        return out;
    }

    private static List<JsonObject> userGifts(Store store, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.userGifts(user)) {
            out.add(gameGift(store, g, user));
        }
        return out;
    }

    private static List<JsonObject> giftsForPackages(Store store, String packages, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (String p : packagesOf(packages)) {
            JsonObject a = store.appByPackage(p.split("#")[0]);
            if (a != null) {
                out.addAll(gifts(store, i(a, "softId"), user));
            }
        }
        return out;
    }

    /** One entry per game with gifts: the game and its gifts. */
    private static List<JsonObject> giftCenter(Store store) {
        List<JsonObject> out = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject g : store.list("gifts")) {
            int softId = i(g, "softId");
            JsonObject a = store.app(softId);
            if (a == null || seen.contains(softId)) {
                continue;
            }
            seen.add(softId);
            JsonObject o = listApp(store, a);
            List<JsonObject> gifts = gifts(store, softId, null);
            o.addProperty("giftTotal", gifts.size());
            o.add("gifts", Backend.GSON.toJsonTree(gifts));
            out.add(o);
        }
        return out;
    }

    private static Object giftInfo(Store store, Backend.Req req) {
        JsonObject g = store.find("gifts", "giftId", req.param("giftId"));
        if (g == null) {
            return envelope(201, "礼包不存在", null);
        }
        JsonObject a = store.app(i(g, "softId"));
        JsonObject gift = gameGift(store, g, user(req));
        JsonObject o = new JsonObject();
        o.addProperty("packageName", s(gift, "packageName"));
        o.addProperty("name", s(g, "title"));
        o.addProperty("title", a == null ? "" : s(a, "title"));
        o.addProperty("icon", s(gift, "icon"));
        o.addProperty("userGiftCode", s(gift, "userGiftCode"));
        o.addProperty("content", s(g, "content"));
        o.addProperty("endDate", s(g, "endTime"));
        o.addProperty("tip", "进入游戏后在设置中兑换");
        o.addProperty("status", s(gift, "userGiftCode").isEmpty() ? (store.giftRemain(g) > 0 ? 0 : 2) : 1);
        if (a != null) {
            o.addProperty("versionCode", i(a, "versionCode"));
            o.addProperty("version", s(a, "version"));
            o.addProperty("minSDK", i(a, "minSDK"));
            o.addProperty("url", apkUrl(a, i(a, "versionCode")));
            o.addProperty("fileLength", sizeText(Files.apkLength(a, i(a, "versionCode"))));
        }
        return ok(o);
    }

    private static Object giftCode(Store store, Backend.Req req) {
        JsonObject g = store.find("gifts", "giftId", req.param("giftId"));
        String user = user(req);
        if (g == null) {
            return envelope(201, "礼包不存在", null);
        }
        if (user.isEmpty()) {
            return envelope(401, "请先登录", null);
        }
        String code = store.takeGiftCode(user, g);
        if (code == null) {
            return envelope(203, "礼包已领完", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("giftCode", code);
        o.addProperty("userGiftCode", code);
        return envelope(200, "领取成功", o);
    }

    // ---------------------------------------------------------------- notifications, reading history

    /** MyNews items {title, content, time, url}: notices to all ("uid" empty) and those to the uid, newest first. */
    private static List<JsonObject> notifications(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.list("notifications")) {
            if (s(n, "uid").isEmpty() || s(n, "uid").equals(uid)) {
                JsonObject o = new JsonObject();
                o.addProperty("title", s(n, "title"));
                o.addProperty("content", s(n, "content"));
                o.addProperty("time", s(n, "time"));
                o.addProperty("url", s(n, "url"));
                out.add(o);
            }
        }
        sortByTimeDesc(out);
        return out;
    }

    /** UnReadNewsData: the notices to the uid (or to everyone) newer than requestTime (seconds), and the time now. */
    private static JsonObject unread(Store store, String uid, String since) {
        long requestTime = since.matches("\\d+") ? Long.parseLong(since) : 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        int count = 0;
        for (JsonObject n : notifications(store, uid)) {
            try {
                if (format.parse(s(n, "time")).getTime() / 1000 > requestTime) {
                    count++;
                }
            } catch (java.text.ParseException e) {
                // a notice without a time is not counted
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("requestTime", System.currentTimeMillis() / 1000);
        return o;
    }

    /** HistoryItem {id, title, img, time} of the articles read, newest first; img is the game's icon. */
    private static List<JsonObject> readHistory(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.list("readHistory")) {
            JsonObject app = store.app(i(r, "softId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", s(r, "id"));
            o.addProperty("title", s(r, "title"));
            o.addProperty("img", app == null ? "" : iconUrl(app));
            o.addProperty("time", s(r, "time"));
            out.add(o);
        }
        sortByTimeDesc(out);
        return out;
    }

    private static void sortByTimeDesc(List<JsonObject> items) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return s(b, "time").compareTo(s(a, "time"));
            }
        });
    }
}
