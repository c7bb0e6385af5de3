/*
 * Drives a QR-code login confirmation screen: it shows the game's stored accounts, lets the user
 * pick one, and confirms the scanned login on the server with that account's session token.
 * onPostCreate reads the intent, builds the helpers and calls setupLayout. The login button runs
 * LoginTask when the account holds a token; otherwise it starts a type-specific login whose result
 * comes back through onActivityResult and authCallback, which then runs LoginTask. LoginTask
 * finishes with result 10 on success, or maps server errors to a LoginStatus that handleError
 * turns into a message, a follow-up flow or a re-login dialog.
 */
package com.netease.mpay.scancode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.ActivityDelegate;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.DeviceUtils;
import com.netease.mpay.LoginEventReporter;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.ServerApi;
import com.netease.mpay.User;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.AutoLoadMore;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;

public class ScanCodeLoginPage extends ActivityDelegate {

    /**
     * Store for this game's accounts and device registration; it is created in onPostCreate, so it
     * is null before then.
     */
    AccountDataManager accountStore;
    private String userType;
    private AccountDataManager.DeviceInfo deviceInfo;
    /**
     * Snapshot of the stored accounts, reloaded in setupLayout, showAccountView and after a
     * successful login; the dropdown rows and the position lookups in DropdownItemClickListener
     * index into its accounts list.
     */
    AccountDataManager.AccountData accountList;
    /**
     * Account shown in the header and used by the login button; selectAccount, onResume and the
     * login callback can each replace it.
     */
    AccountDataManager.Account selectedAccount;
    /**
     * Set to false in setupLayout when no accounts are stored; the login button then starts the
     * general login instead of the QR confirmation.
     */
    private boolean hasAccounts = true;

    private boolean isAutoLogin = false;

    private ImageView typeLogo;
    private TextView usernameText;

    private LinearLayout popupAnchor;
    PopupWindow popupWindow;
    private ListView listView;
    private Resources resources;
    private AlertDialogHelper2.AlertFragment progressDialog;
    private Button loginButton;
    private TextView titleText;

    private boolean isRetrying = false;
    private AlertDialogHelper2 messageDialog;
    /**
     * Request flag for the progress dialog: showProgress does nothing unless it is true, which is
     * why LoginTask sets it before calling showProgress.
     */
    private boolean isProgressShowing = false;
    private String loginParam1;
    private String loginParam2;
    private ScanPayInfo args;
    String gameId;
    MpayConfig config;
    LoginHelper loginManager;
    /**
     * Receives the outcome of the interactive logins started from this page; onActivityResult
     * forwards successes and cancellations to it.
     */
    AuthenticationCallback authCallback = new LoginCallbackAdapter2(this);

    /**
     * Account whose device or token expired and that is being logged in again through the confirm
     * dialog. finishLogin attaches the device id, uid and token to the result only while this
     * matches the selected account's uid. The cancel button clears it.
     */
    AccountDataManager.Account pendingAccount;

    /**
     * Outcome of LoginTask: loginInBackground maps each caught server exception to one value, and
     * handleError picks the reaction from it.
     */
    public enum LoginStatus {
        FORCESMS,
        FORCESETPWD,
        FORCESETMAIL,
        DEVICEEXPIRED,
        TOKENEXPIRED,
        MOBILE_LOCK,
        MOBILE_FROZEN,
        APICALLEXCEPTION,
        LOGINSUCCESS,
        UNKNOWN
    }

    public ScanCodeLoginPage(FragmentActivity context) {
        super(context);
    }

    /**
     * Linear scan that returns the first account with exactly this name and type, or null when
     * none matches.
     */
    private AccountDataManager.Account findAccount(String username, int type) {
        for (AccountDataManager.Account account : (java.util.List<AccountDataManager.Account>) accountList.accounts) {
            if (account.accountName.equals(username) && account.type == type) {
                return account;
            }
        }
        return null;
    }

    /**
     * Updates selectedAccount and the header's name and logo. A null target falls back to the
     * first stored account, for example when the remembered account was not found. Types 5 and 4
     * replace the trimmed name with the linked account name or a non-blank email; a type not
     * listed here keeps the previous logo.
     */
    void selectAccount(AccountDataManager.Account targetAccount) {
        if (targetAccount == null && accountList.accounts.size() > 0) {
            selectedAccount = (AccountDataManager.Account) accountList.accounts.get(0);
        } else {
            selectedAccount = targetAccount;
        }

        usernameText.setText(AccountDataManager.Account.trimSuffix(selectedAccount.accountName, selectedAccount.type));
        if (selectedAccount.type == 1) {
            typeLogo.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
        } else if (selectedAccount.type == 2) {
            typeLogo.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
        } else if (selectedAccount.type == 3) {
            typeLogo.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
        } else if (selectedAccount.type == 7) {
            typeLogo.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
        } else if (selectedAccount.type == 9) {
            typeLogo.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
        } else if (selectedAccount.type == 10) {
            typeLogo.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
        } else if (selectedAccount.type == 5) {
            usernameText.setText(AccountDataManager.Type5Account.fromAccount(selectedAccount).extAccount);
            typeLogo.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
        } else if (selectedAccount.type == 4) {
            AccountDataManager.Type4Account facebookAccount = AccountDataManager.Type4Account.fromAccount(selectedAccount);
            if (facebookAccount.extEmail != null && facebookAccount.extEmail.trim().length() > 0) {
                usernameText.setText(facebookAccount.extEmail);
            }
            typeLogo.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);
        }
    }

    private void showMessage(String message) {
        messageDialog.showMessage(message);
    }

    /**
     * Shows the progress fragment only when it was requested and none is attached. If the fragment
     * is not yet visible right after the commit, the flag stays true, so a later call such as the
     * one in onResume can try again.
     */
    private void showProgress() {
        if (isProgressShowing && (progressDialog == null || !progressDialog.isAdded())) {
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(
                    R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources.getString(R.string.netease_mpay__login_login_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
            if (progressDialog.isVisible()) {
                isProgressShowing = false;
            } else {
                isProgressShowing = true;
            }
        }
    }

    /**
     * Clears the request flag only when the dialog was actually visible.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isVisible()) {
            progressDialog.dismissAllowingStateLoss();
            isProgressShowing = false;
        }
    }

    /**
     * Rebuilds the whole screen. It runs on create and on every configuration change, so the view
     * fields are bound again each time; the accounts are read only while the activity is not
     * finishing.
     */
    private void setupLayout() {
        activity.setContentView(R.layout.netease_mpay__login_scancode_account);
        setTitle();
        bindViews();

        if (!isFinishing()) {
            accountList = accountStore.getAccountData();

            // A missing or empty account store switches to the no-account view, and the login
            // button then calls startLogin with 0.
            if (accountList == null || accountList.accounts.size() < 1) {
                hasAccounts = false;
                showNoAccountView();
            } else {
                showAccountView();
            }
        }
    }

    private void bindViews() {
        typeLogo = (ImageView) activity.findViewById(R.id.netease_mpay__login_chosen_type_logo);
        usernameText = (TextView) activity.findViewById(R.id.netease_mpay__login_chosen_username);
        listView = (ListView) activity.findViewById(R.id.netease_mpay__login_list);
        popupAnchor = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_popup_list);
        activity.findViewById(R.id.netease_mpay__login_with_other).setOnClickListener(new OtherLoginClickListener(this));
        loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_login);
        loginButton.setOnClickListener(new LoginClickListener());
        titleText = (TextView) activity.findViewById(R.id.netease_mpay__login_scancode_title);
    }

    /**
     * Hides the account chooser and the other-login link, leaving a single button that starts a
     * full login.
     */
    private void showNoAccountView() {
        popupAnchor.setVisibility(View.GONE);
        loginButton.setText(R.string.netease_mpay__login_scancode_login_immediately);
        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_with_other).setVisibility(View.GONE);
        titleText.setText(resources.getString(R.string.netease_mpay__login_scancode_no_account));

    }

    private void showAccountView() {
        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.VISIBLE);
        popupAnchor.setVisibility(View.VISIBLE);
        popupAnchor.setOnClickListener(new PopupOpenListener());

        accountList = accountStore.getAccountData();
        // The title format is filled with the scanned game's name parsed from the intent.
        String scanCodeTitle = String.format(resources.getString(R.string.netease_mpay__login_scancode_title_game), args.gameName);
        titleText.setText(scanCodeTitle);
        // The last-login account is looked up only when nothing is selected, so a configuration
        // change keeps the user's current pick.
        if (selectedAccount == null) {
            selectedAccount = findAccount(accountList.loginName, accountList.loginType);
        }
        selectAccount(selectedAccount);
    }

    private void setTitle() {
        super.setTitle(resources.getString(R.string.netease_mpay__login_login));
    }

    /**
     * Opens the account dropdown below popupAnchor, as wide as the anchor and 5 px lower, unless
     * it is already showing. The adapter and the item click listener are attached on every call,
     * so the rows reflect the current accountList.
     */
    @SuppressLint("InflateParams")
    private void showPopupList() {
        if (!activity.isFinishing()) {
            if (popupWindow == null || !popupWindow.isShowing()) {
                LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = factory.inflate(R.layout.netease_mpay__login_popup_user_list, null);

                popupWindow = new PopupWindow(contentView, popupAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);

                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
                        R.drawable.netease_mpay__login_selectable_background));

                popupWindow.showAsDropDown(popupAnchor, 0, 5);
            }

            // From here on the listView field points at the popup's list rather than the one found
            // in bindViews.
            listView = (ListView) popupWindow.getContentView().findViewById(R.id.netease_mpay__login_list);
            DropdownItemBinder binder = new DropdownItemBinder(this);

            new AutoLoadMore.LoadMoreHelper(activity, listView, accountList.accounts,
                    R.layout.netease_mpay__login_scancode_dropdown_item, binder);

            listView.setOnItemClickListener(new DropdownItemClickListener(this));
        }
    }


    /**
     * Handles results of the type-specific logins; any other request code is ignored. On result 0
     * authCallback selects the matching account and starts LoginTask; on result 1 it is told the
     * dialog finished.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes passed by loginWith
        if (requestCode == 2
                || requestCode == 3
                || requestCode == 4
                || requestCode == 5
                || requestCode == 7
                || requestCode == 8
                || requestCode == 6
                ) {
            // Success: extras "0" to "13" become a User, with type defaulting to 1 when absent; a
            // null data intent is dropped without any callback.
            if (resultCode == 0) {
                if (data != null) {
                    String userId = data.getStringExtra("0");
                    String username = data.getStringExtra("1");
                    String token = data.getStringExtra("2");
                    String cookie = data.getStringExtra("3");
                    String mcardId = data.getStringExtra("12");
                    String mcardKey = data.getStringExtra("13");
                    int type = data.getIntExtra("5", 1);
                    if (authCallback != null) {
                        authCallback.onLoginSuccess(new User(userId, username, token, type, cookie, mcardId, mcardKey));
                    }
                }
            } else if (resultCode == 1) {
                if (authCallback != null) {
                    authCallback.onDialogFinish();
                }
            } else if (data != null) {
                // Any other result code shows the error text from extra "11"; without a data
                // intent nothing is shown.
                String error = data.getStringExtra("11");
                showMessage(error);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflates the layout for the new configuration; selectedAccount survives because
        // showAccountView only looks it up when it is null.
        setupLayout();
    }

    /**
     * Fills one dropdown row the way selectAccount fills the header, and also writes the numeric
     * type as text, e.g. type 7 writes "7". A type not listed leaves the row's icon and type text
     * unchanged, which matters if the row view is reused.
     */
    void fillAccountItem(View view, AccountDataManager.Account account) {
        ImageView typeIcon = (ImageView) view.findViewById(R.id.netease_mpay__login_input_type_logo);
        TextView nameText = (TextView) view.findViewById(R.id.netease_mpay__login_username);
        TextView typeText = (TextView) view.findViewById(R.id.netease_mpay__login_type);
        nameText.setText(AccountDataManager.Account.trimSuffix(account.accountName, account.type));
        if (account.type == 1) {
            typeIcon.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
            typeText.setText(String.valueOf(1));
        } else if (account.type == 2) {
            typeIcon.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
            typeText.setText(String.valueOf(2));
        } else if (account.type == 3) {
            typeIcon.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
            typeText.setText(String.valueOf(3));
        } else if (account.type == 7) {
            typeIcon.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
            typeText.setText(String.valueOf(7));
        } else if (account.type == 9) {
            typeIcon.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
            typeText.setText(String.valueOf(9));
        } else if (account.type == 10) {
            typeIcon.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
            typeText.setText(String.valueOf(10));
        } else if (account.type == 5) {
            nameText.setText(AccountDataManager.Type5Account.fromAccount(account).extAccount);
            typeIcon.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
            typeText.setText(String.valueOf(5));
        } else if (account.type == 4) {
            AccountDataManager.Type4Account facebookAccount = AccountDataManager.Type4Account.fromAccount(account);
            if (facebookAccount.extEmail != null && facebookAccount.extEmail.trim().length() > 0) {
                nameText.setText(facebookAccount.extEmail);
            }
            typeIcon.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);
            typeText.setText(String.valueOf(4));
        }
    }

    /**
     * Order matters: resources, the intent arguments, loginManager, accountStore and messageDialog
     * are set before setupLayout, which uses resources, accountStore and args.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        resources = activity.getResources();

        Intent intent = activity.getIntent();
        // Extra "2" holds the config and ScanPayInfo is parsed from all extras; "3" is stored in
        // isAutoLogin and "4" and "5" are passed to LoginHelper.
        config = (MpayConfig) intent.getSerializableExtra("2");
        args = ScanPayInfo.fromBundle(intent.getExtras());
        gameId = args.gameId;

        // Orientation is applied only when a config was passed; a null config is still handed to
        // LoginHelper.
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }

        userType = intent.getStringExtra("user_type");
        isAutoLogin = intent.getBooleanExtra("3", false);

        loginParam1 = intent.getStringExtra("4");
        loginParam2 = intent.getStringExtra("5");

        loginManager = new LoginHelper(activity, config, gameId, loginParam1, loginParam2, isAutoLogin, userType);
        accountStore = new AccountDataManager(activity, gameId);
        // deviceInfo may be null here; LoginTask reloads it and registers the device when it is
        // missing.
        deviceInfo = accountStore.loadDevice();
        messageDialog = new AlertDialogHelper2(activity);

        setupLayout();
    }

    /**
     * When a retry is flagged and accounts exist, it re-resolves selectedAccount by name and type,
     * falls back to the first stored account if that one is gone, and then clears the flag. It
     * then retries showing a requested progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRetrying && hasAccounts) {
            if (selectedAccount != null) {
                selectedAccount = findAccount(selectedAccount.accountName, selectedAccount.type);
            }
            if (selectedAccount == null) {
                selectAccount(selectedAccount);
            }
            isRetrying = false;
        }

        showProgress();
    }

    /**
     * The home button finishes the activity.
     */
    @Override
    public boolean onHomeClicked() {
        activity.finish();
        return super.onHomeClicked();
    }

    /**
     * Starts the interactive login for the account's type. The last argument of each call is the
     * request code that onActivityResult checks; for example, type 7 passes the stored mobile
     * number and 4. Type 2 calls startLoginFlow with authCallback directly, and a type not listed
     * starts nothing.
     */
    public void loginWith(AccountDataManager.Account account) {
        switch (account.type) {
            case 1:
                loginManager.startUrsLogin(account.accountName, 2);
                break;
            case 2:
                loginManager.startLoginFlow(authCallback);
                break;
            case 3:
                loginManager.startWeiboLogin(gameId, 3);
                break;
            case 7:
                loginManager.startMobileLogin(AccountDataManager.MobileAccount.fromAccount(account).getMobile(), 4);
                break;
            case 9:
                loginManager.startWeixinLogin(5);
                break;
            case 10:
                loginManager.startQqLogin(6);
                break;
            case 5:
                loginManager.startGoogleLogin(account, 8);
                break;
            case 4:
                loginManager.startFacebookLogin(account, 7);
                break;
        }
    }

    /**
     * Shows a two-button dialog: OK logs the selected account in again through
     * ReloginClickListener, and cancel clears pendingAccount and finishes with result 11.
     */
    public void showConfirmDialog(String message, String okText, String cancelText) {
        new AlertDialogHelper2(activity)
                .showDialog(message, okText, new ReloginClickListener(this), cancelText,
                        new CancelLoginClickListener(this), true);
    }

    /**
     * Opens the account dropdown when the chooser row is tapped.
     */
    private class PopupOpenListener extends ClickHelper.SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            showPopupList();
        }
    }

    /**
     * Chooses between confirming directly and logging in first. With no stored accounts it starts
     * the full login. An account counts as having a token when its session token is set, and for
     * type 7 also its getUrsToken value; e.g. a type 7 account with only a session token goes
     * through loginWith first.
     */
    private class LoginClickListener extends ClickHelper.SafeClickListener {
        @Override
        public void onSafeClick(View v) {
            if (!hasAccounts) {
                loginManager.startLogin(activity, gameId, config, authCallback, 0);
            } else {
                boolean hasToken = true;
                if (selectedAccount.type != 7 && selectedAccount.sessionToken == null) {
                    hasToken = false;
                } else if (selectedAccount.type == 7) {
                    if (selectedAccount.sessionToken == null || AccountDataManager.MobileAccount.fromAccount(selectedAccount).getUrsToken() == null) {
                        hasToken = false;
                    }
                }
                if (!hasToken) {
                    loginWith(selectedAccount);
                } else {
                    new LoginTask(selectedAccount).execute();
                }
            }
        }
    }

    /**
     * Confirms the scanned QR login for one account off the main thread: onPreExecute shows
     * progress, doInBackground calls loginInBackground, and onPostExecute passes the Boolean to
     * handleResult. The background step writes resultCode, errorMessage and serverToken, and the
     * main-thread step reads them.
     */
    public class LoginTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Starts as LOGINSUCCESS and is overwritten only when an exception is caught.
         */
        private LoginStatus resultCode = LoginStatus.LOGINSUCCESS;
        private String errorMessage;
        private AccountDataManager.Account account;
        /**
         * Passed to the mobile security flow as its last value; only the OrderException path sets
         * it, from the fetched security status email.
         */
        private String serverToken = null;
        private ServerApi api;

        boolean loggedIn = false;

        public LoginTask(AccountDataManager.Account account) {
            this.account = account;
            this.api = new ServerApi(activity, gameId);
        }

        /**
         * Derives a MAC-style string from the device token. It appends "Mac", digests the bytes,
         * hex-encodes them, and groups the first 12 hex digits into six colon-separated pairs,
         * e.g. "a1b2c3d4e5f6..." becomes "a1:b2:c3:d4:e5:f6". The hex string must have at least 12
         * characters or substring throws.
         */
        private String createMacAddress(String deviceToken) {
            String rand = deviceToken + "Mac";
            byte[] digested = AmountUtil.digest(rand.getBytes());
            String hex = AmountUtil.toHex(digested);

            return hex.substring(0, 2) + ':'
                    + hex.substring(2, 4) + ':'
                    + hex.substring(4, 6) + ':'
                    + hex.substring(6, 8) + ':'
                    + hex.substring(8, 10) + ':'
                    + hex.substring(10, 12);
        }

        /**
         * Reports the login event, then finishes with result 10. The device id, uid and session
         * token are attached only when this login completed a re-login for a pendingAccount with
         * the same uid.
         */
        private void finishLogin() {
            new LoginEventReporter(activity, gameId, account.accountName, account.type,
                    userType).report(account.nickname, account.avatarUrl);

            if (pendingAccount != null && pendingAccount.uid.equals(selectedAccount.uid)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("0", deviceInfo.deviceId);
                bundle.putString("1", selectedAccount.uid);
                bundle.putString("2", selectedAccount.sessionToken);
                intent.putExtras(bundle);
                activity.setResult(10, intent);
            } else {
                activity.setResult(10);
            }
            activity.finish();
        }

        /**
         * Starts the mobile security flow for the selected account with request code 4.
         * handleError passes -1 for the single requirement to enforce and 0 for the others, e.g.
         * FORCESMS gives (-1, 0, 0).
         */
        private void loginWithFlags(int needSms, int needPassword, int needMail, String newToken) {
            AccountDataManager.MobileAccount mobileAccount = AccountDataManager.MobileAccount.fromAccount(selectedAccount);
            loginManager.startMobileSecurityLogin(mobileAccount.getMobile(), mobileAccount.getUrsSsn(), needSms, needPassword,
                    needMail, newToken, userType, 4);
        }

        /**
         * A frozen status goes to the frozen flow and any other status to the locked flow, both
         * with request code 4.
         */
        private void loginWebAccount(LoginStatus resultCode) {
            String mMobile = AccountDataManager.MobileAccount.fromAccount(selectedAccount).getMobile();
            if (resultCode == LoginStatus.MOBILE_FROZEN) {
                loginManager.startFrozenLogin(mMobile, "webLogin", 4);
            } else {
                loginManager.startLockedLogin(mMobile, "webLogin", 4);
            }
        }

        /**
         * Falls back to the token-invalid text when the server gave no message. The FORCE and
         * MOBILE cases have a follow-up flow only for type 7 accounts; other types only see the
         * message.
         */
        private void handleError() {
            if (errorMessage == null) {
                errorMessage = resources.getString(R.string.netease_mpay__login_scancode_token_invalid);
            }
            switch (resultCode) {
                case FORCESMS:
                    if (selectedAccount.type == 7) {
                        loginWithFlags(-1, 0, 0, serverToken);
                    } else {
                        showMessage(errorMessage);
                    }
                    break;
                case FORCESETPWD:
                    if (selectedAccount.type == 7) {
                        loginWithFlags(0, -1, 0, serverToken);
                    } else {
                        showMessage(errorMessage);
                    }
                    break;
                case FORCESETMAIL:
                    if (selectedAccount.type == 7) {
                        loginWithFlags(0, 0, -1, serverToken);
                    } else {
                        showMessage(errorMessage);
                    }
                    break;
                case MOBILE_FROZEN:
                case MOBILE_LOCK:
                    if (selectedAccount.type == 7) {
                        loginWebAccount(resultCode);
                    } else {
                        showMessage(errorMessage);
                    }
                    break;
                // Expired device or token: the account is remembered as pending and the user is
                // asked whether to log in again; the answer goes to ReloginClickListener or
                // CancelLoginClickListener.
                case DEVICEEXPIRED:
                case TOKENEXPIRED:
                    pendingAccount = selectedAccount;
                    String okText = resources.getString(R.string.netease_mpay__login_scancode_pay_noaccount_ok);
                    String cancelText = resources.getString(R.string.netease_mpay__login_scancode_pay_noaccount_cancel);
                    showConfirmDialog(errorMessage, okText, cancelText);
                    break;
                case APICALLEXCEPTION:
                    showMessage(errorMessage);
                    break;
                default:
                    showMessage(errorMessage);
            }
        }

        /**
         * Makes sure a device is registered, confirms the QR login with the device id and the
         * account's session token, then saves the account. A server failure propagates as an
         * exception, so true means the confirm call went through.
         */
        private boolean performLogin() throws ServerApi.ServerException {
            deviceInfo = accountStore.loadDevice();
            // Registers again when no device is stored or when the stored one lacks data or an id.
            if (deviceInfo == null || deviceInfo.data == null || deviceInfo.deviceId == null) {
                deviceInfo = collectDeviceInfo();
            }

            api.confirmQrLogin(args, deviceInfo.deviceId, account.sessionToken);

            accountStore.saveAccount(account.uid, account.accountName, account.sessionToken, account.type, account.cacheName,
                    account.nickname, account.avatarUrl, userType, true, true, true);

            return true;
        }

        /**
         * Gathers device details, registers them with the server, stores the returned id, key and
         * device id together with devId, and returns the reloaded record.
         */
        private AccountDataManager.DeviceInfo collectDeviceInfo() throws ServerApi.ServerException {
            String devId = "";

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(metrics);
            String resolution;
            // The resolution is written smaller side first in either orientation, e.g. 1920 wide
            // by 1080 high gives "1080x1920".
            if (metrics.widthPixels < metrics.heightPixels) {
                resolution = metrics.widthPixels + "x" + metrics.heightPixels;
            } else {
                resolution = metrics.heightPixels + "x" + metrics.widthPixels;
            }

            int versionCode;
            PackageManager packageManager = activity.getPackageManager();
            try {
                versionCode = packageManager.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // A package that cannot be resolved is sent as version -1 instead of stopping
                // registration.
                versionCode = -1;
            }

            String mac;
            String deviceToken = ContextUtils.getDeviceToken(activity);
            mac = createMacAddress(deviceToken);
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // devId stays empty when there is no telephony service or it returns no id.
            if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                devId = telephonyManager.getDeviceId();
            }

            ServerApi.DeviceRegistration dr = api.registerDevice(versionCode, mac, Build.MODEL, Build.VERSION.SDK_INT,
                    resolution, devId);

            accountStore.saveDevice(dr.id, dr.key, dr.ursDeviceId, devId);

            return accountStore.loadDevice();
        }

        /**
         * Maps each caught exception to a LoginStatus and a message; success stays false whenever
         * one is caught. The general ServerException clause comes last, so it handles only what
         * the earlier clauses did not catch.
         */
        protected Boolean loginInBackground(Void... params) {
            boolean success = false;
            try {
                success = performLogin();
            } catch (ServerApi.SmsCodeException e) {
                errorMessage = e.getErrorMessage();
                resultCode = LoginStatus.FORCESMS;
            } catch (ServerApi.PaymentException e) {
                errorMessage = e.getErrorMessage();
                resultCode = LoginStatus.FORCESETPWD;
            } catch (ServerApi.OrderException e) {
                // This case needs a second lookup. If that lookup fails, the result becomes
                // APICALLEXCEPTION with the first exception's message. If it succeeds,
                // errorMessage stays null, so handleError uses the default text for accounts that
                // are not type 7.
                resultCode = LoginStatus.FORCESETMAIL;
                AccountDataManager.MobileAccount mobileAccount = AccountDataManager.MobileAccount.fromAccount(selectedAccount);
                try {
                    ServerApi.SecurityStatus securityStatus = api.fetchSecurityStatus(deviceInfo.deviceName, deviceInfo.data, mobileAccount.getUrsToken(), mobileAccount.getMobile());
                    serverToken = securityStatus.email;
                } catch (ServerApi.ServerException serverException) {
                    errorMessage = e.getErrorMessage();
                    resultCode = LoginStatus.APICALLEXCEPTION;
                }
            } catch (ServerApi.AccountLockedException e) {
                errorMessage = e.getErrorMessage();
                resultCode = LoginStatus.DEVICEEXPIRED;
            } catch (ServerApi.VerificationRequiredException e) {
                errorMessage = e.getErrorMessage();
                resultCode = LoginStatus.TOKENEXPIRED;
            } catch (ServerApi.MobileUnavailableException e) {
                errorMessage = e.getErrorMessage();
                resultCode = LoginStatus.MOBILE_FROZEN;
            } catch (ServerApi.InvalidCredentialException e) {
                errorMessage = e.getErrorMessage();
                resultCode = LoginStatus.MOBILE_LOCK;
            } catch (ServerApi.ServerException e) {
                errorMessage = e.getErrorMessage();
                resultCode = LoginStatus.APICALLEXCEPTION;
            }

            return success;
        }

        /**
         * Runs on the main thread: it hides the progress dialog, then finishes the activity or
         * reacts to the error.
         */
        protected void handleResult(Boolean success) {
            super.onPostExecute(success);

            dismissProgress();
            if (success) {
                finishLogin();
            } else {
                handleError();
            }
        }

        @Override
        protected void onPreExecute() {
            // showProgress acts only when this flag is set, so the flag must be raised first.
            isProgressShowing = true;
            showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loginInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }
    }
}
