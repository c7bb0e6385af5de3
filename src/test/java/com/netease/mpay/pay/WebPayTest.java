/*
 * Drives the pay flow end to end against a local MpayService: each test creates an order, a plain
 * game activity starts the pay screen, a channel in its grid is clicked, and every screen started
 * after that is built as a new MpayActivity from its intent. WebViews load nothing under
 * Robolectric, so each page is fetched with URL.openStream and its first link is handed to the
 * WebView client as if it had been clicked. The fields carry state from one helper to the next:
 * openChannel sets payActivity and channelIntent, webPayToResultPage sets loader, and results
 * collects every code the game's pay callback gets, so the helpers must run in that order.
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

import com.netease.mpay.AppConfig;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayApi;
import com.netease.mpay.PayDelegate;
import com.netease.mpay.service.MpayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Web pay, e-card pay and the order's result page, through the pages' links (WebViews load nothing here). */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
    private MpayService service;
    private Application app;
    /**
     * Filled by the callback given to MpayApi.pay; followResultPage expects exactly one entry, so
     * a second answer to the game would fail the test.
     */
    private final List<Integer> results = new ArrayList<Integer>();
    private MpayActivity payActivity;
    private Intent channelIntent;
    private MpayActivity loader;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the service take a free port; login then points AppConfig at
        // service.getUrl(), so the service has to be started first.
        service = new MpayService(0).start();
        app = RuntimeEnvironment.getApplication();
        PaySupport.login(app, service);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** The game pays the order and picks the channel at the position of the list. */
    private ActivityController<MpayActivity> openChannel(String orderId, int position, String action) throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // results::add records each code the pay callback gets; pay only starts an activity from
        // game, which shadowOf(game) captures on the next line.
        new MpayApi(game, PaySupport.GAME).pay(orderId, results::add);
        payActivity = Robolectric.buildActivity(MpayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The grid need not exist right after setup, so waitFor keeps going until the view lookup
        // finds it.
        waitFor(() -> view(payActivity, "netease_mpay__channel_selector_options") != null);
        GridView grid = view(payActivity, "netease_mpay__channel_selector_options");
        // the service lists epay, alipay, unionpay, mobilecard, ecard
        grid.getAdapter().getView(position, null, grid).performClick();
        // The channel screen is started for a result; its intent is kept so finish can deliver
        // that result back under the same request.
        channelIntent = shadowOf(payActivity).getNextStartedActivityForResult().intent;
        assertEquals(action, channelIntent.getAction());
        // Returned as a controller, not an activity, so webPayToResultPage can pause and resume
        // the loader around the result it receives.
        return Robolectric.buildActivity(MpayActivity.class, channelIntent).setup();
    }

    /** The first link of the page the WebView would show, as the WebView would resolve it. */
    private static String link(String page) throws Exception {
        try (InputStream in = new URL(page).openStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token; only the
            // first href="..." attribute is used.
            Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(href.find());
            return href.group(1).startsWith("mpayjs:") ? href.group(1) : new URL(new URL(page), href.group(1)).toString();
        }
    }

    /** Web pay of the order from the cashier page back to the order's result page, which the loader shows. */
    private WebView webPayToResultPage(String orderId) throws Exception {
        // Position 0 is epay in the service's list; web pay opens the pay_loader screen, which in
        // turn starts the epay screen for a result.
        ActivityController<MpayActivity> loaderController = openChannel(orderId, 0, "pay_loader");
        loader = loaderController.get();
        Intent epayIntent = shadowOf(loader).getNextStartedActivityForResult().intent;
        MpayActivity epay = Robolectric.buildActivity(MpayActivity.class, epayIntent).setup().get();
        WebView cashier = view(epay, "netease_mpay__pay_result");
        // true means the screen handled the cashier's link itself instead of loading it, and
        // handling it finishes the epay screen.
        assertTrue(shadowOf(cashier).getWebViewClient().shouldOverrideUrlLoading(cashier, link(shadowOf(cashier).getLastLoadedUrl())));
        assertTrue(epay.isFinishing());

        // The loader is paused before the epay result arrives and resumed after, as an activity is
        // while its child is in front; the result page is found only after that return.
        loaderController.pause();
        PaySupport.deliver(loader, epayIntent, epay);
        loaderController.resume().postResume();
        WebView result = view(loader, "netease_mpay__pay_result");
        // Reporting the local loading page as finished and then idling 100 ms lets delayed steps
        // run; startsWith allows a query after orders/<id>.html.
        shadowOf(result).getWebViewClient().onPageFinished(result, "file:///android_asset/netease_mpay/loading.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(result).getLastLoadedUrl().startsWith(service.getUrl() + "/games/" + PaySupport.GAME + "/orders/" + orderId + ".html"));
        return result;
    }

    /** Hands the finished screen's end to the pay screen; what the game heard so far. */
    private List<Integer> finish(MpayActivity channel) {
        // The channel screen must have finished itself; deliver hands its result code and intent
        // to payActivity under channelIntent and idles the main looper.
        assertTrue(channel.isFinishing());
        PaySupport.deliver(payActivity, channelIntent, channel);
        return results;
    }

    private int followResultPage(WebView result) throws Exception {
        // Following the result page's first link must finish the loader; the pay screen then has
        // to finish too, with exactly one answer to the game.
        assertTrue(shadowOf(result).getWebViewClient().shouldOverrideUrlLoading(result, link(shadowOf(result).getLastLoadedUrl())));
        List<Integer> heard = finish(loader);
        assertTrue(payActivity.isFinishing());
        assertEquals(1, heard.size());
        return heard.get(0);
    }

    @Test
    public void unpaidWebPayAnswersFailure() throws Exception {
        String orderId = service.createOrder(PaySupport.GAME, "60 gems", "6.00");
        // The order is never paid, so the result page's link ends with PAY_FAILED.
        assertEquals(PayDelegate.PAY_FAILED, followResultPage(webPayToResultPage(orderId)));
    }

    @Test
    public void paidWebPayAnswersSuccess() throws Exception {
        String orderId = service.createOrder(PaySupport.GAME, "60 gems", "6.00");
        WebView result = webPayToResultPage(orderId);
        // Paid after the result page is loaded and before its link is followed; the game then
        // hears PAY_SUCCESS.
        service.payOrder(orderId);
        assertEquals(PayDelegate.PAY_SUCCESS, followResultPage(result));
    }

    @Test
    public void unpaidEcardPayShowsTheResultPageAndAnswersFailure() throws Exception {
        String orderId = service.createOrder(PaySupport.GAME, "60 gems", "6.00");
        // Position 4 is ecard in the listed order; the channel comes up directly as an ecard
        // screen, with no loader.
        MpayActivity ecard = openChannel(orderId, 4, "ecard").get();
        WebView page = view(ecard, "netease_mpay__pay_result");
        String resultPage = link(shadowOf(page).getLastLoadedUrl());
        // no loader follows the e-card screen: the result page loads in it
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, resultPage));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link(resultPage)));

        assertEquals(Collections.singletonList(PayDelegate.PAY_FAILED), finish(ecard));
    }

    @Test
    public void resultPageSentToTheErrorPageEndsTheLogin() throws Exception {
        // The client compares page starts against this URL, so it is set before the result page is
        // reached.
        AppConfig.errorUrl = service.getUrl() + "/pay/error";
        WebView result = webPayToResultPage(service.createOrder(PaySupport.GAME, "60 gems", "6.00"));
        // Only the page start is reported; the error page is never fetched, and code 1312 in its
        // query ends with PAY_TOKEN_INVALID for the game.
        shadowOf(result).getWebViewClient().onPageStarted(result, AppConfig.errorUrl + "?code=1312", null);

        assertEquals(Collections.singletonList(PayDelegate.PAY_TOKEN_INVALID), finish(loader));
    }

    @Test
    public void resultPageOfUnknownStateGoesBackToTheChannels() throws Exception {
        WebView result = webPayToResultPage(service.createOrder(PaySupport.GAME, "60 gems", "6.00"));
        // An unknown-state link with redirect=2 returns the player to the channel list: the loader
        // finishes without answering and the pay screen stays open.
        assertTrue(shadowOf(result).getWebViewClient().shouldOverrideUrlLoading(result, "mpayjs://pay/unknown?redirect=2"));

        assertTrue(finish(loader).isEmpty());
        assertFalse(payActivity.isFinishing());
        // Only backing out of the channel list answers, with PAY_CANCELLED; idling lets that
        // callback run.
        payActivity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(PayDelegate.PAY_CANCELLED), results);
    }
}
