/*
 * Clickable text span that takes its green, non-underlined look from LinkSpan and passes clicks to
 * a View.OnClickListener.
 */
package com.netease.mpay.widget;

import android.view.View;

final class ListenerLinkSpan extends SpanUtils.LinkSpan {
	
	final View.OnClickListener listener;
	
	ListenerLinkSpan(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
}
