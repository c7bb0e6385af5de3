/*
 * Runs a QQ sign-in for a host activity. The first onResume starts the Tencent SDK authorization,
 * and the SDK reports back through this page's IUiListener callbacks. A valid token goes to a
 * background task that registers or refreshes this device with the server, then logs in with the
 * QQ openId and access token. The task saves the account and finishes the activity with the user
 * details in a result bundle. Cancel and SDK errors finish with result code 4. Server or token
 * failures show a dialog that offers retry or cancel.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.mpay.AccountDataManager.DeviceInfo;
import com.netease.mpay.ServerApi.DeviceRegistration;
import com.netease.mpay.ServerApi.ServerException;
import com.netease.mpay.ServerApi.UserLoginResult;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.auth.WeixinTokenStore;
import com.netease.mpay.auth.WeixinTokenStore.WeixinAccessToken;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqLoginPage extends ActivityDelegate implements IUiListener {

	private Resources resources;
	private String accountId;
	private String userType;
	private MpayConfig config;
	/**
	 * Guards onResume so authorization starts only once per page creation; onPostCreate resets it
	 * to false.
	 */
	private boolean started;
	private Tencent tencent;
	
	/**
	 * onPreExecute runs on the UI thread and fills the progress dialog, screenSize and
	 * versionCode. performLogin reads those in the background and sets loginState, which
	 * onLoginResult later needs for the device id.
	 */
	private class QqLoginTask extends AsyncTask<Void, Void, Result> {

		private ProgressDialog2 progressDialog;
		private WeixinAccessToken oauthInfo;
		private String screenSize;
		private int versionCode;
		private DeviceInfo loginState;

		public QqLoginTask(WeixinAccessToken oauthInfo) {
			this.oauthInfo = oauthInfo;
		}

		/**
		 * Ensures a usable device record exists before the QQ login call. A missing or incomplete
		 * record is registered with the server and reloaded. A record without a device token is
		 * saved again with the current IMEI. The account is then stored as the current login.
		 */
		private Result performLogin() throws ServerException {
			ServerApi serverApi = new ServerApi(activity, accountId);

			AccountDataManager dataManager = new AccountDataManager(activity,
					accountId);

			loginState = dataManager.loadDevice();
			// This branch must also reload after saving, because the QQ login call below reads
			// loginState.deviceId.
			if (loginState == null || loginState.data == null
					|| loginState.deviceId == null) {
				String imei = "";
				TelephonyManager tm = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				// IMEI stays an empty string when there is no telephony service or it reports no
				// device id.
				if (tm != null && tm.getDeviceId() != null) {
					imei = tm.getDeviceId();
				}
				DeviceRegistration deviceInfo = serverApi.registerDevice(
						versionCode, AmountUtil.encode(ContextUtils.getUdid(activity)), Build.MODEL,
						Build.VERSION.SDK_INT, screenSize, imei);
				dataManager.saveDevice(deviceInfo.id,
						deviceInfo.key, deviceInfo.ursDeviceId, imei);
				loginState = dataManager.loadDevice();
			} else if (loginState.deviceToken == null) {
				String imei = "";
				TelephonyManager tm = (TelephonyManager) activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null && tm.getDeviceId() != null) {
					imei = tm.getDeviceId();
				}
				dataManager.saveDevice(loginState.deviceId,
						loginState.data, loginState.deviceName, imei);
			}
			UserLoginResult userLoginResult = serverApi.loginByQQ(loginState.deviceId, oauthInfo.openId, oauthInfo.accessToken);
			dataManager.saveOpenIdAccount(userLoginResult.id, userLoginResult.displayUsername, userLoginResult.token,
					userLoginResult.bindUserId, oauthInfo.openId,
					oauthInfo.accessToken, oauthInfo.expireTime,
					userType, true, true, true);
			return new Result().setData(userLoginResult);
		}

		/**
		 * Converts a ServerException into an error Result carrying the server's message, so
		 * onLoginResult only has to branch on success.
		 */
		protected Result runLogin(Void... params) {
			try {
				return performLogin();
			} catch (ServerException e) {
				Logger.reportError(e);
				return new Result().setError(e.getErrorMessage());
			}
		}

		/**
		 * The progress dialog is dismissed first in both branches. On failure the retry button
		 * calls startQqLogin again, and the cancel button finishes with code 4.
		 */
		protected void onLoginResult(Result result) {
			progressDialog.dismiss();

			if (!result.success) {
				showLoginError(result.errorMessage);
			} else {
				// The login event is reported with login type 10, the same value put under key "5"
				// in the result bundle.
				LoginEventReporter loginReportMgr = new LoginEventReporter(
						activity, accountId, ((UserLoginResult) result.data).displayUsername, 10, userType);
				loginReportMgr.report(((UserLoginResult) result.data).nickname, ((UserLoginResult) result.data).avatar);

				Intent data = new Intent();
				Bundle b = new Bundle();
				b.putString("0",
						loginState.deviceId);
				b.putString("1",
						((UserLoginResult) result.data).id);
				b.putString("2",
						((UserLoginResult) result.data).token);
				b.putString("12",
						((UserLoginResult) result.data).nickname);
				b.putString("13", ((UserLoginResult) result.data).avatar);
				b.putInt("5",
						10);

				// Key "3" is added only when the server returned a bound user id, so callers may
				// find it absent.
				if (((UserLoginResult) result.data).bindUserId != null)
					b.putString("3", ((UserLoginResult) result.data).bindUserId);

				b.putString("6", ((UserLoginResult) result.data).displayUsername);
				
				data.putExtras(b);
				activity.setResult(0, data);
				activity.finish();
			}
		}

		@Override
		protected Result doInBackground(Void... params) {
			return runLogin(params);
		}

		@Override
		protected void onPostExecute(Result result) {
			onLoginResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog2
					.create(activity,
							R.layout.netease_mpay__login_progress_dialog,
							R.id.netease_mpay__login_text,
							resources
									.getString(R.string.netease_mpay__login_login_in_progress),
							false);
			progressDialog.show();

			// 通行证登录相关代码
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager manager = (WindowManager) activity
					.getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay().getMetrics(dm);
			// The smaller dimension always comes first. For example, a 1920 by 1080 landscape
			// display gives "1080x1920", the same string as in portrait.
			if (dm.widthPixels < dm.heightPixels) {
				screenSize = dm.widthPixels + "x" + dm.heightPixels;
			} else {
				screenSize = dm.heightPixels + "x" + dm.widthPixels;
			}

			PackageManager pm = activity.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(activity.getPackageName(),
						0);
				versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// An unknown package is sent to the server as version -1 instead of failing the
				// task.
				versionCode = -1;
			}
		}
	}

	public QqLoginPage(FragmentActivity activity) {
		super(activity);
	}
	
	/**
	 * The dialog is non-cancelable, so the user must choose retry or cancel.
	 */
	private void showLoginError(String errorMessage) {
		new AlertDialogHelper2(activity)
				.showDialog(
						errorMessage,
						activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
						new QqLoginRetryListener(this), activity
								.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
						new QqLoginCancelListener(this), false);
	}
	
	/**
	 * Creates a fresh SDK instance on each call, so a retry gets a new instance; onActivityResult
	 * relies on this field being set.
	 */
	final void startQqLogin() { 
        tencent = Tencent.createInstance(WeixinTokenStore.getQqAppId(), activity.getApplicationContext());
        tencent.login(activity, WeixinTokenStore.NO_TOKEN, QqLoginPage.this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this request and result code pair is handed to the SDK, which then calls
		// onComplete, onCancel or onError here.
		if (requestCode == 10100 &&
			resultCode == 10101) {
			tencent.handleLoginData(data, QqLoginPage.this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);		
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The theme is set again before super.onPostCreate so the page keeps the login theme.
		activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
		
		super.onPostCreate(savedInstanceState);
		
		resources = activity.getResources();

		Intent intent = activity.getIntent();
		accountId = intent.getStringExtra("0");
		// A missing account id finishes at once with RESULT_CANCELED, before any config is read.
		if (accountId == null) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		} else {
			userType = intent.getStringExtra("user_type");
			config = (MpayConfig) intent
					.getSerializableExtra("1");
			// A missing config falls back to a default MpayConfig, so the orientation call below
			// always has a config.
			if (config == null) {
				config = new MpayConfig();
			}
			DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
			started = false;
		}
	}

	@Override
	public void onResume() {			
		super.onResume();
		
		if (!started) {
			started = true;
			startQqLogin();
		}
	}

	@Override
	public void onCancel() {
		activity.setResult(4);
		activity.finish();
	}

	@Override
	public void onComplete(Object response) {
		// 返回内容含有授权令牌，不写入日志
		Logger.logMessage("onComlete");
		// A response that cannot be parsed into a token shows the failure dialog instead of
		// starting the server login.
		final WeixinAccessToken token = WeixinTokenStore.parseToken(response);
		if (token == null) {
			showLoginError(activity.getResources().getString(R.string.netease_mpay__login_oauth_qq_login_failed));
		} else {
			(new QqLoginTask(token)).execute();
		}
	}

	@Override
	public void onError(UiError arg0) {
		activity.setResult(4);
		activity.finish();
	}
	
}
