/*
 * Passes the result of a my-rank request unchanged to Unity through
 * EPlayAdapterUnity.sendCallback, addressed to the stored object and method name.
 */
package com.netease.eplay.open;

class MyRankCallback implements EPlaySDKListener {
    private final String objectName;
    private final String methodName;
    MyRankCallback(final String objectName, final String methodName) {
        this.objectName = objectName;
        this.methodName = methodName;
    }
    @Override
    public void onGetMessage(String message) {
        EPlayAdapterUnity.sendCallback(objectName, methodName, message);
    }
}
