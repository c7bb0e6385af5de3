package com.netease.tmllk.netease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.MpayApi;
import com.netease.mpay.User;

/**
 * The app's start: it sets both parts going as the game that embeds them does.
 */
public class StartActivity extends Activity {

    /** The request code of mpay's exit prompt: its answer 0 leaves the game, 1 stays. */
    static final int REQUEST_EXIT = 100;

    /**
     * The game's handle on mpay: logs the player in at start.
     */
    public MpayApi mpayApi;
    /**
     * The player as mpay last reported them; null until logged in and after a logout.
     */
    public User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.netease.mpay.widget.R.init(this);
        // Resources are found by name at run time; a missing name gives id 0 and loading it fails.
        setContentView(getResources().getIdentifier("app_start", "layout", getPackageName()));
        // Runs before mpay's login, so onLoginSuccess can log the mpay user into eplay.
        startEplay();
        String mpayGameId = getString(getResources().getIdentifier("settings_mpay_game_id", "string", getPackageName()));
        // These static settings are made before MpayApi is constructed.
        com.netease.mpay.auth.WeixinTokenStore.setQqAppId(setting("settings_mpay_qq_app_id"));
        com.netease.mpay.auth.WeixinAuthManager.setToken(setting("settings_mpay_weixin_app_id"));
        MpayApi.setWeiboApp(setting("settings_mpay_weibo_app_key"), setting("settings_mpay_weibo_app_secret"));
        mpayApi = new MpayApi(this, mpayGameId);
        mpayApi.login(new GameLoginCallback());
    }

    /**
     * Sets eplay going with the settings' game and servers, and logs it in with the settings'
     * account until mpay hands over its user.
     */
    private void startEplay() {
        EPlayConfiguration config = EPlayConfiguration.createDefaultConfiguration()
                .serverUrl(setting("settings_eplay_gateway_host"), settingInt("settings_eplay_gateway_port"))
                .resServerUrl(setting("settings_eplay_resource_host"), settingInt("settings_eplay_resource_port"))
                .serverListUrl(setting("settings_eplay_server_list_url"));
        // A game id setting that is not a number throws NumberFormatException and stops the start.
        EPlay.init(this, Integer.parseInt(setting("settings_eplay_game_id")), setting("settings_eplay_secret"), config);
        // This settings account stays logged in until mpay reports a user.
        EPlay.login(setting("settings_eplay_account"));
    }

    /**
     * Back asks mpay's exit prompt whether to leave; its answer comes to onActivityResult.
     */
    @Override
    public void onBackPressed() {
        mpayApi.exit(REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answer 0 leaves; any other result keeps the game running.
        if (requestCode == REQUEST_EXIT && resultCode == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy.
        EPlay.release();
        super.onDestroy();
    }

    private String setting(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    private int settingInt(String name) {
        return getResources().getInteger(getResources().getIdentifier(name, "integer", getPackageName()));
    }


    private void showStatus(String text) {
        ((TextView) findViewById(getResources().getIdentifier("app_start_status", "id", getPackageName()))).setText(text);
    }

    /**
     * The game's side of mpay's login: a logged-in player goes on to eplay.
     */
    class GameLoginCallback implements AuthenticationCallback {

        @Override
        public void onLoginSuccess(User user) {
            StartActivity.this.user = user;
            showStatus("mpay: " + user.uid);
            EPlay.login(user.uid);
        }

        @Override
        public void onGuestBindSuccess(User user) {
            StartActivity.this.user = user;
            showStatus("mpay: " + user.uid);
            EPlay.login(user.uid);
        }

        @Override
        public void onLogout(String token) {
            // Only the stored user is cleared; eplay keeps its last login.
            StartActivity.this.user = null;
            showStatus("mpay: logged out");
        }

        @Override
        public void onDialogFinish() {
        }

        @Override
        public void onReceivedNotification() {
        }
    }
}
