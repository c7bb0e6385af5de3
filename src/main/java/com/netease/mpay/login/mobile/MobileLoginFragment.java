/*
 * Shows the mobile login screen for one phone number, with an SMS-code mode and a password mode
 * that are switched by tab clicks or horizontal swipes. onCreate reads the account, phone number,
 * start mode and callback from the arguments. onCreateView then binds views and listeners, and in
 * SMS mode it at once requests a code and starts the resend countdown. A password login runs
 * LoginTask, which registers or refreshes the device, logs in by password and then by mobile,
 * stores the account and picks a LoginCallback method from the outcome. SMS login and code
 * requests go to MobileLoginTask2 and MobileSmsTask. Helper classes in this package read the
 * package-private fields.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowController;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.Logger;
import com.netease.mpay.PhoneFormatter;
import com.netease.mpay.ResultHolder.Result;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class MobileLoginFragment extends BaseFragment {
    /**
     * Receives every outcome of this screen. LoginTask also uses onLoginSuccess for the bind,
     * captcha and extra-verification outcomes, and tells them apart by the argument values rather
     * than by separate methods.
     */
    public interface LoginCallback extends LoginFlowListener {
        void onAccountLoginSuccess(String displayUsername, String deviceId, String userId, String token, String nickname, String avatar);
        void onLoginSuccess(String username, String userId, int bindType, int lockLevel, int remainingTimes, String mobile);
        void onLoginFailed(String username);
        void onAccountAction(LoginAction action);
        void onError(String username);
    }

    /**
     * Argument bundle keys read in onCreate. The callback id is read under "0" and the user type
     * under "UserType".
     */
    private static final String KEY_USERNAME = "1";
    private static final String KEY_PHONE_NUMBER = "2";
    private static final String KEY_PASSWORD = "3";
    /**
     * Countdown length for the CountdownTimer. While it runs, captchaCountdownText replaces the
     * get-code button, so no new request can be tapped.
     */
    private static final int CAPTCHA_RESEND_TIME = 60;

    /**
     * userName is given to ServerApi, AccountDataManager and the SMS tasks. userType is forwarded
     * with every mobile login and account save.
     */
    private String userName, userType;
    /**
     * Package-private, like several view fields below, so the helper listener classes in this
     * package can read it.
     */
    String phoneNumber;
    /**
     * True starts in password mode without requesting an SMS code; false starts in SMS mode and
     * sends a code at once.
     */
    private boolean showPasswordLogin;

    private Activity activity;
    GestureDetectorCompat gestureDetector;
    Resources resources;

    private TextView smsTabActive;
    private TextView smsTabInactive;
    private LinearLayout smsLayout;
    private TextView passwordTabActive;
    private TextView passwordTabInactive;
    private LinearLayout passwordLayout;
    EditText captchaInput;
    private TextView captchaCountdownText;
    private TextView getCaptchaButton;
    private ClickHelper.CountdownTimer countdown;
    Button smsLoginButton;
    EditText passwordInput;
    ImageView passwordClearButton;
    Button passwordLoginButton;

    /**
     * Looked up by id in onCreate; when it is null, onCreateView builds no view.
     */
    LoginCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Fed by TouchForwarder on the root view; its listener turns horizontal swipes into mode
        // switches.
        gestureDetector = new GestureDetectorCompat(activity.getApplicationContext(), new SwipeGestureListener());

        Bundle args = getArguments();
        userName = args.getString(KEY_USERNAME);
        userType = args.getString("UserType");
        phoneNumber = args.getString(KEY_PHONE_NUMBER);
        showPasswordLogin = args.getBoolean(KEY_PASSWORD);

        // Fetched from LoginFlowController by the long id stored under "0". The cast assumes the
        // registered object implements LoginCallback.
        callback = (LoginCallback) LoginFlowController.findCallback(args.getLong("0"));
        resources = activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_or_password, container, false);

        activity = getActivity();
        // Without a live activity or a callback, no view is returned, so bindViews and
        // bindListeners never run and no SMS code is requested.
        if (activity == null || activity.isFinishing() || callback == null) {
            return null;
        }

        // Root touches go to the gesture detector. SwipeGestureListener.onDown returns true, so
        // the later move events of a drag still arrive.
        result.setOnTouchListener(new TouchForwarder(MobileLoginFragment.this));

        bindViews(result);
        bindListeners();

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The back and cancel buttons belong to the host activity's layout, not to this fragment's
        // view, so they are rebound to this fragment on each resume.
        activity.findViewById(R.id.netease_mpay__login_back).setOnClickListener(new PrimaryClickAction(MobileLoginFragment.this));
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new SecondaryClickAction(MobileLoginFragment.this));
    }

    /**
     * Converts the password to GBK bytes and passes them through AmountUtil.digest and then
     * AmountUtil.encode. LoginTask sends only this result to loginByPassword.
     */
    private String encodeText(String credential) {
        try {
            credential = AmountUtil.encode(AmountUtil.digest(credential.getBytes("GBK")));
        } catch (UnsupportedEncodingException e) {
            Logger.logMessage("unsupported encoding");
        }
        return credential;
    }

    private void bindViews(View result) {
        smsTabActive = (TextView) result.findViewById(R.id.netease_mpay__login_mobile_login_sms_active);
        smsTabInactive = (TextView) result.findViewById(R.id.netease_mpay__login_mobile_login_sms_inactive);
        smsLayout = (LinearLayout) result.findViewById(R.id.netease_mpay__login_sms);
        passwordTabActive = (TextView) result.findViewById(R.id.netease_mpay__login_mobile_login_password_active);
        passwordTabInactive = (TextView) result.findViewById(R.id.netease_mpay__login_mobile_login_password_inactive);
        passwordLayout = (LinearLayout) result.findViewById(R.id.netease_mpay__login_password);
        // Security-center and change-account clicks go to callback.onAccountAction. The
        // change-account row may be absent from the layout, hence the null check.
        result.findViewById(R.id.netease_mpay__login_security_center).setOnClickListener(new SecurityCenterClickListener());
        LinearLayout change = (LinearLayout) result.findViewById(R.id.netease_mpay__login_change_mobile);
        if (change != null) {
            change.setOnClickListener(new ChangeAccountClickListener());
        }

        captchaInput = (EditText) result.findViewById(R.id.netease_mpay__login_captcha);
        getCaptchaButton = (TextView) result.findViewById(R.id.netease_mpay__login_get_captcha);
        captchaCountdownText = (TextView) result.findViewById(R.id.netease_mpay__login_captcha_countdown);
        smsLoginButton = (Button) result.findViewById(R.id.netease_mpay__login_sms_login);

        // Sets the initial enabled state only; later edits go through PhoneTextWatcher.
        ClickHelper.setButtonEnabled(smsLoginButton, isTextNotEmpty(captchaInput));
        captchaInput.addTextChangedListener(new PhoneTextWatcher(MobileLoginFragment.this));

        // Built once per view. showCaptchaCountdown starts it, and resetCaptchaButton and
        // showSmsUploadDialog cancel it.
        countdown = new ClickHelper.CountdownTimer(captchaCountdownText, CAPTCHA_RESEND_TIME, 1, new ResendEnabledCallback(MobileLoginFragment.this));
        final TextView mobileText = (TextView) result.findViewById(R.id.netease_mpay__login_mobile_info);
        // The phone number is formatted by PhoneFormatter and inserted into the verify-number
        // string resource.
        mobileText.setText(String.format(resources.getString(R.string.netease_mpay__login_mobile_login_verify_number), PhoneFormatter.format(phoneNumber)));

        passwordInput = (EditText) result.findViewById(R.id.netease_mpay__login_password_text);
        passwordClearButton = (ImageView) result.findViewById(R.id.netease_mpay__login_password_deletion);
        passwordLoginButton = (Button) result.findViewById(R.id.netease_mpay__login_password_login);

        // The password button starts disabled for empty text. PasswordTextWatcher keeps it in step
        // once switchLoginMode(false) attaches the watcher.
        ClickHelper.setButtonEnabled(passwordLoginButton, isTextNotEmpty(passwordInput));
    }

    /**
     * Shows the clear icon only while the field is focused and holds text; an empty or unfocused
     * field hides it.
     */
    final void updateClearButton(EditText edit, ImageView clearButton) {
        if (edit.getText().toString().equals("") || (!edit.isFocused())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the password login off the UI thread. onPreExecute builds the server and storage
     * helpers and shows a progress dialog, doInBackground runs doLogin, and onPostExecute
     * dismisses the dialog and calls one callback method. AsyncTask runs only once, so each
     * attempt needs a new instance.
     */
    private class LoginTask extends AsyncTask<Integer, Integer, Result> {
        private String account;
        private String password;

        private AlertDialogHelper2.AlertFragment progressDialog;
        private AccountDataManager mDataManager;
        private ServerApi serverApi;
        private AccountDataManager.DeviceInfo deviceInfo;
        /**
         * Failure flags that doLogin sets just before rethrowing. They let onLoginResult choose a
         * callback when the Result carries only an error message.
         */
        private boolean needsReauth, needsVerification, needsCaptcha;

        public LoginTask(String account, String password) {
            this.account = account;
            this.password = password;
        }

        private Result doLogin() throws ServerApi.ServerException {
            // Reset at the start of each attempt, so a flag left from an earlier failure is not
            // read for this one.
            needsReauth = false;
            needsVerification = false;
            needsCaptcha = false;
            // Incomplete stored device data triggers a fresh device registration and save. A
            // complete record without a device token is only resaved with the current URS device
            // id.
            if (null == deviceInfo || null == deviceInfo.data || null == deviceInfo.deviceId || null == deviceInfo.deviceName) {
                String screenShotId = ContextUtils.getChannel(activity);
                // Stays -1 when the package lookup fails; registration still goes ahead.
                int appVersion = -1;
                PackageManager manager = activity.getPackageManager();
                try {
                    PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                    appVersion = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // ignored
                }
                final String ursDeviceId = ContextUtils.getUrsDeviceId(activity);
                final ServerApi.DeviceRegistration registrationInfo = serverApi.registerDevice(appVersion, AmountUtil.toText(ContextUtils.getDeviceKey(activity)), Build.MODEL, Build.VERSION.SDK_INT, screenShotId, ursDeviceId);
                mDataManager.saveDevice(registrationInfo.id, registrationInfo.key, registrationInfo.ursDeviceId, ursDeviceId);
            } else if (deviceInfo.deviceToken == null) {
                // 更新urs device id
                final String ursDeviceId = ContextUtils.getUrsDeviceId(activity);
                mDataManager.saveDevice(deviceInfo.deviceId, deviceInfo.data, deviceInfo.deviceName, ursDeviceId);
            }
            // Reloaded so both login calls below use what was just saved, not the copy read in
            // onPreExecute.
            deviceInfo = mDataManager.loadDevice();

            ServerApi.YdAccountInfo ydAccountInfo = null;
            try {
                // First step: the password login with the encoded password returns the ssn and
                // token that the second step needs.
                ydAccountInfo = serverApi.loginByPassword(deviceInfo.deviceName, deviceInfo.data, account, encodeText(password));
            } catch (ServerApi.AccountLockedException e) {
                // A locked account drops the stored device and session tokens before the exception
                // reaches loginInBackground.
                mDataManager.clearDevice();
                mDataManager.clearSessionTokens();
                throw e;
            } catch (ServerApi.SmsCodeException e) {
                needsCaptcha = true;
                throw e;
            } catch (ServerApi.MobileUnavailableException e2) {
                mDataManager.clearMobileTokenByMobile(account);
                needsReauth = true;
                throw e2;
            } catch (ServerApi.InvalidCredentialException e3) {
                mDataManager.clearMobileTokenByMobile(account);
                needsVerification = true;
                throw e3;
            } catch (ServerApi.ServerException e) {
                throw e;
            }
            // Saved before the second step, so the ssn and token stay stored even if loginByMobile
            // fails.
            mDataManager.saveMobileAccount(account, ydAccountInfo.ydAccount, ydAccountInfo.ssn, ydAccountInfo.token, userType);

            LoginInfo result = new LoginInfo();
            result.userName = ydAccountInfo.ssn;
            ServerApi.LoginResult loginResult;

            try {
                // Nested so that the rethrown OrderException still reaches the outer
                // OrderException handler, after loginToken has been filled.
                try {
                    loginResult = serverApi.loginByMobile(deviceInfo.deviceName, ydAccountInfo.ssn, ydAccountInfo.token, userType);
                } catch (ServerApi.OrderException e) {
                    // look up the bound mobile first; the handler below then reports the account as bound
                    result.loginToken = serverApi.fetchSecurityStatus(deviceInfo.deviceName, deviceInfo.data, ydAccountInfo.token, account).email;
                    throw e;
                }
            } catch (ServerApi.AccountLockedException e) {
                mDataManager.clearDevice();
                mDataManager.clearSessionTokens();
                throw e;
            } catch (ServerApi.MobileUnavailableException e2) {
                mDataManager.clearMobileTokenByMobile(account);
                needsReauth = true;
                throw e2;
            } catch (ServerApi.InvalidCredentialException e3) {
                mDataManager.clearMobileTokenByMobile(account);
                needsVerification = true;
                throw e3;
            } catch (ServerApi.SmsCodeException e) {
                needsCaptcha = true;
                throw e;
            } catch (ServerApi.PaymentException e) {
                // PaymentException and OrderException are not errors here. Each returns a
                // successful Result whose flag routes onLoginResult to onLoginSuccess.
                result.needCaptcha = true;
                return new Result().setData(result);
            } catch (ServerApi.OrderException e) {
                result.needBind = true;
                return new Result().setData(result);
            } catch (ServerApi.ServerException e) {
                throw e;
            }

            // When the server asks for an email check, the security-status email is fetched into
            // loginToken and later passed as the last callback argument.
            if (loginResult.needsEmail()) {
                try {
                    result.loginToken = serverApi.fetchSecurityStatus(deviceInfo.deviceName, deviceInfo.data, ydAccountInfo.token, account).email;
                } catch (ServerApi.AccountLockedException e2) {
                    mDataManager.clearDevice();
                    mDataManager.clearSessionTokens();
                    throw e2;
                } catch (ServerApi.ServerException e2) {
                    throw e2;
                }
            }

            // Read before the save below so the stored security email and its activated flag carry
            // over. With no prior record they become null and false.
            AccountDataManager.MobileAccount userData = mDataManager.findMobileAccountBySsn(ydAccountInfo.ssn);
            mDataManager.saveMobileAccount(loginResult.id, loginResult.token, loginResult.nickname, loginResult.avatar, account, ydAccountInfo.ydAccount, ydAccountInfo.ssn, ydAccountInfo.token,
                    true, userData != null ? userData.getSecurityEmail() : null, userData != null ? userData.isEmailActivated() : false, new Date().getTime() + loginResult.verifyStatus.nextVerify * 1000L, userType, true, true, true);
            result.loginResult = loginResult;
            return new Result().setData(result);
        }

        /**
         * Turns any ServerException into an error Result with its message. The flags set in
         * doLogin stay on the task for onLoginResult.
         */
        protected Result loginInBackground(Integer... params) {
            Result result;
            try {
                result = doLogin();
            } catch (ServerApi.ServerException ex) {
                result = new Result().setError(ex.getErrorMessage());
            }
            return result;
        }

        protected void onLoginResult(Result result) {
            super.onPostExecute(result);
            // dismissAllowingStateLoss does not throw if the activity has already saved its state.
            progressDialog.dismissAllowingStateLoss();

            if (result.success) {
                LoginInfo info = (LoginInfo) result.data;
                // needBind and needCaptcha results carry no loginResult, so they must be checked
                // before the loginResult branches. In the verification branch, the three int
                // arguments hold verifyStatus needSms, needPasswd and needEmail. The bind and
                // captcha branches mark themselves with -1 in different slots.
                if (info.needBind) {
                    callback.onLoginSuccess(account, info.userName, 0, 0, -1, info.loginToken);
                } else if (info.needCaptcha) {
                    callback.onLoginSuccess(account, info.userName, 0, -1, 0, null /* mobile*/);
                } else if (info.loginResult.needsSms() || info.loginResult.needsPassword() || info.loginResult.needsEmail()) {
                    callback.onLoginSuccess(account, info.userName, info.loginResult.verifyStatus.needSms,
                            info.loginResult.verifyStatus.needPasswd, info.loginResult.verifyStatus.needEmail, info.loginToken);
                } else {
                    // Full success with no extra verification: reports the account and the device
                    // id saved in doLogin.
                    callback.onAccountLoginSuccess(info.loginResult.displayUsername, deviceInfo.deviceId,
                            info.loginResult.id, info.loginResult.token, info.loginResult.nickname, info.loginResult.avatar);
                }
            } else {
                // The flags are checked in this order, and a server error with no flag set is
                // shown as a message. The SMS-code failure reports a null user id with -1 in the
                // first int slot.
                if (needsReauth) {
                    callback.onError(account);
                } else if (needsVerification) {
                    callback.onLoginFailed(account);
                } else if (needsCaptcha) {
                    callback.onLoginSuccess(account, null, -1, 0, 0, null /*mobile*/);
                } else {
                    callback.onMessage(result.errorMessage);
                }
            }
        }

        @Override
        protected Result doInBackground(Integer... params) {
            return loginInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            onLoginResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created on the UI thread before doLogin runs; doLogin depends on these three fields
            // being set.
            serverApi = new ServerApi(activity, userName);
            mDataManager = new AccountDataManager(activity, userName);
            deviceInfo = mDataManager.loadDevice();
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_login_in_progress),
                    null, false);
            // The cast requires the host activity to be a FragmentActivity.
            progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
        }
    }

    /**
     * Maps horizontal drags on the root view to login modes: a leftward drag shows SMS mode and a
     * rightward drag shows password mode.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Claiming the down event lets TouchForwarder report it as consumed, so the rest of
            // the gesture is delivered.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Fling and scroll share one test, so even a slow drag switches mode as soon as it
            // passes the threshold.
            return handleSwipe(event1, event2);
        }

        @Override
        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
            return handleSwipe(event1, event2);
        }

        private boolean handleSwipe(MotionEvent event1, MotionEvent event2) {
            boolean result = false;
            // More than 30 px of vertical drift rejects the gesture. Example: a drag from (300,
            // 500) to (220, 510) has 10 px of vertical drift and 80 px leftward, so SMS mode is
            // shown.
            if (Math.abs(event1.getY() - event2.getY()) > 30) {
                // doesn't look like a swipe...
                return false;
            } else if (event1.getX() - event2.getX() > 60) {
                // swipe left
                switchLoginMode(true);
                result = true;
            } else if (event2.getX() - event1.getX() > 60) {
                // swipe right
                switchLoginMode(false);
                result = true;
            }
            return result;
        }
    }

    /**
     * Stops the resend countdown and shows the get-code button again, then opens SmsUploadDialog
     * with the phone, the code and the target number.
     */
    final void showSmsUploadDialog(final String phone, final String smsCode, final String smsNumber) {
        getCaptchaButton.setVisibility(View.VISIBLE);
        captchaCountdownText.setVisibility(View.GONE);
        countdown.cancel();
        new SmsUploadDialog(activity, phone, smsCode, smsNumber).show();
    }

    /**
     * Every toggled view is set explicitly, so the result does not depend on the current mode.
     * Password mode also attaches the password listeners.
     */
    void switchLoginMode(boolean smsLoginMode) {
        smsTabActive.setVisibility(smsLoginMode ? View.VISIBLE : View.GONE);
        smsTabInactive.setVisibility(smsLoginMode ? View.GONE : View.VISIBLE);
        smsLayout.setVisibility(smsLoginMode ? View.VISIBLE : View.GONE);
        passwordTabActive.setVisibility(smsLoginMode ? View.GONE : View.VISIBLE);
        passwordTabInactive.setVisibility(smsLoginMode ? View.VISIBLE : View.GONE);
        passwordLayout.setVisibility(smsLoginMode ? View.GONE : View.VISIBLE);

        if (!smsLoginMode) {
            bindPasswordListeners();
        }
    }

    private class ChangeAccountClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            callback.onAccountAction(LoginFlowListener.LoginAction.CHANGE_ACCOUNT);
        }
    }

    private class SecurityCenterClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            callback.onAccountAction(LoginFlowListener.LoginAction.SECURITY_CENTER);
        }
    }

    private class PasswordLoginClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            ClickHelper.hideKeyboard(activity, v.getWindowToken());
            // Unlike the SMS code, the password is not trimmed, so only a completely empty field
            // is rejected. The account sent is the phone number from the arguments.
            final String password = passwordInput.getText().toString();
            if (password.equals("")) {
                callback.onMessage(resources.getString(R.string.netease_mpay__login_login_failed_password_empty));
            } else {
                LoginTask loginTask = new LoginTask(phoneNumber, password);
                loginTask.execute();
            }
        }
    }

    class SmsLoginClickListener extends ClickHelper.SafeClickListener {
        final MobileLoginFragment fragment = MobileLoginFragment.this;

        private SmsLoginClickListener() {}

        @Override
        protected void onSafeClick(View v) {
            ClickHelper.hideKeyboard(activity, v.getWindowToken());
            // Surrounding spaces are trimmed before the empty check and before sending. The code
            // goes to MobileLoginTask2 with the phone number and the user type.
            final String captcha = captchaInput.getText().toString().trim();
            if (captcha.equals("")) {
                callback.onMessage(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
            } else {
                MobileLoginTask2 loginTask = new MobileLoginTask2(activity, userName, phoneNumber, captcha, userType, new LoginCallbackAdapter(this));
                loginTask.execute(new Integer[0]);
            }
        }
    }

    /**
     * A null field or whitespace-only text counts as empty.
     */
    boolean isTextNotEmpty(EditText text) {
        return (text != null && !text.getText().toString().trim().equals(""));
    }

    private void bindListeners() {
        // Returns before any listener is set if the activity is gone.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only the inactive tab views get click listeners; each is the tab shown for the mode not
        // currently in use.
        passwordTabInactive.setOnClickListener(new ResetClickListener(MobileLoginFragment.this));
        smsTabInactive.setOnClickListener(new EnableResendClickListener(MobileLoginFragment.this));
        smsLoginButton.setOnClickListener(new SmsLoginClickListener());
        passwordLoginButton.setOnClickListener(new PasswordLoginClickListener());

        // In SMS mode the button first gets the repeat-request label and its listener, and
        // requestCaptcha then hides it behind the countdown. In password mode it shows the
        // first-request label and no code is sent.
        resetCaptchaButton(!showPasswordLogin);

        if (showPasswordLogin) {
            switchLoginMode(false);
        } else {
            requestCaptcha(true);
        }
    }

    final void requestCaptcha(boolean silent) {
        // The countdown starts before the task, so the button stays hidden while the request is in
        // flight.
        showCaptchaCountdown();
        new MobileSmsTask(activity, userName, phoneNumber, silent, new SmsCallbackAdapter(MobileLoginFragment.this)).execute(new Integer[0]);
    }

    private void showCaptchaCountdown() {
        getCaptchaButton.setVisibility(View.GONE);
        captchaCountdownText.setVisibility(View.VISIBLE);
        countdown.start();
    }

    final void resetCaptchaButton(boolean slient) {
        getCaptchaButton.setVisibility(View.VISIBLE);
        captchaCountdownText.setVisibility(View.GONE);
        countdown.cancel();
        // true selects the get-again label; false selects the first-request label.
        getCaptchaButton.setText(slient ? resources.getString(R.string.netease_mpay__login_get_captcha_again) : resources.getString(R.string.netease_mpay__login_get_captcha));
        getCaptchaButton.setOnClickListener(new DisableResendClickListener(MobileLoginFragment.this));
    }

    /**
     * Attached on entering password mode; the clear icon is refreshed at once for the current text
     * and focus.
     */
    private void bindPasswordListeners() {
        passwordInput.addTextChangedListener(new PasswordTextWatcher(MobileLoginFragment.this));
        passwordInput.setOnFocusChangeListener(new FocusValidateListener(MobileLoginFragment.this));
        passwordClearButton.setOnClickListener(new ClearTextListener(MobileLoginFragment.this));
        updateClearButton(passwordInput, passwordClearButton);
    }

    @Override
    public boolean handleBackPressed() {
        // Always consumes the back press and leaves navigation to the callback.
        callback.onBack();
        return true;
    }
}
