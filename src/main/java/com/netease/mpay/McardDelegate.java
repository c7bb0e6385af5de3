/*
 * On post-create it reads the config, game, device, token and order id from the intent. It takes
 * the price and the offered denominations from the pay channel when one is passed, and otherwise
 * takes the price from extra "9". It then wires the two card inputs, the denomination selector and
 * the pay button. Choosing a denomination updates its label and enables pay once the form is
 * complete. submit validates the denomination, then the number, then the password, and asks for
 * confirmation in a dialog whose positive button leads on to payment. PayTask shows a progress
 * dialog, submits the card, and either finishes with 5 or offers refresh and abort.
 */
package com.netease.mpay;

import android.app.Dialog;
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

import java.util.ArrayList;

/**
 * Pays an order with a phone top-up card (action "mcard"): the card's denomination, number and
 * password go to the order's mobilecard payment. Ends with 5 (show the order's result page) once
 * the card is accepted.
 */
public class McardDelegate extends ActivityDelegate {

    /**
     * Ends the screen with a state code when the user gives up on the card.
     */
    class ResultCallback {
        /**
         * Used by back and home, which both pass state 2.
         */
        void onResult(int state) {
            new ActivityFinisher(activity).finishWithStateCode(state);
        }
    }

    final ResultCallback callback = new ResultCallback();
    EditText cardNum1Input;
    EditText cardNum2Input;
    View submitButton;
    boolean inputEdited = false;

    private Resources resources;
    private MpayConfig config;
    private String gameId;
    private String deviceId;
    private String token;
    private String orderId;
    private String price;
    /**
     * Null when there is no channel, or when its list was empty or unreadable.
     */
    private ArrayList<Integer> denominations;
    /**
     * Null until the user picks one; submit and isInputComplete both treat null as missing.
     */
    private Integer denomination;
    private TextView tipsView;
    private AlertDialogHelper2 dialogHelper;

    public McardDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        resources = activity.getResources();
        dialogHelper = new AlertDialogHelper2(activity);
        Intent intent = activity.getIntent();
        config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        gameId = intent.getStringExtra("5");
        deviceId = intent.getStringExtra("1");
        token = intent.getStringExtra("3");
        orderId = intent.getStringExtra("0");
        ServerApi.PayChannel channel = (ServerApi.PayChannel) intent.getParcelableExtra("20");
        // Whenever a channel is present its discount price is used, even when that price is null.
        price = channel != null ? channel.discountPrice : intent.getStringExtra("9");
        denominations = parseAmounts(channel != null ? channel.selectAmounts : null);

        activity.setContentView(R.layout.netease_mpay__channel_mcard);
        setTitle(resources.getString(R.string.netease_mpay__mcard_title));
        cardNum1Input = (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num1);
        cardNum2Input = (EditText) activity.findViewById(R.id.netease_mpay__mcard_card_num2);
        submitButton = activity.findViewById(R.id.netease_mpay__mcard_pay);
        tipsView = (TextView) activity.findViewById(R.id.netease_mpay__mcard_pay_tips);
        cardNum1Input.addTextChangedListener(new CardNum1TextWatcher(this));
        cardNum2Input.addTextChangedListener(new CardNum2TextWatcher(this));
        cardNum2Input.setOnFocusChangeListener(new CardNum2FocusListener(this));
        cardNum2Input.setOnEditorActionListener(new SubmitEditorActionListener(this));
        activity.findViewById(R.id.netease_mpay__mcard_selector_button).setOnClickListener(new SelectorClickListener());
        submitButton.setOnClickListener(new SubmitClickListener());
    }

    /**
     * "10,20,50" from the pay method; null or unreadable leaves the dialog's own list.
     */
    static ArrayList<Integer> parseAmounts(String amounts) {
        // Example: " 10, 20 ,50" gives [10, 20, 50], and "10,20," gives [10, 20] because split
        // drops trailing empty parts. "10,,20" or "10,x" gives null, since one bad part discards
        // the whole list.
        if (amounts == null || amounts.trim().length() == 0) {
            return null;
        }
        ArrayList<Integer> result = new ArrayList<Integer>();
        try {
            for (String amount : amounts.split(",")) {
                result.add(Integer.valueOf(amount.trim()));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }

    class SelectorClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            // A new dialog is built on every click, so it sees the current price and list.
            new DenominationDialog(activity, resources.getString(R.string.netease_mpay__mcard_selector_title), price,
                    denominations, new DenominationSelected()).show();
        }
    }

    class DenominationSelected implements DenominationDialog.OnDenominationSelectedListener {
        @Override
        public void onSelected(int value) {
            // Once this is set, isInputComplete stops failing on the denomination. The label
            // reads, for example, "50" followed by the unit string.
            denomination = value;
            ((TextView) activity.findViewById(R.id.netease_mpay__mcard_selector_chosen_title))
                    .setText(value + resources.getString(R.string.netease_mpay__mcard_selector_option_unit));
            // Field 0 marks the denomination as the change, which restores the tips in place of an
            // earlier error.
            onCardInputChanged(0);
            // Pay is enabled only when both text fields also hold non-blank text.
            ClickHelper.setEnabled(submitButton, isInputComplete());
        }
    }

    class SubmitClickListener extends ClickHelper.SafeClickListener {
        @Override
        protected void onSafeClick(View v) {
            submit();
        }
    }

    /**
     * Any edit (0 the denomination, 1 the number, 2 the password) puts the tips back in place of
     * an earlier error.
     */
    void onCardInputChanged(int field) {
        tipsView.setText(R.string.netease_mpay__mcard_pay_tips_other);
    }

    boolean isInputComplete() {
        // Lengths are taken after trimming, so input of only spaces counts as empty, the same way
        // submit checks it.
        return denomination != null && cardNum1Input.getText().toString().trim().length() > 0
                && cardNum2Input.getText().toString().trim().length() > 0;
    }

    /**
     * Checks the form and asks for confirmation before the card is used.
     */
    void submit() {
        String cardNo = cardNum1Input.getText().toString().trim();
        String cardPwd = cardNum2Input.getText().toString().trim();
        // Because of this order, only the first missing field is reported, both in the tips line
        // and in a message dialog.
        if (denomination == null) {
            showError(R.string.netease_mpay__mcard_err_empty_denomination);
        } else if (cardNo.length() == 0) {
            showError(R.string.netease_mpay__mcard_err_empty_number);
        } else if (cardPwd.length() == 0) {
            showError(R.string.netease_mpay__mcard_err_empty_password);
        } else {
            // The keyboard is closed first so that it is down while the confirmation dialog shows.
            ClickHelper.hideKeyboard(activity, cardNum2Input.getWindowToken());
            Dialog dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
            dialog.setContentView(R.layout.netease_mpay__alert_dialog);
            ((TextView) dialog.findViewById(R.id.netease_mpay__alert_message)).setText(
                    String.format(resources.getString(R.string.netease_mpay__mcard_confirm_message_other), denomination));
            dialog.findViewById(R.id.netease_mpay__alert_positive).setOnClickListener(
                    new ExecuteTaskAndDismissListener(this, String.valueOf(denomination), cardNo, cardPwd, dialog));
            dialog.findViewById(R.id.netease_mpay__alert_negative).setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.show();
        }
    }

    private void showError(int messageId) {
        // The tips line keeps showing the error after the message dialog is dismissed.
        tipsView.setText(messageId);
        dialogHelper.showMessage(resources.getString(messageId));
    }

    /**
     * Submits the card to the order's mobilecard payment.
     */
    class PayTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
        final String amount;
        final String cardNo;
        final String cardPwd;
        /**
         * Created in onPreExecute and dismissed at the start of onPostExecute, even when the
         * activity is finishing.
         */
        private AlertDialogHelper2.AlertFragment progressDialog;

        PayTask(String amount, String cardNo, String cardPwd) {
            this.amount = amount;
            this.cardNo = cardNo;
            this.cardPwd = cardPwd;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__mcard_pay_in_progress), null, false);
            // The AllowStateLoss variants let the dialog be shown and dismissed even after the
            // activity's state was saved.
            progressDialog.showAllowStateLoss(activity.getSupportFragmentManager(), "progress_dialog");
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... params) {
            try {
                // The denomination string fills both amount arguments of the call. On success the
                // order id is returned as the data.
                new ServerApi(activity, gameId).submitMobileCard(deviceId, token, orderId, amount, cardNo, cardPwd, amount);
                return new ResultHolder.Result().setData(orderId);
            } catch (ServerApi.ServerException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // Dismissed before the finishing check, so the progress dialog never outlives the
            // task.
            progressDialog.dismissAllowingStateLoss();
            if (activity.isFinishing()) {
                return;
            }
            if (result.success) {
                // The screen finishes right away, so it is gone by the time the caller acts on 5.
                activity.setResult(5);
                activity.finish();
            } else {
                Dialog dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
                dialog.setContentView(R.layout.netease_mpay__alert_dialog);
                ((TextView) dialog.findViewById(R.id.netease_mpay__alert_message)).setText(result.errorMessage);
                ((TextView) dialog.findViewById(R.id.netease_mpay__alert_positive)).setText(R.string.netease_mpay__pay_act_refresh);
                ((TextView) dialog.findViewById(R.id.netease_mpay__alert_negative)).setText(R.string.netease_mpay__pay_act_abort);
                // Refresh only closes the dialog and leaves the form filled for another try; abort
                // goes through DismissCancelListener instead.
                dialog.findViewById(R.id.netease_mpay__alert_positive).setOnClickListener(new DismissDialogListener(McardDelegate.this, dialog));
                dialog.findViewById(R.id.netease_mpay__alert_negative).setOnClickListener(new DismissCancelListener(McardDelegate.this, dialog));
                dialog.show();
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Ends with state 2 through ActivityFinisher, and the press is always consumed.
        callback.onResult(2);
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        callback.onResult(2);
        return true;
    }
}
