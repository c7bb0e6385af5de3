/*
 * Shows the full text of a clicked label in a two-second tip, but only when the label's first line
 * is cut off with an ellipsis.
 */
package com.netease.mpay;

import android.text.Layout;
import android.view.View;
import android.widget.TextView;

class EllipsisTipListener implements View.OnClickListener {
    final LoginCenterDelegate owner;

    EllipsisTipListener(LoginCenterDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TextView view = (TextView) v;
        Layout layout = view.getLayout();
        if (layout != null && layout.getEllipsisCount(0) > 0) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The tip's vertical position is the label's screen top plus six fifths of its height,
            // minus the action bar height. Division comes first, so a 50-pixel label adds 60.
            owner.tipDialog.showMessageAt(view.getText().toString(), 2 * 1000, -1, location[1] + v.getHeight() / 5 * 6 - owner.getActionBarView().getHeight());
        }
    }
}
