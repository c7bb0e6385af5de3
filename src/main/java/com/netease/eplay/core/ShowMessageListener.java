/*
 * Reports the dialog being shown to an EPlaySDKListener as an empty response of type 10. A null
 * listener is skipped, and an exception while building the response is logged rather than thrown.
 */
package com.netease.eplay.core;

import android.content.DialogInterface;

import com.netease.eplay.open.EPlaySDKListener;

class ShowMessageListener implements DialogInterface.OnShowListener {

	final EPlayApi outer;

	private EPlaySDKListener listener;

	ShowMessageListener(EPlayApi outer, EPlaySDKListener listener) {
		super();
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		try {
			String response = outer.emptyResponse(10);
			if (listener != null) {
				listener.onGetMessage(response);
			}
		} catch (Exception exs) {
			EplayLog.logException(exs);
		}
	}

}
