package com.netease.tmllk.netease;

import android.app.Activity;
import android.os.Bundle;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.open.EPlayConfiguration;

/**
 * The app's start: it sets both parts going as the game that embeds them does.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.netease.mpay.widget.R.init(this);
        setContentView(getResources().getIdentifier("app_start", "layout", getPackageName()));
        startEplay();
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
        EPlay.init(this, Integer.parseInt(setting("settings_eplay_game_id")), setting("settings_eplay_secret"), config);
        EPlay.login(setting("settings_eplay_account"));
    }

    @Override
    protected void onDestroy() {
        EPlay.release();
        super.onDestroy();
    }

    private String setting(String name) {
        return getString(getResources().getIdentifier(name, "string", getPackageName()));
    }

    private int settingInt(String name) {
        return getResources().getInteger(getResources().getIdentifier(name, "integer", getPackageName()));
    }

}
