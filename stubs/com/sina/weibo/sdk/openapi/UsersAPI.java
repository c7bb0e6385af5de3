// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.UsersAPI (the Weibo open API's users calls).
package com.sina.weibo.sdk.openapi;

import com.netease.mpay.AppConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * show() asks the Weibo open API (here the stand-in service at AppConfig.weiboApiUrl, setting
 * settings_mpay_weibo_api_url) for a user's profile on a background thread; the listener gets the
 * JSON answer, or a WeiboException when the call fails or is refused.
 */
public class UsersAPI {
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(final long uid, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.weiboApiUrl + "/2/users/show.json?uid="
                            + uid + "&access_token=" + URLEncoder.encode(accessToken.getToken(), "UTF-8")).openConnection();
                    int status = connection.getResponseCode();
                    InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    response = out.toString("UTF-8");
                    if (status != 200) {
                        throw new WeiboException(response);
                    }
                } catch (WeiboException e) {
                    listener.onWeiboException(e);
                    return;
                } catch (Exception e) {
                    listener.onWeiboException(new WeiboException(String.valueOf(e)));
                    return;
                }
                listener.onComplete(response);
            }
        }).start();
    }
}
