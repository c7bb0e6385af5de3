/*
 * Holds two timing helpers: a task that reschedules itself through a Handler, and a server clock
 * that adds a stored offset in seconds to local time.
 */
package com.netease.mpay.widget;

import android.os.Handler;

public class Clocks {
    /**
     * Must be constructed on a thread with a Looper, since Handler() binds to the current thread.
     * The first run is posted rather than called directly, so it happens after the subclass
     * constructor returns.
     */
    public static abstract class PeriodicTask {
        public PeriodicTask() {
            Handler handler = new Handler();
            final Runnable [] self=new Runnable[1];
            self[0]=new PeriodicTaskRunnable(this, handler, self);
            
            handler.post(self[0]);
        }

        protected abstract void runOnce();

        protected abstract boolean isFinished();

        protected abstract long getDelay();
    }

    public static class ServerClock {
        private static long offset = 0;

        public static long getOffset() {
            return offset;
        }

        public static void setOffset(long newOffset) {
            // Any offset of 600 seconds or less in either direction is treated as zero. For
            // example, setOffset(-700) stores -700, while setOffset(300) stores 0.
            if (Math.abs(newOffset) > 600L) {
                offset = newOffset;
            } else {
                offset = 0;
            }
        }

        public static long now() {
            // Local time is cut down to whole seconds before the offset is added.
            return System.currentTimeMillis() / 1000 + offset;
        }
    }
}
