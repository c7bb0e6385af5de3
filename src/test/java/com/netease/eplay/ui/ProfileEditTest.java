/*
 * Works on the signed-in user's own profile page, opened by EPlay.show(4). Edits go through the
 * edit page reached from the title image and are checked on the gateway or in FriendManager's self
 * info. The layout test measures the name view in the 1080-pixel-wide window that layout gives the
 * dialog. The news test reads the first row of the list.
 */
package com.netease.eplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.userinfo.MyNewsView;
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
        // Type 18 with CheckUID returns that user's profile, so the new nickname shows there once
        // it is saved.
        waitFor(() -> reply(myUid, 18, "{\"CheckUID\":" + myUid + "}").contains("\"Alicia\""));
    }

    @Test
    public void myProfileLaysTheNameOutOnScreen() throws Exception {
        EPlay.show(4);
        UserInfoView me = waitForPage(UserInfoView.class, "alice");
        layout();
        View name = me.findViewById(ViewIds.userName);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // The name must have some width and must end inside the 1080-pixel width the dialog is
        // measured at.
        assertTrue(at[0] + "+" + name.getWidth(), name.getWidth() > 0 && at[0] + name.getWidth() <= 1080);
        assertFalse("no report button on one's own profile", me.findViewById(ViewIds.reportView).isShown());
    }

    @Test
    public void aPhoneNumberIsSavedAndOneThePatternsRefuseIsNot() throws Exception {
        EPlay.show(4);
        waitForPage(UserInfoView.class, "alice");
        click(dialog().findViewById(ViewIds.imageTitle));
        UserInfoEditView edit = waitForPage(UserInfoEditView.class, null);
        EditText phone = (EditText) edit.findViewById(ViewIds.userPhoneNumber);

        phone.setText("call 5550123");
        click(edit.findViewById(ViewIds.saveUserInfoBtn));
        // The refusal is a toast that appears right after the click, with no wait for the gateway.
        assertEquals("[" + string(StringIds.etoast_user_info_invalid_phone) + "]", lastToast());

        // A plus sign, spaces and dashes must all pass the phone patterns.
        phone.setText("+1 555-0123-456");
        click(edit.findViewById(ViewIds.saveUserInfoBtn));
        // the profile takes the number once the server has accepted it
        waitFor(() -> "+1 555-0123-456".equals(FriendManager.getSelfInfo().phoneNumber));
    }

    @Test
    public void newsShowsThePostBesideMeAndTheReplyBesideTheReplier() throws Exception {
        int postId = post("alice", "Raid at nine?");
        // bob replies to alice's post (type 14) so that her news has a reply to show.
        reply(gateway.addUser("bob"), 14, "{\"ID\":" + postId + ",\"Content\":\"Count me in\"}");
        EPlay.show(4);
        UserInfoView me = waitForPage(UserInfoView.class, "alice");
        click(me.findViewById(ViewIds.myNews));

        MyNewsView news = waitForPage(MyNewsView.class, null);
        layout();
        waitFor(() -> texts(news).contains("Count me in"));
        // The first row puts the replier's name before the reply and the poster's name before the
        // post; texts lists each visible TextView in order.
        assertEquals("[bob: , Count me in, alice: , Raid at nine?]", texts(find(news, ListView.class).getChildAt(0)));
    }
}
