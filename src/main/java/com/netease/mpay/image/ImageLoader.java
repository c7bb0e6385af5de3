/*
 * Shows remote images in ImageViews, using an in-memory cache, a pool of five worker threads and a
 * Handler for posting back. displayImage records which url each view should show. It then either
 * sets a cached bitmap at once or shows the placeholder and queues a LoadTask. LoadTask loads on a
 * worker, caches the result and posts a DisplayTask. Both tasks consult viewUrls through isStale,
 * so a view reused for another url is not overwritten with an older result. getBitmap is the
 * synchronous path and never writes to the cache.
 */
package com.netease.mpay.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.netease.mpay.ImageCache;
import com.netease.mpay.Logger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private final int placeholderRes;
    private final int width;
    private final int height;
    /**
     * Key used for null or empty urls. When a request carries this key, LoadTask decodes the
     * placeholder resource instead of calling the loader.
     */
    private final String placeholderKey = "mpay-stub";
    private Context context;
    private BitmapMemoryCache memoryCache;
    /**
     * Maps each view to its last requested url. Weak keys let discarded views be collected, and
     * the map is synchronized because worker threads read it.
     */
    private Map viewUrls;
    private ExecutorService executor;
    private Handler handler;

    public ImageLoader(Context context, int placeholderRes) {
        // Defaults the requested decode size to 70 by 70.
        this(context, placeholderRes, 70, 70);
    }

    public ImageLoader(Context context, int placeholderRes, int width, int height) {
        this.placeholderRes = placeholderRes;
        this.width = width;
        this.height = height;
        this.context = context;
        memoryCache = new BitmapMemoryCache();
        viewUrls = Collections.synchronizedMap(new WeakHashMap());
        executor = Executors.newFixedThreadPool(5);
        // The no-arg Handler binds to the constructing thread's Looper, and DisplayTask runs there
        // and touches views. So the loader must be constructed on the UI thread.
        handler = new Handler();
    }

    private String normalizeUrl(String url) {
        return url == null || url.equals("") ? placeholderKey : url;
    }

    private void loadAsync(String url, ImageView view) {
        ImageRequest request = new ImageRequest(url, view);
        Runnable loadTask = new LoadTask(request);
        executor.submit(loadTask);
    }

    public Bitmap getBitmap(String unnormalizedUrl) {
        String url = normalizeUrl(unnormalizedUrl);

        Bitmap bitmap = memoryCache.get(url);

        if (bitmap == null) {
            // On a cache miss this loads on the calling thread and falls back to the placeholder
            // resource. Neither result is stored in memoryCache.
            bitmap = ImageCache.ImageLoader.loadBitmap(context, url, width, height);

            if (bitmap == null)
                bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
        }

        return bitmap;
    }

    public void displayImage(String unnormalizedUrl, ImageView view) {
        String url = normalizeUrl(unnormalizedUrl);

        // Recording the url before any lookup makes a load still running for this view's previous
        // url stale.
        viewUrls.put(view, url);

        Bitmap bitmap = memoryCache.get(url);

        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            // show the placeholder until the image has been loaded
            loadAsync(url, view);
            view.setImageResource(placeholderRes);
        }
    }

    // true when the view has since been bound to another url
    boolean isStale(ImageRequest request) {
        String url = (String) viewUrls.get(request.view);
        // A null url counts as stale, so nothing is shown for a view with no recorded url.
        return url == null || !url.equals(request.url);
    }

    class DisplayTask implements Runnable {
        Bitmap bitmap;
        ImageRequest request;

        public DisplayTask(Bitmap bitmap, ImageRequest request) {
            this.bitmap = bitmap;
            this.request = request;
        }

        @Override
        public void run() {
            // Checked again on the handler thread, because the view may have been rebound between
            // posting and running.
            if (!isStale(request)) {
                if (bitmap != null) {
                    request.view.setImageBitmap(bitmap);
                } else {
                    request.view.setImageResource(placeholderRes);
                }
            }
        }
    }

    class LoadTask implements Runnable {

        ImageRequest request;

        LoadTask(ImageRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            try {
                // Skips the load entirely if the view moved on while the task waited in the queue.
                if (!isStale(request)) {
                    Bitmap bitmap;

                    if (request.isPlaceholder()) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
                    } else {
                        bitmap = ImageCache.ImageLoader.loadBitmap(context, request.url, width, height);
                    }

                    // Cached even if the view has since gone stale, so another view asking for
                    // this url can reuse it.
                    memoryCache.put(request.url, bitmap);

                    if (!isStale(request)) {
                        Runnable displayTask = new DisplayTask(bitmap, request);
                        handler.post(displayTask);
                    }
                }
            } catch (Throwable e) {
                // Any failure is reported and nothing is posted, so the view keeps its
                // placeholder.
                Logger.reportError(e);
            }
        }
    }

    private class ImageRequest {
        public ImageView view;
        public String url;

        public ImageRequest(String url, ImageView view) {
            this.url = url;
            this.view = view;
        }

        /**
         * url is not null here, because displayImage normalizes it before creating the request.
         */
        public boolean isPlaceholder() {
            return url.equals(placeholderKey);
        }
    }
}
