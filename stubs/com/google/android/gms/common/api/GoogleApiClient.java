// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (a connection to Play services for one account).
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * connect() signs in with the given account name, else with the first Google account on the
 * device (AccountManager, type com.google); with none it fails with SIGN_IN_REQUIRED, whose
 * resolution is the account picker. The answer comes on the main looper.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private String accountName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListeners.add(listener);
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        /**
         * Ignores the API and its options, where the Play services builder records them for the
         * connection.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * Drops the scope, so no OAuth2 permission is asked for, unlike the Play services builder.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final String requestedAccount;
    private String accountName;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
        requestedAccount = builder.accountName;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Never contacts Play services. After a post to the main looper, it takes the account from the
     * builder or from the device's Google accounts alone, and it fails only when there is none.
     */
    public void connect() {
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                String name = requestedAccount;
                if (name == null) {
                    Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                    name = accounts.length == 0 ? null : accounts[0].name;
                }
                if (name == null) {
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            AccountPicker.newChooseAccountIntent(null, null, new String[] {"com.google"}, false, null, null, null, null));
                    for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
                        listener.onConnectionFailed(result);
                    }
                    return;
                }
                accountName = name;
                connected = true;
                for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    /** The signed-in account, or null. */
    public String getAccountName() {
        return connected ? accountName : null;
    }
}
