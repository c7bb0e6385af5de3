/*
 * Background thread that scans MessageSender's pending requests once a second and posts each
 * expired one to the sender's handler as an Android Message. It reads pendingListeners and handler
 * directly from the MessageSender it was given, and it stops when interrupted.
 */
package com.netease.eplay.core;

import android.os.Message;

import com.netease.eplay.request.BaseRequest;

import java.util.Map;
import java.util.Set;

class RequestTimeoutChecker extends Thread {

	final MessageSender manager;
	
	RequestTimeoutChecker(MessageSender mgr) {
		this.manager = mgr;
	}
	
	@Override
	public void run() {
		while (!this.isInterrupted()) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt during sleep throws and clears the interrupted flag, so this break
				// is what ends the thread.
				break;
			}			
						
			try {
				// Once a second, hand every expired pending request to the handler
				for (Map.Entry entry : (Set<Map.Entry>) manager.pendingListeners.entrySet()) {
					BaseRequest req = (BaseRequest) entry.getKey();					
					if (req.isExpired()) {
						Message msg = new Message();
						// The sender's handler tells timeouts apart by this what value; the
						// request travels in obj.
						msg.what = 39171;
						msg.obj = req;
						manager.handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				// An exception during a scan is logged, and the next scan runs a second later.
				EplayLog.error(e);
			}
		}
	}
}
