/*
 * Robolectric tests that pin down the account store's rules for one game id. Saving a username
 * that differs only in letter case replaces the earlier record. Clearing session tokens leaves
 * accounts findable but none current. A record changed on disk loads as no accounts. A module
 * status reads back as 1 while its flag is set. Clearing one phone token by ssn is saved even when
 * that account is not the last one saved. Exit items come back in full. setUp initialises R on the
 * Robolectric application and builds a fresh store for each test.
 */
package com.netease.mpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.netease.mpay.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the account store rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDataManagerTest {
    /**
     * Game id the store is built for; its preferences file name is also derived from it, as the
     * tampering test recomputes.
     */
    private static final String GAME = "game-a";
    private Application app;
    private AccountDataManager store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // R is initialised with the application before the store is built and before any R.string
        // id is read.
        R.init(app);
        store = new AccountDataManager(app, GAME);
    }

    @Test
    public void clearingTokensLogsOutButKeepsTheAccounts() {
        // Same uid twice, with usernames differing only in case: the test expects one stored
        // account, and the second token "t2" wins.
        store.saveAccount("u1", "Player@163.com", "t1", 1, null, null, null, "login", true, false);
        store.saveAccount("u1", "player@163.com", "t2", 1, null, null, null, "login", true, false);
        assertEquals(1, store.loadAccountData().accounts.size());
        assertEquals("t2", store.getCurrentAccount("login").sessionToken);

        // After clearing, there is no current account, yet lookup by an upper-cased username still
        // finds the record.
        store.clearSessionTokens();
        assertNull(store.getCurrentAccount("login"));
        assertNotNull(store.findAccount("PLAYER@163.com", 1));
    }

    @Test
    public void aRecordThatWasChangedOnDiskLoadsAsEmpty() {
        store.saveAccount("u1", "player@163.com", "t1", 1, null, null, null, "login", true, false);
        // File name = the string-resource prefix + AmountUtil.encode of the digest of the game
        // id's bytes.
        String prefs = app.getString(R.string.netease_mpay__login_shared_preference_file_key_prefix)
                + com.netease.mpay.widget.AmountUtil.encode(com.netease.mpay.widget.AmountUtil.digest(GAME.getBytes()));
        SharedPreferences sp = app.getSharedPreferences(prefs, 0);
        String data = sp.getString("data", null);
        // flip the last hex digit of the encrypted record
        char last = data.charAt(data.length() - 1);
        // Swapping the last hex digit for '1' when it was '0', else '0', always changes it.
        // commit() writes synchronously, so the next load reads the altered record.
        sp.edit().putString("data", data.substring(0, data.length() - 1) + (last == '0' ? '1' : '0')).commit();

        // The altered record loads as an empty account list rather than throwing.
        assertTrue(store.loadAccountData().accounts.isEmpty());
        assertNull(store.getCurrentAccount("login"));
    }

    @Test
    public void aModuleStatusIsOneWhileItsFlagIsSet() {
        AccountDataManager.ConfigData config = new AccountDataManager.ConfigData();
        // flag1 unset leaves status41 as saved (3); flag2 set makes status42 read back as 1.
        config.flag1 = false;
        config.status41 = 3;
        config.flag2 = true;
        config.status42 = 3;
        store.saveConfig(config);
        AccountDataManager.ConfigData loaded = store.loadConfig();
        assertEquals(3, loaded.status41);
        assertEquals(1, loaded.status42);
    }

    @Test
    public void clearingOnePhoneTokenIsSavedWhicheverAccountComesLast() {
        // Two phone accounts: only the first, saved before the second, has a URS token ("urs1").
        store.saveMobileAccount("u1", "t1", null, null, "13800000001", "yd1", "s1", "urs1", true, null, false, 0L, "login", true, false, true);
        store.saveMobileAccount("u2", "t2", null, null, "13800000002", "yd2", "s2", null, true, null, false, 0L, "login", true, false, false);
        // Clearing by ssn "s1" returns the cleared URS token. The reread first account has neither
        // that token nor its session token.
        assertEquals("urs1", store.clearMobileTokenBySsn("s1"));
        AccountDataManager.MobileAccount first = store.findMobileAccountBySsn("s1");
        assertNull(first.getUrsToken());
        assertNull(first.sessionToken);
    }

    @Test
    public void everyExitItemComesBack() {
        AccountDataManager.ExitInfo exit = new AccountDataManager.ExitInfo();
        // Three items with distinct titles, URLs and timestamps 100 to 102; all three must come
        // back.
        for (int i = 0; i < 3; i++) {
            AccountDataManager.ExitInfo.ExitItem item = new AccountDataManager.ExitInfo.ExitItem();
            item.title = "game" + i;
            item.url = "http://127.0.0.1/p" + i + ".png";
            item.timestamp = 100 + i;
            exit.items.add(item);
        }
        store.saveExit(exit);
        assertEquals(3, store.loadExit().items.size());
    }
}
