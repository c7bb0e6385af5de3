/*
 * A plain holder for one login outcome: the user name, captcha and bind flags, the token and the
 * server result.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.ServerApi;

public class LoginInfo {
    public String userName;
    public boolean needCaptcha;
    public boolean needBind;
    public String loginToken;
    public ServerApi.LoginResult loginResult;
}
