/*
 * Builds the query-string URLs that open the web security pages for a game. Each EntryModule maps
 * to a module name through moduleName. buildAppEnterUrl gives a plain entry URL.
 * buildTicketLoginUrl wraps an entry URL, built by the private buildEncryptedAppEnterUrl with the
 * token AES-encrypted under the caller's key, inside a ticket-login URL.
 */
package com.netease.mpay.login.security;

import com.netease.mpay.Logger;
import com.netease.mpay.AesCrypto;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.http.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class UrlBuilder {

    /**
     * Maps a module to its query value; HOME_PAGE has no case and gives the empty string.
     */
    private static String moduleName(EntryModule module) {
        String name = "";
        switch (module){
            case REALNAME_SET:
                name = "realNameSet";
                break;
            case PASSWORD_SET:
                name = "passwordSet";
                break;
            case CHANGE_ACCOUNT:
                name = "accountChange";
                break;
            case OFFLINE_CHANGE_ACCOUNT:
                name = "offAccountChange";
                break;
            case OFFLINE_ACCOUNT_UNFREEZE:
                name = "offAccountAppeal";
                break;
            case OFFLINE_ACCOUNT_UNLOCK:
                name = "offAccountUnlock";
                break;
            case OFFLINE_HOME_PAGE:
                name = "offline";
                break;
        }

        return name;
    }

    public enum EntryModule {
        OFFLINE_HOME_PAGE,
        OFFLINE_CHANGE_ACCOUNT,
        OFFLINE_ACCOUNT_UNFREEZE,
        OFFLINE_ACCOUNT_UNLOCK,
        HOME_PAGE,
        REALNAME_SET,
        PASSWORD_SET,
        CHANGE_ACCOUNT,
    }

    public static String buildAppEnterUrl(String gameId, EntryModule module) {
        String APP_ENTER_URL = "http://security.account-portal.example/yd/appin";
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", gameId));
        // The module pair is added even when its name is empty, unlike in the encrypted variant.
        params.add(new BasicNameValuePair("module", moduleName(module)));

        String result = APP_ENTER_URL + "?" + AmountUtil.toQueryString(params);

        return result;
    }

    /**
     * Keeps the token out of the readable query: it is written as a token query string,
     * AES-encrypted with key and Base64-encoded into one params value.
     */
    private static String buildEncryptedAppEnterUrl(String gameId, byte[] key, String token, EntryModule module) {
        String APP_ENTER_URL = "http://security.account-portal.example/yd/appin";
        String moduleString = moduleName(module);
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        String encrypt = AmountUtil.toBase64(AesCrypto.encrypt(
                AmountUtil.toQueryString(params).getBytes(), key));

        // The list is reused and cleared after encryption, so the token pair does not also appear
        // in plain text.
        params.clear();
        params.add(new BasicNameValuePair("id", gameId));
        params.add(new BasicNameValuePair("params", encrypt));

        // For HOME_PAGE the module pair is left out, leaving only id and params.
        if (moduleString.equals("")) {
            // do nothing
        } else {
            params.add(new BasicNameValuePair("module", moduleName(module)));
        }

        String result = APP_ENTER_URL + "?" + AmountUtil.toQueryString(params);
        // Only the base URL is logged, not the query that holds the encrypted token.
        Logger.logMessage("getAppEnterURL = " + APP_ENTER_URL);
        return result;
    }

    public static String buildTicketLoginUrl(String gameId, byte[] key, String token, String ticket, String product, EntryModule module) {
        String TICKET_LOGIN_URL = "https://login.account-portal.example/services/ticketlogin";
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("ticket", ticket));
        params.add(new BasicNameValuePair("product", product));
        // The whole encrypted entry URL is nested as the single url parameter, while domains and
        // url2 are fixed values.
        params.add(new BasicNameValuePair("url", UrlBuilder.buildEncryptedAppEnterUrl(gameId, key, token, module)));
        params.add(new BasicNameValuePair("domains", "account-portal.example"));
        params.add(new BasicNameValuePair("url2", "http://security.account-portal.example/yd/sorry"));

        String result = TICKET_LOGIN_URL + "?" + AmountUtil.toQueryString(params);

        Logger.logMessage("getURL = " + TICKET_LOGIN_URL);

        return result;
    }

}
