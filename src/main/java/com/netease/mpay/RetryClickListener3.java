/*
 * Button handler for the error dialog's refresh choice: it starts a fresh PayTokenTask on the same
 * presenter, since an AsyncTask instance can run only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener3 implements DialogInterface.OnClickListener {

    final UnionPayPresenter.PayTokenTask task;

    RetryClickListener3(UnionPayPresenter.PayTokenTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.presenter.new PayTokenTask(task.presenter.activity).execute();
    }
}
