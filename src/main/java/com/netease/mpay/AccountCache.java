/*
 * Keeps one guest udid per login key as a UTF-8 file under netease_mpay/accounts/ on external
 * storage, the file named by AmountUtil.encode of AmountUtil.digest of the key's bytes. find, save
 * and remove each first call isSdCardAvailable, which also creates the directory, and return null
 * or do nothing without it. ItemFactory fills the ImageCache for a picture url and downloads it
 * only on a miss.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.Environment;

import com.netease.mpay.widget.AmountUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Guest udids kept on external storage, one file per login key, so that a reinstall of the app
 * finds the same guest account again.
 */
public class AccountCache {
    private Context context;

    public static class CachedAccount {
        public String loginKey;
        public String udid;
    }

    public AccountCache(Context context) {
        this.context = context;
    }

    public static boolean isSdCardAvailable() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        File dir = new File(cacheDir());
        // False when the directory is missing and can't be created, so callers treat that like an
        // unmounted card.
        return dir.isDirectory() || dir.mkdirs();
    }

    private static String cacheDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/netease_mpay/accounts/";
    }

    private static File fileOf(String loginKey) {
        // The same key always maps to the same file name, which is how a later find meets what
        // save wrote.
        return new File(cacheDir() + AmountUtil.encode(AmountUtil.digest(loginKey.getBytes())));
    }

    /**
     * Null when nothing is cached for loginKey or the card can't be read.
     */
    public CachedAccount find(String loginKey) {
        if (loginKey == null || !isSdCardAvailable()) {
            return null;
        }
        File file = fileOf(loginKey);
        if (!file.isFile()) {
            return null;
        }
        try {
            String udid = new String(ImageCache.readStream(new FileInputStream(file)), "UTF-8");
            CachedAccount account = new CachedAccount();
            account.loginKey = loginKey;
            // An empty file still gives an account, with a null udid, so only a missing file or a
            // read error yields null.
            account.udid = udid.length() == 0 ? null : udid;
            return account;
        } catch (IOException e) {
            return null;
        }
    }

    public void save(CachedAccount account) {
        if (account == null || account.loginKey == null || account.udid == null || !isSdCardAvailable()) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(fileOf(account.loginKey));
            out.write(account.udid.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // Write failures are reported, not thrown, so the caller can't tell whether the udid
            // was kept.
            Logger.reportError(e);
        }
    }

    public void remove(CachedAccount account) {
        if (account != null && account.loginKey != null && isSdCardAvailable()) {
            fileOf(account.loginKey).delete();
        }
    }

    /**
     * Items of the exit popup: each picture is fetched into the resource cache, where
     * AccountDataManager.isExitResourceReady looks for it.
     */
    public static class ItemFactory {
        public static ImageCache.CacheEntry create(Context context, String url) {
            ImageCache cache = new ImageCache(context);
            if (cache.get(url) == null) {
                byte[] data = ImageCache.download(url);
                return data == null ? null : cache.put(url, data);
            }
            // On a hit the entry is looked up by the url's encoded digest, the same naming used
            // for login keys above.
            return cache.findEntry(AmountUtil.encode(AmountUtil.digest(url.getBytes())));
        }
    }
}
