/*
 * Callback given to each fetch task. When the fetch for its key ends, it clears the pending state
 * and the loading dialog, then relays the outcome to every callback ConfigManager collected for
 * that key.
 */
package com.netease.mpay;

import java.util.ArrayList;
import java.util.Iterator;

class ConfigCallbackDispatcher implements ConfigManager.ConfigCallback {
    final ConfigManager manager;
    final String key;

    ConfigCallbackDispatcher(ConfigManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    /**
     * Returns null when no callback was registered, as with a quiet fetch. Reading and removing
     * under one lock hands each registered callback to exactly one dispatch.
     */
    private ArrayList takeCallbacks(String key) {
        synchronized (this.manager.pendingKeys) {
            this.manager.pendingKeys.remove(key);
        }
        if (this.manager.progressDialog != null &&
                this.manager.progressDialog.isShowing()) {
            this.manager.progressDialog.dismiss();
            this.manager.progressDialog = null;
        }
        ArrayList call;
        synchronized (this.manager.callbacks) {
            call = this.manager.callbacks.getCallbacks(key);
            this.manager.callbacks.removeCallbacks(key);
        }
        return call;
    }

    /**
     * The list is detached from the registry first, so the callbacks run outside its lock.
     */
    public void onSuccess() {
        ArrayList callbacks = takeCallbacks(this.key);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((ConfigManager.ConfigCallback) iterator.next()).onSuccess();
            }
        }
    }

    public void onError(String str) {
        ArrayList callbacks = takeCallbacks(this.key);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                ((ConfigManager.ConfigCallback) iterator.next()).onError(str);
            }
        }
    }
}
