package com.netease.eplay.ui;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.userinfo.PostDetailView;
import com.netease.eplay.userinfo.PostListView;
import com.netease.eplay.view.MyListView;

import org.junit.Test;

public class ForumPageTest extends EplayUiTestBase {

    @Test
    public void showTwoListsPostsAndOpeningOneShowsItsReplies() throws Exception {
        int bob = gateway.addUser("bob");
        int postId = post("bob", "Which class is best?");
        post("carol", "Looking for a team");
        reply(bob, 14, "{\"ID\":" + postId + ",\"Content\":\"Mage, clearly\"}");

        EPlay.show(2);
        PostListView list = waitForPage(PostListView.class, "Looking for a team");
        clickRow(find(list, MyListView.class), "Which class is best?");

        PostDetailView detail = waitForPage(PostDetailView.class, "Which class is best?");
        layout();
        waitFor(() -> texts(detail).contains("Mage, clearly"));
    }
}
