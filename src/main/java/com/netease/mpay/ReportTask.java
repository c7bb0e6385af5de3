/*
 * Runnable that records one timed event through ReportManager for the monitor's app key and
 * session. It loads the session from stored device info on first use and sends nothing if none
 * exists. When flush is set, queued events are sent right after the event is added.
 */
package com.netease.mpay;

import com.netease.mpay.widget.ReportManager;

class ReportTask implements Runnable {
    final ForegroundMonitor monitor;
    final long startTime;
    final long endTime;
    final String eventType;
    final String eventKey;
    final String eventValue;
    final boolean flush;

    ReportTask(ForegroundMonitor monitor, long startTime, long endTime, String eventType,
               String eventKey, String eventValue, boolean flush) {
        this.monitor = monitor;
        this.startTime = startTime;
        this.endTime = endTime;
        this.eventType = eventType;
        this.eventKey = eventKey;
        this.eventValue = eventValue;
        this.flush = flush;
    }

    @Override
    public void run() {
        // The device id is cached in monitor.session, so device info is read from storage only
        // until a run finds it.
        if (null == monitor.session) {
            final AccountDataManager.DeviceInfo session = new AccountDataManager(monitor.context, monitor.appKey).loadDevice();
            if (null == session) {
                // Without device info the event is dropped, and the next run tries to load it
                // again.
                return;
            }
            monitor.session = session.deviceId;
        }
        // The time span goes in as a single {startTime, endTime} pair inside a one-element array.
        ReportManager.getInstance(monitor.context, AppConfig.environment).addEvent(monitor.context, monitor.appKey, monitor.session, eventType, eventKey, eventValue,
                new long[][]{{startTime, endTime}}, "a1.14.6");
        if (flush) {
            ReportManager.getInstance(monitor.context, AppConfig.environment).flush(monitor.context);
        }
    }
}
