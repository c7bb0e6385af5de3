/*
 * Serializable settings object. Screen orientation starts at -1 and the custom action bar activity
 * class starts unset, and each setter logs at debug level before overwriting its value.
 */
package com.netease.mpay;

import java.io.Serializable;

public class MpayConfig implements Serializable{
    public int mScreenOrientation;
    public Class mCustomActionBarActivityClass;

    public MpayConfig() {
        mScreenOrientation = -1;
        mCustomActionBarActivityClass = null;
    }

    public void setActivityClass(Class clazz) {
        Logger.logDebug("Enter setActivityClass");
        mCustomActionBarActivityClass = clazz ;
    }

    public void setScreenOrientation(int orientation) {
        Logger.logDebug("Enter setScreenOrientation : " + orientation);
        mScreenOrientation = orientation;
    }
}
