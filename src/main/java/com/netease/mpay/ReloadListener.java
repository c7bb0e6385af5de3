/*
 * Dialog button handler that reloads the given WebView; the login error dialog offers it for
 * retriable load errors.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.webkit.WebView;

final class ReloadListener implements DialogInterface.OnClickListener {

	final WebView webView;

	ReloadListener(WebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		webView.reload();
	}
}
