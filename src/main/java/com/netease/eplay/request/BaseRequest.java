/*
 * Defines the common contract for server requests: subclasses supply the JSON body, a numeric type
 * and whether authentication is needed. The base class assigns a process-wide serial and a
 * timestamp lazily, both on the first getSerial call. isExpired measures age from that timestamp,
 * so getSerial must run before the expiry check means anything.
 */
package com.netease.eplay.request;

import java.util.Random;

public abstract class BaseRequest {
    private static final int SHORT_TIMEOUT_MS = 10000;
    private static final int LONG_TIMEOUT_MS = 10000;

    /**
     * Shared by every subclass; -1 marks that no random starting value has been drawn yet.
     */
    private static int serialCounter = -1;

    /**
     * Stays -1 until getSerial runs, so a request keeps one serial however often it is asked for
     * it.
     */
    private int serial = -1;
    private long timestamp = -1;

    // The first serial is a random positive value; later ones count up from it
    private static synchronized int nextSerial() {
        if (serialCounter == -1) {
            int counter = -1;
            Random random = new Random();
            while (counter <= 0) {
                // The bound of nextInt is exclusive and the loop rejects 0, so the start lies
                // between 1 and one below the bound.
                counter = random.nextInt(1073741823);
            }
            serialCounter = counter;
        }
        return serialCounter++;
    }

    public abstract String toJson();

    public abstract int getType();

    public abstract boolean isAuthRequired();

    public int getSerial() {
        if (serial == -1) {
            serial = nextSerial();
        }
        if (timestamp == -1) {
            timestamp = System.currentTimeMillis();
        }
        return serial;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isExpired() {
        long time = System.currentTimeMillis();
        long duration = time - timestamp;
        // With both limits at 10000 ms, a request expires once more than 10000 ms have passed or
        // the clock moved backwards. If getSerial never ran, timestamp is -1, so the duration
        // spans the whole epoch time and the request counts as expired.
        if (duration > SHORT_TIMEOUT_MS * 2 || duration < 0 || duration > LONG_TIMEOUT_MS) {
            return true;
        }
        return false;
    }
}
