/*
 * Retry action for MyNewsView: subscribes the same PingRequest(1) that the view sends on
 * construction, which starts the load again.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.PingRequest;

class NewsRetryClickListener implements View.OnClickListener {
    final MyNewsView view;

    NewsRetryClickListener(MyNewsView myNewsView) {
        view = myNewsView;
    }

    @Override
    public void onClick(View arg0) {
        PingRequest ping = new PingRequest(1);
        view.subscribe(ping);
    }
}
