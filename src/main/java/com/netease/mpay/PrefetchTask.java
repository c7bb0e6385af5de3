/*
 * Runs one message job for the logged-in account off the UI thread, chosen by TaskType, and
 * reports the outcome to the LoadCallback or the PrefetchListener it was built with.
 * doInBackground reads the account and device from AccountDataManager. It then serves the stored
 * list, uploads read states, or fetches a page from ServerApi, stores it, and refreshes the
 * mailbox timestamp and expiry. A static cursor map, shared by every task, carries the service's
 * last cursors between tasks, so an older-page fetch or an upload depends on an earlier fetch for
 * the same game and user.
 */
package com.netease.mpay;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Loads the game messages of the logged-in account: from the store, from the service (newest
 * page or the page before the last one fetched), uploads their read states, or fetches them ahead
 * for the user centre.
 */
public class PrefetchTask extends AsyncTask<Void, Void, ResultHolder.Result> {

    /**
     * Only FETCH_HISTORY_LOCAL, UPLOAD_STATE and FETCH_MORE_HISTORY_REMOTE get their own branch in
     * doInBackground; every other type fetches the newest page and replaces the stored list.
     */
    public enum TaskType {
        FETCH_HISTORY_LOCAL, FETCH_HISTORY_REMOTE, FETCH_NEW, FETCH_MORE_HISTORY_REMOTE, UPLOAD_STATE, PREFETCH_HISTORY
    }

    public interface LoadCallback {
        void onLoadSucceeded(ArrayList list);

        void onLoadComplete();

        void onLoadError(String errorMessage);

        void onRetry();
    }

    public interface PrefetchListener {
        void onStatusUpdate(String status);

        void onToolsRefreshed(ArrayList tools);
    }

    // fetch_type of the message list: the newest page, or the page before the cursors
    private static final int FETCH_LATEST = 0;
    private static final int FETCH_BEFORE = 1;

    // the cursors the service returned last, per game and user
    private static final HashMap<String, String> cursors = new HashMap<String, String>();

    private final Activity activity;
    private final String gameId;
    private final String userType;
    private final TaskType type;
    private LoadCallback callback;
    private PrefetchListener listener;
    /**
     * Set when there is no account or device, or when the service reports an expired session; the
     * callback path then calls onRetry instead of onLoadError, while the listener path ignores it.
     */
    private boolean sessionExpired;

    public PrefetchTask(Activity activity, String gameId, String userType, TaskType type, LoadCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.userType = userType;
        this.type = type;
        this.callback = callback;
    }

    /**
     * Callback stays null here, so onPreExecute does nothing and onPostExecute reports only to the
     * listener.
     */
    public PrefetchTask(Activity activity, String gameId, String userType, TaskType type, PrefetchListener listener) {
        this(activity, gameId, userType, type, (LoadCallback) null);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onLoadComplete();
        }
    }

    @Override
    protected ResultHolder.Result doInBackground(Void... voids) {
        AccountDataManager store = new AccountDataManager(activity, gameId);
        AccountDataManager.Account account = store.getCurrentAccount(userType);
        AccountDataManager.DeviceInfo device = store.loadDevice();
        // Nothing can be sent without both, so this is treated like an expired session, with an
        // error that carries no message.
        if (account == null || device == null) {
            sessionExpired = true;
            return new ResultHolder.Result().setError(null);
        }
        // Cursor key per game and user, e.g. game "g1" and uid "42" give "g1/42".
        String key = gameId + "/" + account.uid;
        try {
            if (type == TaskType.FETCH_HISTORY_LOCAL) {
                AccountDataManager.MailboxData mailbox = store.loadMailbox(account.uid);
                ArrayList messages = store.loadMessages(account.uid).messages;
                // An expired mailbox or an empty store counts as a miss and is reported as an
                // error with a null message, not as an empty success.
                if (mailbox.isExpired() || messages.isEmpty()) {
                    return new ResultHolder.Result().setError(null);
                }
                return new ResultHolder.Result().setData(messages);
            }
            ServerApi api = new ServerApi(activity, gameId);
            if (type == TaskType.UPLOAD_STATE) {
                ArrayList messages = store.loadMessages(account.uid).messages;
                // Sends the whole stored list with the cursors of the last fetch for this key;
                // before any fetch, HashMap.get gives null.
                api.updateMessagesStatus(account.uid, device.deviceId, account.sessionToken, cursors.get(key), messages);
                return new ResultHolder.Result().setData(messages);
            }
            boolean more = type == TaskType.FETCH_MORE_HISTORY_REMOTE;
            ServerApi.MessageFetchResult result = api.fetchMessages(account.uid, device.deviceId, account.sessionToken,
                    more ? FETCH_BEFORE : FETCH_LATEST, more ? cursors.get(key) : null);
            // Each fetch, newest or older, replaces the key's cursors, so the next older-page
            // fetch continues from the page just loaded.
            cursors.put(key, result.cursors);
            // An older page is merged into the stored list, e.g. 20 stored plus 10 fetched gives
            // 30, sorted by the elements' natural order and saved. A newest-page fetch starts from
            // an empty list, so only the new page is kept.
            ArrayList stored = more ? store.loadMessages(account.uid).messages : new ArrayList();
            stored.addAll(result.messages);
            Collections.sort(stored);
            store.saveMessages(account.uid, new AccountDataManager.MessageStore(stored));
            AccountDataManager.MailboxData mailbox = store.loadMailbox(account.uid);
            mailbox.timestamp = System.currentTimeMillis();
            // Expiry is recomputed from the config interval after every fetch; FETCH_HISTORY_LOCAL
            // checks it before serving the store.
            mailbox.setExpiry(store.loadConfig().gameMailFetchInterval);
            store.saveMailbox(account.uid, mailbox);
            if (result.remind) {
                store.markMailboxUpdated(account.uid);
            }
            // Only the page just fetched is returned, not the merged list that was saved.
            return new ResultHolder.Result().setData(result.messages);
        } catch (ServerApi.SessionExpiredException e) {
            sessionExpired = true;
            return new ResultHolder.Result().setError(e.getErrorMessage());
        } catch (ServerApi.ServerException e) {
            return new ResultHolder.Result().setError(e.getErrorMessage());
        }
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        // With no activity or one that is closing, the result is dropped and no listener or
        // callback method runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (listener != null) {
            if (result.success) {
                listener.onToolsRefreshed((ArrayList) result.data);
            } else {
                listener.onStatusUpdate(result.errorMessage);
            }
            return;
        }
        if (callback == null) {
            return;
        }
        // Checked before success, so a missing account or expired session always leads to onRetry.
        if (sessionExpired) {
            callback.onRetry();
        } else if (result.success) {
            callback.onLoadSucceeded((ArrayList) result.data);
        } else {
            callback.onLoadError(result.errorMessage);
        }
    }
}
