package com.netease.mpay;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

import org.json.JSONObject;

import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ReportManager;

public class JsCallHandler {

    /**
     * Starts as uninitialized and is changed only by silentpay commands; applyPayState turns it
     * into one of the activity finish calls.
     */
    public enum PayState {
        uninitialized,
        success,
        failure,
        unknown
    }

    /**
     * The single-argument constructor builds a code-only error result, while the full constructor
     * sets hasUserInfo so callers can tell the two kinds apart. This is an inner class, so it
     * needs an enclosing handler instance.
     */
    public class LoginResult {
        public String userId;
        public String token;
        public String displayUsername;
        public int loginType;
        public int code;
        public boolean hasUserInfo = false;
        public String bindUserId;
        public String nickname;
        public String avatar;

        public LoginResult(int aCode) {
            code = aCode;
        }
        public LoginResult(String aUserId, String aToken, String aDisplayUsername, int aLoginType, String aBindUserId, String aNickname, String aAvatar) {
            hasUserInfo = true;
            userId = aUserId;
            token = aToken;
            displayUsername = aDisplayUsername;
            loginType = aLoginType;
            bindUserId = aBindUserId;
            nickname = aNickname;
            avatar = aAvatar;
        }
    }

    /**
     * subAction stays null for two-segment URLs. params comes from AmountUtil.parseQuery, and
     * every handler checks it for null before reading it.
     */
    public class JsCommand {
        public String category;
        public String action;
        public String subAction;
        public HashMap params;
    }

    /**
     * The default event name "no_stats" matches none of the names the reporters compare against,
     * so a default StatsParam turns every report off.
     */
    public static class StatsParam {
        public String eventName;
        public String eventData;

        public StatsParam() {
            this("no_stats", null);
        }

        public StatsParam(String aEventName) {
            this(aEventName, null);
        }

        public StatsParam(String aEventName, String aEventData) {
            eventName = aEventName;
            eventData = aEventData;
        }
    }

    /**
     * The reporter is an inner class that reads this handler's config, orderInfo, activity and
     * state.
     */
    private PayStatusReporter payStatus;
    private FragmentActivity activity;
    private AccountDataManager.ConfigData config;
    /**
     * Loaded once in the constructor and may be null; every pay report checks it before reading
     * the uid, token or account name.
     */
    private AccountDataManager.Account orderInfo;
    private ActivityFinisher navigator;

    private PayState state;
    private boolean backEnabled;
    /**
     * Starts out true and is switched off as soon as any silentpay action arrives.
     */
    private boolean navigationEnabled = true;
    private boolean pendingRecharge;

    /**
     * Config and the current account for the given game and uid are read once here and never
     * reloaded afterwards.
     */
    public JsCallHandler(FragmentActivity aActivity, String aGameId, String anUid) {
        state = PayState.uninitialized;
        activity = aActivity;
        navigator = new ActivityFinisher(activity);
        backEnabled = false;
        pendingRecharge = false;
        payStatus = new PayStatusReporter();

        AccountDataManager manager = new AccountDataManager(activity, aGameId);
        config = manager.loadConfig();
        orderInfo = manager.getCurrentAccount(anUid);
    }

    public static boolean isMpayUrl(String url) {
        if (url != null && url.startsWith("mpay://"))
            return true;
        else
            return false;
    }

    public static boolean isMpayJsUrl(String url) {
        if (url != null && url.startsWith("mpayjs://"))
            return true;
        else
            return false;
    }

    private JsCommand parseMpayJsCommand(String url) {
        if (url == null || !isMpayJsUrl(url))
            return null;

        return parseCommand("mpayjs://", url);
    }

    public boolean hasPrefix(String prefix, String url) {
        if (url == null || prefix == null || !url.startsWith(prefix))
            return false;
        else
            return true;
    }

    public String extractQuery(String url) {
        String query = url.substring("mpay://".length());
        int pos = query.indexOf("?");
        if (pos < 0)
            return null;
        else
            return query.substring(pos + 1);
    }

    /**
     * Returns null when params or "code" is missing or the code is not an integer. For example,
     * code "1001" becomes LoginResult(1001) with hasUserInfo left false.
     */
    private LoginResult parseErrorResult(HashMap params) {
        LoginResult result = null;
        if (params == null)
            return result;
        String errorCode = (String)params.get("code");
        if (errorCode == null)
            return result;
        try {
            result = new LoginResult(Integer.valueOf(errorCode));
        } catch (NumberFormatException e) { //be ignored
        }
        return result;
    }

    /**
     * Needs id, token, display_username and a numeric login_type, or it returns null;
     * bind_user_id, nickname and avatar may be null.
     */
    private LoginResult parseLoginResult(HashMap params) {
        LoginResult result = null;
        if (params == null)
            return result;
        String userId = (String)params.get("id");
        String token = (String)params.get("token");
        String displayUsername = (String)params.get("display_username");
        String loginType = (String)params.get("login_type");
        String bindUserId = (String)params.get("bind_user_id");
        String nickname = (String)params.get("nickname");
        String avatar = (String)params.get("avatar");
        if (userId == null || token == null || displayUsername == null || loginType == null)
            return result;
        try {
            result = new LoginResult(userId, token, displayUsername, Integer.valueOf(loginType), bindUserId, nickname, avatar);
        } catch (NumberFormatException e) { //be ignored
        }
        return result;
    }

    public JsCommand parseCommand(String prefix, String url) {
        if (!hasPrefix(prefix, url))
            return null;
        String command = url.substring(prefix.length());
        JsCommand ret = null;
        String[] parts = command.split("/"); //category/action[?params] or category/action/subAction[?params]

        if (parts.length == 2) {
            String[] actionParts = parts[1].split("\\?");
            ret = new JsCommand();
            ret.category = parts[0];
            ret.action = actionParts[0];
            ret.subAction = null;
            ret.params = AmountUtil.parseQuery(actionParts.length > 1 ? actionParts[1] : null);
        } else if (parts.length == 3) {
            String[] actionParts = parts[2].split("\\?");
            ret = new JsCommand();
            ret.category = parts[0];
            ret.action = parts[1];
            ret.subAction = actionParts[0];
            ret.params = AmountUtil.parseQuery(actionParts.length > 1 ? actionParts[1] : null);
        }

        return ret;
    }

    /**
     * Each of the four finish helpers maps one outcome onto one ActivityFinisher call: the default
     * state, a page state, a retry, or a state code.
     */
    public void finishWithSuccess() {
        navigator.finishWithDefaultState();
    }

    public void navigateToPage(int pageCode) {
        navigator.finishWithState(pageCode);
    }

    public void finishWithFailure() {
        navigator.finishAsRetry();
    }

    public void navigateToFailurePage(int pageCode) {
        navigator.finishWithStateCode(pageCode);
    }

    public void setBackEnabled(boolean canGoBack) {
        if (canGoBack) {
            backEnabled = true;
        } else {
            backEnabled = false;
        }
    }

    public void setNavigationEnabled(boolean enableNavigation) {
        if (enableNavigation) {
            navigationEnabled = true;
        } else {
            navigationEnabled = false;
        }
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public boolean isPayVerifySuccess(String url) {
        JsCommand command = parseMpayJsCommand(url);
        if (command == null || command.category == null || command.action == null || command.params == null)
            return false;
        if (command.category.equals("pay") && command.action.equals("verify")) {
            String verifyResult = (String) command.params.get("success");
            return (verifyResult != null && verifyResult.equals("true"));
        } else {
            return false;
        }
    }

    public boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    /**
     * True only for pay/verify carrying both success=false and redirect=epay.
     */
    public boolean isEpayRedirect(String url) {
        JsCommand command = parseMpayJsCommand(url);
        if (command == null || command.category == null || command.action == null || command.params == null)
            return false;
        if (command.category.equals("pay") && command.action.equals("verify")) {
            String verifyResult = (String) command.params.get("success");
            String redirectTo = (String) command.params.get("redirect");
            return (verifyResult != null && redirectTo != null) &&
                    (verifyResult.equals("false") && redirectTo.equals("epay"));
        } else
            return false;
    }

    public boolean isPendingRecharge() {
        return pendingRecharge;
    }

    /**
     * Success finishes with the default state, and failure finishes with page state 2. Unknown and
     * uninitialized both finish through the state-code path with 2.
     */
    public void applyPayState() {
        switch (state) {
            case success:
                finishWithSuccess();
                break;
            case failure:
                navigateToPage(2);
                break;
            case unknown:
                navigateToFailurePage(2);
                break;
            case uninitialized:
            default:
                navigateToFailurePage(2);
                break;
        }
    }

    public boolean isLoginFailedUrl(String url) {
        if (url == null || !isMpayUrl(url))
            return false;
        String query = url.substring("mpay://".length());
        return query.startsWith("login-failed");
    }

    public String extractLoginFailedReason(String url) {
        String reason = null;
        try {
            int pos = url.indexOf("?");
            if (pos < 0) {
                reason = url.substring("mpay://".length() + "login-failed".length() + 1);
            } else {
                reason = url.substring("mpay://".length() + "login-failed".length() + 1, pos);
            }
        } catch (IndexOutOfBoundsException e) {
        }
        return reason;
    }

    /**
     * Returns true for any recognised category, whatever the handler itself returns. For the pay,
     * silentpay, stats and redirect categories, statsParam is dereferenced, so it must be non-null
     * there.
     */
    public boolean dispatchUrl(String url, StatsParam statsParam) {
        JsCommand command = parseMpayJsCommand(url);
        if (command == null || command.category == null)
            return false;
        if (command.category.equals("errors")) {
            handleErrors(command);
        } else if (command.category.equals("pay")) {
            handlePayCommand(command, statsParam.eventName, statsParam.eventData);
        } else if (command.category.equals("nav")) {
            handleNavCommand(command);
        } else if (command.category.equals("silentpay")) {
            handleSilentPayResult(command, statsParam.eventName, statsParam.eventData);
        } else if (command.category.equals("stats")) {
            handleAccountCommand(command, statsParam.eventName, statsParam.eventData);
        } else if (command.category.equals("redirect")) {
            handleRechargeCommand(command, statsParam.eventName, statsParam.eventData);
        } else {
            return false;
        }
        return true;
    }

    /**
     * oauth/failure and oauth/weibo|urs/failure give an error result, and oauth/weibo|urs/success
     * gives a login result. Every other shape returns null.
     */
    public LoginResult parseOauthResult(String url) {
        JsCommand command = parseMpayJsCommand(url);
        if (command == null || command.category == null || command.action == null)
            return null;
        if (command.category.equals("oauth")) {
            if (command.action.equals("failure"))
                return parseErrorResult(command.params);
            else if ((command.action.equals("weibo") || command.action.equals("urs")) && command.subAction != null) {
                if (command.subAction.equals("failure"))
                    return parseErrorResult(command.params);
                else if (command.subAction.equals("success"))
                    return parseLoginResult(command.params);
                else
                    return null;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only error_id_token is acted on, by finishing the activity as a retry.
     */
    private boolean handleErrors(JsCommand command) {
        if (command.action != null && command.action.equals("error_id_token"))
            finishWithFailure();
        else {
            return false;
        }
        return true;
    }

    /**
     * The finish status is reported before the action is examined, so the report goes out even
     * when the action is not matched. Success needs both subAction and params to be null. For
     * failure and unknown, the "redirect" param is read as the page number. A missing or
     * non-numeric value makes Integer.parseInt throw NumberFormatException, and the method then
     * returns false without navigating.
     */
    private boolean handlePayCommand(JsCommand command, String payStatsEvent, String eventData) {
        if (command.action == null) {
            return false;
        } else {
            payStatus.reportStatusFinish(payStatsEvent, state, eventData);
            if (command.subAction == null && command.params == null && command.action.equals("success")) {
                finishWithSuccess();
            } else if (command.params != null && command.action.equals("failure")) {
                try {
                    int pageIndex = Integer.parseInt((String) command.params.get("redirect"));
                    navigateToPage(pageIndex);
                } catch (NumberFormatException e) {
                    return false;
                }
            } else if (command.params != null && command.action.equals("unknown")) {
                try {
                    int pageIndex = Integer.parseInt((String) command.params.get("redirect"));
                    navigateToFailurePage(pageIndex);
                } catch (NumberFormatException e) {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Only go_back with enable=true or enable=false changes the back flag; every other value or
     * action returns false.
     */
    private boolean handleNavCommand(JsCommand command) {
        if (command.action == null)
            return false;
        else if (command.action.equals("go_back") && command.params != null) {
            String enable = (String)command.params.get("enable");
            if (enable == null)
                return false;
            else if (enable.equals("true"))
                setBackEnabled(true);
            else if (enable.equals("false"))
                setBackEnabled(false);
            else
                return false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any non-null action turns navigation off and returns true, even when the action is not
     * recognised. A state report goes out only when the state actually changes. For example, two
     * successive "silentpay/success" commands report once: the first moves the state to success,
     * and the second finds it already there.
     */
    private boolean handleSilentPayResult(JsCommand command, String payStatsEvent, String eventData) {
        if (command.action == null) {
            setNavigationEnabled(true);
            return false;
        } else {
            setNavigationEnabled(false);

            boolean shouldUpdate = false;
            if (command.subAction == null && command.params == null && command.action.equals("success")) {
                if (state != PayState.success)
                    shouldUpdate = true;
                state = PayState.success;
            } else if (command.subAction == null && command.params == null && command.action.equals("failure")) {
                if (state != PayState.failure)
                    shouldUpdate = true;
                state = PayState.failure;
            } else if (command.subAction == null && command.params == null && command.action.equals("unknown")) {
                if (state != PayState.unknown)
                    shouldUpdate = true;
                state = PayState.unknown;
            }

            if (shouldUpdate) {
                payStatus.reportStatus(payStatsEvent, state, eventData);
            }
            return true;
        }
    }

    /**
     * Each branch parses a JSON string param and sends stats only when flag37 is set and the event
     * name matches. Any exception, such as a missing param or bad JSON, is logged and returns
     * false.
     */
    private boolean handleAccountCommand(JsCommand command, String statsEventName, String eventData) {
        if (command.action == null)
            return false;
        else if (command.action.equals("urs_register") && command.params != null) {
            try {
                LoginResultParser parser = new LoginResultParser();
                JSONObject result = new JSONObject((String)command.params.get("register"));

                LoginResultParser.ParsedResult parsedResult = parser.parseResult(result);
                if (config.flag37 && statsEventName.equals("urs_register")) {
                    ReportManager.getInstance(activity, AppConfig.appKey).reportAccountEvent(activity,
                            config.value39,
                            ContextUtils.getDeviceId(activity),
                            "email",
                            parsedResult.status,
                            parsedResult.uid);
                }
            } catch (Exception e) {
                Logger.reportError(e);
                return false;
            }
            return true;
        } else if (command.action.equals("ecard_recharge_pay") || (command.action.equals("ecard_pay") && command.params != null)) {
            try {
                // For ecard_pay the two stat labels come from the first pair of literals, and for
                // ecard_recharge_pay they come from the second pair.
                String stats = command.action.equals("ecard_pay") ? "zf_wydk_cz" : "zf_wydk_bz";
                String zfStats = command.action.equals("ecard_pay") ? "zf_wydk_zjzf" : "zf_wydk_czzf";
                LoginResultParser parser = new LoginResultParser();
                JSONObject result = new JSONObject((String)command.params.get("pay"));

                boolean paySuccess = parser.parseSuccess(result);
                if (config.flag37 && orderInfo != null && statsEventName.equals("pay_ecard")) {
                    ReportManager.getInstance(activity, AppConfig.appKey).reportPayEvent(activity,
                            config.value39,
                            orderInfo.uid,
                            orderInfo.sessionToken,
                            orderInfo.accountName,
                            stats,
                            zfStats,
                            eventData != null ? ReportManager.appendEvent(eventData, stats) : stats,
                            paySuccess);
                }
            } catch (Exception e) {
                Logger.reportError(e);
                return false;
            }
            return true;
        } else if (command.action.equals("ecard_recharge_input") && command.params == null) {
            // ecardInputShown limits this report to once for each handler instance.
            if (!payStatus.ecardInputShown && config.flag37 && orderInfo != null && statsEventName.equals("pay_ecard")) {
                ReportManager.getInstance(activity, AppConfig.appKey).reportPayEvent(activity,
                        config.value39,
                        orderInfo.uid,
                        orderInfo.sessionToken,
                        orderInfo.accountName,
                        "zf_wydk_bz",
                        "zf_wydk_km",
                        eventData != null ? ReportManager.appendEvent(eventData, "zf_wydk_bz") : "zf_wydk_bz",
                        true);
                payStatus.ecardInputShown = true;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * For "recharge", a retry stat is reported before the activity finishes with result code 100.
     * The method returns false in every case, including after it has finished the activity.
     */
    private boolean handleRechargeCommand(JsCommand command, String prepayStatsEvent, String eventData) {
        if (command.action == null)
            return false;
        if (command.action.equals("recharge")) {
            // 充值回跳：统计CZ_JXCZ
            payStatus.reportPrepayRetry(prepayStatsEvent, state, eventData);
            navigator.finishWithResultCode(100);
        }
        return false;
    }

    /**
     * statusText keeps every status reported through reportStatus, and sendStatusDialog attaches
     * that accumulated text to later events.
     */
    private class PayStatusReporter {
        public boolean ecardInputShown = false;
        public String statusText = "";

        public PayStatusReporter() {
        }

        /**
         * Only success and failure have their own strings; unknown and uninitialized both fall to
         * the default.
         */
        String getPrepayStatus(PayState state) {
            switch (state) {
                case success:
                    return "cz_success";
                case failure:
                    return "cz_fail";
                default:
                    return "cz_weizhi";
            }
        }

        String getPayStatus(PayState state) {
            switch (state) {
                case success:
                    return "zf_success";
                case failure:
                    return "zf_fail";
                default:
                    return "zf_weizhi";
            }
        }

        String appendStatusText(String status) {
            statusText = ReportManager.appendEvent(statusText, status);
            return statusText;
        }

        /**
         * The event name picks the mapping: "prepay_result" uses the prepay strings, and
         * "pay_result" or "pay_ecard" use the pay strings. Other names return false and append
         * nothing. For example, pay_result with success appends and sends the pay success string.
         */
        boolean reportStatus(String statsEventName, PayState state, String eventData) {
            if (!config.flag37 || orderInfo == null)
                return false;

            String status;
            if (statsEventName.equals("prepay_result")) {
                status = getPrepayStatus(state);
            } else if (statsEventName.equals("pay_result") || statsEventName.equals("pay_ecard")) {
                status = getPayStatus(state);
            } else
                return false;

            appendStatusText(status);
            ReportManager.getInstance(activity, AppConfig.appKey).reportPayStatus(activity,
                    config.value39,
                    orderInfo.uid,
                    orderInfo.sessionToken,
                    orderInfo.accountName,
                    status,
                    eventData != null ? ReportManager.appendEvent(eventData, statusText) : status);
            return true;
        }

        /**
         * Reads the handler's current state and pairs it with an act label chosen by the event
         * name. Unmatched names return false.
         */
        boolean reportStatusFinish(String statsEventName, PayState state, String eventData) {
            if (!config.flag37)
                return false;

            String status;
            String act;
            if (statsEventName.equals("prepay_result")) {
                status = payStatus.getPrepayStatus(JsCallHandler.this.state);
                act = "cz_fhyx";
            } else if (statsEventName.equals("pay_result") || statsEventName.equals("pay_ecard")) {
                status = payStatus.getPayStatus(JsCallHandler.this.state);
                act = "zf_fhyx";
            } else
                return false;

            return sendStatusDialog(status, act, eventData);
        }

        /**
         * Sends only for "prepay_result", using the prepay mapping of the current state.
         */
        boolean reportPrepayRetry(String statsEventName, PayState state, String eventData) {
            if (config.flag37 && statsEventName.equals("prepay_result"))
                return sendStatusDialog(payStatus.getPrepayStatus(JsCallHandler.this.state), "cz_jxcz", eventData);
            else
                return false;
        }

        /**
         * The event is always sent with the success flag set to true. Its data is eventData plus
         * the accumulated statusText, or only the status when eventData is null.
         */
        boolean sendStatusDialog(String status, String meditation, String eventData) {
            if (!config.flag37 || orderInfo == null)
                return false;

            ReportManager.getInstance(activity, AppConfig.appKey).reportPayEvent(activity,
                    config.value39,
                    orderInfo.uid,
                    orderInfo.sessionToken,
                    orderInfo.accountName,
                    status,
                    meditation,
                    eventData != null ? ReportManager.appendEvent(eventData, statusText) : status,
                    true);
            return true;
        }
    }
}
