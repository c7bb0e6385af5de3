/*
 * Maps the payment finish state to the activity's next step: state 1 closes with the failure
 * message, state 3 asks the user to log in again, and any other state is ignored here.
 */
package com.netease.mpay.scancode;

import com.netease.mpay.PaymentCallback;
import com.netease.mpay.widget.R;

class ScancodePayCallback implements PaymentCallback {

    final ScancodePayActivity activity;

    ScancodePayCallback(ScancodePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int paymentFinishState) {
        switch (paymentFinishState) {
            case 1: {
                activity.finishWithError(activity.resources.getString(R.string.netease_mpay__login_scancode_pay_failure));
                break;
            }
            case 3: {
                // Set before the dialog so the request-code-1 result is ignored instead of closing
                // the flow.
                activity.resultPending = true;
                activity.showConfirmDialog(R.string.netease_mpay__login_scancode_pay_token_invalid,
                        R.string.netease_mpay__login_scancode_pay_noaccount_ok,
                        R.string.netease_mpay__login_scancode_pay_noaccount_cancel);
                break;
            }
            default:
                break;
        }
    }
}
