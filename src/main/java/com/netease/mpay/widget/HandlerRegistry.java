/*
 * Maps string keys to BaseFragment handlers. register rejects a null key or handler and replaces
 * any earlier entry with the same key. find returns null for a null or unknown key.
 */
package com.netease.mpay.widget;

import com.netease.mpay.BaseFragment;

import java.util.HashMap;

public class HandlerRegistry {

    private HashMap handlers = new HashMap();

    public BaseFragment find(String key) {
        if (handlers == null || key == null)
            return null;
        return (BaseFragment) handlers.get(key);
    }

    public boolean register(String key, BaseFragment handler) {
        if (key == null || handler == null)
            return false;

        handlers.put(key, handler);
        return true;
    }

}
