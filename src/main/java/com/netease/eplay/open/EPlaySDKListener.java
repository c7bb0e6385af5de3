package com.netease.eplay.open;

/**
 * <p>描述：SDK通用回调接口</p>
 * <p>当有数据到达时，SDK通过此回调发送数据到用户的响应函数中</p>
 */
public interface EPlaySDKListener {

    /**
     * 回调得到的数据
     * @param json 回调数据
     */
    void onGetMessage(String json);
}
