/*
 * Hosts a login or bind web page in a WebView and turns the page's OAuth callback URLs into a
 * saved account and an activity result. onPostCreate reads the game id, user type and config from
 * the launch intent, builds the account store and then the WebView. The WebView's client checks
 * each navigation: a URL that JsCallHandler parses as a login result is intercepted, the new
 * account replaces the current one, and the activity finishes with result 0 and the session data.
 * While pageState is not 2, every finished page starts PostLoginTask, which ensures a device
 * record exists and registers the device with the server when it does not. Back and home finish
 * with result 2 once the web history is used up.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.KeyboardResizer;
import com.netease.mpay.widget.R;

public class LoginWebPageActivityDelegate extends ActivityDelegate {

    /**
     * Package-private, like gameId, accountInfo and accountDataManager, so the inner client and
     * WebDialogClickListener can reach them.
     */
    WebView webView;
    private AlertDialogHelper2 dialogHelper;
    String gameId;
    /**
     * The account that was current for userType when the page opened; it is removed once a new
     * login is saved, and its uid is returned under key "4".
     */
    AccountDataManager.Account accountInfo;
    private String userType;

    AccountDataManager accountDataManager;
    private Resources resources;
    private MpayConfig config;

    public LoginWebPageActivityDelegate(FragmentActivity activity) {
        super(activity);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Needs the layout that onPostCreate sets first; before setContentView, findViewById finds
        // no view.
        webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // This client intercepts login callback URLs; without it they would load as ordinary
        // pages.
        webView.setWebViewClient(new WebViewClientImpl());
        webView.setWebChromeClient(new WebChromeClient());
        // Starts from a bundled asset page, and that page's onPageFinished is the first trigger
        // for PostLoginTask.
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }


    private void setupTitle() {
        super.setTitle(resources.getString(R.string.netease_mpay__login_bind_title));
    }


    private void goBackOrFinish() {
        // Back walks the WebView's own history first and leaves the activity, with result 2, only
        // when nothing is left to go back to; the one-time clearHistory in onPageFinished limits
        // how far back this reaches.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.setResult(2);
            activity.finish();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The layout must be set before initWebView looks up the WebView.
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        KeyboardResizer.assistActivity(activity);


        Intent intent = activity.getIntent();

        // For this screen, extra "1" carries the config and "0" the game id; a missing config only
        // skips the orientation setting.
        config = (MpayConfig) intent.getSerializableExtra("1");

        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        gameId = intent.getStringExtra("0");
        userType = intent.getStringExtra("user_type");

        resources = activity.getResources();
        // The store is scoped to gameId, so gameId must be read before this line.
        accountDataManager = new AccountDataManager(activity, gameId);
        // Captured before any login replaces it, because handleLoginResult later removes this
        // account and returns its uid.
        accountInfo = accountDataManager.getCurrentAccount(userType);
        dialogHelper = new AlertDialogHelper2(activity);
        setupTitle();
        // Must run last: WebViewClientImpl's field initializer builds JsCallHandler from gameId
        // and userType when the client is constructed, so both must already be set.
        initWebView();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {
        goBackOrFinish();
        // Always consumes the back press, since goBackOrFinish handles both outcomes.
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        // Same result code 2 as the back path when no web history is left.
        activity.setResult(2);
        activity.finish();
        return true;
    }

    /**
     * Links WebView navigation to the login flow; it owns the bridge that parses callback URLs and
     * the per-page state.
     */
    class WebViewClientImpl extends WebViewClient {

        // 供对话框回调访问外部实例
        final LoginWebPageActivityDelegate delegate = LoginWebPageActivityDelegate.this;
        /**
         * Built once per client, with the gameId and userType values that were current when
         * initWebView ran.
         */
        private JsCallHandler bridge = new JsCallHandler(activity, gameId, userType);
        /**
         * Starts at 1. While it is anything but 2, every finished page launches a PostLoginTask;
         * at 2, the history is cleared once instead.
         */
        int pageState = 1;
        /**
         * Guards the one-time clearHistory, so pages loaded after it keep their back stack.
         */
        private boolean historyCleared = false;


        /**
         * A null result is ignored. A result with user info completes the login. A result with
         * code 1306 and no user info only shows a dialog, whose button clears the session token
         * and finishes with result 3. Any other result changes nothing.
         */
        private void handleLoginResult(JsCallHandler.LoginResult loginResult) {
            if (loginResult == null) {
                return;
            }
            if (loginResult.hasUserInfo) {
                AccountDataManager.Account login = new AccountDataManager.Account();
                login.uid = loginResult.userId;
                login.accountName = loginResult.displayUsername;
                login.sessionToken = loginResult.token;
                login.type = loginResult.loginType;
                login.cacheName = loginResult.bindUserId;
                login.nickname = loginResult.nickname;
                login.avatarUrl = loginResult.avatar;
                // Both flags are set on every account saved by this path.
                login.flagOne = login.flagTwo = true;
                // The new account is saved first. Then the account that was current when the page
                // opened is removed, matched by its name, type and session token.
                accountDataManager.saveAccount(login, userType);
                accountDataManager.removeAccount(accountInfo.accountName, accountInfo.type, accountInfo.sessionToken);
                // App and guide records are cleared as well, together with this game's SD card
                // cache entry below.
                accountDataManager.clearApp();
                accountDataManager.clearGuide();

                if (AccountCache.isSdCardAvailable()) {
                    AccountCache cache = new AccountCache(activity);
                    // Only an existing cache entry for gameId is removed; without an SD card, the
                    // cache is not touched.
                    if (cache.find(gameId) != null) {
                        cache.remove(cache.find(gameId));
                    }
                }
                // The device id returned under key "0" comes from the device record kept by
                // PostLoginTask.
                AccountDataManager.DeviceInfo session = accountDataManager.loadDevice();
                LoginEventReporter eventReporter = new LoginEventReporter(activity, gameId, loginResult.displayUsername, loginResult.loginType, userType);
                eventReporter.report();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Result extras: "0" device id, "1" user id, "2" token, "3" bind user id, "12"
                // nickname, "13" avatar, and "4" the uid of the replaced account.
                bundle.putString("0", session.deviceId);
                bundle.putString("1", loginResult.userId);
                bundle.putString("2", loginResult.token);
                bundle.putString("3", loginResult.bindUserId);
                bundle.putString("12", loginResult.nickname);
                bundle.putString("13", loginResult.avatar);
                bundle.putString("4", accountInfo.uid);
                intent.putExtras(bundle);

                // Result code 0 with these extras is the success outcome; the caller reads the
                // values by the keys above.
                activity.setResult(0, intent);
                activity.finish();
            } else if (loginResult.code == 1306) {
                dialogHelper.showAlertNoCancel(resources.getString(R.string.netease_mpay__login_bind_login_failed_login_expired), "重新登录", new WebDialogClickListener(this));
            }

        }

        /**
         * Returns true only when the bridge recognises url as an OAuth result, and only after that
         * result has been handled; callers use the flag to stop or cancel the navigation.
         */
        private boolean handleUrl(WebView view, String url) {
            boolean overrided = false;
            JsCallHandler.LoginResult loginResult = bridge.parseOauthResult(url);
            if (loginResult != null) {
                handleLoginResult(loginResult);
                overrided = true;
            }

            return overrided;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages that finish while the activity is closing are ignored.
            if (!activity.isFinishing()) {
                // At pageState 2 the history is wiped once, so back cannot return to earlier
                // pages.
                if (pageState == 2 && !historyCleared) {
                    //  清掉历史记录
                    view.clearHistory();
                    historyCleared = true;
                }
                if (pageState != 2) {
                    // A new task for each finished page; each one re-reads the stored device
                    // record before contacting the server.
                    new PostLoginTask().execute();
                }
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!activity.isFinishing()) {
                // Checking here as well as in shouldOverrideUrlLoading also catches callback URLs
                // that begin loading without an override call; stopLoading keeps them from
                // rendering.
                if (handleUrl(view, url)) {
                    view.stopLoading();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!activity.isFinishing()) {
                // Error display is delegated, and nothing is shown once the activity is finishing.
                WebErrorHelper.showLoadError(activity, view, errorCode, description, failingUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logMessage("handle relocation: " + url);
            boolean overrided = false;
            if (!activity.isFinishing()) {
                // Returning true cancels the WebView's own navigation to the callback URL.
                overrided = handleUrl(view, url);
            }
            return overrided;
        }

        /**
         * Checks the device record off the UI thread and reports back: runTask is the background
         * half, and showResult is the UI half.
         */
        class PostLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
            final WebViewClientImpl webViewClient = WebViewClientImpl.this;
            /**
             * Null when each task starts; fetchSession fills it from the store after saving.
             */
            AccountDataManager.DeviceInfo session;

            /**
             * With session null, as it is when runTask calls this method, the device is registered
             * with the server, and the returned id, key and device id are saved along with the
             * IMEI. A session that exists but lacks a device token is saved again with the current
             * IMEI. Either way, the record is reloaded and its deviceId becomes the result data.
             */
            private ResultHolder.Result fetchSession() throws ServerApi.ServerException {
                ResultHolder.Result result = null;

                if (session == null || session.deviceId == null || session.deviceName == null) {
                    ServerApi api = new ServerApi(activity, gameId);
                    String imei = "";

                    //获取分辨率信息
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                    // Smaller side first, whatever the orientation: a 1920x1080 landscape screen
                    // and a 1080x1920 portrait screen both give "1080x1920".
                    String resolution = dm.widthPixels < dm.heightPixels ? dm.widthPixels + "x" + dm.heightPixels : dm.heightPixels + "x" + dm.widthPixels;

                    // Stays -1 if the app's own package info cannot be read.
                    int versionCode = -1;

                    PackageManager manager = activity.getPackageManager();
                    try {
                        PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                        versionCode = info.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    //获取IMEI信息
                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    // An empty string is sent when there is no telephony service or no device id.
                    if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                        imei = telephonyManager.getDeviceId();
                    }
                    // On failure, throws ServerException or a subtype; runTask turns these into
                    // error results.
                    ServerApi.DeviceRegistration registration = api.registerDevice(versionCode, AmountUtil.encode(ContextUtils.getAppKey(activity)), Build.MODEL, Build.VERSION.SDK_INT, resolution, imei);
                    accountDataManager.saveDevice(registration.id, registration.key, registration.ursDeviceId, imei);
                } else if (session.deviceToken == null) {
                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = telephonyManager != null && telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId() : "";
                    accountDataManager.saveDevice(session.deviceId, session.data, session.deviceName, imei);
                }
                session = accountDataManager.loadDevice();
                result = new ResultHolder.Result().setData(session.deviceId);
                return result;
            }

            /**
             * Returns an error with an empty message if the activity is already finishing.
             * Otherwise it uses the stored device id when the record has both an id and a name,
             * and fetches one when it does not.
             */
            protected ResultHolder.Result runTask(Integer... params) {

                ResultHolder.Result result = null;

                if (activity.isFinishing()) {
                    result = new ResultHolder.Result().setError("");
                    return result;
                }
                AccountDataManager.DeviceInfo storedSession = accountDataManager.loadDevice();
                if (storedSession == null || storedSession.deviceId == null || storedSession.deviceName == null) {
                    try {
                        result = fetchSession();
                    } catch (ServerApi.AccountLockedException e) {
                        accountDataManager.clearDevice();
                        accountDataManager.clearSessionTokens();
                        return new ResultHolder.Result().setError(e.getErrorMessage());
                    } catch (ServerApi.ServerException e) {
                        // Other server errors leave stored data as it is and only carry the
                        // message.
                        result = new ResultHolder.Result().setError(e.getErrorMessage());
                    }
                } else {
                    result = new ResultHolder.Result().setData(storedSession.deviceId);
                }
                return result;
            }

            /**
             * Does nothing if the activity has finished in the meantime. On success it hands off
             * to RegisterRunnable after 33 ms; on failure it shows the message with refresh and
             * cancel buttons, bound to RetryClickListener and FinishClickListener.
             */
            protected void showResult(ResultHolder.Result result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (result.success) {
                    // The Handler is created inside onPostExecute, which runs on the UI thread, so
                    // the delayed runnable runs there too.
                    new Handler().postDelayed(new RegisterRunnable(this, result), 33);
                } else {
                    dialogHelper.showDialog(result.errorMessage, resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh), new RetryClickListener(this), resources.getString(R.string.netease_mpay__login_login_failed_login_act_cancel), new FinishClickListener(this), false);
                }
            }

            @Override
            protected ResultHolder.Result doInBackground(Integer... params) {
                return runTask(params);
            }

            @Override
            protected void onPostExecute(ResultHolder.Result result) {
                showResult(result);
            }
        }
    }

}
