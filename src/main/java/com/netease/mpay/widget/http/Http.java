/*
 * Builds and sends one blocking HTTP request. request checks the method and url and encodes the
 * parameter list as a UTF-8 query. For GET it appends that query to the url; for POST it turns it
 * into the body bytes. It then passes everything to the single static HttpStack. Every failure
 * comes out as a RequestException whose code follows the table in the class comment.
 */
package com.netease.mpay.widget.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Blocking HTTP requests. Method 0 is GET (the parameters go into the query string), 1 is POST
 * (the parameters are the form body). Error codes: 1 parameter encoding, 2 server status,
 * 3 read/connection, 4 protocol, 5 request method, 6 no peer certificate, 7 invalid url,
 * 8 certificate date, 9 illegal parameter.
 */
public class Http {

    public static class Response {
        public int statusCode;
        public byte[] body;
    }

    public static class Response2 extends Response {
        public HashMap headers;
    }

    public static class RequestException extends Exception {
        private final int errorCode;

        public RequestException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private static boolean enabled = true;
    private static HttpStack stack = new HttpUrlConnectionStack();

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Timeouts and headers pass through to the stack untouched, and the stack's Response2 comes
     * back typed as Response.
     */
    public static Response request(int method, String url, HashMap headers, ArrayList params, int connectTimeout,
            int readTimeout) throws RequestException {
        if (method != 0 && method != 1) {
            throw new RequestException(5, method + " is not a valid request method");
        }
        if (url == null) {
            throw new RequestException(7, "Illegal character in url address: " + url);
        }
        String query = null;
        // With null or empty params the query stays null, so GET leaves the url alone and POST
        // sends no body.
        if (params != null && params.size() > 0) {
            try {
                query = HttpUtils.encodeParamsWithCharset(params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RequestException(1, e.getMessage());
            } catch (NullPointerException e) {
                throw new RequestException(9, e.getMessage());
            }
        }
        byte[] postParams = null;
        if (method == 0) {
            if (query != null) {
                // Example: a/b?x=1 with query y=2 becomes a/b?x=1&y=2, while a/b becomes a/b?y=2.
                url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
            }
        } else if (query != null) {
            try {
                postParams = query.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RequestException(1, e.getMessage());
            }
        }
        return stack.execute(method, url, headers, postParams, connectTimeout, readTimeout);
    }
}
