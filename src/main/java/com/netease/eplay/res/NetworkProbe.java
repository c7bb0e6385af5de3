/*
 * Probes a URL by opening an HTTP connection and mapping the outcome to a numeric code.
 */
package com.netease.eplay.res;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络检测
 */
public class NetworkProbe{

    /**
     * 测试指定URL连接状态。
     * @param url 网络地址
     * @return 0正常|2地址错误|3网络连接错误|4未知错误|5服务器返回非200
     */
    public static int checkUrlStatus(String url, Context appContext) {
        if(!NetworkUtils.isNetworkConnected(appContext)) {
            // 未连接网络时不做处理，仍继续尝试连接
        }
        // Starts at 2 because the MalformedURLException catch is empty and leaves it there;
        // IOException gives 3 and any other exception 4.
        int errorCode = 2;
        try {
            URL urlConn = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)urlConn.openConnection();
            // getResponseCode sends the request; 200 maps to 0 and any other status to 5, e.g. 404
            // gives 5.
            int responseCode = conn.getResponseCode();
            conn.disconnect();
            errorCode = responseCode != 200 ? 5 : 0;
        } catch (MalformedURLException e) {
        } catch (IOException e) {
            errorCode = 3;
        } catch (Exception e) {
            errorCode = 4;
        }
        return errorCode;
    }


}
