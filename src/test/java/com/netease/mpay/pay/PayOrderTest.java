/*
 * Tests MpayApi.pay from the game's side. A plain Activity acts as the game and calls pay with a
 * callback that records each result in results. The pay screen is built from the intent the game
 * started. Channel tests pick a position in the order's channel list and build the channel screen
 * from the intent the pay screen started for result. PaySupport.deliver passes the channel's end
 * back, and finishChannel then requires the pay screen to finish with exactly one callback result.
 * The UnionPay tests also go through the library's PayActivity, whose static paidForTest flag they
 * set for the paid case.
 */
package com.netease.mpay.pay;

import static com.netease.mpay.Screens.waitFor;
import static com.netease.mpay.pay.PaySupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;


import com.netease.mpay.AccountDataManager;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayApi;
import com.netease.mpay.PayDelegate;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.service.MpayService;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private MpayService service;
    private Application app;
    /**
     * Every value onFinish receives, in order; JUnit makes a new instance for each test, so the
     * list starts empty each time.
     */
    private final List<Integer> results = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        service = new MpayService(0).start();
        app = RuntimeEnvironment.getApplication();
        PaySupport.login(app, service);
    }

    @After
    public void tearDown() {
        // The flag is static, so it is reset here or a later test would see UnionPay as paid.
        PayActivity.paidForTest = false;
        service.stop();
    }

    /** The game's pay call: MpayApi opens the pay screen for the order. */
    private MpayActivity pay(String orderId) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback only records the result; tests count the entries to check the game hears
        // exactly once.
        new MpayApi(game, PaySupport.GAME).pay(orderId, new PaymentCallback() {
            @Override
            public void onFinish(int result) {
                results.add(result);
            }
        });
        // The pay screen is built from the intent the game's pay call started, as Robolectric does
        // not launch it.
        return Robolectric.buildActivity(MpayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private MpayActivity payWithChannels(String orderId) throws Exception {
        final MpayActivity activity = pay(orderId);
        // The channel list appears only after the order is fetched from the service, so the grid
        // may still be missing right after setup.
        waitFor(() -> view(activity, "netease_mpay__channel_selector_options") != null);
        return activity;
    }

    @Test
    public void orderOpensItsChannelList() throws Exception {
        MpayActivity activity = payWithChannels(service.createOrder(PaySupport.GAME, "60 gems", "6.00"));

        assertEquals("60 gems", ((TextView) view(activity, "netease_mpay__order_info")).getText().toString());
        // Five channels, the number the service lists for this order.
        assertEquals(5, ((GridView) view(activity, "netease_mpay__channel_selector_options")).getAdapter().getCount());
    }

    private MpayActivity payActivity;
    private Intent channelIntent;

    /** Picks a channel of a new order from the list and opens its screen. */
    private MpayActivity openChannel(int position, String action) throws Exception {
        // Kept in fields because finishChannel needs both the pay screen and the intent it started
        // to deliver the channel's end.
        payActivity = payWithChannels(service.createOrder(PaySupport.GAME, "60 gems", "6.00"));
        GridView grid = view(payActivity, "netease_mpay__channel_selector_options");
        // the service lists epay, alipay, unionpay, mobilecard, ecard
        grid.getAdapter().getView(position, null, grid).performClick();
        channelIntent = shadowOf(payActivity).getNextStartedActivityForResult().intent;
        assertEquals(action, channelIntent.getAction());
        return Robolectric.buildActivity(MpayActivity.class, channelIntent).setup().get();
    }

    /** Hands the channel screen's end back to the pay screen and returns what the game heard. */
    private int finishChannel(MpayActivity channel) {
        assertTrue(channel.isFinishing());
        PaySupport.deliver(payActivity, channelIntent, channel);
        assertTrue(payActivity.isFinishing());
        // Exactly one callback: a missing or second onFinish fails here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    private int payByUnionPay() throws Exception {
        final MpayActivity channel = openChannel(2, "uppay");
        WebView web = view(channel, "netease_mpay__login_web_page");
        // Robolectric's WebView runs no pages, so the test calls onPageFinished for the loading
        // page itself; after that the channel starts the UnionPay screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/netease_mpay/loading.html");
        waitFor(() -> shadowOf(channel).peekNextStartedActivityForResult() != null);
        Intent sdkIntent = shadowOf(channel).getNextStartedActivityForResult().intent;
        PayActivity sdk = Robolectric.buildActivity(PayActivity.class, sdkIntent).setup().get();
        // The UnionPay screen's result goes to the channel first, whose own end then goes to the
        // pay screen in finishChannel.
        PaySupport.deliver(channel, sdkIntent, sdk);
        return finishChannel(channel);
    }

    @Test
    public void unpaidUnionPayAnswersFailure() throws Exception {
        // With paidForTest left false the game hears PAY_FAILED.
        assertEquals(PayDelegate.PAY_FAILED, payByUnionPay());
    }

    @Test
    public void paidUnionPayAnswersSuccess() throws Exception {
        PayActivity.paidForTest = true;
        assertEquals(PayDelegate.PAY_SUCCESS, payByUnionPay());
    }

    @Test
    public void unpaidAlipayAnswersFailure() throws Exception {
        final MpayActivity channel = openChannel(1, "alipay");
        // Without any payment the Alipay channel ends on its own, and the game hears PAY_FAILED.
        waitFor(channel::isFinishing);
        assertEquals(PayDelegate.PAY_FAILED, finishChannel(channel));
    }

    @Test
    public void alipayPastItsLimitsOpensTheVerifyPageFirst() throws Exception {
        // A stored Alipay record with count 3 makes the channel open its verify page rather than
        // end at once.
        AccountDataManager.AlipayInfo record = new AccountDataManager.AlipayInfo();
        record.count = 3;
        new AccountDataManager(app, PaySupport.GAME).saveAlipay(record);
        MpayActivity channel = openChannel(1, "alipay");

        WebView web = view(channel, "netease_mpay__login_web_page");
        // The verify step begins with the loading page in the WebView, and the screen stays open.
        assertEquals("file:///android_asset/netease_mpay/loading.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(channel.isFinishing());
    }

    @Test
    public void unknownOrderGivenUpAnswersFailure() throws Exception {
        // An order id the service does not know; the pay screen answers with an alert dialog.
        MpayActivity activity = pay("O-unknown");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The negative button gives up on the order; idling the main looper runs the finish and
        // the callback it posts.
        ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("netease_mpay__alert_negative", "id", app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Giving up ends the screen and tells the game PAY_FAILED exactly once.
        assertEquals(Collections.singletonList(PayDelegate.PAY_FAILED), results);
    }
}
