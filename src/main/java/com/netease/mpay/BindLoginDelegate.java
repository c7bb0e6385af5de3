/*
 * Drives a screen where a guest account is bound to a username-and-password account by logging in.
 * onPostCreate builds the UI through initViews, which reads the intent extras and looks up the
 * callback, and then bindListeners, which wires the inputs and buttons. A valid login click starts
 * LoginTask, which reads the inputs on the UI thread, registers or updates the device and logs in
 * on a background thread, and then saves the new account, drops the guest record and reports
 * through finishWithResult. Failures either show a re-login alert when tokenExpired is set or show
 * a message. Results from child screens and configuration changes feed back into the same finish
 * and rebuild paths.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.View;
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

public class BindLoginDelegate extends ActivityDelegate {
    Resources resources;

    AutoCompleteTextView usernameInput;
    EditText passwordInput;

    ImageView usernameClear;
    ImageView passwordClear;
    private ImageView backButton;

    Button loginButton;
    private LinearLayout registerLayout;
    private LinearLayout bindOthersLayout;
    private LinearLayout forgetPasswordLayout;

    private AlertDialogHelper2 dialog;
    ListView usernameList;

    String productKey;
    long callbackId;
    AuthenticationCallback callback;
    MpayConfig config;

    AccountDataManager accountManager;
    String userType;
    /**
     * The current account for userType, loaded at the end of initViews. LoginTask only proceeds
     * when this account has type 2 and a non-null session token, and it sends that uid and token
     * with the login request.
     */
    AccountDataManager.Account bindInfo;

    private TextWatcher usernameWatcher;
    /**
     * Whether the last initViews ran in landscape. onConfigurationChanged compares it with the new
     * orientation and rebuilds the views only when it has flipped.
     */
    private boolean lastLand = false;

    public BindLoginDelegate(FragmentActivity activity) {
        super(activity);
    }

    /**
     * One bind-login attempt. onPreExecute runs on the UI thread, reading the inputs, loading the
     * device record and showing the progress dialog. doInBackground makes the network calls, and
     * onPostExecute dismisses the dialog and routes the result.
     */
    private class LoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        String username;
        String password;
        String encpass;
        String serviceDeviceKey;
        AccountDataManager.DeviceInfo session;
        ServerApi serverApi;
        int versionCode;
        AlertDialogHelper2.AlertFragment progressDialog;
        /**
         * Set for failures that should end in the re-login alert rather than a plain message. It
         * is read in onPostExecute together with the result's success flag.
         */
        private boolean tokenExpired = false;

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            ResultHolder.Result result = null;

            try {
                // A guest record that is not type 2 or has no session token cannot be bound, so
                // the attempt fails at once as expired, without any network call.
                if (bindInfo.type != 2 || bindInfo.sessionToken == null) {
                    tokenExpired = true;
                    throw new ServerApi.ServerException(resources.getString(R.string.netease_mpay__login_bind_login_failed_login_expired));
                }

                // With no stored device id or data, the device is registered first and the
                // returned id, key and device id are saved together with the client key.
                if (null == session || null == session.data || null == session.deviceId) {//没有deviceID的情况,先注册deviceID
                    String clientKey = ContextUtils.getClientKey(activity);
                    ServerApi.DeviceRegistration dri = serverApi.registerDevice(versionCode, AmountUtil.toHex(ContextUtils.getDeviceInfo(activity)), Build.MODEL, Build.VERSION.SDK_INT, this.serviceDeviceKey, clientKey);
                    accountManager.saveDevice(dri.id, dri.key, dri.ursDeviceId, clientKey);
                } else if (null == session.deviceToken) {
                    //有deviceId，但还没有保存clientKey
                    String clientKey = ContextUtils.getClientKey(activity);
                    // The device is already registered but has no device token, so it is saved
                    // again with its existing id, data and name plus the client key read just
                    // above.
                    accountManager.saveDevice(session.deviceId, session.data, session.deviceName, clientKey);
                }

                // Reloaded so the login call below uses the device values saved by either branch
                // above, not the snapshot taken in onPreExecute.
                session = accountManager.loadDevice();
                ServerApi.UserLoginResult loginResult;
                try {
                    // The password goes out in two forms: encpass, the hex digest made in
                    // onPreExecute, and the output of AmountUtil.encodePassword on the plain text.
                    loginResult = serverApi.loginByUsernameBind(session.deviceId, session.data, username, encpass, session.deviceToken, AmountUtil.encodePassword(password), bindInfo.uid, bindInfo.sessionToken);
                } catch (ServerApi.AccountLockedException ale) {
                    accountManager.clearDevice();
                    accountManager.clearSessionTokens();
                    tokenExpired = true;
                    throw ale;
                } catch (ServerApi.VerificationRequiredException vre) {
                    tokenExpired = true;
                    throw vre;
                } catch (ServerApi.AccountNotFoundException anf) {
                    clearLoginState(bindInfo);
                    tokenExpired = true;
                    throw anf;
                } catch (ServerApi.SessionExpiredException see) {
                    clearLoginState(bindInfo);
                    tokenExpired = true;
                    throw see;
                } catch (ServerApi.ServerException se) {
                    throw se;
                }
                    // On success the bound account is saved with the user type, and the guest
                    // record that supplied the uid and session token is removed.
                    accountManager.saveAccount(loginResult.id, username, loginResult.token,
                            loginResult.loginType, loginResult.bindUserId,
                            loginResult.nickname, loginResult.avatar, userType, true, true);
                    // The guest record that is now bound to this account is dropped.
                    accountManager.removeAccount(bindInfo.accountName, bindInfo.type, bindInfo.sessionToken);

                    // A cached account for this product key on external storage is also removed,
                    // so it cannot bring back the guest login.
                    if (AccountCache.isSdCardAvailable()) {
                        AccountCache cache = new AccountCache(activity);
                        AccountCache.CachedAccount cached = cache.find(productKey);
                        if (cached != null) {
                            cache.remove(cached);
                        }
                    }

                    result = new ResultHolder.Result().setData(loginResult);
            } catch (ServerApi.ServerException e) {
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return result;
        }

        /**
         * Clears both the saved account for the product key and this account's single session
         * token.
         */
        private void clearLoginState(AccountDataManager.Account account) {
            LoginFlow.clearSavedAccount(activity, productKey);
            accountManager.clearSessionToken(account.uid, account.sessionToken);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result v) {
            super.onPostExecute(v);
            progressDialog.dismissAllowingStateLoss();
            // The dialog is dismissed first so it does not outlive a closing activity. After that,
            // nothing else is done for that activity.
            if (isFinishing()) {
                return;
            }
            // An expired or invalid binding leads to the alert and its re-login action. Other
            // failures show the server message.
            if (!v.success && tokenExpired) {
                showTokenExpired();
            } else if (!v.success) {
                showToast(v.errorMessage, 2000);
            } else {
                new LoginEventReporter(activity,
                        productKey,
                        username,
                        1,
                        userType)
                        .report(((ServerApi.UserLoginResult)v.data).nickname, ((ServerApi.UserLoginResult)v.data).avatar);

                // Keys 0 to 3 hold the device id, account id, token and optional bind user id.
                // finishWithResult reads keys 0 to 3 back to build the User for the callback, and
                // key 4 carries the guest uid.
                Intent data = new Intent();
                Bundle b = new Bundle();
                b.putString("0", session.deviceId);
                b.putString("1", ((ServerApi.UserLoginResult) v.data).id);
                b.putString("2", ((ServerApi.UserLoginResult) v.data).token);
                if (null != ((ServerApi.UserLoginResult) v.data).bindUserId) {
                    b.putString("3", ((ServerApi.UserLoginResult) v.data).bindUserId);
                }
                b.putString("4", bindInfo.uid);

                data.putExtras(b);

                // Result code 0 is the success code that onActivityResult also forwards to
                // finishWithResult.
                finishWithResult(data, 0);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            username = usernameInput.getText().toString();
            password = passwordInput.getText().toString();
            // The digest is made here on the UI thread, from the same password text that
            // doInBackground later encodes.
            encpass = encryptPassword(password);

            session = accountManager.loadDevice();
            serviceDeviceKey = ContextUtils.getServiceDeviceKey(activity);
            serverApi = new ServerApi(activity, productKey);
            PackageManager manager = activity.getPackageManager();
            try {
                // If the package lookup fails, -1 is sent as the version code when registering the
                // device.
                versionCode = manager.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = -1;
            }
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(
                    R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_bind_login_in_progress), null, false);
            // Shown with state loss allowed, so it also works if the activity state was already
            // saved. onPostExecute dismisses it the same way.
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }
    }

    /**
     * Hands TimeoutTask the current elapsed-realtime clock, which does not change with wall-clock
     * adjustments, along with the delay in milliseconds.
     */
    private void scheduleTimeout(long delay) {
        long time = SystemClock.elapsedRealtime();
        new TimeoutTask(this, time, delay);
    }

    /**
     * With no data, the activity just ends with the code. Otherwise the extras become a User
     * passed to onGuestBindSuccess before the activity ends.
     */
    private void finishWithResult(Intent data, int resultCode) {
        if (data == null) {
            activity.setResult(resultCode);
            activity.finish();
        } else {
            String cachedUserId = data.getStringExtra("0");
            String cachedUserName = data.getStringExtra("1");
            String cachedToken = data.getStringExtra("2");
            String cachedClientKey = data.getStringExtra("3");
            if (callback != null)
                callback.onGuestBindSuccess(new User(cachedUserId, cachedUserName, cachedToken, 1, cachedClientKey, null, null));

            activity.setResult(resultCode);
            activity.finish();
        }
    }

    /**
     * The clear icon shows only while the field is focused and holds text. For example, a focused
     * empty field or an unfocused "abc" both hide it.
     */
    void updateClearVisibility(EditText input, ImageView clear) {
        String inputText = input.getText().toString();
        if (!inputText.equals("") && input.isFocused()) {
            clear.setVisibility(View.VISIBLE);
        } else {
            clear.setVisibility(View.GONE);
        }
    }

    /**
     * Encodes the password as GBK bytes, takes AmountUtil.digest of them and hex-encodes the
     * result. If GBK is unsupported, the input is returned unchanged.
     */
    private String encryptPassword(String password) {
        try {
            password = AmountUtil.toHex(AmountUtil.digest(password.getBytes("GBK")));
        } catch (UnsupportedEncodingException e) {
            Logger.logMessage("unsupported encoding");
        }
        return password;
    }

    private void showToast(String s, final int duration) {
        dialog.showMessage(s);
    }

    /**
     * Text is only set when it differs, because setText fires the attached text watchers. A null
     * username clears the field. When goAhead is true, the dropdown is shown after a delay.
     */
    void setUsername(String username, boolean goAhead) {
        if (username == null) {
            usernameInput.setText("");
        } else if (!usernameInput.getText().toString().equals(username)) {
            usernameInput.setText(username);
        }

        updateUsernameClear();

        if (goAhead) {
            showDropdownDelayed();
        }
    }

    /**
     * Inflates the layout and looks up the views again on every call, so onConfigurationChanged
     * can reuse it after an orientation flip. It also reads the intent extras that every later
     * step depends on.
     */
    private void initViews() {
        int orientation = activity.getResources().getConfiguration().orientation;
        lastLand = (orientation == Configuration.ORIENTATION_LANDSCAPE);

        activity.setContentView(R.layout.netease_mpay__login_bind_urs_login);

        usernameInput = (AutoCompleteTextView) activity.findViewById(R.id.netease_mpay__login_urs);
        passwordInput = (EditText) activity.findViewById(R.id.netease_mpay__login_password);

        usernameClear = (ImageView) activity.findViewById(R.id.netease_mpay__login_urs_deletion);
        passwordClear = (ImageView) activity.findViewById(R.id.netease_mpay__login_password_deletion);

        loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_bind);

        registerLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_urs_regist_urs);
        bindOthersLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_bind_others);
        forgetPasswordLayout = (LinearLayout)activity.findViewById(R.id.netease_mpay__login_forget_password);
        backButton = (ImageView) activity.findViewById(R.id.netease_mpay__login_back);

        resources = activity.getResources();

        dialog = new AlertDialogHelper2(activity);

        usernameList = (ListView) activity.findViewById(R.id.netease_mpay__login_urs_list);

        Intent data = activity.getIntent();
        config = (MpayConfig) data.getSerializableExtra("1");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        productKey = data.getStringExtra("0");
        userType = data.getStringExtra("user_type");
        callbackId = data.getLongExtra("3", -1);
        // The callback id defaults to -1 when the extra is absent, and that means no callback.
        if (callbackId == -1) {
            callback = null;
        } else {
            callback = (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
        }

        // With no registered callback the screen ends with code 0 before accountManager and
        // bindInfo are set. bindListeners checks isFinishing so it does not touch them.
        if (null == callback) {
            activity.setResult(0);
            activity.finish();
            return;
        }

        accountManager = new AccountDataManager(activity, productKey);
        bindInfo = accountManager.getCurrentAccount(userType);
    }

    /**
     * Must run after initViews has found the views. It returns early if initViews has already
     * finished the activity.
     */
    private void bindListeners() {
        if (isFinishing()) {
            return;
        }

        setupUsernameDropdown();
        setupPasswordListeners();

        LoginClickListener loginClickListener = new LoginClickListener();
        // The initial enabled state comes from canSubmit. The listener still validates the input
        // itself when clicked.
        ClickHelper.setButtonEnabled(loginButton, canSubmit());
        loginButton.setOnClickListener(loginClickListener);
        registerLayout.setOnClickListener(new AccountManageAction(this));
        forgetPasswordLayout.setOnClickListener(new ForgetPasswordListener2(this));
        AccountDataManager.ConfigData configInfo = accountManager.loadConfig();
        // The bind-others option appears only when one of the two security flags in the stored
        // config is on and the device check passes. Otherwise it is hidden.
        if ((DeviceUtils.isFSecurityEnabled(configInfo) ||
                DeviceUtils.isHSecurityEnabled(configInfo))
                && com.netease.mpay.login.DeviceUtils.isChinaMobile(activity)) {
            bindOthersLayout.setVisibility(View.VISIBLE);
            bindOthersLayout.setOnClickListener(new BindOthersListener(this));
        } else {
            bindOthersLayout.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new BackClickListener(this));
        backButton.setVisibility(View.GONE);

        updateUsernameClear();
        updateClearVisibility(passwordInput, passwordClear);

        View cancel = activity.findViewById(R.id.netease_mpay__login_cancel_login);
        cancel.setOnClickListener(new CancelLoginListener3(this));
    }

    /**
     * Validates the input in order: empty username, badly formed account (with a hint for mobile
     * numbers), then empty password. Only when all pass does it start a new LoginTask.
     */
    private class LoginClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            DropdownUtils.hideDropdown(usernameInput);

            ClickHelper.hideSoftInput(activity, v.getWindowToken());

            String username = usernameInput.getText().toString();
            if (username.equals("")) {
                showToast(resources.getString(R.string.netease_mpay__login_login_failed_urs_empty), 2000);
            } else if (!PhoneFormatter.isValidAccount(username)) {
                if (PhoneFormatter.isMobileNumber(username)) {
                    // For a bare mobile number the message also suggests the username with a mail
                    // domain appended.
                    showToast(resources.getString(R.string.netease_mpay__login_login_failed_phone_urs_imcomplete) + "\n" + username + "@163.com", 2000);
                } else {
                    showToast(resources.getString(R.string.netease_mpay__login_login_failed_urs_format_error), 2000);
                }
            } else {
                int passwordLength = passwordInput.getText().toString().length();
                if (passwordLength == 0) {
                    showToast(resources.getString(R.string.netease_mpay__login_login_failed_password_empty), 2000);
                    passwordInput.requestFocus();
                } else {
                    new LoginTask().execute();
                }
            }
        }
    }

    /**
     * The dropdown watcher is kept in a field so onConfigurationChanged can remove it and add it
     * back. When dropdowns are disabled, it is detached right after attaching.
     */
    private void setupUsernameDropdown() {
        usernameWatcher = DropdownUtils.attachDropdown(activity, usernameInput, R.layout.netease_mpay__login_dropdown_urs_item, R.id.netease_mpay__login_username, null, null);
        if (!DropdownUtils.isDropdownEnabled(activity)) {
            usernameInput.removeTextChangedListener(usernameWatcher);
        }
        usernameInput.setOnItemClickListener(new DropdownItemClickListener(this));
        usernameInput.setOnFocusChangeListener(new UsernameFocusListener(this));
        usernameClear.setOnClickListener(new UsernameClearListener(this));
        usernameInput.setOnClickListener(new UsernameClickListener(this));
        usernameInput.addTextChangedListener(new UsernameTextWatcher(this));
    }

    private void setupPasswordListeners() {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordClear.setOnClickListener(new PasswordClearListener(this));
    }

    /**
     * Both fields are trimmed, so a username "abc" with a password of three spaces gives false.
     * Null views, before initViews, count as empty.
     */
    final boolean canSubmit() {
        String usernameStr = (null == usernameInput) ? "" : usernameInput.getText().toString().trim();
        String passwordStr = (null == passwordInput) ? "" : passwordInput.getText().toString().trim();

        return (!usernameStr.equals("") && !passwordStr.equals(""));
    }

    /**
     * A fixed 700 ms delay is passed to scheduleTimeout.
     */
    final void showDropdownDelayed() {
        scheduleTimeout(700);
    }

    /**
     * Works the same way as updateClearVisibility for the username field and its clear icon.
     */
    final void updateUsernameClear() {
        String username = usernameInput.getText().toString();
        if (usernameInput.isFocused() && username != null && !username.equals("")) {
            usernameClear.setVisibility(View.VISIBLE);
        } else {
            usernameClear.setVisibility(View.GONE);
        }
    }

    /**
     * Uses its own dialog helper and a non-cancelable alert, so the only way out is the single
     * button handled by TokenExpiredListener.
     */
    private void showTokenExpired() {
        AlertDialogHelper2 dialog = new AlertDialogHelper2(activity);
        dialog.showAlertNoCancel(
                resources.getString(R.string.netease_mpay__login_login_failed_token_expired),
                "重新登录", new TokenExpiredListener(this));
    }

    /**
     * Only request codes 1 and 3 are handled. Result 0 goes to finishWithResult, 3 shows the
     * expired alert, 1 ends with code 1, and any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 3) {
            if (resultCode == 0) {
                finishWithResult(data, resultCode);
            } else if (resultCode == 3) { // token失效
                showTokenExpired();
            } else if (resultCode == 1) {
                activity.setResult(1);
                activity.finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The watcher is removed before it may be added back, so it is never registered twice.
        usernameInput.removeTextChangedListener(usernameWatcher);
        if (DropdownUtils.isDropdownEnabled(activity)) {
            usernameInput.addTextChangedListener(usernameWatcher);
        } else {
            usernameInput.dismissDropDown();
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        final boolean land = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The views are rebuilt only when the orientation actually changed, because initViews sets
        // the layout again and drops all listeners and field state.
        if (lastLand != land) {
            initViews();
            bindListeners();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The theme is set before super.onPostCreate and before the layout is inflated in
        // initViews.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);

        super.onPostCreate(savedInstanceState);

        initViews();
        bindListeners();
    }

    @Override
    public boolean handleBackPressed() {
        // Back always reports code 2, and it notifies the callback when one was found.
        activity.setResult(2);
        if (null != callback) {
            callback.onDialogFinish();
        }
        return super.handleBackPressed();
    }
}
