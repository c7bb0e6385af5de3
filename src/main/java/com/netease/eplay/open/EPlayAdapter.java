/*
 * Static pass-through layer whose methods forward one to one to EPlay with no added logic.
 * EPlayAdapterUnity extends it and so inherits the show, dismiss, enable, login, share and account
 * calls.
 */
package com.netease.eplay.open;

public class EPlayAdapter {
    public final static boolean isActive() {
        return false;
    }

    public final static void show(int screenId) {
        EPlay.show(screenId);
    }

    public final static void dismiss() {
        EPlay.dismiss();
    }

    public final static boolean isEnable() {
        return EPlay.isEnable();
    }

    public final static void setEnable(boolean isEnabled) {
        EPlay.setEnable(isEnabled);
    }

    public final static void login(String username) {
        EPlay.login(username);
    }

    public final static String GetDeviceInfo() {
        return EPlay.GetDeviceInfo();
    }

    public static final void ShareWithEplay(final boolean isBgNeedTransparent, final int defaultImageFormat, final boolean canUseOriginalImage, String description, String extData) {
        EPlay.ShareWithEplay(isBgNeedTransparent, defaultImageFormat, canUseOriginalImage, description,extData);
    }

    public static final String GetAccountInfo(){
        return EPlay.GetAccountInfo();
    }
}
