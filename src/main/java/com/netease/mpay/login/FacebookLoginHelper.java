/*
 * Runs a Facebook sign-in and then exchanges the Facebook credentials for a game account on the
 * server. startLogin picks a token cache name, either new or taken from the saved type-4 account,
 * and opens a Facebook session asking for email permission. The hosting activity must pass its
 * onActivityResult on to this class so the session can complete. When the session reaches OPENED,
 * a me request goes out through FacebookUserCallback. LoginTask then registers the device if
 * needed and logs in either with the plain token or, in bind mode, against the stored type-2
 * account, ending the activity with a result code and, on success, a Bundle of account fields.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AccountDataManager.Account;
import com.netease.mpay.AccountDataManager.Type4Account;
import com.netease.mpay.LoginEventReporter;
import com.netease.mpay.LoginFlow;
import com.netease.mpay.Logger;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.ServerApi.AccountLockedException;
import com.netease.mpay.ServerApi.AccountNotFoundException;
import com.netease.mpay.ServerApi.DeviceRegistration;
import com.netease.mpay.ServerApi.ServerException;
import com.netease.mpay.ServerApi.SessionExpiredException;
import com.netease.mpay.ServerApi.UserLoginResult;
import com.netease.mpay.ServerApi.VerificationRequiredException;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;

import java.util.Arrays;
import java.util.List;

public class FacebookLoginHelper {
	/**
	 * Static, so it is shared by every helper instance; it is set whenever a session reaches
	 * OPENED, and this helper's callback is removed from it when an attempt ends.
	 */
	public static Session currentSession = null;
	private final String permission = "email";
	private String accessToken;
	/**
	 * Names the SharedPreferences file behind the token cache and must be set before
	 * openFacebookSession runs; saveLoginInfo stores it in the account extras.
	 */
	String cacheName = null;
	private String bindToken;
	private String accountName;
	SharedPreferencesTokenCachingStrategy tokenCache;
	private boolean useSso = false;
	private AccountDataManager loginStore;
	Activity activity;
	private String reloginAccountName;
	private String userType;
	/**
	 * Selects loginWithLoginRecord instead of plain token login, and makes failures flagged by
	 * that path return result code 13 rather than 12.
	 */
	private boolean bindMode = false;

	private Session activeSession;
	private String gameId;

	String facebookUserId;
	String facebookEmail;
	
	public FacebookLoginHelper(final Activity activity, String gameId,
			String userType, String reloginAccountName) {
		// Plain login: bind mode is off, so the account name and bind token stay null.
		this(activity, gameId, userType, reloginAccountName, false, null,null);
	}
	
	public FacebookLoginHelper(final Activity activity, String gameId,
			String userType, String reloginAccountName, boolean bindMode, String accountName,String bindToken) {
		this.activity = activity;
		this.gameId = gameId;
		this.reloginAccountName = reloginAccountName;
		this.userType = userType;
		this.bindMode = bindMode;
		// Account name and bind token are kept only in bind mode; otherwise they are forced to
		// null even when passed in.
		if (this.bindMode) {
			this.accountName = accountName;
			this.bindToken = bindToken;
		} else {
			this.accountName = null;
			this.bindToken = null;
		}
		// Per-game store for the device record and saved accounts that both login paths read and
		// update.
		loginStore = new AccountDataManager(this.activity, this.gameId);
	}

	/**
	 * Created once per helper, so the same object is added to each session and can later be
	 * removed by identity.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback(this);

	final void onSessionStateChanged(Session session,
			SessionState state) {
		// The session is published and its token captured before the me request, because the login
		// task later sends accessToken to the server.
		if (state == SessionState.OPENED) {
			FacebookLoginHelper.currentSession = session;
			this.accessToken = session.getAccessToken();
			Logger.logMessage("appid:"+activeSession.getApplicationId());
			Request me = Request.newMeRequest(session,
					new FacebookUserCallback(this));
			me.executeAsync();
		} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
			String errMsg = activity.getResources().getString(
					R.string.netease_mpay__login_facebook_connect_err);

			// Stop listening to the session of this login attempt
			if (currentSession != null) {
				currentSession.removeCallback(this.statusCallback);
			}

			Intent intent = new Intent();
			intent.putExtra("11", errMsg);
			activity.setResult(12, intent);
			activity.finish();
		}

	}

	private void useNewTokenCache() {
		// The timestamp makes a new cache name each time, e.g. TokenCache12345, so no earlier
		// Facebook token is picked up.
		cacheName = String.format("TokenCache%d", System.currentTimeMillis());
		openFacebookSession();
	}

	private void useSavedTokenCache() {
		// Reuses the cache name of the saved type-4 account for reloginAccountName; a null or
		// blank name falls back to a new timestamped cache.
		AccountDataManager.Type4Account account = AccountDataManager.Type4Account
				.fromAccount(loginStore.findAccount(this.reloginAccountName, 4));
		cacheName = account.cacheName;
		if (cacheName == null || cacheName.trim().length() == 0) {
			cacheName = String.format("TokenCache%d",
					System.currentTimeMillis());
		}
		openFacebookSession();
	}

	/**
	 * Builds a session backed by the chosen cache and adds statusCallback before opening, so no
	 * state change is missed. useSso chooses SSO with fallback or suppressed SSO, and the activity
	 * result for the request code is expected back through onActivityResult.
	 */
	private void openFacebookSession() {
		tokenCache = new SharedPreferencesTokenCachingStrategy(this.activity,
				cacheName);
		activeSession = new Session.Builder(this.activity)
				.setTokenCachingStrategy(tokenCache).build();
		activeSession.addCallback(statusCallback);

		Session.OpenRequest request = new Session.OpenRequest(this.activity);
		request.setPermissions(Arrays.asList(permission));
		if (useSso) {
			request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		} else {
			request.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
		}
		request.setRequestCode(64206);
		activeSession.openForRead(request);
	}

	public void startLogin() {
		// With no relogin name, SSO is used only when no Facebook account is stored yet, with a
		// fresh cache. For a relogin, SSO is used only when exactly one such account exists; with
		// two stored accounts, SSO is suppressed and the saved cache is reused.
		if (reloginAccountName == null || reloginAccountName.trim().length() <= 0) {
			List<Account> fbAccounts = loginStore
					.getAccountsByType(4);
			if (fbAccounts.size() <= 0) {
				useSso = true;
			} else {
				useSso = false;
			}
			useNewTokenCache();
		} else {
			List<Account> fbAccounts = loginStore
					.getAccountsByType(4);
			if (fbAccounts.size() == 1) {
				useSso = true;
			} else {
				useSso = false;
			}
			useSavedTokenCache();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled Facebook screen ends the activity with result code 4 without telling the
		// session; any other result goes to the session, which then reports OPENED or
		// CLOSED_LOGIN_FAILED.
		if (resultCode == Activity.RESULT_CANCELED) {
			this.activity.setResult(4);
			this.activity.finish();
		} else {
			this.activeSession.onActivityResult(this.activity, requestCode,
					resultCode, intent);
		}
		Logger.logMessage("resultcode:"+resultCode);
	}

	public class LoginTask extends AsyncTask<Void, Void, ResultHolder.Result> {
		/**
		 * Runs on the UI thread from onPostExecute. Success reports the login event and returns
		 * result code 0 with device ID, display name, user ID, token, login type 4 and bind user
		 * ID; failure returns the error text under extra key 11.
		 */
		protected void handleResult(ResultHolder.Result result) {
			super.onPostExecute(result);
			
			// Stop listening to the session of this login attempt
			if (currentSession != null) {
				currentSession.removeCallback(statusCallback);
			}
			
			if (result.success) {

				// If the activity is gone or already finishing, no result is delivered and nothing
				// is reported.
				if (FacebookLoginHelper.this.activity == null
						|| FacebookLoginHelper.this.activity.isFinishing()) {
					return;
				}

				UserLoginResult data = (UserLoginResult) result.data;
				new LoginEventReporter(FacebookLoginHelper.this.activity,
						FacebookLoginHelper.this.gameId, data.displayUsername, data.loginType, userType)
						.report(data.nickname, data.avatar);

				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("0",
						tokenInfo.deviceId);
				b.putString("6",
						data.displayUsername);
				b.putString("1", data.id);
				b.putString("2", data.token);
				b.putInt("5",
						4);
				b.putString("3",
						data.bindUserId);
				intent.putExtras(b);

				FacebookLoginHelper.this.activity.setResult(
						0, intent);
				FacebookLoginHelper.this.activity.finish();

			} else {
				// Only the specific exceptions in loginWithLoginRecord set failed, so in bind mode
				// those give code 13, while generic server errors and the expired-record case give
				// 12.
				if (failed && FacebookLoginHelper.this.bindMode) {
					Intent intent = new Intent();
					intent.putExtra("11",
							result.errorMessage);
					FacebookLoginHelper.this.activity.setResult(
							13,
							intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("11",
							result.errorMessage);
					FacebookLoginHelper.this.activity.setResult(
							12, intent);
				}
				FacebookLoginHelper.this.activity.finish();
			}
		}

		private AccountDataManager.DeviceInfo tokenInfo;
		private String screenSize;
		private int versionCode;
		private ServerApi serverApi;
		/**
		 * Written in doInBackground and read in handleResult, relying on AsyncTask ordering
		 * between the two threads.
		 */
		private boolean failed = false;
		private ResultHolder.Result loginWithLoginRecord() {
			ResultHolder.Result result;
			Account bindInfo = loginStore
					.getCurrentAccount(userType);
			// Bind login needs a current type-2 account with a session token, a uid equal to
			// bindToken and the same account name; otherwise it fails with the expired-login
			// message and makes no server call.
			if (bindInfo != null && bindInfo.type == 2 && bindInfo.sessionToken != null &&
					bindInfo.uid != null && bindInfo.uid.equals(bindToken) && 
							bindInfo.accountName.equals(accountName)) {
				try {
					UserLoginResult userLoginResult = serverApi
							.loginByFacebookBound(tokenInfo.deviceId, facebookUserId, FacebookLoginHelper.this.accessToken, bindInfo.uid, bindInfo.sessionToken);
					// The new Facebook account is saved before the old bound record is removed and
					// the app data cleared, so a successful login always leaves a stored account.
					saveLoginInfo(userLoginResult);
					loginStore.removeAccount(accountName, bindInfo.type,
							bindInfo.sessionToken);
					loginStore.clearApp();
					result = new ResultHolder.Result().setData(userLoginResult);
				} catch (AccountLockedException e) {
					// A locked account wipes the stored device and every session token.
					loginStore.clearDevice();
					loginStore.clearSessionTokens();
					failed = true;
					result = new ResultHolder.Result().setError(e.getErrorMessage());
				} catch (VerificationRequiredException e) {
					failed = true;
					String errMsg = e.getErrorMessage();
					result = new ResultHolder.Result().setError(errMsg);
				} catch (AccountNotFoundException e) {
					failed = true;
					clearAccountRecord(bindInfo);
					result = new ResultHolder.Result().setError(e.getErrorMessage());
				} catch (SessionExpiredException e) {
					failed = true;
					clearAccountRecord(bindInfo);
					result = new ResultHolder.Result().setError(e.getErrorMessage());
				} catch (ServerException e) {
					result = new ResultHolder.Result().setError(e.getErrorMessage());
				}
			} else {
				Resources resources = FacebookLoginHelper.this.activity
						.getResources();
				String errMsg = resources
						.getString(R.string.netease_mpay__login_bind_login_failed_login_expired);
				result = new ResultHolder.Result().setError(errMsg);
			}
			return result;
		}
		
		/**
		 * Maps the server result into a type-4 record; cacheName is set from bindUserId, while the
		 * Facebook cache name travels in the extras with the Facebook user ID, email and token.
		 */
		private void saveLoginInfo(UserLoginResult result){
			Type4Account account = new Type4Account();
			account.accountName = result.displayUsername;
			account.cacheName = result.bindUserId;
			account.sessionToken = result.token;
			account.type = result.loginType;
			account.uid = result.id;
			account.avatarUrl = result.avatar;
			account.nickname = result.nickname;
			account.setExtras(FacebookLoginHelper.this.facebookUserId,
					FacebookLoginHelper.this.facebookEmail, FacebookLoginHelper.this.accessToken, FacebookLoginHelper.this.cacheName);
			
			loginStore.saveExtAccount(account, FacebookLoginHelper.this.userType, true, true, true);
		}
		
		private void clearAccountRecord(Account account){
			LoginFlow.clearSavedAccount(FacebookLoginHelper.this.activity,
					FacebookLoginHelper.this.gameId);
			loginStore.clearSessionToken(account.uid, account.sessionToken);
		}
		
		/**
		 * Same exception handling as the bind path, but failed is never set, and stored data is
		 * cleared only for a locked account.
		 */
		private ResultHolder.Result loginWithToken(){
			ResultHolder.Result result;
			try {
				UserLoginResult userLoginResult = serverApi
						.loginByFacebook(tokenInfo.deviceId, FacebookLoginHelper.this.accessToken, facebookUserId);
				saveLoginInfo(userLoginResult);
				result = new ResultHolder.Result().setData(userLoginResult);
			} catch (AccountLockedException e) {
				loginStore.clearDevice();
				loginStore.clearSessionTokens();
				
				result = new ResultHolder.Result().setError(e.getErrorMessage());
			} catch (VerificationRequiredException e) {
				String errMsg = e.getErrorMessage();
				result = new ResultHolder.Result().setError(errMsg);
			} catch (ServerException e) {
				result = new ResultHolder.Result().setError(e.getErrorMessage());
			}
			return result;
		}
		
		/**
		 * A stored device counts as registered only with both data and ID, and one missing its
		 * token is saved again with the current telephony ID. Otherwise the device is registered
		 * using the values from onPreExecute and then reloaded; a registration error ends the task
		 * before any login call.
		 */
		@Override
		protected ResultHolder.Result doInBackground(Void... params) {
			boolean registered = false;
			tokenInfo = loginStore.loadDevice();
			if (tokenInfo != null && tokenInfo.data != null
					&& tokenInfo.deviceId != null) {
				registered = true;
				if (tokenInfo.deviceToken == null) {
					String imei = DeviceUtils
							.getDeviceId(FacebookLoginHelper.this.activity);
					loginStore.saveDevice(tokenInfo.deviceId,
							tokenInfo.data, tokenInfo.deviceName, imei);
				}
			}

			if (registered == false) {
				String imei = DeviceUtils
						.getDeviceId(FacebookLoginHelper.this.activity);
				try {
					DeviceRegistration registration = serverApi
							.registerDevice(versionCode,
									AmountUtil.encodeParam(ContextUtils
											.getContextKey(FacebookLoginHelper.this.activity)),
									Build.MODEL, Build.VERSION.SDK_INT,
									screenSize, imei);
					loginStore
							.saveDevice(registration.id,
									registration.key, registration.ursDeviceId,
									imei);
					tokenInfo = loginStore.loadDevice();
				} catch (ServerException e) {
					return new ResultHolder.Result().setError(e.getErrorMessage());
				}
			}
			// Either login path only runs once a device record with an ID has been loaded.
			if (FacebookLoginHelper.this.bindMode) {
				return loginWithLoginRecord();
			} else {
				return loginWithToken();
			}
		}
		/**
		 * Called once the background processing is complete
		 */
		@Override
		protected void onPostExecute(ResultHolder.Result result) {
			handleResult(result);
		}

		/**
		 * Runs on the UI thread before doInBackground and prepares the screen size, version code
		 * and server client that the background work needs; serverApi would be null without it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			screenSize = DeviceUtils
					.getScreenResolution(FacebookLoginHelper.this.activity);
			versionCode = DeviceUtils
					.getVersionCode(FacebookLoginHelper.this.activity);
			serverApi = new ServerApi(FacebookLoginHelper.this.activity,
					FacebookLoginHelper.this.gameId);
		}

	}

}
