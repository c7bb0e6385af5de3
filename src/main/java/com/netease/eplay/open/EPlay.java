/*
 * Static entry point that game code calls, and that both adapters call. Most methods log a line
 * through EplayLog and then hand off to one of two singletons. EPlayManager handles setup,
 * teardown, the dialog's show, hide and restore, the enable flag and the synchronous getters.
 * EPlayApi handles listener registration and the requests whose results arrive later through an
 * EPlaySDKListener. No state is kept here; everything lives in those two singletons.
 */
package com.netease.eplay.open;

import android.content.Context;

import com.netease.eplay.core.EPlayApi;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.EplayLog;

public class EPlay {
    // 可供设置用户资料修改的类型
    public final static int DISABLE_NAME_MODIFY = 1 << 0;
    public final static int DISABLE_SEX_MODIFY = 1 << 1;
    public final static int DISABLE_PHOTO_MODIFY = 1 << 2;
    public final static int DISABLE_EMAIL_MODIFY = 1 << 3;
    public final static int DISABLE_PHONE_MODIFY = 1 << 4;

    // 可供设置的图片格式
    public final static int IMAGE_FORMAT_PNG = 0;
    public final static int IMAGE_FORMAT_WEBP = 1;

    // 初始化，配置通过 EPlayConfiguration 链式设置
    public static void init(Context context, int gameId, String secret, EPlayConfiguration config) {
        // The manager is initialised before the log line is written; most other methods log first
        // and then delegate.
        EPlayManager.getInstance().init(context, gameId, secret, config);
        EplayLog.info(1, "Call api: Eplay init");
    }


    public static void login(String username) {
        EplayLog.info(5, "Call api: Eplay login");
        EPlayManager.getInstance().login(username);
    }

    /**
     * All five arguments go to EPlayManager.sendImage unchanged; defaultImageFormat is expected to
     * be IMAGE_FORMAT_PNG or IMAGE_FORMAT_WEBP.
     */
    public static void ShareWithEplay(boolean isBgNeedTransparent, int defaultImageFormat, boolean canUseOriginalImage,
                                      String description,String extData) {
        EplayLog.info(5, "Call api: Share something to Eplay");
        EPlayManager.getInstance().sendImage(isBgNeedTransparent, defaultImageFormat, canUseOriginalImage, description,extData);
    }

    public static void show(int screenId) {
        //要显示E号界面，就调这货呀
        EplayLog.info(5, "Call api: Eplay show");
        EPlayManager.getInstance().showPage(screenId);
    }

    public static void dismiss() {
        //要关闭E号界面，就调这货呀
        EplayLog.info(5, "Call api: Eplay dismiss");
        EPlayManager.getInstance().dismissDialog();
    }

    public static void release() {
        //释放SDK资源
        EplayLog.info(1, "Call api: Eplay release");
        EPlayManager.getInstance().destroy();
    }

    /**
     * Hides the dialog rather than dismissing it, so onResume can bring it back; unlike most
     * methods here, it writes no log line.
     */
    public static void onPause() {
        EPlayManager.getInstance().hideDialog();
    }

    /**
     * Meant to be called from onResume; it schedules the dialog hidden at pause to show again,
     * through the manager rather than directly.
     */
    public static void onResume() {
        EPlayManager.getInstance().scheduleDialogRestore();
    }

    public static boolean isEnable() {
        EplayLog.info(5, "Call api: isEnable");
        return EPlayManager.getInstance().isEnabled();
    }

    public static void setEnable(boolean isEnabled) {
        EplayLog.info(5, "Call api: setEnable");
        EPlayManager.getInstance().setEnabled(isEnabled);
    }

    /**
     * Listeners are stored by appKey in EPlayApi; EPlayAdapterUnity passes a null listener here to
     * clear the one registered for a key.
     */
    public static void SetEplayShowListener(String appKey, EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Set a listener to monitor Eplay show event");
        EPlayApi.getInstance().setShowListener(appKey, listener);
    }

    public static void SetEplayDismissListener(String appKey, EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Set a listener to monitor Eplay dismiss event");
        EPlayApi.getInstance().setDismissListener(appKey, listener);
    }

    public static void SetEplayNotificationListener(String appKey, EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Set a listener to monitor Eplay notification");
        EPlayApi.getInstance().setNotificationListener(appKey, listener);
    }

    /**
     * 设置我的排行榜分数
     * @param listener  回调
     */
    public static final void SetMyRankScore(int gameId, int rankType, int score, EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Set my rank score");
        EPlayApi.getInstance().setMyRankScore(gameId, rankType, score, listener);
    }

    /**
     * 获取我的排名
     * @param listener  回调
     */
    public static final void GetMyRank(int gameId, int rankType, int depend, EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Get my rank");
        EPlayApi.getInstance().getMyRank(gameId, rankType, depend, listener);
    }

    /**
     * 获取全部排行榜
     * @param listener  回调
     */
    public static final void GetWholeRank(int gameId, int rankType, int startIndex, int count, EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Get the whole rank");
        EPlayApi.getInstance().getWholeRank(gameId, rankType, startIndex, count, listener);
    }

    /**
     * 获取好友列表
     * @param listener 回调
     */
    public static void GetFriendList(EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Get my friends");
        EPlayApi.getInstance().getFriendList(listener);
    }
    /**
     * Returns the string synchronously from EPlayManager instead of reporting it through a
     * listener.
     */
    public static String GetDeviceInfo(){
        EplayLog.info(5, "Call api: Get device info");
        return EPlayManager.getInstance().getDeviceInfo();
    }

    /**
     * 修改个人资料
     * @param listener 回调
     */
    public static void SetSelfInfo(String username, String url, int gender, EPlaySDKListener listener){
        EplayLog.info(5, "Call api: Set my info");
        EPlayApi.getInstance().updateUserInfo(username,url,gender,listener);
    }

    /**
     * 获取个人资料
     */
    public static String GetAccountInfo(){
        EplayLog.info(5, "Call api: Get my account info");
        return EPlayManager.getInstance().getUserInfo();
    }

    /**
     * 根据userId获取用户信息
     * @param listener 回调
     */
    public static void GetUserInfo(int userId, EPlaySDKListener listener){
        EplayLog.info(5, "Call api: Get user info");
        EPlayApi.getInstance().getUserInfo(userId,listener);
    }

    /**
     * The result of save and restore comes back through the listener.
     */
    public static void SaveData(String saveData, EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Save data");
        EPlayApi.getInstance().saveData(saveData, listener);
    }

    public static void RestoreData(EPlaySDKListener listener) {
        EplayLog.info(5, "Call api: Restore data");
        EPlayApi.getInstance().restoreData(listener);
    }
}
