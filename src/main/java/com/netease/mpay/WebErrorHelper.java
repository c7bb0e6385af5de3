/*
 * Turns WebView load errors into dialogs, with one set of texts and exit handlers for login pages
 * and another for pay pages. Each entry point returns at once if the activity is finishing. A
 * failure of the bundled loading page gets its own message and a button that does nothing. Other
 * failures are sorted by error code: bad URL and auth errors are fatal, proxy auth gets its own
 * message, an unsupported scheme is ignored for mpay JS URLs and fatal otherwise, and any other
 * code offers reload or abort. Login exits close with result 4; pay exits go through
 * ActivityFinisher with code 2.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

/**
 * Shows error dialogs when a WebView fails to load
 * 
 */
public class WebErrorHelper {

	/**
	 * Delegates to showLoadErrorWithAction with the general login abort text as the exit button
	 * label.
	 */
	public static void showLoadError(Activity activity, WebView webView,
			int errorCode, String description, String failedUrl) {
		if (activity.isFinishing()) {
			return;
		}

		showLoadErrorWithAction(
				activity,
				webView,
				errorCode,
				description,
				failedUrl,
				activity.getResources().getString(
						R.string.netease_mpay__login_login_failed_login_act_abort));
	}

	/**
	 * abort labels the exit button on every dialog except the loading-page one; LoginWebController
	 * passes its session-fetch abort text.
	 */
	public static void showLoadErrorWithAction(Activity activity,
			WebView webView, int errorCode, String description,
			String failedUrl, String abort) {
		if (activity.isFinishing()) {
			return;
		}

		AlertDialogHelper2 dialog = new AlertDialogHelper2(activity);

		Resources resources = activity.getResources();

		Logger.logMessage("WebView got error: "
				+ (description == null ? "null" : description));
		// failedUrl must be non-null because equals is called on it. A failed bundled page cannot
		// be fixed by a reload, so it gets a message with a button that leaves the activity open.
		if (failedUrl.equals("file:///android_asset/netease_mpay/loading.html")) {
			dialog.showAlertNoCancel(
					resources
							.getString(R.string.netease_mpay__login_login_failed_network_err_local_file),
					resources
							.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
					new NoopDialogListener());
		} else {
			switch (errorCode) {
			// These three codes are treated as fatal: the only button closes the activity with
			// result 4.
			case WebViewClient.ERROR_BAD_URL:
			case WebViewClient.ERROR_AUTHENTICATION:
			case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
				Logger.logMessage("*** ERROR_BAD_URL ***");
				dialog.showAlertNoCancel(
						resources
								.getString(R.string.netease_mpay__login_login_failed_network_err_fatal),
						abort, new FatalExitListener(activity));
				break;
			case WebViewClient.ERROR_PROXY_AUTHENTICATION:
				dialog.showAlertNoCancel(
						resources
								.getString(R.string.netease_mpay__login_login_failed_network_err_proxy),
						abort, new ProxyExitListener(activity));
				break;
			case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
				// An mpay JS URL is a call from the page and not a page, so the WebView's
				// unsupported-scheme error for it is silently ignored.
				if (JsCallHandler.isMpayJsUrl(failedUrl)) {
					// do nothing
				} else {
					Logger.logMessage("*** ERROR_BAD_URL ***");
					dialog.showAlertNoCancel(
							resources
									.getString(R.string.netease_mpay__login_login_failed_network_err_fatal),
							abort, new FatalExitListener(activity));
				}
				break;
			// retriable errors
			default:
				dialog.showDialog(
						resources
								.getString(R.string.netease_mpay__login_login_failed_network_err_retriable),
						resources
								.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
						new ReloadListener(webView), abort,
						new RetriableExitListener(activity), false);
			}

		}
	}

	/**
	 * Pay-page variant with the same branching but pay texts; its exits end through
	 * ActivityFinisher with state code 2. The activity must be a FragmentActivity, or the cast
	 * throws.
	 */
	public static void showPayLoadError(Activity activity, WebView webView,
			int errorCode, String description, String failedUrl) {
		if (activity.isFinishing()) {
			return;
		}

		AlertDialogHelper2 dialog = new AlertDialogHelper2(activity);
		Resources resources = activity.getResources();
		ActivityFinisher finisher = new ActivityFinisher((FragmentActivity) activity);

		Logger.logMessage("WebView got error: "
				+ (description == null ? "null" : description));
		// The bundled loading page failing gets the local-file message and a button that leaves
		// the pay screen open.
		if (failedUrl.equals("file:///android_asset/netease_mpay/loading.html")) {
			dialog.showAlertNoCancel(resources
					.getString(R.string.netease_mpay__network_err_local_file),
					resources
							.getString(R.string.netease_mpay__pay_act_cancel),
					new NoopPayDialogListener());
		} else {
			switch (errorCode) {
			case WebViewClient.ERROR_BAD_URL:
			case WebViewClient.ERROR_AUTHENTICATION:
			case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
				Logger.logMessage("*** ERROR_BAD_URL ***");
				dialog.showAlertNoCancel(
						resources
								.getString(R.string.netease_mpay__network_err_fatal),
						resources
								.getString(R.string.netease_mpay__pay_act_abort),
						new PayFatalListener(finisher));
				break;
			case WebViewClient.ERROR_PROXY_AUTHENTICATION:
				dialog.showAlertNoCancel(
						resources
								.getString(R.string.netease_mpay__network_err_proxy),
						resources
								.getString(R.string.netease_mpay__pay_act_abort),
						new PayProxyListener(finisher));
				break;
			// As on login pages, mpay JS URLs are ignored here, and any other unsupported scheme
			// is fatal.
			case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
				if (JsCallHandler.isMpayJsUrl(failedUrl)) {
					// do nothing
				} else {
					Logger.logMessage("*** ERROR_BAD_URL ***");
					dialog.showAlertNoCancel(
							resources
									.getString(R.string.netease_mpay__network_err_fatal),
							resources
									.getString(R.string.netease_mpay__pay_act_abort),
							new PayFatalListener(finisher));
				}
				break;
			// retriable errors
			default:
				// Every remaining code offers a reload of the pay page or an abort through
				// ActivityFinisher.
				dialog.showDialog(
						resources
								.getString(R.string.netease_mpay__network_err_retriable),
						resources
								.getString(R.string.netease_mpay__pay_act_refresh),
						new PayReloadListener(webView),
						resources
								.getString(R.string.netease_mpay__pay_act_abort),
						new PayCancelListener(finisher), false);
			}
		}
	}
}
