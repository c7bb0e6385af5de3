package com.netease.mpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.netease.mpay.widget.AmountUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloaded images and resources kept as files on external storage. Each file is named by the
 * hex digest of its URL; an index entry records the file name plus its length, so a file whose
 * size no longer matches is not used.
 */
public class ImageCache {
    private static final String PREFS = "netease_mpay__image_cache";

    private Context context;

    public static class CacheEntry {
        public String key;
        public String checksum;
    }

    public ImageCache(Context context) {
        this.context = context;
    }

    /**
     * The cache needs mounted external storage and a directory it can create.
     */
    public static boolean isAvailable() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File dir = new File(getCacheDir());
        // mkdirs is only tried when the directory is missing. If it fails, the cache counts as
        // unavailable.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Ends with a separator, so a file name can be appended directly.
     */
    public static String getCacheDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/netease_mpay/cache/";
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, 0);
    }

    public CacheEntry findEntry(String key) {
        String checksum = prefs().getString(key, null);
        if (checksum == null) {
            return null;
        }
        CacheEntry entry = new CacheEntry();
        entry.key = key;
        entry.checksum = checksum;
        return entry;
    }

    public void addEntry(CacheEntry entry) {
        // commit writes synchronously, so the entry is stored before put returns.
        prefs().edit().putString(entry.key, entry.checksum).commit();
    }

    public void removeEntry(CacheEntry entry) {
        prefs().edit().remove(entry.key).commit();
    }

    /**
     * Stores bytes under the digest of url and records them; returns the entry, or null when the
     * cache is unavailable or the file cannot be written.
     */
    public CacheEntry put(String url, byte[] data) {
        if (!isAvailable()) {
            return null;
        }
        // The file name is the encoded digest of the URL's bytes, so one URL always maps to one
        // file. The bytes use the platform's default charset.
        String key = AmountUtil.encode(AmountUtil.digest(url.getBytes()));
        File file = new File(getCacheDir() + key);
        try {
            // When writing fails, no index entry is added for this write and null is returned.
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
        } catch (IOException e) {
            Logger.reportError(e);
            return null;
        }
        CacheEntry entry = new CacheEntry();
        entry.key = key;
        // Name followed by length. For example, a file "ab12" of 5120 bytes gives "ab125120". get
        // compares the same string, so a file whose size changed is ignored.
        entry.checksum = file.getName() + String.valueOf(file.length());
        addEntry(entry);
        return entry;
    }

    /**
     * The cached bytes of url when the file and its entry agree, else null.
     */
    public byte[] get(String url) {
        if (!isAvailable()) {
            return null;
        }
        String key = AmountUtil.encode(AmountUtil.digest(url.getBytes()));
        CacheEntry entry = findEntry(key);
        File file = new File(getCacheDir() + key);
        // All three must hold: an entry exists, a regular file exists, and the name-plus-length
        // string matches the one stored at put time.
        if (entry == null || !file.isFile() || !entry.checksum.equals(file.getName() + String.valueOf(file.length()))) {
            return null;
        }
        try {
            java.io.FileInputStream in = new java.io.FileInputStream(file);
            return readStream(in);
        } catch (IOException e) {
            // A read failure counts as a miss, so the caller downloads again.
            return null;
        }
    }

    static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 30 seconds to connect and 30 to read. A timeout throws an IOException and
            // ends as null.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            return readStream(connection.getInputStream());
        } catch (IOException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Loads a bitmap from the cache, or downloads and caches it. Null when it can't be had.
     */
    public static class ImageLoader {
        public static Bitmap loadBitmap(Context context, String url) {
            return loadBitmap(context, url, 0, 0);
        }

        /**
         * With a width and height above 0 the image is decoded at the largest power-of-two
         * sample size that keeps it at least that big.
         */
        public static Bitmap loadBitmap(Context context, String url, int width, int height) {
            if (url == null || url.length() == 0) {
                return null;
            }
            ImageCache cache = new ImageCache(context);
            byte[] data = cache.get(url);
            if (data == null) {
                data = download(url);
                if (data == null) {
                    return null;
                }
                // The result of put is ignored. The bitmap is still returned when the cache is
                // unavailable or the write fails.
                cache.put(url, data);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (width > 0 && height > 0) {
                // The first pass reads only the size and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                // Example: 1000x800 asked for at 200x200. Sample 2 gives 500x400 and 4 gives
                // 250x200. Sample 8 would give 125x100, so 4 is used. Undecodable data leaves the
                // size at -1, so the sample stays 1.
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                // Fresh options, so the second decode reads pixels rather than only bounds.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }
}
