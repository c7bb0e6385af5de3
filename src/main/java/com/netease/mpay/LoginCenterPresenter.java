/*
 * Drives the account security management screen, a grid of three-cell rows holding tiles for
 * password, security email and security center, each with a click listener that opens a login or
 * set-security activity for a result or shows a notice. Tiles are built from a SecurityStatus
 * passed in the launch intent; when it is absent a SecurityLoginTask is started, and its callback
 * stores the status and rebuilds the grid. onActivityResult forwards some result codes to this
 * screen's caller, re-verifies after request 3, and merges the flags returned with result 5 into
 * the cached status before rebuilding. The fullRowCount field is shared with LoginToolItemBinder
 * for drawing separators.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.mpay.login.security.SecurityLoginTask;
import com.netease.mpay.login.security.SecurityStatus;
import com.netease.mpay.login.mobile.VerifyLoginTask;
import com.netease.mpay.widget.AlertDialogHelper;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ClickHelper.SafeClickListener;
import com.netease.mpay.widget.AutoLoadMore.LoadMoreHelper;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

public class LoginCenterPresenter extends ActivityDelegate implements VerifyLoginTask.VerifyCallback, SecurityLoginTask.LoginResultCallback {

    /**
     * Password tile handler. The no-argument form (reauth) reopens the mobile security login
     * screen under request 3, and returning from request 3 starts a VerifyLoginTask; the ursSsn
     * form opens the set-security flow under request 1.
     */
    private class SecurityPasswordClickListener extends SafeClickListener {

        private String ursSsn;
        private boolean reauth;

        public SecurityPasswordClickListener() {
            this.reauth = true;
        }

        public SecurityPasswordClickListener(String ursSsn) {
            this.ursSsn = ursSsn;
            this.reauth = false;
        }

        @Override
        protected void onSafeClick(View v) {
            if (reauth) {
                Bundle bundle = new Bundle();
                // Single-character keys are the extras the launched login activity reads; the
                // value "7" under key "0" differs from the "5" that SecurityLoginClickListener
                // sends.
                bundle.putString("0", "7");
                bundle.putString("2", gameId);
                bundle.putString("user_type", userType);
                bundle.putSerializable("3", mpayConfig);
                bundle.putString("5", "mobile_security_login");
                Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "1", null);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 3);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("actions", "manage_set_security");
                bundle.putString("game_id", gameId);
                bundle.putString("user_type", userType);
                bundle.putSerializable("mpay_config", mpayConfig);
                bundle.putString("urs_ssn", ursSsn);
                // email_status 0 with pwd_status 1 makes SetSecurityPresenter.handleSecurityState
                // take only its password branch.
                bundle.putInt("email_status", 0);
                bundle.putInt("pwd_status", 1);
                Intent intent = MpayLoginActivity.getLaunchIntent(activity, "set_security", bundle);
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Email tile handler. When an email is already bound it only shows a notice with a masked
     * address; otherwise it opens the set-security flow under request 2.
     */
    class SecurityEmailClickListener extends SafeClickListener {

        private String email;
        private String ursSsn;
        private boolean emailBound;

        public SecurityEmailClickListener(String ursSsn, boolean emailBound, String email) {
            this.ursSsn = ursSsn;
            this.emailBound = emailBound;
            this.email = email;
        }

        @Override
        protected void onSafeClick(View v) {
            if (emailBound) {
                // The mask call gets 5 and the index of '@' in the address; email must be non-null
                // whenever emailBound is true, since indexOf is called on it.
                android.text.Spanned emailAttention = Html.fromHtml(String.format(resources.getString(R.string.netease_mpay__login_show_email),
                        AmountUtil.mask(email, 5, email.indexOf("@"))));
                new AlertDialogHelper(activity,
                        resources.getString(R.string.netease_mpay__login_attention),
                        emailAttention,
                        resources.getString(R.string.netease_mpay__login_confirmed),
                        new EmailAttentionCallback(this)).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("actions", "manage_set_security");
                // email_status 1 with pwd_status 0 sends SetSecurityPresenter straight to
                // showSetEmailFragment(email, false).
                bundle.putInt("email_status", 1);
                bundle.putString("urs_ssn", ursSsn);
                bundle.putString("game_id", gameId);
                bundle.putString("user_type", userType);
                bundle.putSerializable("mpay_config", mpayConfig);
                bundle.putInt("pwd_status", 0);
                bundle.putString("email", email);
                Intent intent = MpayLoginActivity.getLaunchIntent(activity, "set_security", bundle);
                activity.startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Security center handler, also used for the email tile while the status is unknown; it opens
     * the mobile security login screen under request 3, so returning from it runs VerifyLoginTask.
     */
    private class SecurityLoginClickListener extends SafeClickListener {

        @Override
        protected void onSafeClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("0", "5");
            bundle.putString("2", gameId);
            bundle.putString("user_type", userType);
            bundle.putSerializable("3", mpayConfig);
            bundle.putString("5", "mobile_security_login");
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "1", null);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * One grid cell: string and drawable resource ids plus a click listener; statusRes -1 means
     * LoginToolItemBinder hides the status label.
     */
    class LoginToolItem {

        int titleRes;
        int iconRes;
        int statusRes;
        SafeClickListener clickListener;

        private LoginToolItem() {}
    }

    /**
     * Count of items before the last grid row; recomputed by every buildToolItems call and read by
     * LoginToolItemBinder to hide bottom separators on the last row.
     */
    int fullRowCount;

    private String gameId;
    private String username;
    private String userType;
    private boolean landscape;
    private Resources resources;
    private MpayConfig mpayConfig;
    private AdapterView listView;
    /**
     * Latest known status; null until supplied by the launch intent or by the status task's
     * callback.
     */
    private SecurityStatus securityState;

    public LoginCenterPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Each call creates a new binder and LoadMoreHelper over the given list, so every refresh goes
     * through here with freshly built items.
     */
    private void bindToolList(AdapterView adapterView, ArrayList items) {
        LoginToolItemBinder itemBinder = new LoginToolItemBinder(this);
        new LoadMoreHelper(activity, adapterView, items, R.layout.netease_mpay__login_mobile_login_tool_item, itemBinder);
    }

    private ArrayList buildToolItems(SecurityStatus securityStatus) {

        ArrayList items = new ArrayList();

        // Status unknown: start a SecurityLoginTask with this presenter as callback, and meanwhile
        // show placeholder tiles without status labels.
        if (null == securityStatus) {
            new SecurityLoginTask(activity, gameId, userType, this).execute();
            LoginToolItem item;
            item = new LoginToolItem();
            item.titleRes = R.string.netease_mpay__login_title_set_password;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_password;
            item.statusRes = -1;
            item.clickListener = new SecurityPasswordClickListener();
            items.add(item);

            item = new LoginToolItem();
            item.titleRes = R.string.netease_mpay__login_title_security_email;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_email;
            item.statusRes = -1;
            item.clickListener = new SecurityLoginClickListener();
            items.add(item);

        } else {
            LoginToolItem item;
            item = new LoginToolItem();
            // A set password offers reset, which goes through reauthentication; an unset one opens
            // the set-security flow directly with the account's ursSsn.
            item.titleRes = securityStatus.pwdSet ? R.string.netease_mpay__login_reset_password : R.string.netease_mpay__login_title_set_password;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_password;
            item.statusRes = securityStatus.pwdSet ? R.string.netease_mpay__login_done_set : R.string.netease_mpay__login_no_set;
            item.clickListener = securityStatus.pwdSet ? new SecurityPasswordClickListener() : new SecurityPasswordClickListener(securityStatus.ursSsn);
            items.add(item);

            item = new LoginToolItem();
            item.titleRes = R.string.netease_mpay__login_title_security_email;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_email;
            item.statusRes = securityStatus.emailBound ? R.string.netease_mpay__login_done_bind : R.string.netease_mpay__login_no_bind;
            item.clickListener = new SecurityEmailClickListener(securityStatus.ursSsn, securityStatus.emailBound, securityStatus.email);
            items.add(item);
        }

        // The security center tile is appended after either branch, so the list always holds three
        // items.
        LoginToolItem item = new LoginToolItem();
        item.titleRes = R.string.netease_mpay__login_title_security_center;
        item.iconRes = R.drawable.netease_mpay__login_tool_icon_security;
        item.statusRes = -1;
        item.clickListener = new SecurityLoginClickListener();
        items.add(item);

        // index of the first item in the last grid row (rows hold 3 items)
        int extraRows = items.size() % 3;
        // Trace: 3 items gives 3 % 3 = 0, treated as a full last row of 3, so fullRowCount = 3 - 3
        // = 0; with 4 items it would be 4 - 1 = 3.
        extraRows = 0 == extraRows ? 3 : extraRows;
        fullRowCount = items.size() - extraRows;
        return items;
    }

    /**
     * Inflates the layout, shows the user name and binds the grid; it needs resources, username
     * and the intent fields set by onPostCreate, and reruns on orientation change because
     * setContentView replaces the whole view tree.
     */
    private void initView() {

        activity.setContentView(R.layout.netease_mpay__login_mobile_login_management);
        TextView userName = (TextView) activity.findViewById(R.id.netease_mpay__login_center_username);
        userName.setText(resources.getString(R.string.netease_mpay__login_current_login) + username);

        listView = (AdapterView) activity.findViewById(R.id.netease_mpay__login_center_list);
        ListViewUtils.disableOverScroll(listView);
        bindToolList(listView, buildToolItems(securityState));
    }

    /**
     * Called when a status task reports failure; result code 3 is also what SetSecurityPresenter
     * returns on failure and what onActivityResult forwards.
     */
    private void finishWithResult() {
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 8 with data is handed to this screen's caller unchanged.
        if (8 == resultCode && null != data) {
            activity.setResult(resultCode, data);
            activity.finish();

        } else {
            // Results 3, 6 and 9 are forwarded to the caller too; finish() does not leave this
            // method, so the request-code checks below still run for these results.
            if (3 == resultCode
                    || 6 == resultCode
                    || 9 == resultCode) {
                activity.setResult(resultCode, data);
                activity.finish();
            }
            // Request 3 comes from the reauth and security center tiles; returning from it,
            // whatever the result, starts a VerifyLoginTask with this presenter as callback.
            if (requestCode == 3) {
                new VerifyLoginTask(activity, gameId, userType, LoginCenterPresenter.this).execute();

            } else if (null != data) {
                switch (requestCode) {
                    case 1:
                    case 2:
                        // Result 5 comes from SetSecurityPresenter.finishWithSecurityResult, which
                        // puts the flags under keys 7, 8 and 9.
                        if (5 == resultCode) {
                            boolean pwdSet = data.getBooleanExtra("7", false);
                            boolean emailBound = data.getBooleanExtra("8", false);
                            String email = data.getStringExtra("9");
                            // With no cached status nothing is merged and the grid stays as built.
                            if (null != securityState) {
                                // Merge rule: a flag returned true overrides the cached one, false
                                // keeps it, and email is replaced only when emailBound came back
                                // true. Example: cached pwdSet true, emailBound false; returned
                                // pwdSet false, emailBound true with an address; result pwdSet
                                // true, emailBound true, email set to that address.
                                securityState.pwdSet = pwdSet ? pwdSet : securityState.pwdSet;
                                securityState.emailBound = emailBound ? emailBound : securityState.emailBound;
                                securityState.email = emailBound ? email : securityState.email;
                                bindToolList(listView, buildToolItems(securityState));
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation comes from a boolean resource; the view is rebuilt only when that value
        // flips, so other configuration changes keep the current grid.
        boolean landscapeNow = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        if (landscape != landscapeNow) {
            landscape = landscapeNow;
            initView();
        }
    }

    @Override
    public void onResult(SecurityStatus securityStatus) {
        // Caching the status lets later rebuilds, after a configuration change or a result 5
        // merge, show real labels instead of placeholders.
        securityState = securityStatus;
        bindToolList(listView, buildToolItems(securityState));
    }

    @Override
    public void onFailed() {
        // A failed task closes the screen with result 3.
        finishWithResult();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // resources must be set before initView and onConfigurationChanged read from it.
        resources = activity.getResources();
        super.setTitle(resources.getString(R.string.netease_mpay__login_tool_manage_title));

        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("game_id");
        userType = intent.getStringExtra("user_type");
        username = intent.getStringExtra("username");
        // May be null, in which case buildToolItems starts the status lookup.
        securityState = (SecurityStatus) intent.getSerializableExtra("security_state");
        mpayConfig = (MpayConfig) intent.getSerializableExtra("mpay_config");

        if (mpayConfig != null) {
            DeviceUtils.setActivityOrientation(activity, mpayConfig.mScreenOrientation);
        }
        // Starting orientation value that onConfigurationChanged compares against.
        landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);

        // Runs last because it uses every field read above.
        initView();
    }

    @Override
    public boolean isMenuVisible() {
        super.isMenuVisible();

        // If the menu layout cannot be inflated, the menu is reported as not visible.
        if (!inflateActionMenu(R.layout.netease_mpay__actionbar_menu_switch_account))
            return false;

        View switchAccountMenu = activity.findViewById(R.id.netease_mpay__actionbar_switch_account);
        // The switch-account button closes this screen with result code 7.
        switchAccountMenu.setOnClickListener(new CloseResultClickListener(this));

        return true;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();

        // Home finishes without setting a result here, so the caller sees whatever result was set
        // earlier, or Android's default if none was.
        activity.finish();
        return true;
    }
}
