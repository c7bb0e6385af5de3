/*
 * Runs the payment of one order. onPostCreate reads the order and login extras and checks the
 * stored device and account, then InitTask fetches the order's pay info in the background, and
 * showChannels lists its known channels in a grid. A click starts that channel's screen through
 * startChannel, and onActivityResult maps the channel's result code onto the PAY_ codes. Each
 * exit, whether a result, an error dialog, back or home, goes through finishPay, which takes the
 * game's callback out of the static registry by callbackId and calls it at most once, guarded by
 * the finished flag.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.ObjectRegistry;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

/**
 * Pays one order of the game (action "pay"): loads the order and its pay methods, lists them and
 * starts the chosen channel screen. The channel's result ends in the game's PaymentCallback.
 */
public class PayDelegate extends ActivityDelegate {

    /** The game's callback got the payment through. */
    public static final int PAY_SUCCESS = 0;
    /** The payment failed or was not made. */
    public static final int PAY_FAILED = 1;
    /** The user left the pay screen. */
    public static final int PAY_CANCELLED = 2;
    /** The login is no longer valid; the game must log in again. */
    public static final int PAY_TOKEN_INVALID = 3;

    /**
     * The games' payment callbacks, keyed by the id passed to this screen in extra "0".
     */
    public static class CallbackRegistry extends ObjectRegistry {
        public long add(PaymentCallback callback) {
            return register(callback);
        }

        public PaymentCallback remove(long id) {
            return (PaymentCallback) unregister(id);
        }
    }

    /**
     * Static, so a callback added before this screen starts can be found by id from the new
     * activity; finishPay takes the entry out when the screen ends.
     */
    public static final CallbackRegistry callbacks = new CallbackRegistry();

    /**
     * Hands the result on to the game's callback on the thread of the given Handler.
     */
    public static class HandlerCallback implements PaymentCallback {
        final Handler handler;
        final PaymentCallback callback;

        public HandlerCallback(Handler handler, PaymentCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void onFinish(final int result) {
            // Posting means the game's onFinish runs later on the handler's thread, not inside
            // finishPay; result is final so the Runnable can capture it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(result);
                }
            });
        }
    }

    /**
     * Stays -1 when the launching intent had no extra "0"; finishPay then looks up -1 in the
     * registry.
     */
    private long callbackId;
    private String gameId;
    private String orderId;
    private String userType;
    private MpayConfig config;
    private String deviceId;
    private String token;
    private Resources resources;
    /**
     * Null until InitTask succeeds; onActivityResult checks it before the Alipay-to-web-pay
     * fallback.
     */
    private ServerApi.PaymentInit paymentInit;
    /**
     * Set by the first finishPay, so the game's callback fires only once even if back, home and a
     * dialog all try to end the screen.
     */
    private boolean finished = false;

    public PayDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        // These extra keys differ from the ones startChannel writes for channel screens: here "4"
        // is the game id and "8" the order id, there they are "5" and "0".
        callbackId = intent.getLongExtra("0", -1);
        gameId = intent.getStringExtra("4");
        orderId = intent.getStringExtra("8");
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("9");
        // Config is optional; without it the orientation is left alone, and startChannel passes
        // the null on.
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        // The loading layout stays until InitTask finishes and showChannels replaces it.
        activity.setContentView(R.layout.netease_mpay__loading);
        setTitle(resources.getString(R.string.netease_mpay__channel_selector_title));

        AccountDataManager dataManager = new AccountDataManager(activity, gameId);
        AccountDataManager.DeviceInfo device = dataManager.loadDevice();
        AccountDataManager.Account account = dataManager.getCurrentAccount(userType);
        // Any missing piece means there is no session to pay with, so the game is told to log in
        // again before any request is made.
        if (device == null || account == null || account.sessionToken == null || orderId == null) {
            finishPay(PAY_TOKEN_INVALID);
            // Returning keeps InitTask from starting with a null device id or token after the
            // screen was told to finish.
            return;
        }
        deviceId = device.deviceId;
        token = account.sessionToken;
        // Runs the request off the main thread; onPostExecute comes back to the main thread to
        // change views.
        new InitTask().execute();
    }

    /**
     * Loads the order and the pay methods the service offers for it.
     */
    class InitTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        /**
         * Written in doInBackground and read in onPostExecute, which runs only after
         * doInBackground returns.
         */
        private boolean tokenExpired = false;

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            try {
                return new ResultHolder.Result().setData(
                        new ServerApi(activity, gameId).fetchPaymentInit(deviceId, token, orderId));
            } catch (ServerApi.ServerException e) {
                // Only an expired session takes the log-in-again path; every other server error
                // offers a retry.
                tokenExpired = e instanceof ServerApi.SessionExpiredException;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // The user may have left while the request ran; a finishing activity gets no views or
            // dialogs.
            if (activity.isFinishing()) {
                return;
            }
            AlertDialogHelper2 dialog = new AlertDialogHelper2(activity);
            if (result.success) {
                paymentInit = (ServerApi.PaymentInit) result.data;
                showChannels();
            } else if (tokenExpired) {
                // A single-button alert: its only way out reports PAY_TOKEN_INVALID and closes the
                // screen.
                dialog.showAlertNoCancel(resources.getString(R.string.netease_mpay__login_login_failed_token_expired),
                        resources.getString(R.string.netease_mpay__mpay_confirm_sure), new FinishPayListener(PAY_TOKEN_INVALID));
            } else {
                // Refresh runs a fresh InitTask and keeps the loading layout meanwhile; abort
                // reports PAY_FAILED.
                dialog.showDialog(result.errorMessage,
                        resources.getString(R.string.netease_mpay__pay_act_refresh), new RetryInitListener(),
                        resources.getString(R.string.netease_mpay__pay_act_abort), new FinishPayListener(PAY_FAILED), false);
            }
        }
    }

    class RetryInitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A new instance each time, since one AsyncTask object cannot be executed twice.
            new InitTask().execute();
        }
    }

    class FinishPayListener implements DialogInterface.OnClickListener {
        final int code;

        FinishPayListener(int code) {
            this.code = code;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finishPay(code);
        }
    }

    private void showChannels() {
        // Replaces the loading layout; the order and grid views looked up below exist only in this
        // layout.
        activity.setContentView(R.layout.netease_mpay__channel_selector);
        ((TextView) activity.findViewById(R.id.netease_mpay__order_info)).setText(paymentInit.goodsName);
        ((TextView) activity.findViewById(R.id.netease_mpay__order_amount)).setText(paymentInit.discountPrice);
        GridView grid = (GridView) activity.findViewById(R.id.netease_mpay__channel_selector_options);
        ArrayList<ServerApi.PayChannel> channels = new ArrayList<ServerApi.PayChannel>();
        // payChannels is untyped, hence the casts; an element that is not a PayChannel makes the
        // cast throw.
        for (Object channel : paymentInit.payChannels) {
            // Pay methods this client does not know have no code and are left out.
            if (((ServerApi.PayChannel) channel).channelCode != null) {
                channels.add((ServerApi.PayChannel) channel);
            }
        }
        // Channels keep the service's order, and disabled ones stay in the list, shown masked
        // rather than left out.
        grid.setAdapter(new ChannelAdapter(activity, channels));
    }

    class ChannelAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<ServerApi.PayChannel> channels;

        ChannelAdapter(Context context, ArrayList<ServerApi.PayChannel> channels) {
            this.context = context;
            this.channels = channels;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as id; this holds because the list is not changed after
            // showChannels builds it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServerApi.PayChannel channel = channels.get(position);
            // A recycled row is reused when the grid offers one, so every property below is set on
            // each call, not only after inflating.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.netease_mpay__channel_option, parent, false);
            }
            ImageView logo = (ImageView) convertView.findViewById(R.id.netease_mpay__channel_option_logo);
            TextView title = (TextView) convertView.findViewById(R.id.netease_mpay__channel_option_title);
            // Known codes get their logo and title; a code outside these five keeps whatever the
            // recycled row showed, or the layout's default.
            if (channel.channelCode.equals("epay")) {
                logo.setImageResource(R.drawable.netease_mpay__channel_button_epay);
                title.setText(R.string.netease_mpay__channel_by_epay);
            } else if (channel.channelCode.equals("alipay")) {
                logo.setImageResource(R.drawable.netease_mpay__channel_button_alipay);
                title.setText(R.string.netease_mpay__channel_by_alipay);
            } else if (channel.channelCode.equals("ecard")) {
                logo.setImageResource(R.drawable.netease_mpay__channel_button_ecard);
                title.setText(R.string.netease_mpay__channel_by_ecard);
            } else if (channel.channelCode.equals("uppay")) {
                logo.setImageResource(R.drawable.netease_mpay__channel_button_uppay);
                title.setText(R.string.netease_mpay__channel_by_uppay);
            } else if (channel.channelCode.equals("mcard")) {
                logo.setImageResource(R.drawable.netease_mpay__channel_button_mcard);
                title.setText(R.string.netease_mpay__channel_by_mcard);
            }
            TextView hot = (TextView) convertView.findViewById(R.id.netease_mpay__channel_hot);
            // The hot mark shows only on channels that are also enabled.
            hot.setVisibility(channel.hot && channel.enabled ? View.VISIBLE : View.GONE);
            TextView negativeTip = (TextView) convertView.findViewById(R.id.netease_mpay__channel_negative_tip);
            // A disabled channel shows the service's reason under a mask; an enabled one hides
            // both.
            negativeTip.setText(channel.reason);
            negativeTip.setVisibility(channel.enabled ? View.GONE : View.VISIBLE);
            convertView.findViewById(R.id.netease_mpay__option_mask).setVisibility(channel.enabled ? View.GONE : View.VISIBLE);
            convertView.setEnabled(channel.enabled);
            // Disabled rows get a null listener, so a recycled row cannot keep the click of the
            // channel it showed before.
            convertView.setOnClickListener(channel.enabled ? new ChannelClickListener(channel) : null);
            return convertView;
        }
    }

    class ChannelClickListener extends ClickHelper.SafeClickListener {
        final ServerApi.PayChannel channel;

        ChannelClickListener(ServerApi.PayChannel channel) {
            this.channel = channel;
        }

        @Override
        protected void onSafeClick(View v) {
            startChannel(channel);
        }
    }

    /**
     * Starts the screen of one channel with the order's extras. Web pay and phone cards go through
     * the pay loader, which shows the order's result page after them.
     */
    void startChannel(ServerApi.PayChannel channel) {
        // Keys for the channel screen: "10" config, "5" game id, "1" device id, "3" token, "0"
        // order id, "4" channel code, "9" the channel's own discount price, "20" the channel
        // itself.
        Bundle params = new Bundle();
        params.putSerializable("10", config);
        params.putString("5", gameId);
        params.putString("user_type", userType);
        params.putString("1", deviceId);
        params.putString("3", token);
        params.putString("0", orderId);
        params.putString("4", channel.channelCode);
        params.putString("9", channel.discountPrice);
        params.putParcelable("20", channel);
        params.putBoolean("17", false);
        String action;
        if (channel.channelCode.equals("epay") || channel.channelCode.equals("mcard")) {
            action = "pay_loader";
        } else if (channel.channelCode.equals("alipay")) {
            action = "alipay";
            // Only Alipay reads the stored config, adding its value29, value30 and reverify URL
            // under "11" to "13".
            AccountDataManager.ConfigData configInfo = new AccountDataManager(activity, gameId).loadConfig();
            params.putInt("11", configInfo.value29);
            params.putInt("12", configInfo.value30);
            params.putString("13", configInfo.reverifyUrl);
        } else {
            // uppay and ecard have screens of their own.
            action = channel.channelCode;
        }
        // Request code 0 is used for every channel; onActivityResult tells outcomes apart only by
        // result code.
        activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, action, params), 0);
    }

    /**
     * Channel screens end with 1 paid, 2 failed, 3 or back left without paying, 6 login invalid;
     * Alipay's 7 asks (extra "0" = "1") for web pay instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3, and any code not listed below, leaves the screen open on the channel list so the
        // user can pick again.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            finishPay(PAY_SUCCESS);
        } else if (resultCode == 2) {
            finishPay(PAY_FAILED);
        } else if (resultCode == 6) {
            finishPay(PAY_TOKEN_INVALID);
        } else if (resultCode == 7 && data != null && "1".equals(data.getStringExtra("0")) && paymentInit != null) {
            for (Object channel : paymentInit.payChannels) {
                if ("epay".equals(((ServerApi.PayChannel) channel).channelCode)) {
                    startChannel((ServerApi.PayChannel) channel);
                }
            }
        }
    }

    /**
     * Reports the code to the game's callback once and closes the screen.
     */
    void finishPay(int code) {
        if (!finished) {
            finished = true;
            // Removing before calling means the registry no longer holds the game's callback once
            // the screen has reported.
            PaymentCallback callback = callbacks.remove(callbackId);
            if (callback != null) {
                callback.onFinish(code);
            }
        }
        // finish runs on every call, repeated ones included, so a later back press still closes
        // the screen.
        activity.finish();
    }

    @Override
    public boolean handleBackPressed() {
        // Leaving by back counts as cancelled, not failed.
        finishPay(PAY_CANCELLED);
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        // The base class's home handling runs first; its return value is not used, and the screen
        // then reports cancelled.
        super.onHomeClicked();
        finishPay(PAY_CANCELLED);
        return true;
    }
}
