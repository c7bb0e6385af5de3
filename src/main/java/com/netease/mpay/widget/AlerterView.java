/*
 * Inflates the alert window layout, fills its text view from the static text, and publishes the
 * layout's declared width and height in static fields. Because text is read in the constructor,
 * setText must be called before construction; OverlayWindow does this and reads width and height
 * straight afterward.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View that shows the alert text set through setText.
 */
public class AlerterView extends LinearLayout {

	public AlerterView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.netease_mpay__widget_alerter_window, this);
		View alert = findViewById(R.id.netease_mpay__widget_alerter_window);
		((TextView) findViewById(R.id.netease_mpay__widget_alert_window_text)).setText(text);
		
		// Every construction overwrites these shared values with the layout params of the inflated
		// view.
		width = alert.getLayoutParams().width;
		height = alert.getLayoutParams().height;
	}
	
	public static void setText(String str) {
		
		text = str;
	}
	
	public static int width;
	public static int height;
	public static String text;
}
