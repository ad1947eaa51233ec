// Files and pages of the backend stand-in: APKs at download.example/apk/<package>_<versionCode>.apk
// (a zip made for the app and version, its size set by the data file's sizeKb; Range requests
// resume), images at /img/<name>.png (a small PNG of one colour per name), the H5 pages the code
// opens (privacy, agreement, topic, detail, news) as plain HTML, and the fast-H5 app-config.json.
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
        if (path.startsWith("/news/") && path.endsWith(".html")) {
            JsonObject n = store.find("news", "id", path.substring(6, path.length() - 5));
            if (n == null) {
                return Backend.Reply.notFound(path);
            }
            return html(n.get("title").getAsString(), n.get("content").getAsString());
        }
        if (path.endsWith(".html") || path.endsWith(".htm")) {
            return html(title(path), "本页由本地后端提供：" + path);
        }
        if ("/".equals(path)) {
            return html(req.host, "本地后端");
        }
        return Backend.Reply.notFound(path);
    }

    private static String title(String path) {
        if (path.contains("secret")) {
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
