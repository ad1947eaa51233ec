package com.melrevik.os.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Thumbnails for WeChat shares: decoding from a file or an http(s) address, and JPEG bytes.
 */
public class BitmapUtil {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * Decodes a local image with its longer side scaled to at most size pixels; null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, int size) {
        if (TextUtils.isEmpty(path) || size <= 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size, size);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= size) {
            return bitmap;
        }
        float scale = (float) size / longer;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Decodes an image from an http(s) address (downloaded here, so call it off the main thread)
     * or a local path, scaled to width x height; null when it cannot be read or decoded.
     */
    public static Bitmap decodeBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            byte[] data = download(url);
            if (data == null) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, width, height);
            bitmap = BitmapFactory.decodeFile(url, options);
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * JPEG bytes of the bitmap at full quality; null for a null bitmap.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Re-encodes the image with falling JPEG quality, then at half size, until it fits in limit
     * bytes. Returns the smallest result reached, or the input when it cannot be decoded.
     */
    public static byte[] compressToLimit(byte[] data, long limit) {
        if (data == null || data.length <= limit) {
            return data;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return data;
        }
        byte[] result = data;
        while (true) {
            for (int quality = 90; quality >= 10; quality -= 10) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                byte[] bytes = out.toByteArray();
                if (bytes.length < result.length) {
                    result = bytes;
                }
                if (bytes.length <= limit) {
                    bitmap.recycle();
                    return bytes;
                }
            }
            int width = bitmap.getWidth() / 2;
            int height = bitmap.getHeight() / 2;
            if (width < 1 || height < 1) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (smaller != bitmap) {
                bitmap.recycle();
            }
            bitmap = smaller;
        }
        bitmap.recycle();
        return result;
    }

    private static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int sample = 1;
        if (outWidth <= 0 || outHeight <= 0) {
            return sample;
        }
        while (outWidth / (sample * 2) >= reqWidth && outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static byte[] download(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
