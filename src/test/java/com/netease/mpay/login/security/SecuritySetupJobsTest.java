/*
 * Tests the security setup screen (action set_security) reached in two ways. One is from the phone
 * login guide after an SMS login of an account without a password; the other opens it directly
 * with the extras the user centre's e-mail tile passes, after a password login. Both tests check
 * the screen's message through string resources and also the stored account, found by SSN through
 * a fresh AccountDataManager. A message shown without a saved change therefore fails. The first
 * test hands the setup's result back to the phone screen with receiveResult, since the base class
 * builds each screen by hand.
 */
package com.netease.mpay.login.security;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.view;
import static com.netease.mpay.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.Screens;
import com.netease.mpay.login.mobile.PhoneLoginTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The security setup of a phone account from the app's start: set a password (a too short one is
 * refused first), set and verify a security e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySetupJobsTest extends PhoneLoginTestBase {
    /**
     * Lookup key for the stored phone account in every store() check of this class.
     */
    private static final String SSN = MOBILE + "@mail.example";

    @Test
    public void setPasswordAfterPhoneLogin() throws Exception {
        // A null password makes the phone login go by SMS code; after it the service asks for a
        // password, which shows the set_security button.
        service.addPhone(MOBILE, null);
        Activity phone = enterNumber(MOBILE);
        waitFor(() -> service.smsCode(MOBILE) != null);
        Screens.<TextView>view(phone, "netease_mpay__login_captcha").setText(service.smsCode(MOBILE));
        click(view(phone, "netease_mpay__login_sms_login"));
        // the service asks for a password: the login guide offers the security setup
        waitFor(() -> showsView(phone, "netease_mpay__login_set_security"));
        click(view(phone, "netease_mpay__login_set_security"));
        Activity security = next(phone);
        assertEquals("set_security", security.getIntent().getAction());

        // Three characters is refused with the size message, and the check below shows nothing was
        // stored; six characters are then accepted.
        Screens.<TextView>view(security, "netease_mpay__login_password").setText("abc");
        click(view(security, "netease_mpay__login_login"));
        waitFor(() -> shows(security, string("netease_mpay__login_login_failed_password_size")));
        assertFalse(store().findMobileAccountBySsn(SSN).hasPassword());

        Screens.<TextView>view(security, "netease_mpay__login_password").setText("abc123");
        click(view(security, "netease_mpay__login_login"));
        waitFor(() -> shows(security, string("netease_mpay__login_set_password_ok")));
        assertTrue(store().findMobileAccountBySsn(SSN).hasPassword());

        // back in the game: the setup returns the account to the phone login, which ends the login
        click(view(security, "netease_mpay__login_return_game"));
        waitFor(security::isFinishing);
        // lastStarted() is the intent next(phone) took when it built the setup screen, so the
        // result goes back as the answer to that request.
        shadowOf(phone).receiveResult(lastStarted(), shadowOf(security).getResultCode(), shadowOf(security).getResultIntent());
        finishToGame(phone);
        assertEquals("mpay: " + store().getCurrentAccount("login").uid, status());
    }

    @Test
    public void setAndVerifySecurityEmail() throws Exception {
        // The password login first makes a current login account for GAME, which the setup opened
        // below works on.
        service.addPhone(MOBILE, "secret-1");
        loginWithPassword(MOBILE, "secret-1");

        // the user centre's e-mail tile opens the setup on its e-mail step
        Bundle extras = new Bundle();
        extras.putString("actions", "manage_set_security");
        extras.putInt("email_status", 1);
        extras.putInt("pwd_status", 0);
        extras.putString("urs_ssn", SSN);
        extras.putString("game_id", GAME);
        extras.putString("user_type", "login");
        Intent intent = new Intent().setClassName(app, "com.netease.mpay.MpayLoginActivity").setAction("set_security").putExtras(extras);
        // Built directly rather than through next(), so no screen receives its result; the test
        // reads the result code and intent off the shadow at the end.
        Activity security = Robolectric.buildActivity(Class.forName("com.netease.mpay.MpayLoginActivity")
                .asSubclass(Activity.class), intent).setup().get();

        Screens.<TextView>view(security, "netease_mpay__login_email").setText("tester@163.com");
        click(view(security, "netease_mpay__login_send_email"));
        waitFor(() -> showsView(security, "netease_mpay__login_verify_done"));
        // After sending, the address is stored but not yet activated; activation shows only after
        // the service marks it and verify_done is clicked.
        assertEquals("tester@163.com", store().findMobileAccountBySsn(SSN).getSecurityEmail());
        assertFalse(store().findMobileAccountBySsn(SSN).isEmailActivated());

        // the user opens the mail, then says so
        service.activateEmail(MOBILE);
        click(view(security, "netease_mpay__login_verify_done"));
        waitFor(() -> shows(security, string("netease_mpay__login_set_email_ok", "tester@163.com")));
        assertTrue(store().findMobileAccountBySsn(SSN).isEmailActivated());

        click(view(security, "netease_mpay__login_return_game"));
        waitFor(security::isFinishing);
        // The caller of the setup gets result code 5 and the address under extra key "9".
        assertEquals(5, shadowOf(security).getResultCode());
        assertEquals("tester@163.com", shadowOf(security).getResultIntent().getStringExtra("9"));
    }

    /**
     * A new manager on each call, so every check reads the stored state at that moment.
     */
    private AccountDataManager store() {
        return new AccountDataManager(app, GAME);
    }
}
