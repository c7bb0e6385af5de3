/*
 * Unfreeze button handler that FreezeContent builds for the "frozen" status. A click reports
 * ACCOUNT_UN_FREEZE through the freeze fragment's callback, which that fragment's onCreate must
 * have set.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.widget.ClickHelper;

class FrozenUnfreezeClickListener extends ClickHelper.SafeClickListener {
    final AccountFreezeFragment.FreezeContent content;
    final AccountFreezeFragment owner;

    FrozenUnfreezeClickListener(AccountFreezeFragment.FreezeContent content, AccountFreezeFragment owner) {
        this.content = content;
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onAccountAction(LoginFlowListener.LoginAction.ACCOUNT_UN_FREEZE);
    }
}
