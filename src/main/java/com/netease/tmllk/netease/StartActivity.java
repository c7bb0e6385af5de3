package com.netease.tmllk.netease;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's start: it sets both parts going as the game that embeds them does.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("app_start", "layout", getPackageName()));
    }
}
