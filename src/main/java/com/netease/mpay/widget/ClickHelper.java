package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.ThrottleGuard;

/**
 * Click and input helpers shared by the screens: the click guard, the resend countdown and the
 * enabled state of buttons.
 */
public class ClickHelper {

    /**
     * A click listener that lets a click through only when the throttle allows it, so a quick
     * second tap does not run an action twice.
     */
    public static abstract class SafeClickListener implements View.OnClickListener {

        /**
         * final, so a subclass cannot bypass the throttle check.
         */
        @Override
        public final void onClick(View v) {
            // A refused click is dropped, not queued for later.
            if (ThrottleGuard.getInstance().tryAcquire()) {
                onSafeClick(v);
            }
        }

        protected abstract void onSafeClick(View v);
    }

    /**
     * Counts down from a number of seconds on a text view, one step every few seconds, and tells
     * the listener when it reaches zero. stop/cancel end it without telling the listener.
     */
    public static class CountdownTimer {

        public interface OnFinishedListener {
            void onFinished();
        }

        private final TextView view;
        private final int total;
        private final int step;
        private final OnFinishedListener listener;
        /**
         * Bound to the main looper, so ticks and text updates run on the UI thread whichever
         * thread calls start.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int remaining;
        private boolean running = false;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // A tick that still runs after stop returns without touching the text.
                if (!running) {
                    return;
                }
                // 60 seconds with a step of 5 shows 60s, 55s, ... 5s and then 0s. A total of 7
                // with a step of 5 shows 7s and 2s, then 0s after 10 seconds.
                remaining -= step;
                if (remaining <= 0) {
                    running = false;
                    // Clamped so the view never shows a negative count.
                    remaining = 0;
                    show();
                    if (listener != null) {
                        listener.onFinished();
                    }
                } else {
                    show();
                    handler.postDelayed(this, step * 1000L);
                }
            }
        };

        public CountdownTimer(TextView view, int seconds, int stepSeconds, OnFinishedListener listener) {
            this.view = view;
            this.total = seconds;
            // A zero or negative step becomes 1, which avoids a zero-delay loop.
            this.step = stepSeconds > 0 ? stepSeconds : 1;
            this.listener = listener;
        }

        public void start() {
            // Drops any pending tick first, so calling start twice never runs two tick chains.
            handler.removeCallbacks(tick);
            remaining = total;
            running = true;
            show();
            handler.postDelayed(tick, step * 1000L);
        }

        public void stop() {
            // The listener is not called, and the text keeps its last value.
            running = false;
            handler.removeCallbacks(tick);
        }

        public void cancel() {
            stop();
        }

        private void show() {
            if (view != null) {
                view.setText(remaining + "s");
            }
        }
    }

    public static void setButtonEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setViewEnabled(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setEnabled(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setEnabledState(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    public static void setClickEnabled(View view, boolean enabled) {
        setButtonEnabled(view, enabled);
    }

    // Enabled while the card number has text.
    public static void refreshState(View view, String text) {
        setButtonEnabled(view, text != null && text.length() > 0);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        // A missing context or token does nothing.
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        hideKeyboard(context, windowToken);
    }

    /**
     * Keeps the field from restoring its own saved text over what the screen fills in.
     */
    public static void fixInput(EditText input) {
        if (input != null) {
            input.setSaveEnabled(false);
        }
    }

    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
