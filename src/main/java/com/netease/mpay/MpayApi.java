package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.netease.mpay.login.mobile.MobileLoginTask;
import com.netease.mpay.social.GetFriendsCallback;
import com.netease.mpay.social.WeiboTokenStore;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.ObjectRegistry;
import com.netease.mpay.widget.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.UsersAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What a game calls: log in (with a saved account when there is one, else through the login
 * screens), switch account, bind a guest, log out, log in or refresh the user without a screen,
 * and upload role info. Every screen reports to the callback registered under the id it gets.
 */
public class MpayApi {

    /**
     * Callbacks handed to the login screens, keyed by the id put in their intent.
     */
    public static ObjectRegistry sAuthenticationCallbacks = new ObjectRegistry();

    /**
     * The game's Weibo app key and secret: while the key is set, the login chooser's Weibo entry
     * goes through the Weibo app (SSO); without it, through the web page.
     */
    static String weiboAppKey;
    static String weiboAppSecret;

    /**
     * The fields are static, so this applies to every MpayApi afterwards. An empty key counts as
     * not set.
     */
    public static void setWeiboApp(String appKey, String appSecret) {
        weiboAppKey = appKey;
        weiboAppSecret = appSecret;
    }

    public interface Action {
        void perform();
    }

    Context context;
    Activity activity;
    String gameId;
    /**
     * The user type the account store keys the logged-in account by, e.g. "login".
     */
    String userName;
    AuthenticationCallback callback;
    MpayConfig config;
    private Handler handler;
    private final RefreshRunnable refreshRunnable;

    public MpayApi(Activity activity, String gameId) {
        this(activity, gameId, "login");
    }

    public MpayApi(Activity activity, String gameId, String userType) {
        R.init(activity);
        this.activity = activity;
        this.context = activity;
        this.gameId = gameId;
        this.userName = userType;
        this.config = new MpayConfig();
        // new Handler() binds to the constructing thread's looper. The periodic refresh and
        // callback deliveries run there, so construct on a thread with a looper.
        this.handler = new Handler();
        this.refreshRunnable = new RefreshRunnable(this);
        ForegroundMonitor.start(activity, gameId);
    }

    public void setConfig(MpayConfig config) {
        // Null restores the defaults, so config is never null, which scanCode and openUserCenter
        // rely on.
        this.config = (config == null ? new MpayConfig() : config);
    }

    /**
     * Fetches the config, then logs in with the saved account when one is logged in, or opens the
     * login screens.
     */
    public void login(AuthenticationCallback callback) {
        login(callback, null);
    }

    public void login(AuthenticationCallback callback, Integer requestCode) {
        // Each call replaces the stored callback. A callback from an earlier call stops hearing
        // later events here.
        this.callback = new AuthenticationCallbackProxy(this, new Handler(), callback);
        // The login only proceeds once the config fetch reports back through the action.
        ConfigManager.getInstance(activity, gameId).fetchConfig(activity, gameId, true,
                new DialogMessageCallback(this, new RetryLoginAction(this, requestCode)));
    }

    /**
     * Opens the login screens without trying the saved account first.
     */
    public void startLogin(AuthenticationCallback callback, Integer requestCode) {
        this.callback = new AuthenticationCallbackProxy(this, new Handler(), callback);
        ConfigManager.getInstance(activity, gameId).fetchConfig(activity, gameId, true,
                new DialogMessageCallback(this, new RetryWithCodeAction(this, requestCode)));
    }

    /**
     * Switch account: the logged-in account is logged out and the login screens open.
     */
    public void switchAccount(AuthenticationCallback callback) {
        this.callback = new AuthenticationCallbackProxy(this, new Handler(), callback);
        ConfigManager.getInstance(activity, gameId).fetchConfig(activity, gameId, true,
                new DialogMessageCallback(this, new RefreshUserAction(this)));
    }

    /**
     * Drops the logged-in account's token here and on the service, tells the callback, and opens
     * the login screens again.
     */
    public void logout() {
        AccountDataManager store = new AccountDataManager(context, gameId);
        AccountDataManager.Account account = store.getCurrentAccount(userName);
        AccountDataManager.DeviceInfo device = store.loadDevice();
        String uid = null;
        if (account != null) {
            uid = account.uid;
            // The local token is cleared first, so the account counts as logged out even when no
            // device is stored or the service call fails.
            store.clearSessionToken(account.uid, account.sessionToken);
            if (device != null) {
                // The service is told only when a device is stored.
                new LogoutTask(device, account).execute(new Void[0]);
            }
        }
        // With no stored callback, the token is still dropped, but nothing is told and no screen
        // opens.
        if (callback != null) {
            callback.onLogout(uid);
            startAuthenticationActivty(activity, gameId, config, userName, callback, null);
        }
    }

    /**
     * Logs in with a name and password without showing a screen.
     */
    public void loginInBackground(String username, String password, BackgroundAuthenticationCallback callback) {
        // The password is encrypted before it leaves this method, and userName is passed as the
        // user type.
        new LoginTask(context, gameId, username, UrsLoginDelegate.encryptPassword(password), userName,
                new BackgroundAuthCallbackProxy(this, new Handler(), callback)).execute(new Integer[0]);
    }

    /**
     * Checks the logged-in account against the service and hands back the current user.
     */
    public void refreshAuthenticatedUser(RefreshAuthenticatedUserCallback callback) {
        AccountDataManager store = new AccountDataManager(context, gameId);
        AccountDataManager.Account account = store.getCurrentAccount(userName);
        AccountDataManager.DeviceInfo device = store.loadDevice();
        if (account == null || device == null) {
            // Fails at once, on the calling thread, when nobody is logged in or no device is
            // stored.
            callback.onFail(context.getResources().getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
            return;
        }
        // Type 7 accounts go through the phone login with their URS token, SSN and mobile. All
        // others use the saved account.
        if (7 == account.type) {
            AccountDataManager.MobileAccount mobileAccount = AccountDataManager.MobileAccount.fromAccount(account);
            new MobileLoginTask(context, gameId, device.data, device.deviceName, mobileAccount.getUrsToken(),
                    mobileAccount.getUrsSsn(), mobileAccount.getMobile(), userName, false,
                    new RefreshUserCallback(this, device, callback)).execute(new Integer[0]);
        } else {
            new LoginTask(context, gameId, device.deviceId, device.data, account, userName, false,
                    new RefreshUserAdapter(this, device, callback)).execute(new Integer[0]);
        }
    }

    public void uploadRoleInfo(HashMap roleInfo) {
        new UploadRoleInfoTask(this, roleInfo).execute(new Void[0]);
    }

    public void prepareAlitvpay(String ticket, PrepareAlitvpayCallback callback) {
        new PrepareAlitvpayTask(this, ticket, callback).execute(new Void[0]);
    }

    /**
     * Pays an order of the game: the pay screens open, and the callback hears on this thread how
     * it ended (PayDelegate.PAY_*).
     */
    public void pay(String orderId, PaymentCallback callback) {
        // A null order fails at once without opening a screen.
        if (orderId == null) {
            callback.onFinish(PayDelegate.PAY_FAILED);
            return;
        }
        Bundle extras = new Bundle();
        // A callback can't travel in an intent, so it is registered and only its id is passed.
        extras.putLong("0", PayDelegate.callbacks.add(new PayDelegate.HandlerCallback(new Handler(), callback)));
        extras.putString("4", gameId);
        extras.putString("user_type", userName);
        extras.putString("8", orderId);
        extras.putSerializable("9", config);
        activity.startActivity(MpayActivity.getLaunchIntent(activity, "pay", extras));
    }

    /**
     * Opens the screen that binds the logged-in guest to an account.
     */
    public void bindGuest(AuthenticationCallback callback) {
        this.callback = new AuthenticationCallbackProxy(this, new Handler(), callback);
        bindGuestUser();
    }

    /**
     * Opens the camera scanner: a code shown by another device logs that device in with a saved
     * account, or pays its order.
     */
    public void scanCode(AuthenticationCallback callback) {
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        // Registered under a fresh proxy without replacing the stored callback.
        extras.putLong("1", sAuthenticationCallbacks.register(new AuthenticationCallbackProxy(this, new Handler(), callback)));
        extras.putSerializable("2", config);
        extras.putBoolean("3", false);
        activity.startActivity(MpayLoginActionBarActivity.getLaunchIntent(activity, "scan_code", extras, config.mCustomActionBarActivityClass));
    }

    /**
     * Opens the user centre of the logged-in account (its profile and tools).
     */
    public void openUserCenter(AuthenticationCallback callback) {
        this.callback = new AuthenticationCallbackProxy(this, new Handler(), callback);
        AccountDataManager.Account account = new AccountDataManager(context, gameId).getCurrentAccount(userName);
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", userName);
        extras.putSerializable("8", config);
        extras.putLong("9", sAuthenticationCallbacks.register(this.callback));
        // True for type 2, the guest type that notifyLoginSucceeded offers binding for.
        extras.putBoolean("1", account != null && account.type == 2);
        activity.startActivity(MpayLoginActionBarActivity.getLaunchIntent(activity, "7", extras, config.mCustomActionBarActivityClass));
    }

    /**
     * Opens the exit prompt with the game's saved recommendations; the game's onActivityResult
     * hears requestCode with 0 (leave) or 1 (stay).
     */
    public void exit(int requestCode) {
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        activity.startActivityForResult(MpayLoginActivity.getLaunchIntent(activity, "exit", extras), requestCode);
    }

    /**
     * The friend list of the Weibo-logged-in user: one entry, the user's own Weibo profile. Without
     * a Weibo authorization the callback fails with 1, as on a failed Weibo call.
     */
    public void getFriends(GetFriendsCallback callback) {
        Oauth2AccessToken accessToken = WeiboTokenStore.load(context, gameId, userName);
        if (accessToken == null) {
            callback.onFailed(1);
            return;
        }
        // Long.parseLong throws NumberFormatException if the stored uid is not a number.
        new UsersAPI(accessToken).show(Long.parseLong(accessToken.getUid()), new GetFriendsWeiboListener(this, callback));
    }

    final void bindGuestUser() {
        startBindGuestActivty(activity, gameId, config, userName, callback, null);
    }

    /**
     * Tries the saved, logged-in account without a screen; without one the login screens open.
     */
    void relogin(AuthenticationCallback callback, Integer requestCode) {
        AccountDataManager store = new AccountDataManager(context, gameId);
        AccountDataManager.Account account = store.getCurrentAccount(userName);
        AccountDataManager.DeviceInfo device = store.loadDevice();
        // With no account or no device, the login screens open with the given callback.
        if (account == null || device == null) {
            retryLogin(this, callback, requestCode);
        } else if (7 == account.type) {
            AccountDataManager.MobileAccount mobileAccount = AccountDataManager.MobileAccount.fromAccount(account);
            new MobileLoginTask(context, gameId, device.data, device.deviceName, mobileAccount.getUrsToken(),
                    mobileAccount.getUrsSsn(), mobileAccount.getMobile(), userName, true,
                    new LoginResultCallback2(this, device, requestCode, store, account)).execute(new Integer[0]);
        } else {
            new LoginTask(context, gameId, device.deviceId, device.data, account, userName, true,
                    new LoginCallbackAdapter(this, account, device, store, requestCode)).execute(new Integer[0]);
        }
    }

    final void resumeLogin(Integer requestCode) {
        relogin(callback, requestCode);
    }

    /**
     * Runs before the game hears of a logout: the refresh of the logged-in state stops.
     */
    final void clearLoginState() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Refreshes what belongs to the logged-in account: the exit items where the game shows them,
     * and the message list where it has mail.
     */
    final void reload() {
        // Any planned refresh is cancelled first, so at most one stays pending.
        handler.removeCallbacks(refreshRunnable);
        AccountDataManager store = new AccountDataManager(context, gameId);
        if (store.getCurrentAccount(userName) != null) {
            if (store.loadConfig().flag36) {
                new ItemListTask(context, gameId, userName).execute(new Void[0]);
            }
            if (store.loadConfig().supportGameMail) {
                new PrefetchTask(activity, gameId, userName, PrefetchTask.TaskType.FETCH_NEW,
                        new ReloadOnFailureCallback(this)).execute(new Void[0]);
            }
        }
    }

    /**
     * After a message fetch: the game hears of new messages, and the next fetch is planned.
     */
    final void onPrefetchFinished() {
        AccountDataManager store = new AccountDataManager(context, gameId);
        AccountDataManager.Account account = store.getCurrentAccount(userName);
        if (account == null) {
            return;
        }
        // The game is told only when the mailbox flag is set and a callback is stored.
        if (store.loadMailbox(account.uid).flagB && callback != null) {
            callback.onReceivedNotification();
        }
        long interval = store.loadConfig().gameMailFetchInterval;
        // The interval is in seconds, e.g. 300 plans the next fetch 300000 ms later. 0 or less
        // plans none, which ends the refresh loop.
        if (interval > 0) {
            handler.postDelayed(refreshRunnable, interval * 1000L);
        }
    }

    /**
     * A locked phone account: its unlock screen opens.
     */
    final void showAccountLocked(String lockMsg, String userType, AuthenticationCallback callback, Integer requestCode) {
        AccountDataManager.Account account = new AccountDataManager(context, gameId).getCurrentAccount(userType);
        Bundle extras = mobileExtras(this, userType, "locked");
        // Null when no account is logged in under this user type.
        extras.putString("ActiveMobile", account == null ? null : account.accountName);
        startForResult(activity, MpayLoginActivity.getLaunchIntent(activity, "mobile_login", extras), requestCode);
    }

    private static Bundle mobileExtras(MpayApi api, String userType, String actionType) {
        Bundle extras = new Bundle();
        extras.putString("GameId", api.gameId);
        extras.putString("UserType", userType);
        extras.putSerializable("MpayConfig", api.config);
        extras.putString("ActionType", actionType);
        return extras;
    }

    private static void startForResult(Activity activity, Intent intent, Integer requestCode) {
        // Without a request code, the screen opens and no result comes back.
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startAuthenticationActivty(Activity activity, String gameId, MpayConfig config, String userType,
                                                  AuthenticationCallback callback, Integer requestCode) {
        startAuthenticationActivty(activity, gameId, config, userType, false, callback, requestCode);
    }

    /**
     * relogin: the login screen first logs the current account out (the callback hears onLogout).
     */
    public static void startAuthenticationActivty(Activity activity, String gameId, MpayConfig config, String userType,
                                                  boolean relogin, AuthenticationCallback callback, Integer requestCode) {
        // Registered before the choice, so whichever screen opens gets the same id.
        long callbackId = sAuthenticationCallbacks.register(callback);
        Intent intent;
        AccountDataManager manager = new AccountDataManager(activity, gameId);
        AccountDataManager.AccountData accountData = manager.getAccountData();
        // The full login screen is shown when a device requirement applies or at least one account
        // is saved; otherwise URS login opens directly.
        if (DeviceUtils.isAnyRequired(activity, manager.loadConfig()) || (accountData != null && accountData.accounts.size() >= 1)) {
            Bundle extras = new Bundle();
            extras.putString("1", gameId);
            extras.putString("user_type", userType);
            extras.putLong("0", callbackId);
            extras.putSerializable("2", config);
            // Only request code 1 adds flag "7".
            if (requestCode != null && requestCode.intValue() == 1) {
                extras.putBoolean("7", true);
            }
            extras.putBoolean("8", relogin);
            // The Weibo app extras go only with a non-empty key. The secret goes along as stored,
            // even if null.
            if (weiboAppKey != null && weiboAppKey.length() > 0) {
                extras.putBoolean("3", true);
                extras.putString("4", weiboAppKey);
                extras.putString("5", weiboAppSecret);
            }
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
        startForResult(activity, intent, requestCode);
    }

    public static void startBindGuestActivty(Activity activity, String gameId, MpayConfig config, String userType,
                                             AuthenticationCallback callback, Integer requestCode) {
        long callbackId = sAuthenticationCallbacks.register(callback);
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", userType);
        extras.putLong("3", callbackId);
        extras.putSerializable("1", config);
        startForResult(activity, MpayLoginActivity.getLaunchIntent(activity, "bind_login", extras), requestCode);
    }

    /**
     * After the game has the user: a guest that the service wants bound is offered the bind
     * screen, and the logged-in state is refreshed from now on.
     */
    static void notifyLoginSucceeded(MpayApi api) {
        if (api == null) {
            return;
        }
        // Refreshing starts whether or not the bind prompt follows.
        api.reload();
        AccountDataManager store = new AccountDataManager(api.context, api.gameId);
        AccountDataManager.Account account = store.getCurrentAccount(api.userName);
        ForegroundMonitor.setUserId(account == null ? null : account.uid);
        // The prompt needs a guest (type 2) with needBind 1 and a stored callback. The service's
        // tips replace the default text when given.
        if (account != null && account.type == 2 && account.needBind == 1 && api.callback != null) {
            String tips = store.loadConfig().guestBindTips;
            new AlertDialogHelper2(api.context).showDialog(
                    tips != null ? tips : api.context.getResources().getString(R.string.netease_mpay__bind_guide_message),
                    api.context.getResources().getString(R.string.netease_mpay__bind_guide_ok),
                    new BindGuestClickListener(api),
                    api.context.getResources().getString(R.string.netease_mpay__bind_guide_cancel),
                    new DismissClickListener(api), true);
        }
    }

    static void retryLogin(MpayApi api, AuthenticationCallback callback, Integer requestCode) {
        startAuthenticationActivty(api.activity, api.gameId, api.config, api.userName, callback, requestCode);
    }

    static void retryWithCode(MpayApi api, Integer requestCode) {
        // Uses the stored callback, not one passed in.
        retryLogin(api, api.callback, requestCode);
    }

    static void promptRelogin(MpayApi api, AuthenticationCallback callback) {
        // relogin is true and no request code is passed, so no result comes back.
        startAuthenticationActivty(api.activity, api.gameId, api.config, api.userName, true, callback, null);
    }

    /**
     * A frozen phone account: its unfreeze screen opens.
     */
    static void handleSsnRequired(MpayApi api, String mobile, String userType, AuthenticationCallback callback, Integer requestCode) {
        Bundle extras = mobileExtras(api, userType, "frozen");
        extras.putString("ActiveMobile", mobile);
        startForResult(api.activity, MpayLoginActivity.getLaunchIntent(api.activity, "mobile_login", extras), requestCode);
    }

    /**
     * A phone account that has to pass the security checks first: their screen opens.
     */
    static void handleSecurityRequired(MpayApi api, String activeMobile, String ursSsn, int needSms, int needPwd,
                                       int needEmail, String email, String userType, AuthenticationCallback callback,
                                       Integer requestCode) {
        Bundle extras = mobileExtras(api, userType, "security");
        extras.putString("ActiveMobile", activeMobile);
        extras.putString("UrsSsn", ursSsn);
        extras.putInt("NeedSms", needSms);
        extras.putInt("NeedPwd", needPwd);
        extras.putInt("NeedEmail", needEmail);
        extras.putString("Email", email);
        startForResult(api.activity, MpayLoginActivity.getLaunchIntent(api.activity, "mobile_login", extras), requestCode);
    }

    /**
     * A failed login with the saved account: an empty message is a cancel and ends the flow;
     * otherwise the message is shown and its button opens the login screens.
     */
    static void handleLoginError(MpayApi api, AccountDataManager helper, AccountDataManager.Account account,
                                 String error, Integer requestCode) {
        // Precondition: api.callback is set, since it is used without a null check.
        if (error == null || error.equals("")) {
            api.callback.onDialogFinish();
            return;
        }
        // No cancel button is offered, so the dialog can only be left through its retry.
        new AlertDialogHelper2(api.context).showAlertNoCancel(error,
                api.context.getResources().getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                new RetryDialogClickListener(api, helper, account, requestCode));
    }

    /**
     * One "key: value" line per entry of the service's answer.
     */
    static String formatUploadResult(MpayApi api, Map result) {
        StringBuilder text = new StringBuilder();
        if (result != null) {
            for (Iterator iterator = result.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Example: {code=0, msg=ok} gives "code: 0\nmsg: ok\n". Order follows the map's
                // iteration, and a null or empty map gives "".
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
            }
        }
        return text.toString();
    }

    /**
     * Ends the token's session on the service; failures are only logged.
     */
    private class LogoutTask extends AsyncTask<Void, Void, Void> {
        final AccountDataManager.DeviceInfo device;
        final AccountDataManager.Account account;

        LogoutTask(AccountDataManager.DeviceInfo device, AccountDataManager.Account account) {
            this.device = device;
            this.account = account;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                new ServerApi(context, gameId).logout(device.deviceId, device.data, account.sessionToken, account.uid);
            } catch (ServerApi.ServerException e) {
                // Failures are only logged. The local logout stands either way.
                Logger.logMessage(e.getErrorMessage());
            }
            return null;
        }
    }
}
