/*
 * Click handler for one denomination cell: it passes the amount stored at its position in the
 * adapter's option list to the dialog's listener, then dismisses the dialog.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class DenominationOptionClickListener extends ClickHelper.SafeClickListener  {
    final DenominationDialog.DenominationAdapter adapter;
    final int position;

    DenominationOptionClickListener(DenominationDialog.DenominationAdapter da, int p) {
        adapter = da;
        position = p;
    }

    @Override
    protected void onSafeClick(View v) {

        adapter.owner.listener.onSelected(adapter.options.get(position));
        adapter.owner.dialog.dismiss();
    }
}
