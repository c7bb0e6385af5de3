package com.netease.mpay;

/**
 * 登录（含账号绑定）事件回调接口
 */
public interface AuthenticationCallback {

    /**
     * 登录成功回调
     * @param user 用户在通行证的登录身份
     */
    void onLoginSuccess(User user);

    /**
     * 游客绑定成功回调
     * @param user 用户在通行证的登录身份
     */
    void onGuestBindSuccess(User user);

    /**
     * 用户登出回调
     */
    void onLogout(String token);

    /**
     * 登录 dialog 关闭的回调
     */
    void onDialogFinish();
    /**
     * 收到通行证新通知
     */
    void onReceivedNotification();
}
