/*
 * Drives the SMS-code login screen for one mobile number. onCreate reads the arguments and looks
 * up the listener. onCreateView wires the code field, rule checkbox and links, shows the resend
 * button, then requests a code at once, which swaps the button for a running countdown. Helper
 * listeners in this package use the package-private fields and call showResendButton,
 * requestCaptcha and showSmsUploadDialog. LoginClickListener validates the input and starts
 * MobileLoginTask2, and the activity's back and cancel buttons are rebound on each resume.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowController;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.PhoneFormatter;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.SpanUtils;

public class MobileCaptchaFragment extends BaseFragment {
    /**
     * Loaded in onCreate. Its enableYdAccountLogs and ursPid fields decide whether the helper
     * listeners send reports and tag those reports.
     */
    AccountDataManager.ConfigData config;
    Activity activity;
    String mobile;
    AccountDataManager loginApi;

    EditText captchaInput;

    Button loginButton;

    private ClickHelper.CountdownTimer countdown;
    private TextView sendButton;
    private TextView countdownView;
    private CheckBox ruleCheckBox;

    /**
     * Set by CaptchaTextWatcher after its first report and reset to false in onCreate.
     */
    boolean captchaSent;

    MobileCaptchaListener listener;
    Resources resources;
    private String userName;
    private String userType;

    public interface MobileCaptchaListener extends LoginFlowListener {
        void onInputError(String phone);
        void onCaptchaAccepted(String phone);
        void onRuleClicked(LoginAction action);
        void onLoginResult(String displayUsername, String deviceId, String uid, String token, String nickname, String avatar);
        void onLoginRequired(String ssn, int needPassword, int needEmail, String securityKey);
    }

    private void setupRuleLinks(View rootView) {
        TextView ruleTextView = (TextView)(rootView.findViewById(R.id.netease_mpay__login_mobile_rule));
        SpanUtils.setLinkedText(ruleTextView,
                resources.getString(R.string.netease_mpay__login_mobile_rule),
                resources.getString(R.string.netease_mpay__login_mobile_rule_service),
                new RuleServiceClickListener(this),
                resources.getString(R.string.netease_mpay__login_mobile_rule_privacy),
                new RulePrivacyClickListener(this));
    }

    /**
     * Puts the send button back and stops the countdown, then shows SmsUploadDialog with the
     * phone, code and number given by the callback.
     */
    final void showSmsUploadDialog(String phone, String smsCode, String smsNumber) {
        sendButton.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdown.stop();

        SmsUploadDialog dialog = new SmsUploadDialog(activity, phone, smsCode, smsNumber);
        dialog.show();
    }

    /**
     * isAuto is true for the automatic first request and false for resend taps. SendCodeCallback
     * receives it and sends its get_code report only when it is true.
     */
    void requestCaptcha(boolean isAuto) {
        // The countdown starts before the task runs; a failed request calls showResendButton to
        // undo it.
        showCountdown();

        MobileSmsTask task = new MobileSmsTask(activity, userName, mobile, isAuto, new SendCodeCallback(this, isAuto));
        task.execute();
    }

    /**
     * Called by the countdown-finished callback, by failed requests and during setup. It uses
     * countdown, so it must not run before onCreateView creates the timer.
     */
    final void showResendButton() {
        sendButton.setVisibility(View.VISIBLE);
        countdownView.setVisibility(View.GONE);
        countdown.stop();

        sendButton.setText(resources.getString(R.string.netease_mpay__login_get_captcha_again));
        // A new ResendClickListener is attached on every call, replacing the previous one.
        sendButton.setOnClickListener(new ResendClickListener(this));
    }

    private void showCountdown() {
        sendButton.setVisibility(View.GONE);
        countdownView.setVisibility(View.VISIBLE);
        countdown.start();
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        Bundle bundle = getArguments();
        // Argument keys "1", "2", "UserType" and "0" hold the user name, the mobile number, the
        // user type and a long id that LoginFlowController resolves to the listener.
        userName = bundle.getString("1");
        userType = bundle.getString("UserType");
        mobile = bundle.getString("2");
        // The cast requires the registered callback to implement MobileCaptchaListener. A null
        // result makes onCreateView return no view.
        listener = (MobileCaptchaListener) LoginFlowController.findCallback(bundle.getLong("0"));
        resources = activity.getResources();
        loginApi = new AccountDataManager(activity, userName);
        config = loginApi.loadConfig();
        captchaSent = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.netease_mpay__login_mobile_login_sms_captcha, container, false);
        activity = getActivity();

        // Without a live activity or a listener the fragment returns no view, so none of the view
        // fields below are set.
        if (activity == null || activity.isFinishing())
            return null;

        if (listener == null)
            return null;

        captchaInput = (EditText) rootView.findViewById(R.id.netease_mpay__login_captcha);
        sendButton = (TextView) rootView.findViewById(R.id.netease_mpay__login_get_captcha);
        countdownView = (TextView) rootView.findViewById(R.id.netease_mpay__login_captcha_countdown);
        loginButton = (Button) rootView.findViewById(R.id.netease_mpay__login_login);

        ruleCheckBox = (CheckBox) rootView.findViewById(R.id.netease_mpay__login_confirm_mobile_rule);
        // The checkbox starts checked; LoginClickListener refuses to proceed if the user unchecks
        // it.
        ruleCheckBox.setChecked(true);

        setupRuleLinks(rootView);

        // Login stays disabled until CaptchaTextWatcher sees non-empty input.
        ClickHelper.setViewEnabled(loginButton, false);
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));

        // Must be built before the showResendButton call below, which calls countdown.stop().
        countdown = new ClickHelper.CountdownTimer(countdownView, 60, 1, new CountdownFinishedCallback(this));
        TextView messageView = (TextView) rootView.findViewById(R.id.netease_mpay__login_mobile_info);
        messageView.setText(String.format(resources.getString(R.string.netease_mpay__login_mobile_register_verify_number), PhoneFormatter.format(mobile)));

        // Sets the resend label and listener now. requestCaptcha then hides the button, and when
        // the countdown later finishes the button reappears ready to use.
        showResendButton();

        // initial request
        requestCaptcha(true);

        loginButton.setOnClickListener(new LoginClickListener());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fresh listeners are set on each resume, on views found in the activity's layout rather
        // than in this fragment's view.
        View backButton = activity.findViewById(R.id.netease_mpay__login_back);
        backButton.setOnClickListener(new BackClickListener(this));

        View cancelButton = activity.findViewById(R.id.netease_mpay__login_cancel_login);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    class LoginClickListener extends ClickHelper.SafeClickListener {
        final MobileCaptchaFragment owner = MobileCaptchaFragment.this;

        private LoginClickListener() {}

        @Override
        protected void onSafeClick(View v) {
            ClickHelper.hideKeyboard(activity, v.getWindowToken());

            // Checks run in order: the empty code first, then the rule checkbox. The task starts
            // only when both pass.
            String captcha = captchaInput.getText().toString().trim();
            if (captcha.equals("")) {
                listener.onMessage(resources.getString(R.string.netease_mpay__login_login_failed_sms_empty));
            } else if (!ruleCheckBox.isChecked()) {
                listener.onMessage(resources.getString(R.string.netease_mpay__login_login_no_confirm_rules));
            } else {
                // Passes the trimmed code together with userName, mobile and userType from the
                // arguments; results come back through LoginCallbackAdapter2.
                MobileLoginTask2 task = new MobileLoginTask2(activity, userName, mobile, captcha, userType, true, new LoginCallbackAdapter2(this));
                task.execute(new Integer[0]);
            }
        }
    }
}
