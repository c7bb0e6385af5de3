/*
 * Reads an e-card number and password, checks that neither is blank, then redeems the card through
 * ServerApi in a background task while a progress dialog shows. If the service call throws, the
 * screen stays open with an alert so the user can edit and retry. If the service replies, the
 * screen closes with 0 or 1 from the reply's success flag and passes the caller's "19" value back.
 * The balance line is filled from extra "16" only when that extra is present.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

/**
 * Recharges the balance with an e-card (action "recharge_ecard"): the card number and password
 * are redeemed into points. Ends with 0 redeemed or 1 refused (102 when the user goes back), the
 * report tag in "19".
 */
public class RechargeEcardDelegate extends ActivityDelegate {

    private Resources resources;
    private String gameId;
    /**
     * Device id and token from extras "1" and "3", sent with every redemption.
     */
    private String deviceId;
    private String token;
    /**
     * Returned unchanged in "19" when a reply finishes the screen.
     */
    private String extraData;
    private EditText numberInput;
    private EditText passwordInput;

    public RechargeEcardDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        MpayConfig config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        gameId = intent.getStringExtra("5");
        deviceId = intent.getStringExtra("1");
        token = intent.getStringExtra("3");
        extraData = intent.getStringExtra("19");
        String balance = intent.getStringExtra("16");

        activity.setContentView(R.layout.netease_mpay__recharge_channel_ecard);
        setTitle(resources.getString(R.string.netease_mpay__ecard_title));
        // Without "16", the balance view keeps whatever the layout gives it.
        if (balance != null) {
            ((TextView) activity.findViewById(R.id.netease_mpay__recharge_ecard_balance)).setText(
                    resources.getString(R.string.netease_mpay__prepay_balance_title) + balance
                            + resources.getString(R.string.netease_mpay__channel_by_ecard_balance_unit));
        }
        numberInput = (EditText) activity.findViewById(R.id.netease_mpay__ecard_card_num1);
        passwordInput = (EditText) activity.findViewById(R.id.netease_mpay__ecard_card_num2);
        activity.findViewById(R.id.netease_mpay__ecard_pay).setOnClickListener(new RedeemClickListener());
    }

    class RedeemClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            // Trimmed, so input made only of spaces counts as empty; the number is checked first,
            // so if both fields are empty only the number message shows.
            String cardNo = numberInput.getText().toString().trim();
            String cardPwd = passwordInput.getText().toString().trim();
            AlertDialogHelper2 dialogHelper = new AlertDialogHelper2(activity);
            if (cardNo.length() == 0) {
                dialogHelper.showMessage(resources.getString(R.string.netease_mpay__ecard_err_empty_number));
            } else if (cardPwd.length() == 0) {
                dialogHelper.showMessage(resources.getString(R.string.netease_mpay__ecard_err_empty_password));
            } else {
                ClickHelper.hideKeyboard(activity, passwordInput.getWindowToken());
                // Each valid click starts a new task with the values it read.
                new RedeemTask(cardNo, cardPwd).execute();
            }
        }
    }

    class RedeemTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        final String cardNo;
        final String cardPwd;
        private AlertDialogHelper2.AlertFragment progressDialog;

        RedeemTask(String cardNo, String cardPwd) {
            this.cardNo = cardNo;
            this.cardPwd = cardPwd;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__prepay_ecard_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            try {
                // The reply object is carried as data and cast to EcardRedeemResult in
                // onPostExecute.
                return new ResultHolder.Result().setData(
                        new ServerApi(activity, gameId).redeemEcard(deviceId, token, cardNo, cardPwd));
            } catch (ServerApi.ServerException e) {
                // A thrown ServerException is the only path that keeps the screen open.
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // Dismissed first, so the dialog closes even if the activity is already finishing.
            progressDialog.dismissAllowingStateLoss();
            if (activity.isFinishing()) {
                return;
            }
            if (result.success) {
                Intent data = new Intent();
                data.putExtra("19", extraData);
                // A refused card still closes the screen, e.g. a reply with success false gives
                // result 1 and "19" set.
                activity.setResult(((ServerApi.EcardRedeemResult) result.data).success ? 0 : 1, data);
                activity.finish();
            } else {
                // Nothing is cleared, so the user can correct the entered card and try again.
                new AlertDialogHelper2(activity).showAlert(result.errorMessage,
                        resources.getString(R.string.netease_mpay__mpay_confirm_sure));
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // 102 means the user left without redeeming; home ends the same way.
        activity.setResult(102);
        activity.finish();
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        // The base home handling runs first, then the screen closes like back.
        super.onHomeClicked();
        return handleBackPressed();
    }
}
