package com.netease.mpay.sharer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.ActivityDelegate;

/**
 * The share screen ("share"): hands the title, text and link it was given ("0" title, "1" text,
 * "2" summary, "3" link) to the share channels through the system chooser, then closes.
 */
public class ShareActionDelegate extends ActivityDelegate {

    public ShareActionDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        String title = intent.getStringExtra("0");
        String text = intent.getStringExtra("1");
        String summary = intent.getStringExtra("2");
        String link = intent.getStringExtra("3");
        StringBuilder body = new StringBuilder();
        // Non-empty parts are joined by newlines, with no leading or trailing one: text "a", an
        // empty summary and link "b" give "a\nb".
        for (String part : new String[] {text, summary, link}) {
            if (part != null && part.length() > 0) {
                body.append(body.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The title is both the subject and the chooser's heading; a null title is passed through
        // as it is.
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        activity.startActivity(Intent.createChooser(send, title));
        // The screen closes right after starting the chooser and does not wait for the share.
        activity.finish();
    }
}
