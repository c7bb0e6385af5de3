package com.netease.mpay;

/**
 * Result of a payment screen; the code tells how the payment ended.
 */
public interface PaymentCallback {

    /**
     * Receives the code the payment screen ended with.
     */
    void onFinish(int result);
}
