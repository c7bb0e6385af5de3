/*
 * Runs the SMS code step of mobile login. onCreate reads the account, phone, mode, the two state
 * ints and the extra token from the arguments, and finds the flow callback. onCreateView binds the
 * views, arms the resend control and sends the first code, which starts the countdown. Listener
 * and callback classes in this package use the package-visible fields (phone, verifyMode,
 * callback, resources). They call back into sendCode, resetCaptchaButton, showSmsUploadDialog and
 * handleExit. The submit listener runs the login task with the typed code. Exits choose between
 * cancel, login success and a login result, based on the account stored on the device.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowController;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

public class SmsVerifyFragment extends BaseFragment {
    /**
     * Bundle keys that onCreate reads; the flow id is a long used to find the callback in
     * LoginFlowController.
     */
    private static final String PARA_FLOW_ID = "0";
    public static final String PARA_ACCOUNT = "1";
    public static final String PARA_PHONE = "2";
    public static final String PARA_VERIFY_MODE = "3";
    public static final String PARA_GUIDE = "4";
    public static final String PARA_REFER = "5";
    public static final String PARA_EXTRA_TOKEN = "6";
    public static final String PARA_USER_TYPE = "UserType";

    public interface SmsVerifyCallback extends LoginFlowListener {
        void onVerifiedPhone(String phone);

        void onLoginSuccess(String productToken, String gameToken, String userName, String account, String userId, String encryptData);

        void onSendFailed(String phone);

        void onAccountAction(LoginAction action);

        void onLoginResult(String token, int token_status, int bind_status, String productId);
    }

    private Activity activity;
    /**
     * Package-visible because SendCodeCallback2 and SmsLoginCallbackAdapter report this stored
     * phone in several cases.
     */
    String phone;
    private String account;
    private String userType;
    /**
     * -1 means forced verification: the skip button is hidden, exits cancel, and the account
     * actions use their non-session variants.
     */
    int verifyMode;
    /**
     * handleExit compares these with -1 and 1 to pick the exit result, and passes them unchanged
     * to onLoginResult.
     */
    private int stateA;
    private int stateB;
    private String extraToken;
    SmsVerifyCallback callback;

    /**
     * Set in onCreate from the activity; SendCodeCallback2 reads it for the sent message.
     */
    Resources resources;

    private TextView getCaptchaView;
    private TextView countdownView;
    Button loginButton;
    private EditText captchaInput;
    private ClickHelper.CountdownTimer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        account = args.getString(SmsVerifyFragment.PARA_ACCOUNT);
        userType = args.getString(PARA_USER_TYPE);
        phone = args.getString(SmsVerifyFragment.PARA_PHONE);
        // getInt returns 0 for an absent key, so a missing mode or state reads as 0, which is
        // neither -1 nor 1.
        verifyMode = args.getInt(SmsVerifyFragment.PARA_VERIFY_MODE);
        stateA = args.getInt(SmsVerifyFragment.PARA_GUIDE);
        stateB = args.getInt(SmsVerifyFragment.PARA_REFER);
        extraToken = args.getString(SmsVerifyFragment.PARA_EXTRA_TOKEN);
        // The cast throws if the listener registered under this id is not an SmsVerifyCallback.
        callback = (SmsVerifyCallback) LoginFlowController.findCallback(args.getLong(SmsVerifyFragment.PARA_FLOW_ID));
        resources = activity.getResources();
    }

    @Override
    public boolean handleBackPressed() {
        // The callback's answer is discarded; this fragment always reports the press handled.
        callback.onBack();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_guide, container, false);

        // Read again so the check below uses the activity the fragment is attached to now.
        activity = getActivity();
        // Returns no view, and sends no code, when the host is finishing or no callback was found.
        if (activity == null || activity.isFinishing() || callback == null) {
            v = null;
        } else {
            // Order matters. bindViews creates the views and the timer that the next two calls
            // use. resetCaptchaButton installs the resend listener. sendCode then hides the
            // get-code text and starts the countdown.
            bindViews(v);
            resetCaptchaButton();
            sendCode(true);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it hides the host's back control and replaces the host cancel
        // listener with this screen's quit handler.
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new QuitLoginClickListener(this));
    }

    /**
     * True only when the input exists and holds something besides whitespace; for example, "  "
     * gives false and " 12 " gives true.
     */
    final boolean hasCaptchaInput() {
        return null != captchaInput && !captchaInput.getText().toString().trim().equals("");
    }


    private void bindViews(View v) {
        captchaInput = (EditText) v.findViewById(R.id.netease_mpay__login_captcha);

        getCaptchaView = (TextView) v.findViewById(R.id.netease_mpay__login_get_captcha);
        countdownView = (TextView) v.findViewById(R.id.netease_mpay__login_captcha_countdown);
        loginButton = (Button) v.findViewById(R.id.netease_mpay__login_login);

        // The timer drives countdownView, and when it finishes it calls resetCaptchaButton through
        // CaptchaCountdownListener.
        countdownTimer = new ClickHelper.CountdownTimer(countdownView, 60, 1, new CaptchaCountdownListener(this));

        v.findViewById(R.id.netease_mpay__login_security_center).setOnClickListener(
                new SecurityCenterClickListener(this));

        View changeButton = v.findViewById(R.id.netease_mpay__login_change_mobile);
        changeButton.setVisibility(View.VISIBLE);
        changeButton.setOnClickListener(new ChangeAccountClickListener(this));

        TextView guideText = (TextView) v.findViewById(R.id.netease_mpay__login_guide_verfiy_sms);
        // In forced mode the guide text changes and the skip control is hidden; in other modes
        // skip is shown and wired to the exit logic.
        if (-1 == verifyMode) {
            guideText.setText(R.string.netease_mpay__login_mobile_login_force_sms_guide);
            v.findViewById(R.id.netease_mpay__login_skip).setVisibility(View.GONE);
        } else {
            guideText.setText(R.string.netease_mpay__login_mobile_login_sms_guide);
            LinearLayout skipButton = (LinearLayout) v.findViewById(R.id.netease_mpay__login_skip);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setOnClickListener(new SkipSmsClickListener(this));
        }

        captchaInput.addTextChangedListener(new SmsCaptchaWatcher(this));

        // Sets the enabled state once from the current input; the watcher added above receives the
        // fragment for later updates.
        ClickHelper.setButtonEnabled(loginButton, hasCaptchaInput());
        loginButton.setOnClickListener(new SubmitClickListener());
    }

    /**
     * Decides the exit result from the account stored on the device. It loads the device info and
     * the current account for userType, and cancels unless both exist and the account type is 7.
     * For such an account, forced mode cancels. Otherwise, a -1 in either state makes quit cancel
     * and skip report a login result. A 1 in either state, with no -1, makes quit report login
     * success and skip report a login result. Any other pair reports login success for both
     * actions.
     */
    void handleExit(ExitAction action) {
        //需要再次读取account的status
        AccountDataManager dataMgr = new AccountDataManager(activity, account);

        AccountDataManager.DeviceInfo session = dataMgr.loadDevice();
        AccountDataManager.MobileAccount mobileAccount = AccountDataManager.MobileAccount.fromAccount(
                dataMgr.getCurrentAccount(userType));
        if (mobileAccount != null && session != null && mobileAccount.type == 7) {
            if (-1 == verifyMode) {
                callback.onCancel();
            } else {
                // -1 is checked before 1, so stateA=-1 with stateB=1 takes this branch.
                if (-1 == stateA || -1 == stateB) {
                    switch (action) {
                        case QUIT_LOGIN:
                            callback.onCancel();
                            break;
                        case SKIP_SMS_VERIFY:
                            // Passes the account's getUrsSsn value, both states and the extra
                            // token, unchanged.
                            callback.onLoginResult(mobileAccount.getUrsSsn(), stateA, stateB, extraToken);
                            break;
                        default:
                            break;
                    }
                } else if (1 == stateA || 1 == stateB) {
                    switch (action) {
                        case QUIT_LOGIN:
                            callback.onLoginSuccess(mobileAccount.accountName, session.deviceId, mobileAccount.uid,
                                    mobileAccount.sessionToken, mobileAccount.nickname, mobileAccount.avatarUrl);
                            break;
                        case SKIP_SMS_VERIFY:
                            callback.onLoginResult(mobileAccount.getUrsSsn(), stateA, stateB, extraToken);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Neither state is -1 or 1; for example, both are 0 when absent from the
                    // arguments. Both actions end in login success.
                    callback.onLoginSuccess(mobileAccount.accountName, session.deviceId, mobileAccount.uid,
                            mobileAccount.sessionToken, mobileAccount.nickname, mobileAccount.avatarUrl);
                }
            }
        } else {
            // Reached when there is no stored account, no device info, or an account whose type is
            // not 7.
            callback.onCancel();
        }
    }

    /**
     * Called when the send task returns a code and a number. It stops the countdown and shows the
     * get-code text again before opening the dialog, and keeps the resend listener that
     * resetCaptchaButton set.
     */
    final void showSmsUploadDialog(String phone, String smsCode, String smsNumber) {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownTimer.cancel();

        SmsUploadDialog dialog = new SmsUploadDialog(activity, phone, smsCode, smsNumber);
        dialog.show();
    }

    /**
     * Shows the countdown first so the get-code text is hidden while the request runs. Each call
     * builds a new task whose results go to SendCodeCallback2.
     */
    void sendCode(boolean fistTime) {
        showCountdown();
        final MobileSmsTask task = new MobileSmsTask(activity, account, phone, false, new SendCodeCallback2(this));
        task.execute();
    }

    /**
     * Returns the code control to its clickable state and sets a new resend listener. It is called
     * after binding, when the countdown ends, and when a send request fails.
     */
    final void resetCaptchaButton() {
        getCaptchaView.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdownTimer.cancel();

        getCaptchaView.setText(resources.getString(R.string.netease_mpay__login_get_captcha_again));
        getCaptchaView.setOnClickListener(new ResendCaptchaClickListener(this));
    }

    private void showCountdown() {
        getCaptchaView.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdownTimer.start();
    }

    enum ExitAction {QUIT_LOGIN, SKIP_SMS_VERIFY}

    /**
     * Login button handler. It hides the keyboard and rejects an empty or all-space code with a
     * message. Otherwise it runs the login task with the trimmed code, and the results reach the
     * callback through SmsLoginCallbackAdapter via the fragment field.
     */
    class SubmitClickListener extends ClickHelper.SafeClickListener {
        final SmsVerifyFragment fragment = SmsVerifyFragment.this;

        /**
         * Private, so only the enclosing fragment creates it, in bindViews.
         */
        private SubmitClickListener() {
        }

        @Override
        protected void onSafeClick(View v) {
            ClickHelper.hideKeyboard(activity, v.getWindowToken());

            // Trimmed, so a code typed with surrounding spaces is sent without them.
            String captcha = captchaInput.getText().toString().trim();
            if (captcha.equals("")) {
                callback.onMessage(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
            } else {
                final MobileLoginTask2 task = new MobileLoginTask2(activity, account, phone,
                                                                                  captcha,
                                                                                  userType,
                                                                                  new SmsLoginCallbackAdapter(
                                                                                          this));
                task.execute(new Integer[0]);
            }
        }
    }

}
