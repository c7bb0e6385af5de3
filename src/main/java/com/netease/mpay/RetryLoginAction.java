/*
 * Action that reruns MpayApi's relogin with its current callback and the request code captured at
 * construction.
 */
package com.netease.mpay;

class RetryLoginAction implements MpayApi.Action {
    final MpayApi owner;
    final Integer requestCode;

    RetryLoginAction(MpayApi api, Integer code) {
        owner = api;
        requestCode = code;
    }

    @Override
    public void perform() {
        owner.relogin(owner.callback, requestCode);
    }
}
