/*
 * Runs the set-password and set-email flow in one activity by swapping fragments into a single
 * container. The launch intent's pwd_status and email_status choose the first page through
 * restartFlow and handleSecurityState. Each page gets its arguments plus a long id under which its
 * callback object sits in the static callbacks registry, resolvable through findCallback. The
 * package-private show and finish methods move to another page or end the activity: result 5 with
 * password and email flags, 6 or 9 with a string under key 10, 0 with login data, 1 or 3 on cancel
 * or failure. initView must run before any page is shown.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.netease.mpay.login.security.SecuritySuccessFragment;
import com.netease.mpay.login.security.SetEmailFragment;
import com.netease.mpay.login.security.SetPasswordFragment;
import com.netease.mpay.login.security.VerifyEmailFragment;
import com.netease.mpay.login.mobile.VerifyLoginTask;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.HandlerRegistry;
import com.netease.mpay.widget.ObjectRegistry;
import com.netease.mpay.widget.R;

public class SetSecurityPresenter extends ActivityDelegate implements VerifyLoginTask.VerifyCallback {

    /**
     * Lifecycle and layout flags: paused and pendingRestore let a configuration change that
     * arrives while paused defer restartFlow to onResume; hasSecurityInfo picks the branch in
     * proceedEmailStep and proceedPasswordStep.
     */
    class SetSecurityState {

        boolean landscape;
        boolean paused;
        boolean pendingRestore;
        boolean hasSecurityInfo;

        public SetSecurityState() {
            landscape = false;
            paused = false;
            pendingRestore = false;
            hasSecurityInfo = false;
        }
    }

    public static final class SecurityActionMapper {

        /**
         * Maps the action extra to the "from" argument every page receives; null or any other
         * value yields "unknown".
         */
        public static final String toSourceName(String action) {
            if (action != null) {
                if (action.equals("login_set_security")) {
                    return "login";
                } else if (action.equals("manage_set_security")) {
                    return "manage";
                } else if (action.equals("prepay_set_security")) {
                    return "prepay";
                }
            }
            return "unknown";
        }
    }

    /**
     * Static and shared by every instance; onDestroy clears all of it, not only the entries this
     * instance registered.
     */
    public static ObjectRegistry callbacks = new ObjectRegistry();

    public static LoginFlowListener findCallback(long callbackRef) {
        // Looks up the id a page received under "callback"; the cast assumes the stored object is
        // a LoginFlowListener.
        return null == callbacks ? null : (LoginFlowListener) callbacks.get(callbackRef);
    }

    FragmentManager fragmentManager;
    /**
     * Page instances keyed by name; recreated in initView, so a configuration change drops the
     * cached pages.
     */
    HandlerRegistry fragmentCache;
    BaseFragment currentFragment;
    SetSecurityState state;

    String action;
    String gameId;
    String userType;
    private int containerId;
    /**
     * Nonzero means the step is needed; -1 in either status also makes handleCancel skip the login
     * result.
     */
    private int pwdStatus;
    int emailStatus;
    boolean fromApi;
    private String ursSsn;
    String email;
    MpayConfig mpayConfig;

    private Resources resources;
    private AccountDataManager securityInfo;
    private AlertDialogHelper2 emailHelper;

    public SetSecurityPresenter(FragmentActivity activity) {
        super(activity);
        fragmentManager = activity.getSupportFragmentManager();
        state = new SetSecurityState();
    }

    /**
     * Reuses or creates the password page and replaces the container without touching the back
     * stack; need_verify_email mirrors emailStatus != 0.
     */
    private void showSetPasswordFragment(SetPasswordFragment.SetPasswordCallback callback) {
        currentFragment = fragmentCache.find("SetPassowrd");
        if (null == currentFragment) {
            currentFragment = new SetPasswordFragment();
            fragmentCache.register("SetPassowrd", currentFragment);
        }

        // Each show call registers a new callback and passes its id to the page in the arguments.
        long callbackRef = callbacks.register(callback);
        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("UserType", userType);
        bundle.putString("urs_ssn", ursSsn);
        bundle.putLong("callback", callbackRef);
        bundle.putInt("verify_status", pwdStatus);
        bundle.putBoolean("need_verify_email", emailStatus != 0);
        bundle.putString("from", SecurityActionMapper.toSourceName(action));
        currentFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    void showSetEmailFragment(String email, boolean linkEmail) {

        // Clears every back stack entry first, so a VerifyEmail entry pushed earlier does not stay
        // underneath.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        currentFragment = fragmentCache.find("SetEmail");
        if (null == currentFragment) {
            currentFragment = new SetEmailFragment();
            fragmentCache.register("SetEmail", currentFragment);
        }

        long callbackRef = callbacks.register(new LoginViewCallback(this, linkEmail));
        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("UserType", userType);
        bundle.putLong("callback", callbackRef);
        bundle.putString("urs_ssn", ursSsn);
        bundle.putInt("verify_status", emailStatus);
        bundle.putBoolean("need_set_passwd", pwdStatus != 0);
        bundle.putString("email", email);
        bundle.putString("from", SecurityActionMapper.toSourceName(action));
        currentFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    void showVerifyEmailFragment(String email, boolean inactive, boolean needConfirm, boolean linkEmail) {

        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = fragmentCache.find("VerifyEmail");
        if (null == currentFragment) {
            currentFragment = new VerifyEmailFragment();
            fragmentCache.register("VerifyEmail", currentFragment);
        }

        long callbackRef = callbacks.register(new EmailBindCallback(this, linkEmail));
        Bundle bundle = new Bundle();
        bundle.putString("game_id", gameId);
        bundle.putString("UserType", userType);
        bundle.putLong("callback", callbackRef);
        bundle.putString("urs_ssn", ursSsn);
        bundle.putInt("verify_status", emailStatus);
        bundle.putString("email", email);
        bundle.putBoolean("email_inactive", inactive);
        bundle.putBoolean("email_complete", needConfirm);
        bundle.putString("from", SecurityActionMapper.toSourceName(action));
        currentFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        // Only this page is added to the back stack, so Back returns to the page it replaced; the
        // other show methods pop it again.
        transaction.addToBackStack("VerifyEmail");
        transaction.commit();
    }

    /**
     * Success page with emailVerified forced to true.
     */
    void showSecurityOkWithEmail(boolean pwdOk, String email, boolean twoStep) {
        showSecurityOkFragment(pwdOk, true, email, twoStep);
    }

    private void handleSecurityState(boolean needPassword, boolean needEmail) {
        // Both steps go to proceedEmailStep, password only to proceedPasswordStep, email only to
        // the set-email page; with neither flag nothing is shown. Example: LoginCenterPresenter's
        // email tile sends email_status 1 and pwd_status 0, landing on showSetEmailFragment(email,
        // false).
        if (needPassword && needEmail) {
            proceedEmailStep();

        } else if (needPassword) {
            proceedPasswordStep();

        } else if (needEmail) {
            showSetEmailFragment(email, false);
        }
    }

    /**
     * Result 5 with the flags under keys 7, 8 and 9, which LoginCenterPresenter merges into its
     * cached status; the guard skips finishing again once the activity is finishing.
     */
    void finishWithSecurityResult(boolean pwdSet, boolean emailBound, String email) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("7", pwdSet);
        bundle.putBoolean("8", emailBound);
        bundle.putString("9", email);
        data.putExtras(bundle);
        activity.setResult(5, data);
        activity.finish();
    }

    /**
     * verifyOk, emailVerified and needRedirect become set_passwd_ok, set_email_ok and
     * complete_email for the success page, and the same values go into its SecuritySetCallback.
     */
    private void showSecurityOkFragment(boolean verifyOk, boolean emailVerified, String email, boolean needRedirect) {

        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentFragment = fragmentCache.find("SetSecurityOk");
        if (null == currentFragment) {
            currentFragment = new SecuritySuccessFragment();
            fragmentCache.register("SetSecurityOk", currentFragment);
        }

        long callbackRef = callbacks.register(new SecuritySetCallback(this, verifyOk, emailVerified, email));
        Bundle bundle = new Bundle();
        bundle.putLong("callback", callbackRef);
        bundle.putString("UserType", userType);
        bundle.putBoolean("set_passwd_ok", verifyOk);
        bundle.putBoolean("set_email_ok", emailVerified);
        bundle.putString("email", email);
        bundle.putBoolean("complete_email", needRedirect);
        bundle.putString("from", SecurityActionMapper.toSourceName(action));
        currentFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, currentFragment);
        transaction.commit();
    }

    void dispatchEmail(String target) {
        // Needs initView to have created emailHelper.
        emailHelper.showMessage(target);
    }

    /**
     * Result 6 with ursSsn under key 10; LoginCenterPresenter forwards result 6 to its own caller.
     */
    void finishWithUrsSsn(String ursSsn) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("10", ursSsn);
        data.putExtras(bundle);
        activity.setResult(6, data);
        activity.finish();
    }

    /**
     * Like finishWithUrsSsn but with result 9, which LoginCenterPresenter also forwards.
     */
    void finishWithSecondaryUrs(String ursToken) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("10", ursToken);
        data.putExtras(bundle);
        activity.setResult(9, data);
        activity.finish();
    }

    /**
     * Rebuilds the layout and reloads every field from the launch intent, resets the fragment
     * cache and records the orientation flag for onConfigurationChanged. Missing status extras
     * default to 0, meaning that step is not needed.
     */
    private void initView() {
        fragmentCache = new HandlerRegistry();
        state.landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);

        activity.setContentView(R.layout.netease_mpay__login_set_security);
        containerId = R.id.netease_mpay__login_set_security_fragment;

        emailHelper = new AlertDialogHelper2(activity);

        Intent intent = activity.getIntent();
        action = intent.getStringExtra("actions");
        mpayConfig = (MpayConfig) intent.getSerializableExtra("mpay_config");

        if (mpayConfig != null) {
            DeviceUtils.setActivityOrientation(activity, mpayConfig.mScreenOrientation);
        }
        gameId = intent.getStringExtra("game_id");
        userType = intent.getStringExtra("user_type");
        ursSsn = intent.getStringExtra("urs_ssn");
        pwdStatus = intent.getIntExtra("pwd_status", 0);
        emailStatus = intent.getIntExtra("email_status", 0);
        email = intent.getStringExtra("email");
        fromApi = intent.getBooleanExtra("from_api", false);

        securityInfo = new AccountDataManager(activity, gameId);
    }

    private void restartFlow() {

        // reset fragment stack
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The decision uses only the intent statuses, so the flow restarts from its first page.
        handleSecurityState(pwdStatus != 0,
                emailStatus != 0);
    }

    private void proceedEmailStep() {
        // With security info, go straight to the set-email page with linkEmail true; otherwise
        // start at the password page with an AuthCallbackAdapter.
        if (state.hasSecurityInfo) {
            showSetEmailFragment(email, true);
        } else {
            showSetPasswordFragment(new AuthCallbackAdapter(this));
        }

    }

    private void proceedPasswordStep() {
        // With security info the success page is shown at once; otherwise the password page gets
        // an AuthCallbackWithRefresh.
        if (state.hasSecurityInfo) {
            completeSecurity();
        } else {
            showSetPasswordFragment(new AuthCallbackWithRefresh(this));
        }
    }

    final void completeSecurity() {
        // Success page for the password alone: no email and no redirect.
        showSecurityOkFragment(true, false, null, false);
    }

    final void openRecharge() {
        Bundle extras = new Bundle();
        extras.putString("0", gameId);
        extras.putString("user_type", userType);
        extras.putString("3", "manage");
        extras.putSerializable("1", mpayConfig);

        Intent intent = MpayActivity.getLaunchIntent(activity, "recharge", extras);
        // Uses request 3, so returning from it does not start a VerifyLoginTask; only result 8
        // with data is acted on.
        activity.startActivityForResult(intent, 3);
    }

    final void handleBack() {
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // The login flow treats Back as cancel; manage and prepay flows finish without setting a
        // result here; any other action does nothing.
        if (action.equals("login_set_security")) {
            handleCancel();
        } else if (action.equals("manage_set_security")
                   || action.equals("prepay_set_security")) {
            activity.finish();
        }
    }

    final void handleCancel() {
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // A login flow whose statuses are not -1 returns the stored account as a login result;
        // every other case finishes with result 1.
        if (action.equals("login_set_security") && -1 != pwdStatus && -1 != emailStatus) {
            finishWithLoginResult();
        } else {
            activity.setResult(1);
            activity.finish();
        }
    }

    final void finishWithLoginResult() {
        if (null == activity || activity.isFinishing()) {
            return;
        }

        // Reads the account stored for ursSsn and the saved device id, and returns them with
        // result 0 under numeric keys.
        AccountDataManager.MobileAccount roleInfo = securityInfo.findMobileAccountBySsn(ursSsn);
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putString("0", securityInfo.loadDevice().deviceId);
        extras.putString("6", roleInfo.accountName);
        extras.putString("1", roleInfo.uid);
        extras.putString("2", roleInfo.sessionToken);
        extras.putString("12", roleInfo.nickname);
        extras.putString("13", roleInfo.avatarUrl);
        extras.putInt("5", 7);
        data.putExtras(extras);
        activity.setResult(0, data);
        activity.finish();
    }

    final void finishCancelled() {
        // Result 3, a code LoginCenterPresenter forwards to its caller.
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 8 with data is forwarded; otherwise returning from request 1 starts a
        // VerifyLoginTask with this presenter as callback.
        if (8 == resultCode && null != data) {
            activity.setResult(resultCode, data);
            activity.finish();

        } else if (1 == requestCode) {
            new VerifyLoginTask(activity, gameId, userType, SetSecurityPresenter.this).execute();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean landscapeNow = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        // Only a flip of the orientation flag rebuilds; initView stores the new flag. If paused,
        // the restart waits for onResume through pendingRestore, otherwise the flow restarts now.
        if (state.landscape != landscapeNow) {
            state.pendingRestore = state.paused;
            initView();
            if (!state.paused) {
                restartFlow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set here and again in onPostCreate before the superclass call.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onFailed() {
        // Failed verification ends with result 3.
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);

        super.onPostCreate(savedInstanceState);
        // resources must be set before initView reads the landscape flag, and initView must run
        // before restartFlow, which needs containerId, the statuses and the fragment cache.
        resources = activity.getResources();
        initView();
        restartFlow();
    }

    @Override
    public void onResume() {
        state.paused = false;

        // Runs a restart deferred by onConfigurationChanged while the activity was paused.
        if (state.pendingRestore) {
            state.pendingRestore = false;
            restartFlow();
        }
    }

    @Override
    public void onPause() {
        // Marks paused so a configuration change from now on defers its restart.
        state.paused = true;
    }

    @Override
    public void onDestroy() {
        if (null != callbacks) {
            // Clears the shared static registry, dropping the callbacks of every page.
            callbacks.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {

        // The current fragment handles the back press itself when it can.
        if (null != currentFragment && currentFragment.handleBackPressed()) {
            return true;
        }

        return super.handleBackPressed();
    }
}
