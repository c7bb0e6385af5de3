/*
 * Exercises friend requests in both directions between alice, the signed-in user, and bob. Every
 * effect is read back from the gateway's friend list, type 30.
 */
package com.netease.eplay.ui;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.userinfo.ArticlePage;
import com.netease.eplay.userinfo.ProfilePage;

import org.junit.Test;

public class FriendsTest extends EplayUiTestBase {

    @Test
    public void friendsPageAcceptsARequest() throws Exception {
        int bob = gateway.addUser("bob");
        // bob's request to alice is made on the gateway before the friends page loads, so the page
        // lists it.
        reply(bob, 21, "{\"ToUID\":" + myUid + "}");

        EPlay.show(3);
        ProfilePage friends = waitForPage(ProfilePage.class, "bob");
        layout();
        click(friends.findViewById(ViewIds.acceptBtn));
        waitFor(() -> reply(myUid, 30, "{}").contains("\"bob\""));
    }

    @Test
    public void anotherUsersProfileAddsAFriend() throws Exception {
        int bob = gateway.addUser("bob");
        EPlay.show(1);
        waitForPage(com.netease.eplay.userinfo.HomeFeedView.class, null);
        PageRouter.openArticlePage(bob);
        ArticlePage profile = waitForPage(ArticlePage.class, "bob");
        click(profile.findViewById(ViewIds.btn_add_friend));

        // bob accepting turns the request the profile sent into a friendship
        waitFor(() -> {
            // The accept is retried on each pass because the request sent from the profile may not
            // have reached the gateway yet.
            reply(bob, 23, "{\"ToUID\":" + myUid + "}");
            return reply(bob, 30, "{}").contains("\"alice\"");
        });
    }
}
