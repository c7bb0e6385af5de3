/*
 * Seeds two posts and checks that the home feed from EPlay.show(1) shows carol's post text
 * together with her name.
 */
package com.netease.eplay.ui;

import static org.junit.Assert.assertTrue;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.userinfo.HomeFeedView;

import org.junit.Test;

public class HomePageTest extends EplayUiTestBase {

    @Test
    public void showOneListsTheHomeFeedTheServerHolds() throws Exception {
        post("bob", "Bob's first post");
        post("carol", "Carol says hello");

        EPlay.show(1);
        HomeFeedView home = waitForPage(HomeFeedView.class, null);
        layout();
        waitFor(() -> texts(home).contains("Carol says hello"));
        // The failure message is the page's whole text, shown if the name is missing.
        assertTrue(texts(home), texts(home).contains("carol"));
    }
}
