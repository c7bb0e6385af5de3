/*
 * Checks MpayApi.getFriends for a player logged in through Weibo SSO, against a local MpayService
 * whose URL also serves as the Weibo API base. The login test opens the weibo_sso_login screen,
 * answers its Weibo request with an account, and idles until the screen finishes; getFriends then
 * blocks on a latch until one of its callbacks runs. Without that login the call is expected to
 * fail with code 1 and no list.
 */
package com.netease.mpay.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.service.MpayService;
import com.netease.mpay.social.Friend;
import com.netease.mpay.social.GetFriendsCallback;
import com.netease.tmllk.netease.StartActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game asks mpay for the friends of its Weibo-logged-in player: Weibo's users/show (the Weibo
 * SDK stand-in against the stand-in service on an ephemeral port) gives the one entry.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboFriendsTest {
    private static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";

    private MpayService service;
    private Application app;
    private StartActivity game;
    /**
     * One count per test: whichever callback runs opens it, and the fields it set are read after
     * await returns.
     */
    private final CountDownLatch answered = new CountDownLatch(1);
    private Friend[] friends;
    /**
     * Stays 0 unless onFailed runs.
     */
    private int failure;

    @Before
    public void setUp() throws Exception {
        com.netease.mpay.ProcessState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        service = new MpayService(0).start();
        AppConfig.init(app);
        String url = service.getUrl();
        AppConfig.serviceUrl = AppConfig.SERVER_URL = AppConfig.accountsUrl = AppConfig.staticUrl = url;
        AppConfig.mailboxUrl = url + "/mailbox";
        AppConfig.reportUrl = url + "/report";
        // Sends the Weibo SDK's API calls to the service's /weibo path.
        AppConfig.weiboApiUrl = url + "/weibo";
        game = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void friendsOfTheWeiboPlayerReachTheGame() throws Exception {
        // the player signs in through the Weibo app
        Bundle extras = new Bundle();
        extras.putString("0", GAME);
        extras.putString("user_type", "login");
        extras.putString("2", "2045436852");
        extras.putString("3", "secret");
        Activity sso = Robolectric.buildActivity(MpayLoginActivity.class,
                MpayLoginActivity.getLaunchIntent(app, "weibo_sso_login", extras)).setup().get();
        ShadowActivity.IntentForResult toWeibo = shadowOf(sso).getNextStartedActivityForResult();
        // The Weibo app's reply is faked as RESULT_OK with an account extra, which the login
        // screen then goes on with.
        shadowOf(sso).receiveResult(toWeibo.intent, Activity.RESULT_OK, new Intent().putExtra(SsoHandler.EXTRA_ACCOUNT, "weibo_fan"));
        // At most 500 rounds of idling plus a 10 ms sleep, about 5 s, for the login's background
        // work to post back; it stops early once the screen finishes.
        for (int i = 0; i < 500 && !sso.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The finished screen's result code is 0, the value of Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(sso).getResultCode());

        getFriends();
        assertEquals(1, friends.length);
        // The single friend is the logged-in player: same uid, user type 3, and the nickname the
        // login screen returned under extra "6".
        assertEquals(new AccountDataManager(app, GAME).getCurrentAccount("login").uid, friends[0].mUid);
        assertEquals(3, friends[0].mUserType);
        assertEquals(shadowOf(sso).getResultIntent().getStringExtra("6"), friends[0].mNickName);
    }

    @Test
    public void withoutAWeiboLoginTheCallFails() throws Exception {
        getFriends();
        assertEquals(null, friends);
        assertEquals(1, failure);
    }

    private void getFriends() throws Exception {
        game.mpayApi.getFriends(new GetFriendsCallback() {
            @Override
            public void onSuccessed(Friend[] list) {
                friends = list;
                answered.countDown();
            }

            @Override
            public void onFailed(int code) {
                failure = code;
                answered.countDown();
            }
        });
        // Up to 60 s so a slow machine still passes; false means neither callback ran in time.
        assertTrue(answered.await(60, TimeUnit.SECONDS));
    }
}
