// Files and pages of the backend stand-in: APKs at download.example/apk/<package>_<versionCode>.apk
// (a zip made for the app and version, its size set by the data file's sizeKb; Range requests
// resume), images at /img/<name>.png (a small PNG of one colour per name), the H5 pages the code
// opens (privacy, agreement, topic, detail, news, the account's unregister page, the point mall)
// as plain HTML, the fast-H5 app-config.json and the address lookup (getip.aspx).
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Files {

    private static final Map<String, byte[]> APKS = new ConcurrentHashMap<>();
    private static final Pattern APK = Pattern.compile("/apk/(.+)_(\\d+)\\.apk");

    private Files() {
    }

    static Backend.Reply handle(Store store, Backend.Req req) {
        String path = req.path;
        Matcher m = APK.matcher(path);
        if (m.matches()) {
            JsonObject app = store.appByPackage(m.group(1));
            JsonObject self = store.object("selfUpgrade");
            if (app == null && self.has("packageName") && m.group(1).equals(self.get("packageName").getAsString())) {
                app = self;
            }
            if (app == null) {
                return Backend.Reply.notFound(path);
            }
            return ranged(req, apk(app, Integer.parseInt(m.group(2))), "application/vnd.android.package-archive");
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return Backend.Reply.bytes("image/png", png(path.hashCode()));
        }
        if (path.endsWith("app-config.json")) {
            JsonObject o = new JsonObject();
            o.addProperty("baseUrl", "http://api.example");
            o.addProperty("charset", "utf-8");
            o.add("cdnUrls", new com.google.gson.JsonArray());
            o.add("routers", new com.google.gson.JsonArray());
            o.add("resources", new com.google.gson.JsonArray());
            return Backend.Reply.json(o);
        }
        if ("/getip.aspx".equals(path)) {
            // the caller's own address and where it is, as the diagnostic asks
            JsonObject o = new JsonObject();
            o.addProperty("ip", req.remote.getHostAddress());
            o.addProperty("address", req.remote.isLoopbackAddress() ? "本机"
                    : req.remote.isSiteLocalAddress() ? "局域网" : "未知");
            return Backend.Reply.json(o);
        }
        if (path.startsWith("/news/") && path.endsWith(".html")) {
            JsonObject n = store.find("news", "id", path.substring(6, path.length() - 5));
            if (n == null) {
                return Backend.Reply.notFound(path);
            }
            return html(n.get("title").getAsString(), n.get("content").getAsString());
        }
        if (path.endsWith(".html") || path.endsWith(".htm") || "/agreement".equals(path) || "/privacy".equals(path)) {
            return html(title(path), "本页由本地后端提供：" + path);
        }
        if ("/".equals(path)) {
            return html(req.host, "本地后端");
        }
        return Backend.Reply.notFound(path);
    }

    private static String title(String path) {
        if (path.contains("secret") || path.contains("privacy")) {
            return "隐私政策";
        }
        if (path.contains("agree")) {
            return "用户协议";
        }
        if (path.contains("permission")) {
            return "权限说明";
        }
        if (path.contains("game-center")) {
            return "游戏中心";
        }
        return "页面";
    }

    private static Backend.Reply html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1><p>" + escape(text) + "</p></body></html>";
        return Backend.Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A page with a form that posts the fields (hidden) back to the action, under a button. */
    private static String form(String action, Map<String, String> fields, String button) {
        StringBuilder b = new StringBuilder("<form method=\"post\" action=\"" + escape(action) + "\">");
        for (Map.Entry<String, String> f : fields.entrySet()) {
            b.append("<input type=\"hidden\" name=\"").append(escape(f.getKey())).append("\" value=\"")
                    .append(escape(f.getValue())).append("\">");
        }
        return b.append("<button type=\"submit\">").append(escape(button)).append("</button></form>").toString();
    }

    private static Backend.Reply page(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        return Backend.Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The account's unregister page (index.php?c=apiMember&d=unregister&...). The account is the
     * "passid" asked (with its "sid" when sent), or the one whose signature
     * md5("passid=..&sid=..&time=..") of the last hour the query carries. Posting confirm=1
     * unregisters it: it signs in no more, and the answer's script signs the app out.
     */
    static Backend.Reply unregister(Store store, Backend.Req req) {
        JsonObject u = null;
        String passid = req.param("passid");
        if (passid != null) {
            u = store.user(passid);
            String sid = req.param("sid");
            if (u != null && sid != null && !sid.equals(PassportApi.sid(u))) {
                u = null;
            }
        } else {
            u = signedBy(store, req.query == null ? "" : req.query);
        }
        String title = "注销账号";
        if (u == null) {
            return page(title, "<p>未找到要注销的账号，请登录后重试。</p>");
        }
        String id = u.get("passid").getAsString();
        if ("POST".equals(req.method) && "1".equals(req.param("confirm"))) {
            store.unregister(id);
            // the app's bridge (window.UserCenter) signs the app out of the removed account
            return page(title, "<p>账号 " + escape(u.get("uname").getAsString()) + " 已注销。</p>"
                    + "<script>if(window.UserCenter){window.UserCenter.userLogout('" + escape(id) + "');}</script>");
        }
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        fields.put("passid", id);
        fields.put("sid", PassportApi.sid(u));
        fields.put("confirm", "1");
        return page(title, "<p>账号：" + escape(u.get("uname").getAsString()) + "</p><p>积分：" + store.points(id)
                + "</p><p>注销后账号将无法登录，积分与记录将被清除。</p>"
                + form("/index.php?c=apiMember&d=unregister", fields, "确认注销"));
    }

    /** The account whose md5("passid=<passid>&sid=<sid>&time=<second>") (the last hour) is a key of the query. */
    private static JsonObject signedBy(Store store, String query) {
        java.util.Set<String> keys = new java.util.HashSet<>();
        for (String pair : query.split("&")) {
            if (pair.matches("[0-9a-f]{32}")) {
                keys.add(pair);
            }
        }
        if (keys.isEmpty()) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            for (JsonObject u : store.accounts()) {
                String prefix = "passid=" + u.get("passid").getAsString() + "&sid=" + PassportApi.sid(u) + "&time=";
                for (long t = now + 60; t > now - 3600; t--) {
                    byte[] d = md5.digest((prefix + t).getBytes(StandardCharsets.UTF_8));
                    StringBuilder hex = new StringBuilder();
                    for (byte x : d) {
                        hex.append(String.format("%02x", x & 0xff));
                    }
                    if (keys.contains(hex.toString())) {
                        return u;
                    }
                }
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * The point mall pages (index.php?c=goods&d=...): getCreditMall lists the data file's goods,
     * exchange (a post with passid and goodsId) takes the goods' points from the account while
     * stock lasts, goodsRecord lists the exchanges (of the passid when given).
     */
    static Backend.Reply pointMall(Store store, Backend.Req req) {
        String d = req.param("d", "");
        String passid = req.param("passid", "");
        if ("exchange".equals(d)) {
            JsonObject goods = store.find("goods", "goodsId", req.param("goodsId"));
            JsonObject u = store.user(passid);
            if (goods == null || u == null) {
                return page("兑换失败", "<p>" + (goods == null ? "商品不存在" : "请先登录") + "</p>");
            }
            String id = u.get("passid").getAsString();
            int cost = goods.get("points").getAsInt();
            int taken = 0;
            for (JsonObject e : store.posted("exchange")) {
                if (e.get("goodsId").getAsString().equals(goods.get("goodsId").getAsString())) {
                    taken++;
                }
            }
            synchronized (store) {
                if (taken >= goods.get("stock").getAsInt()) {
                    return page("兑换失败", "<p>" + escape(goods.get("title").getAsString()) + " 已兑完</p>");
                }
                if (store.points(id) < cost) {
                    return page("兑换失败", "<p>积分不足：需要 " + cost + "，现有 " + store.points(id) + "</p>");
                }
                store.addPoints(id, -cost);
                JsonObject e = new JsonObject();
                e.addProperty("passid", id);
                e.addProperty("goodsId", goods.get("goodsId").getAsString());
                e.addProperty("title", goods.get("title").getAsString());
                e.addProperty("points", cost);
                e.addProperty("date", MarketApi.today());
                store.post("exchange", e);
            }
            return page("兑换成功", "<p>已兑换 " + escape(goods.get("title").getAsString()) + "，剩余积分 "
                    + store.points(id) + "</p>");
        }
        if ("goodsRecord".equals(d)) {
            StringBuilder b = new StringBuilder("<ul>");
            int n = 0;
            for (JsonObject e : store.posted("exchange")) {
                if (passid.isEmpty() || passid.equals(e.get("passid").getAsString())) {
                    b.append("<li>").append(escape(e.get("date").getAsString())).append(" ")
                            .append(escape(e.get("title").getAsString())).append(" -")
                            .append(e.get("points").getAsInt()).append("积分</li>");
                    n++;
                }
            }
            return page("兑换记录", n == 0 ? "<p>暂无兑换记录</p>" : b.append("</ul>").toString());
        }
        if ("getCreditMall".equals(d)) {
            StringBuilder b = new StringBuilder();
            if (!passid.isEmpty() && store.user(passid) != null) {
                b.append("<p>我的积分：").append(store.points(store.user(passid).get("passid").getAsString())).append("</p>");
            }
            b.append("<ul>");
            for (JsonObject goods : store.list("goods")) {
                Map<String, String> fields = new java.util.LinkedHashMap<>();
                fields.put("goodsId", goods.get("goodsId").getAsString());
                fields.put("passid", passid);
                b.append("<li>").append(escape(goods.get("title").getAsString())).append("：")
                        .append(goods.get("points").getAsInt()).append("积分")
                        .append(form("/index.php?c=goods&d=exchange", fields, "兑换")).append("</li>");
            }
            return page("积分商城", b.append("</ul>").toString());
        }
        return Backend.Reply.notFound(req.route());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The whole file, or from the byte a "Range: bytes=N-" asks. */
    private static Backend.Reply ranged(Backend.Req req, byte[] file, String type) {
        long from = 0;
        if (req.rangeHeader != null && req.rangeHeader.startsWith("bytes=")) {
            try {
                from = Long.parseLong(req.rangeHeader.substring(6).split("-")[0].trim());
            } catch (NumberFormatException e) {
                from = 0;
            }
        }
        if (from >= file.length && from > 0) {
            Backend.Reply r = Backend.Reply.bytes(type, new byte[0]);
            r.status = 416;
            r.headers.put("Content-Range", "bytes */" + file.length);
            return r;
        }
        byte[] body = file;
        Backend.Reply r;
        if (from > 0) {
            body = new byte[(int) (file.length - from)];
            System.arraycopy(file, (int) from, body, 0, body.length);
            r = Backend.Reply.bytes(type, body);
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
        } else {
            r = Backend.Reply.bytes(type, body);
        }
        r.headers.put("Accept-Ranges", "bytes");
        r.headers.put("Content-Disposition", "attachment; filename=\""
                + req.path.substring(req.path.lastIndexOf('/') + 1) + "\"");
        return r;
    }

    static long apkLength(JsonObject app, int versionCode) {
        return apk(app, versionCode).length;
    }

    /** A zip holding a manifest text naming the package and version, and sizeKb of filler. */
    static byte[] apk(JsonObject app, int versionCode) {
        String pkg = app.get("packageName").getAsString();
        String key = pkg + "_" + versionCode;
        byte[] bytes = APKS.get(key);
        if (bytes != null) {
            return bytes;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + pkg + "\" versionCode=\"" + versionCode + "\" versionName=\""
                    + app.get("version").getAsString() + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            byte[] filler = new byte[(app.has("sizeKb") ? app.get("sizeKb").getAsInt() : 64) * 1024];
            new Random(key.hashCode()).nextBytes(filler);
            ZipEntry entry = new ZipEntry("assets/data.bin");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(filler.length);
            CRC32 crc = new CRC32();
            crc.update(filler);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(filler);
            zip.closeEntry();
            zip.close();
            bytes = out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        APKS.put(key, bytes);
        return bytes;
    }

    /** A 48x48 PNG of one colour taken from the seed. */
    static byte[] png(int seed) {
        int size = 48;
        Random random = new Random(seed);
        int r = 64 + random.nextInt(160);
        int g = 64 + random.nextInt(160);
        int b = 64 + random.nextInt(160);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            raw[row] = 0;
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) r;
                raw[row + 2 + x * 3] = (byte) g;
                raw[row + 3 + x * 3] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            idat.write(buf, 0, n);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
