package com.netease.eplay.view;

import android.view.View;

import com.netease.eplay.popup.ReportPopup;

/**
 * Opens the report popup under a ReportView for the post, reply or user it currently names.
 */
class ReportClickListener implements View.OnClickListener {
    final ReportView reportView;

    ReportClickListener(ReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public void onClick(View v) {
        ReportPopup popup = new ReportPopup(reportView.context);
        popup.setReportTarget(reportView.reportType, reportView.reportId);
        popup.showAsDropDown(v);
    }
}
