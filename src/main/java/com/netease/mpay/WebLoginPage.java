/*
 * Hosts a web-based login or registration flow. The web view first shows a bundled loading page.
 * When that page finishes, a background task finds or registers this device, then the real login
 * URL is loaded with the device id attached. While pages load, the client watches each URL. A URL
 * carrying an OAuth result saves the account and finishes with the user details. Other recognised
 * URLs are passed to the JS call handler. Back presses step through web history before the
 * activity finishes with result code 2.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.AccountDataManager.DeviceInfo;
import com.netease.mpay.ServerApi.AccountLockedException;
import com.netease.mpay.ServerApi.DeviceRegistration;
import com.netease.mpay.ServerApi.ServerException;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.KeyboardResizer;
import com.netease.mpay.widget.R;

public class WebLoginPage extends ActivityDelegate {

	WebView webView;
	private Resources resources;
	private AccountDataManager accountStore;
	String loginUrl;
	String gameId;
	/**
	 * Read from intent key "3", default true. When true, a successful login also reports a login
	 * event.
	 */
	private Boolean clearHistoryOnLoad;
	private String userType;
	private MpayConfig config;
	private AlertDialogHelper2 loadingDialog;
	
	class WebLoginClient extends WebViewClient {

		final WebLoginPage webLoginPage = WebLoginPage.this;

		/**
		 * Built when the client is constructed, so initWebView must read gameId and userType
		 * before creating the client.
		 */
		private JsCallHandler urlHandler = new JsCallHandler(activity, gameId, userType);

		/*
		 * 1：正在载入；2：已载入带参数的页面
		 */
		int loadState = 1;

		/**
		 * Makes the history clear run only once, on the first parameterised page that finishes.
		 */
		private boolean historyCleared = false;

		/**
		 * Resolves the device id off the UI thread. It registers the device if needed, then
		 * schedules the parameterised reload or shows a retry dialog.
		 */
		class WebAccountTask extends AsyncTask<Integer, Void, Result> {

			final WebLoginClient webLoginClient = WebLoginClient.this;

			DeviceInfo info;

			/**
			 * info is null until this method stores the reloaded device at the end, so the first
			 * branch runs when info has not been loaded.
			 */
			private Result loadInfo() throws ServerException {
				if (info == null || info.data == null || info.deviceId == null) {
					ServerApi serverApi = new ServerApi(activity, gameId);
					String imei = "";
					DisplayMetrics dm = new DisplayMetrics();
					WindowManager manager = (WindowManager) activity
							.getSystemService(Context.WINDOW_SERVICE);
					manager.getDefaultDisplay().getMetrics(dm);
					String screenSize;
					// The smaller dimension comes first, so a 1920 by 1080 display is reported as
					// "1080x1920" in either orientation.
					if (dm.widthPixels < dm.heightPixels) {
						screenSize = dm.widthPixels + "x" + dm.heightPixels;
					} else {
						screenSize = dm.heightPixels + "x" + dm.widthPixels;
					}
					PackageManager pm = activity.getPackageManager();

					int versionCode;
					try {
						PackageInfo pi = pm.getPackageInfo(
								activity.getPackageName(), 0);
						versionCode = pi.versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						versionCode = -1;
					}

					TelephonyManager tm = (TelephonyManager) activity
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null && tm.getDeviceId() != null) {
						imei = tm.getDeviceId();
					}

					DeviceRegistration deviceInfo = serverApi
							.registerDevice(versionCode,
									AmountUtil.encode(ContextUtils.getUdid(activity)), Build.MODEL,
									Build.VERSION.SDK_INT, screenSize, imei);
					accountStore.saveDevice(deviceInfo.id,
							deviceInfo.key, deviceInfo.ursDeviceId, imei);
				} else if (info.deviceToken == null) {
					String imei = "";
					TelephonyManager tm = (TelephonyManager) activity
							.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null && tm.getDeviceId() != null) {
						imei = tm.getDeviceId();
					}
					accountStore.saveDevice(info.deviceId,
							info.data, info.deviceName, imei);
				}
				// The device is reloaded from storage after either save, so the returned id is the
				// one that was stored.
				info = accountStore.loadDevice();
				return new Result().setData(info.deviceId);
			}

			protected Result runInBackground(Integer... params) {
				// Skips all work when the activity is already closing; onInfoResult ignores the
				// result in that case.
				if (activity.isFinishing()) {
					return new Result().setError("");
				}
				// A complete stored device is used directly, with no network call.
				DeviceInfo serSession = accountStore.loadDevice();
				if (serSession == null || serSession.data == null
						|| serSession.deviceId == null) {

					try {
						return loadInfo();
					} catch (AccountLockedException e) {
						accountStore.clearDevice();
						accountStore.clearSessionTokens();
						return new Result().setError(e.getErrorMessage());
					} catch (ServerException e) {
						return new Result().setError(e.getErrorMessage());
					}
				} else {
					return new Result().setData(serSession.deviceId);
				}
			}

			/**
			 * On success the reload is posted to the main thread after 33 ms. On failure a
			 * non-cancelable dialog offers retry through a new task, or a finish listener.
			 */
			protected void onInfoResult(Result result) {
				if (activity.isFinishing()) {
					return;
				}

				if (result.success) {
					// 稍作延迟后带参数载入登录页
					(new Handler()).postDelayed((new ReloadWithParamsRunnable(this, result)), 33L);
				} else {
					loadingDialog
							.showDialog(
									result.errorMessage,
									resources
											.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
									new RetryTaskListener(this), resources
											.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
									new DialogFinishListener(this), false);
				}
			}

			@Override
			protected Result doInBackground(Integer... params) {
				return runInBackground(params);
			}

			@Override
			protected void onPostExecute(Result result) {
				onInfoResult(result);
			}
		}

		/**
		 * Returns true when the URL was consumed. An OAuth result is handled before the generic
		 * dispatch, which is tagged with the urs_register stats parameter.
		 */
		private boolean shouldHandleUrl(WebView view, String url) {
			JsCallHandler.LoginResult result = urlHandler.parseOauthResult(url);
			if (result != null) {
				handleUrlResult(result);
				return true;
			} else if (urlHandler.dispatchUrl(url, new JsCallHandler.StatsParam("urs_register"))) {
				return true;
			}

			return false;
		}

		private void handleUrlResult(JsCallHandler.LoginResult result) {
			// Results without user info are ignored, but shouldHandleUrl still counts the URL as
			// handled.
			if (result == null || !result.hasUserInfo)
				return;

			AccountDataManager.Account login = new AccountDataManager.Account();
			login.uid = result.userId;
			login.accountName = result.displayUsername;
			login.sessionToken = result.token;
			login.type = result.loginType;
			login.cacheName = result.bindUserId;
			login.flagOne = login.flagTwo = true;
			accountStore.saveAccount(login, userType);
			// Reads the device id saved earlier by the device task.
			String deviceId = accountStore.loadDevice().deviceId;
			
			if (clearHistoryOnLoad) {
				(new LoginEventReporter(activity, gameId, result.displayUsername, result.loginType, userType)).report();
			}

			Intent data = new Intent();
			Bundle b = new Bundle();
			b.putString("0",
					deviceId);
			b.putString("1",
					result.userId);
			b.putString("2",
					result.token);
			b.putString("3",
					result.bindUserId);
			b.putString("6", result.displayUsername);
			data.putExtras(b);
			activity.setResult(0, data);
			activity.finish();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (!activity.isFinishing() == true) {
				if (loadState == 2 && !historyCleared) {
					view.clearHistory();
					historyCleared = true;
				}
				if (loadState == 2) {
					return;
				}
				(new WebAccountTask()).execute();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			if (activity.isFinishing()) {
				return;
			}

			if (shouldHandleUrl(view, url)) {
				view.stopLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (activity.isFinishing()) {
				return;
			}
			WebErrorHelper.showLoadError(activity, view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 跳转地址可能带有登录令牌，不写入日志
			Logger.logMessage("handle relocation");
			// While finishing, returning false leaves the WebView to load the URL itself.
			if (activity.isFinishing()) {
				return false;
			}
			
			return shouldHandleUrl(view, url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		Intent intent = activity.getIntent();
		
		clearHistoryOnLoad = intent.getBooleanExtra("3",
				true);
		// gameId and userType must be set before the WebLoginClient below is created, because its
		// handler field reads them.
		gameId = intent.getStringExtra("0");
		userType = intent.getStringExtra("user_type");
		config = (MpayConfig) intent
				.getSerializableExtra("2");
		if (config != null) {
			DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
		}
		loginUrl = intent.getStringExtra("1");
		accountStore = new AccountDataManager(activity, gameId);

		webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 	

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// 由自定义的WebViewClient处理页面跳转
		webView.setWebViewClient(new WebLoginClient());
		
		webView.setWebChromeClient(new WebChromeClient());

		// The bundled loading page is the first page; its onPageFinished starts the device lookup.
		webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
	}

	public WebLoginPage(FragmentActivity activity) {
		super(activity);
	}

	private void setRegistrationTitle() {
		super.setTitle(resources
				.getString(R.string.netease_mpay__login_registration_title));
	}

	/**
	 * Steps back through web history first; only when none is left does the activity finish with
	 * result code 2.
	 */
	private void goBackOrFinish() {

		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			activity.setResult(2);
			activity.finish();
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		activity.setContentView(R.layout.netease_mpay__login_web_page);		
		KeyboardResizer.assistActivity(activity);				
		resources = activity.getResources();
		
		loadingDialog = new AlertDialogHelper2(activity);
		
		setRegistrationTitle();
		
		initWebView();
	}
	
	@Override
	public void onPostResume() {		
		super.onPostResume();		
	}
	
	@Override
	public void onPause() {		
		super.onPause();			
	}

	@Override
	public void onDestroy() {		
		// The web view is pointed at a blank page before teardown, which stops the current page.
		if (webView != null) {
			webView.loadUrl("about:blank");
		}
		super.onDestroy();
	}
	
	@Override
	public boolean handleBackPressed() {
		goBackOrFinish();
		return true;
	}

	@Override
	public boolean onHomeClicked() {
		super.onHomeClicked();
		activity.setResult(2);
		activity.finish();
		return true;
	}
}
