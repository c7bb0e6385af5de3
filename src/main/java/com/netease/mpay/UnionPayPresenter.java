/*
 * Drives the UnionPay payment screen. onPostCreate reads the order from the intent, shows a local
 * loading page in a WebView, and when that page finishes, PayTokenTask fetches a pay token from
 * the server in the background behind a progress dialog. On success the token is handed to the
 * UnionPay plugin; on failure a dialog offers retry or abort, or a token-expired alert ends the
 * activity as a retry. The plugin's answer arrives in onActivityResult, which maps its pay_result
 * extra to an ActivityFinisher call, and back or home also finish the activity.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayPresenter extends ActivityDelegate {
    private MpayConfig config;
    private ServerApi api;
    private WebView webView;
    private Resources resources;
    private String orderId;
    private String orderInfo;
    private String mode;
    private String serverUrl;

    ActivityFinisher payCallback;
    /**
     * Set before the plugin is launched so a second successful token fetch, such as one started by
     * a retry or a repeated page-finished callback, never launches it twice.
     */
    private boolean payStarted = false;

    private class LoadingWebViewClient extends WebViewClient {
        private boolean loaded=false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Starts the token fetch only while the activity is still alive, since the task shows
            // dialogs on it.
            if (!activity.isFinishing() && !loaded) {
                new PayTokenTask(activity).execute();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself instead of handing it
            // to another app.
            return false;
        }
    }

    /**
     * Runs one token request: onPreExecute shows the progress dialog on the UI thread,
     * doInBackground calls the server, and onPostExecute dismisses the dialog and picks the next
     * step.
     */
    class PayTokenTask extends AsyncTask<Integer,Double,ResultHolder.Result> {

        final UnionPayPresenter presenter = UnionPayPresenter.this;

        private AlertDialogHelper2.AlertFragment progressDialog;
        private AlertDialogHelper2 dialogHelper;
        private boolean tokenExpired = false;

        public PayTokenTask(Context context) {
            dialogHelper = new AlertDialogHelper2(context);
        }

        protected ResultHolder.Result fetchPayOrder(Integer... params) {
            ResultHolder.Result ret;
            try {
                String token = api.fetchUnionpaySerial(orderId, orderInfo, mode);
                ret = new ResultHolder.Result().setData((Object) token);
            } catch (ServerApi.ServerException e) {
                // The exception's retryable flag is read here in the background and decides in
                // onResult whether the token-expired alert is shown instead of the retry/abort
                // dialog.
                tokenExpired = e.isRetryable();
                ret = new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return ret;
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            return fetchPayOrder(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(
                    R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    resources
                            .getString(R.string.netease_mpay__uppay_pay_in_progress),
                    null,
                    false);
            // The allow-state-loss variant avoids a crash if the activity has already saved its
            // state when the task starts.
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }

        @Override
        protected void onPostExecute(ResultHolder.Result ret) {
            onResult(ret);
        }

        protected void onResult(ResultHolder.Result ret) {
            super.onPostExecute(ret);
            progressDialog.dismissAllowingStateLoss();
            // Once the activity is finishing, no dialog or plugin launch follows; only the
            // progress dialog is dismissed.
            if (!activity.isFinishing()) {
                if (!ret.success && tokenExpired) {
                    dialogHelper.showAlertNoCancel(
                            resources.getString(R.string.netease_mpay__login_login_failed_token_expired),
                            "确定", new TokenExpiredClickListener(this));
                } else if(!ret.success) {
                    // The refresh button starts a new task and the abort button finishes with
                    // state code 2; false is passed as the dialog's last argument.
                    dialogHelper.showDialog(ret.errorMessage,
                            resources
                                    .getString(R.string.netease_mpay__pay_act_refresh),
                            new RetryClickListener3(this),
                            resources
                                    .getString(R.string.netease_mpay__pay_act_abort),
                            new AbortClickListener(this), false);
                } else if(!payStarted) {
                    payStarted = true;

                    try {
                        String payToken = (String)ret.data;
                        // "01" when test mode is on, otherwise "00"
                        String serverMode = AppConfig.testMode?"01":"00";
                        // Any exception while starting the plugin is caught below and shown as an
                        // alert whose button finishes with state code 2.
                        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, payToken, serverMode);

                    } catch(Exception ex) {
                        dialogHelper.showAlertWithListener(
                                resources.getString(R.string.netease_mpay__uppay_err_open_failed),
                                resources.getString(R.string.netease_mpay__uppay_err_confirm),
                                new PayFailedClickListener(this));
                    }
                }
            }
        }
    }

    public UnionPayPresenter(FragmentActivity _activity) {
        super(_activity);
    }

    private void setUpTitle(){
        super.setTitle(resources
                .getString(R.string.netease_mpay__uppay_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null && data.getExtras()!=null) {
            String result = data.getExtras().getString("pay_result");

            // pay_result is compared ignoring case: "success" finishes with the default state,
            // "fail" and "cancel" call finishWithState(2), and a missing or unknown value calls
            // finishWithStateCode(2).
            if(result == null) {
                payCallback.finishWithStateCode(2);
            } else if(result.equalsIgnoreCase("success")) {
                payCallback.finishWithDefaultState();
            } else if(result.equalsIgnoreCase("fail")) {
                payCallback.finishWithState(2);
            } else if(result.equalsIgnoreCase("cancel")) {
                payCallback.finishWithState(2);
            } else {
                payCallback.finishWithStateCode(2);
            }

        } else {
            // Without result extras the activity still finishes with code 2, provided onPostCreate
            // has already created the finisher.
            if(payCallback != null) {
                payCallback.finishWithStateCode(2);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        activity.setContentView(R.layout.netease_mpay__login_web_page);
        resources = activity.getResources();

        payCallback = new ActivityFinisher(activity);

        Intent intent = activity.getIntent();
        config = (MpayConfig) intent
                .getSerializableExtra("10");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity,
                    config.mScreenOrientation);
        }

        orderId = intent.getStringExtra("1");
        orderInfo = intent.getStringExtra("3");

        // Both the order id and the order info are required; if either extra is absent, nothing is
        // set up and the activity finishes with state code 2.
        if(orderId != null && orderInfo != null) {
            serverUrl = intent.getStringExtra("5");
            mode = intent.getStringExtra("0");

            api = new ServerApi(activity, serverUrl);

            setUpTitle();

            webView = (WebView) activity
                    .findViewById(R.id.netease_mpay__login_web_page);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setWebViewClient(new LoadingWebViewClient());
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // The token fetch waits for this local page: LoadingWebViewClient.onPageFinished
            // starts the first PayTokenTask.
            webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
        } else {
            payCallback.finishWithStateCode(2);
        }
    }

    @Override
    public boolean handleBackPressed() {
        payCallback.finishWithStateCode(2);
        // Returning true marks the back press as handled here after finishing with state code 2.
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        payCallback.finishWithStateCode(2);
        return true;
    }

}
