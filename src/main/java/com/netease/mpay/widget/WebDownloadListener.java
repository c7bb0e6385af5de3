package com.netease.mpay.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.webkit.DownloadListener;

/**
 * A download a page starts is handed out as an external link; when no app takes it the page
 * just steps back.
 */
public class WebDownloadListener implements DownloadListener {

    public interface Callback {
        void goBackIfPossible();

        void openExternalLink(String link);
    }

    private final Activity activity;
    private final Callback callback;

    public WebDownloadListener(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // Once the activity is finishing, the download is dropped and nothing is opened.
        if (activity.isFinishing()) {
            return;
        }
        try {
            callback.openExternalLink(url);
        } catch (ActivityNotFoundException e) {
            callback.goBackIfPossible();
        }
    }
}
