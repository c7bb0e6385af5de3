/*
 * Forwards each possible result point reported during decoding to a ViewfinderView, which keeps it
 * in a bounded list.
 */
package com.netease.codescanner.widget;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public class ViewfinderCallback implements ResultPointCallback {

	private final ViewfinderView viewfinder;

	public ViewfinderCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}
	
	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinder.addPossibleResultPoint(point);
	}
}
