/*
 * Watches connectivity broadcasts and starts a new login when the network comes back. It keeps its
 * own connected flag, set first by the constructor. Only a change from disconnected to connected
 * calls LoginManager.doLogin; repeated broadcasts in the same state do nothing.
 */
package com.netease.eplay.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.eplay.res.NetworkUtils;

class NetworkStateReceiver extends BroadcastReceiver {

	final MessageSender manager;
	
	private boolean connected;
	
	public NetworkStateReceiver(MessageSender mgr, boolean connected) {
		this.manager = mgr;
		this.connected = connected;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (connected) {
			// Losing the network only clears the flag; no logout or reply is issued.
			if (!NetworkUtils.isNetworkConnected(context))
				connected = false;
		} else {
			if (NetworkUtils.isNetworkConnected(context)) {
				connected = true;
				//若之前连接已断开，现在重新连上
				LoginManager.getInstance().doLogin();			
			}					
		}
	}

}
