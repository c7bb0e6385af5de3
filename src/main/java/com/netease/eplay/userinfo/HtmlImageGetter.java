/*
 * Supplies inline images for Html.fromHtml: it reads each img src as a drawable resource id and
 * sizes the drawable to one text line high, keeping its aspect ratio.
 */
package com.netease.eplay.userinfo;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.netease.eplay.res.AppResources;

class HtmlImageGetter implements Html.ImageGetter {

    private final float textLineHeight;
    final PostContentAdapter adapter;

    HtmlImageGetter(PostContentAdapter adapter, float textLineHeight) {
        this.adapter = adapter;
        this.textLineHeight = textLineHeight;
    }

    @Override
    public Drawable getDrawable(String s) {
        // The src must be a decimal resource id; anything else makes parseInt throw.
        int resId = Integer.parseInt(s);
        Drawable drawable = AppResources.getDrawable2(resId);
        int scale = (int) textLineHeight;
        // Example: a 40x20 drawable with line height 30.7 gives scale 30 and factor 2.0, so the
        // bounds are 60x30.
        float factor = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, (int)(factor * scale), scale);
        return drawable;
    }
}
