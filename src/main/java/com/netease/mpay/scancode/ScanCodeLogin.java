/*
 * Drives a QR-code scan screen as an activity delegate. onPostCreate reads the launch extras and
 * forces the orientation. It builds the layout and scanner unless a rotation is still pending, and
 * it registers for connectivity changes. parseScanUrl checks a decoded URL and stores its code id.
 * ScanRequestTask then asks the server about that id on a background thread and, by the returned
 * action, starts a login or pay activity for result. onActivityResult closes the screen on success
 * or when the account changes. The error dialogs' callbacks share the online flag, scanner and
 * callback fields with this class.
 */
package com.netease.mpay.scancode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.netease.codescanner.CodeScanConfig;
import com.netease.codescanner.CodeScanner;
import com.netease.codescanner.widget.ViewfinderView;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ActivityDelegate;
import com.netease.mpay.AppConfig;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.DeviceUtils;
import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

public class ScanCodeLogin extends ActivityDelegate {

	private String gameId;
	/**
	 * Looked up in MpayApi.sAuthenticationCallbacks by the launch id; it is null when the intent
	 * carries no id.
	 */
	AuthenticationCallback callback;
	private MpayConfig config;
	/**
	 * Account logged in when the screen was created; onActivityResult compares it with the current
	 * account to detect a switch.
	 */
	private AccountDataManager.Account loginSession;
	private AccountDataManager loginManager;
	CodeScanner scanner;
	private boolean autoFinish = false;

	private String qrCodeId = null;
	/**
	 * Written by ScanRequestTask on its background thread and read in onPostExecute on the UI
	 * thread.
	 */
	private ScanPayInfo result = null;
	ScanFeedback feedback;

	private NetworkReceiver networkReceiver;
	/**
	 * Shared with ErrorDialogCallback and NetworkReceiver; updateStatusMessage shows the offline
	 * message while it is false.
	 */
	boolean online = false;

	private String clientId;
	private String channel;

	/**
	 * True when the forced orientation differs from the current one. Layout and scanner are then
	 * built in onConfigurationChanged after the rotation, not in onPostCreate.
	 */
	private boolean orientationChanged = false;

	Resources resources;

	private long callbackId;

	public ScanCodeLogin(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Uses request code 1; onActivityResult treats result code 10 for this request as done and
	 * closes the screen.
	 */
	private void launchLoginActivity(ScanPayInfo result) {
		Bundle args = result.toBundle();
		args.putLong("1", callbackId);
		args.putString("user_type", "webLogin");
		args.putSerializable("2", config);
		args.putBoolean("3", autoFinish);
		args.putString("4", clientId);
		args.putString("5", channel);
		Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "scan_code_login", args);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * With exit true, the dialog's button closes the screen and reports it finished; otherwise it
	 * resumes decoding.
	 */
	void showScanError(String errMsg, boolean exit) {
		Resources res = activity.getResources();
		String msg = res.getString(R.string.netease_mpay__login_scancode_err_msg);
		String button = res.getString(R.string.netease_mpay__login_scancode_err_button);

		AlertDialogHelper dialog = new AlertDialogHelper(activity, errMsg, msg, button, new ConfirmCallback(this,
				exit), false);
		dialog.setSize(res.getDimensionPixelSize(R.dimen.netease_mpay__login_scancode_err_dialog_width), 0);
		dialog.show();

	}

	/**
	 * Uses request code 2; result code 1 for this request closes the screen.
	 */
	private void launchPayActivity(ScanPayInfo result) {
		Bundle args = result.toBundle();
		args.putString("0", gameId);
		args.putString("user_type", "pay");
		args.putSerializable("2", result);
		args.putSerializable("1", config);
		args.putBoolean("3", autoFinish);
		args.putString("4", clientId);
		args.putString("5", channel);
		Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "scan_code_pay", args);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Maps an orientation code from getScreenOrientation to a Configuration constant: 1 becomes
	 * portrait, and 2 to 4 become landscape. Other values are compared unchanged. For example,
	 * code 2 on a portrait screen returns true.
	 */
	private boolean isOrientationChanged(int newOrientation) {
		int currentOrientation = activity.getResources().getConfiguration().orientation;
		switch (newOrientation) {
		case 1:
			newOrientation = Configuration.ORIENTATION_PORTRAIT;
			break;
		case 2:
		case 3:
		case 4:
			newOrientation = Configuration.ORIENTATION_LANDSCAPE;
			break;
		}
		return newOrientation != currentOrientation;
	}

	// Checks that the scanned URL is the scan API and keeps the code id from its query
	boolean parseScanUrl(String url) {
		boolean valid = true;
		if (url.contains("?")) {
			String[] parts = url.split("\\?");
			if (parts[0] != null && isScanUrl(parts[0])) {
				if (parts.length > 1) {
					// Only the text between the first and second '=' of the query is kept. For
					// example, "?id=abc" stores "abc", while "?a=b&c=d" stores "b&c". A query with
					// no value after '=' leaves qrCodeId as it was but still returns true.
					String[] param = parts[1].split("=");
					if (param.length > 1) {
						qrCodeId = param[1];
					}
				}
			} else {
				valid = false;
			}
		} else {
			valid = false;
		}
		return valid;
	}

	/**
	 * The part before '?' must equal the server's scan endpoint, ignoring leading and trailing
	 * whitespace.
	 */
	private boolean isScanUrl(String url) {
		String scanUrl = AppConfig.SERVER_URL + "/api/qrcode/scan";
		return url.trim().equals(scanUrl.trim());
	}

	/**
	 * Normalises config.mScreenOrientation: 1 and 4 pass through, and 2 and 3 become 2. Anything
	 * else, or no config, becomes 1.
	 */
	private int getScreenOrientation() {
		if (config != null && config.mScreenOrientation >= 0) {
			switch (config.mScreenOrientation) {
			case 1:
			case 4:
				return config.mScreenOrientation;
			case 2:
			case 3:
				return 2;
			}
		}
		return 1;
	}

	/**
	 * Sums getTop() of the view and each parent up to, but not including, the view with
	 * ancestorId, giving the vertical offset inside that ancestor. The loop stops only on a
	 * matching id, so the ancestor must be in the parent chain.
	 */
	final int getTopOffsetById(View childView, int ancestorId) {
		int result = 0;
		View currentView = childView;
		while (currentView.getId() != ancestorId) {
			result += currentView.getTop();
			currentView = (View) currentView.getParent();
		}
		return result;
	}

	/**
	 * Horizontal counterpart of getTopOffsetById, summing getLeft() up to the ancestor with
	 * ancestorId.
	 */
	final int getLeftOffsetById(View childView, int ancestorId) {
		int result = 0;
		View currentView = childView;
		while (currentView.getId() != ancestorId) {
			result += currentView.getLeft();
			currentView = (View) currentView.getParent();
		}
		return result;
	}

	/**
	 * Clears online before showing the dialog; ErrorDialogCallback sets it back on the positive
	 * button, and the negative button closes the screen.
	 */
	private void showPayScanError(String errmsg) {
		online = false;
		Resources res = activity.getResources();
		String msg = res.getString(R.string.netease_mpay__login_scancode_err_msg);
		String button = res.getString(R.string.netease_mpay__login_scancode_err_button);
		String cancel = res.getString(R.string.netease_mpay__login_scancode_pay_noaccount_cancel);
		AlertDialogHelper dialog = new AlertDialogHelper(activity, errmsg, msg, button, cancel,
				new ErrorDialogCallback(this), false);
		dialog.setSize(res.getDimensionPixelSize(R.dimen.netease_mpay__login_scancode_err_dialog_width), 0);
		dialog.show();
	}

	/**
	 * Must run before initScanner, which looks up the preview and viewfinder views in this layout.
	 */
	private void initLayout() {

		activity.setContentView(R.layout.netease_mpay__login_scancode_layout);
		setTitle();

		updateStatusMessage();
	}

	private void updateStatusMessage() {
		View statusMessage = activity.findViewById(R.id.netease_mpay__login_codescan_status_msg);
		// A layout without the status view is skipped.
		if (statusMessage != null) {
			if (online) {
				statusMessage.setVisibility(View.GONE);
			} else {
				statusMessage.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initScanner() {
		feedback = new ScanFeedback(activity);
		CodeScanConfig config = new CodeScanConfig();
		config.decode_generateErrorPreview = true;
        scanner = new ScanCodeScanner(ScanCodeLogin.this,
                activity,
                ((SurfaceView) activity.findViewById(R.id.netease_mpay__login_codescanner_preview)),
                ((ViewfinderView) activity.findViewById(R.id.netease_mpay__login_codescanner_frame)),
                config);

		// Metrics are normalised so width is the longer side, letting PreviewSizeCallback compare
		// any size against one pair. For example, 1080x1920 becomes 1920x1080.
		DisplayMetrics millValues = new DisplayMetrics();
		WindowManager winmgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = winmgr.getDefaultDisplay();
		display.getMetrics(millValues);
		if (millValues.widthPixels < millValues.heightPixels) {
			int tmp = millValues.widthPixels;
			millValues.widthPixels = millValues.heightPixels;
			millValues.heightPixels = tmp;
		}
		scanner.setFindPreviewSizeCallback(new PreviewSizeCallback(this, millValues));

	}

	private void setTitle() {
		super.setTitle(resources.getString(R.string.netease_mpay__login_scancode_title));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Read again on every result, whatever the request, so a session changed inside the
		// launched activity is caught before the result codes are checked.
		AccountDataManager.Account currentAccount = loginManager.getCurrentAccount("login");
		if (loginSession != null && (currentAccount == null || !currentAccount.sessionToken.equals(loginSession.sessionToken))) {
			// the logged-in account changed since this screen was opened
			callback.onLogout(loginSession.uid);
			callback.onDialogFinish();
			activity.finish();
			return;
		}

		// A cancel that carries a non-blank message extra takes precedence over the success codes
		// and shows the pay error dialog.
		String errmsg = data == null ? null : data.getStringExtra("11");
		if (resultCode == Activity.RESULT_CANCELED && errmsg != null && !errmsg.trim().equals("")) {
			showPayScanError(errmsg);
		} else if (1 == requestCode && 10 == resultCode) {
			callback.onDialogFinish();
			activity.finish();
		} else if (2 == requestCode && 1 == resultCode) {
			callback.onDialogFinish();
			activity.finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Completes the set-up that onPostCreate deferred for a pending rotation. The scanner is
		// then non-null, so this runs once. It is resumed here because onResume ran while the
		// scanner was still null.
		if (scanner == null) {
			initLayout();
			initScanner();
			scanner.resume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		resources = activity.getResources();
		Intent intent = activity.getIntent();
		// Initial connectivity state; NetworkReceiver keeps it current afterwards.
		online = DeviceUtils.isNetworkAvailable(activity);
		networkReceiver = new NetworkReceiver();
		callbackId = intent.getLongExtra("1", -1L);
		if (callbackId == -1L) {
			callback = null;
		} else {
			callback = (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
		}

		gameId = intent.getStringExtra("0");
		autoFinish = intent.getBooleanExtra("3", false);
		clientId = intent.getStringExtra("4");
		channel = intent.getStringExtra("5");
		config = (MpayConfig) intent.getSerializableExtra("2");
		if (config != null) {
			// The orientation is forced first and then compared with the current one, so a pending
			// rotation defers the layout.
			int screenOrientation = getScreenOrientation();
			DeviceUtils.setActivityOrientation(activity, screenOrientation);
			orientationChanged = isOrientationChanged(screenOrientation);
		}
		loginManager = new AccountDataManager(activity, gameId);
		loginSession = loginManager.getCurrentAccount("login");

		if (!orientationChanged) {
			initLayout();
			initScanner();
		}

		// Paired with unregisterNetworkReceiver in onDestroy; the receiver must be registered
		// exactly once before that call.
		registerNetworkReceiver();
	}

	@Override
	public void onResume() {
		// The scanner stays null while a rotation is pending.
		if (scanner != null) {
			scanner.resume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (scanner != null) {
			scanner.pause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		unregisterNetworkReceiver();
	}

	@Override
	public boolean handleBackPressed() {
		// Closes the screen and tells the callback before the base handling runs.
		activity.finish();
		callback.onDialogFinish();
		return super.handleBackPressed();
	}

	@Override
	public boolean onHomeClicked() {
		activity.finish();
		callback.onDialogFinish();
		return super.onHomeClicked();
	}

	/**
	 * Updates online and the status message on each connectivity broadcast.
	 */
	public class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				if (DeviceUtils.isNetworkAvailable(context)) {
					online = true;
					updateStatusMessage();
				} else {
					online = false;
					updateStatusMessage();
				}
			}
		}
	}

	public void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		activity.registerReceiver(networkReceiver, filter);

	}

	public void unregisterNetworkReceiver() {
		activity.unregisterReceiver(networkReceiver);
	}

	/**
	 * Queries the server about qrCodeId off the UI thread. A progress dialog is shown in
	 * onPreExecute and dismissed in onPostExecute.
	 */
	class ScanRequestTask extends AsyncTask<Void, Void, Boolean> {
		private String errorMessage;
        AlertDialogHelper2.AlertFragment progressDialog;

		/**
		 * Runs on the background thread. A ServerException returns false and keeps its message for
		 * the error dialog.
		 */
		protected Boolean requestScan(Void... value) {
			ServerApi api = new ServerApi(activity, gameId);
			try {
				result = api.scanQrcode(qrCodeId);
				return true;
			} catch (ServerApi.ServerException e) {
				errorMessage = e.getErrorMessage();
				return false;
			}
		}

		/**
		 * On success, chooses login or pay by result.action; any other action only dismisses the
		 * progress dialog. On failure, it shows an error dialog whose button resumes decoding.
		 */
		protected void showResult(Boolean success) {
			super.onPostExecute(success);
            progressDialog.dismissAllowingStateLoss();
			if (success) {
				if (result.action.equals(ScanPayInfo.ScanResultType.QRCODE_LOGIN)) {

					launchLoginActivity(result);

				} else if (result.action.equals(ScanPayInfo.ScanResultType.QRCODE_PAY)) {

					launchPayActivity(result);
				}
			} else {
				showScanError(errorMessage, false);
			}
        }

		@Override
		protected Boolean doInBackground(Void... params) {
			return requestScan(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__login_scancode_progress),
                    null,
                    false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }
	}
}
