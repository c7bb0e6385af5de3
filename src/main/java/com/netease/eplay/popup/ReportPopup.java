/*
 * A popup window with a single report button whose click sends a report for the target set through
 * setReportTarget. It registers itself as the MessageListener for that request, but all three
 * callbacks are empty, so replies and failures are ignored.
 */
package com.netease.eplay.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

public class ReportPopup extends PopupWindow implements MessageListener {
	Context context;
	private View contentView;
	/**
	 * Both start at 0 until setReportTarget is called; the button uses whatever values are set
	 * when it is clicked.
	 */
	int reportType;
	long reportId;

	@SuppressLint("InflateParams")
	public ReportPopup(Context context) {
		super(context);
		this.context = context;
		this.reportType = 0;
		this.reportId = 0;

		setWidth(AppResources
				.getDimensionPixelSize2(DimenIds.report_popup_window_width));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setFocusable(true);

		contentView = LayoutInflater.from(context).inflate(
				LayoutIds.eplay_pop_report, null);
		setContentView(contentView);

		// Only the button is wired. Because the popup has a background and is outside-touchable
		// and focusable, a tap outside closes it.
		Button btn = (Button) contentView.findViewById(ViewIds.reportButton);
		btn.setOnClickListener(new ReportClickListener(this));
	}

	@Override
	public void OnMessageReceived(int type, Message2 message) {
	}

	@Override
	public void OnMessageSendFailed(BaseRequest req, SendError sendError) {
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest req, ErrorInfo error) {
	}

	/**
	 * Call this before the user taps the report button; ReportClickListener reads both fields at
	 * click time.
	 */
	public void setReportTarget(int type, long id) {
		this.reportType = type;
		this.reportId = id;
	}

}
