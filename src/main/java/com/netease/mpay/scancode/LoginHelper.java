/*
 * Starts the login, relogin and payment screens for one game and user type, and matches scanned
 * payment info to a saved account. The constructor fixes the activity, config, game id, user type,
 * Weibo token and uid, and bind-only flag that the launchers reuse. Each start method packs these
 * into a Bundle under string keys that the target screen reads, then launches MpayLoginActivity,
 * MpayLoginActionBarActivity or MpayActivity, mostly for a result. Mobile-number screens use named
 * keys and the others numeric ones, so the same value can sit under different keys per screen.
 * Payment results return through PaymentCallbackProxy on the thread that called startPay.
 */
package com.netease.mpay.scancode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.DeviceUtils;
import com.netease.mpay.LoginFlow;
import com.netease.mpay.Logger;
import com.netease.mpay.MpayActivity;
import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.MpayLoginActionBarActivity;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.PayDelegate;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.auth.WeixinAuthManager;
import com.netease.mpay.auth.WeixinTokenStore;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

import java.io.IOException;

public class LoginHelper {
    /**
     * Package-private, like gameId, accountDataManager and userType, because LoginCallbackAdapter
     * reads them directly.
     */
    FragmentActivity activity;
    String gameId;
    AccountDataManager accountDataManager;
    String userType;
    private MpayConfig config;
    private String weiboAccessToken;
    private String weiboUid;
    /**
     * When true and both Weibo values are present, startWeiboLogin opens the SSO screen with them.
     */
    private boolean bindOnly = false;
    private AlertDialogHelper2 dialogHelper;

    public LoginHelper(FragmentActivity activity, MpayConfig config, String gameId, String weiboAccessToken, String weiboUid, boolean bindOnly, String userType) {
        this.activity = activity;
        this.gameId = gameId;
        this.config = config;
        this.weiboAccessToken = weiboAccessToken;
        this.weiboUid = weiboUid;
        this.bindOnly = bindOnly;
        this.userType = userType;
        dialogHelper = new AlertDialogHelper2(this.activity);

        // The store stays tied to the constructor's gameId for the lifetime of this helper.
        accountDataManager = new AccountDataManager(this.activity, this.gameId);

    }

    /**
     * 找出与 scanPayInfo 对应的已保存账号
     */

    public AccountDataManager.Account findMatchingAccount(ScanPayInfo scanPayInfo) {
        AccountDataManager.AccountData accountData = accountDataManager.getAccountData();
        // Returns null when there is no scan info, no scanned user, or no saved account.
        if (scanPayInfo == null || scanPayInfo.user == null || accountData.accounts.size() == 0) {
            return null;
        }


        // The first saved account in stored order wins. It must share the scanned login type;
        // types 1 and 7 then match account name against the scanned username, and every other type
        // matches uid against the scanned id. Example: a saved type 7 account named a with uid 5
        // matches a type 7 scan with username a, whatever the scanned id.
        for (AccountDataManager.Account account : (java.util.List<AccountDataManager.Account>) accountData.accounts) {
            switch (account.type) {
                case 1:
                case 7:
                    if (account.type == scanPayInfo.user.loginType && scanPayInfo.user != null && scanPayInfo.user.username != null && account.accountName.equals(scanPayInfo.user.username)) {
                        return account;
                    }
                    break;

                default:
                    if (account.type == scanPayInfo.user.loginType && scanPayInfo.user != null && account.uid.equals(scanPayInfo.user.id)) {
                        return account;
                    }
                    break;

            }
        }
        return null;
    }

    public void startLogin(Activity activity, String gameId, final MpayConfig config, AuthenticationCallback callback, final Integer requestCode) {
        // Registering first gives the id that travels in the extras, so the launched screen can
        // reach this callback.
        long callbackId = MpayApi.sAuthenticationCallbacks.register(callback);

        Intent intent = null;

        // Built from the activity and gameId parameters, not the fields, while userType, bindOnly
        // and the Weibo values still come from the fields.
        AccountDataManager manager = new AccountDataManager(activity, gameId);
        AccountDataManager.AccountData accountData = manager.getAccountData();

        // Example: with no saved account and nothing required by DeviceUtils, urs_Login opens with
        // gameId under "0"; with one saved account, the login screen gets gameId under "1".
        if (DeviceUtils.isAnyRequired(activity, manager.loadConfig()) || (accountData != null && accountData.accounts.size() >= 1)) {
            Bundle extras = new Bundle();
            extras.putString("1", gameId);
            extras.putString("user_type", userType);
            extras.putLong("0", callbackId);
            extras.putSerializable("2", config);
            extras.putBoolean("3", bindOnly);
            extras.putString("4", weiboAccessToken);
            extras.putString("5", weiboUid);
            // Request code 1 sets flag "7" and request code 0 sets flag "6"; any other code, or
            // null, sets neither.
            if (requestCode != null && requestCode.intValue() == 1) {
                extras.putBoolean("7", true);
            }
            if (requestCode != null && requestCode.intValue() == 0) {
                extras.putBoolean("6", true);
            }
            extras.putString("1", gameId);
            // The login screen reads the callback id under "0" and the config under "2"; the
            // fallback screen below uses "3" and "1" for them.
            intent = MpayLoginActivity.getLaunchIntent(activity, "login", extras);
        } else {
            Bundle extras = new Bundle();
            extras.putString("0", gameId);
            extras.putString("user_type", userType);
            extras.putLong("3", callbackId);
            extras.putSerializable("1", config);
            extras.putString("2", "1");
            intent = MpayLoginActivity.getLaunchIntent(activity, "urs_Login", extras);
        }
        // A null requestCode launches the screen without expecting a result.
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        return;
    }

    public void startLoginFlow(AuthenticationCallback authenticationCallback) {
        // Each call builds a new LoginFlow, whose outcome reaches authenticationCallback through
        // LoginCallbackAdapter.
        new LoginFlow(activity, gameId, userType, new LoginCallbackAdapter(LoginHelper.this, authenticationCallback)).promptGuestLogin();
    }

    public void showError(String s) {
        dialogHelper.showMessage(s);
    }

    public void startUrsLogin(String loginId, int requestCode) {

        // The one-argument constructor stores loginId as second and leaves first null, so "4" is
        // null and "5" carries loginId.
        LoginHelper.LoginExtraInfo loginExtraInfo = new LoginHelper.LoginExtraInfo(loginId);
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", userType);
        // Mode "0" here, against "1" in startLogin's fallback branch.
        extras.putString("2", "0");
        extras.putSerializable("1", config);
        if (loginExtraInfo != null) {
            extras.putString("4", loginExtraInfo.first);
            extras.putString("5", loginExtraInfo.second);
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "urs_Login", extras);
        activity.startActivityForResult(intent, requestCode);
    }
    // 进入手机安全中心页面

    public void startMobileSecurityLogin(String mobileNo, String ssn, int captchaEnable, int captchaType, int forgetPwdEnable, String email, String userType, Integer requestCode) {
        // requestCode is unboxed for startActivityForResult, so it must not be null. The userType
        // parameter, not the field, goes under "UserType", and captchaEnable, captchaType and
        // forgetPwdEnable go to NeedSms, NeedPwd and NeedEmail, in that order.
        Bundle extras = new Bundle();
        extras.putString("GameId", gameId);
        extras.putString("UserType", userType);

        extras.putSerializable("MpayConfig", config);
        extras.putString("ActionType", "security");
        extras.putString("ActiveMobile", mobileNo);
        extras.putString("UrsSsn", ssn);
        extras.putInt("NeedSms", captchaEnable);
        extras.putInt("NeedPwd", captchaType);
        extras.putInt("NeedEmail", forgetPwdEnable);
        extras.putString("Email", email);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", extras);
        activity.startActivityForResult(intent, requestCode);
    }

    //启动支付页面

    public void startPay(String orderInfo, String token, AccountDataManager.Account account, String transactionToken, final Integer requestCode, final PaymentCallback callback) {
        AccountDataManager accountDataManager = new AccountDataManager(activity, gameId);
        // The pay account is recorded before any check, so it stays stored even when the order or
        // asset check then stops the launch; account must be non-null.
        accountDataManager.setPayAccount(account.uid, transactionToken, account.type);
        // Missing order info ends with onFinish(1) and no screen; with no callback, the method
        // simply returns.
        if (orderInfo == null) {
            Logger.logDebug("Order Info Error");
            if (callback != null) {
                callback.onFinish(1);
                return;
            } else {
                return;
            }
        }

        AssetManager assets = activity.getAssets();
        try {
            Boolean isLoadingExist = false;
            // Scans the SDK asset folder for loading.html. A missing file is turned into an
            // IOException, so a missing file and a failed listing share the same onFinish(1) exit.
            for (String file : assets.list("netease_mpay")) {
                if (file.equals("loading.html")) {
                    isLoadingExist = true;
                }
            }
            if (!isLoadingExist) {
                throw new IOException();
            }
        } catch (IOException e) {
            Logger.logDebug("Asset Files Error");
            if (callback != null) {
                callback.onFinish(1);
            }
            return;
        }
        // Created on the calling thread, which therefore needs a Looper; the proxy posts the
        // payment outcome back to that thread.
        Handler serverHandle = new Handler();
        PaymentCallback serverCallback = new PaymentCallbackProxy(this, serverHandle, callback);
        // The registry id for the proxy goes out as extra "0".
        long callbackID = PayDelegate.callbacks.add(serverCallback);

        Bundle extras = new Bundle();
        extras.putLong("0", callbackID);
        extras.putString("4", gameId);
        extras.putString("user_type", userType);
        extras.putString("1", token);
        extras.putString("2", account.uid);
        extras.putString("3", account.sessionToken);
        extras.putInt("10", account.type);
        extras.putString("11", transactionToken);
        extras.putString("8", orderInfo);
        extras.putSerializable("9", config);
        // Only type 7 accounts carry a URS SSN under "12"; every other type sends null.
        extras.putString("12", account.type == 7 ? AccountDataManager.MobileAccount.fromAccount(account).getUrsSsn() : null);

        Intent intent = MpayActivity.getLaunchIntent(activity, "pay", extras);

        // As in startLogin, a null requestCode launches the screen without expecting a result.
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    //进入冻结账号页面

    public void startFrozenLogin(String mobile, String userType, Integer requestCode) {

        // Same mobile_login screen as the security and relogin entries, with ActionType frozen and
        // only the mobile number; requestCode must be non-null.
        Bundle extras = new Bundle();
        extras.putString("GameId", gameId);
        extras.putString("UserType", userType);
        extras.putSerializable("MpayConfig", config);
        extras.putString("ActionType", "frozen");
        extras.putString("ActiveMobile", mobile);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", extras);
        activity.startActivityForResult(intent, requestCode);

    }
    //进入微信登录页面

    public boolean startWeixinLogin(int requestCode) {
        // Shows an error and returns false when WeixinAuthManager.isAuthorized fails; true means
        // the screen was launched.
        if (!WeixinAuthManager.isAuthorized(activity)) {
            showError(activity.getResources().getString(R.string.netease_mpay__login_oauth_weixin_not_installed));
            return false;
        }

        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", userType);
        extras.putSerializable("1", config);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "weixin_login", extras);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
    //进入facebook登录页面

    public boolean startFacebookLogin(AccountDataManager.Account reloginAccount, int requestCode) {

        // These screens take userType under "11" instead of "user_type", and this method always
        // returns true.
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("11", userType);
        extras.putSerializable("1", config);
        // For a relogin, the stored external uid goes under "7", the account uid under "4" and the
        // account name under "5".
        if (reloginAccount != null) {
            AccountDataManager.Type4Account type4Account = AccountDataManager.Type4Account.fromAccount(reloginAccount);
            extras.putString("7", type4Account.extUid);
            extras.putString("4", reloginAccount.uid);
            extras.putString("5", reloginAccount.accountName);
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "facebook_login", extras);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public void startWeiboLogin(String scope, int requestCode) {

        // The SSO screen is used only in bind-only mode with both Weibo values set; otherwise the
        // action-bar screen "2" opens with flag "2" set to true.
        if (bindOnly && weiboAccessToken != null && weiboUid != null) {
            Bundle extras = new Bundle();
            extras.putString("0", gameId);
            extras.putString("user_type", userType);
            extras.putSerializable("1", config);
            extras.putString("2", weiboAccessToken);
            extras.putString("3", weiboUid);
            Intent intent = MpayLoginActivity.getLaunchIntent(activity, "weibo_sso_login", extras);
            activity.startActivityForResult(intent, requestCode);

        } else {
            Bundle extras = new Bundle();
            extras.putString("0", gameId);
            extras.putString("user_type", userType);
            extras.putSerializable("1", config);
            extras.putBoolean("2", true);
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "2", extras);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    //进入锁定账号页面

    public void startLockedLogin(String mobile, String userType, Integer requestCode) {
        // Same as startFrozenLogin except that ActionType is locked; requestCode must be non-null.
        Bundle extras = new Bundle();
        extras.putString("GameId", gameId);
        extras.putString("UserType", userType);
        extras.putSerializable("MpayConfig", config);
        extras.putString("ActionType", "locked");
        extras.putString("ActiveMobile", mobile);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", extras);
        activity.startActivityForResult(intent, requestCode);

    }
    //进入登录qq页面

    public boolean startQqLogin(int requestCode) {

        // The QQ path checks WeixinTokenStore.isQqLoginAvailable and, if it fails, shows the "QQ not
        // installed" message.
        if (!WeixinTokenStore.isQqLoginAvailable(activity)) {
            showError(activity.getResources().getString(R.string.netease_mpay__login_oauth_qq_not_installed));
            return false;
        }

        // Reached only after the check passes, so reaching here always means true is returned.
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", userType);
        extras.putSerializable("1", config);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "qq_sso_login", extras);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    //进入登录google页面

    public boolean startGoogleLogin(AccountDataManager.Account reloginAccount, int requestCode) {
        // Mirrors startFacebookLogin, with the stored external account under "7" instead of an
        // external uid.
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("11", userType);
        extras.putSerializable("1", config);
        if (reloginAccount != null) {
            AccountDataManager.Type5Account type5Account = AccountDataManager.Type5Account.fromAccount(reloginAccount);
            extras.putString("7", type5Account.extAccount);
            extras.putString("4", reloginAccount.uid);
            extras.putString("5", reloginAccount.accountName);
        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "google_login", extras);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    public void startMobileLogin(String relogin_phone, int requestCode) {
        // A non-null phone switches ActionType to relogin; its Reason is null because SmsLoginInfo
        // is built with the one-argument constructor.
        SmsLoginInfo smsLoginInfo = null;
        if (relogin_phone != null) {
            smsLoginInfo = new SmsLoginInfo(relogin_phone);
        }
        Bundle extras = new Bundle();
        extras.putString("GameId", gameId);
        extras.putString("UserType", userType);
        extras.putSerializable("MpayConfig", config);
        if (smsLoginInfo != null) {
            extras.putString("Reason", smsLoginInfo.reason);
            extras.putString("ActiveMobile", smsLoginInfo.activeMobile);
            extras.putString("ActionType", "relogin");
        } else {
            extras.putString("ActionType", "login");

        }
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", extras);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Holds a token in first and an id in second; only the one-argument form is used here, so
     * first stays null.
     */
    private class LoginExtraInfo {
        public String second;
        public String first;

        public LoginExtraInfo(String loginId) {
            this(loginId, null);
        }

        public LoginExtraInfo(String loginId, String loginToken) {
            second = loginId;
            first = loginToken;
        }
    }

    /**
     * Holds the relogin number and an optional reason, which the one-argument constructor leaves
     * null.
     */
    private class SmsLoginInfo {
        public String activeMobile;
        public String reason;

        public SmsLoginInfo(String activeMobile) {
            this(activeMobile, null);
        }

        public SmsLoginInfo(String activeMobile, String reason) {
            this.activeMobile = activeMobile;
            this.reason = reason;
        }
    }

}
