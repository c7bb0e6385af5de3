package com.netease.eplay.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.LoginManager;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.eplay.stub.GatewayServer;
import com.netease.eplay.stub.ResourceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in gateway and resource servers on free loopback ports, brings eplay up in an
 * activity the way a game does (EPlay.init + login) and offers waits for the community dialog.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class EplayUiTestBase {
    /**
     * The gateway and init both use this game id and secret. Login needs them to match.
     */
    static final int GAME_ID = 163;
    static final String SECRET = "tmllk-community-secret";

    GatewayServer gateway;
    ResourceServer resources;
    Activity activity;
    int myUid;

    @Before
    public void startEplay() throws Exception {
        gateway = new GatewayServer(GAME_ID, SECRET);
        int gatewayPort = gateway.start(0);
        resources = new ResourceServer();
        int resourcePort = resources.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // an earlier test class in this JVM may have left eplay initialised
        EPlay.release();
        EPlay.init(activity, GAME_ID, SECRET, EPlayConfiguration.createDefaultConfiguration()
                .serverUrl("127.0.0.1", gatewayPort).resServerUrl("127.0.0.1", resourcePort));
        EPlay.login("alice");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LoginManager.getInstance().isLoginSucceeded();
            }
        });
        // The uid the gateway gave "alice" at login.
        myUid = gateway.uidOf("alice");
    }

    @After
    public void stopEplay() {
        try {
            // a sent post or reply waits in these for the page that shows it next
            com.netease.eplay.cache.ReplyCache.takePendingReply();
            // Without this, a post or reply left from one test would show on the next test's page.
            com.netease.eplay.cache.DraftStore.clear();
            EPlay.release();
            // Runs the main-looper work posted by release before the servers stop.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            gateway.stop();
            resources.stop();
        }
    }

    /** Idles the main looper until the condition holds (background replies come in meanwhile). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 60 seconds at most before the wait fails.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Sleeping lets socket threads deliver in real time.
            Thread.sleep(50);
            // A paused looper's clock does not move on its own. Advancing it 50 ms brings delayed
            // posts due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static MainDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // null when the latest dialog is some other kind.
        return d instanceof MainDialog ? (MainDialog) d : null;
    }

    /** The page now shown in the dialog's container. */
    static View page() {
        MainDialog d = dialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        ViewGroup container = (ViewGroup) d.findViewById(com.netease.eplay.res.ViewIds.containerLayout);
        // Pages stack in the container, and the last child is the one on top.
        return container.getChildCount() == 0 ? null : container.getChildAt(container.getChildCount() - 1);
    }

    /** Waits until a page of the given class is on top and shows a text containing the given one. */
    static <T extends View> T waitForPage(final Class<T> type, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View p = page();
                // A null text matches any page of the type.
                return type.isInstance(p) && (text == null || texts(p).contains(text));
            }
        });
        return type.cast(page());
    }

    static String texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        // Visible TextViews in depth-first order, e.g. "[bob, Hi]".
        return out.toString();
    }

    private static void collect(View v, List<String> out) {
        // Views that are not visible are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Lays the dialog out so list views create their rows. */
    static void layout() {
        MainDialog d = dialog();
        View root = d.getWindow().getDecorView();
        // An exact 1080x1920 pass. Without a layout pass a ListView creates no child rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Performs an item click on the first list row that shows the given text. */
    static void clickRow(android.widget.ListView list, String text) {
        layout();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // The child index counts from the first visible row. The adapter position adds
                // that offset.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The list's texts go into the failure message for diagnosis.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The first view below root that is of the given class. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, and the root itself counts.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast shown (eplay's toasts carry their own view). */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The text is read from the toast's own view. null means no toast was shown.
        return toast == null ? null : texts(toast.getView());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    String reply(int uid, int type, String body) throws Exception {
        return gateway.request(uid, type, body).body;
    }

    int post(String account, String content) throws Exception {
        int uid = gateway.addUser(account);
        // Type 12 creates a post in section 1 and returns its ThemeID. Content goes into the JSON
        // unescaped, so it must hold no quotes or backslashes.
        String reply = gateway.request(uid, 12, "{\"Type\":1,\"Content\":\"" + content + "\"}").body;
        return new org.json.JSONObject(reply).getInt("ThemeID");
    }
}
