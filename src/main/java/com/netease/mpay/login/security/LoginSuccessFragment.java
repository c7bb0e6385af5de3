/*
 * Shows the screen that follows a mobile login or registration, and ends the flow from it.
 * onCreate reads the game id, ssn, register flag and callback id from the arguments and loads the
 * stored device, the account for that ssn and the config. The package-visible fields it fills are
 * read by the click listeners. The view greets the account name, and the security button hands the
 * ssn to callback.onSecurityClick. The return button, the host's cancel control and the back key
 * all call callback.onLoginComplete with the same six values.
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
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.BaseFragment;
import com.netease.mpay.LoginFlowController;
import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.widget.R;

public class LoginSuccessFragment extends BaseFragment {

    Activity activity;
    private String gameId;
    String ursSsn;
    boolean isRegister;
    LoginSuccessCallback callback;
    AccountDataManager.DeviceInfo sessionInfo;
    AccountDataManager.MobileAccount accountInfo;
    AccountDataManager.ConfigData securityConfig;

    private Resources resources;
    private TextView okInfoView;
    private Button securityButton;
    private Button returnButton;

    public interface LoginSuccessCallback extends LoginFlowListener {
        void onSecurityClick(String urs);

        void onLoginComplete(String username, String ydAccount, String ssn, String token, String tokenExpires, String sessionId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle arguments = getArguments();
        gameId = arguments.getString("game_id");
        ursSsn = arguments.getString("urs_ssn");
        isRegister = arguments.getBoolean("is_register");
        // The callback is looked up by the numeric id passed in the arguments; if none is found,
        // onCreateView returns no view.
        callback = (LoginSuccessCallback) LoginFlowController.findCallback(arguments.getLong("callback"));
        resources = activity.getResources();
        // Device, account and config are loaded once here, and the listeners read these fields
        // later without reloading them.
        AccountDataManager accountDataManager = new AccountDataManager(activity, gameId);
        sessionInfo = accountDataManager.loadDevice();
        accountInfo = accountDataManager.findMobileAccountBySsn(ursSsn);
        securityConfig = accountDataManager.loadConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.netease_mpay__login_mobile_login_success, container, false);
        activity = getActivity();
        // Without a live activity or a callback no view is built, and neither button gets a
        // listener.
        if (activity == null || activity.isFinishing()
                || callback == null) {
            root = null;
        } else {
            okInfoView = (TextView) root.findViewById(R.id.netease_mpay__login_mobile_login_ok_info);
            securityButton = (Button) root.findViewById(R.id.netease_mpay__login_set_security);
            returnButton = (Button) root.findViewById(R.id.netease_mpay__login_return_game);

            // isRegister picks the registration text over the login text, and the result goes
            // through Html.fromHtml, so the string can carry markup.
            okInfoView.setText(Html.fromHtml(formatString(isRegister ? R.string.netease_mpay__login_mobile_regist_success
                    : R.string.netease_mpay__login_mobile_login_success)));
            securityButton.setOnClickListener(new SecurityClickListener(this));
            returnButton.setOnClickListener(new ReturnGameClickListener3(this));
        }
        return root;
    }

    private String formatString(int formatId) {
        String format = resources.getString(formatId);
        // Fills the format's slot with the account name; for example, a format "Welcome %s" with
        // name "user1" gives "Welcome user1".
        return String.format(format, accountInfo.accountName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the host's shared back and cancel controls act for this screen
        // while it is shown.
        activity.findViewById(R.id.netease_mpay__login_back).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_cancel_login)
                .setOnClickListener(new CancelLoginClickListener3(this));
    }

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press by completing the login, the same as the return button.
        callback.onLoginComplete(accountInfo.accountName, sessionInfo.deviceId, accountInfo.uid, accountInfo.sessionToken, accountInfo.nickname, accountInfo.avatarUrl);
        return true;
    }
}
