/*
 * Handles a click on one option of the host's selector: it reports an input change with code 0,
 * then selects the item at the index fixed when the listener was built.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class SelectItemClickListener extends ClickHelper.SafeClickListener {

    final RechargeMcardDelegate.Selector owner;
    final int index;

    SelectItemClickListener(final RechargeMcardDelegate.Selector owner, final int indexOfObj) {
        super();
        this.owner = owner;
        this.index = indexOfObj;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.host.onCardInputChanged(0);
        owner.host.selectAmount(owner.items[index]);
    }
}
