package com.netease.mpay.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.netease.mpay.AppConfig;
import com.netease.mpay.widget.http.BasicNameValuePair;
import com.netease.mpay.widget.http.Http;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Http against a small server on an ephemeral loopback port: where the parameters go, that an
 * error status comes back as a response, and the error codes of failed requests. Also the
 * report flush, which goes out through it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String base;
    /**
     * The handler runs on the server's threads; poll with a timeout waits for its record to
     * arrive.
     */
    private final LinkedBlockingQueue<String> seen = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws IOException {
        R.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(readAll(ex.getRequestBody()), "UTF-8");
                seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body);
                // Only the exact path /missing gets 404; a query string does not change the path.
                int status = ex.getRequestURI().getPath().equals("/missing") ? 404 : 200;
                byte[] reply = (status == 404 ? "{\"code\":1,\"reason\":\"none\"}" : "ok").getBytes("UTF-8");
                // The reply's byte length is given, so the response has a fixed Content-Length.
                ex.sendResponseHeaders(status, reply.length);
                OutputStream os = ex.getResponseBody();
                os.write(reply);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Raw list of name-value pairs read two at a time: params("a", "1", "b", "2") gives [a=1,
     * b=2]; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static ArrayList params(String... kv) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < kv.length; i += 2) {
            list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        }
        return list;
    }

    @Test
    public void getPutsParamsInTheQueryAndPostInTheBody() throws Exception {
        // Method 0 sends GET: the params join the existing query with &, and the space in "v w" is
        // form-encoded as +, giving /a?x=1&u=v+w with an empty body.
        Http.Response get = Http.request(0, base + "/a?x=1", new HashMap(), params("u", "v w"), 5000, 5000);
        assertEquals(200, get.statusCode);
        assertEquals("ok", new String(get.body));
        assertEquals("GET /a?x=1&u=v+w ", seen.poll(5, TimeUnit.SECONDS));

        HashMap headers = new HashMap();
        headers.put("Content-type", "application/x-www-form-urlencoded");
        // Method 1 sends POST: the params go in the body, with "1&2" encoded as 1%262 so its & is
        // not read as a separator.
        Http.request(1, base + "/b", headers, params("k", "1&2"), 5000, 5000);
        assertEquals("POST /b k=1%262", seen.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void errorStatusComesBackAsAResponse() throws Exception {
        Http.Response r = Http.request(0, base + "/missing", new HashMap(), null, 5000, 5000);
        assertEquals(404, r.statusCode);
        assertEquals("{\"code\":1,\"reason\":\"none\"}", new String(r.body));
    }

    @Test
    public void failuresMapToTheirErrorCodes() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int closedPort = s.getLocalPort();
        s.close();
        // The port was bound and closed, so nothing listens and the connection fails with code 3;
        // method 2 to the live server gives 5, and a null URL gives 7.
        assertEquals(3, errorCode(0, "http://127.0.0.1:" + closedPort + "/"));
        assertEquals(5, errorCode(2, base + "/"));
        assertEquals(7, errorCode(0, null));
    }

    /** Waits (not a fixed time: a busy machine is slower) for the sender to drop the batch the address took. */
    private static void awaitSent(ReportManager manager) throws Exception {
        // Reads ReportManager's private events list by reflection and locks on the same list
        // object while checking it.
        java.lang.reflect.Field field = ReportManager.class.getDeclaredField("events");
        field.setAccessible(true);
        java.util.List<?> events = (java.util.List<?>) field.get(manager);
        // Checks every 10 ms for at most 60 s; on timeout it returns without failing, leaving the
        // next assertion to catch it.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            synchronized (events) {
                if (events.isEmpty()) {
                    return;
                }
            }
        }
    }

    private static int errorCode(int method, String url) {
        try {
            // Short 2 s timeouts; the request is expected to throw, so reaching fail means no
            // error came.
            Http.request(method, url, new HashMap(), null, 2000, 2000);
            fail("no error for " + url);
            return -1;
        } catch (Http.RequestException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void flushSendsTheCollectedReportsOnce() throws Exception {
        String saved = AppConfig.reportUrl;
        AppConfig.reportUrl = base + "/report";
        try {
            ReportManager manager = ReportManager.getInstance(RuntimeEnvironment.getApplication(), "k-flush");
            manager.report(RuntimeEnvironment.getApplication(), "app", "dev", "mobile", "click", "x");
            manager.flush(RuntimeEnvironment.getApplication());
            // The body is URL-decoded first, so the JSON events array after key=k-flush&events=
            // reads as plain text.
            String sent = URLDecoder.decode(seen.poll(60, TimeUnit.SECONDS), "UTF-8");
            assertEquals(true, sent.startsWith("POST /report key=k-flush&events=[{"));
            assertEquals(true, sent.contains("\"action\":\"click\""));
            // The second flush comes only after the first batch is dropped; otherwise it could
            // send the same events again and the 500 ms null poll would not show they went once.
            awaitSent(manager);
            manager.flush(RuntimeEnvironment.getApplication());
            assertEquals(null, seen.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            // reportUrl is static, so the old value is put back for later tests.
            AppConfig.reportUrl = saved;
        }
    }
}
