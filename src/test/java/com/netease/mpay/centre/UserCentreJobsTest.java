/*
 * Robolectric tests of the user centre the game opens through MpayApi, run against a local
 * MpayService on a port chosen at start. setUp resets process-wide singletons, grants
 * READ_PHONE_STATE, points AppConfig at the service and builds a plain host activity. It then
 * blocks until a config fetch succeeds; tearDown stops the service and resets again. Each test
 * logs in in the background or as a guest, takes the intent the host or a page started and builds
 * that activity with Robolectric. It then pumps the main looper in loops bounded by 60 s of wall
 * time while background answers arrive. GameCallback records what reaches the game, and the static
 * lastClick spaces clicks past the click guard.
 */
package com.netease.mpay.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.BackgroundAuthenticationCallback;
import com.netease.mpay.ConfigManager;
import com.netease.mpay.LoginFlow;
import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.ServerApi;
import com.netease.mpay.User;
import com.netease.mpay.service.MpayService;
import com.netease.mpay.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's jobs, from the game's MpayApi against the stand-in service on an ephemeral
 * port: the centre shows the logged-in user and its tools, a tool opens its page at the URL the
 * service gave, the message centre lists the service's messages and marks one read, and logging
 * out from the centre reaches the game's callback; a session the service ended logs out from the
 * centre; the web registration pages ("3", and "4" from the bind screen) log the account in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
    /**
     * Game id used for every service call, store and launch intent in this class.
     */
    private static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";
    /**
     * Clock time of the last click made by safeClick. Static, so it outlives each test instance; 0
     * means no click yet in this run.
     */
    private static long lastClick;

    private MpayService service;
    private Application app;
    private Activity game;
    private MpayApi api;
    /**
     * JUnit builds a new test instance per test, so each test starts with a fresh callback whose
     * fields are unset.
     */
    private final GameCallback callback = new GameCallback();

    @Before
    public void setUp() throws Exception {
        // Reset first, so singletons and settings left by an earlier test class do not leak in.
        com.netease.mpay.ProcessState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        R.init(app);
        service = new MpayService(0).start();
        String url = service.getUrl();
        AppConfig.serviceUrl = AppConfig.SERVER_URL = AppConfig.accountsUrl = AppConfig.staticUrl = url;
        AppConfig.mailboxUrl = url + "/mailbox";
        AppConfig.reportUrl = url + "/report";
        // Plain host activity: intents started by MpayApi are read back from its shadow.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        api = new MpayApi(game, GAME);
        final boolean[] configured = new boolean[1];
        // onError is ignored, so a failed fetch leaves configured false and waitFor fails setUp
        // after 60 s.
        ConfigManager.getInstance(game, GAME).fetchConfig(game, GAME, false, new ConfigManager.ConfigCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess() {
                configured[0] = true;
            }
        });
        waitFor(configured);
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts its own service, so each one must be stopped.
        service.stop();
        // a config fetch still running would otherwise be left pending for the next test class
        com.netease.mpay.ProcessState.reset();
    }

    @Test
    public void theCentreShowsTheUserAndItsTools() throws Exception {
        // The nickname shown must equal the login name; the centre must list exactly six tools,
        // among them gift and message.
        loginInBackground("centre_user");
        Activity centre = openCentre();
        TextView nickname = (TextView) centre.findViewById(R.id.netease_mpay__login_center_nickname);
        assertEquals("centre_user", nickname.getText().toString());
        List<String> tools = toolTitles(centre);
        assertEquals(6, tools.size());
        assertTrue(tools.contains(centre.getString(R.string.netease_mpay__login_center_gift)));
        assertTrue(tools.contains(centre.getString(R.string.netease_mpay__login_center_message)));
    }

    @Test
    public void aToolOpensItsPageAtTheUrlTheServiceGave() throws Exception {
        User user = loginInBackground("centre_gift");
        Activity centre = openCentre();
        WebView webView = openToolPage(centre, R.string.netease_mpay__login_center_gift, "1");
        waitUntilLoaded(webView, service.getUrl() + "/pages/mall?user_id=" + user.uid + "&ticket=");
    }

    @Test
    public void theForumToolLoadsTheForumPage() throws Exception {
        loginInBackground("centre_forum");
        Activity centre = openCentre();
        WebView webView = openToolPage(centre, R.string.netease_mpay__login_tool_forum_title, "0");
        waitUntilLoaded(webView, service.getUrl() + "/pages/forum");
    }

    @Test
    public void theCentreOpenedBeforeLoginClosesAndTellsTheGame() throws Exception {
        // Opened with no one logged in.
        api.openUserCenter(callback);
        // a page that finishes while it is created is not resumed
        Activity centre = Robolectric.buildActivity(MpayLoginActionBarActivity.class, shadowOf(game).getNextStartedActivity())
                .create().start().postCreate(null).get();
        // After the posted work runs, the page must be finishing with result code 0
        // (RESULT_CANCELED), and onDialogFinish must have reached the game.
        idle();
        assertTrue(centre.isFinishing());
        assertEquals(0, shadowOf(centre).getResultCode());
        assertTrue(callback.dialogFinished);
    }

    @Test
    public void anUnreadMessageReachesTheGame() throws Exception {
        User user = loginInBackground("centre_news");
        // The message is posted on the service after the background login, so only the fetch after
        // the next login can see it.
        service.postMessage(GAME, user.uid, "Season opens", "Come and play", service.getUrl() + "/pages/news");
        // the game logs in with the saved account; the message fetch after it finds the new message
        api.login(callback);
        // Idles until onReceivedNotification fires or 60 s pass.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !callback.notified; ) {
            idle();
        }
        assertTrue(callback.notified);
    }

    @Test
    public void aMessagesShareButtonStartsTheShare() throws Exception {
        // A package named com.tencent.mm is registered in the shadow package manager, so code that
        // checks for it finds it installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        User user = loginInBackground("centre_share");
        // The extra last argument is the message's share text, expected later as extra "1" of the
        // share intent.
        service.postMessage(GAME, user.uid, "Season opens", "Come and play", service.getUrl() + "/pages/news", "Join me");
        Activity centre = openCentre();
        clickTool(centre, R.string.netease_mpay__login_center_message);
        Activity messages = Robolectric.buildActivity(MpayLoginActionBarActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView list = null;
        // The list view exists only after the fetch answers, so the loop idles until findViewById
        // returns it.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && list == null; ) {
            idle();
            list = (ListView) messages.findViewById(R.id.netease_mpay__login_game_message_list);
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = Robolectric.buildActivity(MpayLoginActionBarActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        View share = detail.findViewById(R.id.netease_mpay__actionbar_share);
        // Waits until the detail page shows its share button.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !share.isShown(); ) {
            idle();
        }
        safeClick(share);
        // Waits until the detail page starts some activity, peeking so the intent stays queued for
        // the read below.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && shadowOf(detail).peekNextStartedActivity() == null; ) {
            idle();
        }
        Intent shareIntent = shadowOf(detail).getNextStartedActivity();
        // The share screen is started with action "share", with the share text as extra "1".
        assertEquals("share", shareIntent.getAction());
        assertEquals("Join me", shareIntent.getStringExtra("1"));
    }

    @Test
    public void theMessageListShowsTheServicesMessagesAndMarksOneRead() throws Exception {
        User user = loginInBackground("centre_mail");
        // postMessage returns the message id, used later to read its status back from the service.
        String id = service.postMessage(GAME, user.uid, "Season opens", "Come and play", service.getUrl() + "/pages/news");
        Activity centre = openCentre();
        clickTool(centre, R.string.netease_mpay__login_center_message);
        Intent listIntent = shadowOf(centre).getNextStartedActivity();
        // The message tool starts action "message_center".
        assertEquals("message_center", listIntent.getAction());
        Activity messages = Robolectric.buildActivity(MpayLoginActionBarActivity.class, listIntent).setup().get();
        ListView list = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && list == null; ) {
            idle();
            list = (ListView) messages.findViewById(R.id.netease_mpay__login_game_message_list);
        }
        assertNotNull(list);
        // Exactly one message, whose row title is the posted title.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Season opens", ((TextView) row.findViewById(R.id.netease_mpay__login_message_title)).getText().toString());

        list.performItemClick(row, 0, 0);
        // Clicking the row starts action "message_detail"; the loop below waits until its web view
        // exists.
        Intent detailIntent = shadowOf(messages).getNextStartedActivity();
        assertEquals("message_detail", detailIntent.getAction());
        Activity detail = Robolectric.buildActivity(MpayLoginActionBarActivity.class, detailIntent).setup().get();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && detail.findViewById(R.id.netease_mpay__login_web_page) == null; ) {
            idle();
        }
        // back in the centre, the read states go up to the service
        shadowOf(centre).receiveResult(listIntent, 0, null);
        // status starts at 0, and serviceStatus returns -1 for an unknown id. The loop polls the
        // service until the message reads as 1.
        int status = 0;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && status != 1; ) {
            idle();
            status = serviceStatus(user, id);
        }
        assertEquals(1, status);
    }

    @Test
    public void loggingOutFromTheCentreReachesTheGamesCallback() throws Exception {
        // A guest logs in, then the exit tool must send the guest's id to onLogout and finish the
        // centre.
        String guest = loginAsGuest();
        Activity centre = openCentre();
        clickTool(centre, R.string.netease_mpay__login_tool_exit_title);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && callback.loggedOut == null; ) {
            idle();
        }
        assertEquals(guest, callback.loggedOut);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void aSessionTheServiceEndedLogsOutFromTheCentre() throws Exception {
        User user = loginInBackground("centre_ended");
        // The session is ended on the service directly, with the stored device id and key. The
        // store still holds the token that is now dead.
        AccountDataManager.DeviceInfo device = new AccountDataManager(app, GAME).loadDevice();
        new ServerApi(app, GAME).logout(device.deviceId, device.data, user.token, user.uid);
        Activity centre = openCentre();
        // the centre learns of the ended session from the service's answer
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && ShadowAlertDialog.getLatestAlertDialog() == null; ) {
            idle();
        }
        // Pressing the alert's positive button must log the user out: onLogout gets the uid, the
        // store has no current account and the centre finishes.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.netease_mpay__alert_positive).performClick();
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && callback.loggedOut == null; ) {
            idle();
        }
        assertEquals(user.uid, callback.loggedOut);
        assertEquals(null, new AccountDataManager(app, GAME).getCurrentAccount("login"));
        assertTrue(centre.isFinishing());
    }

    /** Opens the web registration page ("3") on the stand-in service's register page. */
    private Activity openWebRegistrationPage() {
        // Extras: "0" the game id, "1" the page URL on the service, plus the user type; launched
        // with action "3".
        Bundle extras = new Bundle();
        extras.putString("0", GAME);
        extras.putString("1", service.getUrl() + "/register");
        extras.putString("user_type", "login");
        return Robolectric.buildActivity(MpayLoginActionBarActivity.class,
                MpayLoginActionBarActivity.getLaunchIntent(app, "3", extras)).setup().get();
    }

    @Test
    public void theWebRegistrationPageLogsTheRegisteredAccountIn() throws Exception {
        // the account the page registers on the service; the store forgets its login
        User user = loginInBackground("centre_web");
        // Only session tokens are cleared, so any current account afterwards must come from the
        // page.
        new AccountDataManager(app, GAME).clearSessionTokens();
        Activity page = openWebRegistrationPage();
        WebView webView = (WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView loads nothing by itself, so the test reports the local loading
        // page as finished; the page then loads its target URL.
        client.onPageFinished(webView, "file:///android_asset/netease_mpay/loading.html");
        waitUntilLoaded(webView, service.getUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(service.getUrl() + "/register"));

        // The mpayjs success URL carries id, token, display name and login type. The client must
        // handle it (return true), set result code 0 with the uid as extra "1", and make that
        // account current in the store.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mpayjs://oauth/urs/success?id=" + user.uid + "&token="
                + user.token + "&display_username=centre_web&login_type=1"));
        assertEquals(0, shadowOf(page).getResultCode());
        assertEquals(user.uid, shadowOf(page).getResultIntent().getStringExtra("1"));
        assertEquals(user.uid, new AccountDataManager(app, GAME).getCurrentAccount("login").uid);
    }

    @Test
    public void theTitleBarBackClosesTheWebRegistrationPageAsItsHandlerSays() throws Exception {
        Activity page = openWebRegistrationPage();
        WebView webView = (WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/netease_mpay/loading.html");
        waitUntilLoaded(webView, service.getUrl() + "/register");
        // the user followed a link: the back key would walk back to the page, the title bar's back closes
        shadowOf(webView).pushEntryToHistory(service.getUrl() + "/register");
        shadowOf(webView).pushEntryToHistory(service.getUrl() + "/register/next");
        safeClick(page.findViewById(R.id.netease_mpay__action_home));
        assertTrue(page.isFinishing());
        assertEquals(2, shadowOf(page).getResultCode());
    }

    @Test
    public void theRegisterPageOfTheBindScreenBindsTheGuest() throws Exception {
        String guest = loginAsGuest();
        // bindGuest starts the bind screen, whose register button starts action "4".
        api.bindGuest(callback);
        Intent bindIntent = shadowOf(game).getNextStartedActivity();
        Activity bind = Robolectric.buildActivity(MpayLoginActivity.class, bindIntent).setup().get();
        safeClick(bind.findViewById(R.id.netease_mpay__login_urs_regist_urs));
        Intent registerIntent = shadowOf(bind).getNextStartedActivity();
        assertEquals("4", registerIntent.getAction());
        Activity page = Robolectric.buildActivity(MpayLoginActionBarActivity.class, registerIntent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "file:///android_asset/netease_mpay/loading.html");
        waitUntilLoaded(webView, service.getUrl());
        String device = new AccountDataManager(app, GAME).loadDevice().deviceId;
        // The register URL must carry the game id, the stored device id, the guest as bind_user_id
        // and a bind_token; on failure the message shows the actual URL.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith(service.getUrl()
                + "/register?game_id=" + GAME + "&device_id=" + device + "&bind_user_id=" + guest + "&bind_token="));

        // the page registered an account bound to the guest and hands it back
        assertTrue(client.shouldOverrideUrlLoading(webView, "mpayjs://oauth/urs/success?id=U77&token=T77"
                + "&display_username=centre_new&login_type=1&bind_user_id=" + guest));
        // Result extras: "0" the device id, "1" the new uid U77, "4" the guest it was bound to;
        // U77 also becomes the current account.
        assertEquals(0, shadowOf(page).getResultCode());
        assertEquals(device, shadowOf(page).getResultIntent().getStringExtra("0"));
        assertEquals("U77", shadowOf(page).getResultIntent().getStringExtra("1"));
        assertEquals(guest, shadowOf(page).getResultIntent().getStringExtra("4"));
        assertEquals("U77", new AccountDataManager(app, GAME).getCurrentAccount("login").uid);
    }

    /** Clicks the tool, checks the page action it starts and opens that page past its loading page. */
    private WebView openToolPage(Activity centre, int titleRes, String action) throws Exception {
        // Takes the intent the tool's click started, checks its action, then builds the page and
        // reports its loading page as finished so the page moves on to its URL.
        clickTool(centre, titleRes);
        Intent pageIntent = shadowOf(centre).getNextStartedActivity();
        assertEquals(action, pageIntent.getAction());
        Activity page = Robolectric.buildActivity(MpayLoginActionBarActivity.class, pageIntent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.netease_mpay__login_web_page);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/netease_mpay/loading.html");
        return webView;
    }

    private void waitUntilLoaded(WebView webView, String prefix) throws InterruptedException {
        // String.valueOf turns a null URL into "null", so startsWith cannot throw. idleFor
        // advances the looper clock 50 ms a round, so delayed posts also run.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith(prefix));
    }

    private User loginInBackground(String name) throws Exception {
        // Password is "secret-" plus the name. done is set on failure too, so the wait ends early
        // and assertNotNull fails the test instead.
        final User[] user = new User[1];
        final boolean[] done = new boolean[1];
        api.loginInBackground(name, "secret-" + name, new BackgroundAuthenticationCallback() {
            @Override
            public void onLoginSuccess(User u) {
                user[0] = u;
                done[0] = true;
            }

            @Override
            public void onLoginFail(String error) {
                done[0] = true;
            }
        });
        waitFor(done);
        assertNotNull(user[0]);
        return user[0];
    }

    private String loginAsGuest() throws Exception {
        final String[] guest = new String[1];
        final boolean[] done = new boolean[1];
        // Guest login through LoginFlow's prompt; returns the guest id from the result.
        new LoginFlow(game, GAME, "login", false, new LoginFlow.LoginCallback() {
            @Override
            public void onLoginError(String message) {
                done[0] = true;
            }

            @Override
            public void onLoginSuccess(ServerApi.GuestLoginResult result) {
                guest[0] = result.id;
                done[0] = true;
            }
        }).promptGuestLogin();
        waitFor(done);
        assertNotNull(guest[0]);
        return guest[0];
    }

    private Activity openCentre() throws Exception {
        api.openUserCenter(callback);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The centre is started with action "7". Fifty idle rounds of at least 10 ms each give its
        // first fetches time to land, with no condition to wait on.
        assertEquals("7", intent.getAction());
        Activity centre = Robolectric.buildActivity(MpayLoginActionBarActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) {
            idle();
        }
        return centre;
    }

    private List<String> toolTitles(Activity centre) {
        // getView with a null convertView builds each cell anew; the title is read from its tool
        // title view.
        AdapterView grid = (AdapterView) centre.findViewById(R.id.netease_mpay__login_center_list);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) cell.findViewById(R.id.netease_mpay__login_tool_title)).getText().toString());
        }
        return titles;
    }

    private void clickTool(Activity centre, int titleRes) throws Exception {
        // indexOf returns -1 for a tool not shown, which fails the assertTrue.
        int index = toolTitles(centre).indexOf(centre.getString(titleRes));
        assertTrue(index >= 0);
        AdapterView grid = (AdapterView) centre.findViewById(R.id.netease_mpay__login_center_list);
        safeClick(grid.getAdapter().getView(index, null, grid));
    }

    private void safeClick(View view) throws Exception {
        // the click guard lets one click through per 2 s, and its times outlive the test (the clock restarts)
        long now = SystemClock.elapsedRealtime();
        // The first click in a run is pushed an extra hour ahead. For now = 100 and lastClick = 0:
        // at = 100 + 3000 + 3600000, so the looper idles 3603000 ms. Later clicks land 3 s after
        // the later of now and the last click. Example: if the clock has restarted to now = 50
        // while lastClick = 3603100, it idles 3606050 ms.
        long at = Math.max(now, lastClick) + 3000 + (lastClick == 0 ? 3600000 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at - now));
        view.performClick();
        // The click's own time is recorded for the next safeClick.
        lastClick = SystemClock.elapsedRealtime();
        idle();
    }

    private int serviceStatus(User user, String id) throws Exception {
        AccountDataManager store = new AccountDataManager(app, GAME);
        AccountDataManager.DeviceInfo device = store.loadDevice();
        // Reads the messages as the service now holds them, with the current session token and the
        // stored device id.
        ServerApi.MessageFetchResult result = new ServerApi(app, GAME).fetchMessages(user.uid, device.deviceId,
                store.getCurrentAccount("login").sessionToken, 0, null);
        for (Object m : result.messages) {
            if (id.equals(((AccountDataManager.MailItem) m).id)) {
                return ((AccountDataManager.MailItem) m).status;
            }
        }
        // -1 when no message has the id.
        return -1;
    }

    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives background threads time between looper passes.
        Thread.sleep(10);
    }

    private void waitFor(boolean[] done) throws InterruptedException {
        // Idles until the flag is set or 60 s pass, then fails if it never was.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && !done[0]; ) {
            idle();
        }
        assertTrue(done[0]);
    }

    private static class GameCallback implements AuthenticationCallback {
        /**
         * uid handed to onLogout; null until the game is told of a logout.
         */
        String loggedOut;
        boolean dialogFinished;
        /**
         * Set once onReceivedNotification has fired.
         */
        boolean notified;

        @Override
        public void onLoginSuccess(User user) {
        }

        @Override
        public void onGuestBindSuccess(User user) {
        }

        @Override
        public void onLogout(String uid) {
            loggedOut = uid;
        }

        @Override
        public void onDialogFinish() {
            dialogFinished = true;
        }

        @Override
        public void onReceivedNotification() {
            notified = true;
        }
    }
}
