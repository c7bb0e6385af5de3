/*
 * On post-create it reads the game account, user type, config and message id from the intent,
 * shows the loading page through a LoginWebCallback, and starts MessageLoadTask. That task finds
 * the current account and device, locates the message by id, saves it back as read, and fetches a
 * ticket when the message asks for one. Its onPostExecute then hands either the message or the
 * error to the callback. buildUrl later appends that ticket to page addresses. Back and home both
 * go through the callback's onBackRequested, while goBackOrFinish steps back in the web view's
 * history before finishing the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

/**
 * The detail page of one game message ("message_detail"): marks the message read in the store,
 * fetches a ticket when the message's page needs the login, and shows the page.
 */
public class LoginWebPageLoader extends ActivityDelegate {

    /**
     * Implemented here by LoginWebCallback. showLoadingPage comes first, then one of
     * showLoginWebPage or onLoadError, unless the activity is already finishing.
     */
    interface LoaderCallback {
        void showLoadingPage();

        void showLoginWebPage(AccountDataManager.MailItem account, String userType);

        void onLoadError(String reason);

        void onBackRequested();
    }

    AccountDataManager.MailItem account;
    WebView webView;
    String gameAccount;
    String userType;
    MpayConfig config;
    View shareButton;
    /**
     * Read each time the menu is built, so the share button shows whatever this holds at that
     * moment.
     */
    boolean shareVisible;
    AlertDialogHelper2 dialog;
    Resources resources;
    private String messageId;
    /**
     * Written by MessageLoadTask on its background thread and read by buildUrl. It stays null when
     * the message needs no ticket or the task has not finished.
     */
    private String ticket;
    private LoaderCallback callback;

    public LoginWebPageLoader(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be in place before any view is inflated, so it is set here rather than
        // in onPostCreate.
        activity.setTheme(R.style.NeteaseMpay_AppTheme);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        resources = activity.getResources();
        dialog = new AlertDialogHelper2(activity);
        Intent intent = activity.getIntent();
        gameAccount = intent.getStringExtra("0");
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("1");
        messageId = intent.getStringExtra("2");
        // Orientation is applied only when a config came with the intent.
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        super.setTitle(resources.getString(R.string.netease_mpay__login_message_detail));
        callback = new LoginWebCallback(this);
        // The loading page goes up before the task starts, because the task's result is what
        // replaces it.
        callback.showLoadingPage();
        new MessageLoadTask().execute();
    }

    /**
     * The ticket is added only for pages that need the login (a user type is passed then).
     */
    static String buildUrl(LoginWebPageLoader host, String url, String userType) {
        // Example: url "a?b=1" with ticket "T" gives "a?b=1&ticket=T", and url "a" gives
        // "a?ticket=T". A null user type, ticket or url returns url unchanged.
        if (userType == null || host.ticket == null || url == null) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "ticket=" + host.ticket;
    }

    void goBackOrFinish() {
        // With no web view yet, or no history, the activity finishes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public boolean isMenuVisible() {
        super.isMenuVisible();
        // shareButton is looked up and wired only when inflateActionMenu reports true; otherwise
        // the menu is not shown.
        if (inflateActionMenu(R.layout.netease_mpay__actionbar_menu_share)) {
            shareButton = activity.findViewById(R.id.netease_mpay__actionbar_share);
            shareButton.setOnClickListener(new ReloadClickListener2(this));
            shareButton.setVisibility(shareVisible ? View.VISIBLE : View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        // The press is always consumed; the callback decides between going back and finishing.
        callback.onBackRequested();
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        callback.onBackRequested();
        return true;
    }

    private class MessageLoadTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        @Override
        protected ResultHolder.Result doInBackground(Void... voids) {
            AccountDataManager store = new AccountDataManager(activity, gameAccount);
            AccountDataManager.Account user = store.getCurrentAccount(userType);
            AccountDataManager.DeviceInfo device = store.loadDevice();
            // A missing account or device fails with a null message, which onLoadError receives as
            // is.
            if (user == null || device == null) {
                return new ResultHolder.Result().setError(null);
            }
            ArrayList messages = store.loadMessages(user.uid).messages;
            AccountDataManager.MailItem item = null;
            // The loop does not stop at the first match, so with duplicate ids the last matching
            // message is used.
            for (Object m : messages) {
                if (messageId != null && messageId.equals(((AccountDataManager.MailItem) m).id)) {
                    item = (AccountDataManager.MailItem) m;
                }
            }
            if (item == null) {
                return new ResultHolder.Result().setError(
                        resources.getString(R.string.netease_mpay__login_fetch_message_invalid_action));
            }
            // read from now on; the user centre uploads the states when the message centre closes
            item.status = 1;
            // The whole list is saved before any ticket request, so the read state persists even
            // if that request fails.
            store.saveMessages(user.uid, new AccountDataManager.MessageStore(messages));
            if (item.needTicket) {
                try {
                    // The ticket is kept on the loader for buildUrl. A server error ends the task
                    // with the server's message.
                    ticket = new ServerApi(activity, gameAccount).createTicket(gameAccount, device.deviceId, user.uid,
                            user.sessionToken);
                } catch (ServerApi.ServerException e) {
                    return new ResultHolder.Result().setError(e.getErrorMessage());
                }
            }
            return new ResultHolder.Result().setData(item);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // Results that arrive after the activity began finishing are dropped.
            if (activity.isFinishing()) {
                return;
            }
            if (result.success) {
                callback.showLoginWebPage((AccountDataManager.MailItem) result.data, userType);
            } else {
                callback.onLoadError(result.errorMessage);
            }
        }
    }

    /**
     * Loads the message's icon, then opens the share screen with the message's texts.
     */
    class ShareTask extends AsyncTask<Void, Void, Bitmap> {
        private final String iconUrl;
        private final String title;
        private final String content;
        private final String summary;
        private final String url;

        ShareTask(String iconUrl, String title, String content, String summary, String url) {
            this.iconUrl = iconUrl;
            this.title = title;
            this.content = content;
            this.summary = summary;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // With no icon URL, or a failed load, the icon is null and the share screen still
            // opens.
            return iconUrl == null ? null : ImageCache.ImageLoader.loadBitmap(activity, iconUrl);
        }

        @Override
        protected void onPostExecute(Bitmap icon) {
            if (activity.isFinishing()) {
                return;
            }
            Bundle args = new Bundle();
            args.putString("0", title);
            args.putString("1", content);
            args.putString("2", summary);
            args.putString("3", url);
            args.putParcelable("4", icon);
            activity.startActivity(MpayLoginActionBarActivity.getLaunchIntent(activity, "share", args));
        }
    }
}
