// Stand-in for the Facebook SDK 3.x com.facebook.Request (a Graph API request; here /me of the session's user).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The /me request answers from the session: the user the login screen signed in (id and name made
 * from the account), or no user when the session is not open.
 */
public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /**
     * Answers from the session alone, with no Graph API call, unlike the Facebook SDK; the id is
     * 15 hex digits of an MD5.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final String account = session == null || !session.isOpened() ? null : session.account;
                if (account == null) {
                    callback.onCompleted(null, new Response("session not open"));
                    return;
                }
                final Map<String, Object> data = new HashMap<String, Object>();
                data.put("id", Session.md5Hex("fbuser:" + account).substring(0, 15));
                data.put("name", account.contains("@") ? account.substring(0, account.indexOf('@')) : account);
                if (account.contains("@")) {
                    data.put("email", account);
                }
                callback.onCompleted(new GraphUser() {
                    @Override
                    public String getId() {
                        return (String) data.get("id");
                    }

                    @Override
                    public String getName() {
                        return (String) data.get("name");
                    }

                    @Override
                    public Map<String, Object> asMap() {
                        return data;
                    }
                }, new Response(null));
            }
        });
    }
}
