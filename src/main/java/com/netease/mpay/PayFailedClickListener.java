/*
 * Button handler for the alert shown when the UnionPay plugin cannot be started; any click
 * finishes the activity with state code 2.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class PayFailedClickListener implements DialogInterface.OnClickListener {

    final UnionPayPresenter.PayTokenTask task;

    PayFailedClickListener(UnionPayPresenter.PayTokenTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.presenter.payCallback.finishWithStateCode(2);
    }
}
