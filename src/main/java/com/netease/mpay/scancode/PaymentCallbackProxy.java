/*
 * Wraps a PaymentCallback so the payment outcome is delivered on the Handler's thread: onFinish
 * only posts a PaymentFinishRunnable that carries the result code.
 */
package com.netease.mpay.scancode;

import android.os.Handler;

import com.netease.mpay.PaymentCallback;

class PaymentCallbackProxy implements PaymentCallback {
    final Handler handler;
    final LoginHelper helper;
    final PaymentCallback callback;

    PaymentCallbackProxy(LoginHelper helper, Handler handler, PaymentCallback callback) {
        this.helper = helper;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFinish(int result) {
        handler.post(new PaymentFinishRunnable(this, result));
    }

}
