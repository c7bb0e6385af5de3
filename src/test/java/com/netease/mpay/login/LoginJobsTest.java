/*
 * Runs the login jobs through the app's real start screen: each test builds a StartActivity, which
 * logs in on creation, and walks the screens it opens, while setUp routes every AppConfig base URL
 * to a local MpayService. Robolectric launches no started activity by itself, so next() takes each
 * intent the current screen queued and opens it, and results a screen hands back are forwarded
 * with receiveResult. The helpers share state across calls within one test: lastStarted, and the
 * chooser with its request when the login went through the chooser. Outcomes are checked through
 * the status text, AccountDataManager's saved accounts and the service's records.
 */
package com.netease.mpay.login;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.findText;
import static com.netease.mpay.Screens.id;
import static com.netease.mpay.Screens.open;
import static com.netease.mpay.Screens.string;
import static com.netease.mpay.Screens.view;
import static com.netease.mpay.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.BackgroundAuthenticationCallback;
import com.netease.mpay.ProcessState;
import com.netease.mpay.Screens;
import com.netease.mpay.RefreshAuthenticatedUserCallback;
import com.netease.mpay.ServerApi;
import com.netease.mpay.User;
import com.netease.mpay.service.MpayService;
import com.netease.tmllk.netease.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * The login jobs from the app's start (StartActivity creates MpayApi and logs in) against the
 * stand-in mpay service on an ephemeral loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";
    private static final String NAME = "tester@163.com";

    private MpayService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // a new process: no earlier click is throttling this test's clicks, no config fetch pending
        ProcessState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Port 0 asks for a free port; the chosen address is read back through getUrl.
        service = new MpayService(0).start();
        AppConfig.init(app);
        String url = service.getUrl();
        // Every base URL goes to the one service, so each request the screens make reaches it.
        AppConfig.serviceUrl = AppConfig.SERVER_URL = AppConfig.accountsUrl = AppConfig.staticUrl = url;
        // The other endpoints become paths on the same service, each under its own prefix.
        AppConfig.mailboxUrl = url + "/mailbox";
        AppConfig.reportUrl = url + "/report";
        AppConfig.qqGraphUrl = url + "/qq";
        AppConfig.weixinApiUrl = url + "/weixin";
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
        // a config fetch still running would otherwise be left pending for the next test class
        ProcessState.reset();
    }

    @Test
    public void accountAndPasswordLogin() throws Exception {
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        assertTrue(status(start).startsWith("mpay: aecf"));
        AccountDataManager.Account account = new AccountDataManager(app, GAME).getCurrentAccount("login");
        assertEquals(NAME, account.accountName);
        // The status text is "mpay: " plus the uid of the saved current account, which ties what
        // the screen shows to the store.
        assertEquals("mpay: " + account.uid, status(start));
    }

    @Test
    public void passwordLeftEmptyIsCheckedByTheScreen() throws Exception {
        StartActivity start = startApp();
        Activity urs = openPasswordScreen(start);
        Screens.<TextView>view(urs, "netease_mpay__login_urs").setText(NAME);
        click(view(urs, "netease_mpay__login_login"));
        // Waits for the empty-password message anywhere in the screen's view tree; the asserts
        // below show no account was saved and the start screen kept its title.
        waitFor(() -> findText(urs.getWindow().getDecorView(), string("netease_mpay__login_login_failed_password_empty")));
        assertNull(new AccountDataManager(app, GAME).getCurrentAccount("login"));
        assertEquals(string("app_start_title"), status(start));
    }

    @Test
    public void guestLogin() throws Exception {
        StartActivity start = startApp();
        loginAsGuest(start);
        AccountDataManager.Account account = new AccountDataManager(app, GAME).getCurrentAccount("login");
        assertEquals(2, account.type);
        assertEquals("mpay: " + account.uid, status(start));
    }

    @Test
    public void guestIsBoundToAnAccount() throws Exception {
        StartActivity start = startApp();
        loginAsGuest(start);
        String guest = status(start);
        // the service wants the guest bound: the game is offered the bind screen
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string("netease_mpay__bind_guide_message")));
        // The positive button of the bind guide takes the game to the bind screen, which next()
        // then opens.
        click(ShadowDialog.getLatestDialog().findViewById(id("netease_mpay__alert_positive")));
        Activity bind = next(start);
        assertEquals("bind_login", bind.getIntent().getAction());
        Screens.<TextView>view(bind, "netease_mpay__login_urs").setText(NAME);
        Screens.<TextView>view(bind, "netease_mpay__login_password").setText("secret-1");
        click(view(bind, "netease_mpay__login_bind"));
        // The status moves off the guest's uid once the bind finishes and the bound account is
        // current.
        waitFor(() -> !status(start).equals(guest));
        AccountDataManager.Account account = new AccountDataManager(app, GAME).getCurrentAccount("login");
        assertEquals(NAME, account.accountName);
        assertEquals("mpay: " + account.uid, status(start));
        // No saved account of the type the guest login asserts is left after binding.
        assertTrue(new AccountDataManager(app, GAME).getAccountsByType(2).isEmpty());
    }

    @Test
    public void savedAccountRelogsWithoutTyping() throws Exception {
        StartActivity first = startApp();
        loginWithPassword(first, NAME, "secret-1");
        String user = status(first);
        // A second StartActivity in the same application reads the saved account and logs it in
        // without any screen.
        StartActivity again = startApp();
        waitFor(() -> status(again).equals(user));
        // No intent was queued by the second start, so no login screen was opened.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToTheChooser() throws Exception {
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        start.mpayApi.logout();
        waitFor(() -> status(start).equals("mpay: logged out"));
        Activity chooser = next(start);
        assertEquals("login", chooser.getIntent().getAction());
        // The chooser opens preset to the account just logged out, while the store has no current
        // account.
        assertEquals(NAME, Screens.<TextView>view(chooser, "netease_mpay__login_chosen_username").getText().toString());
        assertNull(new AccountDataManager(app, GAME).getCurrentAccount("login"));
    }

    @Test
    public void expiredTokenLeadsBackToTheLogin() throws Exception {
        StartActivity first = startApp();
        loginWithPassword(first, NAME, "secret-1");
        AccountDataManager store = new AccountDataManager(app, GAME);
        AccountDataManager.Account account = store.getCurrentAccount("login");
        AccountDataManager.DeviceInfo device = store.loadDevice();
        // the service ends the session behind the app's back
        new ServerApi(app, GAME).logout(device.deviceId, device.data, account.sessionToken, account.uid);

        // The new start finds its saved token refused: the refresh dialog shows, and the current
        // account is already cleared before the player answers it.
        StartActivity again = startApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), string("netease_mpay__login_login_failed_login_act_refresh")));
        assertNull(store.getCurrentAccount("login"));
        click(ShadowDialog.getLatestDialog().findViewById(id("netease_mpay__alert_positive")));
        // Confirming the dialog opens the chooser, and the status falls back to the start title.
        Activity chooser = next(again);
        assertEquals("login", chooser.getIntent().getAction());
        assertEquals(string("app_start_title"), status(again));
    }

    @Test
    public void switchAccountShowsTheChooserWhoseLoginRelogsTheSavedAccount() throws Exception {
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        String user = status(start);
        Activity chooser = switchAccount(start);
        // The chooser's login button logs the saved account in again; the chooser then finishes
        // and the status shows the same user.
        click(view(chooser, "netease_mpay__login_login"));
        waitFor(chooser::isFinishing);
        assertEquals(user, status(start));
    }

    @Test
    public void chooserRelogWithAnEndedSessionOpensThePasswordScreenForThatAccount() throws Exception {
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        Activity chooser = switchAccount(start);
        AccountDataManager store = new AccountDataManager(app, GAME);
        AccountDataManager.Account account = store.findAccount(NAME, 1);
        AccountDataManager.DeviceInfo device = store.loadDevice();
        // The session ends on the service after the chooser is open, so its login button relies on
        // a session the service has ended.
        new ServerApi(app, GAME).logout(device.deviceId, device.data, account.sessionToken, account.uid);
        click(view(chooser, "netease_mpay__login_login"));
        // The chooser answers the refusal by opening the account screen with the account name
        // filled in and the password empty.
        Activity urs = next(chooser);
        assertEquals("urs_Login", urs.getIntent().getAction());
        assertEquals(NAME, Screens.<TextView>view(urs, "netease_mpay__login_urs").getText().toString());
        assertEquals("", Screens.<TextView>view(urs, "netease_mpay__login_password").getText().toString());
    }

    @Test
    public void aSavedAccountIsRemovedFromTheChooser() throws Exception {
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        Activity chooser = switchAccount(start);
        // The saved-account list opens in a PopupWindow; its rows are read through the list's
        // adapter.
        click(view(chooser, "netease_mpay__login_popup_list"));
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id("netease_mpay__login_list"));
        // Builds row 0 through the adapter and clicks its delete icon; with the one saved account
        // gone, the store is empty and the chooser shows its empty-list view.
        click(list.getAdapter().getView(0, null, list).findViewById(id("netease_mpay__login_delete_icon")));
        assertTrue(new AccountDataManager(app, GAME).getAccountData().accounts.isEmpty());
        assertEquals(View.VISIBLE, view(chooser, "netease_mpay__login_empty_logins").getVisibility());
    }

    @Test
    public void backgroundLoginTakesThePasswordTheScreenSet() throws Exception {
        StartActivity first = startApp();
        loginWithPassword(first, NAME, "secret-1");
        String uid = status(first).substring("mpay: ".length());
        StartActivity again = startApp();
        // The background login is called only once the second start has relogged the saved
        // account.
        waitFor(() -> status(again).equals("mpay: " + uid));
        // Slot 0 receives the uid on success and slot 1 the error on failure; the array lets the
        // anonymous callback write a result the test can read.
        String[] result = new String[2];
        again.mpayApi.loginInBackground(NAME, "secret-1", new BackgroundAuthenticationCallback() {
            public void onLoginSuccess(User user) {
                result[0] = user.uid;
            }

            public void onLoginFail(String error) {
                result[1] = error;
            }
        });
        waitFor(() -> result[0] != null || result[1] != null);
        assertEquals(uid, result[0]);
    }

    @Test
    public void refreshOfTheUserFailsOnceTheServiceEndedTheSession() throws Exception {
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        String uid = status(start).substring("mpay: ".length());
        // While the session is alive, the refresh returns the same uid.
        assertEquals(uid, refresh(start)[0]);

        AccountDataManager store = new AccountDataManager(app, GAME);
        AccountDataManager.Account account = store.getCurrentAccount("login");
        AccountDataManager.DeviceInfo device = store.loadDevice();
        new ServerApi(app, GAME).logout(device.deviceId, device.data, account.sessionToken, account.uid);
        // After the service ends the session, the refresh fails: no uid and an error message.
        String[] failed = refresh(start);
        assertNull(failed[0]);
        assertNotNull(failed[1]);
    }

    @Test
    public void roleInfoIsUploadedForTheLoggedInUser() throws Exception {
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        String uid = status(start).substring("mpay: ".length());
        HashMap role = new HashMap();
        role.put("role_name", "hero");
        role.put("server", "s1");
        start.mpayApi.uploadRoleInfo(role);
        // Polls the service's record for this uid until the uploaded role name arrives; the server
        // entry is then read from the same record.
        waitFor(() -> "hero".equals(service.roleInfo(uid).get("role_name")));
        assertEquals("s1", service.roleInfo(uid).get("server"));
    }

    @Test
    public void theExitPromptShowsARecommendationAndHandsStayAndLeaveToTheGame() throws Exception {
        // The recommendation is registered before the app starts, so the list fetched after login
        // contains it.
        service.addRecommendation("Other game", "http://game.example/other", service.getUrl() + "/pages/other.png");
        StartActivity start = startApp();
        loginWithPassword(start, NAME, "secret-1");
        // the recommendations are fetched and saved once the player is logged in
        waitFor(() -> !new AccountDataManager(app, GAME).loadExit().items.isEmpty());
        // Back on the start screen queues the exit screen, which next() opens.
        start.onBackPressed();
        Activity exit = next(start);
        TextView recommendation = view(exit, "netease_mapy__login_exit_body_1");
        assertEquals("Other game", recommendation.getText().toString());
        click(recommendation);
        // Clicking the recommendation starts an intent carrying its link as data.
        assertEquals("http://game.example/other", shadowOf(exit).getNextStartedActivity().getDataString());
        click(view(exit, "netease_mpay__login_exit_cancle"));
        // The exit screen's result code goes back to the start under the intent it was started
        // with; after cancel the start stays open.
        shadowOf(start).receiveResult(lastStarted, shadowOf(exit).getResultCode(), null);
        assertFalse(start.isFinishing());

        start.onBackPressed();
        Activity again = next(start);
        // The exit button's result makes the start finish.
        click(view(again, "netease_mpay__login_exit_exit"));
        shadowOf(start).receiveResult(lastStarted, shadowOf(again).getResultCode(), null);
        assertTrue(start.isFinishing());
    }

    private String[] refresh(StartActivity start) throws Exception {
        // The same two-slot scheme as the background login: uid in slot 0, error in slot 1,
        // returned once either is set.
        String[] result = new String[2];
        start.mpayApi.refreshAuthenticatedUser(new RefreshAuthenticatedUserCallback() {
            public void onSuccess(User user) {
                result[0] = user.uid;
            }

            public void onFail(String error) {
                result[1] = error;
            }
        });
        waitFor(() -> result[0] != null || result[1] != null);
        return result;
    }

    /** The game switches account: its player is logged out and the chooser opens. */
    private Activity switchAccount(StartActivity start) throws Exception {
        // Every callback is a no-op: the test follows the chooser that switchAccount starts, not
        // these callbacks.
        start.mpayApi.switchAccount(new AuthenticationCallback() {
            public void onLoginSuccess(User user) {
            }

            public void onGuestBindSuccess(User user) {
            }

            public void onLogout(String token) {
            }

            public void onDialogFinish() {
            }

            public void onReceivedNotification() {
            }
        });
        Activity chooser = next(start);
        assertEquals("login", chooser.getIntent().getAction());
        return chooser;
    }

    // ---- the app's start and its screens ----

    private StartActivity startApp() {
        // setup() takes the activity through create, start and resume, so its login on creation
        // has begun when this returns.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * The account login screen: the start opens it directly, or the chooser's account channel
     * does.
     */
    private Activity openPasswordScreen(StartActivity start) throws Exception {
        Activity screen = next(start);
        // The first screen is either the chooser, with action "login", or the account screen
        // itself.
        if ("login".equals(screen.getIntent().getAction())) {
            // Picks channel "102" on the chooser and opens the account screen it starts.
            clickChannel(screen, "102");
            Activity urs = next(screen);
            chooser = screen;
            // lastStarted now holds the intent the chooser used for the account screen, the
            // request its result must answer later.
            chooserRequest = lastStarted;
            return urs;
        }
        // null marks the direct path, where no result needs forwarding.
        chooser = null;
        return screen;
    }

    /**
     * State shared between the helpers of one test; JUnit makes a new instance for each test, so
     * nothing carries over between tests.
     */
    private Activity chooser;
    private Intent lastStarted;
    private Intent chooserRequest;

    private void loginWithPassword(StartActivity start, String name, String password) throws Exception {
        Activity urs = openPasswordScreen(start);
        Screens.<TextView>view(urs, "netease_mpay__login_urs").setText(name);
        Screens.<TextView>view(urs, "netease_mpay__login_password").setText(password);
        click(view(urs, "netease_mpay__login_login"));
        // The account screen finishes once its login succeeds.
        waitFor(urs::isFinishing);
        if (chooser != null) {
            // the account screen hands its user back to the chooser, which tells the game
            shadowOf(chooser).receiveResult(chooserRequest,
                    shadowOf(urs).getResultCode(), shadowOf(urs).getResultIntent());
        }
        // Waits until the start screen shows a logged-in uid.
        waitFor(() -> status(start).startsWith("mpay: aecf"));
    }

    private void loginAsGuest(StartActivity start) throws Exception {
        Activity screen = next(start);
        assertEquals("login", screen.getIntent().getAction());
        // Channel "100" on the chooser starts the guest login, and its confirmation dialog is
        // accepted next.
        clickChannel(screen, "100");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(id("netease_mpay__alert_positive")));
        waitFor(() -> status(start).startsWith("mpay: aecf"));
        // The chooser finishes once the guest is logged in.
        assertTrue(screen.isFinishing());
    }

    private void clickChannel(Activity chooser, String channelId) {
        GridView grid = view(chooser, "netease_mpay__login_channels");
        // Rows are built from the adapter rather than read from the grid's children, so the search
        // does not depend on the grid having laid them out; the channel is matched by its icon's
        // tag.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            View icon = item.findViewById(id("netease_mpay__login_channel_icon"));
            if (channelId.equals(icon.getTag())) {
                click(icon);
                return;
            }
        }
        // No icon carries that tag, so the chooser does not offer that channel.
        throw new AssertionError("no channel " + channelId);
    }

    /** The screen the activity started last, once it has started one. */
    private Activity next(Activity from) throws Exception {
        // peek leaves the intent queued; getNextStartedActivity below removes it, so the next call
        // waits for the following one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Kept so a caller can hand a result back for this request.
        lastStarted = intent;
        return open(intent);
    }

    private String status(StartActivity start) {
        return Screens.<TextView>view(start, "app_start_status").getText().toString();
    }
}
