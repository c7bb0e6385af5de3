/*
 * Static helpers for the HTTP stacks. One form-encodes a list of NameValue parameters into a query
 * string, and the other drains an InputStream into a byte array.
 */
package com.netease.mpay.widget.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpUtils {

    public HttpUtils() {
    }

    /**
     * Returns null only if the platform lacks UTF-8.
     */
    static String encodeParams(ArrayList params) {
        try {
            return encodeParamsWithCharset(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    static String encodeParamsWithCharset(ArrayList params, String charset) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        // Example: the pairs (a, "x y") and (b, "1&2") give "a=x+y&b=1%262". An empty list gives
        // "".
        for (int i = 0; i < params.size(); i++) {
            NameValue param = (NameValue) params.get(i);

            if (i != 0) {
                query.append("&");
            }

            query.append(URLEncoder.encode(param.getName(), charset));
            query.append("=");
            query.append(URLEncoder.encode(param.getValue(), charset));
        }
        return query.toString();
    }

    /**
     * Copies in 16 KB chunks until read returns -1, so it blocks until the stream ends.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int len;
        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, len);
        }
        out.flush();
        return out.toByteArray();
    }

}
