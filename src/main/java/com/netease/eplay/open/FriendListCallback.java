package com.netease.eplay.open;

/*
 * Description: Eplay SDK 回调
 */
class FriendListCallback implements EPlaySDKListener {
    /**
     * Both values come from the Unity binding as appKey and tag: the target object and method.
     */
    private final String objectName;    // unity listener name
    private final String methodName;    // unity method name

    FriendListCallback(String obj, String method) {
        objectName = obj;
        methodName = method;
    }

    @Override
    public void onGetMessage(String json) {
        EPlayAdapterUnity.sendCallback(objectName, methodName, json);
    }
}
