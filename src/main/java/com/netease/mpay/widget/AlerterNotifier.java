/*
 * Shows an alert in one of two ways. It starts AlerterWindowService with the settings packed as
 * Intent extras. It falls back to a CenteredToast built from the callback's view when
 * AmountUtil.isInvalid() is true, overlay permission is missing, or the service is not registered.
 * Settings live in AlerterConfig, where -1 means unset and only set values become extras "1" to
 * "4". The callback is stored in the static ObjectRegistry, and whatever register returns goes in
 * extra "5".
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.Intent;

public class AlerterNotifier {
	
	/**
	 * Static, so it is shared by every AlerterNotifier instance.
	 */
	public static ObjectRegistry sCallbackSerializer = new ObjectRegistry();
	
	public AlerterNotifier(Context context) {
		
		this.context = context;
		config = new AlerterConfig();
	}
	
	private void startAlerterService(String extra) {
		
		Intent intent = new Intent(context, AlerterWindowService.class);
		intent.putExtra("0", extra);
		if (config.isSet(config.firstValue)) {
			intent.putExtra("1", String.valueOf(config.firstValue));
		}
		if (config.isSet(config.secondValue)) {
			intent.putExtra("2", String.valueOf(config.secondValue));
		}
		if (config.isSet(config.thirdValue)) {
			intent.putExtra("3", String.valueOf(config.thirdValue));
		}
		if (config.isSet(config.fourthValue)) {
			intent.putExtra("4", String.valueOf(config.fourthValue));
		}
		if (config.isCallbackSet(config.callback)) {
			intent.putExtra("5", sCallbackSerializer.register(config.callback));
		}
		context.startService(intent);
	}
	
	/**
	 * Does nothing until setCallback has supplied a non-null AlertData.
	 */
	public void showWithDefault() {
		
		if (config.isCallbackSet(config.callback)) {
			show2(null);
		}
	}
	
	public void setCallback(AlertData callback) {
		
		config.callback = callback;
	}
	
	/**
	 * The fallback calls config.callback.createView(), so a callback must be set before show2
	 * whenever that path can run.
	 */
	public void show2(final String extra) {

		if (AmountUtil.isInvalid() || !PermissionUtils.hasOverlayPermission(context) ||
				!PermissionUtils.isServiceRegistered(context, "com.netease.mpay.widget.AlerterWindowService")) {
			new CenteredToast(context, config.callback.createView()).show();
			return;
		}
		
		startAlerterService(extra);
	}
	
	private Context context;
	private AlerterConfig config;
	
	/**
	 * Each int starts at -1, which isSet reads as "not configured".
	 */
	private class AlerterConfig {
		public int firstValue;
		public int secondValue;
		public int thirdValue;
		public int fourthValue;
		public AlertData callback;
		public AlerterConfig() {
			firstValue = -1;
			secondValue = -1;
			thirdValue = -1;
			fourthValue = -1;
			callback = null;
		}
		public boolean isSet(int value) {
			return value != -1;
		}
		public boolean isCallbackSet(AlertData customData) {
			return customData != null;
		}
	}
}
