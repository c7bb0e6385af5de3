/*
 * Drives a scanned-code payment inside a host FragmentActivity: it reads the order and session
 * data from the launching intent, waits for the first window focus, then pays with a stored
 * account that matches the order. When no usable account is found it asks the user to log in
 * again, and dispatchPay starts the login matching the order's account type. Each login returns
 * through onActivityResult, which retries startPay. Dialog listeners and the payment and login
 * callbacks call back into the package-private members, and outcomes end in a finish method
 * setting result 0 or 1 on the host.
 */
package com.netease.mpay.scancode;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AnimationUtils;

import com.netease.mpay.ActivityDelegate;
import com.netease.mpay.AccountDataManager;
import com.netease.mpay.DeviceUtils;
import com.netease.mpay.LoginFlow;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.PaymentCallback;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

public class ScancodePayActivity extends ActivityDelegate {

    /**
     * Makes startPay run only on the first focus gain after onPostCreate, so focus returning after
     * a dialog does not start a second payment.
     */
    private boolean callbackHandled;
    /**
     * Set by ScancodePayCallback on an invalid token so the request-code-1 result that follows is
     * swallowed and the re-login dialog stays up.
     */
    boolean resultPending;
    ScanPayInfo payInfo;
    private String gameId;
    private String sessionId;
    private String channelName;
    private String userType;
    private boolean fromGuest = false;
    private MpayConfig config;
    private LoginHelper payHelper;
    private PaymentCallback paymentCallback = new ScancodePayCallback(this);
    Resources resources;

    public ScancodePayActivity(FragmentActivity activity) {
        super(activity);
    }

    void showConfirmDialog(int msgResourceId, int okResourceId, int cancelResourceId) {
        new AlertDialogHelper2(activity).showDialog(resources.getString(msgResourceId),
                resources.getString(okResourceId),
                new ScancodePayRetryListener(this),
                resources.getString(cancelResourceId),
                new ScancodePayCancelListener(this), false);
    }

    // The account type of the scanned order selects the login flow to run before paying.
    void dispatchPay(final ScanPayInfo payInfo) {
        // Each helper call's second argument is the request code its result returns with: URS 2,
        // Weibo 3, mobile 4, Weixin 5, QQ 6, Facebook 7, Google 8, all handled in
        // onActivityResult. Guest orders use LoginFlow instead, whose listener calls startPay
        // directly; other types match no case and start nothing.
        switch (payInfo.user.loginType) {
            case 2: {
                LoginFlow loginFlow = new LoginFlow(activity, gameId, userType, false, new ScancodePayTaskListener(this));
                loginFlow.promptGuestLogin();
                break;
            }
            case 1: {
                payHelper.startUrsLogin(payInfo.user.username, 2);
                break;
            }
            case 3: {
                payHelper.startWeiboLogin(gameId, 3);
                break;
            }
            case 4: {
                // Facebook and Google logins reuse the stored account with the order's user name
                // and login type.
                AccountDataManager accountDataManager = new AccountDataManager(activity, payInfo.gameId);
                AccountDataManager.Account account = accountDataManager.findAccount(payInfo.user.username, payInfo.user.loginType);
                payHelper.startFacebookLogin(account, 7);
                break;
            }
            case 5: {
                AccountDataManager accountDataManager = new AccountDataManager(activity, payInfo.gameId);
                AccountDataManager.Account account = accountDataManager.findAccount(payInfo.user.username, payInfo.user.loginType);
                payHelper.startGoogleLogin(account, 8);
                break;
            }
            case 7: {
                payHelper.startMobileLogin(payInfo.user.username, 4);
                break;
            }
            case 9: {
                // false means the login could not start, so the activity closes with the
                // not-installed message rather than waiting for a result.
                boolean started = payHelper.startWeixinLogin(5);
                if (!started) {
                    finishWithError(resources.getString(R.string.netease_mpay__login_oauth_weixin_not_installed));
                }
                break;
            }
            case 10: {
                boolean started = payHelper.startQqLogin(6);
                if (!started) {
                    finishWithError(resources.getString(R.string.netease_mpay__login_oauth_qq_not_installed));
                }
                break;
            }
        }
    }

    void finishWithError(String message) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The message travels under extra key "11" with result code 0, the same code
        // finishCancelled uses.
        bundle.putString("11", message);
        data.putExtras(bundle);
        activity.setResult(0, data);
        activity.finish();
    }

    private void showLoading() {
        activity.setContentView(R.layout.netease_mpay__loading);
        activity.findViewById(R.id.netease_mpay__loading_background).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.netease_mpay__loading_rotate));
    }

    final void startPay() {
        AccountDataManager accountDataManager = new AccountDataManager(activity, gameId);
        AccountDataManager.DeviceInfo deviceInfo = accountDataManager.loadDevice();

        AccountDataManager.Account account = payHelper.findMatchingAccount(payInfo);

        // A matching account with a session token pays at once with request code 1. One without a
        // token, or no match at all, asks to log in again. A guest order with no match while guest
        // accounts exist is closed through an alert with no cancel button.
        if (account != null) {
            if (account.sessionToken != null) {
                payHelper.startPay(payInfo.orderId,
                        deviceInfo.deviceId, account, account.accountName, 1, paymentCallback);
            } else {
                showConfirmDialog(R.string.netease_mpay__login_scancode_pay_token_invalid,
                        R.string.netease_mpay__login_scancode_pay_noaccount_ok,
                        R.string.netease_mpay__login_scancode_pay_noaccount_cancel);
            }
        } else {
            if (payInfo.user.loginType == 2 &&
                    accountDataManager.getAccountsByType(2).size() > 0) {
                new AlertDialogHelper2(activity).showAlertNoCancel(resources.getString(R.string.netease_mpay__login_scancode_pay_noguest_msg),
                        resources.getString(R.string.netease_mpay__login_scancode_pay_noaccount_ok),
                        new NoGuestCloseListener(this));
            } else {
                showConfirmDialog(R.string.netease_mpay__login_scancode_pay_noaccount_msg,
                        R.string.netease_mpay__login_scancode_pay_noaccount_ok,
                        R.string.netease_mpay__login_scancode_pay_noaccount_cancel);
            }
        }
    }

    private void finishCancelled() {
        activity.setResult(0);
        activity.finish();
    }

    final void finishSuccess() {
        activity.setResult(1);
        activity.finish();
    }

    private void setChannelTitle() {
        super.setTitle(activity.getResources().getString(R.string.netease_mpay__channel_selector_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pending invalid-token result is dropped once, leaving the dialog shown by
        // ScancodePayCallback to decide what happens next.
        if (1 == requestCode && resultPending) {
            resultPending = false;
            return;
        }
        // Codes 2 to 8 are the logins from dispatchPay: a result code other than 0 cancels, and 0
        // retries the payment.
        if (2 == requestCode
                || 4 == requestCode
                || 3 == requestCode
                || 5 == requestCode
                || 6 == requestCode
                || 7 == requestCode
                || 8 == requestCode) {
            if (resultCode != 0) {
                finishCancelled();
            } else {
                startPay();
            }
        } else {
            // Anything else, including the request-code-1 payment result when nothing is pending,
            // closes with the success result.
            finishSuccess();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the loading layout and restarts its animation after a configuration change.
        showLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!callbackHandled && hasFocus) {
            callbackHandled = true;
            startPay();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showLoading();
        final Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("0");
        fromGuest = intent.getBooleanExtra("3", false);
        sessionId = intent.getStringExtra("4");
        channelName = intent.getStringExtra("5");
        payInfo = (ScanPayInfo) intent.getSerializableExtra("2");
        // Without an order or its user there is nothing to match or pay, so the activity closes
        // cancelled before any other state is set.
        if (payInfo == null || payInfo.user == null) {
            finishCancelled();
            return;
        }
        // The config is optional: orientation is applied only when present, and LoginHelper is
        // built with whatever value it has.
        config = (MpayConfig) intent.getSerializableExtra("1");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }

        userType = intent.getStringExtra("user_type");

        // Both flags start cleared so the first focus gain runs startPay exactly once.
        resultPending = false;
        callbackHandled = false;
        resources = activity.getResources();
        // Must exist before the first focus gain, since startPay and dispatchPay both use it.
        payHelper = new LoginHelper(activity, config, gameId, sessionId, channelName, fromGuest, userType);
        setChannelTitle();
    }

    @Override
    public boolean onHomeClicked() {
        // The home button cancels the payment and closes the activity.
        finishCancelled();
        return super.onHomeClicked();
    }
}
