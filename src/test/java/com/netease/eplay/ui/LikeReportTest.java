/*
 * Opens a post by bob and checks that its like and report views each reach the gateway. The like
 * count read back by type 15 becomes 1, and the gateway records one report that names the post id.
 */
package com.netease.eplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.userinfo.PostDetailView;
import com.netease.eplay.userinfo.PostListView;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReportView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LikeReportTest extends EplayUiTestBase {

    @Test
    public void likingAndReportingAPostReachTheServer() throws Exception {
        int postId = post("bob", "Rate my build");
        EPlay.show(2);
        waitForPage(PostListView.class, "Rate my build");
        PageRouter.openPostPage(postId, false);
        PostDetailView detail = waitForPage(PostDetailView.class, "Rate my build");
        layout();

        click(find(detail, LikeView.class));
        waitFor(() -> reply(myUid, 15, "{\"ID\":" + postId + ",\"Page\":0}").contains("\"LikeCount\":1"));

        click(find(detail, ReportView.class));
        // The report view opens a popup, and the report is sent by that popup's button.
        PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(report.getContentView().findViewById(ViewIds.reportButton));
        // The report is read from the gateway's record, not from the UI.
        waitFor(() -> gateway.getReports().size() == 1);
        assertTrue(gateway.getReports().get(0), gateway.getReports().get(0).contains(String.valueOf(postId)));
    }
}
