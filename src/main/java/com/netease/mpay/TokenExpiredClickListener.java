/*
 * Button handler for the token-expired alert; any click tells the presenter's ActivityFinisher to
 * finish the activity as a retry instead of with a state code.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class TokenExpiredClickListener implements DialogInterface.OnClickListener {

    final UnionPayPresenter.PayTokenTask task;

    TokenExpiredClickListener(UnionPayPresenter.PayTokenTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        task.presenter.payCallback.finishAsRetry();
    }
}
