/*
 * Hosts the login-flow screens without wrapping them in an action bar. onCreate maps the launch
 * action to one ActivityDelegate, and lifecycle, result and back-key calls are forwarded to it.
 * Unlike the other hosts, it also forwards touch events, window attach and detach, and finish.
 * ActionCodes lets callers tell which status codes carry messages that need special handling.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.mpay.login.CommonLoginActivity;
import com.netease.mpay.login.GoogleLoginActivity;
import com.netease.mpay.login.LoginDialog;
import com.netease.mpay.sharer.ShareLoginDelegate;

public class MpayLoginActivity extends FragmentActivity {

    ActivityDelegate delegate;

    public static final class ActionCodes {

        /**
         * 判断状态码是否用来传递需要由前台特殊处理的消息
         */
        public static boolean isSpecialAction(int actionCode) {
            // Exactly 3, 6, 8 and 9 return true; for example, 6 is special while 7 is not.
            return 3 == actionCode ||
                    6 == actionCode ||
                    8 == actionCode ||
                    9 == actionCode;
        }
    }

    /**
     * Extras are copied only when non-null. The action picks the delegate in onCreate; for
     * example, "login" gives LoginActivityDelegate.
     */
    public static final Intent getLaunchIntent(Context appContext, String action, Bundle extras) {
        Intent result = new Intent(appContext, MpayLoginActivity.class);
        result.setAction(action);
        if (null != extras) {
            result.putExtras(extras);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate sees each touch first but cannot consume it, because the event always
        // continues to super.
        delegate.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The finish request is made before the delegate is told through onFinish.
        super.finish();
        delegate.onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        // Window attach and detach reach the delegate before the framework's own handling.
        delegate.onAttachedToWindow();
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        if (!delegate.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this, savedInstanceState);
        Intent intent = getIntent();
        if (null != intent) {

            String action = intent.getAction();
            // Matched exactly; for example, "google_login" creates GoogleLoginActivity and
            // "facebook_login" creates CommonLoginActivity as the delegate.
            if (action.equals("login")) {
                delegate = new LoginActivityDelegate(this);
            } else if (action.equals("urs_Login")) {
                delegate = new UrsLoginDelegate(this);
            } else if (action.equals("bind_login")) {
                delegate = new BindLoginDelegate(this);
            } else if (action.equals("exit")) {
                delegate = new ExitDelegate(this);
            } else if (action.equals("share")) {
                delegate = new ShareLoginDelegate(this);
            } else if (action.equals("weibo_sso_login")) {
                delegate = new WeiboSsoLoginPage(this);
            } else if (action.equals("weixin_login")) {
                delegate = new WeixinLoginDelegate(this);
            } else if (action.equals("qq_sso_login")) {
                delegate = new QqLoginPage(this);
            } else if (action.equals("mobile_login")) {
                delegate = new LoginFlowController(this);
            } else if (action.equals("set_security")) {
                delegate = new SetSecurityPresenter(this);
            } else if (action.equals("google_login")) {
                delegate = new GoogleLoginActivity(this);
            } else if (action.equals("facebook_login")) {
                delegate = new CommonLoginActivity(this);
            }else if (action.equals("extra_bind_login")) {
                delegate = new LoginDialog(this);
            }

            // The delegate's onCreate runs before super.onCreate, so the field is ready for
            // onCreateView and later hooks.
            delegate.onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            if (ActivityHelper.isFinishRequired(savedInstanceState)) {
                // Calls FragmentActivity's finish directly, bypassing this class's finish
                // override. In this case the delegate gets neither onPostCreate nor onFinish.
                MpayLoginActivity.super.finish();
            } else {
                delegate.onPostCreate(savedInstanceState);
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = delegate.createView(name, context, attrs);
        return (null == view ? super.onCreateView(name, context, attrs) : view);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    public void onFragmentCallback(int callingId, Bundle extras) {
        delegate.onFragmentCallback(callingId, extras);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new Intent is not passed to the delegate.
        delegate.onNewIntent();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        delegate.onPostResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        delegate.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Helper state first, then the delegate's, then super adds framework state to the same
        // bundle.
        ActivityHelper.saveState(outState);
        delegate.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        delegate.onWindowFocusChanged(hasFocus);
    }
}
