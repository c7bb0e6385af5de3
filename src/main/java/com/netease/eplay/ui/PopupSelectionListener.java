/*
 * Reacts to the post-type popup for MainDialog. When the popup is dismissed, it restores the right
 * title button's show icon. When the user picks a different type, it relabels that button and
 * opens the list page for that type.
 */
package com.netease.eplay.ui;

import android.graphics.drawable.Drawable;

import com.netease.eplay.popup.PostTypeListener;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DrawableIds;

/**
 * Listener for post-type selection from the popup menu.
 * Handles selection changes and popup dismiss events.
 */
class PopupSelectionListener implements PostTypeListener {
    final MainDialog owner;

    PopupSelectionListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onPopupDismissed() {
        // Popup dismissed - restore the button to "show" state
        Drawable showIcon = AppResources.getDrawable2(DrawableIds.eplay_topic_show);
        int w = showIcon.getIntrinsicWidth();
        int h = showIcon.getIntrinsicHeight();
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // intrinsic size first.
        showIcon.setBounds(0, 0, w, h);
        owner.rightButton.setCompoundDrawables(null, null, showIcon, null);
    }

    @Override
    public void onPostTypeChanged(int previousType, int pickedType, String pickedName) {
        // Picking the type that is already active does nothing. For example, with previous type 3
        // and picked type 5, the label changes and list page 5 opens.
        if (previousType != pickedType) {
            owner.rightButton.setText(pickedName);
            PageRouter.openListPage(pickedType);
        }
    }

    @Override
    public void onPostTypeSelected(int typeId, String button) {
        // A null name leaves the button unchanged, and the label is written only when it differs
        // from the current text.
        if (button != null) {
            CharSequence current = owner.rightButton.getText();
            if (!current.equals(button)) {
                owner.rightButton.setText(button);
            }
        }
    }
}
