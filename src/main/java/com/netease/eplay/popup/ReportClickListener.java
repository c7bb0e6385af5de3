/*
 * Handles the report button. With no network it shows a failure toast; otherwise it sends a
 * LongIdTypeRequest built from the popup's reportType and reportId and shows a success toast. The
 * popup is dismissed in both cases.
 */
package com.netease.eplay.popup;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.netease.eplay.core.MessageSender;
import com.netease.eplay.request.LongIdTypeRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.NetworkUtils;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MessageToast;

class ReportClickListener implements View.OnClickListener {
	final ReportPopup popup;

	ReportClickListener(ReportPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		if (NetworkUtils.isNetworkConnected(popup.context) == false) {
			Toast warning = Toast.makeText(popup.context, AppResources
					.getString2(StringIds.etoast_post_report_failed),
					Toast.LENGTH_SHORT);
			warning.setGravity(Gravity.CENTER, 0, 0);
			warning.show();
		} else {
			LongIdTypeRequest req = new LongIdTypeRequest(popup.reportType,
					popup.reportId);
			MessageSender.getInstance().sendAndListen(req, popup);

			// The success toast appears right after sending, without waiting for a reply;
			// ReportPopup's OnMessageReceived does nothing.
			MessageToast success = MessageToast.makeText(popup.context, AppResources
					.getString2(StringIds.etoast_post_report_success),
					Toast.LENGTH_SHORT);
			success.setGravity(Gravity.CENTER, 0, 0);
			success.show();
		}

		popup.dismiss();
	}
}
