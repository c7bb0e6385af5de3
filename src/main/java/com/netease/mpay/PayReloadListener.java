/*
 * Dialog button handler that reloads the given WebView; the pay error dialog offers it for
 * retriable load errors.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.webkit.WebView;

final class PayReloadListener implements DialogInterface.OnClickListener {

	final WebView webView;

	PayReloadListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		webView.reload();
	}
}
