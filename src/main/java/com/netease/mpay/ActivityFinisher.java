/*
 * Ends the wrapped activity with a result code and, in four of the five methods, an Intent whose
 * "state" extra carries a status integer. setResult is always called before finish() so the result
 * reaches the calling activity.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import com.netease.mpay.widget.AlertDialogHelper2;

public class ActivityFinisher {
    FragmentActivity activity;
    AlertDialogHelper2 dialogHelper;
    Resources resources;

    public ActivityFinisher(final FragmentActivity activity) {
        this.activity = activity;
        dialogHelper = new AlertDialogHelper2(this.activity);
        resources = this.activity.getResources();
    }

    public void finishWithDefaultState() {
        Intent data = new Intent();
        data.putExtra("state", 2);
        // Activity.RESULT_FIRST_USER is 1, so this returns state 2 under result code 1, while
        // finishAsRetry returns the same state under 6.
        activity.setResult(Activity.RESULT_FIRST_USER, data);

        activity.finish();
    }

    public void finishWithState(int stateCode) {
        Intent data = new Intent();
        data.putExtra("state", stateCode);
        // The caller's state is paired with fixed result code 2; finishWithStateCode does the same
        // with code 3.
        activity.setResult(2, data);

        activity.finish();
    }

    public void finishAsRetry() {
        Intent data = new Intent();
        data.putExtra("state", 2);
        activity.setResult(6, data);

        activity.finish();
    }

    public void finishWithStateCode(int stateCode) {
        Intent data = new Intent();
        data.putExtra("state", stateCode);
        activity.setResult(3, data);

        activity.finish();
    }

    public void finishWithResultCode(int resultCode) {
        // No Intent is attached here, so the caller receives resultCode with null data.
        activity.setResult(resultCode);
        activity.finish();
    }
}
