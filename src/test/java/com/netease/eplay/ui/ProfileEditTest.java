package com.netease.eplay.ui;

import android.widget.EditText;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.userinfo.UserInfoEditView;
import com.netease.eplay.userinfo.UserInfoView;

import org.junit.Test;

public class ProfileEditTest extends EplayUiTestBase {

    @Test
    public void myProfileEditsTheNickname() throws Exception {
        EPlay.show(4);
        waitForPage(UserInfoView.class, "alice");
        click(dialog().findViewById(ViewIds.imageTitle));

        UserInfoEditView edit = waitForPage(UserInfoEditView.class, null);
        ((EditText) edit.findViewById(ViewIds.userName)).setText("Alicia");
        click(edit.findViewById(ViewIds.saveUserInfoBtn));
        waitFor(() -> reply(myUid, 18, "{\"CheckUID\":" + myUid + "}").contains("\"Alicia\""));
    }
}
