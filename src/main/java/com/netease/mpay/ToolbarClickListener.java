/*
 * Sends a tap on a login-channel button to the delegate method for that channel. The method is
 * chosen by the view's tag read as an integer from 100 to 108, and 108 opens the grid of extra
 * channels.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class ToolbarClickListener extends ClickHelper.SafeClickListener {
    final LoginActivityDelegate activity;

    ToolbarClickListener(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        try {
            // Tags are strings such as "103", and an unlisted number does nothing. A missing or
            // non-numeric tag raises NumberFormatException, which is caught and passed to
            // Logger.reportError, as are null-pointer failures from the handlers.
            switch (Integer.valueOf((String) view.getTag()).intValue()) {
                case 100:
                    activity.openGuestLogin();
                    break;
                case 101:
                    activity.openMobileLogin();
                    break;
                case 102:
                    activity.openUrsLogin();
                    break;
                case 103:
                    activity.launchWeiboLogin(activity.gameId);
                    break;
                case 104:
                    activity.openWeixinLogin();
                    break;
                case 105:
                    activity.openQqLogin();
                    break;
                case 106:
                    activity.openGoogleLogin();
                    break;
                case 107:
                    activity.openFacebookLogin();
                    break;
                case 108:
                    activity.showChannelGrid(activity.moreChannels, activity.moreChannels.size());
                    break;
            }
        } catch (NullPointerException e) {
            Logger.reportError(e);
        } catch (NumberFormatException e) {
            Logger.reportError(e);
        }
    }
}
