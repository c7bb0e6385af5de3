/*
 * End-to-end tests drive ServerApi, AccountDataManager and ConfigManager against a local
 * MpayService that each test starts on port 0 and tearDown stops. setUp points every AppConfig URL
 * used here at that service. A device registered and an account logged in must survive a reload of
 * the store, and the stored token must still be accepted. A config fetch must be stored with its
 * flags, and a fetch left pending by a finished activity must still answer a later caller. Service
 * errors must arrive as typed exceptions, and the SMS login must run end to end. Callbacks arrive
 * on the main looper, so waiting means idling it in a loop.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.netease.mpay.service.MpayService;
import com.netease.mpay.widget.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs the store, the service client and the config manager join, against the stand-in
 * service on an ephemeral loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class MpayServiceJobsTest {
    /**
     * Game id sent to the service and used to name the store's files.
     */
    private static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";
    private MpayService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        R.init(app);
        // Port 0 lets the system choose a free port; getUrl reports the one actually bound.
        service = new MpayService(0).start();
        String url = service.getUrl();
        // The chained assignment gives four statics the same base URL; mailbox, QQ and Weixin
        // calls get path suffixes on the same server.
        AppConfig.serviceUrl = AppConfig.SERVER_URL = AppConfig.accountsUrl = AppConfig.staticUrl = url;
        AppConfig.mailboxUrl = url + "/mailbox";
        AppConfig.qqGraphUrl = url + "/qq";
        AppConfig.weixinApiUrl = url + "/weixin";
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private ServerApi.DeviceRegistration register(ServerApi api) throws Exception {
        // The fixed udid "udid-1" is reused by the logins and by saveDevice, so the saved device
        // matches the one registered.
        return api.registerDevice(1, "02:00:00:00:00:00", "robolectric", 35, "480*800", "udid-1");
    }

    @Test
    public void registeredDeviceAndLoggedInAccountSurviveAReloadOfTheStore() throws Exception {
        ServerApi api = new ServerApi(app, GAME);
        ServerApi.DeviceRegistration device = register(api);
        // Each save and the later reload use a newly constructed store, so the checks read what
        // those saves left behind.
        new AccountDataManager(app, GAME).saveDevice(device.id, device.key, device.ursDeviceId, "udid-1");
        ServerApi.UserLoginResult login = api.loginByUsername(device.id, device.key, "player@163.com", "secret", "udid-1", 2);
        new AccountDataManager(app, GAME).saveAccount(login.id, "player@163.com", login.token, login.loginType, null,
                login.nickname, login.avatar, "login", true, false);

        AccountDataManager reloaded = new AccountDataManager(app, GAME);
        AccountDataManager.DeviceInfo saved = reloaded.loadDevice();
        assertEquals(device.id, saved.deviceId);
        // The key is a byte array; Arrays.equals compares contents, where assertEquals would
        // compare references.
        assertTrue(java.util.Arrays.equals(device.key, saved.data));
        AccountDataManager.Account account = reloaded.getCurrentAccount("login");
        assertEquals(login.id, account.uid);
        assertEquals(login.token, account.sessionToken);
        // the stored token is one the service accepts
        assertNotNull(api.fetchUserProfile(account.uid, saved.deviceId, account.sessionToken));
    }

    @Test
    public void configFetchReachesItsCallbackAndIsStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared manager for this game is released before the fetch under test.
        ConfigManager.getInstance(activity, GAME).release();
        assertEquals("ok", fetchConfig(activity));
        AccountDataManager store = new AccountDataManager(activity, GAME);
        AccountDataManager.ConfigData config = store.loadConfig();
        assertFalse(config.flag40);
        // The stored timeStamp is expected to lie after the current time.
        assertTrue(config.timeStamp > System.currentTimeMillis());
        assertTrue(config.supportWeixinLogin);
        // value39 is expected to hold the game id itself.
        assertEquals(GAME, config.value39);
        assertEquals(1, store.loadCommonConfig().uppayPackages.size());
    }

    @Test
    public void aFetchLeftByAClosedPageStillAnswersTheNextCaller() throws Exception {
        Activity recharge = Robolectric.buildActivity(Activity.class).setup().get();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.getInstance(game, GAME).release();
        // The recharge activity starts a quiet fetch and is finished before it can answer; the
        // game's fetch through the same singleton must still end in "ok".
        ConfigManager.getInstance(recharge, GAME).fetchConfigQuietly(recharge, GAME);
        recharge.finish();
        assertEquals("ok", fetchConfig(game));
    }

    /** Fetches the game's config from the activity and waits for the callback: "ok" or "error ...". */
    private static String fetchConfig(Activity activity) throws InterruptedException {
        // One-element array so the anonymous callback can hand its outcome back to this method.
        final String[] outcome = new String[1];
        ConfigManager.getInstance(activity, GAME).fetchConfig(activity, GAME, false, new ConfigManager.ConfigCallback() {
            public void onError(String error) {
                outcome[0] = "error " + error;
            }

            public void onSuccess() {
                outcome[0] = "ok";
            }
        });
        // Polls for up to 60 s of wall time. Each round sleeps 20 ms, then idles the main looper
        // so posted callbacks run. On timeout it returns null, which fails the caller's
        // assertEquals("ok", ...).
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && outcome[0] == null; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome[0];
    }

    @Test
    public void serviceErrorsBecomeTheirExceptionsWithTheServersReason() throws Exception {
        ServerApi api = new ServerApi(app, GAME);
        ServerApi.DeviceRegistration device = register(api);
        // A first login with the right password must succeed, so the token can be logged out
        // below.
        ServerApi.UserLoginResult login = api.loginByUsername(device.id, device.key, "player@163.com", "secret", "udid-1", 2);
        try {
            // A wrong password must raise InvalidCredentialException carrying the service's reason
            // text unchanged.
            api.loginByUsername(device.id, device.key, "player@163.com", "wrong", "udid-1", 2);
            fail();
        } catch (ServerApi.InvalidCredentialException e) {
            assertEquals("帐号或密码错误", e.getErrorMessage());
        }
        // After logout, fetching the profile with that token must raise SessionExpiredException,
        // marked retryable.
        api.logout(device.id, device.key, login.token, login.id);
        try {
            api.fetchUserProfile(login.id, device.id, login.token);
            fail();
        } catch (ServerApi.SessionExpiredException e) {
            assertTrue(e.isRetryable());
        }
    }

    @Test
    public void phoneAccountCallsCarryTheirParamsEncryptedWithTheDeviceKey() throws Exception {
        ServerApi api = new ServerApi(app, GAME);
        ServerApi.DeviceRegistration device = register(api);
        assertTrue(api.sendSmsCode(device.id, device.key, "13800000000").sent);
        try {
            // A code that is not the one sent must fail with the message of the err_413 string
            // resource.
            api.loginBySms(device.id, device.key, "13800000000", "000000");
            fail();
        } catch (ServerApi.ServerException e) {
            assertEquals(app.getString(R.string.netease_mpay__login_mobile_sms_login_err_413), e.getErrorMessage());
        }
        // A new code is sent, and the one the service now holds for the number is read back
        // through smsCode.
        assertTrue(api.sendSmsCode(device.id, device.key, "13800000000").sent);
        ServerApi.YdAccountInfo info = api.loginBySms(device.id, device.key, "13800000000", service.smsCode("13800000000"));
        // The ssn the service hands back is derived from the phone number.
        assertEquals("13800000000@mail.example", info.ssn);
        // The mobile login uses the URS device id together with the SMS login's ssn and token; the
        // service reports login type 7.
        ServerApi.LoginResult result = api.loginByMobile(device.ursDeviceId, info.ssn, info.token, "login");
        assertEquals(7, result.loginType);
        // no password yet: the service asks for one
        assertTrue(result.needsPassword());
        // No security e-mail is bound to the new phone account.
        assertNull(api.fetchSecurityStatus(device.id, device.key, info.token, "13800000000").email);
    }
}
