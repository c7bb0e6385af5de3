/*
 * Runs widget helpers under Robolectric, where the main looper's clock moves only when a test
 * idles it. Click and countdown timing is checked by idling for set durations between calls. The
 * result and AmountUtil checks are direct calls compared with fixed expected values. setUp runs
 * before each test, resetting ProcessState and handing the application to R.init.
 */
package com.netease.mpay.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.ResultHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rules the mpay screens rest on: the click guard, the resend countdown, the result holder
 * and AmountUtil's encodings and masks.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Cleared before every test so that process-wide state left by an earlier test or test
        // class does not carry into this one.
        com.netease.mpay.ProcessState.reset();
        app = RuntimeEnvironment.getApplication();
        R.init(app);
    }

    @Test
    public void safeClickLetsOneClickThroughEveryTwoSeconds() {
        // A one-element array, because the anonymous listener can only change a captured final
        // variable through its contents.
        final int[] clicks = {0};
        ClickHelper.SafeClickListener listener = new ClickHelper.SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                clicks[0]++;
            }
        };
        View button = new View(app);
        button.setOnClickListener(listener);
        // Moves the clock 3 s ahead before any click, more than the two-second window the test
        // name gives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.performClick();
        // The second click comes at the same clock time as the first, so it is swallowed and the
        // count stays at 1.
        button.performClick();
        assertEquals(1, clicks[0]);
        // 2100 ms is just past two seconds, so the next click gets through and the count becomes
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        button.performClick();
        assertEquals(2, clicks[0]);
    }

    @Test
    public void countdownShowsTheSecondsLeftAndTellsItsListenerAtZero() {
        final int[] finished = {0};
        TextView view = new TextView(app);
        // Traced by the asserts: the text reads "60s" on start and "50s" after 10 s, and the
        // listener has fired once by 60 s.
        ClickHelper.CountdownTimer timer = new ClickHelper.CountdownTimer(view, 60, 1,
                new ClickHelper.CountdownTimer.OnFinishedListener() {
                    @Override
                    public void onFinished() {
                        finished[0]++;
                    }
                });
        timer.start();
        assertEquals("60s", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50s", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(1, finished[0]);

        // Restarts a finished timer and cancels it after 5 s; the text stays at "55s" and no
        // second onFinished comes, even after 120 s more.
        timer.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(1, finished[0]);
        assertEquals("55s", view.getText().toString());
    }

    @Test
    public void resultHolderTakesTheLastOutcome() {
        // setData marks success and a later setError clears it, so the last call decides the
        // outcome.
        ResultHolder.Result result = new ResultHolder.Result().setData("x");
        assertTrue(result.success);
        result.setError("failed");
        assertFalse(result.success);
        assertEquals("failed", result.errorMessage);
    }

    @Test
    public void hexRoundTripsAndRejectsBadInput() {
        // Holds a zero byte and bytes that are negative as Java bytes (0xff, 0xa5); encode must
        // keep leading zeros and give two lowercase digits per byte.
        byte[] bytes = {0, (byte) 0xff, 0x10, (byte) 0xa5};
        assertEquals("00ff10a5", AmountUtil.encode(bytes));
        assertArrayEquals(bytes, AmountUtil.decode("00FF10A5"));
        // An odd-length string and non-hex characters both give null rather than throwing;
        // uppercase input decodes as above.
        assertNull(AmountUtil.decode("abc"));
        assertNull(AmountUtil.decode("zz"));
        // The 32 hex digits mean digest must yield 16 bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AmountUtil.toHex(AmountUtil.digest("abc".getBytes())));
    }

    @Test
    public void queryStringsEncodeAndParseBack() {
        ArrayList params = new ArrayList();
        params.add(new com.netease.mpay.widget.http.BasicNameValuePair("a b", "x&y=z"));
        params.add(new com.netease.mpay.widget.http.BasicNameValuePair("c", "中"));
        String query = AmountUtil.toQueryString(params);
        // A space becomes "+", "&" and "=" are percent-encoded, and 中 becomes its three UTF-8
        // bytes; pairs are joined with "&".
        assertEquals("a+b=x%26y%3Dz&c=%E4%B8%AD", query);
        HashMap map = AmountUtil.parseQueryString(query);
        assertEquals("x&y=z", map.get("a b"));
        assertEquals("中", map.get("c"));
        // A null query gives an empty map, not null.
        assertTrue(AmountUtil.parseQueryString(null).isEmpty());
    }

    @Test
    public void masksHideTheMiddle() {
        // Keeps the first 5 characters, turns indexes 5 to 8 ("fghi") into four stars and keeps
        // the rest from index 9 on.
        assertEquals("abcde****@mail.example", AmountUtil.mask("abcdefghi@mail.example", 5, 9));
        // A string shorter than the start index comes back unchanged.
        assertEquals("ab", AmountUtil.mask("ab", 5, -1));
        // Keeps the first 3 and last 4 of 11 digits and hides the middle 4; a 7-character account
        // is returned unchanged.
        assertEquals("138****5678", AmountUtil.maskAccount("13812345678"));
        assertEquals("1381234", AmountUtil.maskAccount("1381234"));
    }

    @Test
    public void passwordLevelCountsCharacterKinds() {
        // The level is the number of character kinds present: digits only 1, letters and digits 2,
        // plus a symbol 3.
        assertEquals(1, AmountUtil.encodePassword("123456"));
        assertEquals(2, AmountUtil.encodePassword("abc123"));
        assertEquals(3, AmountUtil.encodePassword("abc123!"));
        assertTrue(AmountUtil.containsChinese("ab中"));
        assertFalse(AmountUtil.containsChinese("abc"));
    }
}
