/*
 * HttpStack backed by Apache HttpClient. Each call builds a new DefaultHttpClient with the given
 * connect and socket timeouts, builds a GET or POST and copies the headers onto it. It then runs
 * the request and packs the status code, body bytes and response headers into an Http.Response2.
 * Failures become an Http.RequestException with a code chosen by exception type, and SSL
 * peer-verification failures go through wrapSslError.
 */
package com.netease.mpay.widget.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

@SuppressWarnings("deprecation")
public class ApacheHttpStack extends HttpStack {

    @Override
    protected Http.Response2 execute(int method, String url,
            HashMap headers, byte[] postParams, int connectTimeout,
            int readTimeout) throws Http.RequestException {

        // Both timeouts are in milliseconds, and zero means wait indefinitely.
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
        HttpClient client = new DefaultHttpClient(params);
        HttpUriRequest request = null;
        try {
            // 1 为 POST，0 为 GET
            if(1 == method) {
                HttpPost postRequest = new HttpPost(url);

                // With a null or empty body, the POST is sent with no entity at all.
                if (postParams != null && postParams.length != 0) {
                    ByteArrayEntity entity = new ByteArrayEntity(postParams);
                    postRequest.setEntity(entity);
                }

                request = postRequest;
            } else if(0 == method) {
                request = new HttpGet(url);
            } else {
                // Thrown inside the try, but it is not an IllegalArgumentException, so it reaches
                // the caller unchanged.
                throw new Http.RequestException(5, method + " is not a valid request method");
            }
        } catch (IllegalArgumentException e) {
            // The HttpGet and HttpPost constructors throw IllegalArgumentException when the URL
            // fails URI parsing, for example one containing a space.
            throw new Http.RequestException(7, "Illegal character in url address: " + url);
        }

        if (headers != null && headers.size() > 0) {
            for (Iterator i = headers.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                // setHeader replaces any header already set with the same name. Keys and values
                // must be Strings, since these casts are outside both try blocks.
                request.setHeader((String) entry.getKey(),
                        (String) entry.getValue());
            }
        }

        try {
            HttpResponse response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // A response with no entity leaves body null rather than an empty array.
            InputStream in = response.getEntity() != null ? response.getEntity().getContent() : null;
            byte[] content = null;
            if (in != null)
                content = HttpUtils.readAll(in);

            Http.Response2 resp = new Http.Response2();
            resp.statusCode = statusCode;
            resp.body = content;
            resp.headers = new HashMap<>();
            // A name that appears more than once keeps only its last value. For example, two
            // Set-Cookie headers leave just the second one.
            for(Header header : response.getAllHeaders()){
                resp.headers.put(header.getName(), header.getValue());
            }

            return resp;

        } catch (ClientProtocolException e) {
            throw new Http.RequestException(4, e.getMessage());
        } catch (SSLPeerUnverifiedException peerException) {
        	throw wrapSslError(peerException);
        }catch (IOException e) {
            throw new Http.RequestException(3, e.getMessage());
        }
    }

}
