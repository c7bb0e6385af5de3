/*
 * Runs three phone logins in which the service puts a step in front of the game getting the
 * account. Each test starts from the base class's enterNumber path. The cases are a password login
 * the service turns into a forced SMS check, a number whose code the user must send to a service
 * number, and a locked account. Each test first sets up the service's state for MOBILE, then polls
 * the screens with waitFor because replies arrive later. Expected texts come from string(), so
 * they follow the app's resources rather than fixed wording.
 */
package com.netease.mpay.login.mobile;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.id;
import static com.netease.mpay.Screens.view;
import static com.netease.mpay.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone logins the service puts a step in front of: a forced SMS verification, an SMS the user
 * has to send, a locked account.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyJobsTest extends PhoneLoginTestBase {

    @Test
    public void forcedSmsVerificationEndsInTheGame() throws Exception {
        // The account has a password, so the login first reaches the password screen, and only the
        // password login meets the SMS step.
        service.addPhone(MOBILE, "secret-1");
        service.requireSms(MOBILE, -1);
        Activity phone = enterNumber(MOBILE);
        waitFor(() -> showsView(phone, "netease_mpay__login_password"));
        Screens.<TextView>view(phone, "netease_mpay__login_password_text").setText("secret-1");
        click(view(phone, "netease_mpay__login_password_login"));
        // the SMS verification opens, forced (no skip), and sends its code
        waitFor(() -> shows(phone, string("netease_mpay__login_mobile_login_force_sms_guide")));
        assertFalse(showsView(phone, "netease_mpay__login_skip"));
        // The code reaches the service asynchronously; reading smsCode before it is non-null would
        // type null into the captcha field.
        waitFor(() -> service.smsCode(MOBILE) != null);
        Screens.<TextView>view(phone, "netease_mpay__login_captcha").setText(service.smsCode(MOBILE));
        click(view(phone, "netease_mpay__login_login"));
        finishToGame(phone);
        // A fresh AccountDataManager reads what was stored, so the status line must name the uid
        // the login actually saved as the current login account.
        assertEquals("mpay: " + new AccountDataManager(app, GAME).getCurrentAccount("login").uid, status());
    }

    @Test
    public void smsToSendShowsInTheUploadDialog() throws Exception {
        // With a null password the number goes the SMS way, where the service asks for the upload.
        service.addPhone(MOBILE, null);
        service.requireSmsUpload(MOBILE, "10690000");
        enterNumber(MOBILE);
        // the code is not sent: the dialog tells the user to send it to the service's number
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10690000"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected message is built from the same resource with the code the service holds and
        // the target number, so both must appear in that order.
        assertEquals(string("netease_mpay__login_upload_sms", service.smsCode(MOBILE), "10690000"),
                ((TextView) dialog.findViewById(id("netease_mpay__alert_message"))).getText().toString());
    }

    @Test
    public void lockedAccountShowsItsPage() throws Exception {
        service.addPhone(MOBILE, null);
        service.lockPhone(MOBILE);
        Activity phone = enterNumber(MOBILE);
        // The lock page text carries the number itself; waiting is needed because the service's
        // answer comes after enterNumber returns.
        waitFor(() -> shows(phone, string("netease_mpay__login_mobile_account_lock", MOBILE)));
        assertEquals(string("netease_mpay__login_unlock"),
                Screens.<Button>view(phone, "netease_mpay__login_unfreeze").getText().toString());
    }
}
