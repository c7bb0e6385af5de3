// Stand-in for the Facebook SDK 3.x com.facebook.SharedPreferencesTokenCachingStrategy (a session's token kept in shared preferences).
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

public class SharedPreferencesTokenCachingStrategy {
    private final SharedPreferences prefs;

    public SharedPreferencesTokenCachingStrategy(Context context, String cacheKey) {
        prefs = context.getSharedPreferences(cacheKey == null ? "facebook_token_cache" : cacheKey, Context.MODE_PRIVATE);
    }

    public Bundle load() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Every value comes back as a string here, whereas the SDK's cache keeps each value's
            // type, such as dates stored as longs.
            bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return bundle;
    }

    public void save(Bundle bundle) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.commit();
    }
}
