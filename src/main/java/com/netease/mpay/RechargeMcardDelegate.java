/*
 * Collects an amount from a dialog of fixed values plus a card number and password, checks them in
 * submitInput, then runs RechargeTask, which creates a deposit order and submits the card against
 * it. Text watchers and focus listeners get this delegate, and their edits reset the tips line
 * through onCardInputChanged; the same tips view also shows the last validation error. Success
 * ends with 5, the new order id in "0" and the caller's "19". A service error keeps the screen
 * open with an alert, and back or home ends with 102.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

/**
 * Recharges the balance with a phone top-up card (action "recharge_mcard"): creates a deposit
 * order for the chosen amount and pays it with the card. Ends with 5 and the new order id in "0"
 * so the loader shows that order's result page.
 */
public class RechargeMcardDelegate extends ActivityDelegate {

    /**
     * Package-private, so the watcher and listener classes built with this delegate can reach
     * these views.
     */
    View rootView;
    View cardInputLayout;
    EditText num1Input;
    EditText num2Input;

    private Resources resources;
    private MpayConfig config;
    private String gameId;
    private String deviceId;
    private String token;
    private String extraData;
    /**
     * Null until selectAmount runs; submitInput stops with an error while it is still null.
     */
    private String amount;
    private TextView tipsView;
    /**
     * The selector opened most recently, null until the amount button is first clicked.
     */
    private Selector selector;

    public RechargeMcardDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        resources = activity.getResources();
        Intent intent = activity.getIntent();
        config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        gameId = intent.getStringExtra("5");
        deviceId = intent.getStringExtra("1");
        token = intent.getStringExtra("3");
        extraData = intent.getStringExtra("19");

        activity.setContentView(R.layout.netease_mpay__recharge_channel_mcard);
        setTitle(resources.getString(R.string.netease_mpay__recharge_title));
        rootView = activity.getWindow().getDecorView();
        num1Input = (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num1);
        num2Input = (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num2);
        cardInputLayout = activity.findViewById(R.id.netease_mpay__mcard_pay);
        tipsView = (TextView) activity.findViewById(R.id.netease_mpay__mcard_pay_tips);
        num1Input.addTextChangedListener(new Num1TextWatcher(this));
        num2Input.addTextChangedListener(new Num2TextWatcher(this));
        num1Input.setOnFocusChangeListener(new Num1FocusListener(this));
        num2Input.setOnFocusChangeListener(new Num2FocusListener(this));
        num2Input.setOnEditorActionListener(new InputDoneActionListener(this));
        ClickHelper.refreshState(cardInputLayout, getCardNumber());
        activity.findViewById(R.id.netease_mpay__mcard_selector_button).setOnClickListener(new SelectorClickListener());
        cardInputLayout.setOnClickListener(new SubmitClickListener());
    }

    /**
     * Trimmed card number, used for validation and for the request.
     */
    String getCardNumber() {
        return num1Input.getText().toString().trim();
    }

    /**
     * Any edit (0 the amount, 1 the number, 2 the password) puts the tips back in place of an
     * earlier error.
     */
    void onCardInputChanged(int field) {
        tipsView.setText(R.string.netease_mpay__mcard_pay_tips_other);
    }

    void selectAmount(String value) {
        // Stored exactly as listed, e.g. "50", which is shown as "50" followed by the unit.
        amount = value;
        ((TextView) activity.findViewById(R.id.netease_mpay__mcard_selector_option_value))
                .setText(value + resources.getString(R.string.netease_mpay__mcard_selector_option_unit));
        // Closes the dialog of the latest selector; the null check covers a call before any dialog
        // has been opened.
        if (selector != null) {
            selector.dialog.dismiss();
        }
    }

    /**
     * The amounts a card may be worth, offered in a dialog.
     */
    class Selector extends BaseAdapter {
        final RechargeMcardDelegate host = RechargeMcardDelegate.this;
        /**
         * The values the dialog lists; the chosen string is sent unchanged as the order amount.
         */
        final String[] items = {"10", "20", "30", "50", "100", "200", "300", "500"};
        final Dialog dialog;

        Selector() {
            dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
            dialog.setContentView(R.layout.netease_mpay__selector_options_dialog);
            // Tapping outside closes the dialog and leaves the amount as it was.
            dialog.setCanceledOnTouchOutside(true);
            ((TextView) dialog.findViewById(R.id.netease_mpay__selector_options_title))
                    .setText(R.string.netease_mpay__prepay_mcard_selector_title);
            ((GridView) dialog.findViewById(R.id.netease_mpay__selector_options)).setAdapter(this);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(activity)
                    .inflate(R.layout.netease_mpay__mcard_option_item, parent, false));
            view.setText(items[position] + resources.getString(R.string.netease_mpay__mcard_selector_option_unit));
            // The listener is rebuilt on every bind with the current position, so a recycled view
            // selects the item it now shows.
            view.setOnClickListener(new SelectItemClickListener(this, position));
            return view;
        }
    }

    class SelectorClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            // Each click builds a new selector and dialog; the field then points to it, so
            // selectAmount dismisses the dialog that is on screen.
            selector = new Selector();
            selector.dialog.show();
        }
    }

    class SubmitClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            submitInput();
        }
    }

    void submitInput() {
        String cardNo = getCardNumber();
        String cardPwd = num2Input.getText().toString().trim();
        // Holds a string resource id, and 0 means no error, since Android resource ids are never
        // zero.
        int error = 0;
        // Checked in the order amount, number, password, and the first one missing is reported.
        // For example, with amount "50", number "123" and a blank password, the password message
        // goes to both tips and dialog and no task starts.
        if (amount == null) {
            error = R.string.netease_mpay__prepay_err_empty_select;
        } else if (cardNo.length() == 0) {
            error = R.string.netease_mpay__mcard_err_empty_number;
        } else if (cardPwd.length() == 0) {
            error = R.string.netease_mpay__mcard_err_empty_password;
        }
        if (error != 0) {
            // The error stays in the tips line until the next edit calls onCardInputChanged.
            tipsView.setText(error);
            new AlertDialogHelper2(activity).showMessage(resources.getString(error));
            return;
        }
        ClickHelper.hideKeyboard(activity, num2Input.getWindowToken());
        // The task gets the amount as it is now, so a later selection does not change a recharge
        // that is already running.
        new RechargeTask(amount, cardNo, cardPwd).execute();
    }

    /**
     * Creates the deposit order, then pays it with the card.
     */
    class RechargeTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        final String amount;
        final String cardNo;
        final String cardPwd;
        private AlertDialogHelper2.AlertFragment progressDialog;

        RechargeTask(String amount, String cardNo, String cardPwd) {
            this.amount = amount;
            this.cardNo = cardNo;
            this.cardPwd = cardPwd;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__prepay_create_order_in_progress), null, false);
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            try {
                ServerApi api = new ServerApi(activity, gameId);
                // The card is submitted only after the order exists, since the submission needs
                // its id. If either call throws, the result is an error and no result code is set.
                String orderId = api.createDepositOrder(deviceId, token, amount);
                api.submitMobileCard(deviceId, token, orderId, amount, cardNo, cardPwd, amount);
                // The order id is the data handed back to the caller in "0".
                return new ResultHolder.Result().setData(orderId);
            } catch (ServerApi.ServerException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // Dismissed before the finishing check, so the dialog never stays up after the task
            // ends.
            progressDialog.dismissAllowingStateLoss();
            if (activity.isFinishing()) {
                return;
            }
            if (result.success) {
                Intent data = new Intent();
                data.putExtra("0", (String) result.data);
                data.putExtra("19", extraData);
                activity.setResult(5, data);
                activity.finish();
            } else {
                new AlertDialogHelper2(activity).showAlert(result.errorMessage,
                        resources.getString(R.string.netease_mpay__mpay_confirm_sure));
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // 102 means leaving without a recharge; home ends the same way.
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
