/*
 * Base events every login screen callback receives, plus the account actions that
 * LoginFlowController.launchAction turns into activity launches.
 */
package com.netease.mpay;

public interface LoginFlowListener {

    public void onCancel();

    public void onMessage(String msg);

    public void onBack();

    public enum LoginAction {
        SERVICE_RULE,
        PRIVACY_RULE,
        SECURITY_CENTER,
        SECURITY_CENTER_IN_SESSION,
        CHANGE_ACCOUNT,
        CHANGE_ACCOUNT_IN_SESSION,
        ACCOUNT_UN_FREEZE,
        ACCOUNT_UN_LOCK
    }

}
