/*
 * Handles taps on MainDialog's right title button. When post types are loaded, it opens the popup
 * centred under the button and swaps the button's icon to the hide icon. Otherwise it only
 * requests the types.
 */
package com.netease.eplay.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.netease.eplay.popup.PostTypePopup;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DrawableIds;

/**
 * Click listener for the right title button.
 * Shows the post-type selection popup, or requests the post types if none are available.
 */
class TitleClickListener implements View.OnClickListener {
    final MainDialog owner;

    TitleClickListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PostTypePopup.hasPostTypes()) {
            // Centres the popup under the button. With a popup width of 300 and a button width of
            // 100, the offset is -200 / 2 = -100, so the popup starts 100 px left of the button.
            int xOff = (owner.popup.getWidth() - owner.rightButton.getWidth()) * -1;
            xOff /= 2;
            owner.popup.showAsDropDown(owner.rightButton, xOff, 0);

            Drawable closeIcon = AppResources.getDrawable2(DrawableIds.eplay_topic_hide);
            int iconW = closeIcon.getIntrinsicWidth();
            int iconH = closeIcon.getIntrinsicHeight();
            closeIcon.setBounds(0, 0, iconW, iconH);
            owner.rightButton.setCompoundDrawables(null, null, closeIcon, null);
        } else {
            // No popup opens on this tap, and the icon is left unchanged.
            owner.popup.requestPostTypes(false);
        }
    }
}
