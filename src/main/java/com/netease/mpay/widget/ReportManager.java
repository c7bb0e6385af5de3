/*
 * Collects statistics events and error reports as JSON objects in memory and posts them in batches
 * to AppConfig.reportUrl. getInstance hands out one collector per report key, kept in a static map
 * for the life of the process. Every report method funnels into add, which stamps a kind and a
 * time and appends the given name/value pairs. The event list is shared between callers' threads
 * and the single sender thread and is guarded by its own lock. flush sends a snapshot and removes
 * those events only when the server answers 200 or 201.
 */
package com.netease.mpay.widget;

import android.content.Context;

import com.netease.mpay.AppConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.widget.http.BasicNameValuePair;
import com.netease.mpay.widget.http.Http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects the statistics events and error reports its callers pass, one collector per report
 * key; flush sends the collected ones to the report address of the settings.
 */
public class ReportManager {

    /**
     * Guarded by synchronizing on the map itself; collectors are never removed.
     */
    private static final HashMap<String, ReportManager> instances = new HashMap<String, ReportManager>();
    /**
     * One thread, so flushes are sent one at a time in the order they were called.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private final String key;
    /**
     * Guarded by synchronizing on the list; it is read and written by callers and by the sender
     * thread.
     */
    private final ArrayList<JSONObject> events = new ArrayList<JSONObject>();

    private ReportManager(String key) {
        this.key = key;
    }

    public static ReportManager getInstance(Context context, String key) {
        // AppConfig.init runs before the lookup on every call.
        AppConfig.init(context);
        synchronized (instances) {
            ReportManager manager = instances.get(key);
            if (manager == null) {
                manager = new ReportManager(key);
                instances.put(key, manager);
            }
            return manager;
        }
    }

    public static ReportManager get(Context context, String key) {
        return getInstance(context, key);
    }

    /** "tag" appended to the extra text with a '|' between; the tag alone for empty text. */
    public static String appendTag(String extra, String tag) {
        // appendTag("a", "b") gives "a|b"; appendTag(null, "b") and appendTag("", "b") both give
        // "b".
        if (extra == null || extra.length() == 0) {
            return tag;
        }
        return extra + "|" + tag;
    }

    public static String appendEvent(String eventData, String event) {
        return appendTag(eventData, event);
    }

    public static String buildExtra(String orderInfo, String rt) {
        // Nulls become "": buildExtra(null, "x") gives "x", buildExtra("o", null) gives "o|", and
        // two nulls give "".
        return appendTag(orderInfo == null ? "" : orderInfo, rt == null ? "" : rt);
    }

    // A 6-field event: app id, device id, category, action, label.
    public void report(Context context, Object appId, Object deviceId, String category, String action, String label) {
        add("event", "app_id", appId, "device_id", deviceId, "category", category, "action", action, "label", label);
    }

    public void report(Context context, Object appId, Object userId, Object token, Object username, String rt,
            String extra) {
        add("page", "app_id", appId, "uid", userId, "token", token, "username", username, "rt", rt, "extra", extra);
    }

    public void report(Context context, Object appId, Object userId, Object token, Object username, String rt,
            String item, String extra, boolean click) {
        // The click flag only picks the kind, "click" or "page"; the fields are the same either
        // way.
        add(click ? "click" : "page", "app_id", appId, "uid", userId, "token", token, "username", username, "rt", rt,
                "item", item, "extra", extra);
    }

    public void reportClick(Context context, Object appId, Object uid, Object loginId, Object loginType, String page,
            String item, boolean click) {
        add("click", "app_id", appId, "uid", uid, "login_id", loginId, "login_type", loginType, "page", page, "item",
                item);
    }

    public void reportClick(Context context, Object appId, Object uid, Object loginType, Object accountType,
            String page, String item, String extra, boolean click) {
        add("click", "app_id", appId, "uid", uid, "login_type", loginType, "account_type", accountType, "page", page,
                "item", item, "extra", extra);
    }

    public void reportPageView(Context context, Object appId, Object uid, Object loginId, Object loginType,
            String page) {
        add("page", "app_id", appId, "uid", uid, "login_id", loginId, "login_type", loginType, "page", page);
    }

    public void reportPageView(Context context, Object appId, Object uid, Object loginType, Object accountType,
            String page, String extra) {
        add("page", "app_id", appId, "uid", uid, "login_type", loginType, "account_type", accountType, "page", page,
                "extra", extra);
    }

    public void reportAccountEvent(Context context, Object gameId, Object deviceId, String category, Object status,
            Object uid) {
        add("account", "game_id", gameId, "device_id", deviceId, "category", category, "status", status, "uid", uid);
    }

    public void reportPayEvent(Context context, Object gameId, Object userType, Object token, Object orderId,
            String stats, String detail, String eventData, boolean success) {
        add("pay", "game_id", gameId, "user_type", userType, "token", token, "order_id", orderId, "stats", stats,
                "detail", detail, "event_data", eventData, "success", success);
    }

    public void reportPayStatus(Context context, Object gameId, Object userType, Object token, Object orderId,
            Object status, String eventData) {
        add("pay_status", "game_id", gameId, "user_type", userType, "token", token, "order_id", orderId, "status",
                status, "event_data", eventData);
    }

    public void reportError(Context context, String url, String account, int type, HashMap params,
            String statusCode, String reason) {
        JSONObject p = new JSONObject();
        if (params != null) {
            for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                try {
                    // String.valueOf turns a null key into "null"; Android's put leaves out an
                    // entry whose value is null, and an entry that throws is skipped.
                    p.put(String.valueOf(e.getKey()), e.getValue());
                } catch (JSONException ex) {
                }
            }
        }
        add("error", "url", url, "account", account, "type", type, "params", p, "status_code", statusCode, "reason",
                reason);
    }

    public void addEvent(Context context, String appKey, String session, String eventType, String eventKey,
            String eventValue, long[][] times, String version) {
        // times becomes an array of arrays: {{1, 2}, {3}} gives [[1,2],[3]], and null gives [].
        JSONArray spans = new JSONArray();
        if (times != null) {
            for (long[] span : times) {
                JSONArray s = new JSONArray();
                for (long t : span) {
                    s.put(t);
                }
                spans.put(s);
            }
        }
        add("timed", "app_key", appKey, "session", session, "type", eventType, "key", eventKey, "value", eventValue,
                "times", spans, "version", version);
    }

    private void add(String kind, Object... fields) {
        JSONObject event = new JSONObject();
        try {
            event.put("kind", kind);
            // The time is taken when the event is collected, not when it is sent.
            event.put("time", System.currentTimeMillis());
            // Fields alternate name, value; a trailing name without a value is ignored. A null
            // value becomes JSONObject.NULL, so the key stays: ("a", null, "b", 2) gives
            // {"a":null,"b":2}.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                event.put((String) fields[i], fields[i + 1] == null ? JSONObject.NULL : fields[i + 1]);
            }
        } catch (JSONException e) {
            // The event is still added, holding the fields put before the failure.
            Logger.logStackTrace(e);
        }
        synchronized (events) {
            events.add(event);
        }
    }

    /**
     * Sends the collected events in the background (POST key, events); they are dropped from the
     * collection once the report address took them, and kept for the next flush otherwise.
     */
    public void flush(Context context) {
        AppConfig.init(context);
        final ArrayList<JSONObject> batch;
        synchronized (events) {
            // With nothing collected, no task is queued.
            if (events.isEmpty()) {
                return;
            }
            // The copy lets callers keep adding while the batch is sent; the events stay in the
            // list until the server confirms them.
            batch = new ArrayList<JSONObject>(events);
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray array = new JSONArray();
                for (JSONObject e : batch) {
                    array.put(e);
                }
                ArrayList params = new ArrayList();
                params.add(new BasicNameValuePair("key", key == null ? "" : key));
                params.add(new BasicNameValuePair("events", array.toString()));
                HashMap headers = new HashMap();
                // The content type matches the name/value pairs the request sends.
                headers.put("Content-type", "application/x-www-form-urlencoded");
                try {
                    Http.Response r = Http.request(1, AppConfig.reportUrl, headers, params, 30000, 30000);
                    // Any other status leaves the batch in the list, so the next flush sends it
                    // again.
                    if (r.statusCode == 200 || r.statusCode == 201) {
                        synchronized (events) {
                            // removeAll drops the very objects of this batch; events added after
                            // the snapshot stay for the next flush.
                            events.removeAll(batch);
                        }
                    }
                } catch (Http.RequestException e) {
                    // On a request failure, the batch stays in the list for the next flush.
                    Logger.logStackTrace(e);
                }
            }
        });
    }
}
