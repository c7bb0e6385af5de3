/*
 * Passes the result of a save-data request unchanged to Unity through
 * EPlayAdapterUnity.sendCallback, addressed to the object and method named at construction.
 */
package com.netease.eplay.open;

class SaveDataCallback implements EPlaySDKListener {
    private final String objectName;
    private final String methodName;

    SaveDataCallback(final String objectName, final String methodName) {
        this.objectName = objectName;
        this.methodName = methodName;
    }

    @Override
    public void onGetMessage(String message) {
        EPlayAdapterUnity.sendCallback(objectName, methodName, message);
    }
}
