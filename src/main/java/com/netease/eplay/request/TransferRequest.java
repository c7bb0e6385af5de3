/*
 * Base class for file transfer commands, separate from BaseRequest. Subclasses give a JSON
 * command, a byte payload and a task type, and getTimeout uses the task type to pick a timeout in
 * milliseconds. Uploads and downloads read the current network type through NetworkUtils on every
 * call, using the activity held by EPlayManager, so the result can change between calls.
 * Thumbnails use a fixed value.
 */
package com.netease.eplay.request;

import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.res.NetworkUtils;

public abstract class TransferRequest {

    public abstract String toJson();

    public abstract byte[] getData();

    public abstract int getTaskType();

    private static final int TIMEOUT_12000MS_A = 12000;
    private static final int TIMEOUT_10000MS_A = 10000;
    private static final int TIMEOUT_18000MS_A = 18000;
    private static final int TIMEOUT_15000MS_A = 15000;
    private static final int TIMEOUT_15000MS_B = 15000;
    private static final int TIMEOUT_12000MS_B = 12000;
    private static final int TIMEOUT_10000MS_B = 10000;
    private static final int TIMEOUT_10000MS_C = 10000;
    private static final int TIMEOUT_10000MS_D = 10000;
    private static final int TIMEOUT_20000MS_A = 20000;
    private static final int TIMEOUT_20000MS_B = 20000;
    private static final int TIMEOUT_20000MS_C = 20000;
    private static final int TIMEOUT_20000MS_E = 20000;

    private static final int TIMEOUT_40000MS_A = 40000;
    private static final int TIMEOUT_30000MS_A = 30000;
    private static final int TIMEOUT_35000MS_A = 35000;
    private static final int TIMEOUT_30000MS_B = 30000;
    private static final int TIMEOUT_25000MS_A = 25000;
    private static final int TIMEOUT_20000MS_F = 20000;
    private static final int TIMEOUT_40000MS_B = 40000;

    /**
     * Maps the network type to milliseconds: 0 with no network, 20000 on 4G and WIFI4, 25000 on
     * WIFI3, 30000 on 3G and WIFI2, 35000 on WIFI1, and 40000 on 2G and WIFI0. Any other type
     * keeps the initial 20000.
     */
    private int getUploadTimeout() {
        int timeout = TIMEOUT_20000MS_F;
        switch (NetworkUtils.getNetworkType(EPlayManager.getInstance().getActivity())) {
            case NETWORK_TYPE_NONE:
                // A zero timeout is returned when there is no network; the caller decides what 0
                // means.
                timeout = 0;
                break;
            case NETWORK_TYPE_4G:
                timeout = TIMEOUT_20000MS_F;
                break;
            case NETWORK_TYPE_2G:
            case NETWORK_TYPE_WIFI0:
                timeout = TIMEOUT_40000MS_B;
                break;
            case NETWORK_TYPE_WIFI1:
                timeout = TIMEOUT_35000MS_A;
                break;
            case NETWORK_TYPE_WIFI2:
                timeout = TIMEOUT_30000MS_B;
                break;
            case NETWORK_TYPE_WIFI3:
                timeout = TIMEOUT_25000MS_A;
                break;
            case NETWORK_TYPE_WIFI4:
                timeout = TIMEOUT_20000MS_E;
                break;
            case NETWORK_TYPE_3G:
                timeout = TIMEOUT_30000MS_A;
                break;
            default:
                break;
        }
        return timeout;
    }

    /**
     * Maps the network type to milliseconds: 0 with no network, 10000 on 4G and WIFI4, 12000 on
     * WIFI3, 15000 on 3G and WIFI2, 18000 on WIFI1, and 20000 on 2G and WIFI0. An unlisted type
     * reaches default, which replaces the initial 20000 with 10000.
     */
    private int getDownloadTimeout() {
        int timeout = TIMEOUT_20000MS_A;
        switch (NetworkUtils.getNetworkType(EPlayManager.getInstance().getActivity())) {
            case NETWORK_TYPE_NONE:
                timeout = 0;
                break;
            case NETWORK_TYPE_4G:
                timeout = TIMEOUT_10000MS_A;
                break;
            case NETWORK_TYPE_2G:
                timeout = TIMEOUT_20000MS_B;
                break;
            case NETWORK_TYPE_WIFI0:
                timeout = TIMEOUT_20000MS_C;
                break;
            case NETWORK_TYPE_WIFI1:
                timeout = TIMEOUT_18000MS_A;
                break;
            case NETWORK_TYPE_WIFI2:
                timeout = TIMEOUT_15000MS_B;
                break;
            case NETWORK_TYPE_WIFI3:
                timeout = TIMEOUT_12000MS_B;
                break;
            case NETWORK_TYPE_WIFI4:
                timeout = TIMEOUT_10000MS_B;
                break;
            case NETWORK_TYPE_3G:
                timeout = TIMEOUT_15000MS_A;
                break;
            default:
                timeout = TIMEOUT_10000MS_C;
                break;
        }
        return timeout;
    }

    // Thumbnail downloads use a fixed timeout regardless of the network type
    private int getThumbnailTimeout() {
        return TIMEOUT_12000MS_A;
    }

    /**
     * final, so subclasses cannot override the mapping. Task types 0, 1 and 2 match the TYPE
     * constants of BufferUploadRequest, FileDownloadRequest and ThumbnailDownloadRequest, and any
     * other task type gets 10000 ms. For example, a FileDownloadRequest on 3G goes to
     * getDownloadTimeout and returns 15000.
     */
    public final int getTimeout() {
        int timeout = TIMEOUT_10000MS_D;
        switch (getTaskType()) {
            case 0:
                timeout = getUploadTimeout();
                break;
            case 1:
                timeout = getDownloadTimeout();
                break;
            case 2:
                timeout = getThumbnailTimeout();
                break;
            default:
                break;
        }
        return timeout;
    }
}
