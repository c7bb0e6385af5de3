/*
 * Base class for per-screen logic. MpayActivity, MpayLoginActivity and MpayLoginActionBarActivity
 * each create one delegate from the launch action and forward their lifecycle, input and result
 * calls to it. Most hooks here are empty defaults for subclasses to override. The delegate reaches
 * its host through activity, and the hosts' action bar setup reads title when content is set.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mpay.widget.R;

/**
 * Activity基础功能抽象。
 */
public class ActivityDelegate {

    /**
     * Host activity, assigned by the constructor and used for view lookups, inflation and
     * finishing.
     */
    public FragmentActivity activity;

    /**
     * Never null after the constructor or setTitle, because both turn null into "".
     */
    protected String title;

    public ActivityDelegate(FragmentActivity a) {
        activity = a;
        title = "";
    }

    /**
     * Returning null makes the host fall back to the framework's own onCreateView for this tag.
     */
    public View createView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void onNewIntent() {
        
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
    
    protected void onFragmentCallback(int callingId, Bundle extras) {
        
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        
    }

    public void onCreate(Bundle savedInstanceState) {
        
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        
    }
    
    /**
     * Inflates the given layout into the action menu container. Returns false without inflating
     * when the current content has no such container, for example before setContentView has
     * installed the action bar frame.
     */
    protected boolean inflateActionMenu(int showPaddingResId) {
        ViewGroup actionLayout = (ViewGroup)activity.findViewById(R.id.netease_mpay__action_menu);
        if (null == actionLayout) {
            return false;
        }
        LayoutInflater.from(activity).inflate(showPaddingResId, actionLayout);
        return true;
    }

    public void onStart() {
        
    }
    
    /**
     * The title is stored even when no action bar exists yet, so a title set before setContentView
     * still appears once the bar is filled from this field.
     */
    protected void setTitle(String title) {
        this.title = (title == null ? "" : title);
        View view = activity.findViewById(R.id.netease_mpay__actionbar);
        if (view != null) {
            TextView textView = (TextView)view.findViewById(R.id.netease_mpay__action_title);
            textView.setText(this.title);
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        
    }

    public void onResume() {
        
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        
    }

    public void onPostResume() {
        
    }

    public void onSaveInstanceState(Bundle outState) {
        
    }

    public void onPause() {
        
    }

    public void onStop() {
        
    }

    public void onDestroy() {
        
    }

    public void onFinish() {
        
    }

    /**
     *
     * @return false-Super's onBackPressed;true-Self process
     */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean isFinishing() {
        return activity.isFinishing();
    }
    
    /**
     * False makes the action bar setup hide the menu container.
     */
    public boolean isMenuVisible() {
        return false;
    }

    /**
     * The action bar's home button was clicked; false lets the back key's handling run instead.
     */
    public boolean onHomeClicked() {
        return false;
    }

    /**
     * Returns null when the current content has no action bar view.
     */
    public View getActionBarView() {
        return activity.findViewById(R.id.netease_mpay__actionbar);
    }

    public void onAttachedToWindow() {

    }

    @SuppressLint("MissingSuperCall")
    public void onDetachedFromWindow() {

    }
}
