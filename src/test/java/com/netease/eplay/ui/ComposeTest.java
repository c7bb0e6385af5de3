/*
 * Drives the two composers through the community dialog and checks each result on the gateway
 * rather than on screen. A new post is first refused when too short, then sent and filed by
 * choosing a section in a popup list. A reply is sent from an opened post's page. Each check asks
 * the gateway directly as the signed-in user, using the request types that answer for the forum
 * list and the post detail.
 */
package com.netease.eplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.userinfo.PostDetailView;
import com.netease.eplay.userinfo.PostReplyView;
import com.netease.eplay.userinfo.ReplyView2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ComposeTest extends EplayUiTestBase {

    /**
     * The first forum page with Type 0, as the gateway answers it for the signed-in user.
     */
    private String forum() throws Exception {
        return reply(myUid, 13, "{\"Type\":0,\"Index\":0}");
    }

    @Test
    public void newPostIsSentAfterATooShortOneIsRefused() throws Exception {
        EPlay.show(21);
        PostReplyView composer = waitForPage(PostReplyView.class, null);
        layout();
        EditText text = (EditText) composer.findViewById(ViewIds.textContent);

        text.setText("hi");
        click(composer.findViewById(ViewIds.buttonSend));
        // The refusal shows only as a toast; texts wraps the toast's one line in brackets.
        assertEquals("[" + string(StringIds.etoast_send_post_or_reply_insufficient_content) + "]", lastToast());
        // The closing quote matches only a post whose content ends in hi, so this shows nothing
        // was sent.
        assertFalse(forum().contains("hi\""));

        text.setText("Anyone up for a raid tonight?");
        click(composer.findViewById(ViewIds.buttonSend));
        // A long enough text is not sent straight away; instead it opens the section picker popup.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView typeList = (ListView) types.getContentView().findViewById(ViewIds.listView1);
        // row 0 is the "choose a section" entry, so "Guides" is row 2
        android.view.View guides = typeList.getAdapter().getView(2, null, typeList);
        assertEquals("[Guides]", texts(guides));
        typeList.performItemClick(guides, 2, 0);
        waitFor(() -> forum().contains("Anyone up for a raid tonight?"));
        // filed under the section picked (Guides, 2), not under the next one in the list
        assertTrue(reply(myUid, 13, "{\"Type\":2,\"Index\":0}").contains("Anyone up for a raid tonight?"));
    }

    @Test
    public void replyFromThePostPageReachesTheServer() throws Exception {
        int postId = post("bob", "Post your best screenshot");
        EPlay.show(2);
        waitForPage(com.netease.eplay.userinfo.PostListView.class, "Post your best screenshot");
        PageRouter.openPostPage(postId, false);
        PostDetailView detail = waitForPage(PostDetailView.class, "Post your best screenshot");
        click(detail.findViewById(ViewIds.newReplyButton));

        ReplyView2 composer = waitForPage(ReplyView2.class, null);
        ((EditText) composer.findViewById(ViewIds.textContent)).setText("Here is mine!");
        click(composer.findViewById(ViewIds.buttonSend));
        // Type 15 with Page 0 returns the post together with its replies, so the reply text
        // appears there once the server holds it.
        waitFor(() -> reply(myUid, 15, "{\"ID\":" + postId + ",\"Page\":0}").contains("Here is mine!"));
        // the composer closes back onto the post, which now lists the reply
        waitForPage(PostDetailView.class, "Here is mine!");
    }
}
