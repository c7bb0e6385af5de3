/*
 * A screen step where a user signed in by mobile sets an account password. onCreate reads the
 * game, session and verify settings from its arguments and loads the device record and the stored
 * mobile account. onCreateView builds the input, strength, mask and submit views, whose separate
 * listener classes reach back into package-visible fields and methods here. Submitting runs
 * SetPasswordTask, which sends the password on a background thread and may then log in by mobile
 * and query the security state. The task records each failure kind in a flag, and onPostExecute
 * maps the flags to one callback method.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.UrsLoginDelegate;
import com.netease.mpay.widget.AlertDialogHelper;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

public class SetPasswordFragment extends BaseFragment {

    /**
     * Outcomes this step reports to its host; onMessage, onBack and onCancel, also used here, come
     * from LoginFlowListener.
     */
    public interface SetPasswordCallback extends LoginFlowListener {
        void onSuccess();

        void onFailure(String ssn);

        void onSsnVerifyRequired(String ssn, int verifySource, String token);

        void onSecurityCheckRequired(String ssn);

        void onRelogin();
    }

    /**
     * activity, resources and callback are package-visible because the listener classes read them
     * through their outer reference.
     */
    Activity activity;
    Resources resources;
    SetPasswordCallback callback;

    private String gameId;
    private String userType;
    private String ursSsn;
    /**
     * The value -1 means no verify state is set; see isVerifyStatusUnset.
     */
    private int verifyStatus;

    private boolean needVerifyEmail;


    private AccountDataManager loginHelper;
    private AccountDataManager.DeviceInfo credentials;
    private AccountDataManager.MobileAccount userInfo;

    /**
     * Current mask state; PasswordMaskClickListener toggles it through setMasked.
     */
    boolean masked;

    Button submitButton;

    EditText passwordInput;
    private ImageView clearButton;
    PasswordStrengthHolder strengthView;
    private TextView maskToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        // The arguments bundle is required; every setting below is read from it.
        Bundle bundle = getArguments();
        gameId = bundle.getString("game_id");
        userType = bundle.getString("UserType");
        ursSsn = bundle.getString("urs_ssn");
        // getInt gives 0 when the key is absent, so a missing verify_status reads as a set status,
        // not as -1.
        verifyStatus = bundle.getInt("verify_status");
        needVerifyEmail = bundle.getBoolean("need_verify_email");
        // The callback is not passed in the bundle itself; a long key is resolved through
        // SetSecurityPresenter.findCallback, and a null result makes onCreateView return no view.
        callback = (SetPasswordCallback) SetSecurityPresenter.findCallback(bundle.getLong("callback"));

        resources = activity.getResources();
        loginHelper = new AccountDataManager(activity, gameId);
        credentials = loginHelper.loadDevice();
        // userInfo is the stored account for the session ssn; the hint, the task and the save
        // paths all read it.
        userInfo = loginHelper.findMobileAccountBySsn(ursSsn);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is forwarded to the callback, and true is returned.
        callback.onBack();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again because the fragment may be attached to another activity since onCreate.
        activity = getActivity();
        View view = null;

        // Without an activity, a callback or a stored account, no layout is built: null is
        // returned, initViews is skipped and the view fields stay null, which hasPasswordInput
        // allows for.
        if (activity == null || activity.isFinishing() || callback == null || userInfo == null) {
            return view;
        }

        view = inflater.inflate(R.layout.netease_mpay__login_set_security_set_password, container, false);

        initViews(view);

        return view;
    }


    private void initViews(View view) {
        submitButton = (Button)view.findViewById(R.id.netease_mpay__login_login);
        passwordInput = (EditText)view.findViewById(R.id.netease_mpay__login_password);
        clearButton = (ImageView)view.findViewById(R.id.netease_mpay__login_password_deletion);
        strengthView = new PasswordStrengthHolder(view);

        // Binding runs before the rest so updateClearButton can set the first clear-icon
        // visibility from the empty, unfocused input.
        bindPasswordInput(passwordInput, clearButton);

        ((TextView)view.findViewById(R.id.netease_mpay__login_title)).setText(resources.getString(R.string.netease_mpay__login_title_set_password));

        TextView forceSetHint = (TextView)view.findViewById(R.id.netease_mpay__login_mobile_force_set_password);
        // The hint formats the mobile number of userInfo, which onCreateView has checked is
        // non-null.
        forceSetHint.setText(getForceSetPasswordHint());
        // Shown only when verifyStatus is -1.
        forceSetHint.setVisibility(isVerifyStatusUnset()? View.VISIBLE:View.GONE);

        maskToggle = (TextView)view.findViewById(R.id.netease_mpay__login_mask_password);
        // Starts masked; this must come after passwordInput and maskToggle are found, because
        // setMasked writes to both.
        setMasked(true);
        maskToggle.setOnClickListener(new PasswordMaskClickListener(this));

        // Example: verifyStatus -1 gives the confirm label whatever needVerifyEmail is;
        // verifyStatus 0 gives the next-step label with needVerifyEmail true and the confirm label
        // with it false.
        submitButton.setText(isVerifyStatusUnset() || !needVerifyEmail ? resources.getString(R.string.netease_mpay__login_confirmed) : resources.getString(R.string.netease_mpay__login_next_step));
        // The button starts disabled when the field is empty or holds only spaces.
        ClickHelper.setEnabled(submitButton, hasPasswordInput());

        submitButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void bindPasswordInput(final EditText editView, final ImageView clearView) {
        editView.addTextChangedListener(new ClearIconWatcher(this, editView, clearView));
        editView.setOnFocusChangeListener(new FocusUpdateListener(this, editView, clearView));
        clearView.setOnClickListener(new ClearTextListener(this, editView));

        updateClearButton(editView, clearView);
    }


    /**
     * Stores the flag first, then relabels the toggle and swaps the input's transformation method;
     * initViews must have found both views before any call.
     */
    void setMasked(boolean mask) {
        masked = mask;
        maskToggle.setText(mask ? resources.getString(R.string.netease_mpay__login_password_mask) : resources.getString(R.string.netease_mpay__login_password_display));
        passwordInput.setTransformationMethod(mask ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }

    final void updateClearButton(EditText editView, ImageView clearView) {
        // The clear icon shows only when the field has text and has focus; an empty or unfocused
        // field hides it.
        if (!editView.getText().toString().equals("") && editView.isFocused()) {
            clearView.setVisibility(View.VISIBLE);
        }
        else {
            clearView.setVisibility(View.GONE);
        }
        // A size message is posted on every call while the text exceeds 16 characters; the text
        // itself is left as it is.
        if (editView.getText().toString().length() > 16) {
            callback.onMessage(resources.getString(R.string.netease_mpay__login_login_failed_password_size));
        }
    }

    final boolean hasPasswordInput() {
        // The text is trimmed, so spaces alone count as no input; a null passwordInput, as when no
        // view was built, also gives false.
        return passwordInput != null && !passwordInput.getText().toString().trim().equals("");
    }

    private String getForceSetPasswordHint() {
        return String.format(resources.getString(R.string.netease_mpay__login_mobile_login_force_set_password), userInfo.getMobile());
    }

    final boolean isVerifyStatusUnset() {
        // Only -1 counts as unset; 0 and positive values do not.
        return -1 == verifyStatus;
    }


    @Override
    public void onResume() {
        super.onResume();
        // These views belong to the activity's layout, not the fragment's, so they are looked up
        // on the activity each time the fragment resumes.
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new PasswordCancelClickListener(this));
    }



    /**
     * Rates the text by length and character classes: empty gives EMPTY and under 6 characters
     * gives WEAK. Otherwise it scores one point each for a digit, a letter and any other
     * character.
     */
    PasswordStrength passwordStrength(EditText editView) {

        String text = editView.getText().toString();
        PasswordStrength strength = PasswordStrength.WEAK;

        if (text.equals("")) {
            strength = PasswordStrength.EMPTY;
        }
        else if (text.length() < 6){
            strength = PasswordStrength.WEAK;
        }
        else {
            int grade = 0;
            grade += (text.matches(".*\\d+.*")) ? 1 : 0;
            grade += (text.matches(".*[a-zA-Z]+.*")) ? 1 : 0;
            grade += (text.matches(".*[^0-9a-zA-Z]+.*")) ? 1 : 0;
            // Example: "abcdef" scores 1, WEAK; "abc123" scores 2, NORMAL; "abc12!" scores 3,
            // STRONG. Only ASCII letters count as letters, so Chinese characters fall in the other
            // class.
            strength = grade >= 3 ? PasswordStrength.STRONG : (grade >= 2 ? PasswordStrength.NORMAL : PasswordStrength.WEAK);
        }

        return strength;
    }


    enum PasswordStrength {
        EMPTY, WEAK, NORMAL, STRONG
    }

    /**
     * Shows the rating as up to three stacked labels: each higher level keeps the lower labels
     * visible with blank text and adds its own.
     */
    class PasswordStrengthHolder {
        TextView weakText;
        TextView normalText;
        TextView strongText;

        /**
         * Starts at WEAK, so a first applyStrength(WEAK) changes nothing and the views keep their
         * layout state.
         */
        PasswordStrength strength = PasswordStrength.WEAK;

        public PasswordStrengthHolder(View parentView) {
            weakText = (TextView) parentView.findViewById(R.id.netease_mpay__login_password_security_weak);
            normalText = (TextView) parentView.findViewById(R.id.netease_mpay__login_password_security_normal);
            strongText = (TextView) parentView.findViewById(R.id.netease_mpay__login_password_security_strong);
        }

        public void applyStrength(PasswordStrength strength, Resources resources) {
            // Views are touched only when the level changes, so repeated calls with the same level
            // do nothing.
            if (this.strength != strength) {
                this.strength = strength;

                switch (strength) {
                    case EMPTY:
                        weakText.setVisibility(View.GONE);
                        normalText.setVisibility(View.GONE);
                        strongText.setVisibility(View.GONE);
                        break;
                    case WEAK:
                        weakText.setText(resources.getString(R.string.netease_mpay__login_password_weak));
                        weakText.setVisibility(View.VISIBLE);
                        normalText.setVisibility(View.GONE);
                        strongText.setVisibility(View.GONE);
                        break;
                    case NORMAL:
                        weakText.setText("");
                        normalText.setText(resources.getString(R.string.netease_mpay__login_password_normal));
                        weakText.setVisibility(View.VISIBLE);
                        normalText.setVisibility(View.VISIBLE);
                        strongText.setVisibility(View.GONE);
                        break;
                    case STRONG:
                        weakText.setText("");
                        normalText.setText("");
                        strongText.setText(resources.getString(R.string.netease_mpay__login_password_strong));
                        weakText.setVisibility(View.VISIBLE);
                        normalText.setVisibility(View.VISIBLE);
                        strongText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }


    }

    /**
     * Runs the set-password or query request off the main thread. Its flags record which failure
     * happened so onPostExecute, back on the main thread, can choose the callback. api and
     * progressDialog are only created in onPreExecute.
     */
    class SetPasswordTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {

        private boolean queryOnly;// query need email etc. only
        private String password;
        private boolean skipSetPassword;
        private boolean missingParams;
        private boolean ssnInvalid;
        private boolean securityStateFailed;
        private boolean passwordRejected;
        private boolean identityCheckNeeded;
        private String verifyToken;

        private ServerApi api;
        private AlertDialogHelper2.AlertFragment progressDialog;

        final SetPasswordFragment outer = SetPasswordFragment.this;

        /**
         * Query-only mode skips the password request and goes straight to querySecurityState.
         */
        SetPasswordTask() {
            queryOnly = true;
        }

        /**
         * When skipSetPassword is true, a successful password request is followed by
         * querySecurityState; when false, the stored account is saved again and the result is
         * success.
         */
        public SetPasswordTask(String password, boolean skipSetPassword) {
            this.password = password;
            this.skipSetPassword = skipSetPassword;
            queryOnly = false;
        }

        /**
         * Clears every outcome flag and the token before a new attempt; in this code only
         * setPassword calls it.
         */
        private void resetFlags() {
            missingParams = false;
            ssnInvalid = false;
            securityStateFailed = false;
            passwordRejected = false;
            identityCheckNeeded = false;
            verifyToken = null;
        }

        private ResultHolder.Result setPassword() throws ServerApi.ServerException {
            resetFlags();
            // When this flag is set no request is sent and onPostExecute acts on it.
            if (credentials == null || credentials.data == null  || credentials.deviceToken == null || credentials.deviceId == null || userInfo == null) {
                missingParams = true;
                // The error result together with missingParams makes onPostExecute clear the
                // stored mobile token and call onRelogin.
                return new ResultHolder.Result().setError("");
            }
            try {
                // Sends two forms of the same password, one from UrsLoginDelegate.encryptPassword
                // and one from AmountUtil.encodePassword, along with the account's token and
                // mobile number.
                api.setPassword(credentials.deviceName, credentials.data, userInfo.getUrsToken(), UrsLoginDelegate.encryptPassword(password), AmountUtil.encodePassword(password), userInfo.getMobile());
            } catch (ServerApi.AccountLockedException e) {
                //账号被锁定
                loginHelper.clearDevice();
                // A locked account drops the device record and session tokens, then is handled
                // like missing parameters, which leads to relogin.
                loginHelper.clearSessionTokens();
                missingParams = true;
                throw e;
            } catch (ServerApi.VerificationRequiredException e) {
                // A verification demand also leads to relogin through missingParams.
                missingParams = true;
                throw e;
            } catch (ServerApi.MobileUnavailableException e) {
                loginHelper.clearMobileTokenBySsn(ursSsn);
                // passwordRejected has top priority in onPostExecute and leads to
                // onSecurityCheckRequired.
                passwordRejected = true;
                throw e;
            } catch (ServerApi.InvalidCredentialException e) {
                // ssn失效
                loginHelper.clearMobileTokenBySsn(ursSsn);
                ssnInvalid = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                // Any other server error sets no flag, so onPostExecute shows its message.
                throw e;
            }

            if (!skipSetPassword) {
                // Reads the stored account again by ssn and saves it with the same stored values,
                // the current userType and fixed true flags; the result data 0 then leads to
                // onSuccess.
                AccountDataManager.MobileAccount info = loginHelper.findMobileAccountBySsn(userInfo.getUrsSsn());
                loginHelper.saveMobileAccount(info.uid, info.sessionToken,
                        info.nickname, info.avatarUrl,
                        info.getMobile(), info.getUrsYdAccount(), info.getUrsSsn(), info.getUrsToken(),
                        true,
                        info.getSecurityEmail(), info.isEmailActivated(), info.getCheckExpireTime(),
                        userType, true, true, true);
                return new ResultHolder.Result().setData(0);
            }
            else {
                return querySecurityState();
            }
        }

        private ResultHolder.Result querySecurityState() throws ServerApi.ServerException {
            ServerApi.LoginResult loginResult = null;

            try {
                // The inner try handles an order error from the mobile login: it fetches the
                // security status to get a token, then rethrows so the outer catch sets
                // identityCheckNeeded. If that fetch fails, its own exception goes to the outer
                // catches instead.
                try {
                    loginResult = api.loginByMobile(credentials.deviceName, userInfo.getUrsSsn(),
                            userInfo.getUrsToken(), userType);
                } catch (ServerApi.OrderException e) {
                    ServerApi.SecurityStatus ret = api.fetchSecurityStatus(credentials.deviceName, credentials.data, userInfo.getUrsToken(), userInfo.getMobile());
                    // verifyToken takes the email field of the status and is passed on through
                    // onSsnVerifyRequired.
                    verifyToken = ret.email;
                    throw e;
                }
            } catch (ServerApi.AccountLockedException e) {
                //账号被锁定
                loginHelper.clearDevice();
                loginHelper.clearSessionTokens();
                // Unlike in setPassword, a locked account here sets no flag, so onPostExecute
                // shows the server message.
                throw e;
            } catch (ServerApi.OrderException e) {
                identityCheckNeeded = true;
                throw e;
            } catch (ServerApi.MobileUnavailableException e) {
                loginHelper.clearMobileTokenBySsn(ursSsn);
                passwordRejected = true;
                throw e;
            } catch (ServerApi.InvalidCredentialException e) {
                // ssn失效
                loginHelper.clearMobileTokenBySsn(ursSsn);
                ssnInvalid = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                // Any other server error during the login leads to the security-state dialog with
                // a refresh choice.
                securityStateFailed = true;
                throw e;
            }

            // The status is fetched for verifyToken only when the login says an email is needed; a
            // lock or any other error here also leads to the security-state dialog.
            if (loginResult.needsEmail()) {
                try {
                    ServerApi.SecurityStatus ret = api.fetchSecurityStatus(credentials.deviceName, credentials.data, userInfo.getUrsToken(), userInfo.getMobile());
                    verifyToken = ret.email;
                } catch (ServerApi.AccountLockedException accountLockedException) {
                    //账号被锁定
                    loginHelper.clearDevice();
                    loginHelper.clearSessionTokens();
                    securityStateFailed = true;
                    throw accountLockedException;
                } catch (ServerApi.ServerException serverException) {
                    securityStateFailed = true;
                    throw serverException;
                }
            }

            // Stores the new login id and token together with the profile fields of the cached
            // userInfo.
            loginHelper.saveMobileAccount(loginResult.id, loginResult.token, loginResult.nickname,
                    loginResult.avatar, userInfo.getMobile(), userInfo.getUrsYdAccount(),
                    userInfo.getUrsSsn(), userInfo.getUrsToken(), true,
                    userInfo.getSecurityEmail(), userInfo.isEmailActivated(), userInfo.getCheckExpireTime(),
                    userType, true, true, true);

            // needEmail becomes the result data: 0 means done, and any other value is passed to
            // onSsnVerifyRequired as the verify source.
            return new ResultHolder.Result().setData(loginResult.verifyStatus.needEmail);
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            ResultHolder.Result result = null;

            try {
                if (queryOnly) {
                    result = querySecurityState();
                }
                else {
                    result = setPassword();
                }
            } catch (ServerApi.ServerException e) {
                // Every server error ends here as an error result, and the flags tell which kind
                // it was.
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            super.onPostExecute(result);

            // The dialog is dismissed before any branch, so every outcome below clears it.
            progressDialog.dismissAllowingStateLoss();

            // Flags are checked in a fixed order, and the first one set wins: rejected, invalid
            // ssn, missing parameters, identity check, security state, and finally the plain
            // message.
            if (!result.success) {
                if (passwordRejected) {
                    callback.onSecurityCheckRequired(userInfo.getMobile());
                }
                else if (ssnInvalid) {
                    callback.onFailure(userInfo.getMobile());
                }
                else if (missingParams) {
                    // Missing parameters, a lock and a verification demand all end here.
                    loginHelper.clearMobileTokenBySsn(ursSsn);
                    callback.onRelogin();
                }
                else if (identityCheckNeeded) {
                    // This path passes -1 as the verify source, while the success path below
                    // passes the server's value.
                    callback.onSsnVerifyRequired(ursSsn, -1, verifyToken);
                }
                else if (securityStateFailed) {
                    new AlertDialogHelper(activity, resources.getString(R.string.netease_mpay__login_attention),
                            resources.getString(R.string.netease_mpay__login_get_security_state_fail),
                            resources.getString(R.string.netease_mpay__login_return_game),
                            resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                            new VerifyCallbackBridge(this), false).show();
                }
                else {
                    callback.onMessage(result.errorMessage);
                }
                return;
            }

            // Example: setData(0) leads to onSuccess, while a needEmail of 1 calls
            // onSsnVerifyRequired(ursSsn, 1, verifyToken).
            if (0 != (int)result.data) {
                callback.onSsnVerifyRequired(ursSsn, (int)result.data, verifyToken);
            }
            else {
                callback.onSuccess();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // api is created here on the main thread, before doInBackground uses it.
            api = new ServerApi(activity, gameId);
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(
                    R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__login_set_password_in_progress), null, false);
            // The cast requires the host activity to be a FragmentActivity; the fixed tag names
            // the dialog in its fragment manager.
            progressDialog.showAllowStateLoss(
                    ((FragmentActivity) activity).getSupportFragmentManager(),
                    "progress_dialog");
        }
    }
}
