// Stand-in for the Alipay SDK's PayTask (billing SDK, not served): answers unpaid unless a test sets it paid.
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayTask {

    public interface OnPayListener {
        void onPaySuccess(Context context, String status, String response, String memo);

        void onPayFailed(Context context, String status, String response, String memo);
    }

    /** Only a test's own call sets this; every payment answers unpaid otherwise. */
    public static volatile boolean paidForTest = false;

    private final Activity activity;
    private final OnPayListener listener;

    public PayTask(Activity activity, OnPayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK does once its own screen closes. */
    public void pay(final String orderInfo) {
        final boolean paid = paidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPaySuccess(activity, "9000", orderInfo, orderInfo);
                } else {
                    listener.onPayFailed(activity, "6001", orderInfo, "unpaid");
                }
            }
        });
    }
}
