package com.netease.mpay.widget;

import com.netease.mpay.BridgeHandler;

import java.util.HashMap;

public class HandlerRegistry {

    private HashMap handlers = new HashMap();

    public BridgeHandler find(String key) {
        if (handlers == null || key == null)
            return null;
        return (BridgeHandler) handlers.get(key);
    }

    public boolean register(String key, BridgeHandler handler) {
        if (key == null || handler == null)
            return false;

        handlers.put(key, handler);
        return true;
    }

}
