/*
 * Keeps decoded bitmaps in memory by url within a byte budget. The map is a LinkedHashMap in
 * access order, so every get or put moves a key to the newest end, and iteration starts at the
 * least recently used entry. put keeps a running byte total, then calls trimToSize, which drops
 * entries from the old end until the total fits. Puts hold the synchronized map's lock for the
 * whole update.
 */
package com.netease.mpay.image;

import android.graphics.Bitmap;

import com.netease.mpay.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapMemoryCache {

    /**
     * The true argument selects access order, which is what makes trimToSize evict by least recent
     * use rather than by insertion order.
     */
    private Map entries = Collections.synchronizedMap(new LinkedHashMap(10,1.5f,true));
    private long currentSize = 0;
    private long maxSize = 1000000;

    public BitmapMemoryCache() {
        // The budget is a quarter of the VM heap limit; for example, a 256 MB max memory gives a
        // 64 MB budget.
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    // evicts least recently used entries until the cache fits into maxSize
    private void trimToSize() {
        if (currentSize > maxSize) {
            Iterator it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                // Example: budget 100, total 130, oldest entries 40 then 50. Removing the first
                // leaves 90, which fits, so the loop stops.
                currentSize -= sizeOf((Bitmap) entry.getValue());
                it.remove();
                if (currentSize <= maxSize)
                    break;
            }
            Logger.logMessage("Clean cache. New size " + entries.size());
        }
    }

    long sizeOf(Bitmap bitmap) {
        // Bytes per row times rows. A null bitmap counts as zero, so caching null adds nothing to
        // the total.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public Bitmap get(String url) {
        Bitmap bitmap;
        try {
            bitmap = !entries.containsKey(url) ? null : (Bitmap) entries.get(url);
        } catch (NullPointerException e) {
            Logger.reportError(e);
            bitmap = null;
        }
        return bitmap;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void put(String url, Bitmap bitmap) {
        synchronized (entries) {
            try {
                if (entries.containsKey(url)) {
                    // The old bitmap's size is subtracted before it is replaced, so currentSize
                    // stays the sum of the stored bitmaps.
                    currentSize -= sizeOf((Bitmap) entries.get(url));
                }
                entries.put(url, bitmap);
                currentSize += sizeOf(bitmap);
                trimToSize();
            } catch (Throwable th) {
                Logger.reportError(th);
            }
        }
    }
}
