package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Runs the e-mail check with urs, ursSsn and userType as the task's e-mail, password and from
 * arguments.
 */
class VerifyDoneClickListener extends ClickHelper.SafeClickListener{
    final VerifyEmailFragment outer;

    VerifyDoneClickListener(VerifyEmailFragment outer0){
        this.outer=outer0;
    }
    @Override
    protected void onSafeClick(View v) {
        new EmailCheckTask(outer.activity, outer.urs, outer.ursSsn, outer.userType, outer).execute();
    }
}
