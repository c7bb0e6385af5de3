// Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (OAuth2 access tokens for a Google account).
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Gives a token made from the account and the scope for a Google account on the device
 * (AccountManager, type com.google); an account not on the device fails.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("BadUsername");
        }
        boolean onDevice = false;
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            onDevice |= account.name.equals(accountName);
        }
        if (!onDevice) {
            throw new GoogleAuthException("BadUsername");
        }
        // The token is built on the device from account and scope; Play services fetches one from
        // Google's servers.
        return "ya29." + md5Hex(accountName + " " + scope);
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
