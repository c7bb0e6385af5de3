package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The assistant entry ("assist"): opens the user centre with the extras it was given.
 */
public class AssistDelegate extends ActivityDelegate {

    public AssistDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        // All extras pass through unchanged; "7" picks the user centre screen.
        activity.startActivity(MpayLoginActionBarActivity.getLaunchIntent(activity, "7", intent.getExtras()));
        // Finishes at once, so this screen does not stay behind the user centre.
        activity.finish();
    }
}
