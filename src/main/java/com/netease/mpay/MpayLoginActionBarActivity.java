/*
 * Hosts the login-related screens that show an action bar. It picks one ActivityDelegate from the
 * launch action and forwards lifecycle, result and back-key calls to it in the same order as the
 * other host activities. getLaunchIntent can target a caller-supplied activity class instead of
 * this one. The static inflateActionBar is shared with MpayActivity and fills the bar that
 * setContentView wraps around every screen. It reads the delegate's title and menu visibility when
 * content is set.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.scancode.ScanCodeLogin;
import com.netease.mpay.scancode.ScanCodeLoginPage;
import com.netease.mpay.scancode.ScancodePayActivity;
import com.netease.mpay.sharer.ShareActionDelegate;
import com.netease.mpay.widget.R;

public class MpayLoginActionBarActivity extends FragmentActivity {
    ActivityDelegate delegate;

    public static final Intent getLaunchIntent(Context appContext, String action, Bundle extras) {
        return getLaunchIntent(appContext, action, extras, MpayLoginActionBarActivity.class);
    }

    /**
     * A null customActivity falls back to this class. Otherwise the intent targets the given class
     * with the same action and extras.
     */
    public static final Intent getLaunchIntent(Context appContext, String action, Bundle extras, Class customActivity) {
        Intent result;
        if (customActivity == null) {
            result = new Intent(appContext, MpayLoginActionBarActivity.class);
        } else {
            result = new Intent(appContext, customActivity);
        }
        result.setAction(action);
        if (null != extras) {
            result.putExtras(extras);
        }
        return result;
    }

    /**
     * Fills the action bar installed by setContentView. It must run after that frame is set,
     * because each view is looked up by id on the delegate's activity.
     */
    public static void inflateActionBar(ActivityDelegate delegate) {
        final FragmentActivity _activity = delegate.activity;
        ImageView imageView = (ImageView)_activity.findViewById(R.id.netease_mpay__action_icon);
        // Shows the app's icon from its application info. If loading it throws, for example when
        // no icon resource exists, the icon view is hidden instead.
        try {
            imageView.setImageDrawable(_activity.getResources().getDrawable(_activity.getApplicationInfo().icon));
        } catch (Exception e) {
            imageView.setVisibility(View.GONE);
        }

        TextView textView = (TextView)_activity.findViewById(R.id.netease_mpay__action_title);
        // Uses the title stored on the delegate, so a setTitle made before setContentView shows
        // here.
        textView.setText(delegate.title);

        // Home clicks go to a ClickCallbackAdapter built around this delegate.
        _activity.findViewById(R.id.netease_mpay__action_home).setOnClickListener(new ClickCallbackAdapter(delegate));

        // Shown only when the delegate reports a visible menu; the base delegate returns false, so
        // by default the menu is hidden.
        _activity.findViewById(R.id.netease_mpay__action_menu).setVisibility(delegate.isMenuVisible() ? View.VISIBLE: View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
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
            // Actions are matched exactly. For example, "5" and "6" both create AccountDelegate
            // and differ only in the second argument, "1" or "2".
            if (action.equals("7")) {
                delegate = new LoginCenterDelegate(this);
            } else if (action.equals("2")) {
                delegate = new WeiboLoginPage(this);
            } else if (action.equals("0")) {
                delegate = new WebLoginActivity(this);
            } else if (action.equals("3")) {
                delegate = new WebLoginPage(this);
            } else if (action.equals("4")) {
                delegate = new LoginWebPageActivityDelegate(this);
            } else if (action.equals("1")) {
                delegate = new LoginWebController(this);
            } else if (action.equals("5")) {
                delegate = new AccountDelegate(this,"1");
            } else if (action.equals("6")) {
                delegate = new AccountDelegate(this,"2");
            } else if (action.equals("share")) {
                delegate = new ShareActionDelegate(this);
            } else if (action.equals("mobile_manage")) {
                delegate = new LoginCenterPresenter(this);
            } else if (action.equals("message_center")) {
                delegate = new GameMessagePresenter(this);
            } else if (action.equals("message_detail")) {
                delegate = new LoginWebPageLoader(this);
            } else if (action.equals("scan_code")) {
                delegate = new ScanCodeLogin(this);
            } else if (action.equals("scan_code_login")) {
                delegate = new ScanCodeLoginPage(this);
            } else if (action.equals("scan_code_pay")) {
                delegate = new ScancodePayActivity(this);
            } else if (action.equals("assist")) {
                delegate = new AssistDelegate(this);
            }

            // The delegate's onCreate runs before super.onCreate, so the field is set before any
            // setContentView needs it.
            delegate.onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            // If the helper reports that this restored instance must close, finish at once and
            // skip onPostCreate.
            if (ActivityHelper.isFinishRequired(savedInstanceState)) {
                MpayLoginActionBarActivity.super.finish();
            } else {
                delegate.onPostCreate(savedInstanceState);
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // A null view from the delegate falls back to the framework.
        View view = delegate.createView(name, context, attrs);
        return (null == view ? super.onCreateView(name, context, attrs) : view);
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }
    
    public void onFragmentCallback(int callingId, Bundle extras) {
        delegate.onFragmentCallback(callingId, extras);
    }

    @Override
    protected void onNewIntent(Intent intent) {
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
        // Helper state first, then the delegate's, then super adds the framework's state.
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

    @Override
    public void setContentView(int layoutResID) {
        // Wraps the screen's layout in the shared action bar frame, then fills the bar from the
        // delegate.
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        LayoutInflater.from(this)
                      .inflate(layoutResID,
                               (ViewGroup) findViewById(R.id.netease_mpay__activity_content));
        inflateActionBar(delegate);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Same frame as the layout-id variant, but places a ready-made view first in the content
        // container.
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        ((ViewGroup) findViewById(R.id.netease_mpay__activity_content)).addView(view,
                                                                                0,
                                                                                layoutParams);
        inflateActionBar(delegate);
    }
}
