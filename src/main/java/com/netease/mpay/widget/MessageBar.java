/*
 * Shows short messages one at a time in a view added on top of an activity's content, queuing any
 * that arrive while another is visible. Each message fades in, stays for its duration, then fades
 * out through MessageBarFadeOutRunnable. When the fade-out ends, MessageBarAnimationListener
 * either shows the next queued message or hides the view and clears isShowing. One MessageBar is
 * cached per activity, keyed by the activity's hash code and held through a soft reference, so it
 * can be reclaimed and rebuilt.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public class MessageBar {

	/**
	 * Maps activity hash codes to soft references to their MessageBar.
	 */
	private static SparseArray sInstances = new SparseArray();
    /**
     * Only used inside getInstance; it holds whichever instance was looked up or created last.
     */
    private static MessageBar sInstance;
    private TextView textView;

    View alerterView;
    private Handler handler;
    AlphaAnimation outAnimation;
    private AlphaAnimation inAnimation;
    /**
     * The message currently on screen, set back to null when the queue empties.
     */
    Message currentMessage;
    /**
     * True from the first showMessage until the fade-out of the last queued message ends. While it
     * is true, new messages are queued instead of shown.
     */
    boolean isShowing;
    /**
     * First-in first-out list of messages waiting for the current one to fade out.
     */
    LinkedList pendingMessages = new LinkedList();
    private final Runnable fadeOutRunnable = new MessageBarFadeOutRunnable(this);

    private MessageBar(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = activity.getLayoutInflater().inflate(R.layout.netease_mpay__widget_alerter_window, container, false);
        // The overlay view is added at the container's current width and height.
        container.addView(view, new ViewGroup.LayoutParams(container.getWidth(), container.getHeight()));
        initViews(view);
    }

    public static synchronized MessageBar getInstance(Activity activity) {
        // A cleared soft reference and an activity never seen before both lead to a new instance,
        // which inflates and adds another overlay view.
        SoftReference<MessageBar> reference = (SoftReference<MessageBar>)sInstances.get(activity.hashCode());
        if (reference != null) {
            sInstance = reference.get();
        } else {
            sInstance = null;
        }
        if (sInstance == null) {
            sInstance = new MessageBar(activity);
            sInstances.put(activity.hashCode(), new SoftReference<MessageBar>(sInstance));
        }
        return sInstance;
    }

    private void initViews(View view) {
        if (alerterView == null) {
            alerterView = view.findViewById(R.id.netease_mpay__widget_alerter_window);
        }
        // Kept hidden until the first message is shown.
        alerterView.setVisibility(View.GONE);

        textView = (TextView) view.findViewById(R.id.netease_mpay__widget_alert_window_text);
        int duration = 600;
        this.inAnimation = new AlphaAnimation(0, 1);
        this.outAnimation = new AlphaAnimation(1, 0);
        // The fade-out always lasts 600 ms, whereas the fade-in duration is set each time a
        // message is shown.
        this.outAnimation.setDuration(duration);
        // The listener on the fade-out drives the queue; the fade-in has no listener.
        this.outAnimation.setAnimationListener(new MessageBarAnimationListener(this));
        this.handler = new Handler();
    }

    void showMessage(Message message) {
        this.showMessage(message, false);
    }

    private void showMessage(Message message, boolean noAnimation) {
        this.isShowing = true;
        this.alerterView.setVisibility(View.VISIBLE);

        currentMessage = message;
        this.textView.setText(message.text);
        // The subtext is not displayed here. Its presence only switches the text from centered to
        // left-aligned.
        if (message.subtext != null) {
            this.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            this.textView.setGravity(Gravity.CENTER);
        }
        // noAnimation makes the fade-in instant; the only caller shown passes false.
        if (noAnimation) {
            this.inAnimation.setDuration(0);
        } else {
            this.inAnimation.setDuration(600);
        }
        this.alerterView.startAnimation(this.inAnimation);
        // Schedules the fade-out after message.duration milliseconds, for example 1000 for
        // messages created by showWithExtra.
        this.handler.postDelayed(fadeOutRunnable, message.duration);

    }

    public void show(String text) {
        this.showWithSubtitle(text, null);
    }

    /**
     * A negative margin means center on that axis. For example, (-1, -1) centers both ways, and
     * (-1, 80) centers horizontally with an 80 px top margin.
     */
    public void showWithMargins(String text, int duration, int leftMargin, int topMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.alerterView.getLayoutParams();
        if (leftMargin < 0 && topMargin < 0) {
            params.gravity = Gravity.CENTER;
        } else if (leftMargin < 0) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = topMargin;
        } else if (topMargin < 0) {
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = leftMargin;
        } else {
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
        }

        // -2 is WRAP_CONTENT, so the bar is only as wide as its content. The layout change takes
        // effect at once, even when the message itself is only queued.
        params.width = -2;
        this.alerterView.setLayoutParams(params);
        Message message = new Message(text, duration, null, 0, null);
        if (this.isShowing) {
            this.pendingMessages.add(message);
        } else {
            showMessage(message);
        }
    }

    public void showWithSubtitle(String text, String subtext) {
        this.showWithSubtitleAndDuration(text, subtext, 0);
    }

    /**
     * The third argument is stored as the message's flags, not as a duration; the display time is
     * always 1000 ms.
     */
    public void showWithSubtitleAndDuration(String text, String subtext, int flags) {
        this.showWithExtra(text, subtext, flags, null);
    }

    public void showWithExtra(String text, String subtext, int flags, Parcelable extra) {
        // Resets placement to centered with a top margin of zero. A left margin set earlier by
        // showWithMargins is left as it was.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.alerterView.getLayoutParams();
        params.topMargin = 0;
        params.gravity = Gravity.CENTER;
        this.alerterView.setLayoutParams(params);

        Message message = new Message(text, 1000, subtext, flags, extra);
        if (this.isShowing) {
            this.pendingMessages.add(message);
        } else {
            showMessage(message);
        }
    }

    /**
     * Parcelable so messages can travel in a Parcel. writeToParcel and the Parcel constructor must
     * handle the fields in the same order.
     */
    static class Message implements Parcelable {

        final String text;
        final String subtext;
        final int flags;
        final Parcelable extra;
        /**
         * Display time in milliseconds; both constructors overwrite this default.
         */
        int duration = 1000;

        public static final Creator CREATOR = new MessageCreator();

        public Message(String text, int duration, String subtext, int flags, Parcelable extra) {
            this.text = text;
            this.subtext = subtext;
            this.flags = flags;
            this.extra = extra;
            this.duration = duration;
        }

        public Message(Parcel in) {
            this.text = in.readString();
            this.subtext = in.readString();
            this.flags = in.readInt();
            // Uses this class's own loader to rebuild the extra Parcelable.
            this.extra = in.readParcelable(this.getClass().getClassLoader());
            this.duration = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(this.text);
            out.writeString(this.subtext);
            out.writeInt(this.flags);
            out.writeParcelable(this.extra, 0);
            out.writeInt(this.duration);
        }
    }
}
