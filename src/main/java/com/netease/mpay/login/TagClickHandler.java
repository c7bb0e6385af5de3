/*
 * Dispatches clicks on login dialog items by the type in the view's ItemTag: types 1, 4 and 5 call
 * the matching dialog handler, and any other type does nothing.
 */
package com.netease.mpay.login;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class TagClickHandler extends ClickHelper.SafeClickListener {
    TagClickHandler(LoginDialog.DialogClickListener owner) {
        this.owner = owner;
    }

    final LoginDialog.DialogClickListener owner;

    @Override
    protected void onSafeClick(View v) {
        // The view's tag must be an ItemTag; the cast is not checked first.
        LoginDialog.ItemTag t = (LoginDialog.ItemTag) v.getTag();
        switch (t.type) {
            case 1:
                this.owner.loginDialog.handleTagOne();
                break;
            case 4:
                this.owner.loginDialog.handleTagFour();
                break;
            case 5:
                this.owner.loginDialog.handleTagFive();
                break;
        }
    }
}
