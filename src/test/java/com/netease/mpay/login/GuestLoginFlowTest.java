/*
 * Drives the guest login end to end against a local MpayService: each test runs
 * LoginFlow.promptGuestLogin from a plain Activity, then pumps the main looper until the Result
 * callback reports. setUp points AppConfig at the service before any flow runs, and tearDown stops
 * it. One test drops only the stored session tokens and expects the same uid back. The other ends
 * the session on the service side and expects a failed login, a cleared current account and a new
 * uid.
 */
package com.netease.mpay.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.LoginFlow;
import com.netease.mpay.ServerApi;
import com.netease.mpay.service.MpayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the guest login rests on (LoginFlow against the stand-in service on an ephemeral
 * port): the guest's udid is kept, so the same guest comes back; a guest whose session the
 * service ended starts over as a new guest.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginFlowTest {
    private static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";

    private MpayService service;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Port 0 lets the system pick a free port, and getUrl then reports the address the flow
        // must call.
        service = new MpayService(0).start();
        com.netease.mpay.widget.R.init(app);
        AppConfig.serviceUrl = AppConfig.SERVER_URL = service.getUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void theSameGuestComesBackAfterItsTokenIsDropped() throws Exception {
        String first = login().id;
        // Only the session tokens go and the device record stays, so the second login sends the
        // same device and gets the first uid back.
        new AccountDataManager(app, GAME).clearSessionTokens();
        assertEquals(first, login().id);
        AccountDataManager.Account account = new AccountDataManager(app, GAME).getCurrentAccount("login");
        assertEquals(first, account.uid);
        assertEquals(2, account.type);
    }

    @Test
    public void aGuestWhoseSessionEndedStartsOver() throws Exception {
        ServerApi.GuestLoginResult first = login();
        AccountDataManager store = new AccountDataManager(app, GAME);
        AccountDataManager.DeviceInfo device = store.loadDevice();
        // Ends the session on the service while the local store still holds the token, so the next
        // flow starts with a token the service refuses.
        new ServerApi(app, GAME).logout(device.deviceId, device.data, first.token, first.id);

        Result failed = run();
        assertNotNull(failed.error);
        assertEquals(null, store.getCurrentAccount("login"));
        assertNotEquals(first.id, login().id);
    }

    private ServerApi.GuestLoginResult login() throws Exception {
        Result result = run();
        // On failure the error message becomes the assertion message, so a refused login shows
        // why.
        assertNotNull(result.error, result.guest);
        return result.guest;
    }

    private Result run() throws Exception {
        Result result = new Result();
        new LoginFlow(activity, GAME, "login", false, result).promptGuestLogin();
        // Polls for up to 60000 ms, at most about 6000 rounds of 10 ms, draining the main looper
        // each round so the flow's posted callbacks run; the done check below then fails the test
        // on a timeout.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && !result.done; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, result.done);
        return result;
    }

    /**
     * Collects whichever callback fires; each sets its payload before done, so once the loop sees
     * done the payload is already in place.
     */
    private static class Result implements LoginFlow.LoginCallback {
        boolean done;
        ServerApi.GuestLoginResult guest;
        String error;

        @Override
        public void onLoginError(String message) {
            error = message;
            done = true;
        }

        @Override
        public void onLoginSuccess(ServerApi.GuestLoginResult guestLoginResult) {
            guest = guestLoginResult;
            done = true;
        }
    }
}
