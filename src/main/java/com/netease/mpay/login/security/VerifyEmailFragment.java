/*
 * Card of the security flow asking the user to confirm the message sent to their e-mail address.
 * onCreate reads the account and e-mail state from its arguments, resolves the flow listener by id
 * and looks up a mailbox url for the address. onCreateView builds a clickable row that hands that
 * url to the listener when one was found, or a plain note otherwise. The verify-done button runs
 * an EmailCheckTask with this fragment as callback, and its results either update the card or are
 * forwarded to the listener.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class VerifyEmailFragment extends BaseFragment implements EmailCheckTask.EmailCheckCallback{
    /**
     * -1 hides the return-to-game button; any other value allows the button when from is "login".
     */
    private int verifyStatus;
    Activity activity;
    String urs;
    String userType;
    String ursSsn;
    private String email;
    private boolean emailInactive;
    private boolean emailComplete;
    private String from;
    VerifyEmailListener listener;
    private Resources resources;
    private LinearLayout verifyLayout;
    private TextView verifyNote;
    private TextView unclickableNote;
    private LinearLayout resendLayout;
    /**
     * Holds the url of the first common-config pattern matching the whole address, or an empty
     * string when none matches; it chooses between the clickable row and the plain note.
     */
    String pendingEmailFromPrefs;

    public VerifyEmailFragment() {
    }

    /**
     * Fills the string resource with the address: complete addresses are shown as given, and
     * others pass through AmountUtil.mask with 5 and the index of '@'.
     */
    private String formatEmailText(int rid, String email0, boolean complete){
        String email00 = resources.getString(rid);
        String email000 = complete ? email0 :
                AmountUtil.mask(email0, 5, email0.indexOf("@"));
        return String.format(email00, email000);
    }

    private void fillViews(View view) {
        ((TextView) view.findViewById(R.id.netease_mpay__login_title)).setText(resources.getString(R.string.netease_mpay__login_title_verify_email));

        this.verifyLayout = (LinearLayout) view.findViewById(R.id.netease_mpay__login_verify_email);
        this.verifyNote = (TextView) view.findViewById(R.id.netease_mpay__login_verify_email_note);
        this.unclickableNote = (TextView) view.findViewById(R.id.netease_mpay__login_verify_email_unclickable);

        // A non-empty url makes the row clickable. An inactive e-mail replaces the address text
        // with the failure message in either layout.
        if (pendingEmailFromPrefs != null && !pendingEmailFromPrefs.equals("")) {
            this.verifyLayout.setVisibility(View.VISIBLE);
            this.unclickableNote.setVisibility(View.GONE);
            this.verifyNote.setText(
                    this.emailInactive ? resources.getString(R.string.netease_mpay__login_verify_email_fail) :
                    formatEmailText(R.string.netease_mpay__login_verify_email, this.email, this.emailComplete));
            this.verifyLayout.setOnClickListener(new VerifyEmailClickListener(this));
        } else {
            this.verifyLayout.setVisibility(View.GONE);
            this.unclickableNote.setVisibility(View.VISIBLE);
            // Only the unclickable variant is parsed as HTML.
            this.unclickableNote.setText(this.emailInactive ? resources.getString(R.string.netease_mpay__login_verify_email_fail_unclickable) :
                    Html.fromHtml(formatEmailText(R.string.netease_mpay__login_verify_email_unclickable, this.email, this.emailComplete)));
        }

        this.resendLayout = (LinearLayout) view.findViewById(R.id.netease_mpay__login_verify_email_resend);
        // Hidden for an inactive e-mail, the same state onEmailFailed produces later; tapping the
        // row calls the listener's onBack.
        this.resendLayout.setVisibility(this.emailInactive ? View.GONE : View.VISIBLE);
        this.resendLayout.setOnClickListener(new ResendEmailClickListener(this));

        Button button = (Button) view.findViewById(R.id.netease_mpay__login_return_game);
        button.setOnClickListener(new ReturnGameClickListener2(this));
        // Visible only when verifyStatus is not -1 and from equals "login"; from must be present
        // in the arguments.
        button.setVisibility(-1 == verifyStatus || !this.from.equals("login") ? View.GONE : View.VISIBLE);


        view.findViewById(R.id.netease_mpay__login_verify_done).setOnClickListener(new VerifyDoneClickListener(this));
    }

    /**
     * Scans emailWebUrls from the common config in order and returns the url of the first pattern
     * matching the entire address (Pattern.matches, not a partial find). Returns an empty string
     * when no pattern matches.
     */
    private String matchEmailRule(String email0) {
        String suggestion = "";

        AccountDataManager data = new AccountDataManager(activity, this.urs);
        for (AccountDataManager.UrlPattern pattern : (ArrayList<AccountDataManager.UrlPattern>) data.loadCommonConfig().emailWebUrls) {
            if (Pattern.matches(pattern.pattern, email0)) {
                suggestion = pattern.url;
                break;
            }
        }

        return suggestion;
    }

    @Override
    public void onEmailSet(String email) {
        // verified is true only when the address was shown in full and the server returned that
        // same address.
        listener.showSetEmail(email, this.emailComplete && email.equals(this.email));
    }

    @Override
    public void onEmailNotSet() {
        listener.onMessage(resources.getString(R.string.netease_mpay__login_email_not_set));
    }

    /**
     * Switches the card to the failure state in place, using the text an inactive e-mail gets at
     * creation and hiding resend. The views exist because the task is only started from this
     * card's button.
     */
    @Override
    public void onEmailFailed(String email) {
        if (this.pendingEmailFromPrefs != null && !this.pendingEmailFromPrefs.equals("")) {
            this.verifyNote.setText(resources.getString(R.string.netease_mpay__login_verify_email_fail));
        } else {
            this.unclickableNote.setText(resources.getString(R.string.netease_mpay__login_verify_email_fail_unclickable));
        }
        this.resendLayout.setVisibility(View.GONE);
    }

    /**
     * Receives the task's error message after a failed local data or account check, and forwards
     * it unchanged.
     */
    @Override
    public void onVerifyEmail(String email) {
        listener.onEmailVerified(email);
    }

    @Override
    public void onResendEmail(String email) {
        // A server failure without checkFailed only shows its message.
        listener.onMessage(email);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is consumed and routed to onBack, as the back view is.
        this.listener.onBack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        Bundle args = getArguments();
        this.urs = args.getString("game_id");
        // The user type is read under the "UserType" key and becomes the task's from value.
        this.userType = args.getString("UserType");
        this.ursSsn = args.getString("urs_ssn");
        this.verifyStatus = args.getInt("verify_status");
        this.email = args.getString("email");
        this.emailInactive = args.getBoolean("email_inactive");
        this.emailComplete = args.getBoolean("email_complete");
        this.from = args.getString("from");
        listener = (VerifyEmailListener) SetSecurityPresenter.findCallback(args.getLong("callback"));
        resources = this.activity.getResources();
        // Runs last, after activity and urs are set, because matchEmailRule builds an
        // AccountDataManager from them; email must be non-null here.
        pendingEmailFromPrefs = matchEmailRule(email);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.activity = getActivity();
        View cardView = null;

        if (this.activity != null && !this.activity.isFinishing() && listener != null) {
            cardView = inflater.inflate(R.layout.netease_mpay__login_set_security_verify_email, container, false);
            fillViews(cardView);
        }

        return cardView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the success card, this card shows the back view and wires both back and cancel to
        // this fragment.
        View backView = this.activity.findViewById(R.id.netease_mpay__login_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new BackClickListener(this));
        this.activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginClickListener2(this));
    }

    public interface VerifyEmailListener extends LoginFlowListener {
        void showSetEmail(String email, boolean verified);

        void onEmailVerified(String email);

        void onVerifyEmail(String email);
    }
}
