/*
 * Handles SecuritySuccessFragment events for SetSecurityPresenter. Back and cancel both end the
 * flow in a way chosen by the presenter's action string. The captcha, mobile and mode values
 * captured at construction are passed only to finishWithSecurityResult. Returning to security
 * setup launches a new activity for result.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.login.security.SecuritySuccessFragment;

class SecuritySetCallback implements SecuritySuccessFragment.SecuritySuccessListener {
    final SetSecurityPresenter owner;
    final boolean withCaptcha;
    final boolean withMobile;
    final String mode;

    SecuritySetCallback(SetSecurityPresenter presenter, boolean captcha, boolean mobile, String modeValue) {
        owner = presenter;
        withCaptcha = captcha;
        withMobile = mobile;
        mode = modeValue;
    }

    @Override
    public void onBack() {
        onCancel();
    }

    @Override
    public void onCancel() {
        // Only these three action values are handled. For any other action no branch runs and
        // nothing is finished.
        if(owner.action.equals("login_set_security"))
        {
            owner.finishWithLoginResult();
        }else if(owner.action.equals("manage_set_security")) {
            owner.finishWithSecurityResult(withCaptcha, withMobile, mode);

        }else if(owner.action.equals("prepay_set_security")){
            // On the prepay path, when the flow came from the API, recharge opens before the
            // security result is delivered.
            if (owner.fromApi) {
                owner.openRecharge();
            }

            owner.finishWithSecurityResult(withCaptcha, withMobile, mode);
        }
    }

    @Override
    public void onMessage(String msg)
    {
        owner.dispatchEmail(msg);
    }

    @Override
    public void onReturnToSetSecurity() {

        Bundle bundle = new Bundle();
        // Mode is fixed to mobile_security_login, and the result comes back with request code 1.
        bundle.putString("0", "6");
        bundle.putString("2", owner.gameId);
        bundle.putString("user_type", owner.userType);
        bundle.putSerializable("3", owner.mpayConfig);
        bundle.putString("5", "mobile_security_login");

        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(owner.activity,"1", null);
        intent.putExtras(bundle);
        owner.activity.startActivityForResult(intent, 1);

    }

}
