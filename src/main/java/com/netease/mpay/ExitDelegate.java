/*
 * Builds the exit prompt from the game's saved exit info. The game name row shows only when there
 * are items. Each of the two body rows shows one item's title and opens its description on tap,
 * and unused rows are hidden. Exit, cancel and back all end through finishWith.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.widget.R;

import java.util.ArrayList;

/**
 * The exit prompt ("exit", extra "0" game id): asks whether to leave the game and shows up to two
 * of the game's saved exit recommendations (a tap opens its game link, kept as the item's
 * description; its url is the picture). Result 0 leaves, 1 stays.
 */
public class ExitDelegate extends ActivityDelegate {

    public ExitDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set in onCreate so the theme is in place before onPostCreate inflates the layout.
        activity.setTheme(R.style.NeteaseMpay_AppTheme);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_exit_game);
        String gameId = activity.getIntent().getStringExtra("0");
        // Without a game id nothing is loaded, so the name row and both body rows are hidden.
        ArrayList items = gameId == null ? new ArrayList() : new AccountDataManager(activity, gameId).loadExit().items;
        TextView gameName = (TextView) activity.findViewById(R.id.netease_mapy__login_exit_game_name);
        gameName.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        int[] bodies = {R.id.netease_mapy__login_exit_body_1, R.id.netease_mapy__login_exit_body_2};
        // Only the first two items can show, and any further ones are ignored.
        for (int i = 0; i < bodies.length; i++) {
            TextView body = (TextView) activity.findViewById(bodies[i]);
            if (i < items.size()) {
                // Final so the click listener keeps this row's item.
                final AccountDataManager.ExitInfo.ExitItem item = (AccountDataManager.ExitInfo.ExitItem) items.get(i);
                body.setText(item.title);
                body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The description is opened with ACTION_VIEW, so the system picks the app
                        // that handles that link.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.description)));
                    }
                });
            } else {
                body.setVisibility(View.GONE);
            }
        }
        activity.findViewById(R.id.netease_mpay__login_exit_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(0);
            }
        });
        activity.findViewById(R.id.netease_mpay__login_exit_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(1);
            }
        });
    }

    @Override
    public boolean handleBackPressed() {
        finishWith(1);
        return true;
    }

    void finishWith(int result) {
        // A second tap while the screen is finishing is ignored, so the first result stands.
        if (!activity.isFinishing()) {
            activity.setResult(result);
            activity.finish();
        }
    }
}
