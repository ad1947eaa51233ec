// The backend stand-in's data: stubs/backend/data.json as loaded, plus what requests change while
// it runs (comments posted, points earned, nicknames, gift codes taken, report counts).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    private final JsonObject root;
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final Map<String, String> nickNames = new HashMap<>();
    private final Map<String, List<String>> finishedTasks = new HashMap<>();
    private final Map<String, Integer> giftsTaken = new HashMap<>();
    private final Map<String, List<JsonObject>> userGifts = new HashMap<>();
    private final Map<String, AtomicInteger> reports = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, List<JsonObject>> posted = new HashMap<>();
    private final List<JsonObject> accounts = new ArrayList<>();
    private final List<String> unregistered = new ArrayList<>();

    Store(File file) throws IOException {
        root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonObject c : list("comments")) {
            comments.add(c);
        }
    }

    /** The objects of a top-level array of the data file. */
    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = root.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement e : array) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    List<String> strings(String name) {
        List<String> out = new ArrayList<>();
        JsonArray array = root.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    JsonObject object(String name) {
        JsonObject o = root.getAsJsonObject(name);
        return o == null ? new JsonObject() : o;
    }

    JsonObject find(String listName, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list(listName)) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    JsonObject app(int softId) {
        return find("apps", "softId", String.valueOf(softId));
    }

    JsonObject appByPackage(String packageName) {
        return find("apps", "packageName", packageName);
    }

    synchronized List<JsonObject> comments(int softId) {
        List<JsonObject> out = new ArrayList<>();
        // Newest first: posted comments come after the file's, so walk backwards.
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (c.get("softId").getAsInt() == softId) {
                out.add(c);
            }
        }
        return out;
    }

    synchronized JsonObject addComment(int softId, String uname, String text, int type, String date) {
        JsonObject c = new JsonObject();
        c.addProperty("id", comments.size() + 1);
        c.addProperty("softId", softId);
        c.addProperty("uname", uname);
        c.addProperty("comment", text);
        c.addProperty("type", type);
        c.addProperty("date", date);
        comments.add(c);
        return c;
    }

    /** The user's points: the data file's start value plus what finished tasks added. */
    public synchronized int points(String user) {
        Integer p = points.get(user);
        if (p != null) {
            return p;
        }
        JsonObject u = user(user);
        return u != null && u.has("jifen") ? u.get("jifen").getAsInt() : 0;
    }

    synchronized int addPoints(String user, int delta) {
        int p = points(user) + delta;
        points.put(user, p);
        return p;
    }

    /** False when the task was finished before (a once-only task) or today (a daily one). */
    synchronized boolean finishTask(String user, String taskKey) {
        List<String> done = finishedTasks.get(user);
        if (done == null) {
            done = new ArrayList<>();
            finishedTasks.put(user, done);
        }
        if (done.contains(taskKey)) {
            return false;
        }
        done.add(taskKey);
        return true;
    }

    synchronized boolean taskFinished(String user, String taskKey) {
        List<String> done = finishedTasks.get(user);
        return done != null && done.contains(taskKey);
    }

    /** The account for a pass id, uid, name or phone. */
    JsonObject user(String idOrName) {
        if (idOrName == null) {
            return null;
        }
        for (JsonObject u : accounts()) {
            for (String key : new String[]{"passid", "uid", "uname", "phone"}) {
                if (u.has(key) && idOrName.equals(u.get(key).getAsString())) {
                    return u;
                }
            }
        }
        return null;
    }

    synchronized String nickName(String user, String def) {
        String n = nickNames.get(user);
        return n != null ? n : def;
    }

    synchronized void setNickName(String user, String nick) {
        nickNames.put(user, nick);
    }

    /** Takes one code of a gift for the user; null when none is left. The same user gets the same code again. */
    synchronized String takeGiftCode(String user, JsonObject gift) {
        String giftId = gift.get("giftId").getAsString();
        List<JsonObject> mine = userGifts.get(user);
        if (mine == null) {
            mine = new ArrayList<>();
            userGifts.put(user, mine);
        }
        for (JsonObject g : mine) {
            if (giftId.equals(g.get("giftId").getAsString())) {
                return g.get("code").getAsString();
            }
        }
        if (giftRemain(gift) <= 0) {
            return null;
        }
        int taken = giftsTaken.containsKey(giftId) ? giftsTaken.get(giftId) : 0;
        giftsTaken.put(giftId, taken + 1);
        String code = (giftId + "-" + Integer.toHexString((user + giftId).hashCode())).toUpperCase();
        JsonObject g = gift.deepCopy();
        g.addProperty("code", code);
        mine.add(g);
        return code;
    }

    synchronized int giftRemain(JsonObject gift) {
        String giftId = gift.get("giftId").getAsString();
        int taken = giftsTaken.containsKey(giftId) ? giftsTaken.get(giftId) : 0;
        return gift.get("remain").getAsInt() - taken;
    }

    synchronized List<JsonObject> userGifts(String user) {
        List<JsonObject> mine = userGifts.get(user);
        return mine == null ? new ArrayList<JsonObject>() : new ArrayList<>(mine);
    }

    synchronized void addFeedback(JsonObject f) {
        feedback.add(f);
    }

    synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Keeps a posted thing of a kind (dislikes, exchanges ...) in the order posted. */
    synchronized void post(String kind, JsonObject o) {
        List<JsonObject> list = posted.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            posted.put(kind, list);
        }
        list.add(o);
    }

    public synchronized List<JsonObject> posted(String kind) {
        List<JsonObject> list = posted.get(kind);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** The accounts: the data file's users and those registered while running, without the unregistered. */
    synchronized List<JsonObject> accounts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list("users")) {
            if (!unregistered.contains(u.get("passid").getAsString())) {
                out.add(u);
            }
        }
        for (JsonObject u : accounts) {
            if (!unregistered.contains(u.get("passid").getAsString())) {
                out.add(u);
            }
        }
        return out;
    }

    /** A new account for a name (or phone) and password; its ids follow the data file's. */
    synchronized JsonObject register(String uname, String phone, String password) {
        int n = list("users").size() + accounts.size() + unregistered.size() + 1;
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(10000 + n));
        u.addProperty("passid", "p" + (10000 + n));
        u.addProperty("uname", uname);
        u.addProperty("password", password);
        u.addProperty("phone", phone);
        u.addProperty("jifen", 0);
        accounts.add(u);
        return u;
    }

    synchronized void unregister(String passid) {
        if (!unregistered.contains(passid)) {
            unregistered.add(passid);
        }
    }

    synchronized boolean isUnregistered(String passid) {
        return unregistered.contains(passid);
    }

    /** Counts one report (statistics, logs, ads shown ...) of a kind; returns the count so far. */
    synchronized int report(String kind) {
        AtomicInteger n = reports.get(kind);
        if (n == null) {
            n = new AtomicInteger();
            reports.put(kind, n);
        }
        return n.incrementAndGet();
    }

    public synchronized int reports(String kind) {
        AtomicInteger n = reports.get(kind);
        return n == null ? 0 : n.get();
    }
}
