/*
 * Checks the email on the set-email screen and starts sending it. When the field was edited, the
 * trimmed text is used; otherwise the full stored email behind the masked display is used. An
 * empty value or one without "@" yields a hint message instead of a task.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

class SendEmailClickListener extends ClickHelper.SafeClickListener {

    final SetEmailFragment fragment;

    SendEmailClickListener(SetEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        String email;
        // For example, an untouched field showing a masked address still sends the unmasked
        // fragment.email.
        if (fragment.emailChanged) {
            email = fragment.emailInput.getText().toString().trim();
        } else {
            email = fragment.email;
        }
        String hint;

        if (email == null || email.equals("")) {
            hint = fragment.resources.getString(R.string.netease_mpay__login_input_set_email);
        } else if (!email.contains("@")) {
            hint = fragment.resources.getString(R.string.netease_mpay__login_invalid_email);
        } else {
            // The fragment is the task's callback, and the return skips the hint message.
            new SendEmailTask(fragment.activity, fragment.gameId, fragment.ursSsn, email, fragment.userType, fragment)
                    .execute(new Integer[0]);
            return;
        }

        fragment.callback.onMessage(hint);
    }
}
