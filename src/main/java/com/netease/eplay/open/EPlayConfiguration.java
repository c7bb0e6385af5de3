/*
 * Mutable settings object passed to EPlay.init. Start it from createDefaultConfiguration and
 * adjust it through setters that each return this, so calls can be chained. Server addresses are
 * boxed Integers, so null means not set. isGameConfigedServerUrl reports whether both the main and
 * resource endpoints are present.
 */
package com.netease.eplay.open;

public final class EPlayConfiguration {
    public boolean isLogOn;
    public String serverUrl;
    public Integer serverPort;
    public String resServerUrl;
    public Integer resServerPort;
    public String serverListUrl;
    public boolean disableCrossPromotion;
    public boolean disableLocalPhotoSelect;
    public boolean disablePhotoModify;
    public boolean disableUserNameModify;
    public boolean disableSexModify;
    public boolean disableEmailModify;
    public boolean disablePhoneModify;


    /**
     * Every flag starts false and every address starts null; serverListUrl is not assigned and
     * keeps the null field default.
     */
    public static EPlayConfiguration createDefaultConfiguration() {
        EPlayConfiguration config = new EPlayConfiguration();
        config.serverUrl = null;
        config.serverPort = null;
        config.resServerUrl = null;
        config.resServerPort = null;
        config.isLogOn = false;
        config.disableUserNameModify = false;
        config.disableSexModify = false;
        config.disablePhotoModify = false;
        config.disableEmailModify = false;
        config.disablePhoneModify = false;
        config.disableLocalPhotoSelect = false;
        config.disableCrossPromotion = false;
        return config;
    }

    /**
     * True only when all four values are non-null. Calling serverUrl with a host that starts with
     * "10." also fills the resource fields, so that call alone makes this true.
     */
    public boolean isGameConfigedServerUrl() {
       return (serverUrl != null
               && serverPort != null
               && resServerUrl != null
               && resServerPort != null);
    }

    public EPlayConfiguration disableCrossPromotion(boolean disable) {
        this.disableCrossPromotion = disable;
        return this;
    }

    /**
     * disable local photo selection
     */
    public EPlayConfiguration disableLocalPhotoSelect(boolean disable) {
        this.disableLocalPhotoSelect = disable;
        return this;
    }

    /**
     * Each field takes one bit of the argument, in the order of EPlay's DISABLE_*_MODIFY
     * constants. For example, DISABLE_NAME_MODIFY | DISABLE_PHOTO_MODIFY = 5 (binary 101) sets the
     * name and photo flags and clears the other three. Every call overwrites all five fields.
     */
    public EPlayConfiguration disableUserInfoModify(int disableBitSet) {
        this.disableUserNameModify = (disableBitSet >> 0) % 2 == 1;
        this.disableSexModify      = (disableBitSet >> 1) % 2 == 1;
        this.disablePhotoModify    = (disableBitSet >> 2) % 2 == 1;
        this.disableEmailModify    = (disableBitSet >> 3) % 2 == 1;
        this.disablePhoneModify    = (disableBitSet >> 4) % 2 == 1;
        return this;
    }

    public EPlayConfiguration isLogOn(boolean isLogOn) {
        this.isLogOn = isLogOn;
        return this;
    }

    /**
     * set the EPlay server url and port
     */
    public EPlayConfiguration serverUrl(String url, int port) {
        this.serverUrl = url;
        this.serverPort = port;
        // For a host in the 10. range, the resource server fields are set to a fixed host and
        // port. A later resServerUrl call replaces them, but calling resServerUrl first and
        // serverUrl second lets these values overwrite it.
        if (serverUrl != null && serverUrl.startsWith("10.")) {
            this.resServerUrl = "10.246.14.59";
            this.resServerPort = 6666;
        }
        return this;
    }

    /**
     * set the resource server url and port
     */
    public EPlayConfiguration resServerUrl(String url, int port) {
        this.resServerUrl = url;
        this.resServerPort = port;
        return this;
    }

    /**
     * set the address the server list is fetched from
     */
    public EPlayConfiguration serverListUrl(String url) {
        this.serverListUrl = url;
        return this;
    }
}
