/*
 * Retry action HomeFeedView shows when the type 41 request fails or is rejected while no content
 * is shown: re-sends the home requests with timestamp 0, choosing the second request by the
 * cross-promotion flag.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.HeartbeatMessage;
import com.netease.eplay.request.UpdateTimeNotify;
import com.netease.eplay.request.UpdateTimeRequest;
import com.netease.eplay.core.EPlayManager;

class RetryOnRecvFailListener implements View.OnClickListener {
    final HomeFeedView home;

    RetryOnRecvFailListener(HomeFeedView view) {
        home = view;
    }

    @Override
    public void onClick(View view) {
        // The body is the same as in RetryOnSendFailListener.
        UpdateTimeRequest updateTime = new UpdateTimeRequest(0);
        home.subscribe(updateTime);
        if (EPlayManager.getInstance().getConfiguration().disableCrossPromotion) {
            HeartbeatMessage heartbeat = new HeartbeatMessage();
            home.subscribe(heartbeat);
        } else {
            UpdateTimeNotify updateTimeNotify = new UpdateTimeNotify(0);
            home.subscribe(updateTimeNotify);
        }
    }
}
