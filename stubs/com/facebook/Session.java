// Stand-in for the Facebook SDK 3.x com.facebook.Session (a Facebook login session).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * openForRead opens the Facebook login screen (an intent with action {@link #ACTION_LOGIN}, the
 * request's request code). Its answer, passed to onActivityResult: RESULT_OK with extra
 * {@link #EXTRA_ACCOUNT} (the account the user signed in with) opens the session with a token made
 * from the app id and the account; any other answer closes it as failed. The token goes to the
 * session's token cache.
 */
public class Session {
    public static final String ACTION_LOGIN = "com.facebook.action.LOGIN";
    public static final String EXTRA_ACCOUNT = "account";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private final Context context;
        private SharedPreferencesTokenCachingStrategy tokenCache;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTokenCachingStrategy(SharedPreferencesTokenCachingStrategy tokenCache) {
            this.tokenCache = tokenCache;
            return this;
        }

        public Session build() {
            return new Session(context, tokenCache);
        }
    }

    public static class OpenRequest {
        final Activity activity;
        List<String> permissions = new ArrayList<String>();
        SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
        int requestCode = 64206;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            this.loginBehavior = loginBehavior;
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }

    private final String applicationId;
    private final SharedPreferencesTokenCachingStrategy tokenCache;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private int requestCode;
    private String accessToken;
    String account;

    Session(Context context, SharedPreferencesTokenCachingStrategy tokenCache) {
        // The app id here is the package name; the SDK's Session takes it from the Facebook
        // application id in the manifest metadata instead.
        this.applicationId = context.getPackageName();
        this.tokenCache = tokenCache;
    }

    public void addCallback(StatusCallback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(StatusCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public void openForRead(OpenRequest request) {
        requestCode = request.requestCode;
        setState(SessionState.OPENING, null);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("app_id", applicationId);
        intent.putExtra("permissions", new ArrayList<String>(request.permissions));
        intent.putExtra("sso", request.loginBehavior == SessionLoginBehavior.SSO_WITH_FALLBACK);
        request.activity.startActivityForResult(intent, requestCode);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || state != SessionState.OPENING) {
            return false;
        }
        String signedIn = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (resultCode == Activity.RESULT_OK && signedIn != null) {
            account = signedIn;
            accessToken = md5Hex(applicationId + ":" + signedIn);
            if (tokenCache != null) {
                Bundle bundle = tokenCache.load();
                // Only the token goes into the cache here; the SDK's session also writes the
                // expiry, permissions and token source.
                bundle.putString("com.facebook.TokenCachingStrategy.Token", accessToken);
                tokenCache.save(bundle);
            }
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("login failed"));
        }
        return true;
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        List<StatusCallback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<StatusCallback>(callbacks);
        }
        for (StatusCallback callback : copy) {
            callback.call(this, newState, exception);
        }
    }

    static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
