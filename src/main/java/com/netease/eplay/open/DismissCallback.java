/*
 * Passes each dismiss-event message unchanged to Unity through EPlayAdapterUnity.sendCallback,
 * addressed to the game object and method named at construction.
 */
package com.netease.eplay.open;

class DismissCallback implements EPlaySDKListener {
    private final String objectName;
    private final String methodName;

    DismissCallback(final String objectName, final String methodName) {
        this.objectName = objectName;
        this.methodName = methodName;
    }

    @Override
    public void onGetMessage(String message) {
        EPlayAdapterUnity.sendCallback(objectName, methodName, message);
    }
}
