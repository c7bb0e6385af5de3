/*
 * Exposes EPlay to Unity using string addresses instead of Java listeners. Each method wraps
 * appKey and tag in a small EPlaySDKListener whose onGetMessage calls sendCallback. sendCallback
 * then delivers the JSON through UnityPlayer.UnitySendMessage, with appKey as the game object name
 * and tag as the method name. The simpler calls are inherited from EPlayAdapter.
 */
package com.netease.eplay.open;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class EPlayAdapterUnity extends EPlayAdapter {

    /**
     * The appKey and tag stay in the callback until the request completes; for example, appKey
     * "Eplay" with tag "OnFriends" makes the result arrive in Unity as Eplay.OnFriends(json).
     */
    public static final void GetFriendList(final String appKey, final String tag) {
        EPlay.GetFriendList(new FriendListCallback(appKey, tag));
    }

    public static final void GetUserInfo(int userId, String appKey, String tag) {
        EPlay.GetUserInfo(userId, new UserInfoCallback(appKey, tag));
    }

    public static final void GetWholeRank(int gameId, int rankType, int startIndex, int count, String appKey, String tag){
        EPlay.GetWholeRank(gameId, rankType, startIndex, count, new WholeRankCallback(appKey,tag));
    }

    public static final void GetMyRank(int gameId, int rankType ,int search_id ,String appKey, String tag){
        EPlay.GetMyRank(gameId, rankType, search_id, new MyRankCallback(appKey, tag));
    }

    public static final void SaveData(String data, String appKey, String tag) {
        EPlay.SaveData(data, new SaveDataCallback(appKey, tag));
    }

    public static final void RestoreData(String appKey, String tag) {
        EPlay.RestoreData(new RestoreDataCallback(appKey, tag));
    }

    public static final void SetSelfInfo(String username,String url,int gender,String appKey,String tag){
        EPlay.SetSelfInfo(username, url, gender, new SetSelfInfoCallback(appKey, tag));
    }

    public static final void SetMyRankScore(int gameId, int rankType, int score, String appKey, String tag){
        EPlay.SetMyRankScore(gameId, rankType, score, new SetMyRankScoreCallback(appKey, tag));
    }

    /**
     * A null appKey does nothing. A null tag registers a null listener, which clears the show
     * callback for that appKey. Any other combination replaces it with a ShowCallback.
     */
    public static final void SetEplayShowCallback(final String appKey, final String tag) {
        if (appKey != null) {
            if (tag != null) {
                EPlay.SetEplayShowListener(appKey, new ShowCallback(appKey, tag));
            } else {
                EPlay.SetEplayShowListener(appKey, null);
            }
        }
    }

    /**
     * Same rules as SetEplayShowCallback, applied to the dismiss listener.
     */
    public static final void SetEplayDismissCallback(final String appKey, final String tag) {
        if (appKey != null) {
            if (tag != null) {
                EPlay.SetEplayDismissListener(appKey, new DismissCallback(appKey, tag));
            } else {
                EPlay.SetEplayDismissListener(appKey, null);
            }
        }
    }

    /**
     * Same rules as SetEplayShowCallback, applied to the notification listener.
     */
    public static final void SetEplayNotificationCallback(final String appKey, final String tag) {
        if (appKey != null) {
            if (tag != null) {
                EPlay.SetEplayNotificationListener(appKey, new NotificationCallback(appKey, tag));
            } else {
                EPlay.SetEplayNotificationListener(appKey, null);
            }
        }
    }

    /**
     * Shared delivery path for every callback class in this package.
     */
    static void sendCallback(String gObjectName, String gMethodName, String result) {
        // A null message is logged and dropped, so Unity never receives a null string.
        if (result == null) {
            Log.w("EplaySDK", "Callback message is null");
            return;
        }
        try {
            // TextUtils.isEmpty is true for both null and "", so a callback built with a missing
            // name is logged and skipped.
            if (TextUtils.isEmpty(gObjectName) || TextUtils.isEmpty(gMethodName)) {
                Log.i("EplaySDK", "Callback object is null");
            } else {
                UnityPlayer.UnitySendMessage(gObjectName, gMethodName, result);
            }
        } catch (Exception e) {
            Log.e("EplaySDK", "Caught a exception", e);
        }
    }
}
