/*
 * Turns a dialog dismissal into a JSON message for an SDK listener. On each dismiss it builds an
 * empty success reply with operation code 11 and passes it to the listener if one was given,
 * logging any exception instead of throwing it.
 */
package com.netease.eplay.core;

import android.content.DialogInterface;

import com.netease.eplay.open.EPlaySDKListener;

class DialogDismissCallback implements DialogInterface.OnDismissListener {

	final EPlayApi owner;
	private EPlaySDKListener listener;
	
	DialogDismissCallback(EPlayApi api, EPlaySDKListener l) {
		owner = api;
		listener = l;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		try {
			String resp = owner.opOnlyResponse(11);
			if (listener != null) {
				listener.onGetMessage(resp);
			}
		} catch (Exception e) {
			EplayLog.logException(e);
		}
	}

}
