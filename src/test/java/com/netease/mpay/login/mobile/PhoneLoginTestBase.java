package com.netease.mpay.login.mobile;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.id;
import static com.netease.mpay.Screens.view;
import static com.netease.mpay.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.mpay.AppConfig;
import com.netease.mpay.Screens;
import com.netease.mpay.service.MpayService;
import com.netease.tmllk.netease.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The app's start against the stand-in mpay service on an ephemeral loopback port, and the way
 * from the login chooser into the phone login screen.
 */
public abstract class PhoneLoginTestBase {
    protected static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";
    protected static final String MOBILE = "13812345678";

    protected MpayService service;
    protected Application app;
    protected StartActivity start;
    protected Activity chooser;
    private Intent lastStarted;
    /**
     * This is static, so each setUp in the run pushes the clock further. The first test starts at
     * 1 h 30 min, the second at 2 h, the third at 2 h 30 min.
     */
    private static int testNumber;

    @Before
    public void setUp() throws Exception {
        // The state is also cleared at the start, so leftovers from an earlier class cannot reach
        // this test.
        com.netease.mpay.ProcessState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Port 0 lets the system pick a free port; the real URL is read back after start.
        service = new MpayService(0).start();
        AppConfig.init(app);
        String url = service.getUrl();
        // These are written after AppConfig.init, so they are the last values set, and every
        // service URL points at the local service.
        AppConfig.serviceUrl = AppConfig.SERVER_URL = AppConfig.accountsUrl = AppConfig.staticUrl = url;
        AppConfig.mailboxUrl = url + "/mailbox";
        AppConfig.reportUrl = url + "/report";
        // clicks are throttled on the clock, which restarts with each test: start each test later
        // than any click of the one before
        ShadowSystemClock.advanceBy(Duration.ofHours(1).plusMinutes(30 * ++testNumber));
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
        // a config fetch still running would otherwise be left pending for the next test class
        com.netease.mpay.ProcessState.reset();
    }

    /** Starts the app, picks the phone channel in the chooser and enters the number. */
    protected Activity enterNumber(String mobile) throws Exception {
        // Each call builds a new StartActivity and replaces start, so status() follows the latest
        // start.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        chooser = next(start);
        assertEquals("login", chooser.getIntent().getAction());
        // The chooser tags each channel icon with its id; the phone channel's icon is tagged
        // "101".
        clickChannel(chooser, "101");
        Activity phone = next(chooser);
        assertEquals("mobile_login", phone.getIntent().getAction());
        Screens.<TextView>view(phone, "netease_mpay__login_mobile").setText(mobile);
        click(view(phone, "netease_mpay__login_login"));
        return phone;
    }

    /** From the app's start, the phone account logs in with its password. */
    protected void loginWithPassword(String mobile, String password) throws Exception {
        Activity phone = enterNumber(mobile);
        waitFor(() -> showsView(phone, "netease_mpay__login_password"));
        Screens.<TextView>view(phone, "netease_mpay__login_password_text").setText(password);
        click(view(phone, "netease_mpay__login_password_login"));
        finishToGame(phone);
    }

    /** The screen hands its result to the chooser, which tells the game. */
    protected void finishToGame(Activity phone) throws Exception {
        waitFor(phone::isFinishing);
        // The phone screen must end with result code 0 before its result is handed on.
        assertEquals(0, shadowOf(phone).getResultCode());
        // Robolectric records results but does not deliver them. The chooser gets the result here,
        // with the intent it used to start the screen.
        shadowOf(chooser).receiveResult(lastChooserRequest, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        waitFor(() -> status().startsWith("mpay: aecf"));
    }

    /**
     * This is set by next() only when the chooser starts a screen, and finishToGame relies on it.
     */
    private Intent lastChooserRequest;

    protected String status() {
        return Screens.<TextView>view(start, "app_start_status").getText().toString();
    }

    private void clickChannel(Activity chooser, String channelId) {
        GridView grid = view(chooser, "netease_mpay__login_channels");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The item view is built from the adapter, not taken from the grid's laid-out
            // children; its icon carries the channel id as its tag.
            View icon = grid.getAdapter().getView(i, null, grid).findViewById(id("netease_mpay__login_channel_icon"));
            if (channelId.equals(icon.getTag())) {
                click(icon);
                return;
            }
        }
        // If no icon has that tag, the test fails with the id in the message.
        throw new AssertionError("no channel " + channelId);
    }

    /** The activity the given one started last, once it has started one. */
    protected Activity next(Activity from) throws Exception {
        // Peeking first means the wait does not consume the intent. getNextStartedActivity then
        // takes it, so the next call sees the following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        lastStarted = intent;
        if (from == chooser) {
            lastChooserRequest = intent;
        }
        // Robolectric only records the start; the screen is built here from the same intent, so
        // its action and extras match.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Runs what the new screen posted to the main looper while starting up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    protected Intent lastStarted() {
        return lastStarted;
    }

    /**
     * This is a depth-first walk of the view tree. A match is any TextView whose text contains the
     * string, not one that equals it.
     */
    protected static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True once the activity shows the view, e.g. after a screen change. */
    protected boolean showsView(Activity activity, String name) {
        View view = activity.findViewById(id(name));
        // isShown is false while the view or any ancestor is hidden, so a present but hidden step
        // does not count.
        return view != null && view.isShown();
    }

    protected boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected String string(String name, Object... args) {
        // The name is looked up at run time. An unknown name gives id 0, and getString then throws
        // Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()), args);
    }
}
