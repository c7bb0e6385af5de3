/*
 * Drives a Weibo OAuth login inside a WebView. onPostCreate sets the layout and title, then
 * initWebView reads the extras and loads a local loading page. When that page finishes,
 * OAuthWebViewClient either runs LoginTask to register the device or posts DelayedLoadRunnable
 * with the stored device, and both paths load the URL from buildOAuthUrl. Any URL that
 * JsCallHandler parses as a result goes to handleCallback, which saves the account and finishes
 * with result 0. The client, the runnables and the back handling share urlLoaded, historyCleared
 * and authFinished.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.DeviceIdentifier;
import com.netease.mpay.widget.EncodeUtils;
import com.netease.mpay.widget.KeyboardResizer;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.net.QueryParam;

/**
 * 微博登录（web）。
 */
public class WeiboLoginPage extends ActivityDelegate {

	/**
	 * Host of the authorization pages; shouldInterceptUrl compares each URL's host with it to
	 * enter state 3.
	 */
	private static final class WeiboConfig {
		public static String host = "api.weibo.com";
	}

	/**
	 * Package-private, as are gameId and urlLoaded, because DelayedLoadRunnable and
	 * DelayedUserLoadRunnable read them to load the OAuth URL and then set urlLoaded.
	 */
	WebView webView;
	String gameId;
	private Boolean saveAccount;
	private String userType;
	/**
	 * Set when navigation moves from a state-2 page to an authorization-host page; handleBack only
	 * walks back through history once it is true.
	 */
	private boolean historyCleared;
	/**
	 * Set as soon as handleCallback gets a parsed result; from then on back leaves with result 4.
	 */
	private boolean authFinished;
	private Resources resources;
	private AlertDialogHelper2 dialog;
	private MpayConfig config;
	private AccountDataManager loginStore;
	/**
	 * Becomes true once an OAuth URL load has started, so a later onPageFinished in state 1 does
	 * not start another LoginTask or runnable.
	 */
	boolean urlLoaded;

	public WeiboLoginPage(FragmentActivity activity) {
		super(activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		Intent intent = activity.getIntent();
		// Extra "2" defaults to true and only decides whether handleCallback runs
		// LoginEventReporter; the account is saved either way.
		saveAccount = intent.getBooleanExtra("2", true);
		gameId = intent.getStringExtra("0");
		userType = intent.getStringExtra("user_type");
		config = (MpayConfig) intent.getSerializableExtra("1");
		if (config != null) {
			DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
		}
		dialog = new AlertDialogHelper2(activity);
		loginStore = new AccountDataManager(activity, gameId);
		urlLoaded = false;
		historyCleared = false;
		authFinished = false;
		// findViewById works here only because onPostCreate calls setContentView before this
		// method.
		webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);

		KeyboardResizer.assistActivity(activity);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The client is attached before the first load so that the loading page's onPageFinished
		// reaches it, and it is built after gameId and userType are read because its JsCallHandler
		// takes them at construction.
		webView.setWebViewClient(new OAuthWebViewClient());
		webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
	}

	private void showTitle() {
		super.setTitle(resources.getString(R.string.netease_mpay__login_weibo_login_title));
	}

	/**
	 * Before the history is cleared, or after a result has arrived, back quits with result 4.
	 * Otherwise it goes back only when the current history index is at least 2. For example, index
	 * 3 steps back, while index 1 shows confirmQuit rather than returning toward the first page
	 * kept by clearHistory.
	 */
	private void handleBack() {
		if (authFinished || !historyCleared) {
			activity.setResult(4);
			activity.finish();
		} else {
			if (historyCleared && webView.canGoBack()) {
				// 开始登陆流程之后，back history会被清除，要通过同意授权跳转之后才会再次能够goback。
				WebBackForwardList list = webView.copyBackForwardList();
				if (list != null && list.getCurrentIndex() >= 2) {
					webView.goBack();
				} else {
					confirmQuit();
				}
			} else {
				confirmQuit();
			}
		}
	}

	/**
	 * The quit button finishes with result 4 through CancelClickListener2, and the continue button
	 * does nothing through DismissClickListener2.
	 */
	private void confirmQuit() {
		dialog.showDialog(resources.getString(R.string.netease_mpay__login_oauth_quit_weibo_confirm),
				resources.getString(R.string.netease_mpay__login_oauth_do_quit),
				new CancelClickListener2(this),
				resources.getString(R.string.netease_mpay__login_oauth_do_continue),
				new DismissClickListener2(this), true);
	}

	/**
	 * Turns WebView navigation into a login result. pageState is set from each URL: 1 for the
	 * loading page, 3 for the authorization host, 2 for anything else, and 4 once a result is
	 * parsed.
	 */
	class OAuthWebViewClient extends WebViewClient {

		// the owning page, used by the runnables in their own files
		final WeiboLoginPage page = WeiboLoginPage.this;

		private JsCallHandler callbackParser = new JsCallHandler(activity, gameId, userType);
		/**
		 * 1：加载登陆页之前（包括splash页）；2：加载登陆认证页面；3：登陆认证页面成功返回但还未收到回调通知；4：回调通知成功
		 */
		private int pageState = 1;

		public OAuthWebViewClient() {
		}

		/**
		 * A null result is ignored. With user info, it logs out any earlier session for the same
		 * name and login type, saves the new account, reports the login when saveAccount is set,
		 * and finishes with result 0 and the extras. Without user info the page stays open, and
		 * only code 1311 wipes the stored device and session tokens.
		 */
		private void handleCallback(final JsCallHandler.LoginResult data) {
			if (data == null) {
				return;
			}
			authFinished = true;
			if (data.hasUserInfo) {
				// This lookup runs before saveAccount, so ReportAuthTask still receives the old
				// session token rather than the one just returned.
				AccountDataManager.Account account = loginStore.findAccount(data.displayUsername,
						data.loginType);
				if (account != null && account.sessionToken != null) {
					new ReportAuthTask(account, loginStore.loadDevice()).execute();
				}
				loginStore.saveAccount(data.userId, data.displayUsername, data.token, data.loginType,
						data.bindUserId, data.nickname, data.avatar, userType, true, true);

				AccountDataManager.DeviceInfo loginSession = loginStore.loadDevice();
				String deviceId = loginSession.deviceId;
				if (saveAccount) {
					LoginEventReporter reporter = new LoginEventReporter(activity, gameId, data.displayUsername,
							data.loginType, userType);
					reporter.report(data.nickname, data.avatar);
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("0", deviceId);
				bundle.putString("1", data.userId);
				bundle.putString("2", data.token);
				bundle.putString("12", data.nickname);
				bundle.putString("13", data.avatar);
				bundle.putInt("5", data.loginType);
				// Key "3" is only put when a bind user id exists, so callers see it absent rather
				// than null.
				if (data.bindUserId != null) {
					bundle.putString("3", data.bindUserId);
				}
				bundle.putString("6", data.displayUsername);
				intent.putExtras(bundle);
				activity.setResult(0, intent);
				activity.finish();
			} else {
				if (data.code == 1311) {
					loginStore.clearDevice();
					loginStore.clearSessionTokens();
				}
			}
		}

		/**
		 * Returns true when the URL has been consumed. For example, with pageState 3 a load of the
		 * loading page gives newState 1, so the activity finishes with result 4 instead of showing
		 * that page again. With pageState 1 the same URL simply keeps state 1.
		 */
		private boolean shouldInterceptUrl(WebView view, String url) {
			boolean ret = false;
			Integer newState = 2;
			JsCallHandler.LoginResult data = callbackParser.parseOauthResult(url);
			if (data != null) {
				pageState = 4;
				handleCallback(data);
				ret = true;
			} else {
				Uri uri = Uri.parse(url);
				if (url.equals("file:///android_asset/netease_mpay/loading.html")) {
					newState = 1;
				} else if ((uri.getHost() != null && uri.getHost().equals(WeiboConfig.host))) {
					newState = 3;
					// 首次认证页面成功返回
					if (pageState == 2) {
						// Clearing history here is what lets handleBack move from finishing
						// straight away to history-based back handling.
						historyCleared = true;
						view.clearHistory();
					}
				}

				if (newState == 1 && pageState != 1) {// 不允许跳转回初始页面
					ret = true;
					activity.setResult(4, null);
					activity.finish();
				} else {
					pageState = newState;
				}
			}
			return ret;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Acts only for the loading page in state 1 while no OAuth load has started. A device
			// record that is null or lacks deviceId or data needs LoginTask to register first;
			// otherwise the stored record is used after a 33 ms delay.
			if (!activity.isFinishing() && pageState == 1 && !urlLoaded) {
				AccountDataManager.DeviceInfo sessionData = loginStore.loadDevice();
				if (sessionData == null || sessionData.deviceId == null || sessionData.data == null) {
					(new LoginTask()).execute();
				}else{
					new Handler().postDelayed(new DelayedLoadRunnable(this, sessionData), 33);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			if (activity.isFinishing()) {
				return;
			}
			// A result is checked first so loading stops before handleCallback may finish the
			// activity. When shouldOverrideUrlLoading has already handled an authorization-host
			// URL, pageState is 3 here, so history is not cleared a second time.
			JsCallHandler.LoginResult data = callbackParser.parseOauthResult(url);
			if (data != null) {
				view.stopLoading();
				pageState = 4;
				handleCallback(data);
				return;
			}
			if (shouldInterceptUrl(view, url)) {
				view.stopLoading();
				return;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (activity.isFinishing()) {
				return;
			}
			WebErrorHelper.showLoadError(activity, view, errorCode, description, failingUrl);
		}

		/**
		 * Returning true tells the WebView that the URL was handled and must not load; while
		 * finishing it returns false and runs no state logic.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.logMessage("handle relocation: " + url);
			if (activity.isFinishing()) {
				return false;
			}
			return shouldInterceptUrl(view, url);
		}

	}

	/**
	 * Gets a registered device on a background thread and then loads the OAuth URL with it; on
	 * failure a dialog offers retry (a new task) or abort (result 4).
	 */
	class LoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {

		// the owning page, used by the listeners in their own files
		final WeiboLoginPage page = WeiboLoginPage.this;

		ServerApi serverApi;
		int versionCode;
		String resolution;
		AccountDataManager.DeviceInfo loginInfo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			// The shorter side always comes first, so a 1920x1080 landscape display and a
			// 1080x1920 portrait one both give "1080x1920".
			if (metrics.widthPixels < metrics.heightPixels) {
				resolution = metrics.widthPixels + "x" + metrics.heightPixels;
			} else {
				resolution = metrics.heightPixels + "x" + metrics.widthPixels;
			}
			serverApi = new ServerApi(activity, gameId);

			PackageManager manager = activity.getPackageManager();
			PackageInfo info;
			try {
				info = manager.getPackageInfo(activity.getPackageName(), 0);
				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				versionCode = -1;
			}
		}

		@Override
		protected ResultHolder.Result doInBackground(Integer... params) {
			ResultHolder.Result result;
			try {
				ResultHolder.Result result0 = fetchLoginInfo();
				ServerApi.DeviceRegistration deviceRegistration = (ServerApi.DeviceRegistration) result0.data;
				result = new ResultHolder.Result().setData(deviceRegistration);
			} catch (ServerApi.ServerException e) {
				result = new ResultHolder.Result().setError(e.getErrorMessage());
			}
			return result;
		}

		/**
		 * When loginInfo is null or lacks data or deviceId, the device is registered and saved;
		 * otherwise only a missing deviceToken is filled in. Either way the record is reloaded
		 * from the store, so the returned registration reflects what was saved, with deviceName
		 * carried as ursDeviceId.
		 */
		private ResultHolder.Result fetchLoginInfo() throws ServerApi.ServerException {
			if (loginInfo == null || loginInfo.data == null || loginInfo.deviceId == null) {
				// The token falls back to an empty string when there is no TelephonyManager or it
				// reports no device id.
				String deviceToken = "";
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null && tm.getDeviceId() != null) {
					deviceToken = tm.getDeviceId();
				}
				ServerApi.DeviceRegistration registration = serverApi.registerDevice(versionCode,
						EncodeUtils.encodeBytes(DeviceIdentifier.generate(activity)), Build.MODEL,
						Build.VERSION.SDK_INT, resolution, deviceToken);
				loginStore.saveDevice(
						registration.id, registration.key, registration.ursDeviceId, deviceToken);
			} else {
				if (loginInfo.deviceToken == null) {
					String deviceToken = "";
					TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null && tm.getDeviceId() != null) {
						deviceToken = tm.getDeviceId();
					}
					loginStore.saveDevice(loginInfo.deviceId, loginInfo.data, loginInfo.deviceName, deviceToken);
				}
			}

			loginInfo = loginStore.loadDevice();
			ServerApi.DeviceRegistration registration = new ServerApi.DeviceRegistration();
			registration.id = loginInfo.deviceId;
			registration.key = loginInfo.data;
			registration.ursDeviceId = loginInfo.deviceName;
			return new ResultHolder.Result().setData(registration);
		}

		/**
		 * Runs on the UI thread after doInBackground. Success schedules DelayedUserLoadRunnable
		 * after 33 ms; failure shows the error message with retry and abort buttons.
		 */
		protected void handleLoginResult(ResultHolder.Result result) {
			super.onPostExecute(result);

			if (!isFinishing()) {
				if (result.success) {
					ServerApi.DeviceRegistration deviceRegistration = (ServerApi.DeviceRegistration) result.data;
					new Handler().postDelayed(new DelayedUserLoadRunnable(this, deviceRegistration), 33);
				} else {
					dialog.showDialog(result.errorMessage,
							resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
							new RetryClickListener4(this),
							resources.getString(R.string.netease_mpay__login_login_failed_login_act_abort),
							new AbortClickListener2(this), false);
				}
			}
		}

		@Override
		protected void onPostExecute(ResultHolder.Result result) {
			handleLoginResult(result);
		}

	}

	/**
	 * Asks the server to log out a previous session of the account, using the stored device id and
	 * key and the account's uid as the last argument.
	 */
	public class ReportAuthTask extends AsyncTask<Void, Integer, ResultHolder.Result> {

		AccountDataManager.DeviceInfo loginInfo;
		ServerApi serverApi;
		String token;
		String extra;
		String avatarUrl;

		public ReportAuthTask(AccountDataManager.Account account,
				AccountDataManager.DeviceInfo loginInfo) {
			this.loginInfo = loginInfo;
			token = account.sessionToken;
			extra = account.cacheName;
			avatarUrl = account.uid;
			serverApi = new ServerApi(activity, gameId);
		}

		@Override
		protected ResultHolder.Result doInBackground(Void... params) {
			ResultHolder.Result result;
			try {
				if (token != null) {
					serverApi.logout(loginInfo.deviceId, loginInfo.data, token, avatarUrl);
				}
				result = new ResultHolder.Result().setData(null);
			} catch (ServerApi.ServerException e) {
				result = new ResultHolder.Result().setError(e.getErrorMessage());
			}
			return result;
		}

	}

	/**
	 * A JSON object with login_type 3 is encrypted by AesCrypto with the device key, encoded and
	 * sent as "params", together with the requested fields, the client version and, when
	 * available, the game's version code and name. A JSONException yields an empty string, and a
	 * failing package lookup only drops gv and gvn.
	 */
	String buildOAuthUrl(String gameId, String deviceId, byte[] key) {
		String urlBase = AppConfig.serviceUrl + "/games/" + gameId
				+ "/devices/" + deviceId + "/users/by_oauth";
		Uri uri = Uri.parse(urlBase);
		JSONObject jobj = new JSONObject();
		try {

			jobj.put("login_type", 3);
		} catch (JSONException e) {
			Logger.reportError(e);
			return "";
		}
		String params = EncodeUtils.encodeBytes(AesCrypto.encrypt(jobj.toString().getBytes(), key));
		List<QueryParam> pairs = new ArrayList<QueryParam>();
		pairs.add(new QueryParam("params", params));
		pairs.add(new QueryParam("opt_fields", "nickname,avatar"));
		pairs.add(new QueryParam("cv", "a1.14.6"));
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			pairs.add(new QueryParam("gv", String.valueOf(packageInfo.versionCode)));
			pairs.add(new QueryParam("gvn", String.valueOf(packageInfo.versionName)));
		} catch (Exception e) {
		}
		String encodedUrl;
		// The parameters follow "?" unless the parsed base already has a query, in which case they
		// are joined with "&".
		if (uri.getQuery() == null) {
			encodedUrl = urlBase + "?" + EncodeUtils.buildQuery(pairs);
		} else {
			encodedUrl = urlBase + "&" + EncodeUtils.buildQuery(pairs);
		}
		return encodedUrl;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Order matters: the layout must be set before initWebView looks up the WebView, and
		// resources before showTitle reads the title string.
		activity.setContentView(R.layout.netease_mpay__login_web_page);
		resources = activity.getResources();
		showTitle();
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
	public boolean handleBackPressed() {
		handleBack();
		return true;
	}

	@Override
	public boolean onHomeClicked() {
		super.onHomeClicked();
		// The home button ends the login at once with result 4, without the confirmation dialog
		// that back can show.
		activity.setResult(4);
		activity.finish();
		return true;
	}

}
