/*
 * One tick of a Clocks.PeriodicTask: while the task is not finished, it runs once and then reposts
 * itself with the task's current delay.
 */
package com.netease.mpay.widget;

import android.os.Handler;

class PeriodicTaskRunnable implements Runnable {
	final Clocks.PeriodicTask task;
	final Handler handler;
	final Runnable[] self;
	PeriodicTaskRunnable(Clocks.PeriodicTask task, Handler handler, Runnable[] self) {
		this.task = task;
		this.handler = handler;
		this.self = self;
	}
    @Override
    public void run() {
        if (!task.isFinished()) {
            task.runOnce();
            // self[0] holds this runnable. Once isFinished returns true, nothing is reposted and
            // the loop ends.
            handler.postDelayed(self[0], task.getDelay());
        }
    }
}
