/*
 * Covers the forum list opened by EPlay.show(2). Seeded posts are listed, opening one shows a
 * reply added on the gateway, and a post with four pictures is listed and laid out. The post set
 * keeps one entry per id when reply times tie.
 */
package com.netease.eplay.ui;

import static org.junit.Assert.assertEquals;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.userinfo.PostDetailView;
import com.netease.eplay.userinfo.PostListView;
import com.netease.eplay.view.MyListView;

import org.junit.Test;

import java.util.TreeSet;

public class ForumPageTest extends EplayUiTestBase {

    @Test
    public void showTwoListsPostsAndOpeningOneShowsItsReplies() throws Exception {
        int bob = gateway.addUser("bob");
        int postId = post("bob", "Which class is best?");
        post("carol", "Looking for a team");
        // Type 14 adds bob's reply to the post before the page asks for it.
        reply(bob, 14, "{\"ID\":" + postId + ",\"Content\":\"Mage, clearly\"}");

        EPlay.show(2);
        PostListView list = waitForPage(PostListView.class, "Looking for a team");
        clickRow(find(list, MyListView.class), "Which class is best?");

        PostDetailView detail = waitForPage(PostDetailView.class, "Which class is best?");
        layout();
        waitFor(() -> texts(detail).contains("Mage, clearly"));
    }

    @Test
    public void aPostWithFourPicturesIsListed() throws Exception {
        int bob = gateway.addUser("bob");
        String pic = "{\"URL\":\"shot\",\"Width\":10,\"Height\":10}";
        reply(bob, 12, "{\"Type\":1,\"Content\":\"Four shots\",\"Pic\":[" + pic + "," + pic + "," + pic + "," + pic + "]}");
        EPlay.show(2);
        waitForPage(PostListView.class, "Four shots");
        // Laying the list out makes its rows get built, so the four-picture row is created;
        // nothing beyond that is asserted.
        layout();
    }

    @Test
    public void postsWithTheSameReplyTimeAreEachListedOnce() {
        // a later page repeats post 1, which the list already holds
        TreeSet<PostContent> list = new TreeSet<PostContent>();
        // Ids 1, 2, 3 and then 1 again, all with replyTime 100: the set's ordering must tell equal
        // times apart by id and treat the repeated id as equal, which leaves 3.
        for (long id : new long[]{1, 2, 3, 1}) {
            PostContent post = new PostContent();
            post.id = id;
            post.replyTime = 100;
            list.add(post);
        }
        assertEquals(3, list.size());
    }
}
