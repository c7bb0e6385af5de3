/*
 * Final card of the security flow, reporting what was just set. onCreate reads the two success
 * flags, the address, the entry point and a callback id from its arguments, and resolves the
 * listener through SetSecurityPresenter. onCreateView inflates and fills the card only when the
 * activity is alive and the listener was found. onResume hides the shared back view and points the
 * cancel view at this fragment.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.SetSecurityPresenter;
import com.netease.mpay.widget.R;

public class SecuritySuccessFragment extends BaseFragment {
    private Activity activity;
    SecuritySuccessListener listener;
    private boolean emailSetOk;
    private boolean passwordSetOk;
    private String email;
    private String from;
    private Resources resources;

    public SecuritySuccessFragment() {
    }

    private void fillViews(View view) {
        ((TextView) view.findViewById(R.id.netease_mpay__login_title)).setText(resources.getString(R.string.netease_mpay__login_title_set_security_success));
        TextView message = (TextView) view.findViewById(R.id.netease_mpay__login_set_security_success);
        // With both flags set, the combined message shows the address; with only the e-mail flag,
        // the e-mail message shows it. Otherwise, including when neither flag is set, the
        // password-only message is used.
        if (this.emailSetOk && this.passwordSetOk) {
            message.setText(String.format(resources.getString(R.string.netease_mpay__login_set_password_email_ok), this.email));
        } else if (this.emailSetOk) {
            message.setText(String.format(resources.getString(R.string.netease_mpay__login_set_email_ok), this.email));
        } else {
            message.setText(resources.getString(R.string.netease_mpay__login_set_password_ok));
        }

        Button button = (Button) view.findViewById(R.id.netease_mpay__login_return_game);
        // The label depends on the entry point: "manage" gives the confirm text, "prepay" the
        // recharge title, and any other value return-to-game. from must be present in the
        // arguments.
        button.setText(from.equals("manage") ? R.string.netease_mpay__login_confirmed : (from.equals("prepay") ? R.string.netease_mpay__login_tool_recharge_title: R.string.netease_mpay__login_return_game));
        button.setOnClickListener(new ReturnGameClickListener(this));

        view.findViewById(R.id.netease_mpay__login_realname_set).setOnClickListener(new RealnameClickListener(this));
    }

    @Override
    public boolean handleBackPressed() {
        this.listener.onBack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        Bundle args = getArguments();
        this.emailSetOk = args.getBoolean("set_email_ok");
        this.passwordSetOk = args.getBoolean("set_passwd_ok");
        this.email = args.getString("email");
        this.from = args.getString("from");
        // The listener is resolved from a long id kept in the arguments; it may be null, which
        // onCreateView checks.
        listener = (SecuritySuccessListener) SetSecurityPresenter.findCallback(args.getLong("callback"));
        resources = this.activity.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.activity = getActivity();
        View cardView = null;

        // A null view is returned when the activity is gone or finishing or no listener was found,
        // so fillViews never runs without a listener.
        if (this.activity != null && !this.activity.isFinishing() && listener != null) {
            cardView = inflater.inflate(R.layout.netease_mpay__login_set_security_success, container, false);
            fillViews(cardView);
        }

        return cardView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back view is hidden on this card; back presses still reach handleBackPressed.
        this.activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        this.activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelLoginClickListener(this));
    }

    public interface SecuritySuccessListener extends LoginFlowListener{
        void onReturnToSetSecurity();
    }
}
