/*
 * Action that, when performed, asks MpayApi to prompt a relogin using its current callback.
 */
package com.netease.mpay;

class RefreshUserAction implements MpayApi.Action {
    final MpayApi owner;

    RefreshUserAction(MpayApi api) { owner = api; }

    @Override
    public void perform() {
        MpayApi.promptRelogin(owner, owner.callback);
    }
}
