/*
 * Drives a multi-screen mobile login inside one fragment container of the host activity.
 * onPostCreate reads the launch intent into fields, builds the view and calls resumeAction, which
 * picks the first screen from the action type. Each show method reuses a cached fragment for its
 * tag or creates one. It registers a fresh callback object in the static callbackRegistry and
 * passes its index in the arguments, so the fragment reports back through the callback classes to
 * the methods here. Sub-activities return through onActivityResult. The finish methods set a
 * result code or, in direct-login mode, notify authCallback, then finish the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import com.netease.mpay.login.mobile.AccountFreezeFragment;
import com.netease.mpay.login.mobile.CaptchaInputHelper;
import com.netease.mpay.login.mobile.MobileCaptchaFragment;
import com.netease.mpay.login.mobile.MobileLoginFragment;
import com.netease.mpay.login.mobile.SmsVerifyFragment;
import com.netease.mpay.login.mobile.VerifyLoginTask;
import com.netease.mpay.login.security.LoginSuccessFragment;
import com.netease.mpay.login.security.UrlBuilder;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.HandlerRegistry;
import com.netease.mpay.widget.ObjectRegistry;
import com.netease.mpay.widget.R;

public class LoginFlowController extends ActivityDelegate implements VerifyLoginTask.VerifyCallback {
    /**
     * Static, so shared by every controller. Fragments find their callback by the long index
     * stored under argument key "0" or "callback", through findCallback.
     */
    public static ObjectRegistry callbackRegistry;
    /**
     * Created in setupView; displayMessage depends on setupView having run.
     */
    private AlertDialogHelper2 loginView;
    /**
     * Package-visible so BackStackListener and the callbacks can pop the stack directly.
     */
    FragmentManager fragmentManager;
    private int containerId;
    /**
     * Receives back presses in handleBackPressed; the show methods and BackStackListener keep it
     * pointing at the visible screen.
     */
    BaseFragment currentFragment;
    private FlowState flowState;
    private AccountDataManager loginManager;
    private Resources resources;
    /**
     * Fragments keyed by tag, so a screen shown again reuses its instance. It is replaced in
     * setupView and when onResume applies a pending result, which forces new instances.
     */
    HandlerRegistry fragmentCache;
    private MpayConfig mpayConfig;
    private String userType;
    /**
     * From the intent. When it is true and authCallback is non-null, outcomes go to authCallback
     * as well as, or instead of, the activity result.
     */
    private boolean directLogin;
    private AuthenticationCallback authCallback;
    private String gameId;
    /**
     * Chooses the first screen in resumeAction: login, relogin, security, frozen or locked.
     */
    private String actionType;
    private String activeMobile;
    private String ursSsn;
    private String reason;
    /**
     * needSms, needPwd and needEmail default to 0 when absent from the intent. A nonzero needSms
     * puts SMS verification before the security guide.
     */
    private int needSms;
    private int needPwd;
    private int needEmail;
    private String email;

    static {
        callbackRegistry = new ObjectRegistry();
    }

    /**
     * The back stack listener is attached before any transaction, so every later pop updates
     * currentFragment.
     */
    public LoginFlowController(FragmentActivity context) {
        super(context);
        fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new BackStackListener(this));
        flowState = new FlowState();
    }

    /**
     * Returns null when the registry is null; otherwise it casts the stored entry to
     * LoginFlowListener.
     */
    public static LoginFlowListener findCallback(long index)
    {
        return callbackRegistry == null ? null : (LoginFlowListener) callbackRegistry.get(index);
    }

    /**
     * Builds two intents up front, one for offline pages and one for in-session security pages,
     * then starts the one the action needs. Each extras bundle carries the game id, user type and
     * config.
     */
    void launchAction(LoginFlowListener.LoginAction action) {
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "0", null);
        Bundle extras = new Bundle();
        extras.putString("4", gameId);
        extras.putString("user_type", userType);
        extras.putSerializable("3", mpayConfig);
        // Device info may be null; the URL builders then get a null device name.
        AccountDataManager.DeviceInfo di = loginManager.loadDevice();
        Intent csIntent = MpayLoginActionBarActivity.getLaunchIntent(activity, "1", null);
        Bundle csExtras = new Bundle();
        csExtras.putString("2", gameId);
        csExtras.putString("user_type", userType);
        csExtras.putSerializable("3", mpayConfig);
        csExtras.putString("5", "mobile_security_login");
        // The request code chosen here decides the follow-up in onActivityResult. Code 3 goes
        // through the login-result handling, 5 and 6 restart authentication, and 2 starts a
        // VerifyLoginTask.
        switch (action) {
            case SERVICE_RULE: {
                extras.putString("0", "mobile_service_rule");
                extras.putString("2", "http://service.example/yd/agreement");
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 3);
                break;
            }

            case PRIVACY_RULE: {
                extras.putString("0", "mobile_privacy_rule");
                extras.putString("2", "http://service.example/yd/agreementGame");
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 3);
                break;
            }

            case SECURITY_CENTER: {
                extras.putString("0", "mobile_security_center");
                // Offline pages carry the stored device name, or null when no device is saved.
                String string = UrlBuilder.buildAppEnterUrl(di != null ? di.deviceName : null, UrlBuilder.EntryModule.OFFLINE_HOME_PAGE);
                extras.putString("2", string);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 3);
                break;
            }

            case CHANGE_ACCOUNT: {
                extras.putString("0", "change_account");
                String string = UrlBuilder.buildAppEnterUrl(di != null ? di.deviceName : null, UrlBuilder.EntryModule.OFFLINE_CHANGE_ACCOUNT);
                extras.putString("2", string);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 3);
                break;
            }
            case ACCOUNT_UN_FREEZE: {
                extras.putString("0", "mobile_account_unfreeze");
                String string = UrlBuilder.buildAppEnterUrl(di != null ? di.deviceName : null, UrlBuilder.EntryModule.OFFLINE_ACCOUNT_UNFREEZE);
                extras.putString("2", string);
                intent.putExtras(extras);
                // Unfreeze and unlock use their own request codes, 5 and 6, so their return always
                // restarts authentication.
                activity.startActivityForResult(intent, 5);
                break;
            }
            case ACCOUNT_UN_LOCK: {
                extras.putString("0", "mobile_account_unlock");
                String string = UrlBuilder.buildAppEnterUrl(di != null ? di.deviceName : null, UrlBuilder.EntryModule.OFFLINE_ACCOUNT_UNLOCK);
                extras.putString("2", string);
                intent.putExtras(extras);
                activity.startActivityForResult(intent, 6);
                break;
            }
            case SECURITY_CENTER_IN_SESSION: {
                // The in-session pages share csExtras and request code 2 and differ only in the
                // value under key "0".
                csExtras.putString("0", "5");
                csIntent.putExtras(csExtras);
                activity.startActivityForResult(csIntent, 2);
                break;
            }

            case CHANGE_ACCOUNT_IN_SESSION: {
                csExtras.putString("0", "8");
                csIntent.putExtras(csExtras);
                activity.startActivityForResult(csIntent, 2);
                break;
            }
        }

    }

    void showGuideVerifySms(String deviceId,
                                    int needSms,
                                    int needPwd, int needEmail, String email) {
        // A null name with flag 1, the inclusive flag, pops every back stack entry, so the SMS
        // screen becomes the only entry.
        fragmentManager.popBackStack(null, 1);
        currentFragment = fragmentCache.find("GuideVerifySms");
        if (currentFragment == null) {
            currentFragment = new SmsVerifyFragment();
            fragmentCache.register("GuideVerifySms", currentFragment);
        }

        // A new callback is registered on each display, and its index reaches the fragment under
        // key "0".
        long index = callbackRegistry.register(new GuideVerifySmsCallback(this));

        Bundle bundle = new Bundle();

        bundle.putLong("0", index);
        bundle.putString("1", gameId);

        bundle.putString("2", deviceId);

        bundle.putString("UserType", userType);
        bundle.putInt("3", needSms);
        bundle.putInt("4", needPwd);
        bundle.putInt("5", needEmail);
        bundle.putString("6", email);

        currentFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tag and back stack name match, so BackStackListener can find this fragment from the top
        // entry's name.
        transaction.replace(containerId, currentFragment, "GuideVerifySms");
        transaction.addToBackStack("GuideVerifySms");
        transaction.commit();

        return;
    }

    /**
     * Shows the guide for an existing account: is_register is false.
     */
    final void showSetSecurity(String ursSsn, int needPwd, int needEmail, String email) {
        showSetSecurityGuide(ursSsn, needPwd, needEmail, email, false);
        return;
    }

    void showSetSecurityGuide(String ursSsn,
                                     int needPwd, int needEmail, String email,
                                     boolean loginNeeded) {
        fragmentManager.popBackStack(null, 1);

        // a status of -1 skips the guide and opens the set-security activity directly
        if ((-1 != needPwd) && (-1 != needEmail)) {
            currentFragment = fragmentCache.find("GuideSetSecurity");
            if (currentFragment == null) {
                currentFragment = new LoginSuccessFragment();
                fragmentCache.register("GuideSetSecurity", currentFragment);
            }
            // The callback holds the statuses and email because the fragment's arguments carry
            // only the ssn and the register flag.
            long callbackId = callbackRegistry.register(
                new SetSecurityCallback(this, needPwd, needEmail, email)
            );

            Bundle bundle = new Bundle();

            bundle.putLong("callback", callbackId);
            bundle.putString("game_id", gameId);
            bundle.putString("user_type", userType);
            bundle.putString("urs_ssn", ursSsn);
            bundle.putBoolean("is_register", loginNeeded);

            currentFragment.setArguments(bundle);

            FragmentTransaction transaction2 = fragmentManager.beginTransaction();

            transaction2.replace(containerId, currentFragment, "GuideSetSecurity");
            transaction2.addToBackStack("GuideSetSecurity");
            transaction2.commit();
        }
        else {

            // For example, needPwd 0 with needEmail -1 lands here and starts request 1. The back
            // stack has already been cleared above.
            startSetSecurityActivity(ursSsn,needPwd,needEmail,email);

        }

        return;

    }

    private void showEnterMobile(String mobile, String reason) {
        currentFragment = fragmentCache.find("EnterMobile");
        if (currentFragment == null) {
            currentFragment = new CaptchaInputHelper();
            fragmentCache.register("EnterMobile", currentFragment);
        }
        // A new EnterMobileCallback is registered on each display; its index goes to the fragment
        // under key "0".
        long callbackId = callbackRegistry.register(
            new EnterMobileCallback(this)
        );
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putLong("0", callbackId);
        fragmentBundle.putString("1", gameId);
        fragmentBundle.putString("UserType", userType);
        fragmentBundle.putString("2", mobile);
        fragmentBundle.putString("3", reason);
        fragmentBundle.putBoolean("4", directLogin);
        currentFragment.setArguments(fragmentBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The root screen is replaced without a back stack entry, so the stack is empty while it
        // shows and BackStackListener falls back to its cache entry.
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    /**
     * Serves both the freeze and the lock screen. One fragment class is cached under two tags, so
     * each keeps its own instance, and the reason string goes under key "2". Unlike the guide
     * screens, this pushes onto the existing stack without clearing it.
     */
    private void showGenericFragment(String mobile, String tag, String reason) {
        currentFragment = fragmentCache.find(tag);
        if (currentFragment == null) {
            currentFragment = new AccountFreezeFragment();
            fragmentCache.register(tag, currentFragment);
        }

        long callbackId = callbackRegistry.register(
            new GenericLoginCallback(this)
        );

        Bundle fragmentBundle = new Bundle();

        fragmentBundle.putString("1", mobile);
        fragmentBundle.putString("UserType", userType);
        fragmentBundle.putLong("0", callbackId);
        fragmentBundle.putString("2", reason);

        currentFragment.setArguments(fragmentBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Reports the login event first, then hands a User to authCallback in direct-login mode, or
     * else puts the fields into the result intent. The activity finishes in both cases.
     */
    final void finishLogin(String deviceId, String id, String accountName, String exId, String biz, String easyDeviceId) {
        int accountType = 7;
        LoginEventReporter reporter = new LoginEventReporter(activity, gameId, deviceId, accountType, userType);
        reporter.report(biz, easyDeviceId);
        if (directLogin && (authCallback != null)) {
            authCallback.onLoginSuccess(
                new User(id, accountName, exId, accountType, null, biz, easyDeviceId)
            );
        }
        else  {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("0", id);
            bundle.putString("1", accountName);
            bundle.putString("2", exId);
            bundle.putInt("5", accountType);

            bundle.putString("12", biz);
            bundle.putString("13", easyDeviceId);

            intent.putExtras(bundle);
            // Result code 0 is the same code onActivityResult treats as a completed login from its
            // own sub-activities.
            activity.setResult(0, intent);
        }
        activity.finish();
    }

    void showMobileLogin(String deviceId, boolean clearPwd) {
        currentFragment = fragmentCache.find("MobileLogin");
        if (currentFragment == null) {
            currentFragment = new MobileLoginFragment();
            fragmentCache.register("MobileLogin", currentFragment);
        }
        long callbackId = callbackRegistry.register(new MobileLoginCallback(this));

        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("1", gameId);
        fragmentBundle.putString("UserType", userType);
        fragmentBundle.putString("2", deviceId);
        fragmentBundle.putBoolean("3", clearPwd);
        fragmentBundle.putLong("0", callbackId);
        currentFragment.setArguments(fragmentBundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Pushed onto the back stack, so MobileLoginCallback.onBack can pop back to the entry
        // screen.
        transaction.replace(containerId, currentFragment, "MobileLogin");
        transaction.addToBackStack("MobileLogin");
        transaction.commit();
    }

    void showMobileFreeze(String mobile) {
        showGenericFragment(mobile, "MobileFreeze", "frozen");
    }

    /**
     * Started with request code 1. In onActivityResult a result of 0 with data finishes the login,
     * 1 cancels, 3 restarts authentication and 6 with data opens the freeze screen.
     */
    final void startSetSecurityActivity(String ssn,int needPwd,int needEmail, String email)
    {
        Bundle bundle = new Bundle();
        bundle.putString("actions", "login_set_security");
        bundle.putString("game_id", gameId);
        bundle.putString("user_type", userType);
        bundle.putString("urs_ssn", ssn);
        bundle.putInt("pwd_status", needPwd);
        bundle.putInt("email_status", needEmail);
        bundle.putString("email", email);
        bundle.putSerializable("mpay_config", mpayConfig);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "set_security", bundle);
        activity.startActivityForResult(intent, 1);
        return;
    }

    void showMobileLock(String mobile) {
        showGenericFragment(mobile, "MobileLock", "locked");
    }

    void showMobileRegister(String mobile) {
        currentFragment = fragmentCache.find("MobileRegister");
        if (currentFragment == null) {
            currentFragment = new MobileCaptchaFragment();
            fragmentCache.register("MobileRegister", currentFragment);
        }
        // The register screen gets no reason or direct-login flag, only game id, user type, mobile
        // and callback index.
        long callbackId = callbackRegistry.register(
            new MobileRegisterCallback(this)
        );
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("1", gameId);
        fragmentBundle.putString("UserType", userType);
        fragmentBundle.putString("2", mobile);
        fragmentBundle.putLong("0", callbackId);
        currentFragment.setArguments(fragmentBundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment, "MobileRegister");
        transaction.addToBackStack("MobileRegister");
        transaction.commit();
    }

    /**
     * loginView is created in setupView, so this must not run before onPostCreate.
     */
    final void displayMessage(String message) {
        loginView.showMessage(message);
    }

    /**
     * Rebuilds everything tied to the layout: a new fragment cache, the landscape flag, the
     * content view, the container id and the message helper. Because the cache is replaced,
     * screens shown afterwards get new fragment instances.
     */
    private void setupView() {
        fragmentCache = new HandlerRegistry();
        // Recorded so that onConfigurationChanged can detect a switch between the portrait and
        // landscape resource values.
        flowState.landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        activity.setContentView(R.layout.netease_mpay__login_mobile_login);
        containerId = R.id.netease_mpay__login_mobile_login_fragment;

        loginView = new AlertDialogHelper2(activity);
    }

    private void resumeAction() {
        // Clears the whole stack first, so the first screen starts from an empty back stack.
        fragmentManager.popBackStack(null, 1);

        // Login and relogin open the entry screen. Security opens SMS verification when needSms is
        // nonzero, or the guide otherwise. Frozen and locked open their screens, and any other
        // value shows nothing. For example, security with needSms 0 and needPwd -1 goes straight
        // to the set-security activity.
        if (actionType.equals("login") || actionType.equals("relogin")) {
            showEnterMobile(activeMobile, reason);
        }
        else if (actionType.equals("security") && needSms != 0) {
            showGuideVerifySms(activeMobile,needSms,needPwd,needEmail,email);
            return;
        }
        else if (actionType.equals("security") && needSms == 0) {
            showSetSecurity(ursSsn,needPwd,needEmail,email);
            return;
        }
        else if (actionType.equals("frozen")) {
            showMobileFreeze(activeMobile);
        }
        else if (actionType.equals("locked")) {
            showMobileLock(activeMobile);
        }

    }

    /**
     * Sets result code 1, the same code onActivityResult treats as a cancel from its
     * sub-activities.
     */
    final void finishAsCancelled()
    {
        if ((directLogin) && (authCallback != null))
        {
            authCallback.onDialogFinish();
        }

        activity.setResult(1);
        activity.finish();
    }

    /**
     * Hands off to MpayApi's authentication activity with the current game, config, user type and
     * callback, then lets this activity go.
     */
    private void startAuthentication()
    {
        MpayApi.startAuthenticationActivty(
            activity,
            gameId,
            mpayConfig,
            userType,
            authCallback,
            Integer.valueOf(4)
        );
        // Finishing is posted with a delay rather than done at once, and it is skipped when the
        // activity is already finishing.
        scheduleFinish();
    }

    /**
     * Like finishAsCancelled, but with result code 2.
     */
    final void finishAsRetry() {
        if ((directLogin) && (authCallback != null))
        {
            authCallback.onDialogFinish();
        }
        activity.setResult(2);
        activity.finish();
    }

    private void scheduleFinish() {
        if (!isFinishing()) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new FinishActivityTask(this), 100L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 8 with data is checked before any request code. It saves the mobile from
        // extra "10" for onResume to reopen the entry screen with, and refreshes the current
        // account when one exists.
        if ((resultCode == 8) && (data != null)) {
            flowState.pendingResult = true;
            flowState.resultData = data.getStringExtra("10");
            AccountDataManager.Account account = loginManager.getCurrentAccount(userType);
            if (account != null) {
                loginManager.refreshLoginAccount(account.accountName, account.type, userType);
            }
            return;
        }
        // Requests 5 and 6 restart authentication whatever their result code is.
        if ((requestCode == 5) || (requestCode == 6)) {
            startAuthentication();
            return;
        }
        if (requestCode == 2) {
            // This controller is passed as the task's VerifyCallback; onFailed restarts
            // authentication.
            VerifyLoginTask task = new VerifyLoginTask(activity, gameId, userType, this);
            task.execute(new Integer[0]);
            return;
        }

        // For requests 1, 3 and 4, result 0 with data reads six extras and finishes the login.
        // Results 1, 3 and 6 cancel, re-authenticate or show the freeze screen, and any other
        // result code is ignored.
        if ((requestCode == 1)
            || (requestCode == 3)
            || (requestCode == 4)) {
            if ((resultCode == 0) && (data != null)) {
                String deviceid = data.getStringExtra("6");
                String name = data.getStringExtra("0");
                String exId = data.getStringExtra("2");
                String alias = data.getStringExtra("1");
                String biz = data.getStringExtra("12");
                String ssid = data.getStringExtra("13");
                finishLogin(deviceid, name, alias, exId, biz, ssid);
            } else if (resultCode == 1) {
                finishAsCancelled();
            } else if (resultCode == 3) {
                startAuthentication();
            } else if (resultCode == 6 && data != null) {
                String mobile = data.getStringExtra("10");
                showMobileFreeze(mobile);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change in the landscape resource value triggers a rebuild; other configuration
        // changes leave the screens alone.
        boolean landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        if (flowState.landscape != landscape) {
            // If the activity is paused, reloading the first screen waits for onResume. Assigning
            // paused here also clears a stale flag when not paused. For example, rotating while
            // paused sets pendingRecreate true.
            flowState.pendingRecreate = flowState.paused;
            setupView();

            if (!flowState.paused) {
                resumeAction();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the theme is set here; everything else waits for onPostCreate.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onFailed() {
        // A failed login verification falls back to a fresh authentication.
        startAuthentication();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onPostCreate(savedInstanceState);
        // Resources are read before setupView, which needs them for the landscape flag.
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        mpayConfig = (MpayConfig)intent.getSerializableExtra("MpayConfig");
        if (mpayConfig != null) {
            DeviceUtils.setActivityOrientation(activity, mpayConfig.mScreenOrientation);
        }
        userType = intent.getStringExtra("UserType");
        directLogin = intent.getBooleanExtra("MobileDirectLogin", false);
        long index = intent.getLongExtra("CallbackId", -1L);
        // -1 marks an absent CallbackId, so authCallback stays null unless direct login is on and
        // an id was supplied.
        if ((index == -1L) || (!directLogin)) {
            authCallback = null;
        }
        else {
            authCallback = (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(index);
        }

        gameId = intent.getStringExtra("GameId");
        actionType = intent.getStringExtra("ActionType");
        activeMobile = intent.getStringExtra("ActiveMobile");
        ursSsn = intent.getStringExtra("UrsSsn");
        reason = intent.getStringExtra("Reason");
        needSms = intent.getIntExtra("NeedSms",0);
        needPwd = intent.getIntExtra("NeedPwd",0);
        needEmail = intent.getIntExtra("NeedEmail",0);
        email = intent.getStringExtra("Email");
        // Created after gameId is read, since it is built per game; launchAction and
        // onActivityResult use it.
        loginManager = new AccountDataManager(activity, gameId);
        // Builds the view before resumeAction, because the show methods need containerId and
        // fragmentCache.
        setupView();
        resumeAction();
    }

    @Override
    public void onResume() {
        // Runs work deferred while paused. A pending rotation reloads the first screen. A pending
        // result resets the cache, clears the stack and reopens the entry screen with the returned
        // mobile. If both are pending, both run in that order and the entry screen ends up
        // showing.
        flowState.paused = false;
        if (flowState.pendingRecreate) {
            flowState.pendingRecreate = false;
            resumeAction();
        }
        if (flowState.pendingResult) {
            flowState.pendingResult = false;
            // A new cache forces a fresh entry-screen fragment instead of reusing the old
            // instance.
            fragmentCache = new HandlerRegistry();
            fragmentManager.popBackStack(null, 1);
            showEnterMobile(flowState.resultData, null);
        }
    }

    @Override
    public void onPause() {
        flowState.paused = true;
    }

    @Override
    public void onDestroy()
    {
        // The registry is static, so clearing it drops every registered callback, not only this
        // controller's.
        if (callbackRegistry != null)
        {
            callbackRegistry.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed()
    {
        // The back press is consumed when the current fragment handles it; otherwise
        // default handling applies.
        return (currentFragment != null) && (currentFragment.handleBackPressed()) ? true : super.handleBackPressed();
    }

    /**
     * UI state kept across pauses and configuration changes. paused mirrors onPause and onResume.
     * pendingRecreate defers a screen reload after a layout rebuild. pendingResult and resultData
     * defer the mobile returned with result code 8.
     */
    private class FlowState {
        boolean landscape = false;
        boolean paused = false;
        boolean pendingRecreate = false;
        boolean pendingResult = false;
        String resultData;

        public FlowState() {
        }
    }
}
