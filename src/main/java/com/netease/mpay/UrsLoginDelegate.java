/*
 * Drives a username-and-password login screen: initViews reads the launch intent, views and stored
 * accounts, bindListeners wires inputs and buttons, and LoginTask talks to ServerApi off the UI
 * thread. When a stored account has a session token, the password field gets a random placeholder;
 * submitting that untouched placeholder makes LoginTask reuse the stored token through a
 * bind-status check instead of sending a password. AccountSyncTask clears or removes a stored
 * token and logs it out on the server once no other entry with the same uid holds one. Results go
 * to an AuthenticationCallback in launch mode "1", otherwise back through setResult.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.DropdownUtils;
import com.netease.mpay.widget.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UrsLoginDelegate extends ActivityDelegate {
	AutoCompleteTextView ursInput;
	ImageView ursClearButton;
	EditText passwordInput;
	ImageView passwordClearButton;
	Button loginButton;
	String userType;

	private LinearLayout registUrsLayout;
	private LinearLayout registPhoneLayout;
	private LinearLayout forgetPasswordLayout;

	private ImageView backButton;
	String gameId;
	MpayConfig config;
	String loginMode;

	/**
	 * Placeholder state: autoFilledPassword holds the random text autoFillPassword put in the
	 * field (null if none), and passwordEdited is reset to false on each fill; isPasswordUnchanged
	 * needs both to treat the field as untouched.
	 */
	boolean passwordEdited = false;
	String autoFilledPassword;
	/**
	 * The username and password fields, filled in initViews; isTouchOutsideInputs hit-tests
	 * touches against them.
	 */
	private ArrayList inputViews;

	/**
	 * Orientation as seen by the last initViews; onConfigurationChanged rebuilds the screen only
	 * when this no longer matches.
	 */
	private boolean landscape = false;
	private AlertDialogHelper2 loadingHelper;
	AuthenticationCallback authCallback;
	String host = Uri.parse(AppConfig.SERVER_URL).getHost();
	/**
	 * Stored accounts of type 1, loaded in initViews and reloaded after a failed login that set
	 * needRefresh; feeds the dropdown and findAccount.
	 */
	private ArrayList accounts;
	private String presetUrs;

	ListView accountListView;
	Resources resources;
	private AccountDataManager accountManager;
	AccountDataManager.ConfigData currentAccount;
	private TextWatcher dropdownWatcher;

	/**
	 * Drops a stored session token and logs it out on the server. With refreshOnly the token is
	 * cleared for the uid; otherwise the account entry is removed. If any other entry with the
	 * same uid still holds a non-empty token, the server logout is skipped and the task reports
	 * success.
	 */
	public class AccountSyncTask extends AsyncTask<Void, Void, ResultHolder.Result> {
		String username;
		String password;
		AccountDataManager.DeviceInfo sessionInfo;
		boolean refreshOnly;
		String userId;
		ServerApi serverApi;

		public AccountSyncTask(AccountDataManager.Account account, AccountDataManager.DeviceInfo loginInfo,
				boolean refreshOnly) {
			this.sessionInfo = loginInfo;
			// This field carries the account's session token, not a typed password; it is what
			// clearSessionToken, removeAccount and logout receive.
			this.password = account.sessionToken;
			this.username = account.accountName;
			this.userId = account.uid;
			this.refreshOnly = refreshOnly;
			serverApi = new ServerApi(activity, gameId);
		}

		@Override
		protected ResultHolder.Result doInBackground(Void... params) {
			if (refreshOnly) {
				accountManager.clearSessionToken(this.userId, this.password);
			} else {
				accountManager.removeAccount(this.username, 1, this.password);
			}
			// Any remaining non-empty token under this uid ends the task early with an empty
			// success result.
			ArrayList<AccountDataManager.Account> entries = accountManager.getAccountsByUid(this.userId);
			for (AccountDataManager.Account entry : entries) {
				if ((entry.sessionToken != null) && (!entry.sessionToken.equals(""))) {
					return new ResultHolder.Result().setData((Object) null);
				}
			}
			try {
				// No logout call is made when the account had no token; a ServerException becomes
				// an error result instead of propagating.
				if (this.password != null) {
					serverApi.logout(this.sessionInfo.deviceId, this.sessionInfo.data, this.password, this.userId);
				}
				return new ResultHolder.Result().setData((Object) null);
			} catch (ServerApi.ServerException se) {
				return new ResultHolder.Result().setError(se.getErrorMessage());
			}
		}
	}

	public UrsLoginDelegate(FragmentActivity parent) {
		super(parent);
	}

	/**
	 * Hands the current elapsed-realtime clock and the delay to PopupDismissTask; scheduleLogin
	 * passes 700 ms.
	 */
	private void scheduleDelayedTask(final long delay) {
		long currentMsec = SystemClock.elapsedRealtime();
		new PopupDismissTask(this, currentMsec, delay);
	}

	private void hideKeyboard(IBinder v) {
		if (v != null) {
			InputMethodManager messager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			messager.hideSoftInputFromWindow(v, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The clear button shows only while the field is focused and non-empty, so an unfocused field
	 * with text keeps it hidden.
	 */
	void updateClearButton(EditText input, ImageView button) {
		String content = input.getText().toString();
		if ((!content.equals("")) && input.isFocused()) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	private void showToast(String message, int length) {
		loadingHelper.showMessage(message);
	}

	/**
	 * Puts urs into the username field (null clears it), then refills the password with a
	 * placeholder when force is set or the password is empty, and optionally schedules the delayed
	 * task.
	 */
	void fillUrs(String urs, boolean force, boolean delayed) {
		if (urs == null) {
			ursInput.setText("");
		} else if (!ursInput.getText().toString().equals(urs)) {
			ursInput.setText(urs);
		}
		// Clearing first lets autoFillPassword, which only acts on an empty field, put in a
		// placeholder for the new name.
		if (force || (passwordInput.getText().toString().equals(""))) {
			passwordInput.setText("");
			autoFillPassword();
		}
		updateUrsClearButton();
		if (delayed) {
			scheduleLogin();
		}
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside every
	 * input's rectangle, placed at that input's window location; a hit on any input returns false
	 * at once.
	 */
	private boolean isTouchOutsideInputs(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = {0, 0};
			boolean outside = false;
			for (EditText input : (ArrayList<EditText>) inputViews) {
				int top, bottom, left, right;
				input.getLocationInWindow(l);
				left = l[0];
				top = l[1];
				bottom = top + v.getHeight();
				right = left + v.getWidth();
				outside = true;
				if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
					return false;
				}
			}
			// With an empty inputViews list the loop never runs and outside stays false.
			return outside;
		}
		return false;
	}

	/**
	 * 加密密码
	 */

	public static String encryptPassword(String w) {
		// The text is encoded as GBK, digested and encoded by AmountUtil; if GBK is unsupported
		// the raw input is returned unchanged.
		try {
			w = AmountUtil.encodeBytes(AmountUtil.digest(w.getBytes("GBK")));
		} catch (UnsupportedEncodingException e) {
			Logger.logMessage("unsupported encoding");
		}

		return w;
	}

	/**
	 * One login attempt: onPreExecute snapshots the inputs, device info and screen data and shows
	 * a progress dialog on the UI thread, doInBackground registers the device if needed and logs
	 * in, and onPostExecute reports the outcome and finishes the activity on success.
	 */
	private class LoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {

		String username;
		String rawPassword;
		String encryptedPassword;

		/**
		 * Set when stored data for this name should be reloaded after failure: token expired,
		 * account locked during the token check, or a server error from the password login.
		 */
		boolean needRefresh = false;
		/**
		 * The stored account whose old token is dropped after a successful password login over it.
		 */
		AccountDataManager.Account accountToRefresh = null;
		/**
		 * Set from isPasswordUnchanged, so it is true when the field still holds the untouched
		 * placeholder; that selects the stored-token path.
		 */
		boolean passwordChanged = false;
		AccountDataManager.DeviceInfo loginInfo;
		String screenSize;
		ServerApi serverApi;
		int versionCode;

		AlertDialogHelper2.AlertFragment progressDialog;

		@Override
		protected ResultHolder.Result doInBackground(Integer... params) {
			try {
				// With no stored device id or key the device is registered first, sending the app
				// version, encoded UDID, model, SDK level, screen size and telephony device id
				// (empty if unavailable).
				if (loginInfo == null || loginInfo.data == null || loginInfo.deviceId == null) {
					String deviceId = "";
					TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null && tm.getDeviceId() != null) {
						deviceId = tm.getDeviceId();
					}
					ServerApi.DeviceRegistration deviceRegistration = serverApi.registerDevice(versionCode, AmountUtil
							.encodeBytes(ContextUtils.getUdid(activity)), Build.MODEL, Build.VERSION.SDK_INT,
							screenSize, deviceId);
					accountManager.saveDevice(deviceRegistration.id, deviceRegistration.key,
							deviceRegistration.ursDeviceId, deviceId);
				} else if (loginInfo.deviceToken == null) {
					String deviceId = "";
					TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
					if (tm != null && tm.getDeviceId() != null) {
						deviceId = tm.getDeviceId();
					}
					accountManager.saveDevice(loginInfo.deviceId, loginInfo.data, loginInfo.deviceName,
							deviceId);
				}
				// Reloaded so both paths below use what was just saved.
				loginInfo = accountManager.loadDevice();
				AccountDataManager.Account account = accountManager.findAccount(username, 1);
				ServerApi.UserLoginResult userLoginData;
				// Stored-token path: taken only when the name has a stored account with a token
				// and the placeholder is untouched; the server is asked for the bind status
				// instead of checking a password.
				if ((account != null) && (account.sessionToken != null) && passwordChanged) {
					ServerApi.BindStatus bindStatus;
					try {
						bindStatus = serverApi
								.fetchBindStatus(account.uid, loginInfo.deviceId, account.sessionToken, account.accountName,
										account.type);
					} catch (ServerApi.AccountLockedException ace) {
						// A locked account wipes the stored device and tokens, so the next
						// attempt registers the device again.
						accountManager.clearDevice();
						accountManager.clearSessionTokens();
						needRefresh = true;
						throw ace;
					}
					// needVerify means the token cannot be reused; the user is told to log in
					// again and needRefresh clears the field afterwards.
					if (bindStatus.needVerify) {
						needRefresh = true;
						return new ResultHolder.Result().setError(resources
								.getString(R.string.netease_mpay__login_login_failed_token_expired));
					} else {
						userLoginData = new ServerApi.UserLoginResult();
						// A fresh token from the server replaces the stored one, otherwise the
						// stored token is kept. Uid, type and cache name come from the stored
						// account, nickname and avatar from the server.
						userLoginData.token = bindStatus.hasToken ? bindStatus.token : account.sessionToken;
						userLoginData.id = account.uid;
						userLoginData.loginType = account.type;
						userLoginData.bindUserId = account.cacheName;
						userLoginData.nickname = bindStatus.nickname;
						userLoginData.avatar = bindStatus.avatar;
					}

					accountManager.saveAccount(account.uid, this.username, userLoginData.token, userLoginData.loginType,
							userLoginData.bindUserId, userLoginData.nickname, userLoginData.avatar, userType, true,
							true);
				} else {
					// Password path: sends both the digested password and
					// AmountUtil.encodePassword of the raw text.
					try {
						userLoginData = serverApi.loginByUsername(loginInfo.deviceId, loginInfo.data,
								this.username, encryptedPassword, loginInfo.deviceToken,
								AmountUtil.encodePassword(rawPassword));
					} catch (ServerApi.AccountLockedException ace) {
						accountManager.clearDevice();
						accountManager.clearSessionTokens();
						throw ace;
					} catch (ServerApi.NetworkException ne) {
						throw ne;
					} catch (ServerApi.ServerException se) {
						needRefresh = true;
						throw se;
					}

					accountManager.saveAccount(userLoginData.id, this.username, userLoginData.token,
							userLoginData.loginType, userLoginData.bindUserId, userLoginData.nickname,
							userLoginData.avatar, UrsLoginDelegate.this.userType, true, true);

					// Other names stored under the same uid that still hold a token are saved
					// again with the new token and profile.
					ArrayList<AccountDataManager.Account> sameUidEntries = accountManager
							.getAccountsByUid(userLoginData.id);
					if ((sameUidEntries != null) && (sameUidEntries.size() != 0)) {
						for (AccountDataManager.Account entry : sameUidEntries) {
							if (!entry.accountName.equalsIgnoreCase(this.username) && entry.sessionToken != null) {
								accountManager.saveAccount(userLoginData.id, entry.accountName,
										userLoginData.token, userLoginData.loginType, userLoginData.bindUserId,
										userLoginData.nickname, userLoginData.avatar,
										UrsLoginDelegate.this.userType, true, true, false);
							}
						}
					}
					// A password login over a name that already had a token marks that account so
					// onPostExecute can drop its old token.
					if ((encryptedPassword != null) && (account != null)
							&& (account.sessionToken != null)) {
						accountToRefresh = account;
					}
				}
				return new ResultHolder.Result().setData(userLoginData);
			} catch (ServerApi.ServerException se) {
				return new ResultHolder.Result().setError(se.getErrorMessage());
			}
		}

		@Override
		protected void onPostExecute(ResultHolder.Result result) {
			super.onPostExecute(result);
			// The dialog goes first, and the old-token sync starts before the isFinishing check so
			// it runs even when the activity is closing.
			progressDialog.dismissAllowingStateLoss();
			if (accountToRefresh != null) {
				// With refreshOnly false, AccountSyncTask calls removeAccount with the old token
				// and logs it out unless another same-uid entry still has a token.
				new AccountSyncTask(accountToRefresh, loginInfo, false).execute();
			}
			if (isFinishing()) {
				return;
			}
			if (!result.success) {
				showToast(result.errorMessage, 2000);
				// After a refresh-worthy failure the cached account list is reloaded, the password
				// is cleared, and the typed name's stored token is cleared by a refresh-only sync.
				if (needRefresh) {
					UrsLoginDelegate.this.accounts = UrsLoginDelegate.this.accountManager.getAccountsByType(1);
					passwordInput.setText("");
					AccountDataManager.Account entry = accountManager.findAccount(ursInput
							.getText().toString(), 1);
					if (entry != null) {
						new AccountSyncTask(entry, accountManager.loadDevice(), true).execute();
					}
				}
			} else {
				LoginEventReporter reporter = new LoginEventReporter(activity, gameId, username, 1, userType);
				reporter.report(((ServerApi.UserLoginResult) result.data).nickname,
						((ServerApi.UserLoginResult) result.data).avatar);
				// Mode "1" hands the user to the callback; any other mode returns the same fields
				// in the result Intent with result code 0.
				if (loginMode.equals("1")) {
					authCallback.onLoginSuccess(new User(loginInfo.deviceId,
							((ServerApi.UserLoginResult) result.data).id,
							((ServerApi.UserLoginResult) result.data).token, 1,
							((ServerApi.UserLoginResult) result.data).bindUserId,
							((ServerApi.UserLoginResult) result.data).nickname,
							((ServerApi.UserLoginResult) result.data).avatar));
					activity.finish();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("0", loginInfo.deviceId);
					bundle.putString("1", ((ServerApi.UserLoginResult) result.data).id);
					bundle.putString("2", ((ServerApi.UserLoginResult) result.data).token);
					bundle.putString("12", ((ServerApi.UserLoginResult) result.data).nickname);
					bundle.putString("13", ((ServerApi.UserLoginResult) result.data).avatar);
					// The bind user id key is written only when the server returned one.
					if (((ServerApi.UserLoginResult) result.data).bindUserId != null) {
						bundle.putString("3", ((ServerApi.UserLoginResult) result.data).bindUserId);
					}
					intent.putExtras(bundle);
					activity.setResult(0, intent);
					activity.finish();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Field values are copied here on the UI thread, so doInBackground never reads the
			// views.
			this.username = UrsLoginDelegate.this.ursInput.getText().toString();
			rawPassword = UrsLoginDelegate.this.passwordInput.getText().toString();
			encryptedPassword = encryptPassword(rawPassword);
			// Evaluated before the login changes anything, while the placeholder state still
			// reflects the user's edits.
			passwordChanged = isPasswordUnchanged();
			loginInfo = accountManager.loadDevice();
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			int swidth = dm.widthPixels;
			int sheight = dm.heightPixels;
			// The smaller side comes first whatever the orientation, e.g. a 1920-wide, 1080-high
			// landscape screen gives "1080x1920".
			if (swidth < sheight) {
				screenSize = swidth + "x" + sheight;
			} else {
				screenSize = sheight + "x" + swidth;
			}
			serverApi = new ServerApi(UrsLoginDelegate.this.activity, gameId);
			PackageManager pm = UrsLoginDelegate.this.activity.getPackageManager();
			try {
				PackageInfo info = pm.getPackageInfo(UrsLoginDelegate.this.activity.getPackageName(), 0);
				versionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				// -1 is sent to registerDevice when the package cannot be found.
				versionCode = -1;
			}
			progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
					R.id.netease_mpay__login_text, UrsLoginDelegate.this.resources
							.getString(R.string.netease_mpay__login_login_in_progress), null, false);
			progressDialog.showAllowStateLoss(UrsLoginDelegate.this.activity.getSupportFragmentManager(),
					"progress_dialog");
		}
	}

	private class LoginClickListener extends ClickHelper.SafeClickListener {
		@Override
		protected void onSafeClick(View v) {
			// An empty password stops the login: the user is told, autoLogin runs a refresh-only
			// AccountSyncTask for the typed name, and focus moves to the password field. This
			// check runs before the username checks.
			if (passwordInput.getText().toString().length() == 0) {
				showToast(resources.getString(R.string.netease_mpay__login_login_failed_password_empty), 2000);
				autoLogin(ursInput.getText().toString());
				passwordInput.requestFocus();
				return;
			}

			DropdownUtils.dismissDropdown(ursInput);
			ClickHelper.hideSoftInput(activity, v.getWindowToken());
			String urs = ursInput.getText().toString();
			// The username must be non-empty and pass PhoneFormatter.isValidUrs before a LoginTask
			// starts; each failure shows its own message.
			if (urs.equals("")) {
				showToast(resources.getString(R.string.netease_mpay__login_login_failed_urs_empty), 2000);
			} else if (!PhoneFormatter.isValidUrs(urs)) {
				showToast(resources.getString(R.string.netease_mpay__login_login_failed_urs_format_error), 2000);
			} else {
				new LoginTask().execute();
			}
		}
	}

	/**
	 * Acts only when a type-1 account is stored for urs; its token is then cleared and, if no
	 * same-uid entry still has one, logged out.
	 */
	private void autoLogin(String urs) {
		AccountDataManager.Account ai = accountManager.findAccount(urs, 1);
		if (ai != null) {
			new AccountSyncTask(ai, accountManager.loadDevice(), true).execute();
		}
	}

	/**
	 * Case-insensitive match against the cached accounts list, not the store; null when absent.
	 */
	private AccountDataManager.Account findAccount(String urs) {
		for (AccountDataManager.Account information : (ArrayList<AccountDataManager.Account>) accounts) {
			if (information.accountName.equalsIgnoreCase(urs)) {
				return information;
			}
		}
		return null;
	}

	/**
	 * Starts the account page with request code 1, which handleLoginResult and
	 * handleRegisterResult both require.
	 */
	final void openAccountPage(String urs) {
		Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "3", null);
		Bundle bundle = new Bundle();
		bundle.putString("0", gameId);
		bundle.putString("user_type", userType);
		bundle.putString("1", urs);
		bundle.putSerializable("2", config);
		bundle.putBoolean("3", true);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}

	private void initViews() {
		// Recorded before inflating so onConfigurationChanged can tell when orientation really
		// changed.
		landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		inputViews = new ArrayList();
		activity.setContentView(R.layout.netease_mpay__login_urs_login);
		ursInput = (AutoCompleteTextView) activity
				.findViewById(R.id.netease_mpay__login_urs);
		passwordInput = (EditText) activity
				.findViewById(R.id.netease_mpay__login_password);
		inputViews.add(ursInput);
		inputViews.add(passwordInput);
		ursClearButton = (ImageView) activity
				.findViewById(R.id.netease_mpay__login_urs_deletion);
		passwordClearButton = (ImageView) activity
				.findViewById(R.id.netease_mpay__login_password_deletion);
		loginButton = (Button) activity
				.findViewById(R.id.netease_mpay__login_login);
		registUrsLayout = (LinearLayout) activity
				.findViewById(R.id.netease_mpay__login_urs_regist_urs);
		registPhoneLayout = (LinearLayout) activity
				.findViewById(R.id.netease_mpay__login_urs_regist_phone);
		forgetPasswordLayout = (LinearLayout) activity
				.findViewById(R.id.netease_mpay__login_forget_password);
		backButton = (ImageView) activity
				.findViewById(R.id.netease_mpay__login_back);
		resources = activity.getResources();
		loadingHelper = new AlertDialogHelper2(activity);
		accountListView = (ListView) activity
				.findViewById(R.id.netease_mpay__login_urs_list);
		Intent intent = activity.getIntent();
		config = (MpayConfig) intent.getSerializableExtra("1");
		// The passed config's screen orientation is applied only when a config came with the
		// intent.
		if (config != null) {
			DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
		}
		gameId = intent.getStringExtra("0");
		userType = intent.getStringExtra("user_type");
		loginMode = intent.getStringExtra("2");
		// Mode "1" needs a registered callback: the long extra is its key in
		// MpayApi.sAuthenticationCallbacks, with -1 meaning none. Without a callback or a game id
		// the activity is cancelled and finished before the account store is opened.
		if (loginMode.equals("1")) {
			long token = intent.getLongExtra("3", -1);
			authCallback = (token == -1) ? null
					: (AuthenticationCallback) MpayApi.sAuthenticationCallbacks
							.get(token);
			if ((authCallback == null) || (gameId == null)) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
				return;
			}
		} else {
			// Other modes may show a passed-in message and keep a preset username for
			// initAutoComplete.
			String message = intent.getStringExtra("4");
			if (message != null) {
				showToast(message, 2000);
			}
			presetUrs = intent.getStringExtra("5");
		}
		accountManager = new AccountDataManager(activity, gameId);
		currentAccount = accountManager.loadConfig();
		accounts = accountManager.getAccountsByType(1);
	}

	private void bindListeners() {
		// Skipped when initViews already finished the activity, since the account store and lists
		// were never loaded then.
		if (!isFinishing()) {
			initAutoComplete();
			initPasswordInput();
			LoginClickListener loginListener = new LoginClickListener();
			ClickHelper.setButtonEnabled(loginButton, isInputFilled());
			loginButton.setOnClickListener(loginListener);
			registUrsLayout
					.setOnClickListener(new RegisterClickListener(this));

			// The phone-register entry is hidden when DeviceUtils reports it disabled for the
			// loaded config.
			registPhoneLayout
					.setVisibility(DeviceUtils.isPhoneRegisterDisabled(currentAccount) ? View.GONE
							: View.VISIBLE);

			registPhoneLayout.setOnClickListener(new PhoneRegisterAction(this));
			forgetPasswordLayout
					.setOnClickListener(new ForgetPasswordListener(this));
			// In callback mode the back button keeps its space but is hidden; otherwise it gets
			// FinishWithResultAction.
			if (loginMode.equals("1")) {
				backButton.setVisibility(View.INVISIBLE);
			} else {
				backButton.setOnClickListener(new FinishWithResultAction(this));
			}
			updateUrsClearButton();
			updateClearButton(passwordInput, passwordClearButton);

			activity.findViewById(R.id.netease_mpay__login_cancel_login)
					.setOnClickListener(new ConfirmCloseListener(this));
		}
	}

	/**
	 * Both fields must be non-blank after trimming, so spaces alone keep the login button
	 * disabled; a missing view counts as empty.
	 */
	final boolean isInputFilled() {
		String urs = ursInput == null ? ""
				: ursInput.getText().toString().trim();
		String pws = passwordInput == null ? ""
				: passwordInput.getText().toString().trim();
		return !(urs.equals("") || pws.equals(""));
	}

	private void initAutoComplete() {
		ArrayList<String> ls = new ArrayList();
		for (AccountDataManager.Account information : (ArrayList<AccountDataManager.Account>) accounts) {
			ls.add(information.accountName);
		}
		// With a preset username the cursor starts hidden; ShowCursorListener is attached to the
		// field below.
		if (presetUrs != null) {
			ursInput.setCursorVisible(false);
		}
		// Prefilling happens only on a blank form; fillUrs with delayed set also schedules the 700
		// ms task.
		if ((ursInput.getText().toString().equals("")) && (passwordInput.getText().toString().equals(""))) {
			fillUrs(presetUrs, false, true);
		}

		String urss[] = new String[ls.size()];
		ls.toArray(urss);
		dropdownWatcher = DropdownUtils.attach(activity,
				ursInput,
				R.layout.netease_mpay__login_dropdown_urs_item,
				R.id.netease_mpay__login_username, urss, null);
		// The dropdown over stored names is attached, then its watcher detached again when
		// DropdownUtils reports dropdowns disabled; onConfigurationChanged re-checks this.
		if (!DropdownUtils.isDropdownEnabled(activity)) {
			ursInput.removeTextChangedListener(dropdownWatcher);
		}
		ursInput.setOnItemClickListener(new AccountItemClickListener2(this));
		ursInput.setOnFocusChangeListener(new InputFocusListener(this));
		ursClearButton.setOnClickListener(new ResetFormListener(this));
		ursInput.setOnClickListener(new ShowCursorListener(this));
		// Added after the prefill above, so that setText did not pass through this watcher.
		ursInput.addTextChangedListener(new LoginInputWatcher(this));
	}

	private void initPasswordInput() {
		passwordInput.addTextChangedListener(new AccountTextWatcher(this));
		passwordInput.setOnFocusChangeListener(new AccountFocusListener(this));
		passwordClearButton.setOnClickListener(new ClearInputListener(this));
	}

	/**
	 * Clears the placeholder record, then, only when the password is empty and the typed non-empty
	 * name matches a cached account with a token, fills in 5 random bytes encoded by AmountUtil
	 * and marks the field unedited.
	 */
	final void autoFillPassword() {
		autoFilledPassword = null;
		if (passwordInput.getText().toString().equals("")) {
			String urs = ursInput.getText().toString();
			AccountDataManager.Account ai = findAccount(urs);
			if ((ai != null) && (ai.sessionToken != null) && (!urs.equals(""))) {
				// fill the field with a random placeholder so a saved token can be used
				autoFilledPassword = AmountUtil
						.encodeBytes(AmountUtil.randomBytes(5));
				passwordInput.setText(autoFilledPassword);
				passwordEdited = false;
			}
		}
	}

	/**
	 * 700 ms from now, counted on the elapsed-realtime clock.
	 */
	final void scheduleLogin() {
		scheduleDelayedTask(700);
	}

	/**
	 * Same rule as updateClearButton, applied to the username field and its clear button.
	 */
	final void updateUrsClearButton() {
		String ursText = ursInput.getText().toString();
		if ((ursInput.isFocused()) && (ursText != null)
				&& (!ursText.equals(""))) {
			ursClearButton.setVisibility(View.VISIBLE);
		} else {
			ursClearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * True only while a placeholder exists, the field still equals it and passwordEdited is false;
	 * if any fails, the typed password is used.
	 */
	final boolean isPasswordUnchanged() {
		String password = passwordInput.getText().toString();
		return (autoFilledPassword != null) && (autoFilledPassword.equals(password)) && (!this.passwordEdited);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both handlers ignore request codes other than 1; mode "1" forwards to the callback,
		// other modes pass the result back.
		if (loginMode.equals("1")) {
			handleLoginResult(requestCode, resultCode, data);
		} else {
			handleRegisterResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Removing first keeps the watcher from being added twice; it is re-added only when
		// dropdowns are enabled, otherwise any open dropdown is closed.
		ursInput.removeTextChangedListener(dropdownWatcher);
		if (DropdownUtils.isDropdownEnabled(activity)) {
			ursInput.addTextChangedListener(dropdownWatcher);
		} else {
			ursInput.dismissDropDown();
		}
		int orientation = activity.getResources().getConfiguration().orientation;
		// A real orientation flip rebuilds the layout and rewires listeners; other changes keep
		// the current views.
		if (landscape != (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
			initViews();
			bindListeners();
		}
	}	

	private void handleLoginResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1) {
			return;
		}
		// Code 0 with data builds a User from the returned extras for the callback and finishes;
		// code 0 without data does nothing. Code 1 reports onDialogFinish and finishes.
		if (resultCode == 0) {
			if (data != null) {
				Intent result = new Intent();
				result.putExtras(data);
				String token = data.getStringExtra("0");
				String userId = data.getStringExtra("1");
				String session = data.getStringExtra("2");
				String password = data.getStringExtra("3");
				String realname = data.getStringExtra("12");
				String idcard = data.getStringExtra("13");
				int type = data.getIntExtra("5", 1);
				if (authCallback != null) {
					authCallback.onLoginSuccess(new User(token, userId, session, type,
							password, realname, idcard));
				}
				activity.setResult(resultCode);
				activity.finish();
			}
		} else if (resultCode == 1) {
			authCallback.onDialogFinish();
			activity.setResult(resultCode);
			activity.finish();
		}
	}

	private void handleRegisterResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1) {
			return;
		}
		// Code 0 with data copies the extras into a new result and finishes; code 1 finishes with
		// result 1; anything else is ignored.
		if (resultCode == 0) {
			if (data != null) {
				Intent result = new Intent();
				result.putExtras(data);
				activity.setResult(0, result);
				activity.finish();
			}
		} else if (resultCode == 1) {
			activity.setResult(1);
			activity.finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only the theme is set here; views are built in onPostCreate.
		activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
	}

	@Override
	public void dispatchTouchEvent(MotionEvent event) {
		// A press that starts outside both inputs while an EditText has focus hides the soft
		// keyboard; other touches are left alone.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = activity.getCurrentFocus();
			if (isTouchOutsideInputs(v, event)) {
				IBinder windowToken = v.getWindowToken();
				hideKeyboard(windowToken);
			}
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// The theme is set again before super.onPostCreate and before initViews inflates the
		// layout.
		activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
		super.onPostCreate(savedInstanceState);
		initViews();
		bindListeners();
	}

	@Override
	public boolean handleBackPressed() {
		// Back reports result 2 before the default handling.
		activity.setResult(2);
		return super.handleBackPressed();
	}
}
