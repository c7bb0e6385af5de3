/*
 * Checks that EPlay.dismiss closes the shown dialog and calls the listener registered under a tag.
 * Also checks which host the gateway address points to after login.
 */
package com.netease.eplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.eplay.open.EPlay;
import com.netease.eplay.server.ServerListManager;
import com.netease.eplay.userinfo.HomeFeedView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DismissTest extends EplayUiTestBase {

    @Test
    public void dismissClosesTheDialogAndCallsTheDismissListener() throws Exception {
        final List<String> heard = new ArrayList<String>();
        // The listener is registered before show, so the dismiss callback has somewhere to go;
        // heard collects its JSON.
        EPlay.SetEplayDismissListener("game", json -> heard.add(json));
        EPlay.show(1);
        waitForPage(HomeFeedView.class, null);
        MainDialog shown = dialog();

        EPlay.dismiss();
        waitFor(() -> !heard.isEmpty());
        assertFalse(shown.isShowing());
        // The dismiss callback's JSON carries OpCode 11.
        assertEquals(11, new JSONObject(heard.get(0)).getInt("OpCode"));
    }

    @Test
    public void theConfiguredGatewayServesTheNextConnectionAfterLogin() throws Exception {
        // the login has released the game's configured gateway address for later connections
        assertEquals("127.0.0.1", ServerListManager.getInstance().getGwAddress().getHostString());
    }
}
