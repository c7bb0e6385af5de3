/*
 * Checks EPlay's public data calls end to end against the gateway that EplayTestBase sets up for
 * the logged-in player myUid. Each test makes one call, reads the first JSON reply its Results
 * listener received, and checks OpCode, ErrCode and Content. Other users and their actions go
 * straight to the gateway through addUser and request. The last two tests cover the Unity adapter,
 * which answers through UnityPlayer.sentMessages, and release while EPlay is disabled.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.open.EPlayAdapterUnity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * The game's data API through EPlay's public calls against the stand-in servers; every result is
 * the listener's JSON {OpCode, ErrCode, ErrMsg, Content}.
 */
public class EPlayDataApiTest extends EplayTestBase {

    @Test
    public void loginBringsTheServersUserAndAccountInfo() throws Exception {
        // GetAccountInfo answers synchronously, and Name equals the account until SetSelfInfo
        // changes it.
        JSONObject account = new JSONObject(EPlay.GetAccountInfo());
        assertEquals(myUid, account.getInt("ID"));
        assertEquals(ACCOUNT, account.getString("Account"));
        assertEquals(ACCOUNT, account.getString("Name"));

        JSONObject device = new JSONObject(EPlay.GetDeviceInfo());
        assertEquals("Android", device.getString("os_name"));
        assertEquals(ACCOUNT, device.getString("account_id"));
    }

    @Test
    public void getFriendListListsAnAcceptedFriend() throws Exception {
        // Both users' gateway requests run before the query, and the assertions expect them to
        // leave bob as the one friend.
        int bob = gateway.addUser("bob");
        gateway.request(myUid, 21, "{\"ToUID\":" + bob + "}");
        gateway.request(bob, 23, "{\"ToUID\":" + myUid + "}");

        Results results = new Results();
        EPlay.GetFriendList(results);
        JSONObject reply = results.first();
        // OpCode 1 is the code the friend list's reply carries.
        assertEquals(1, reply.getInt("OpCode"));
        assertEquals(0, reply.getInt("ErrCode"));
        JSONArray friends = reply.getJSONArray("Content");
        assertEquals(1, friends.length());
        assertEquals(bob, friends.getJSONObject(0).getInt("ID"));
        assertEquals("bob", friends.getJSONObject(0).getString("Name"));
    }

    @Test
    public void getUserInfoAnswersAnotherUsersProfile() throws Exception {
        int carol = gateway.addUser("carol");
        Results results = new Results();
        EPlay.GetUserInfo(carol, results);
        JSONObject reply = results.first();
        assertEquals(2, reply.getInt("OpCode"));
        assertEquals(0, reply.getInt("ErrCode"));
        assertEquals(carol, reply.getJSONObject("Content").getInt("ID"));
        assertEquals("carol", reply.getJSONObject("Content").getString("Name"));
    }

    @Test
    public void setSelfInfoRenamesAndRefusesATakenName() throws Exception {
        Results renamed = new Results();
        EPlay.SetSelfInfo("Hero", "", 1, renamed);
        JSONObject reply = renamed.first();
        assertEquals(3, reply.getInt("OpCode"));
        assertEquals(0, reply.getInt("ErrCode"));
        assertEquals("Hero", reply.getJSONObject("Content").getString("Name"));
        // The rename already shows in the account info once the reply has arrived.
        assertEquals("Hero", new JSONObject(EPlay.GetAccountInfo()).getString("Name"));

        // dave now belongs to another user, so claiming that name is refused with ErrCode 31.
        gateway.addUser("dave");
        Results taken = new Results();
        EPlay.SetSelfInfo("dave", "", 1, taken);
        assertEquals(31, taken.first().getInt("ErrCode"));
    }

    @Test
    public void rankScoreThenMyRankAndWholeRank() throws Exception {
        int erin = gateway.addUser("erin");
        // erin scores 900 in the same rank and zone directly through the gateway, so the player's
        // 500 ranks second.
        gateway.request(erin, 95, "{\"RankID\":" + GAME_ID + ",\"ZoneID\":1,\"Score\":900}");

        Results set = new Results();
        EPlay.SetMyRankScore(GAME_ID, 1, 500, set);
        JSONObject setReply = set.first();
        assertEquals(7, setReply.getInt("OpCode"));
        // The reply to setting a score already carries the resulting rank.
        assertEquals(2, setReply.getJSONObject("Content").getInt("Rank"));

        Results mine = new Results();
        EPlay.GetMyRank(GAME_ID, 1, 1, mine);
        JSONObject mineReply = mine.first();
        assertEquals(6, mineReply.getInt("OpCode"));
        assertEquals(2, mineReply.getJSONObject("Content").getInt("Rank"));
        assertEquals(500, mineReply.getJSONObject("Content").getInt("Score"));

        Results whole = new Results();
        EPlay.GetWholeRank(GAME_ID, 1, 1, 10, whole);
        JSONObject wholeReply = whole.first();
        assertEquals(5, wholeReply.getInt("OpCode"));
        JSONArray list = wholeReply.getJSONObject("Content").getJSONArray("RankList");
        // Both players are listed, higher score first: erin's 900 before the player's 500.
        assertEquals(2, list.length());
        assertEquals(erin, list.getJSONObject(0).getInt("UID"));
        assertEquals(myUid, list.getJSONObject(1).getInt("UID"));
    }

    @Test
    public void saveDataThenRestoreData() throws Exception {
        Results saved = new Results();
        EPlay.SaveData("level=7;coins=120", saved);
        assertEquals(8, saved.first().getInt("OpCode"));

        Results restored = new Results();
        EPlay.RestoreData(restored);
        JSONObject reply = restored.first();
        assertEquals(9, reply.getInt("OpCode"));
        assertEquals("level=7;coins=120", reply.getJSONObject("Content").getString("Info"));
    }

    @Test
    public void acceptedFriendRequestIsPushedToTheNotificationListener() throws Exception {
        Results notes = new Results();
        // The listener is registered before the friend actions so it receives the push.
        EPlay.SetEplayNotificationListener("game", notes);
        int frank = gateway.addUser("frank");
        gateway.request(myUid, 21, "{\"ToUID\":" + frank + "}");
        gateway.request(frank, 23, "{\"ToUID\":" + myUid + "}");

        // The accepted request arrives as OpCode 4 with Type 1 in its content.
        JSONObject note = notes.first();
        assertEquals(4, note.getInt("OpCode"));
        assertEquals(1, note.getJSONObject("Content").getInt("Type"));
    }

    @Test
    public void unityBindingForwardsTheResultToTheGameObject() throws Exception {
        // sentMessages is static and shared, so earlier messages are cleared before counting.
        UnityPlayer.sentMessages.clear();
        EPlayAdapterUnity.SaveData("slot-2", "SaveManager", "OnSaved");
        // The adapter answers asynchronously, so waitFor polls until a message has been sent.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !UnityPlayer.sentMessages.isEmpty();
            }
        });
        // Each message holds the game object, its method and the JSON result.
        String[] sent = UnityPlayer.sentMessages.get(0);
        assertEquals("SaveManager", sent[0]);
        assertEquals("OnSaved", sent[1]);
        assertEquals(8, new JSONObject(sent[2]).getInt("OpCode"));
        assertEquals(0, new JSONObject(sent[2]).getInt("ErrCode"));
    }

    @Test
    public void releaseWhileDisabledStillShutsEplay() {
        // Restored in finally so later tests run with EPlay enabled even if the assertion fails.
        EPlay.setEnable(false);
        try {
            EPlay.release();
            assertFalse(EPlayManager.getInstance().isInitialized());
        } finally {
            EPlay.setEnable(true);
        }
    }
}
