package com.netease.mpay;

import android.content.Context;

import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

/**
 * Files a finished login with the statistics: the game, the account, its login type and the
 * user type, plus the nickname and avatar the service returned.
 */
public class LoginEventReporter {

    private final Context context;
    private final String gameId;
    private final String username;
    private final int loginType;
    private final String userType;

    public LoginEventReporter(Context context, String gameId, String username, int loginType, String userType) {
        this.context = context;
        this.gameId = gameId;
        this.username = username;
        this.loginType = loginType;
        this.userType = userType;
    }

    public void report() {
        // Without a nickname or avatar, the last two fields of the report are empty.
        report(null, null);
    }

    public void report(String nickname, String avatar) {
        // The last field is username|userType|nickname|avatar. A missing nickname or avatar
        // becomes empty text, e.g. "u1|login||".
        ReportManager.getInstance(context, AppConfig.appKey).report(context, gameId,
                ContextUtils.getDeviceId(context), "login", String.valueOf(loginType),
                username + "|" + userType + "|" + (nickname == null ? "" : nickname) + "|"
                        + (avatar == null ? "" : avatar));
    }
}
