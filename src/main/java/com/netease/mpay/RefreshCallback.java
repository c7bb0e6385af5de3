/*
 * Opens the recharge page on the login center once the security setup reports that it is ready.
 */
package com.netease.mpay;

import com.netease.mpay.login.security.SetSecurityTask;

class RefreshCallback implements SetSecurityTask.SetSecurityCallback {
    final LoginCenterDelegate.ToolClickListener task;

    RefreshCallback(LoginCenterDelegate.ToolClickListener task) {
        this.task = task;
    }

    @Override
    public void onSecurityReady() {
        task.owner.openRecharge();
    }
}
