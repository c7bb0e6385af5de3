/*
 * Hosts the payment and recharge screens. getLaunchIntent builds an explicit intent whose action
 * string onCreate maps to one ActivityDelegate. Every later lifecycle, result, back-key and
 * view-creation call is forwarded to that delegate. Start and resume hooks call the delegate after
 * the framework, while pause, stop and destroy call it first, so the delegate runs while the
 * activity is still started. setContentView wraps each screen in a shared action bar frame and
 * fills that bar from the delegate.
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

import com.netease.mpay.widget.R;

public class MpayActivity extends FragmentActivity {

    ActivityDelegate delegate;

    /**
     * Extras are copied only when non-null. The action must match a string checked in onCreate;
     * for example, "recharge" yields RechargeChannelFragment.
     */
    public static final Intent getLaunchIntent(Context appContext, String action, Bundle extras) {
        Intent result = new Intent(appContext, MpayActivity.class);
        result.setAction(action);
        if (null != extras) {
            result.putExtras(extras);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A true return means the delegate consumed the back key, and the default handling is
        // skipped.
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
            if (action.equals("pay")) {
                delegate = new PayDelegate(this);
            } else if (action.equals("epay")) {
                delegate = new EcardPayFragment(this);
            } else if (action.equals("pay_loader")) {
                delegate = new PayResultFragment(this);
            } else if (action.equals("ecard")) {
                delegate = new EcardPaymentFragment(this);
            } else if (action.equals("mcard")) {
                delegate =new McardDelegate(this);
            } else if (action.equals("uppay")) {
                delegate = new UnionPayPresenter(this);
            } else if (action.equals("alipay")) {
                delegate = new AlipayActivity(this);
            } else if (action.equals("recharge")) {
                delegate = new RechargeChannelFragment(this);
            } else if (action.equals("recharge_mcard")) {
                delegate = new RechargeMcardDelegate(this);
            } else if (action.equals("recharge_ecard")) {
                delegate = new RechargeEcardDelegate(this);
            } else if (action.equals("recharge_currency_select")) {
                delegate = new RechargeCurrencySelectDelegate(this);
            } else if (action.equals("recharge_result")) {
                delegate = new RechargeResultPage(this);
            }

            // The delegate is chosen and its onCreate runs before super.onCreate. This sets the
            // field before any setContentView call, which passes the delegate to the action bar
            // setup.
            delegate.onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            // When the helper reports that this restored instance must close, the activity
            // finishes right after creation and the delegate never receives onPostCreate.
            if (ActivityHelper.isFinishRequired(savedInstanceState)) {
                MpayActivity.super.finish();
            } else {
                delegate.onPostCreate(savedInstanceState);
            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The delegate may supply its own view for a tag; null falls back to the framework.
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
        // Only the event reaches the delegate; the new Intent itself is not passed on.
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
        // Helper state is written first, then the delegate's, and super last. Super adds the
        // framework's view and fragment state to the same bundle.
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
        // Installs the action bar frame as the content and inflates the screen's layout into its
        // content container, so every screen shares one bar. The bar is then filled from the
        // delegate's title and menu visibility.
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        LayoutInflater.from(this)
                .inflate(layoutResID,
                         (ViewGroup) findViewById(R.id.netease_mpay__activity_content));
        MpayLoginActionBarActivity.inflateActionBar(delegate);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Same frame as the layout-id variant, but places a ready-made view first in the content
        // container with the given layout parameters.
        super.setContentView(R.layout.netease_mpay__actionbar_activity);
        ((ViewGroup) findViewById(R.id.netease_mpay__activity_content)).addView(view, 0, layoutParams);
        MpayLoginActionBarActivity.inflateActionBar(delegate);
    }
}
