/*
 * Callback for the page's download listener. It opens a URL in whatever app handles an ACTION_VIEW
 * intent, then steps the login page back in its history or closes it.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;
import com.netease.mpay.widget.WebDownloadListener;

class ExternalLinkHandler implements WebDownloadListener.Callback {

	final LoginWebController controller;

	ExternalLinkHandler(LoginWebController controller) {
		this.controller = controller;
	}

	@Override
	public void goBackIfPossible() {
		controller.goBackOrFinish();
	}

	@Override
	public void openExternalLink(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		controller.activity.startActivity(intent);
		controller.goBackOrFinish();
	}
}
