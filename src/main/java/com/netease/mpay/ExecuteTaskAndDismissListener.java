/*
 * On click, starts a new PayTask on the delegate with the three stored strings, passing it an
 * empty Integer array, and then dismisses the dialog. The task is started before the dialog
 * closes.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class ExecuteTaskAndDismissListener implements View.OnClickListener {

    final McardDelegate owner;
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final Dialog dialog;

    ExecuteTaskAndDismissListener(McardDelegate cd,
                                  String f, String s, String t, Dialog d) {
        owner = cd;
        firstValue = f;
        secondValue = s;
        thirdValue = t;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        owner.new PayTask(firstValue, secondValue, thirdValue).execute(new Integer[0]);
        dialog.dismiss();
    }
}
