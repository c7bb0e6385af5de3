package com.netease.eplay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.netease.eplay.core.LoginManager;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.stub.GatewayServer;
import com.netease.eplay.stub.ResourceServer;
import com.netease.eplay.stub.ServerListServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in gateway, resource server and server list on free loopback ports and brings
 * eplay up in an activity as a game does: EPlay.init with the list's address, then EPlay.login.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class EplayTestBase {
    protected static final int GAME_ID = 163;
    protected static final String SECRET = "tmllk-community-secret";
    protected static final String ACCOUNT = "player-one";

    protected GatewayServer gateway;
    protected ResourceServer resources;
    protected ServerListServer serverList;
    protected Activity activity;
    protected int myUid;

    /** Collects what a listener is sent. */
    protected static class Results implements EPlaySDKListener {
        /**
         * Appended to by the listener and read by first(), which waits until the list is
         * non-empty.
         */
        public final List<String> messages = new ArrayList<String>();

        @Override
        public void onGetMessage(String json) {
            messages.add(json);
        }

        /** Waits for the first message and returns it parsed. */
        public JSONObject first() throws Exception {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !messages.isEmpty();
                }
            });
            return new JSONObject(messages.get(0));
        }
    }

    @Before
    public void startEplay() throws Exception {
        // eplay is one per process: an app start left running by an earlier test is shut first
        EPlay.release();
        gateway = new GatewayServer(GAME_ID, SECRET);
        // start(0) picks a free port and returns it.
        int gatewayPort = gateway.start(0);
        resources = new ResourceServer();
        int resourcePort = resources.start(0);
        serverList = new ServerListServer();
        // Maps this game id to the loopback gateway and resource ports. In this base the server
        // list is how eplay learns them.
        serverList.addCluster(new int[]{GAME_ID}, "127.0.0.1", gatewayPort, resourcePort);
        int listPort = serverList.start(0);
        // The permission is granted before the activity and init are set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EPlay.init(activity, GAME_ID, SECRET, EPlayConfiguration.createDefaultConfiguration()
                .serverListUrl("http://127.0.0.1:" + listPort + "/serverlist.txt"));
        // Login completes in the background. Success is polled below.
        EPlay.login(ACCOUNT);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LoginManager.getInstance().isLoginSucceeded();
            }
        });
        // The uid the gateway gave the account at login, used to query the gateway directly.
        myUid = gateway.uidOf(ACCOUNT);
    }

    @After
    public void stopEplay() {
        try {
            // Idling after release lets the main-looper work it posted run before the next test.
            // The servers stop in finally even if release throws.
            EPlay.release();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            gateway.stop();
            resources.stop();
            serverList.stop();
        }
    }

    /** Idles the main looper until the condition holds (replies arrive on background threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 60 seconds at most. Each round first runs what has been posted to the main looper, then
        // checks.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A real sleep gives the socket threads time to deliver.
            Thread.sleep(20);
        }
    }
}
