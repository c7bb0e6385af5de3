/*
 * Checks a recommended game's URL off the UI thread, then on the UI thread either opens it in a
 * viewing activity or shows a toast for the failure. doInBackground runs
 * NetworkProbe.checkUrlStatus and stores its code in the owning GameClickListener's resultCode;
 * onPostExecute passes the Boolean to onOpenResult, which reads that code back. The raw AsyncTask
 * type makes both hooks use Object and casts.
 */
package com.netease.eplay.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.netease.eplay.content.RecommendGames;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.request.DeviceInfoRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.NetworkProbe;
import com.netease.eplay.res.StringIds;

class OpenUrlTask extends AsyncTask {
    final GameClickListener owner;
    private final RecommendGames games;

    OpenUrlTask(GameClickListener listener, RecommendGames recommendGames) {
        owner = listener;
        games = recommendGames;
    }

    /**
     * Any nonzero status counts as failure.
     */
    protected Boolean openUrl(Void... params) {

        owner.resultCode = NetworkProbe.checkUrlStatus(games.url, owner.home.getContext());
        if (owner.resultCode != 0) {
            return false;
        }
        return true;
    }

    protected void onOpenResult(Boolean success) {
        if (success) {
            // On success, a DeviceInfoRequest with the game id and the account is subscribed
            // through the home view before the URL is opened.
            DeviceInfoRequest deviceInfo = new DeviceInfoRequest(
                    games.gameId, EPlayManager.getInstance().getAccount());
            owner.home.subscribe(deviceInfo);

            Uri uri = Uri.parse(games.url);
            // If starting the intent throws, for example because no activity handles the URI, a
            // toast is shown instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                AppResources.getContext().startActivity(intent);
            } catch (Exception e) {
                owner.home.showToastResource(StringIds.etoast_home_url_open_failed);
            }
        } else {
            // Codes 3 and 4 share one toast; a nonzero code outside 1 to 5 shows nothing.
            switch (owner.resultCode) {
                case 2:
                    owner.home.showToastResource(StringIds.etoast_home_invalid_url);
                    break;
                case 1:
                    owner.home.showToastResource(StringIds.etoast_send_failed_network_error);
                    break;
                case 3:
                case 4:
                    owner.home.showToastResource(StringIds.etoast_home_connect_url_failed);
                    break;
                case 5:
                    owner.home.showToastResource(StringIds.etoast_home_url_abnormal);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return openUrl((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object aBoolean) {
        onOpenResult((Boolean) aBoolean);
    }
}
