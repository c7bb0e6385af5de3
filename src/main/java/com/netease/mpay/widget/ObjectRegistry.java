/*
 * Hands out numeric ids for objects, so an object can be referred to by a long and later looked
 * up, removed, or cleared along with all the others.
 */
package com.netease.mpay.widget;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ObjectRegistry {
    @SuppressLint("UseSparseArrays")
    private HashMap values = new HashMap();

    /**
     * incrementAndGet makes the first id 1, so zero and negative values are never issued.
     */
    private AtomicLong nextId = new AtomicLong(0);

    public long register(Object obj) {
        long id = this.nextId.incrementAndGet();
        // The long id is boxed to a Long key; get and unregister box their argument the same way,
        // so lookups match. An unknown id gives null.
        this.values.put(id, obj);
        return id;
    }

    public Object unregister(long id) {
        return this.values.remove(id);
    }

    public void clear() {
        this.values.clear();
    }

    public Object get(long id) {
        return this.values.get(id);
    }

}
