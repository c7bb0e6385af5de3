/*
 * Runs the result stage of a purchase or recharge. onPostCreate reads order and session extras
 * from the launching intent and starts a payment or recharge screen for a result, with request
 * code 0 to 3 chosen by the recharge flag and the channel. If that screen returns result code 5,
 * onPostResume sets up a WebView. The WebView first shows a bundled loading page and then the
 * server order page that buildOrderUrl produces. Any other result code is passed back to the
 * caller. PayWebViewClient sends every URL that starts or is overridden through handleUrl, and the
 * errorCount field records which page stage the flow is in.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.http.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;

public class PayResultFragment extends ActivityDelegate {
	public PayResultFragment(FragmentActivity activity) {
		super(activity);
	}

	/** 原始下单id */
	String orderId;
	/** 游戏id */
	String gameId;
	/** 用户标识 */
	String userId;
	/** token */
	String token;

	/** 显示结果页面 */
	WebView webView;
	/** 结果页面已显示 */
	private boolean resultShown;
	/** 是否已显示loading页面 */
	private boolean pageLoaded;
	/** 窗口关闭处理 */
	private ActivityFinisher navigator;
	/** 资源包封装 */
	private Resources resources;
	/** 回调处理 */
	private JsCallHandler loadingDialog;
	/** 配置信息 */
	private MpayConfig config;
	/** 用户类型 */
	private String userType;
	/** 是否充值 */
	private boolean isRecharge = false;
	/** 统计上报 */
	private String extraData;

	/**
	 * Builds the order page URL from the service root, with the game and order ids in the path.
	 * The query comes from AmountUtil.buildQuery over user id, token, a fixed client string, and
	 * the host app's versionCode and versionName. If the package lookup throws, gv and gvn are
	 * left out and the URL is still built. Example: game g1 and order o9 give serviceUrl +
	 * "/games/g1/orders/o9.html?" followed by that query.
	 */
	final String buildOrderUrl(String gameId, String order, String userId, String token) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("cv", "a1.14.6"));
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			params.add(new BasicNameValuePair("gv", String.valueOf(packageInfo.versionCode)));
			params.add(new BasicNameValuePair("gvn", String.valueOf(packageInfo.versionName)));
		} catch (Exception e) {
			// do nothing
		}
		return AppConfig.serviceUrl + "/games/" + gameId + "/orders/" + order + ".html?" + AmountUtil.buildQuery(params);
	}


	private void setupTitle() {
		super.setTitle(resources.getString(R.string.netease_mpay__pay_loader_title));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// In a recharge flow the order id is replaced by the result's "0" extra, which is null
			// if that extra is absent; a purchase keeps the id from the launching intent.
			orderId = isRecharge ? data.getStringExtra("0") : orderId;
			extraData = data.getStringExtra("19");
		}
		// Only result code 5 leads to the result page. Every other code, including a cancel, is
		// handed straight to this activity's caller with the same data.
		if (resultCode != 5) {
			// 当不是显示结果页时，直接结束返回
			activity.setResult(resultCode, data);
			activity.finish();
		} else if(requestCode == 0 || requestCode == 1 || requestCode == 2 || requestCode == 3)  {
			webView = (WebView) activity.findViewById(R.id.netease_mpay__pay_result);
			resultShown = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		resources = activity.getResources();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		navigator = new ActivityFinisher(activity);

		// Both flags start false, so back presses are ignored and no WebView is set up until a
		// result arrives.
		resultShown = false;
		pageLoaded = false;
		// 跳转到 epay 或者 mcard 窗口，进行支付，先显示中间过程页面，再根据支付结果显示最终结果
		Intent intent = activity.getIntent();
		config = (MpayConfig) intent.getSerializableExtra("10");
		if (config != null) {
			DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
		}
		String channel = intent.getStringExtra("4");
		gameId = intent.getStringExtra("5");
		userType = intent.getStringExtra("user_type");
		userId = intent.getStringExtra("1");
		token = intent.getStringExtra("3");
		orderId = intent.getStringExtra("0");
		isRecharge = intent.getBooleanExtra("17", false);
		extraData = intent.getStringExtra("19");

		Bundle paramsBundle = intent.getExtras();
		// Request codes: 2 is a mobile-card recharge, 3 covers other recharge channels, 0 is an
		// epay purchase and 1 is a mobile-card purchase. A purchase on any other channel starts
		// nothing. The "4" extra must be present, because equals is called on it.
		if (isRecharge) {
			// 充值请求过来的
			if (channel.equals("mcard")) {
				// 手机充值
				intent = MpayActivity.getLaunchIntent(activity, "recharge_mcard", paramsBundle);
				activity.startActivityForResult(intent, 2);
			} else {
				// 其他渠道，目前公用一个界面
				intent = MpayActivity.getLaunchIntent(activity, "recharge_currency_select", paramsBundle);
				activity.startActivityForResult(intent, 3);
			}
		} else {
			// 购买请求过来的
			if (channel.equals("epay")) {
				intent = MpayActivity.getLaunchIntent(activity, "epay", paramsBundle);
				activity.startActivityForResult(intent, 0);
			} else if (channel.equals("mcard")) {
				// 手机
				intent = MpayActivity.getLaunchIntent(activity, "mcard", paramsBundle);
				activity.startActivityForResult(intent, 1);
			}
		}
		// The handler starts with back disabled, so handleBackPressed does nothing until the
		// handler enables it.
		loadingDialog = new JsCallHandler(activity, gameId, userType);
		loadingDialog.setBackEnabled(false);

		activity.setContentView(R.layout.netease_mpay__pay_result);
		resources = activity.getResources();
		setupTitle();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPostResume() {
		super.onPostResume();

		// onActivityResult runs before the activity resumes, so the WebView is initialised on the
		// first resume after a qualifying result.
		if (resultShown) {
			initWebView();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Loading a blank page before teardown stops any page or script still running in the
			// WebView.
			webView.loadUrl("about:blank");
		}
		super.onDestroy();
	}

	@Override
	public boolean handleBackPressed() {
		// Back is always consumed. Once the page is loaded and back is enabled, it walks the
		// WebView history first, and applies the pay state when no history is left.
		if (pageLoaded && loadingDialog.isBackEnabled()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				loadingDialog.applyPayState();
			}
		}
		return true;
	}

	@Override
	public boolean onHomeClicked() {
		super.onHomeClicked();
		// Home applies the pay state at once, whether or not a page has loaded.
		loadingDialog.applyPayState();
		return true;
	}

	/**
	 * 准备显示结果的WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		// The app cache lives in a subdirectory of the app cache dir, named after this class's
		// package and capped at 16777216 bytes (16 MiB).
		loadingDialog.setBackEnabled(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		final File cacheRoot = new File(activity.getApplicationContext().getCacheDir(), getClass().getPackage().getName());
		String cacheRootAbsolutePath = cacheRoot.getAbsolutePath();
		webView.getSettings().setAppCacheMaxSize(16777216L);
		webView.getSettings().setAppCachePath(cacheRootAbsolutePath);
		webView.getSettings().setAppCacheEnabled(true);
		webView.setWebViewClient(new PayWebViewClient());
		// 开始加载网页
		webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
		// pageLoaded is set as soon as loading is requested, not when the page finishes.
		pageLoaded = true;
	}

	class PayWebViewClient extends WebViewClient {
		public PayWebViewClient() {
			super();
		}
		/**
		 * Matches only host and path against AppConfig.errorUrl, ignoring scheme and query; a
		 * match finishes the activity as a retry.
		 */
		private void checkRedirect(String url) {
			Uri currUri = Uri.parse(url);
			Uri errorUri = Uri.parse(AppConfig.errorUrl);
			if (currUri.getHost() != null
					&& currUri.getHost().equals(errorUri.getHost())
					&& currUri.getPath().equals(errorUri.getPath())) {
				navigator.finishAsRetry();
			}
		}

		/**
		 * 处理日志、登录请求、支付结束等url
		 * 
		 * @param view
		 *            发起请求的控件
		 * @param url
		 *            请求url
		 * @return 是否已在内部处理这些url，这些url无须交给webView进行加载
		 */
		private boolean handleUrl(WebView view, String url) {
			// 执行接口调用返回的代码时，把按钮置于不可用
			loadingDialog.setBackEnabled(false);

			boolean handled;
			// The stats tag is prepay_result for a recharge or pay_result for a purchase, sent
			// with extraData.
			if (loadingDialog.dispatchUrl(url, new JsCallHandler.StatsParam(isRecharge ? "prepay_result" : "pay_result", extraData))) {
				// 由回调处理器接手的url
				handled = true;
			} else {
				Integer urlType;
				if (url.equals("file:///android_asset/netease_mpay/loading.html")) {
					// loading界面
					urlType = 1;
				} else {
					// 调用到服务器的url
					urlType = 2;
				}

				// Trace: the first loading page arrives at stage 1 and is loaded. The order page
				// moves the stage to 2. If the loading page is requested again at stage 2, the pay
				// state is applied and loading stops.
				if (urlType == 1 && errorCount != 1) {
					// 已加载过服务器页面又回到loading页面，则退出并更新支付状态
					loadingDialog.applyPayState();
					handled = true;
				} else {
					// 记录当前页面类型，交给webview加载
					errorCount = urlType;
					handled = false;
				}
			}
			return handled;
		}

        /**
         * Page stage: 1 until the server page is requested, 2 afterwards. handleUrl and
         * onPageFinished both read it and write it.
         */
        int errorCount = 1;
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (activity.isFinishing()) {
				return;
			}
			if (!JsCallHandler.isMpayJsUrl(url)) {
				// Only while the stage is 1 does a finished page schedule the order URL, 33 ms
				// later. The runnable sets stage 2, so later page finishes do not reload the order
				// page.
				if (errorCount == 1) {
					// 完成一次 loading 页面的显示，可以重新显示正常支付结果了。
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run() {
							// 正常支付结果页面
							webView.loadUrl(buildOrderUrl(gameId,orderId,userId,token));
							errorCount = 2;
						}
					}, 33);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The error-URL check runs before the isFinishing test.
			checkRedirect(url);
			super.onPageStarted(view, url, favicon);
			if (activity.isFinishing()) {
				return;
			}
			Logger.logMessage("URL:onPageStarted: " + url);
			// Stopping a handled URL keeps it from loading.
			if (handleUrl(view, url)) {
				// 已处理的url不再加载
				view.stopLoading();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			WebErrorHelper.showPayLoadError(activity, view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean pageHandled = false;
			if (activity.isFinishing()) {
				// While finishing, every URL is left to the WebView's default loading.
				return false;
			}

			Logger.logMessage("URL:Override: " + url);
			if (handleUrl(view, url)) {
				// 是否已处理url，该url不交由webView进行加载
				pageHandled = true;
			}
			return pageHandled;
		}
	}
}
