package com.netease.mpay;

import com.netease.mpay.security.UserSecurity;

/**
 * Opens recharge only once the security setup reports ready.
 */
class RefreshCallback implements UserSecurity.SetSecurityTask.SetSecurityCallback {
    final LoginCenterDelegate.ToolClickListener task;

    RefreshCallback(LoginCenterDelegate.ToolClickListener task) {
        this.task = task;
    }

    @Override
    public void onSecurityReady() {
        task.owner.openRecharge();
    }
}
