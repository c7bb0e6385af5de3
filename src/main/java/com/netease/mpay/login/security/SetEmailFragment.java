/*
 * Runs the set-security-email screen and turns the results of SendEmailTask and EmailCheckTask
 * into calls on a SetEmailCallback. onCreate reads the game id, user type, ssn, verify status,
 * password flag and email from the arguments, finds the callback by id and derives the masked
 * email shown in the field. The package-visible fields are the state shared with the listener
 * classes. EmailTextWatcher and EmailFocusListener update that state, and SendEmailClickListener
 * reads it to start SendEmailTask. The dialog listeners start EmailCheckTask with this fragment as
 * callback.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.widget.AlertDialogHelper;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

public class SetEmailFragment extends BaseFragment implements EmailCheckTask.EmailCheckCallback, SendEmailTask.SendEmailCallback {

    Activity activity;
    Resources resources;
    private AccountDataManager gameAccount;
    private AccountDataManager.MobileAccount accountInfo;
    private boolean needSetPasswd;
    /**
     * Compared against -1 to pick the forced-email note and the single-button rejection dialog.
     */
    private int verifyStatus;
    String gameId;
    String userType;
    String ursSsn;
    /**
     * The unmasked email from the arguments, used when the user leaves the field unedited; null if
     * none was passed.
     */
    String email;
    /**
     * The text shown in the field at first, which EmailTextWatcher compares against the live text.
     */
    String maskedEmail;
    /**
     * Starts false and is set only by EmailTextWatcher; it is true once the field text differs
     * from maskedEmail.
     */
    boolean emailChanged;
    SetEmailCallback callback;


    EditText emailInput;
    private ImageView deleteView;
    Button sendButton;

    public interface SetEmailCallback extends LoginFlowListener {
        void bindEmail(String verifyCode);

        void submitEmail(String email);

        void submitEmailForced(String verifyCode, boolean originalEmail);

        void submitEmailChecked(String verifyCode, boolean skipVerify, boolean originalEmail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle arguments = getArguments();
        gameId = arguments.getString("game_id");
        userType = arguments.getString("UserType");
        ursSsn = arguments.getString("urs_ssn");
        verifyStatus = arguments.getInt("verify_status");
        needSetPasswd = arguments.getBoolean("need_set_passwd");
        email = arguments.getString("email");

        // If no callback is found for this id, setup stops here and leaves resources and the
        // account unset. onCreateView then returns no view, so initViews never runs without them.
        callback = (SetEmailCallback) SetSecurityPresenter.findCallback(arguments.getLong("callback"));
        if (callback == null) {
            return;
        }
        resources = activity.getResources();
        gameAccount = new AccountDataManager(activity, gameId);
        accountInfo = gameAccount.findMobileAccountBySsn(ursSsn);
        // The mask call gets 5 and the position of "@"; maskedEmail is null exactly when no email
        // was passed.
        maskedEmail = email != null ? AmountUtil.mask(email, 5, email.indexOf("@")) : null;
        emailChanged = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        activity = getActivity();
        // Builds no view without a live activity or a callback, and a null callback also marks the
        // early return in onCreate.
        if (activity == null || activity.isFinishing()
                || callback == null) {
            root = null;
        } else {
            root = inflater.inflate(R.layout.netease_mpay__login_set_security_set_email, container, false);
            initViews(root);
        }
        return root;
    }

    private void initViews(View root) {
        TextView titleView = (TextView) root.findViewById(R.id.netease_mpay__login_title);
        titleView.setText(resources.getString(R.string.netease_mpay__login_title_set_email));
        TextView hintView = (TextView) root.findViewById(R.id.netease_mpay__login_mobile_set_email_note);
        // The forced-email note, which embeds the account's mobile, is used only when no password
        // must be set and verifyStatus is -1; otherwise the general security-email text is shown.
        hintView.setText(!needSetPasswd && verifyStatus == -1 ? buildForceEmailNote()
                : resources.getString(R.string.netease_mpay__login_set_security_email));

        emailInput = (EditText) root.findViewById(R.id.netease_mpay__login_email);
        deleteView = (ImageView) root.findViewById(R.id.netease_mpay__login_email_deletion);
        sendButton = (Button) root.findViewById(R.id.netease_mpay__login_send_email);

        ClickHelper.fixInput(emailInput);
        // Filled before any text watcher is attached, so setting the masked address does not run
        // EmailTextWatcher or mark the field as changed.
        fillEmail(emailInput, maskedEmail);
        // 将清除email输入控件放在填充后
        bindClearButton(emailInput, deleteView);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button enabled only while the field holds non-blank text.
                ClickHelper.setEnabledState(sendButton, hasEmailInput());
            }
        });
        // Sets the starting state, because the prefilled text fired no change event after this
        // watcher was added.
        ClickHelper.setEnabledState(sendButton, hasEmailInput());
        sendButton.setOnClickListener(new SendEmailClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        // Each resume hides the host's back control and rebinds its shared cancel control to this
        // screen.
        activity.findViewById(R.id.netease_mpay__login_cancel_login)
                .setOnClickListener(new CancelClickListener(this));
    }

    private void bindClearButton(EditText input, ImageView clearButton) {
        // The watcher, the focus listener and the clear button together keep the clear icon and
        // emailChanged current.
        input.addTextChangedListener(new EmailTextWatcher(this, input, clearButton));
        input.setOnFocusChangeListener(new EmailFocusListener(this, input, clearButton));
        clearButton.setOnClickListener(new ClearClickListener(this, input));
        // Sets the icon's starting state before any event fires.
        updateClearVisibility(input, clearButton);
    }

    private void fillEmail(EditText input, String email) {
        // If the given text is null or has no "@", the field stays empty and is made focusable for
        // typing; otherwise that text is shown.
        if (email == null || !email.contains("@")) {
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
        } else {
            input.setText(email);
        }
    }

    final void updateClearVisibility(EditText emailInput, ImageView clearButton) {
        // Shows the icon only while the field is focused and non-empty; for example, focused with
        // "a" shows it, while unfocused with any text hides it.
        if ((emailInput.getText().toString().equals(""))
                || !emailInput.isFocused()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    final boolean hasEmailInput() {
        // Whitespace-only text counts as empty, and a null field, as before the view is built,
        // gives false.
        return emailInput != null && !emailInput.getText().toString().trim().equals("");
    }

    private String buildForceEmailNote() {
        String format = resources.getString(R.string.netease_mpay__login_set_security_force_email);
        // The account's mobile fills the format's slot, which relies on the accountInfo loaded in
        // onCreate.
        return String.format(format, accountInfo.getMobile());
    }

    /**
     * False until the user has edited the field away from the masked email, so only an address
     * the user typed is shown in full later.
     */
    private boolean isTypedByUser(String email) {
        return emailChanged && email.equals(emailInput.getText().toString());
    }

    /**
     * Hands the back press to the callback and always reports it handled.
     */
    @Override
    public boolean handleBackPressed() {
        callback.onBack();
        return true;
    }

    @Override
    public void onEmailSet(String forcedEmail) {
        // Forwards the value it receives, and also compares it with the field text to tell the
        // callback whether the user typed it.
        callback.submitEmailForced(forcedEmail, isTypedByUser(forcedEmail));
    }

    @Override
    public void onEmailNotSet() {
        callback.onMessage(resources.getString(R.string.netease_mpay__login_email_not_set));
    }

    @Override
    public void onEmailFailed(String errMsg) {
        // Passes skipVerify true, where onSendSuccess passes false; both forward the received
        // value and whether it matches the typed text.
        callback.submitEmailChecked(errMsg, true, isTypedByUser(errMsg));
    }

    @Override
    public void onVerifyEmail(String errMsg) {
        // SendEmailTask reports a login failure here, and its message is forwarded to submitEmail.
        callback.submitEmail(errMsg);
    }

    @Override
    public void onResendEmail(String verifyCode) {
        callback.onMessage(verifyCode);
    }

    @Override
    public void onEmailLimit(String errMsg) {
        // SendEmailTask passes the account's mobile number here, which goes on to bindEmail.
        callback.bindEmail(errMsg);
    }

    @Override
    public void onSendSuccess(String verifyCode) {
        // SendEmailTask passes the email it sent, so when the user typed that address, the
        // comparison with the field gives true.
        callback.submitEmailChecked(verifyCode, false, isTypedByUser(verifyCode));
    }

    @Override
    public void onEmailRejected(String errMsg) {
        // Shows no dialog once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialogHelper alertDialog;
        // Status -1 gets a single confirm button that re-checks the email, while any other status
        // also offers a return-to-game button that cancels the flow.
        if (verifyStatus == -1) {
            alertDialog = new AlertDialogHelper(activity,
                    resources.getString(R.string.netease_mpay__login_attention),
                    resources.getString(R.string.netease_mpay__login_set_email_excess_limit),
                    resources.getString(R.string.netease_mpay__login_verify_done),
                    new DialogConfirmListener(this));
        } else {
            alertDialog = new AlertDialogHelper(activity,
                    resources.getString(R.string.netease_mpay__login_attention),
                    resources.getString(R.string.netease_mpay__login_set_email_excess_limit),
                    resources.getString(R.string.netease_mpay__login_verify_done),
                    resources.getString(R.string.netease_mpay__login_return_game),
                    new DialogActionListener(this));
        }
        alertDialog.show();
    }

    @Override
    public void onSendError(String errMsg) {
        callback.onMessage(errMsg);
    }
}
