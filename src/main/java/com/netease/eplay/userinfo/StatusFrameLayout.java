/*
 * Abstract frame layout whose first child is the screen content, with status overlays stacked on
 * top of it: loading, load failed, sending and empty. Each overlay is inflated lazily, reused, and
 * tracked by a boolean flag. Each show method first calls hideStatusViews, which clears all four
 * flags and removes any overlay it finds. The class also acts as a message listener: subscribe
 * sends a request through MessageSender with this layout as listener, send failures become
 * throttled toasts, and detaching from the window drops its registrations and hides the keyboard.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.MessageToast;

import java.util.GregorianCalendar;

/**
 * UI层，提供帧布局的自定义接口
 */
public abstract class StatusFrameLayout extends FrameLayout implements MessageListener
{
    /**
     * The same toast text is shown again only after this many milliseconds.
     */
    private static final int TOAST_INTERVAL_MS = 1200;
    protected ConnectionListener presenter;
    private View emptyView;
    private TextView emptyText;
    /**
     * True while the failed overlay counts as shown; showLoadFailedView does nothing while it is
     * set.
     */
    boolean failed;
    private View failedView;
    private TextView failedText;
    /**
     * Together with lastToastTime, this lets showToast suppress a repeat of the same text within
     * TOAST_INTERVAL_MS.
     */
    private String lastToastText;
    private long lastToastTime;
    /**
     * Package-private together with loadingView, so code outside this class in the package can
     * read or change the loading state.
     */
    boolean loading;
    View loadingView;
    private TextView loadingText;
    private boolean sending;
    private View sendingView;
    private TextView sendingText;
    private boolean empty;

    public StatusFrameLayout(Context context)
    {
        super(context);
        // All four constructors reset the same flags and lastToastTime, so no overlay counts as
        // shown and the first toast is never throttled.
        this.failed = false;
        this.loading = false;
        this.empty = false;
        this.lastToastTime = 0L;
        this.sending = false;
    }

    public StatusFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.failed = false;
        this.loading = false;
        this.empty = false;
        this.lastToastTime = 0L;
        this.sending = false;
    }

    public StatusFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.failed = false;
        this.loading = false;
        this.empty = false;
        this.lastToastTime = 0L;
        this.sending = false;
    }

    private void showLoading()
    {
        // Guard against adding the same view twice while it is already attached.
        if (!this.loading)
        {
            hideStatusViews();
            if (this.loadingView == null)
            {
                this.loadingView = LayoutInflater.from(getContext()).inflate(LayoutIds.eplay_g_loading, this, false);
                this.loadingText = ((TextView)this.loadingView.findViewById(ViewIds.textView));
                // A clickable overlay consumes touches, so the content beneath it cannot be
                // tapped.
                this.loadingView.setClickable(true);
            }
            EplayLog.info(4, "Add loading view");
            addView(this.loadingView);
            this.loading = true;
        }
    }

    @Override
    public void OnMessageReceived(int type, Message2 message)
    {
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo errorInfo)
    {
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError sendError)
    {
        // Only these four codes produce a toast; any other code is only logged.
        switch (sendError.getCode()){

            case 3:
                showToastResource(StringIds.etoast_send_failed_network_error);
                break;
            case 4:
                showToastResource(StringIds.etoast_send_failed_connect_failed);
                break;
            case 5:
                showToastResource(StringIds.etoast_send_failed_login_failed);
                break;
            case 11:
                showToastResource(StringIds.etoast_send_failed_send_timeout);
                break;
            default:
                break;
        }

        // Logged for every failure, including codes that show no toast.
        EplayLog.warning(4, "Send message failed (" + request.getType() + ")");
    }

    protected String getString(int resId)
    {
        return AppResources.getString2(resId);
    }

    protected void hideKeyboard()
    {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager)AppResources.getContext().getSystemService("input_method");
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(getChildAt(0).getWindowToken(), 0);
    }

    protected final void showLoadFailedWithRetry(View.OnClickListener listener)
    {
        showLoadFailedView(null, listener);
    }

    protected void showKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)AppResources.getContext().getSystemService("input_method");
        if (inputMethodManager != null)
            inputMethodManager.showSoftInput(view, 2);
    }

    protected void toastError(com.netease.eplay.callback.Message2 callback, String errorText)
    {
        // Errors are dropped while no dialog is showing, the same gate showToast uses.
        if (!EPlayManager.getInstance().isDialogShowing())
            return;

        String title = null;
        if (callback != null)
            title = callback.getMessageName();

        // Nothing to show when both parts are null or empty; otherwise the single non-empty part
        // is shown on its own.
        if((errorText == null || errorText.length() == 0) && (title == null || title.length() ==0))
            return;

        if((errorText == null || errorText.length() ==0))
            showToast(title);
        else if((title == null || title.length() == 0))
            showToast(errorText);
        else
        {
            // For example, errorText "E" and title "T" give the toast "E (T)".
            errorText = errorText + " (" + title + ")";
            showToast(errorText);
        }

    }

    protected final void subscribe(BaseRequest request)
    {
        // Registers this layout for the reply; onDetachedFromWindow removes the registration.
        MessageSender.getInstance().sendAndListen(request, this);
    }

    public void executeTask(Boolean flag)
    {
        new SleepTask(this).execute(new Boolean[] { flag });
    }

    public void executeTask(Boolean flag, int duration)
    {
        new SleepTask(this, duration).execute(new Boolean[] { flag });
    }

    protected void showToast (String content)
    {
        if ((content == null) || (content.isEmpty()))
            return;

        if (!EPlayManager.getInstance().isDialogShowing())
            return;

        try
        {
            // Example: the same text at 1000 ms and again at 2000 ms differs by 1000, which is not
            // above 1200, so the second is skipped; at 2300 ms it would show. A different text
            // always shows at once and restarts the interval.
            GregorianCalendar calendar = new GregorianCalendar();
            long lTime = calendar.getTimeInMillis();
            if (content.equals(this.lastToastText))
            {
                if (lTime - this.lastToastTime > TOAST_INTERVAL_MS)
                {
                    MessageToast.makeText(AppResources.getContext(), content, 0).show();
                    this.lastToastText = content;
                    this.lastToastTime = lTime;
                }
            } else
            {
                MessageToast.makeText(AppResources.getContext(), content, 0).show();
                this.lastToastText = content;
                this.lastToastTime = lTime;
            }
        } catch (Exception ex)
        {
            // Any failure while showing a toast is logged and swallowed, so callers never see an
            // exception from it.
            EplayLog.error(ex);
        }

    }

    protected final void showLoadFailedView(String content, View.OnClickListener listener)
    {
        if (!this.failed)
        {
            // The default text is chosen only when the view is first created; later calls with
            // null content keep the text already set.
            if ((this.failedView == null) && (content == null))
                if (listener == null)
                    content = getString(StringIds.etext_message_load_failed);
                else
                    content = getString(StringIds.etext_message_load_failed_and_retry);
            hideStatusViews();
            if (this.failedView == null)
            {
                this.failedView = LayoutInflater.from(getContext()).inflate(LayoutIds.eplay_g_loading_failed, this, false);
                this.failedView.setClickable(true);
                this.failedText = ((TextView)this.failedView.findViewById(ViewIds.textView));
            }
            if (content != null)
                this.failedText.setText(content);
            if (listener != null)
                this.failedView.setOnClickListener(new DelayedClickListener(this, listener));
            EplayLog.info(4, "Add loading failed view");
            addView(this.failedView);
            this.failed = true;
        }
    }

    public void onReset() {}

    protected void showToastResource(int resourceId)
    {
        showToast(getString(resourceId));
    }

    protected final void showLoadingWithText(String text)
    {
        if (!this.loading)
        {
            if ((this.loadingView == null) && (text == null))
                text = getString(StringIds.etext_message_loading);
            hideStatusViews();
            if (this.loadingView == null)
            {
                this.loadingView = LayoutInflater.from(getContext()).inflate(LayoutIds.eplay_g_loading, this, false);
                this.loadingText = (TextView)this.loadingView.findViewById(ViewIds.textView);
                this.loadingView.setClickable(true);
            }
            if (text != null)
                this.loadingText.setText(text);
            // Unlike the other show methods, this one does not call addView; it posts a
            // LoadingViewRunnable to run 300 ms later, while loading is set right away.
            postDelayed(new LoadingViewRunnable(this), 300L);
            this.loading = true;
        }
    }

    protected final void hideStatusViews()
    {
        if (this.sending)
        {
            // A remove happens only when more than one child exists, since child 0 is the content;
            // either way the flag is cleared.
            if (getChildCount() > 1)
            {
                EplayLog.info(4, "Remove sending view");
                removeView(this.sendingView);
            }
            this.sending = false;
        }
        if (this.loading)
        {
            if (getChildCount() > 1)
            {
                EplayLog.info(4, "Remove loading view");
                removeView(this.loadingView);
            }
            this.loading = false;
        }
        if (this.failed)
        {
            if (getChildCount() > 1)
            {
                EplayLog.info(4, "Remove loading failed view");
                removeView(this.failedView);
            }
            this.failed = false;
        }
        if (this.empty)
        {
            if (getChildCount() > 1)
            {
                EplayLog.info(4, "Remove empty view");
                removeView(this.emptyView);
            }
            this.empty = false;
        }
    }

    protected final void showLoadFailed(String text)
    {
        showLoadFailedView(text, null);
    }

    protected final void showSending()
    {
        if (!this.sending)
        {
            hideStatusViews();
            if (this.sendingView == null)
            {
                this.sendingView = LayoutInflater.from(getContext()).inflate(LayoutIds.eplay_g_sending, this, false);
                this.sendingText = ((TextView)this.sendingView.findViewById(ViewIds.textView));
                // mutate gives this view its own copy of the background drawable, so the alpha of
                // 70 out of 255 does not change other views sharing it.
                this.sendingView.getBackground().mutate().setAlpha(70);
                this.sendingView.setClickable(true);
            }
            if (this.sendingText != null)
                this.sendingText.setText(StringIds.etext_message_sending);
            EplayLog.info(4, "Add sending view");
            addView(this.sendingView);
            this.sending = true;
        }
    }

    protected final void showLoadingDefault()
    {
        showLoadingWithText(null);
    }

    protected final void showLoadFailedDefault()
    {
        showLoadFailedView(null, null);
    }

    protected final void showEmpty()
    {
        if (!this.empty)
        {
            hideStatusViews();
            if (this.emptyView == null)
            {
                this.emptyView = LayoutInflater.from(getContext()).inflate(LayoutIds.eplay_g_empty, this, false);
                this.emptyView.setClickable(true);
                this.emptyText = ((TextView)this.emptyView.findViewById(ViewIds.textView));
            }
            if (this.emptyText != null)
                this.emptyText.setText(StringIds.etext_message_empty);
            EplayLog.info(4, "Add empty view");
            addView(this.emptyView);
            this.empty = true;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Both calls clear this layout from MessageSender, matching the registrations made by
        // subscribe.
        MessageSender.getInstance().unregisterListener(this);
        MessageSender.getInstance().removeListenerFromAll(this);
        hideKeyboard();
        super.onDetachedFromWindow();
    }
}
