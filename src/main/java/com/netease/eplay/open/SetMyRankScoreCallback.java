/*
 * Passes the result of a rank-score update unchanged to Unity through
 * EPlayAdapterUnity.sendCallback, addressed to the object and method named at construction.
 */
package com.netease.eplay.open;

class SetMyRankScoreCallback implements EPlaySDKListener {
    private final String objectName;
    private final String methodName;
    SetMyRankScoreCallback(final String ObjectName, final String methodName) {
        this.objectName = ObjectName;
        this.methodName = methodName;
    }
    @Override
    public void onGetMessage(String message) {
        EPlayAdapterUnity.sendCallback(objectName, methodName, message);
    }
}
