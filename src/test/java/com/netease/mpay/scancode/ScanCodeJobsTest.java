/*
 * Runs the scanner jobs from the app's start screen against a local MpayService whose URL setUp
 * writes into AppConfig. Each test logs in as guest through the login channel grid, asks
 * start.mpayApi to scan, and feeds a text to the shadow camera as a decoded frame, after
 * openScannerAndShow has created the preview surface. Screens started by a screen are taken from
 * its shadow with nextIntent and opened with Screens.open. waitFor idles the main looper through
 * CameraFrames.idleUntil, so decode and network work can post their results between checks.
 */
package com.netease.mpay.scancode;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.findText;
import static com.netease.mpay.Screens.id;
import static com.netease.mpay.Screens.open;
import static com.netease.mpay.Screens.string;
import static com.netease.mpay.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import com.netease.codescanner.CameraFrames;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.Screens;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The scan jobs from the app's start: the player logs in, the game opens the scanner
 * (MpayApi.scanCode), and the camera shows a QR code made by the stand-in mpay service for another
 * device (a login or an order), or a code of another server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraFrames.RecordingCamera.class)
public class ScanCodeJobsTest {
    private static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";

    /**
     * Static, so it keeps counting across this class's tests: the first setUp moves the clock 1
     * day, the third 3 days, each past the one before.
     */
    private static int runs;
    private MpayService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Reset here and again in tearDown, so each test starts and ends from the same process
        // state.
        com.netease.mpay.ProcessState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        service = new MpayService(0).start();
        AppConfig.init(app);
        String url = service.getUrl();
        // Chained assignment gives all four base URLs the service's address; SERVER_URL is also
        // the prefix of the codes the camera shows below.
        AppConfig.serviceUrl = AppConfig.SERVER_URL = AppConfig.accountsUrl = AppConfig.staticUrl = url;
        AppConfig.mailboxUrl = url + "/mailbox";
        AppConfig.reportUrl = url + "/report";
        // the phone is on silent: the scanner only vibrates
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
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
    public void loginCodeConfirmsTheOtherDevicesLoginWithTheChosenAccount() throws Exception {
        StartActivity start = startAndLoginAsGuest();
        // A login code with no account and no order; its uuid goes into a scan URL on this server.
        String uuid = service.createQrcode(GAME, MpayService.QRCODE_LOGIN, null, null);
        Activity scan = openScannerAndShow(start, AppConfig.SERVER_URL + "/api/qrcode/scan?uuid=" + uuid);

        Intent request = nextIntent(scan);
        assertEquals("scan_code_login", request.getAction());
        Activity page = open(request);
        // Clicking login confirms the code with the current account; the service records which uid
        // confirmed it, checked against the stored guest below.
        click(view(page, "netease_mpay__login_login"));
        waitFor(page::isFinishing);
        String guestUid = new AccountDataManager(app, GAME).getCurrentAccount("login").uid;
        assertEquals(guestUid, service.qrcodeConfirmedBy(uuid));
        // the confirmed login ends the scan
        shadowOf(scan).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void payCodeRunsThePayFlowWithTheOrdersAccount() throws Exception {
        StartActivity start = startAndLoginAsGuest();
        AccountDataManager.Account guest = new AccountDataManager(app, GAME).getCurrentAccount("login");
        String orderId = service.createOrder(GAME, "100 gems", "6.00");
        // The pay code carries the guest's uid and the order, and the checks below expect the pay
        // flow to run with that account.
        String uuid = service.createQrcode(GAME, MpayService.QRCODE_PAY, guest.uid, orderId);
        Activity scan = openScannerAndShow(start, AppConfig.SERVER_URL + "/api/qrcode/scan?uuid=" + uuid);

        Intent request = nextIntent(scan);
        assertEquals("scan_code_pay", request.getAction());
        // the pay screen starts once its window has the focus
        Activity payPage = Robolectric.buildActivity(MpayLoginActionBarActivity.class, request).setup()
                .windowFocusChanged(true).get();
        Intent pay = nextIntent(payPage);
        assertEquals("pay", pay.getAction());
        // The started pay intent holds the order id under extra "8", and the account stored for
        // "pay" is the guest's.
        assertEquals(orderId, pay.getStringExtra("8"));
        assertEquals(guest.uid, new AccountDataManager(app, GAME).getCurrentAccount("pay").uid);
    }

    @Test
    public void codeOfAnotherServerIsRefused() throws Exception {
        StartActivity start = startAndLoginAsGuest();
        // other.example is not the configured server, so the scanner answers with an error dialog
        // and starts no screen.
        Activity scan = openScannerAndShow(start, "http://other.example/api/qrcode/scan?uuid=1");

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(findText(dialog.getWindow().getDecorView(), string("netease_mpay__login_scancode_err")));
        assertNull(shadowOf(scan).getNextStartedActivity());
        // its button scans on: the next code is read
        click(dialog.findViewById(id("netease_mpay__alert_negative")));
        String uuid = service.createQrcode(GAME, MpayService.QRCODE_LOGIN, null, null);
        CameraFrames.sendFrame(AppConfig.SERVER_URL + "/api/qrcode/scan?uuid=" + uuid);
        assertEquals("scan_code_login", next(scan).getIntent().getAction());
    }

    // ---- the app's start and its screens ----

    private StartActivity startAndLoginAsGuest() throws Exception {
        // Setting up the start screen starts the login screen, which next then opens.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity chooser = next(start);
        assertEquals("login", chooser.getIntent().getAction());
        GridView grid = view(chooser, "netease_mpay__login_channels");
        // Every channel view is built to find the icon tagged "100"; the loop does not break, so
        // each icon with that tag would be clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View icon = grid.getAdapter().getView(i, null, grid).findViewById(id("netease_mpay__login_channel_icon"));
            if ("100".equals(icon.getTag())) {
                click(icon);
            }
        }
        // The click shows a dialog; its positive button logs in, which the test sees as start.user
        // being set.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(id("netease_mpay__alert_positive")));
        waitFor(() -> start.user != null);
        // Forgets this dialog so later waits on getLatestDialog, as in
        // codeOfAnotherServerIsRefused, only see dialogs shown afterwards.
        ShadowDialog.reset();
        return start;
    }

    /** The game opens the scanner; its camera shows the text as a QR code. */
    private Activity openScannerAndShow(StartActivity start, String text) throws Exception {
        // All callback methods are empty: the tests judge the scan by the screens it starts, not
        // by these calls.
        start.mpayApi.scanCode(new AuthenticationCallback() {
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
        Activity scan = next(start);
        assertEquals("scan_code", scan.getIntent().getAction());
        // The preview surface is created before the frame, which carries the given text as the
        // decoded code.
        CameraFrames.createSurface(Screens.<SurfaceView>view(scan, "netease_mpay__login_codescanner_preview"));
        CameraFrames.sendFrame(text);
        return scan;
    }

    private Intent nextIntent(Activity from) throws Exception {
        // peek waits without taking the intent; getNextStartedActivity then removes it, so each
        // started screen is returned once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private Activity next(Activity from) throws Exception {
        return open(nextIntent(from));
    }

    /** Runs the main looper until the condition holds (the decode thread and tasks work meanwhile). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        CameraFrames.idleUntil(condition);
    }
}
