/*
 * Fragment page where the user enters a mobile number before logging in. onCreate reads the
 * fragment arguments and looks up the callback, and onCreateView inflates the layout, prefills the
 * number and attaches listeners. When the next button is clicked, the number is checked locally
 * and a MobileInputLoginTask is started. That task makes sure a device record exists, asks the
 * server whether the number is registered, and passes the answer to the callback. The views and
 * callback are package-visible so the separate listener classes can use them, which means onCreate
 * must run before onCreateView, and onCreateView before any listener fires.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AppConfig;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowController;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.PhoneFormatter;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ReportManager;

/**
 * 登录模块输入手机号页面
 */
public class CaptchaInputHelper extends BaseFragment {
    /**
     * These are package-private so InputWatcher and the focus, clear, back and cancel listeners
     * can reach them; the views stay null until onCreateView assigns them.
     */
    EditText mobileInput;
    ImageView clearButton;
    Button nextButton;
    MobileInputCallback callback;
    private Resources resources;
    private String appId;
    /**
     * From argument "2"; when it is null the field starts empty.
     */
    private String presetMobile;
    private Activity activity;
    /**
     * Loaded once in onCreate; its enableYdAccountLogs flag and ursPid control the report sent for
     * unregistered numbers.
     */
    private AccountDataManager.ConfigData loginConfig;
    /**
     * From argument "4"; when it is true, onResume hides the activity's back view.
     */
    private boolean hideBack;

    final void updateClearIcon(EditText editText, ImageView clearIcon) {

        // The text is not trimmed here, so a field holding only spaces still shows the clear icon
        // while it has focus.
        if (!editText.getText().toString().equals("") && editText.isFocused()) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    /**
     * False when the view is not yet created or holds only whitespace, e.g. "  "; it drives
     * whether the next button is enabled.
     */
    final boolean hasMobileInput() {
        return mobileInput != null && mobileInput.getText().toString().trim().equals("") == false;
    }

    /**
     * onPreExecute builds the server and storage helpers and shows the progress dialog on the UI
     * thread, doInBackground runs requestMobileLogin, and onPostExecute routes the outcome to the
     * callback.
     */
    private class MobileInputLoginTask extends AsyncTask {
        private String mobile;
        private ServerApi serverApi;
        private AccountDataManager account;
        private AccountDataManager.DeviceInfo loginInfo;
        private AlertDialogHelper2.AlertFragment progressDialog;

        public MobileInputLoginTask(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Registers the device first if the stored record or any of its data, deviceId or
         * deviceName fields is missing. If only deviceToken is missing, it saves the record again
         * with the current client id. It then reloads the record so the registration lookup uses
         * what was actually stored.
         */
        private ServerApi.MobileRegisterState requestMobileLogin(String mobile) throws ServerApi.ServerException {
            if ((loginInfo == null || loginInfo.data == null || loginInfo.deviceId == null || loginInfo.deviceName == null)) {
                String channel = ContextUtils.getChannel(activity);
                PackageManager pm = activity.getPackageManager();
                // Stays -1 when the package lookup fails, so device registration still goes ahead.
                int versionCode = -1;
                try {
                    versionCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // 取不到版本号时保持 -1
                }
                String clientId = ContextUtils.getClientId(activity);
                ServerApi.DeviceRegistration dr = serverApi.registerDevice(versionCode,
                        AmountUtil.encode(ContextUtils.getUdid(activity)), Build.MODEL, Build.VERSION.SDK_INT, channel, clientId);
                account.saveDevice(dr.id, dr.key, dr.ursDeviceId, clientId);
            } else if (loginInfo.deviceToken == null) {
                String clientId = ContextUtils.getClientId(activity);
                account.saveDevice(loginInfo.deviceId, loginInfo.data, loginInfo.deviceName, clientId);
            }
            loginInfo = account.loadDevice();
            try {
                return serverApi.checkMobileRegistered(loginInfo.deviceName, loginInfo.data, mobile);
            } catch (ServerApi.AccountLockedException e) {
                // A locked account wipes the stored device and session tokens before the exception
                // is rethrown to runInBackground.
                account.clearDevice();
                account.clearSessionTokens();
                throw e;
            } catch (ServerApi.ServerException e) {
                throw e;
            }
        }

        /**
         * Wraps the state in a successful Result, or turns any ServerException into an error
         * Result that carries its message.
         */
        protected ResultHolder.Result runInBackground(Integer... params) {
            try {
                ServerApi.MobileRegisterState registerState = requestMobileLogin(mobile);
                return new ResultHolder.Result().setData(registerState);
            } catch (ServerApi.ServerException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        /**
         * Returns early, without even dismissing the progress dialog, when the activity is gone or
         * finishing. On success, an unregistered number is first reported when logging is enabled,
         * and then the callback receives onRegisteredMobile with the passSet flag or
         * onUnregisteredMobile.
         */
        protected void showLoginResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            progressDialog.dismissAllowingStateLoss();
            if (!result.success) {
                callback.onMessage(result.errorMessage);
            } else {
                if (loginConfig.enableYdAccountLogs && !((ServerApi.MobileRegisterState) result.data).registered) {
                    ReportManager.getInstance(activity, AppConfig.reportTarget).report(activity, loginConfig.ursPid, ContextUtils.getDeviceId(activity), "mobile_account", "click", "");
                }
                if (((ServerApi.MobileRegisterState) result.data).registered) {
                    callback.onRegisteredMobile(mobile, ((ServerApi.MobileRegisterState) result.data).passSet);
                } else {
                    callback.onUnregisteredMobile(mobile);
                }
            }
        }

        /**
         * The raw AsyncTask signature hands over Object[]; the cast holds because execute is
         * always given an Integer[].
         */
        @Override
        protected ResultHolder.Result doInBackground(Object[] params) {
            return runInBackground((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showLoginResult((ResultHolder.Result) result);
        }

        /**
         * Runs on the UI thread before doInBackground, so serverApi, account, loginInfo and
         * progressDialog are all set before requestMobileLogin reads them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            serverApi = new ServerApi(activity, appId);

            account = new AccountDataManager(activity, appId);
            loginInfo = account.loadDevice();
            progressDialog = AlertDialogHelper2.AlertFragment
                    .newInstance(R.layout.netease_mpay__login_progress_dialog,
                            R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);
            // The activity must be a FragmentActivity, or this cast throws.
            progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
        }
    }

    /**
     * Needs mobileInput and clearButton to be found first; the last call sets the icon for any
     * text already in the field.
     */
    private void bindListeners() {
        mobileInput.addTextChangedListener(new InputWatcher(this));
        mobileInput.setOnFocusChangeListener(new CaptchaFocusListener(this));
        clearButton.setOnClickListener(new ClearCaptchaClickListener(this));

        updateClearIcon(mobileInput, clearButton);
    }

    /**
     * Returning false leaves back presses unhandled by this page.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Argument keys: "1" is the app id, "0" is the key given to LoginFlowController.findCallback,
     * "2" is the preset number, "4" is the hide-back flag, and "3" is an optional message sent to
     * the callback at once.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        Bundle b = getArguments();
        appId = b.getString("1");
        // The object found must implement MobileInputCallback or the cast throws; a null result
        // makes onCreateView return no view.
        callback = (MobileInputCallback) LoginFlowController.findCallback(b.getLong("0"));
        presetMobile = b.getString("2");
        hideBack = b.getBoolean("4");
        resources = activity.getResources();

        AccountDataManager account = new AccountDataManager(activity, appId);
        loginConfig = account.loadConfig();

        String message = b.getString("3");
        if (message != null) {
            callback.onMessage(message);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Returns no view when the activity is missing or finishing, or when no callback was found
        // in onCreate.
        if (activity == null || activity.isFinishing() || callback == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.netease_mpay__login_mobile_login_input_mobile, container, false);

        clearButton = (ImageView) rootView.findViewById(R.id.netease_mpay__login_mobile_deletion);
        nextButton = (Button) rootView.findViewById(R.id.netease_mpay__login_login);
        mobileInput = (EditText) rootView.findViewById(R.id.netease_mpay__login_mobile);
        // 预填手机号
        if (presetMobile != null) {
            // This is set before bindListeners, so InputWatcher never sees or reformats the preset
            // text.
            mobileInput.setText(presetMobile);
        }

        // Enabling the button after the listeners are bound uses the prefilled text, because the
        // watcher was not attached when it was set.
        bindListeners();
        ClickHelper.setButtonEnabled(nextButton, hasMobileInput());
        nextButton.setOnClickListener(new NextClickListener());

        return rootView;
    }

    /**
     * Invalid input is reported through callback.onMessage, and a valid number starts a new
     * MobileInputLoginTask on each click.
     */
    private class NextClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            ClickHelper.hideKeyboard(activity, v.getWindowToken());
            // All spaces are removed after trimming, e.g. " 123 4567 " becomes "1234567", before
            // the empty and format checks.
            String mobile = mobileInput.getText().toString().trim().replace(" ", "");
            if (mobile.equals("")) {
                callback.onMessage(resources.getString(R.string.netease_mpay__login_login_failed_mobile_empty));
            } else if (PhoneFormatter.isValidMobile(mobile) == false) {
                callback.onMessage(resources.getString(R.string.netease_mpay__login_login_failed_mobile_format));
            } else {
                // The empty Integer array reaches doInBackground as its params.
                new MobileInputLoginTask(mobile).execute(new Integer[0]);
            }
        }
    }

    /**
     * The back and cancel views are looked up in the activity, not in this fragment's layout, and
     * are rewired on every resume; both must exist or this throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        View backButton = activity.findViewById(R.id.netease_mpay__login_back);
        backButton.setVisibility(this.hideBack ? View.GONE : View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener2(this));
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(
                new CancelLoginClickListener(this));
    }

    /**
     * onRegisteredMobile's hasPassword receives the server's passSet flag.
     */
    public interface MobileInputCallback extends LoginFlowListener {
        void onUnregisteredMobile(String mobile);

        void onRegisteredMobile(String mobile, boolean hasPassword);
    }
}
