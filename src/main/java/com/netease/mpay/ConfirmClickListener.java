/*
 * On confirm, builds a new PayInfoTask on the parent task's owner and activity and executes it
 * with an empty Integer array.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final AlipayActivity.PayInfoTask parent;

    ConfirmClickListener(AlipayActivity.PayInfoTask parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        parent.owner.new PayInfoTask(parent.owner.activity).execute(new Integer[0]);
    }
}
