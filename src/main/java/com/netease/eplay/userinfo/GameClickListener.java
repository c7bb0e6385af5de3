/*
 * Starts a new OpenUrlTask for one recommended game icon on each click; resultCode is where that
 * task stores its URL check result.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.RecommendGames;

class GameClickListener implements View.OnClickListener {
    final HomeFeedView home;
    private final RecommendGames games;
    int resultCode;

    GameClickListener(HomeFeedView view, RecommendGames recommendGames) {
        home = view;
        games = recommendGames;
        resultCode = 0;
    }

    public void onClick(View v) {
        new OpenUrlTask(this, games).execute(new Void[0]);
    }
}
