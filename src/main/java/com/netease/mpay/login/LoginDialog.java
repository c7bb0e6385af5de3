/*
 * Builds the bind-choice screen: onPostCreate resolves the game id, config and the stored
 * AuthenticationCallback, adds one tappable channel row per enabled bind method and warns when the
 * current account is not a guest. Each row's icon carries an ItemTag with its type and a
 * TagClickHandler; handleTagOne, handleTagFour and handleTagFive start the bind, Facebook or
 * Google page with the shared extras. onActivityResult passes a successful Facebook or Google
 * result to the callback as a User and closes with result 0; result 1 closes with 1, and back
 * closes with 2.
 */
package com.netease.mpay.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ActivityDelegate;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.DeviceUtils;
import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.User;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

/**
 * Action "extra_bind_login": offers the logged-in guest the accounts it can be bound to (tag 1 an
 * account and password, 4 Facebook, 5 Google). Extras: "0" game id, "1" config, "3" callback id,
 * "2" mode (1: the game hears when the dialog closes), "user_type".
 */
public class LoginDialog extends ActivityDelegate {

    /**
     * Game id from extra "0"; null closes the screen with result 0 before the layout is set.
     */
    String gameId;
    /**
     * MpayConfig from extra "1", or a default one; it supplies the orientation and is passed on to
     * every page started from here.
     */
    MpayConfig appName;
    /**
     * The user type the logged-in account is kept under.
     */
    String accountName;
    /**
     * Callback looked up by the id in extra "3"; without it the screen closes at once, so
     * onActivityResult can call it without a null check.
     */
    AuthenticationCallback listener;
    AccountDataManager accountStore;
    /**
     * Current account for accountName; null or any type other than 2 triggers the relogin alert.
     */
    AccountDataManager.Account accountInfo;
    int mode;

    public LoginDialog(FragmentActivity activity) {
        super(activity);
    }

    static class ItemTag {
        final int type;

        ItemTag(int type) {
            this.type = type;
        }
    }

    /**
     * Gives the channel click handlers a reference to this dialog; onPostCreate creates one
     * instance and shares it across all rows.
     */
    static class DialogClickListener {
        final LoginDialog loginDialog;

        DialogClickListener(LoginDialog loginDialog) {
            this.loginDialog = loginDialog;
        }
    }

    /**
     * The game opened this dialog itself (mode 0), so logging out leaves it open.
     */
    boolean isDirectLogin() {
        return mode == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("0");
        appName = (MpayConfig) intent.getSerializableExtra("1");
        if (appName == null) {
            appName = new MpayConfig();
        }
        accountName = intent.getStringExtra("user_type");
        mode = intent.getIntExtra("2", 0);
        // -1 is both the default and the "no callback" marker, so the callback map is not queried
        // when the extra is missing.
        long callbackId = intent.getLongExtra("3", -1);
        listener = callbackId == -1 ? null : (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
        // A missing callback or game id ends the screen with result 0 before any view exists.
        if (listener == null || gameId == null) {
            activity.setResult(0);
            activity.finish();
            return;
        }
        DeviceUtils.setActivityOrientation(activity, appName.mScreenOrientation);
        accountStore = new AccountDataManager(activity, gameId);
        accountInfo = accountStore.getCurrentAccount(accountName);

        activity.setContentView(R.layout.netease_mpay__login_extra_bind);
        ViewGroup channels = (ViewGroup) activity.findViewById(R.id.netease_mpay__bind_channels);
        DialogClickListener owner = new DialogClickListener(this);
        // The account-and-password row is always added; the Facebook and Google rows depend on the
        // stored config.
        addChannel(channels, owner, 1, R.string.netease_mpay__login_channel_urs, R.drawable.netease_mpay__login_channel_urs_selector);
        AccountDataManager.ConfigData config = accountStore.loadConfig();
        if (DeviceUtils.isFacebookLoginEnabled(config)) {
            addChannel(channels, owner, 4, R.string.netease_mpay__login_channel_facebook, R.drawable.netease_mpay__login_channel_facebook_selector);
        }
        if (DeviceUtils.isGoogleLoginEnabled(config)) {
            addChannel(channels, owner, 5, R.string.netease_mpay__login_channel_google, R.drawable.netease_mpay__login_channel_google_selector);
        }
        activity.findViewById(R.id.netease_mpay__login_return_game).setOnClickListener(new DialogConfirmListener(this));
        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new CancelClickHandler(this));

        // Only a logged-in guest can be bound; otherwise the user is asked to log in again.
        if (accountInfo == null || accountInfo.type != 2) {
            // The alert has no cancel button; its only button is handled by LogoutClickListener.
            new AlertDialogHelper2(activity).showAlertNoCancel(
                    activity.getString(R.string.netease_mpay__login_bind_login_failed_login_expired),
                    activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new LogoutClickListener(this));
        }
    }

    /**
     * Inflates one channel row into parent: the icon gets its background, an ItemTag with the type
     * and the click handler, the hot badge is hidden but keeps its space, and the title is set.
     */
    private void addChannel(ViewGroup parent, DialogClickListener owner, int type, int titleResId, int iconResId) {
        View item = LayoutInflater.from(activity).inflate(R.layout.netease_mpay__login_login_item, parent, false);
        ImageView icon = (ImageView) item.findViewById(R.id.netease_mpay__login_channel_icon);
        icon.setBackgroundResource(iconResId);
        icon.setTag(new ItemTag(type));
        icon.setOnClickListener(new TagClickHandler(owner));
        item.findViewById(R.id.netease_mpay__login_channel_hot_icon).setVisibility(View.INVISIBLE);
        ((TextView) item.findViewById(R.id.netease_mpay__login_channel_tile)).setText(titleResId);
        parent.addView(item);
    }

    /**
     * Common extras for every bind page: game id, user type and config under the same keys this
     * screen was started with.
     */
    private Bundle bindExtras() {
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", accountName);
        extras.putSerializable("1", appName);
        return extras;
    }

    /**
     * Bind with an account and password; the bind page reports to the same callback.
     */
    final void handleTagOne() {
        Bundle extras = bindExtras();
        // Forwards the callback id unchanged under "3"; request code 1 gets no special handling in
        // onActivityResult.
        extras.putLong("3", activity.getIntent().getLongExtra("3", -1));
        activity.startActivityForResult(MpayLoginActivity.getLaunchIntent(activity, "bind_login", extras), 1);
    }

    final void handleTagFour() {
        Bundle extras = bindExtras();
        // Facebook and Google get the user type again under "11"; both use request code 7, so
        // their results are handled alike.
        extras.putString("11", accountName);
        activity.startActivityForResult(MpayLoginActivity.getLaunchIntent(activity, "facebook_login", extras), 7);
    }

    final void handleTagFive() {
        Bundle extras = bindExtras();
        extras.putString("11", accountName);
        activity.startActivityForResult(MpayLoginActivity.getLaunchIntent(activity, "google_login", extras), 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0 from any request closes this screen with 0; for request 7 with data, the
        // returned extras first build a User.
        if (resultCode == 0) {
            // The bind page has told the callback itself; the other pages return the new user.
            if (requestCode == 7 && data != null) {
                // Login type defaults to 1 when extra "5" is absent; the keys mirror those
                // WeixinLoginDelegate writes: 0 device, 1 id, 2 token, 3 bound id, 12 nickname, 13
                // avatar.
                listener.onGuestBindSuccess(new User(data.getStringExtra("0"), data.getStringExtra("1"),
                        data.getStringExtra("2"), data.getIntExtra("5", 1), data.getStringExtra("3"),
                        data.getStringExtra("12"), data.getStringExtra("13")));
            }
            activity.setResult(0);
            activity.finish();
        } else if (resultCode == 1) {
            activity.setResult(1);
            activity.finish();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Result 2 is set before the default back handling runs.
        activity.setResult(2);
        return super.handleBackPressed();
    }
}
