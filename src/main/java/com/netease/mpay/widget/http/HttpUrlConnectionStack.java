/*
 * HttpStack backed by HttpURLConnection. It opens a connection with UTF-8 Accept-Charset, the
 * given timeouts and caching off, sets GET or POST, adds the caller's headers and writes any body.
 * It then reads the status, body and headers into an Http.Response2. Each exception type maps to
 * an Http.RequestException with its own code, and SSL errors go through wrapSslError.
 */
package com.netease.mpay.widget.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

public class HttpUrlConnectionStack extends HttpStack {

    /**
     * Only configures the connection. The network exchange happens later, at getOutputStream or
     * getResponseCode.
     */
    private HttpURLConnection openConnection2(String urlString, int connectTimeout,
            int readTimeout) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Accept-Charset", "UTF-8");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    @Override
    protected Http.Response2 execute(int method, String url,
            HashMap headers, byte[] postParams, int connectTimeout,
            int readTimeout) throws Http.RequestException {
        try{
            HttpURLConnection connection = openConnection2(url, connectTimeout, readTimeout);

            // 0 为 GET，1 为 POST
            if(0 == method){
                connection.setRequestMethod("GET");
            }else if(1 == method){
                connection.setRequestMethod("POST");
            }

            // addRequestProperty adds values instead of replacing them. A caller header named
            // Accept-Charset therefore sends two values alongside the UTF-8 one.
            if (headers != null && headers.size() > 0) {
                Iterator it = headers.keySet().iterator();
                String key, value;
                while (it.hasNext()) {
                    key = (String) it.next();
                    value = (String) headers.get(key);
                    connection.addRequestProperty(key, value);
                }
            }
            // Any non-null body, even a zero-length one, turns on output and opens the request
            // stream before the response is read.
            if (postParams != null) {
                connection.setDoOutput(true);
                DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                os.write(postParams);
                os.close();
            }

            Http.Response2 resp = new Http.Response2();
            resp.statusCode = connection.getResponseCode();
            // getResponseCode returns -1 when the reply is not valid HTTP. This becomes an
            // IOException and then code 3 below.
            if(resp.statusCode == -1){
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            InputStream in = null;
            // getInputStream throws for error statuses such as 404, so the body comes from the
            // error stream instead. That stream can be null, which leaves body null.
            try {
                in = connection.getInputStream();
            } catch (IOException e) {
                in = connection.getErrorStream();
            }
            if(in != null) {
                resp.body = HttpUtils.readAll(in);
            }
            resp.headers = new HashMap<>();
            // getHeaderField returns only the last value of a repeated header. The status line
            // shows up in this map under a null key.
            for(Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()){
                resp.headers.put(entry.getKey(), connection.getHeaderField(entry.getKey()));
            }

            return resp;
        } catch (SSLException e) {
            throw wrapSslError(e);
        } catch (UnsupportedEncodingException e) {
            throw new Http.RequestException(1, e.getMessage());
        } catch (ProtocolException e) {
            throw new Http.RequestException(4, e.getMessage());
        } catch (IllegalAccessError e) {
            throw new Http.RequestException(3, e.getMessage());
        } catch (NullPointerException e) {
            throw new Http.RequestException(9, e.getMessage());
        } catch (IOException e) {
            throw new Http.RequestException(3, e.getMessage());
        } catch (IllegalStateException e) {
            throw new Http.RequestException(2, e.getMessage());
        }

    }

}
