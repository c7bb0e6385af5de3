/*
 * Turns a ProfileDiff into a partial profile update, sending as type 11 only the fields the diff
 * marks as changed, so an unchanged profile yields "{}". Equality delegates to the diff's own
 * equals, so the diff must be non-null for both toJson and equals.
 */
package com.netease.eplay.request;

import com.netease.eplay.content.ProfileDiff;
import com.netease.eplay.core.EplayLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoMessage extends BaseRequest {
    public ProfileDiff user;
    public static final int TYPE = 11;

    public UserInfoMessage(ProfileDiff diff) {
        user = diff;
    }

    @Override
    public String toJson() {

        // Each field's changed flag decides whether its key appears, and the value written comes
        // from the matching filter field of the diff.
        JSONObject json = new JSONObject();
        try {
            if (user.isNameChanged()) {
                json.put("Name", user.nameFilter);
            }
            if (user.isPhotoChanged()) {
                json.put("UserPhoto", user.photoFilter);
                // PhotoHashInt is sent with every photo change, as an empty string when the photo
                // hash is unchanged, so it never appears without UserPhoto.
                if (user.isPhotoHashChanged()) {
                    json.put("PhotoHashInt", user.photoHashFilter);
                } else {
                    json.put("PhotoHashInt", "");
                }
            }
            if (user.isSexChanged()) {
                // Sex is sent as the code from getSexCode, not as the object itself.
                json.put("Sex", user.sexFilter.getSexCode());
            }
            // The server reads the e-mail and the phone number under these keys.
            if (user.isEmailChanged()) {
                json.put("Email", user.emailFilter);
            }
            if (user.isPhoneChanged()) {
                json.put("PhoneNumber", user.phoneFilter);
            }

        } catch (JSONException e) {
            EplayLog.error(e);
        }

        return json.toString();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isAuthRequired() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o instanceof UserInfoMessage) {
            UserInfoMessage r = (UserInfoMessage) o;
            return user.equals(r.user);
        }
        return false;
    }

}
