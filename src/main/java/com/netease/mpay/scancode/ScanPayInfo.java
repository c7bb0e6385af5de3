package com.netease.mpay.scancode;

import android.os.Bundle;

import java.io.Serializable;

/**
 * What the server tells about a scanned code (GET /api/qrcode/scan): whether it asks to log in or
 * to pay, the game it belongs to, the user it was made for and the order to pay.
 */
public class ScanPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum ScanResultType {
        QRCODE_LOGIN(1),
        QRCODE_PAY(2),
        UNKNOWN(0);

        private final int value;

        ScanResultType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any value not listed, including 0, gives UNKNOWN; this never returns null.
         */
        public static ScanResultType fromValue(int value) {
            for (ScanResultType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /** The user the code was made for: id is the uid, username the account name. */
    public class ScanUser implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public int loginType;
        public String username;
    }

    public ScanResultType action;
    public String uuid;
    public String gameId;
    public String gameName;
    public ScanUser user;
    public String orderId;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // A null action is written as 0, which reads back as UNKNOWN.
        bundle.putInt("scan_action", action == null ? ScanResultType.UNKNOWN.getValue() : action.getValue());
        bundle.putString("scan_uuid", uuid);
        bundle.putString("scan_game_id", gameId);
        bundle.putString("scan_game_name", gameName);
        bundle.putString("scan_order_id", orderId);
        if (user != null) {
            bundle.putString("scan_user_id", user.id);
            bundle.putInt("scan_user_login_type", user.loginType);
            bundle.putString("scan_user_username", user.username);
        }
        return bundle;
    }

    public static ScanPayInfo fromBundle(Bundle bundle) {
        ScanPayInfo info = new ScanPayInfo();
        // A bundle without "scan_action" gives 0, so the action is UNKNOWN, never null.
        info.action = ScanResultType.fromValue(bundle.getInt("scan_action"));
        info.uuid = bundle.getString("scan_uuid");
        info.gameId = bundle.getString("scan_game_id");
        info.gameName = bundle.getString("scan_game_name");
        info.orderId = bundle.getString("scan_order_id");
        // The key is present whenever toBundle had a user, even if its id was null, so a user goes
        // in and out of the bundle together with its fields.
        if (bundle.containsKey("scan_user_id")) {
            info.user = info.new ScanUser();
            info.user.id = bundle.getString("scan_user_id");
            info.user.loginType = bundle.getInt("scan_user_login_type");
            info.user.username = bundle.getString("scan_user_username");
        }
        return info;
    }
}
