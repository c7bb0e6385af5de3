/*
 * Exposes methods to page script. A JSON command names a method of this class plus an optional
 * single string argument, and dispatch runs that method by reflection. One handler stores a
 * changed mobile number on the current account and returns it as the activity result; the other
 * just closes the activity. The activity, app id and token given at construction are shared by
 * both handlers.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注入到webview中的api
 */
public class InjectedBridgeApi {
    private Activity activity;
    private String appId;
    private String token;

    public InjectedBridgeApi(Activity activity, String appId, String token) {
        this.activity = activity;
        this.appId = appId;
        this.token = token;
    }

    /**
     * 利用反射的方式调用方法
     */
    private boolean invokeMethod(String methodName, String arg1) {
        // Searches every method declared on this class by name, including private ones; the first
        // invocation that succeeds sets dispatched and ends the loop. A null arg1 invokes the
        // method with no arguments, so a one-argument handler then fails with
        // IllegalArgumentException. That failure is logged and the search goes on; if nothing
        // succeeds, the result is false.
        boolean dispatched = false;
        Method[] methods = getClass().getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            try {
                if (methodName.equals(methods[i].getName())) {
                    if (arg1 == null) {
                        methods[i].invoke(this);
                    } else {
                        methods[i].invoke(this, arg1);
                    }
                    dispatched = true;
                    break;
                }
            } catch (IllegalAccessException e) {
                Logger.reportError(e);
            } catch (IllegalArgumentException e) {
                Logger.reportError(e);
            } catch (InvocationTargetException e) {
                Logger.reportError(e);
            }
        }
        return dispatched;
    }

    public boolean dispatch(String jsonCommand) {
        // {method="", arg1=""}
        try {
            // Expects an object such as {"method":"onWindowClose","arg1":"..."}. A missing method
            // key or malformed JSON is logged and yields false. Using optString with a null
            // default means an absent arg1 selects the no-argument call.
            JSONObject cmd = new JSONObject(jsonCommand);
            String methodName = cmd.getString("method");
            String arg1 = cmd.optString("arg1", null);
            return invokeMethod(methodName, arg1);
        } catch (JSONException e) {
            Logger.reportError(e);
            return false;
        }
    }

    /**
     * 手机号修改
     */
    public void onMobileChanged(String mobile) {
        // Returns early once the activity is null or finishing, so later calls do not set a result
        // or finish it a second time.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AccountDataManager accountDataManager = new AccountDataManager(activity, appId);
        // The stored mobile account is updated only when the current account for this token
        // converts to one; the number is returned to the caller either way.
        AccountDataManager.Account loginAccount = accountDataManager.getCurrentAccount(token);
        AccountDataManager.MobileAccount mobileAccount = AccountDataManager.MobileAccount.fromAccount(loginAccount);
        if (mobileAccount != null) {
            accountDataManager.saveMobileAccount(mobile, mobileAccount.getUrsYdAccount(), mobileAccount.getUrsSsn()
                    , mobileAccount.getUrsToken(), token);
        }
        Intent i = new Intent();
        Bundle b = new Bundle();
        // The new number goes back to the caller under extra key "10" with result code 8, and then
        // the activity closes.
        b.putString("10", mobile);
        i.putExtras(b);
        activity.setResult(8, i);
        activity.finish();
    }

    public void onWindowClose() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }
}
