/*
 * Shows a clickable report icon on the left of a text view and records what should be reported: a
 * type code and an object id. The type defaults to post and the id to -1 until setReportObject is
 * called. Clicks go to a ReportClickListener that receives this view. The three MessageListener
 * callbacks have empty bodies, so messages delivered to this view have no effect on it.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DrawableIds;

public class ReportView extends TextView implements MessageListener{
    /**
     * Type codes accepted by setReportObject for reportType.
     */
    public static final int REPORT_TYPE_POST = 0;
    public static final int REPORT_TYPE_REPLY = 1;
    public static final int REPORT_TYPE_USER = 2;
    private static final int UNSET = -1;
    /**
     * Package-private, so code in the same package can read these fields directly.
     */
    Context context;
    int reportType;
    long reportId;
    
    public ReportView (Context context) {
        super(context);
        init(context);
    }
    
    public ReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public ReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        this.reportType = REPORT_TYPE_POST;
        this.reportId = UNSET;
        this.context = context;
        
        Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_report);
        // Bounds are required before setCompoundDrawables, which does not size the drawable
        // itself.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        setCompoundDrawables(drawable, null, null, null);
        
        setOnClickListener(new ReportClickListener(this));
    }
    
    /**
     * Neither value is checked, so any int is stored as the type, even outside the three
     * constants.
     */
    public void setReportObject(int reportType, long reportId) {
        this.reportType = reportType;
        this.reportId = reportId;
    }

    @Override
    public void OnMessageReceived(int messageId, Message2 msg) {
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {
    }
}
