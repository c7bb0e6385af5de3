/*
 * Dialog button handler that calls finishAsRetry on the toaster of the task's owner, whichever
 * button was pressed.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener
{
    final AlipayActivity.PayInfoTask task;
    ConfirmDialogClickListener(AlipayActivity.PayInfoTask payInfoTask)
    {
        task = payInfoTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        task.owner.toaster.finishAsRetry();
    }
}
