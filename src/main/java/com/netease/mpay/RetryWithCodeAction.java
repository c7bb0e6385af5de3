/*
 * Action that passes the captured request code to MpayApi.retryWithCode when performed, using no
 * other state.
 */
package com.netease.mpay;

class RetryWithCodeAction implements MpayApi.Action {
    final MpayApi owner;
    final Integer requestCode;

    RetryWithCodeAction(MpayApi api, Integer code) {
        owner = api;
        requestCode = code;
    }

    @Override
    public void perform() {
        MpayApi.retryWithCode(owner, requestCode);
    }
}
