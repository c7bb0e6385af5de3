package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The account actions of the user centre as screens of their own: mode "1" switches the
 * account (the login screens open again), mode "2" binds the guest to an account. Extras as the
 * user centre's: "0" game id, "user_type", "8" config, "9" callback id.
 */
public class AccountDelegate extends ActivityDelegate {
    private final String mode;

    public AccountDelegate(FragmentActivity activity, String mode) {
        super(activity);
        this.mode = mode;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        String gameId = intent.getStringExtra("0");
        String userType = intent.getStringExtra("user_type");
        MpayConfig config = (MpayConfig) intent.getSerializableExtra("8");
        // -1 stands for a missing callback id and maps to no callback.
        long callbackId = intent.getLongExtra("9", -1L);
        AuthenticationCallback callback = -1L == callbackId ? null
                : (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
        // With no game id or no registered callback, nothing is started, but the screen still
        // finishes.
        if (gameId != null && callback != null) {
            if ("2".equals(mode)) {
                MpayApi.startBindGuestActivty(activity, gameId, config, userType, callback, null);
            } else {
                MpayApi.startAuthenticationActivty(activity, gameId, config, userType, true, callback, null);
            }
        }
        // This screen only forwards, so it finishes whether or not anything was started.
        activity.finish();
    }
}
