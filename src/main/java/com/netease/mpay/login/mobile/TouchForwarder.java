/*
 * Passes each touch on the login fragment's root view to its gesture detector and returns the
 * detector's result, so horizontal swipes switch between SMS and password login.
 */
package com.netease.mpay.login.mobile;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final MobileLoginFragment loginFragment;

    TouchForwarder(MobileLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return loginFragment.gestureDetector.onTouchEvent(event);
    }
}
