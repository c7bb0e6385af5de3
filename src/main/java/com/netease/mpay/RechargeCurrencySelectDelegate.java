/*
 * Shows a grid of fixed recharge amounts. A tap creates a deposit order for that amount in the
 * background, then opens the payment screen for the channel in extra "4", passing the order id and
 * amount, plus deposit limits from the stored config for alipay. The order id is kept in a field
 * so onActivityResult can return it once the payment screen reports back. Back or home ends with
 * 102.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

/**
 * Recharge through Alipay, UnionPay or web pay (action "recharge_currency_select"): the user picks
 * an amount, a deposit order is created for it and the channel ("4") pays it. Ends with 5 and the
 * order id in "0" so the loader shows that order's result page.
 */
public class RechargeCurrencySelectDelegate extends ActivityDelegate {

    /**
     * Kept as text, so the same string is shown with its unit and sent to the service as the order
     * amount.
     */
    private static final String[] AMOUNTS = {"10", "20", "30", "50", "100", "200", "300", "500"};

    private Resources resources;
    /**
     * Launching extras: read for "1" and "3" when creating the order, copied into the payment
     * screen's extras, and read again for "19" when finishing.
     */
    private Bundle params;
    private String gameId;
    private String channel;
    /**
     * Set only after an order is created; a payment result that arrives before that returns null
     * in "0".
     */
    private String orderId;

    public RechargeCurrencySelectDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        params = intent.getExtras();
        MpayConfig config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        gameId = intent.getStringExtra("5");
        channel = intent.getStringExtra("4");
        activity.setContentView(R.layout.netease_mpay__recharge_currency_selector);
        setTitle(resources.getString(R.string.netease_mpay__recharge_title));
        ((GridView) activity.findViewById(R.id.netease_mpay__card_selector_options)).setAdapter(new AmountAdapter());
    }

    class AmountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return AMOUNTS.length;
        }

        @Override
        public Object getItem(int position) {
            return AMOUNTS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused, but its text and click listener are set again on every
            // call, so it never keeps the amount of the position it showed before.
            TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity)
                    .inflate(R.layout.netease_mpay__recharge_currency_item, parent, false));
            view.setText(AMOUNTS[position] + resources.getString(R.string.netease_mpay__ecard_selector_option_unit));
            view.setOnClickListener(new AmountClickListener(AMOUNTS[position]));
            return view;
        }
    }

    class AmountClickListener extends ClickHelper.SafeClickListener {
        final String amount;

        AmountClickListener(String amount) {
            this.amount = amount;
        }

        @Override
        protected void onSafeClick(View v) {
            // Each tap starts its own task for the tapped amount.
            new CreateOrderTask(amount).execute();
        }
    }

    class CreateOrderTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        final String amount;
        private AlertDialogHelper2.AlertFragment progressDialog;

        CreateOrderTask(String amount) {
            this.amount = amount;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__prepay_create_order_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... args) {
            try {
                // "1" and "3" go in the places where RechargeMcardDelegate passes device id and
                // token. A ServerException becomes an error result that onPostExecute shows.
                return new ResultHolder.Result().setData(new ServerApi(activity, gameId)
                        .createDepositOrder(params.getString("1"), params.getString("3"), amount));
            } catch (ServerApi.ServerException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // Dismissed before the finishing check, so the dialog is closed even when the result
            // is then ignored.
            progressDialog.dismissAllowingStateLoss();
            if (activity.isFinishing()) {
                return;
            }
            if (result.success) {
                orderId = (String) result.data;
                // A copy, so the payment screen gets every launching extra plus "0" and "9" while
                // params stays unchanged for onActivityResult.
                Bundle extras = new Bundle(params);
                extras.putString("0", orderId);
                extras.putString("9", amount);
                // Only the alipay channel gets the limit times, limit amount and verify URL in
                // "11", "12" and "13".
                if (channel.equals("alipay")) {
                    AccountDataManager.ConfigData config = new AccountDataManager(activity, gameId).loadConfig();
                    extras.putInt("11", config.depositsAlipayLimitTimes);
                    extras.putInt("12", config.depositsAlipayLimitAmount);
                    extras.putString("13", config.depositsAlipayVerifyUrl);
                }
                // onActivityResult ignores the request code, so only the result code decides what
                // happens next.
                activity.startActivityForResult(MpayActivity.getLaunchIntent(activity, channel, extras), 0);
            } else {
                // On failure the screen stays open, so the user can pick an amount again.
                new AlertDialogHelper2(activity).showAlert(result.errorMessage,
                        resources.getString(R.string.netease_mpay__mpay_confirm_sure));
            }
        }
    }

    /**
     * Paid (1), failed (2) or finished on the web (5): show the order's result. Login invalid (6)
     * goes back as it is; anything else stays here to pick again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 || resultCode == 2 || resultCode == 5) {
            Intent result = new Intent();
            result.putExtra("0", orderId);
            // The caller's "19" value from the launching extras is passed back unchanged.
            result.putExtra("19", params.getString("19"));
            activity.setResult(5, result);
            activity.finish();
        } else if (resultCode == 6) {
            activity.setResult(6);
            activity.finish();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // 102 is the code for leaving without a recharge; home ends the same way through
        // onHomeClicked.
        activity.setResult(102);
        activity.finish();
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        // The base home handling runs first, then the screen closes with 102 just as it does on
        // back.
        super.onHomeClicked();
        return handleBackPressed();
    }
}
