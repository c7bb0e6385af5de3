/*
 * Click handler for the home control. The delegate gets the first chance via onHomeClicked, and
 * the activity's back action runs only when that returns false.
 */
package com.netease.mpay;

import android.view.View;

final class ClickCallbackAdapter extends com.netease.mpay.widget.ClickHelper.SafeClickListener {
    final ActivityDelegate owner;

    ClickCallbackAdapter(ActivityDelegate delegate) {
        this.owner = delegate;
    }

    @Override
    protected void onSafeClick(View view) {
        if (!owner.onHomeClicked()) {
            owner.activity.onBackPressed();
        }
    }
}
