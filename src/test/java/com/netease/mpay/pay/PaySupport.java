package com.netease.mpay.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.ServerApi;
import com.netease.mpay.service.MpayService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Shared setup of the pay tests: the stand-in service, a guest logged in on it, waiting. */
final class PaySupport {
    static final String GAME = "aecfrmozxmaaaaaa-g-tmllk";

    private static int tests;
    static String deviceId;
    static String token;

    /** Points the app at the service and logs a guest in through the service's own API. */
    static void login(Context app, MpayService service) throws Exception {
        com.netease.mpay.ProcessState.reset();
        AppConfig.serviceUrl = service.getUrl();
        AppConfig.SERVER_URL = service.getUrl();
        AppConfig.accountsUrl = AppConfig.staticUrl = service.getUrl();
        AppConfig.mailboxUrl = service.getUrl() + "/mailbox";
        AppConfig.reportUrl = service.getUrl() + "/report";
        com.netease.mpay.widget.R.init(app);
        // clicks are throttled on the clock, which restarts with each test: move it past any
        // earlier test's clicks
        ShadowSystemClock.advanceBy(Duration.ofDays(++tests));
        ServerApi api = new ServerApi(app, GAME);
        ServerApi.DeviceRegistration device = api.registerDevice(1, "02:00:00:00:00:00", "robolectric", 21, "480*800", "udid-pay");
        AccountDataManager store = new AccountDataManager(app, GAME);
        store.saveDevice(device.id, device.key, device.ursDeviceId, "udid-pay");
        ServerApi.GuestLoginResult guest = api.loginAsGuest(device.id, device.key, "udid-pay");
        store.saveAccount(guest.id, guest.displayUsername, guest.token, guest.loginType, null, null, null, "login", true, true);
        deviceId = device.id;
        token = guest.token;
    }

    static MpayActivity start(Context app, String action, Bundle extras) {
        return Robolectric.buildActivity(MpayActivity.class, MpayActivity.getLaunchIntent(app, action, extras)).setup().get();
    }

    /** The extras a channel screen gets for the order. */
    static Bundle channelExtras(String orderId) {
        Bundle extras = new Bundle();
        extras.putSerializable("10", new MpayConfig());
        extras.putString("5", GAME);
        extras.putString("user_type", "login");
        extras.putString("1", deviceId);
        extras.putString("3", token);
        extras.putString("0", orderId);
        return extras;
    }

    static <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    static <T extends View> T view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    static String string(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** Hands a finished child screen's result back to the screen that started it. */
    static void deliver(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PaySupport() {
    }
}
