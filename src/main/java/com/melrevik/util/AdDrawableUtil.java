package com.melrevik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.app.cache.ChannelHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Images of the entrance icons, cached on disk by url, and the combined icon of the "my games"
 * shortcut.
 */
public class AdDrawableUtil {
    private static final String DIR_NAME = "icon_cache";
    private static OkHttpClient client;

    /**
     * The cached image of the url, null when it is not cached yet.
     */
    public static Drawable loadDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = cacheFile(url);
        if (!file.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap != null ? new BitmapDrawable(ChannelHelper.getContext().getResources(), bitmap) : null;
    }

    /**
     * Downloads the image into the cache (blocking; call off the main thread).
     */
    static void download(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        try {
            okhttp3.Response response = client().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                return;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            response.close();
            tmp.renameTo(file);
        } catch (Exception e) {
            tmp.delete();
        }
    }

    /**
     * Up to four icons in a 2x2 grid on a white square (missing icons leave their cell empty).
     */
    public static Bitmap combineBitmaps(Context context, Bitmap[] bitmaps) {
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        int padding = size / 12;
        int cell = (size - padding * 3) / 2;
        for (int i = 0; bitmaps != null && i < bitmaps.length && i < 4; i++) {
            if (bitmaps[i] == null) {
                continue;
            }
            int left = padding + (i % 2) * (cell + padding);
            int top = padding + (i / 2) * (cell + padding);
            canvas.drawBitmap(bitmaps[i], null, new Rect(left, top, left + cell, top + cell), null);
        }
        return result;
    }

    private static File cacheFile(String url) {
        return new File(new File(ChannelHelper.getContext().getFilesDir(), DIR_NAME), NetworkUtils2.md5(url));
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
