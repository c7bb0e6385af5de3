/*
 * Shows three kinds of dialog on one FragmentActivity and checks each is visible with its text: an
 * AlertDialogHelper2 alert that closes on its positive button, a ProgressDialog2 built from a
 * layout and a text view id, and an AlertFragment shown through the support fragment manager.
 * R.init runs first with the application, before any R id, layout or style is used.
 */
package com.netease.mpay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The alert and progress dialogs of the widget classes open on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void alertAndProgressDialogsOpen() {
        R.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Both listeners are null; the positive click still closes the dialog, as checked below.
        new AlertDialogHelper2(activity).showDialog("message", "ok", null, "cancel", null, true);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("message", ((TextView) alert.findViewById(R.id.netease_mpay__alert_message)).getText().toString());
        assertEquals("ok", ((TextView) alert.findViewById(R.id.netease_mpay__alert_positive)).getText().toString());
        alert.findViewById(R.id.netease_mpay__alert_positive).performClick();
        assertTrue(!alert.isShowing());

        ProgressDialog2 progress = ProgressDialog2.create(activity, R.layout.netease_mpay__login_progress_dialog,
                R.id.netease_mpay__login_text, "loading", false);
        progress.show();
        assertTrue(progress.isShowing());
        assertEquals("loading", ((TextView) progress.findViewById(R.id.netease_mpay__login_text)).getText().toString());

        AlertDialogHelper2.AlertFragment fragment = AlertDialogHelper2.AlertFragment.newInstance(
                R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, "waiting",
                R.style.NeteaseMpay_Login_ProgressDialog, false);
        // Fragment transactions are posted to the main looper, so it is idled before the dialog is
        // checked.
        fragment.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getDialog().isShowing());
        fragment.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissal the fragment may have dropped its dialog, so null counts as closed.
        assertTrue(fragment.getDialog() == null || !fragment.getDialog().isShowing());
    }
}
