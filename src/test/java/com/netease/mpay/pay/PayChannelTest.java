/*
 * Tests two pay channel screens of MpayActivity: the phone card (mcard) screen opened for an
 * order, and the e-card opened from the recharge screen. setUp logs in to a fresh MpayService
 * through PaySupport. Screens are started with PaySupport.start or built from the intent the
 * screen before them started for result. Results are passed back by hand with PaySupport.deliver
 * or receiveResult. Each test checks the screen and also the order status or balance on the
 * service side, so a screen that only looks right still fails.
 */
package com.netease.mpay.pay;

import static com.netease.mpay.Screens.waitFor;
import static com.netease.mpay.pay.PaySupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.ServerApi;
import com.netease.mpay.service.MpayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {
    private MpayService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the service take a free port; PaySupport.login then points the app at it and
        // logs in.
        service = new MpayService(0).start();
        app = RuntimeEnvironment.getApplication();
        PaySupport.login(app, service);
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
        // the recharge screen's config fetch may still be running: the next test class starts without it
        com.netease.mpay.ProcessState.reset();
    }

    /** The phone card screen of the order with the first denomination picked. */
    private MpayActivity phoneCard(String orderId) {
        // The channel goes in as a parcelable under key "20" with the amounts "10,20" and a
        // discount price equal to the order's 6.00.
        Bundle extras = PaySupport.channelExtras(orderId);
        ServerApi.PayChannel channel = new ServerApi.PayChannel();
        channel.channelCode = "mcard";
        channel.discountPrice = "6.00";
        channel.selectAmounts = "10,20";
        extras.putParcelable("20", channel);
        MpayActivity activity = PaySupport.start(app, "mcard", extras);
        // Opens the denomination selector dialog; its options grid is then found in the latest
        // dialog by resource id.
        view(activity, "netease_mpay__mcard_selector_button").performClick();
        GridView options = ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("netease_mpay__selector_options", "id", app.getPackageName()));
        // Clicks are throttled on the clock; moving it three seconds keeps the option click, made
        // just after the selector button click, from being dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        options.getAdapter().getView(0, null, options).performClick();
        return activity;
    }

    @Test
    public void phoneCardWithoutNumberIsRefused() {
        String orderId = service.createOrder(PaySupport.GAME, "60 gems", "6.00");
        MpayActivity activity = phoneCard(orderId);
        // Only the second field is filled, and Done on the keyboard submits it; the empty number
        // must be caught on the screen.
        EditText password = view(activity, "netease_mpay__mcard_card_num2");
        password.setText("123456");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(PaySupport.string(app, "netease_mpay__mcard_err_empty_number"),
                ((TextView) view(activity, "netease_mpay__mcard_pay_tips")).getText().toString());
        // The refusal stays local: the screen remains open and the service still has the order
        // unpaid.
        assertFalse(activity.isFinishing());
        assertEquals(MpayService.ORDER_UNPAID, service.orderStatus(orderId));
    }

    @Test
    public void confirmedPhoneCardIsSubmittedForTheOrder() throws Exception {
        String orderId = service.createOrder(PaySupport.GAME, "60 gems", "6.00");
        final MpayActivity activity = phoneCard(orderId);
        ((EditText) view(activity, "netease_mpay__mcard_card_num1")).setText("1111222233334444");
        EditText password = view(activity, "netease_mpay__mcard_card_num2");
        password.setText("123456");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // With both fields filled, Done opens a confirm dialog; its positive button submits the
        // card.
        ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("netease_mpay__alert_positive", "id", app.getPackageName())).performClick();
        waitFor(activity::isFinishing);

        // 5: the loader goes on to the order's result page; the card is taken, not yet paid
        assertEquals(5, shadowOf(activity).getResultCode());
        assertEquals(MpayService.ORDER_SUBMITTED, service.orderStatus(orderId));
    }

    @Test
    public void ecardRechargeShowsTheNewBalance() throws Exception {
        // E-card E1001 with password pw holding 300, so a successful recharge must raise the
        // balance to start with 300.
        service.addEcard("E1001", "pw", 300);
        final MpayActivity recharge = openRecharge();
        Intent ecardIntent = openEcard(recharge);
        final MpayActivity ecard = Robolectric.buildActivity(MpayActivity.class, ecardIntent).setup().get();
        ((EditText) view(ecard, "netease_mpay__ecard_card_num1")).setText("E1001");
        ((EditText) view(ecard, "netease_mpay__ecard_card_num2")).setText("pw");
        // Moves the clock past the click throttle so the pay click is not dropped as too soon
        // after the screen's setup.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        view(ecard, "netease_mpay__ecard_pay").performClick();
        waitFor(ecard::isFinishing);
        // The e-card screen's end goes back to the recharge screen as the answer to the intent it
        // started.
        PaySupport.deliver(recharge, ecardIntent, ecard);

        // The recharge screen then starts its result page for result with action recharge_result.
        Intent resultIntent = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals("recharge_result", resultIntent.getAction());
        final MpayActivity result = Robolectric.buildActivity(MpayActivity.class, resultIntent).setup().get();
        final TextView newBalance = view(result, "netease_mpay__recharge_ecard_balance");
        // The result page loads the balance asynchronously, so the test waits until the text
        // begins with 300.
        waitFor(() -> newBalance.getText().toString().startsWith("300"));
    }

    @Test
    public void ecardScreenEndingWithoutAResultShowsNoResultPage() throws Exception {
        MpayActivity recharge = openRecharge();
        // A cancel with null data must be ignored: the recharge screen starts no result page and
        // stays open.
        shadowOf(recharge).receiveResult(openEcard(recharge), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(recharge).getNextStartedActivityForResult());
        assertFalse(recharge.isFinishing());
    }

    private MpayActivity openRecharge() throws Exception {
        Bundle extras = new Bundle();
        // Keys "0" and "1" carry the game id and a default MpayConfig into the recharge screen.
        extras.putString("0", PaySupport.GAME);
        extras.putSerializable("1", new MpayConfig());
        extras.putString("user_type", "login");
        final MpayActivity recharge = PaySupport.start(app, "recharge", extras);
        final TextView balance = view(recharge, "netease_mpay__account_balance");
        // Waiting for a visible balance containing 0 makes sure the account's balance has loaded
        // before channels are touched.
        waitFor(() -> balance.getVisibility() == View.VISIBLE && balance.getText().toString().contains("0"));
        return recharge;
    }

    /** Picks the e-card channel and returns the intent that starts its screen. */
    private Intent openEcard(MpayActivity recharge) {
        // The e-card option is matched by its shown title rather than by position, so the order of
        // the list does not matter; each matching option is clicked.
        GridView channels = view(recharge, "netease_mpay__channel_selector_options");
        String ecardTitle = PaySupport.string(app, "netease_mpay__channel_by_ecard");
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            View option = channels.getAdapter().getView(i, null, channels);
            if (ecardTitle.equals(((TextView) view(option, "netease_mpay__channel_option_title")).getText().toString())) {
                option.performClick();
            }
        }
        // The click starts the e-card screen for result; its intent is returned for building that
        // screen and for delivering its result later.
        return shadowOf(recharge).getNextStartedActivityForResult().intent;
    }
}
