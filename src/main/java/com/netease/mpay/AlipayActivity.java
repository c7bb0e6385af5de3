/*
 * Drives an Alipay payment for a FragmentActivity. onPostCreate reads the user, token, order,
 * amount and limit extras from the intent, then either starts PayInfoTask at once or first loads a
 * local page in a WebView whose client redirects to a verify URL. PayInfoTask fetches the pay
 * string from ServerApi and hands it to the Alipay PayTask. That task's callbacks check the
 * returned signature, add the payment to a stored count-and-amount record, and finish the
 * activity. The record is kept through AccountDataManager and is reset to zero once the verify
 * page reports success.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.app.encrypt.Rsa;
import com.alipay.android.app.pay.PayTask;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.KeyboardResizer;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.http.BasicNameValuePair;

import java.util.ArrayList;

public class AlipayActivity extends ActivityDelegate implements PayTask.OnPayListener {
    private ServerApi serverApi;
    ActivityFinisher toaster;
    private WebView webView;
    private String userId;
    private String token;
    private String gameId;
    private String userType;
    private String orderId;
    private String amount;
    /**
     * Set true by PayInfoTask.onPreExecute and not cleared in this class. Once it is set, Home no
     * longer finishes with "0" and Back finishes with state code 2.
     */
    private boolean paying = false;
    private AccountDataManager userStore;
    /**
     * Stored running total of Alipay payments (count and amount). onPaySuccess and handleUrl
     * create a new one when it is null.
     */
    private AccountDataManager.AlipayInfo payRecord;
    /**
     * Thresholds from intent extras "11" and "12", both defaulting to 0. When both are 0 the
     * verify page is skipped.
     */
    private int minTimes;
    private int minAmount;
    /**
     * Verify page URL from extra "13". A null value also skips the verify page.
     */
    private String redirectUrl;
    private MpayConfig config;

    /**
     * Fetches the pay string for orderId in the background. onPreExecute shows a progress dialog
     * and marks paying, doInBackground calls the server, and onPostExecute either starts PayTask
     * or shows a dialog.
     */
    class PayInfoTask extends AsyncTask {
        final AlipayActivity owner = AlipayActivity.this;
        /**
         * Set on failure from the exception's isRetryable flag and read on the UI thread to choose
         * which dialog to show.
         */
        private boolean tokenExpired = false;
        private AlertDialogHelper2.AlertFragment progressDialog;
        private AlertDialogHelper2 dialog;

        public PayInfoTask(Context context) {
            dialog = new AlertDialogHelper2(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPayInfo((Integer[]) params);
        }

        protected ResultHolder.Result fetchPayInfo(Integer... args) {
            try {
                String payInfo = serverApi.fetchAlipayParams(userId, token, orderId);
                return new ResultHolder.Result().setData((Object) payInfo);
            } catch (ServerApi.ServerException e) {
                tokenExpired = e.isRetryable();
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ResultHolder.Result) result);
        }

        protected void handleResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            // Dismissed before the finishing check, so the progress dialog is closed even when the
            // activity is already closing.
            progressDialog.dismissAllowingStateLoss();
            if (!activity.isFinishing()) {
                setFullscreenFlags();
                if (result.success) {
                    // On success, result.data holds the string returned by fetchAlipayParams.
                    // PayTask reports back through this activity's onPaySuccess or onPayFailed.
                    new PayTask(activity, AlipayActivity.this).pay((String) result.data);
                } else {
                    Resources resources = activity.getResources();
                    if (tokenExpired) {
                        dialog.showAlertNoCancel(resources.getString(R.string.netease_mpay__login_login_failed_token_expired), "确定", new ConfirmDialogClickListener(this));
                    } else {
                        // Any other error shows the server's message with refresh
                        // (ConfirmClickListener) and abort (ExitDialogClickListener) choices.
                        dialog.showDialog(result.errorMessage, resources.getString(R.string.netease_mpay__pay_act_refresh), new ConfirmClickListener(this), resources.getString(R.string.netease_mpay__pay_act_abort), new ExitDialogClickListener(this), false);
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the dialog appears, so Back and Home treat the activity as mid-payment
            // from this point on.
            paying = true;
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, activity.getResources().getString(R.string.netease_mpay__alipay_pay_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }
    }

    /**
     * Watches the verify WebView. After loading.html finishes, it loads redirectUrl with the
     * user's query parameters. It also intercepts a verify-success URL, which resets the payment
     * record and starts PayInfoTask, and an epay redirect, which finishes with result "1".
     */
    private class PayWebViewClient extends WebViewClient {
        private JsCallHandler urlHandler;
        /**
         * Is 1 until the redirect has been issued and then 2, so the redirect is not loaded again
         * on later page finishes.
         */
        private int pageState;
        /**
         * Makes history be cleared only once.
         */
        private boolean historyCleared;

        public PayWebViewClient() {
            this.pageState = 1;
            this.historyCleared = false;
            urlHandler = new JsCallHandler(activity, gameId, userType);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.logMessage("onPageStarted urlStr : " + url);
            super.onPageStarted(view, url, favicon);
            // Also checked here because pages the app opens with loadUrl do not pass through
            // shouldOverrideUrlLoading. stopLoading abandons a page that handleUrl has consumed.
            if (!activity.isFinishing() && handleUrl(view, url)) {
                view.stopLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading a URL that handleUrl has consumed.
            if (!activity.isFinishing() && handleUrl(view, url)) {
                return true;
            }
            return false;
        }

        private boolean handleUrl(WebView view, String urlStr) {
            // A verify success sets the record to zero payments and 0.0 amount and saves it, so
            // the limits in onPostCreate start counting again; then the server fetch begins.
            if (urlHandler.isPayVerifySuccess(urlStr)) {
                if (payRecord == null) {
                    payRecord = new AccountDataManager.AlipayInfo();
                }
                payRecord.count = 0;
                payRecord.amount = 0.0;
                userStore.saveAlipay(payRecord);
                new PayInfoTask(activity).execute(new Integer[0]);
                return true;
            } else if (this.urlHandler.isEpayRedirect(urlStr)) {
                // Result "1" is returned through finishWithResult under result code 7.
                finishWithResult("1");
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!activity.isFinishing()) {
                // True on the first page that finishes after the redirect. Clearing history there
                // drops loading.html, so Back at the verify page finishes with "0" instead of
                // going back to it.
                if (this.pageState == 2 && !this.historyCleared) {
                    view.clearHistory();
                    this.historyCleared = true;
                }
                // Runs once, when loading.html finishes. id, token, oid, gid and cv are appended
                // with "&" if the URL already has a query and "?" otherwise; for example,
                // ".../v?a=1" becomes ".../v?a=1&id=...".
                if (this.pageState != 2 && redirectUrl != null) {

                    this.pageState = 2;

                    ArrayList<BasicNameValuePair> parameters = new ArrayList();
                    parameters.add(new BasicNameValuePair("id", userId));
                    parameters.add(new BasicNameValuePair("token", token));
                    parameters.add(new BasicNameValuePair("oid", orderId));
                    parameters.add(new BasicNameValuePair("gid", gameId));
                    parameters.add(new BasicNameValuePair("cv", "a1.14.6"));
                    if (redirectUrl.contains("?")) {
                        view.loadUrl(redirectUrl + "&" + AmountUtil.toQueryString(parameters));
                    } else {
                        view.loadUrl(redirectUrl + "?" + AmountUtil.toQueryString(parameters));
                    }

                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (activity.isFinishing()) {
            }
        }
    }

    public AlipayActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Stores result under key "0" in the extras, sets result code 7 and finishes. Callers pass "0"
     * when the user leaves and "1" for the epay redirect.
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(Integer.toString(0), result);
        intent.putExtras(bundle);
        activity.setResult(7, intent);
        activity.finish();
    }

    /**
     * Splits the memo into the signed content (everything before "&sign_type=") and the signature
     * (the text after "&sign=\"" up to, but not including, the final character). It then passes
     * both and the embedded constant to Rsa.doCheck. For example, k=v&sign_type="t"&sign="abc"
     * gives content k=v and signature abc. Null or empty input, a missing "&sign_type=", or any
     * exception returns false.
     */
    private boolean verifySign(String response) {
        try {
            if (!(response == null || response.equals(""))) {
                return Rsa.doCheck(response.substring(0, response.indexOf("&sign_type=")), response.substring("&sign=\"".length() + response.indexOf("&sign=\""), response.length() - 1), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB");
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void setupTitle() {
        super.setTitle(this.activity.getResources().getString(R.string.netease_mpay__alipay_title));
    }

    private void setFullscreenFlags() {
        Window window = this.activity.getWindow();
        if (window != null) {
            // Masked by FLAG_FULLSCREEN, so this clears fullscreen mode.
            window.setFlags(2048, 1024);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        KeyboardResizer.assistActivity(activity);
        this.toaster = new ActivityFinisher(activity);
        Intent intent = this.activity.getIntent();
        // Extra "10" is the serialized MpayConfig. Without it, the screen orientation is left
        // unchanged.
        this.config = (MpayConfig) intent.getSerializableExtra("10");
        if (this.config != null) {
            DeviceUtils.setActivityOrientation(activity, this.config.mScreenOrientation);
        }
        this.userId = intent.getStringExtra("1");
        this.token = intent.getStringExtra("3");
        // A missing user id or token ends the activity with state code 2 before any server or
        // WebView setup.
        if (this.userId == null || this.token == null) {
            this.toaster.finishWithStateCode(2);
            return;
        }
        this.gameId = intent.getStringExtra("5");
        this.userType = intent.getStringExtra("user_type");
        this.orderId = intent.getStringExtra("0");
        // A pay channel in extra "20" supplies its discounted price; otherwise the plain amount
        // from extra "9" is used.
        ServerApi.PayChannel channel = (ServerApi.PayChannel) intent.getParcelableExtra("20");
        if (channel != null) {
            this.amount = channel.discountPrice;
        } else {
            this.amount = intent.getStringExtra("9");
        }
        this.minTimes = intent.getIntExtra("11", 0);
        this.minAmount = intent.getIntExtra("12", 0);
        this.redirectUrl = intent.getStringExtra("13");
        this.serverApi = new ServerApi(this.activity, this.gameId);
        setupTitle();
        this.userStore = new AccountDataManager(this.activity, this.gameId);
        this.payRecord = this.userStore.loadAlipay();
        // Payments under both limits go straight to Alipay; otherwise the verify page loads first.
        if ((this.minTimes == 0 && this.minAmount == 0) || this.redirectUrl == null) {
            new PayInfoTask(this.activity).execute(new Integer[0]);
        } else if (this.payRecord.count < this.minTimes && this.payRecord.amount + Double.valueOf(this.amount) < this.minAmount) {
            new PayInfoTask(this.activity).execute(new Integer[0]);
        } else {
            // Otherwise the WebView shows the local loading.html, and PayWebViewClient redirects
            // to redirectUrl when that page finishes.
            this.webView = (WebView) this.activity.findViewById(R.id.netease_mpay__login_web_page);
            this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setCacheMode(-1);
            this.webView.setWebViewClient(new PayWebViewClient());
            this.webView.setWebChromeClient(new WebChromeClient());
            this.webView.setScrollBarStyle(0);
            this.webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
        }
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        if (!this.paying) {
            finishWithResult("0");
        }
        return true;
    }

    @Override
    public boolean handleBackPressed() {
        if (this.paying || this.webView == null) {
            this.toaster.finishWithStateCode(2);
        } else if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finishWithResult("0");
        }
        return true;
    }

    @Override
    public void onPaySuccess(Context context, String status, String response, String memo) {
        if (verifySign(memo)) {
            if (this.payRecord == null) {
                this.payRecord = new AccountDataManager.AlipayInfo();
                this.payRecord.count = 1;
                this.payRecord.amount = Double.valueOf(this.amount);
            } else {
                this.payRecord.count++;
                AccountDataManager.AlipayInfo alipayInfo = this.payRecord;
                alipayInfo.amount += Double.valueOf(this.amount);
            }
            this.userStore.saveAlipay(this.payRecord);
            this.toaster.finishWithDefaultState();
            return;
        }
        this.toaster.finishWithStateCode(2);
    }

    @Override
    public void onPayFailed(Context context, String status, String response, String memo) {
        // Leaves the stored payment record unchanged.
        this.toaster.finishWithState(2);
    }
}
