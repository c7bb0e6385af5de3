/*
 * Tests the phone login from the app's start through the helpers of PhoneLoginTestBase, which
 * supply the service, the number MOBILE, the start activity and the screen lookups. Each test
 * first sets up the number on the service with addPhone and freezePhone, or leaves it unknown,
 * then enters it and follows the screen that opens. The SMS code is read back from the service's
 * record for the number. Outcomes are checked in the messages shown, AccountDataManager's saved
 * accounts and the start screen's status.
 */
package com.netease.mpay.login.mobile;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.view;
import static com.netease.mpay.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.Screens;
import com.netease.tmllk.netease.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The phone login jobs from the app's start: SMS code, password, the saved account at the next
 * start, a new number, a wrong code, a frozen account.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobsTest extends PhoneLoginTestBase {

    @Test
    public void knownNumberLogsInWithSmsCode() throws Exception {
        service.addPhone(MOBILE, null);
        Activity phone = enterNumber(MOBILE);
        // a number without a password opens on the SMS tab, which sends the code at once
        waitFor(() -> service.smsCode(MOBILE) != null);
        // Types the code the service recorded for this number, so the login goes through.
        Screens.<TextView>view(phone, "netease_mpay__login_captcha").setText(service.smsCode(MOBILE));
        click(view(phone, "netease_mpay__login_sms_login"));
        // logged in; the service asks for a password, so the guide to the security setup shows
        waitFor(() -> shows(phone, string("netease_mpay__login_mobile_login_success", MOBILE).replace("<b>", "").replace("</b>", "")));
        click(view(phone, "netease_mpay__login_return_game"));
        finishToGame(phone);
        AccountDataManager.Account account = new AccountDataManager(app, GAME).getCurrentAccount("login");
        assertEquals(7, account.type);
        assertEquals("mpay: " + account.uid, status());
    }

    @Test
    public void knownNumberLogsInWithPassword() throws Exception {
        service.addPhone(MOBILE, "secret-1");
        loginWithPassword(MOBILE, "secret-1");
        // fromAccount reads the saved current account as a phone account, which gives its number.
        AccountDataManager.MobileAccount account = AccountDataManager.MobileAccount.fromAccount(
                new AccountDataManager(app, GAME).getCurrentAccount("login"));
        assertEquals(MOBILE, account.getMobile());
        assertEquals("mpay: " + account.uid, status());
    }

    @Test
    public void savedPhoneAccountLogsInAgainAtStart() throws Exception {
        service.addPhone(MOBILE, "secret-1");
        loginWithPassword(MOBILE, "secret-1");
        String user = status();
        // Replaces the start field so status() reads the new activity, which relogs the saved
        // phone account by itself.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> status().equals(user));
    }

    @Test
    public void savedPhoneAccountFrozenLaterShowsTheFrozenPageAtStart() throws Exception {
        service.addPhone(MOBILE, "secret-1");
        loginWithPassword(MOBILE, "secret-1");
        // Frozen only after the account was saved, so the next start meets the freeze during its
        // own relogin.
        service.freezePhone(MOBILE);
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity frozen = next(start);
        // The frozen page is told apart by its ActionType extra.
        assertEquals("frozen", frozen.getIntent().getStringExtra("ActionType"));
        waitFor(() -> shows(frozen, string("netease_mpay__login_mobile_account_freeze", MOBILE)));
    }

    @Test
    public void newNumberRegisters() throws Exception {
        // The number was never added to the service, so the code it sends leads to a registration.
        Activity phone = enterNumber(MOBILE);
        waitFor(() -> service.smsCode(MOBILE) != null);
        Screens.<TextView>view(phone, "netease_mpay__login_captcha").setText(service.smsCode(MOBILE));
        click(view(phone, "netease_mpay__login_login"));
        waitFor(() -> shows(phone, string("netease_mpay__login_mobile_regist_success", MOBILE).replace("<b>", "").replace("</b>", "")));
        // The registered account is found by its ssn, the number followed by "@mail.example".
        AccountDataManager.MobileAccount account = new AccountDataManager(app, GAME).findMobileAccountBySsn(MOBILE + "@mail.example");
        assertEquals(MOBILE, account.getMobile());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithItsMessage() throws Exception {
        service.addPhone(MOBILE, null);
        Activity phone = enterNumber(MOBILE);
        waitFor(() -> service.smsCode(MOBILE) != null);
        // A fixed code typed in place of the one the service sent.
        Screens.<TextView>view(phone, "netease_mpay__login_captcha").setText("000000");
        click(view(phone, "netease_mpay__login_sms_login"));
        // the message bar shows one message at a time: the code-sent one fades out first, as the
        // looper's clock goes on
        waitFor(() -> {
            // Advances the looper clock 50 ms per poll, so the earlier message can fade and the
            // refusal can take its place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shows(phone, string("netease_mpay__login_mobile_sms_login_err_413"));
        });
        // The phone screen stays open and no account is saved.
        assertTrue(!phone.isFinishing());
        assertNull(new AccountDataManager(app, GAME).getCurrentAccount("login"));
    }

    @Test
    public void frozenAccountShowsItsPage() throws Exception {
        service.addPhone(MOBILE, null);
        // Frozen before the number is entered, so the freeze shows on the phone screen itself
        // rather than at a later start.
        service.freezePhone(MOBILE);
        Activity phone = enterNumber(MOBILE);
        waitFor(() -> shows(phone, string("netease_mpay__login_mobile_account_freeze", MOBILE)));
        assertEquals(string("netease_mpay__login_unfreeze"),
                Screens.<Button>view(phone, "netease_mpay__login_unfreeze").getText().toString());
    }
}
