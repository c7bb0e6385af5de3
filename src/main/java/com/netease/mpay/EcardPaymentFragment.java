package com.netease.mpay;

import android.support.v4.app.FragmentActivity;

import com.netease.mpay.widget.R;

/**
 * Pays the order with the e-card balance (action "ecard"): the service's e-card pay page, where
 * a short balance can be topped up with a card first.
 */
public class EcardPaymentFragment extends EcardPayFragment {

    public EcardPaymentFragment(FragmentActivity activity) {
        super(activity);
    }

    @Override
    String getPayMethod() {
        // The same pay page as web pay, with method "ecard", so the service shows the e-card flow.
        return "ecard";
    }

    @Override
    String getStatsEvent() {
        return "pay_ecard";
    }

    @Override
    int getTitleId() {
        return R.string.netease_mpay__ecard_title;
    }

    /** Started by the pay screen itself: the order's result page shows here and its links end the screen. */
    @Override
    boolean endsAtResultPage() {
        // False: reaching the order's .html page loads it here instead of ending the screen with
        // 5.
        return false;
    }
}
