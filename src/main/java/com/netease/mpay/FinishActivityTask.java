/*
 * Finishes the controller's activity when run; scheduleFinish posts it 100 ms after authentication
 * starts.
 */
package com.netease.mpay;

class FinishActivityTask implements Runnable {
    final LoginFlowController controller;

    FinishActivityTask(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    @Override
    public void run() {
        controller.activity.finish();
    }
}
