/*
 * SMS helpers gated on PermissionUtils.hasSmsPermission. canSendSms also requires a ready SIM, and
 * sendSms opens the messaging screen prefilled with the text instead of sending the message
 * itself.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class SmsUtils {

	public static boolean canSendSms(Context context) {
		return hasSim(context) && PermissionUtils.hasSmsPermission(context);
	}

	public static boolean sendSms(Context context, String content, String target) {
		if (!PermissionUtils.hasSmsPermission(context)) {
			return false;
		}
		// The smsto: URI carries the recipient and the sms_body extra carries the text. A true
		// result means the screen was launched, not that a message was sent.
		String url1 = "smsto:" + target;
		Uri uri = Uri.parse(url1);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.putExtra("sms_body", content);
		context.startActivity(it);
		return true;
	}

	private static boolean hasSim(Context context) {
		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telMgr.getSimState();
			// Only SIM_STATE_READY counts as having a SIM. Absent, unknown and every other state
			// return false, as does any exception.
			switch (simState) {
			case TelephonyManager.SIM_STATE_READY:
				return true;
			case TelephonyManager.SIM_STATE_ABSENT:
			case TelephonyManager.SIM_STATE_UNKNOWN:
				return false;
			default:
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
