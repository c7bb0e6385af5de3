/*
 * Builds on PhoneLoginTestBase. The test adds a phone account with a password to the service and
 * logs in with it. It then opens the user centre through the game's MpayApi and clicks the centre
 * cell whose text equals the management title. Finally it waits for the management screen to show
 * the current number, the password as set and no bound e-mail.
 */
package com.netease.mpay.centre;

import static com.netease.mpay.Screens.click;
import static com.netease.mpay.Screens.view;
import static com.netease.mpay.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.Screens;
import com.netease.mpay.User;
import com.netease.mpay.login.mobile.PhoneLoginTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user centre of a phone account opens its account management, which shows the account and
 * the security state the service keeps for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileManagementJobTest extends PhoneLoginTestBase {

    @Test
    public void thePhoneAccountsCentreOpensItsManagement() throws Exception {
        // The account must exist on the service, with this password, before the password login.
        service.addPhone(MOBILE, "secret-1");
        loginWithPassword(MOBILE, "secret-1");

        start.mpayApi.openUserCenter(new NoCallback());
        Activity centre = next(start);
        AdapterView grid = view(centre, "netease_mpay__login_center_list");
        String manage = string("netease_mpay__login_tool_manage_title");
        // Cells are built fresh from the adapter and matched by their title text, not by position.
        // click advances the clock 3 s so the click guard lets it through.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (findText(cell, manage)) {
                click(cell);
            }
        }
        Activity management = next(centre);
        // The management screen is started with action "mobile_manage".
        assertEquals("mobile_manage", management.getIntent().getAction());
        // The label is the "current login" string followed directly by the number. waitFor idles
        // the looper until each text appears, as the security state comes from the service.
        waitFor(() -> shows(management, string("netease_mpay__login_current_login") + MOBILE));
        // the phone account has a password and no security e-mail on the service
        waitFor(() -> shows(management, string("netease_mpay__login_done_set")));
        waitFor(() -> shows(management, string("netease_mpay__login_no_bind")));
    }

    /**
     * Ignores every callback: this test checks screens, not what reaches the game.
     */
    private static class NoCallback implements AuthenticationCallback {
        @Override
        public void onLoginSuccess(User user) {
        }

        @Override
        public void onGuestBindSuccess(User user) {
        }

        @Override
        public void onLogout(String uid) {
        }

        @Override
        public void onDialogFinish() {
        }

        @Override
        public void onReceivedNotification() {
        }
    }
}
