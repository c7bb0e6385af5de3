/*
 * Drives sign-in through the QQ, Weibo, Weixin, Facebook and Google channels from the game's start
 * screen to its callback. Each test starts an mpay service on a port of its own, points every
 * AppConfig URL at it and installs the Weixin and Play services packages. openChannel builds the
 * start screen, follows its "login" intent to the chooser, clicks the channel and builds the
 * screen the chooser starts. answer plays the SDK's reply to that screen, and finishToGame hands
 * the screen's result back to the chooser through the saved request intent. finishToGame then
 * checks that the game got a user and that AccountDataManager saved it. Failure paths instead
 * check the result code and that the chooser stays open with no user.
 */
package com.netease.mpay.thirdparty;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.id;
import static com.netease.mpay.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.facebook.Session;
import com.google.android.gms.common.AccountPicker;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.User;
import com.netease.mpay.auth.WeixinHandlerActivity;
import com.netease.mpay.service.MpayService;
import com.netease.tmllk.netease.StartActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * The five sign-in channels from the login chooser the app opens at its start, against the
 * stand-in mpay service on an ephemeral port and the SDK stand-ins: the test plays the user on
 * each SDK's screen, the channel's screen hands its result to the chooser, and the game's callback
 * gets the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * The game id under which AccountDataManager is opened to read the saved "login" account.
     */
    private static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";
    /**
     * Counts setUp runs in this class; each test moves the clock one day further than the one
     * before.
     */
    private static int runs;

    /**
     * Each test's own service, started in setUp and stopped in tearDown.
     */
    private MpayService service;
    private Application app;
    private Activity chooser;
    /**
     * The intent the chooser started for the channel screen; results are handed back to the
     * chooser against it.
     */
    private Intent chooserRequest;
    private StartActivity game;

    @Before
    public void setUp() throws Exception {
        com.netease.mpay.ProcessState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Port 0 lets the system choose a free port; getUrl then gives the base that all server
        // URLs below are built from.
        service = new MpayService(0).start();
        AppConfig.init(app);
        String url = service.getUrl();
        AppConfig.serviceUrl = AppConfig.SERVER_URL = AppConfig.accountsUrl = AppConfig.staticUrl = url;
        AppConfig.mailboxUrl = url + "/mailbox";
        AppConfig.reportUrl = url + "/report";
        AppConfig.qqGraphUrl = url + "/qq";
        AppConfig.weixinApiUrl = url + "/weixin";
        // Weixin and Play services are on the device
        install("com.tencent.mm");
        install("com.google.android.gms");
        // clicks are throttled on a clock that starts over in each test: start past any earlier click
        ShadowSystemClock.advanceBy(Duration.ofDays(++runs));
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
        // a config fetch still running would otherwise be left pending for the next test class
        com.netease.mpay.ProcessState.reset();
    }

    @Test
    public void qqLogsIn() throws Exception {
        Activity qq = openChannel("105", null);
        assertEquals("qq_sso_login", qq.getIntent().getAction());
        // The QQ screen's login request is answered with result code 10101 and an account extra.
        answer(qq, Tencent.ACTION_LOGIN, 10101, new Intent().putExtra(Tencent.EXTRA_ACCOUNT, "12345678"));
        User user = finishToGame(qq);
        assertEquals(10, user.type);
        AccountDataManager.OpenIdAccount saved = AccountDataManager.OpenIdAccount.fromAccount(
                new AccountDataManager(app, GAME).getCurrentAccount("login"));
        assertEquals(user.uid, saved.uid);
        // The saved open id carries a "qq" prefix.
        assertTrue(saved.getOpenId().startsWith("qq"));
    }

    @Test
    public void theQqPlayerIsBackAtTheNextStart() throws Exception {
        Activity qq = openChannel("105", null);
        answer(qq, Tencent.ACTION_LOGIN, 10101, new Intent().putExtra(Tencent.EXTRA_ACCOUNT, "12345678"));
        String uid = finishToGame(qq).uid;
        // the saved QQ token still names the same open id at QQ's graph service
        StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> next.user != null);
        assertEquals(uid, next.user.uid);
        assertEquals(10, next.user.type);
    }

    @Test
    public void cancelInTheSdkKeepsTheChooser() throws Exception {
        Activity qq = openChannel("105", null);
        // The same code with no data: the channel ends with result code 4, and the chooser must
        // take it without closing or telling the game.
        answer(qq, Tencent.ACTION_LOGIN, 10101, null);
        waitFor(qq::isFinishing);
        assertEquals(4, shadowOf(qq).getResultCode());
        shadowOf(chooser).receiveResult(chooserRequest, 4, shadowOf(qq).getResultIntent());
        // Idling the main looper lets the chooser run its onActivityResult work before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isFinishing());
        assertNull(game.user);
    }

    @Test
    public void weiboWebLogsIn() throws Exception {
        // without the settings' Weibo app key, Weibo goes through the web page
        Activity weibo = openChannel("103", new Intent().putExtra("3", false));
        assertEquals("2", weibo.getIntent().getAction());
        WebView webView = weibo.findViewById(id("netease_mpay__login_web_page"));
        // The loading page is reported as finished, which starts the web login.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/netease_mpay/loading.html");
        // the page loads the OAuth URL a moment after the device is known
        waitFor(() -> {
            // Each poll moves the main looper 50 ms on, until the web view has loaded a URL on the
            // service.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(service.getUrl());
        });
        String oauthUrl = shadowOf(webView).getLastLoadedUrl();
        assertTrue(oauthUrl, oauthUrl.contains("/users/by_oauth?"));
        // the page the web view shows: the user signs in with a Weibo account; the service sends
        // the browser on to the login callback
        String page = new String(get(oauthUrl, false), "UTF-8");
        // Pulls the first form action out of the page; if there is none, replaceAll returns the
        // whole page unchanged.
        String action = page.replaceAll("(?s).*action=\"([^\"]+)\".*", "$1");
        String callback = redirect(service.getUrl() + action + "?login_type=3&account=weibo_fan");
        assertTrue(callback, callback.startsWith("mpayjs://oauth/weibo/success"));
        // True means the web client takes the mpayjs callback itself instead of loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        assertEquals(3, finishToGame(weibo).type);
    }

    @Test
    public void weiboSsoLogsIn() throws Exception {
        // the app's settings give the chooser the game's Weibo app key and secret, so Weibo goes through the Weibo app
        Activity weibo = openChannel("103", null);
        assertEquals("weibo_sso_login", weibo.getIntent().getAction());
        answer(weibo, SsoHandler.ACTION_SSO, Activity.RESULT_OK, new Intent().putExtra(SsoHandler.EXTRA_ACCOUNT, "weibo_fan"));
        assertEquals(3, finishToGame(weibo).type);
    }

    @Test
    public void weixinLogsIn() throws Exception {
        Activity weixin = openChannel("104", null);
        assertEquals("weixin_login", weixin.getIntent().getAction());
        // The Weixin auth intent carries a state value that the answer must echo.
        Intent toWeixin = shadowOf(weixin).getNextStartedActivity();
        assertEquals(WXAPIFactory.ACTION_AUTH, toWeixin.getAction());
        // Weixin hands its answer to the app's handler activity, which broadcasts it
        Robolectric.buildActivity(WeixinHandlerActivity.class, new Intent(app, WeixinHandlerActivity.class)
                .putExtra(WXAPIFactory.EXTRA_STATE, toWeixin.getStringExtra(WXAPIFactory.EXTRA_STATE))
                .putExtra(WXAPIFactory.EXTRA_ACCOUNT, "wx_friend")).setup();
        User user = finishToGame(weixin);
        assertEquals(9, user.type);
        AccountDataManager.TokenAccount saved = AccountDataManager.TokenAccount.fromAccount(
                new AccountDataManager(app, GAME).getCurrentAccount("login"));
        assertNotNull(saved.getRefreshToken());
        // A Weixin login is saved as a token account with a refresh token that has not expired.
        assertFalse(saved.isExpired());
    }

    @Test
    public void aWeixinAnswerForAnotherRequestIsRefused() throws Exception {
        Activity weixin = openChannel("104", null);
        shadowOf(weixin).getNextStartedActivity();
        // A state the channel never issued must be refused: result code 12, the failure message in
        // extra "11", and no account saved.
        Robolectric.buildActivity(WeixinHandlerActivity.class, new Intent(app, WeixinHandlerActivity.class)
                .putExtra(WXAPIFactory.EXTRA_STATE, "0123456789abcdef0123456789abcdef")
                .putExtra(WXAPIFactory.EXTRA_ACCOUNT, "wx_friend")).setup();
        waitFor(weixin::isFinishing);
        assertEquals(12, shadowOf(weixin).getResultCode());
        // The message is looked up by resource name at run time and compared with what the channel
        // sent.
        assertEquals(app.getString(app.getResources().getIdentifier("netease_mpay__login_oauth_weixin_login_failed", "string",
                app.getPackageName())), shadowOf(weixin).getResultIntent().getStringExtra("11"));
        assertEquals(null, new AccountDataManager(app, GAME).getCurrentAccount("login"));
    }

    @Test
    public void facebookLogsIn() throws Exception {
        Activity facebook = openChannel("107", null);
        assertEquals("facebook_login", facebook.getIntent().getAction());
        answer(facebook, Session.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra(Session.EXTRA_ACCOUNT, "fan@mail.example"));
        assertEquals(4, finishToGame(facebook).type);
        AccountDataManager.Type4Account saved = AccountDataManager.Type4Account.fromAccount(
                new AccountDataManager(app, GAME).getCurrentAccount("login"));
        assertEquals("fan@mail.example", saved.extEmail);
        // the nickname the service gives is kept with the saved account
        assertEquals("facebook_" + saved.extUid, new AccountDataManager(app, GAME).getCurrentAccount("login").nickname);
    }

    @Test
    public void googleLogsInWithTheDevicesAccount() throws Exception {
        // With a Google account on the device, the channel signs in with no account picker.
        shadowOf(AccountManager.get(app)).addAccount(new Account("fan@gmail.example", "com.google"));
        Activity google = openChannel("106", null);
        assertEquals("google_login", google.getIntent().getAction());
        assertEquals(5, finishToGame(google).type);
    }

    @Test
    public void googleWithoutAnAccountReportsAndTheChooserStays() throws Exception {
        Activity google = openChannel("106", null);
        // no Google account on the device: Play services asks to pick one, the user backs out
        answer(google, AccountPicker.ACTION_CHOOSE_ACCOUNT, Activity.RESULT_CANCELED, null);
        waitFor(google::isFinishing);
        assertEquals(12, shadowOf(google).getResultCode());
        shadowOf(chooser).receiveResult(chooserRequest, 12, shadowOf(google).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isFinishing());
        assertNull(game.user);
    }

    /** The app starts and opens the chooser (with the given extras added), which opens the channel. */
    private Activity openChannel(String channelId, Intent chooserExtras) throws Exception {
        game = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen opens the chooser on its own; the test waits for that intent and checks
        // its "login" action.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("login", intent.getAction());
        if (chooserExtras != null) {
            // Extras are merged before the chooser is built, so it already sees them when it is
            // created.
            intent.putExtras(chooserExtras);
        }
        chooser = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Lets the chooser finish posted work so its channel views exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        clickChannel(channelId);
        waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
        chooserRequest = shadowOf(chooser).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(chooserRequest), chooserRequest).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The channel's grid entry, its row under the grid, or the entry on the "more" page. */
    private void clickChannel(String channelId) {
        View entry = findChannel(channelId);
        // If the channel is not on the first page, the "108" entry is clicked and the search
        // repeated; if it is still missing, the assert fails and names the channel.
        if (entry == null) {
            click(findChannel("108"));
            entry = findChannel(channelId);
        }
        assertNotNull("no channel " + channelId, entry);
        click(entry);
    }

    private View findChannel(String channelId) {
        // The secondary rows are checked first, and only visible ones whose tag equals the channel
        // id count.
        for (String row : new String[] {"weibo", "weixin", "qq"}) {
            View view = chooser.findViewById(id("netease_mpay__login_secondary_channel_" + row));
            if (view != null && view.isShown() && channelId.equals(view.getTag())) {
                return view;
            }
        }
        GridView grid = chooser.findViewById(id("netease_mpay__login_channels"));
        // A missing grid ends the loop; each item's view is built fresh from the adapter and
        // matched by the tag on its icon.
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            View icon = grid.getAdapter().getView(i, null, grid).findViewById(id("netease_mpay__login_channel_icon"));
            if (icon != null && channelId.equals(icon.getTag())) {
                return icon;
            }
        }
        return null;
    }

    /** The user's answer on the SDK's screen the channel opened. */
    private void answer(Activity screen, String sdkAction, int resultCode, Intent data) throws Exception {
        // Waits for the channel to start the SDK for a result, checks its action, then delivers
        // the code and data on that same intent.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(sdkAction, started.intent.getAction());
        shadowOf(screen).receiveResult(started.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The channel's screen hands its result to the chooser, which tells the game. */
    private User finishToGame(Activity screen) throws Exception {
        waitFor(screen::isFinishing);
        // Result code 0 is the channel's success; anything else fails here before the chooser is
        // involved.
        assertEquals(0, shadowOf(screen).getResultCode());
        shadowOf(chooser).receiveResult(chooserRequest, 0, shadowOf(screen).getResultIntent());
        waitFor(() -> game.user != null);
        // The user must have a uid starting with "aecf", a token and a matching saved account, and
        // the chooser must be closing.
        assertTrue(game.user.uid, game.user.uid.startsWith("aecf"));
        assertNotNull(game.user.token);
        assertEquals(game.user.uid, new AccountDataManager(app, GAME).getCurrentAccount("login").uid);
        assertTrue(chooser.isFinishing());
        return game.user;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded and cast, so a non-Activity component throws
        // ClassCastException.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static byte[] get(String url, boolean follow) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(follow);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1; a 4096-byte buffer never gives 0, so the loop ends only
            // at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String redirect(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        // Anything but a 302 fails; the Location header is returned as sent, without resolving it.
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
