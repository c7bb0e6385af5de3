/*
 * When security setup reports ready, resumes the MpayApi login under the request code captured
 * when this action was created.
 */
package com.netease.mpay;

import com.netease.mpay.login.security.SetSecurityTask;

class LoginRetryAction implements SetSecurityTask.SetSecurityCallback {
    final MpayApi owner;
    final Integer requestCode;

    LoginRetryAction(MpayApi api, Integer code) {
        owner = api;
        requestCode = code;
    }

    @Override
    public void onSecurityReady() {
        owner.resumeLogin(requestCode);
    }
}
