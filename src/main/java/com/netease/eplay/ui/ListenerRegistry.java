/*
 * Holds one process-wide list of ReadyListener objects and forwards resume and pause events to
 * them, in registration order, as onReady and onClosed calls. After clearListeners the list is
 * null. Add, remove and both notify calls then do nothing until ensureList creates a fresh, empty
 * list.
 */
package com.netease.eplay.ui;

import java.util.ArrayList;

import com.netease.eplay.callback.ReadyListener;

/**
 * Singleton registry for ReadyListener callbacks.
 */
public class ListenerRegistry {
    private static ListenerRegistry instance = new ListenerRegistry();

    /**
     * Raw list holding only ReadyListener objects, because addListener is the only way in. Null
     * means cleared, and every method checks for that first.
     */
    private ArrayList listeners;

    private ListenerRegistry() {
        listeners = new ArrayList();
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    /**
     * Registers a ReadyListener.
     */
    public void addListener(ReadyListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Recreates the listener list if it was cleared.
     */
    public void ensureList() {
        if (listeners == null) {
            listeners = new ArrayList();
        }
    }

    /**
     * Removes a ReadyListener.
     */
    public void removeListener(ReadyListener listener) {
        if (listener == null || listeners == null) {
            return;
        }

        for (int i = 0; i < listeners.size(); i++) {
            // Matches by identity, not equals, and removes only the first match, so a listener
            // added twice needs two removals.
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                break;
            }
        }
    }

    /**
     * Removes all listeners and nullifies the collection.
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
    }

    /**
     * Calls onReady on every registered listener.
     */
    public void notifyResume() {
        if (listeners == null) {
            return;
        }
        // The size is re-read on each pass, so a listener added during notification is also called
        // in the same round.
        for (int i = 0; i < listeners.size(); i++) {
            ReadyListener listener = (ReadyListener) listeners.get(i);
            listener.onReady();
        }
    }

    /**
     * Calls onClosed on every registered listener.
     */
    public void notifyPause() {
        if (listeners == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            ReadyListener listener = (ReadyListener) listeners.get(i);
            listener.onClosed();
        }
    }
}
