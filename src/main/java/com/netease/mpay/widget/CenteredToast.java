/*
 * Toast that stretches a caller-supplied view across the top edge with zero offsets, despite its
 * name.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toast with a custom view shown across the top of the screen.
 */
public class CenteredToast extends Toast {

	private final int offsetX;
	private final int offsetY;
	private final int durationMillis;

	public CenteredToast(Context context, View customView) {
		
		super(context);
		offsetX = 0;
		offsetY = 0;
		durationMillis = 2000;
		setView(customView);
		// FILL_HORIZONTAL makes the toast span the full width; TOP pins it to the upper edge.
		setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, offsetX, offsetY);
		setDuration(durationMillis);
	}

	@Override
	public void setView(View v) {
		
		super.setView(v);
	}

}
