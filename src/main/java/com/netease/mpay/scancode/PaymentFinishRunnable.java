/*
 * Runs on the proxy's Handler thread and forwards the stored result code to the wrapped
 * PaymentCallback.
 */
package com.netease.mpay.scancode;

class PaymentFinishRunnable implements Runnable {

    final PaymentCallbackProxy proxy;
    final int result;

    PaymentFinishRunnable(PaymentCallbackProxy proxy, int result) {
        this.proxy = proxy;
        this.result = result;
    }

    @Override
    public void run() {
        proxy.callback.onFinish(result);
    }
}
