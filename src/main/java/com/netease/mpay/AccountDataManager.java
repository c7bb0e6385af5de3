/*
 * Stores one user's account list, login selections, device record, payment cards, roles,
 * mailboxes, messages and several server-provided settings in Android SharedPreferences, each
 * record kept as a sealed, encoded string. A save runs the model's toBytes, which serializes a
 * HashMap of strings with any nested list serialized as a byte-array list and encoded into one
 * entry. It then runs encryptPayload, which frames the bytes with 16 random bytes and a 16-byte
 * digest and encrypts them with AesCipher keyed by the app id string, and finally
 * AmountUtil.encode. A load reverses this through decode, decryptPayload, which rejects a frame
 * whose digest does not match, and the model's static parse method; every loader except loadDevice
 * falls back to a new default object on any failure. Account changes are read-modify-write: a
 * method loads AccountData, edits the account list or the login, web and pay selections, and
 * writes the whole record back through saveAccountData.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.widget.AesCipher;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.http.Http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps no record in fields. Each method reads its record from preferences again, so an edit made
 * through one method is seen by the next call as soon as it is committed.
 */
public class AccountDataManager {
    /**
     * Used for resource strings, the preference files, the files directory in migratePrefsFile and
     * the app id that keys every encryption.
     */
    private Context context;
    /**
     * Per-user file names, each a resource prefix followed by the encoded digest of the user name,
     * so every user name gets its own login, extra and message files.
     */
    private String loginPrefsName;
    private String extraPrefsName;
    private String messagePrefsName;
    /**
     * Fixed file names shared by every user, sandbox or normal depending on AppConfig.testMode.
     * Only migrateLegacyPrefs reads them, as the source names of files to rename.
     */
    private String loginFileKey;
    private String extraFileKey;

    public AccountDataManager(Context context, String userName) {
        this.context = context;
        String loginPrefsFileKeyPrefix = this.context
                .getString(R.string.netease_mpay__login_shared_preference_file_key_prefix);
        String extraPrefsFileKeyPrefix = this.context
                .getString(R.string.netease_mpay__extra_shared_preference_file_key_prefix);
        String messagePrefsFileKeyPrefix = this.context
                .getString(R.string.netease_mpay__login_message_shared_preference_file_key_prefix);
        // getBytes uses the platform default charset, and a null userName throws here. The digest
        // is turned into text by AmountUtil.encode because it becomes part of the three file
        // names.
        String userNameMd5String = AmountUtil.encode(AmountUtil.digest(userName.getBytes()));
        loginPrefsName = loginPrefsFileKeyPrefix + userNameMd5String;
        extraPrefsName = extraPrefsFileKeyPrefix + userNameMd5String;
        messagePrefsName = messagePrefsFileKeyPrefix + userNameMd5String;
        // The test-mode switch only chooses the fixed names; the per-user names depend on the user
        // name alone.
        if (AppConfig.testMode) {
            loginFileKey = this.context
                    .getString(R.string.netease_mpay__login_shared_preference_file_key_sandbox);
            extraFileKey = this.context
                    .getString(R.string.netease_mpay__extra_shared_preference_file_key_sandbox);
        }
        else {
            loginFileKey = this.context
                    .getString(R.string.netease_mpay__login_shared_preference_file_key);
            extraFileKey = this.context
                    .getString(R.string.netease_mpay__extra_shared_preference_file_key);
        }
    }

    /**
     * Removes the first account whose type matches exactly and whose name matches ignoring case,
     * provided the session token check passes. Returns the removed account or null. The data
     * argument decides who persists the change: null means this method loads and saves on its own,
     * and a supplied record is edited in memory only, for the caller to save later.
     */
    private Account removeAccount(String accountName, int type, String sessionToken,
            AccountData data) {
        // Callers such as saveAccount pass their own loaded record so that removing the old entry
        // and adding the new one end in a single saveAccountData call.
        boolean wasChild = data == null ? true : false;
        if (wasChild) {
            data = loadAccountData();
        }
        Account deletedAccount = null;
        for (Iterator iterator = data.accounts.iterator(); iterator.hasNext();) {
            Account account = (Account) iterator.next();
            if (account.accountName != null && account.type == type
                    && account.accountName.equalsIgnoreCase(accountName)) {
                // A null sessionToken removes the match unconditionally. Otherwise the stored
                // token must equal it; with "abc" passed and "xyz" stored, nothing is removed and
                // null is returned, yet the search still stops at that account.
                if (sessionToken == null
                        || (account.sessionToken != null && sessionToken.equals(account.sessionToken)) ? true
                        : false) {
                    iterator.remove();
                    deletedAccount = account;
                }
                // the first account with this name and type ends the search
                break;
            }
        }
        // Writes only when this method did the loading and something was actually removed, so a
        // miss costs no write.
        if (wasChild && deletedAccount != null) {
            saveAccountData(data);
        }
        return deletedAccount;
    }

    /**
     * Same contract as removeAccount, but it matches on uid with case-sensitive equals and ignores
     * the type, so the first account with that uid is the candidate whatever its type.
     */
    private Account removeAccountByName(String username, String sessionToken, AccountData data) {
        boolean wasChild = data == null ? true : false;
        if (wasChild) {
            data = loadAccountData();
        }
        Account deletedAccount = null;
        for (Iterator iterator = data.accounts.iterator(); iterator.hasNext();) {
            Account account = (Account) iterator.next();
            if (account.uid != null && account.uid.equals(username)) {
                if (sessionToken == null
                        || (account.sessionToken != null && sessionToken.equals(account.sessionToken)) ? true
                        : false) {
                    iterator.remove();
                    deletedAccount = account;
                }
                // the first account with this uid ends the search
                break;
            }
        }
        if (wasChild && deletedAccount != null) {
            saveAccountData(data);
        }
        return deletedAccount;
    }

    /**
     * Copies the account into one of three selections chosen by loginType: "login", "webLogin" or
     * "pay". Any other string, or a null argument, returns the data unchanged.
     */
    private AccountData applyLoginState(AccountData data, Account account, String loginType) {
        if (data == null || account == null || loginType == null) {
            return data;
        }
        // The login selection keeps only name and type, which is exactly what getLoginAccount
        // passes to findAccount. The web and pay selections also keep the uid, because their
        // lookups first gather accounts by uid.
        if ("login".equals(loginType)) {
            data.loginName = account.accountName;
            data.loginType = account.type;
        }
        if ("webLogin".equals(loginType)) {
            data.webName = account.accountName;
            data.webUid = account.uid;
            data.webType = account.type;
        }
        if ("pay".equals(loginType)) {
            data.payName = account.accountName;
            data.payUid = account.uid;
            data.payType = account.type;
        }
        return data;
    }

    /**
     * Removes every type-6 account. Because saveExternalAccount calls this before adding its
     * account, the list ends up holding at most one type-6 account after that call.
     */
    private void removeExternalAccounts(AccountData data) {
        AccountData target = data == null ? loadAccountData() : data;
        boolean removed = false;
        for (Iterator iterator = target.accounts.iterator(); iterator.hasNext();) {
            // AccountTypeCheck.isType6 is true only for type 6.
            if (AccountTypeCheck.isType6(((Account) iterator.next()).type)) {
                removed = true;
                iterator.remove();
            }
        }
        // A caller-supplied record is left for the caller to save; a self-loaded one is saved only
        // when an account was dropped.
        if (data == null && removed) {
            saveAccountData(target);
        }
    }

    /**
     * Written to the extra file under "mcards", next to a "version" entry of 1; commit writes
     * synchronously before returning.
     */
    private void saveMcards(McardStore store) {
        byte[] result = encryptPayload(store.toBytes());
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.putInt("version", 1);
        editor.putString("mcards", AmountUtil.encode(result));
        editor.commit();
    }

    private void saveRoles(RoleStore store) {
        byte[] result = encryptPayload(store.toBytes());
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.putInt("version", 1);
        editor.putString("roleStore", AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * Replaces any account with the same uid by a new type-4 account, stores the external fields
     * in extras through setExtras, and saves the list once. Unlike saveAccount, the old account's
     * extras are not carried over.
     */
    private void saveType4Account(String uid, String accountName, String sessionToken,
            String cacheName, String nickname, String avatarUrl, String extToken, String extUid,
            String extEmail, String extCacheName, String loginType, boolean flagOne,
            boolean flagTwo, boolean updateLoginState) {
        AccountData data = loadAccountData();
        // Removal works on the same in-memory record that is saved at the end, so the delete and
        // the add land in one write.
        removeAccountByName(uid, null, data);
        Type4Account account = new Type4Account();
        account.sessionToken = sessionToken;
        // Example: name "bob" and uid "u12" give "bobu12003", the uid followed by its length as
        // three digits; trimSuffix turns it back into "bob". A name that already contains the uid
        // is kept as is, so re-saving never doubles the suffix.
        account.accountName = Account.appendSuffix(accountName, uid);
        account.uid = uid;
        account.type = 4;
        account.cacheName = cacheName;
        account.flagOne = flagOne;
        account.flagTwo = flagTwo;
        account.avatarUrl = avatarUrl;
        account.nickname = nickname;
        account.setExtras(extUid, extEmail, extToken, extCacheName);
        data.accounts.add(account);
        // The selections are touched only when the new account has a session token and the caller
        // asked for it; otherwise the list is saved with the previous login, web and pay
        // selections.
        saveAccountData(sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Type-5 counterpart of saveType4Account: replace by uid, suffix the name with the uid, and
     * store the external uid, account and token in extras.
     */
    private void saveType5Account(String uid, String accountName, String sessionToken,
            String cacheName, String nickname, String avatarUrl, String extToken, String extUid,
            String extAccount, String loginType, boolean flagOne, boolean flagTwo,
            boolean updateLoginState) {
        AccountData data = loadAccountData();
        removeAccountByName(uid, null, data);
        Type5Account account = new Type5Account();
        account.sessionToken = sessionToken;
        account.accountName = Account.appendSuffix(accountName, uid);
        account.uid = uid;
        account.type = 5;
        account.cacheName = cacheName;
        account.flagOne = flagOne;
        account.flagTwo = flagTwo;
        account.avatarUrl = avatarUrl;
        account.nickname = nickname;
        account.setExtras(extUid, extAccount, extToken);
        data.accounts.add(account);
        saveAccountData(sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Copies source[index] up to but not including source[length] into dest starting at destIndex,
     * so length is an end position, not a count. Example: copyBytes(src, 16, 34, dst, 0) copies 18
     * bytes into dst[0..17].
     */
    private byte[] copyBytes(byte[] source, int index, int length, byte[] dest, int destIndex) {
        // An empty or reversed range copies nothing and returns null; no caller here uses the
        // return value.
        if (length - index <= 0) {
            return null;
        }
        for (int i = index; i < length; i++) {
            dest[i - index + destIndex] = source[i];
        }
        return dest;
    }

    /**
     * The account record lives in the login file under "data", apart from the other records in the
     * extra file.
     */
    private void saveAccountData(AccountData data) {
        byte[] bytes = encryptPayload(data.toBytes());
        SharedPreferences preference = loginPrefs();
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("version", 1);
        editor.putString("data", AmountUtil.encode(bytes));
        editor.commit();
    }

    /**
     * Unlike removeAccount, this does not stop at the first hit: every type-7 account matching the
     * ssn or the mobile number is removed. The data argument works as in removeAccount, so a
     * supplied record is left unsaved.
     */
    private void removeMobileAccount(String ssn, String mobile, AccountData data) {
        AccountData target = data == null ? loadAccountData() : data;
        MobileAccount removedAccount = null;
        for (Iterator iterator = target.accounts.iterator(); iterator.hasNext();) {
            // fromAccount returns null for any account not of type 7, so other types yield null
            // ssn and mobile and are never matched.
            MobileAccount mobileAccount = MobileAccount.fromAccount((Account) iterator.next());
            String accountSsn = mobileAccount == null ? null : mobileAccount.getUrsSsn();
            String accountMobile = mobileAccount == null ? null : mobileAccount.getMobile();
            // The ssn is compared first. A null ssn argument matches nothing, because equals on a
            // stored non-null ssn returns false for null.
            if (accountSsn != null && accountSsn.equals(ssn)) {
                iterator.remove();
                removedAccount = mobileAccount;
            }
            else if (mobile != null && accountMobile != null && accountMobile.equals(mobile)) {
                iterator.remove();
                removedAccount = mobileAccount;
            }
        }
        if (data == null && removedAccount != null) {
            saveAccountData(target);
        }
    }

    /**
     * Reverses encryptPayload and returns the middle payload, or null when decryption fails, the
     * frame is too short, or the trailing digest does not match a digest recomputed over the
     * payload.
     */
    private byte[] decryptPayload(byte[] encrypted) {
        byte[] decrypted = AesCipher.decryptWithKeyString(encrypted, ContextUtils.getAppId(context));
        byte[] payload;
        if (decrypted == null) {
            payload = null;
        }
        else if (decrypted.length - 16 - 16 <= 0) {
            payload = null;
        }
        else {
            // Example: a 50-byte frame gives an 18-byte payload copied from positions 16 to 33,
            // and a digest taken from positions 34 to 49.
            payload = new byte[decrypted.length - 16 - 16];
            copyBytes(decrypted, 16, decrypted.length - 16, payload, 0);
            byte[] digest = new byte[16];
            copyBytes(decrypted, decrypted.length - 16, decrypted.length, digest, 0);
            // A mismatch means the frame was altered or decrypted with another app id's key, and
            // the whole record is treated as absent.
            if (!Arrays.equals(digest, AmountUtil.digest(payload))) {
                payload = null;
            }
        }
        return payload;
    }

    /**
     * Reads one Java-serialized object. Any failure is reported through Logger.reportError and
     * yields null.
     */
    private static Serializable deserialize(byte[] data) {
        ByteArrayInputStream stream = new ByteArrayInputStream(data);
        try {
            return (Serializable) new ObjectInputStream(stream).readObject();
        }
        catch (ClassCastException e) {
            // A ClassCastException here means the object read is not Serializable.
            Logger.reportError(e);
        }
        catch (StreamCorruptedException e) {
            // StreamCorruptedException is a subclass of IOException, so Java requires its catch to
            // come before the IOException one.
            Logger.reportError(e);
        }
        catch (IOException e) {
            Logger.reportError(e);
        }
        catch (ClassNotFoundException e) {
            Logger.reportError(e);
        }
        // The null result flows into castMap or castList, which return null for null input; the
        // parsers then fall back to empty or default data.
        return null;
    }

    /**
     * Renames preferences file oldName.xml to newName.xml inside the shared_prefs folder next to
     * the app's files directory. The rename runs only when the old file exists and the new one
     * does not, so data already under the per-user name is never overwritten.
     */
    private void migratePrefsFile(String oldName, String newName) {
        String prefsDir;
        try {
            // When getFilesDir returns null the chained getParent call throws
            // NullPointerException, which is caught here so the migration is skipped.
            prefsDir = context.getFilesDir().getParent() + "/shared_prefs/";
        }
        catch (NullPointerException e) {
            return;
        }
        File oldFile = new File(prefsDir + oldName + ".xml");
        File newFile = new File(prefsDir + newName + ".xml");
        if (oldFile.exists() && !newFile.exists()) {
            oldFile.renameTo(newFile);
        }
    }

    /**
     * Three stages, each with its own fallback: decode the text, decrypt and verify the frame,
     * parse the map. A failure at any stage yields a new AccountData, whose isNew stays true, so
     * callers never receive null.
     */
    private AccountData parseAccountData(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        AccountData data;
        if (encrypted == null) {
            data = new AccountData();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new AccountData();
            }
            else {
                data = AccountData.parseAccountData(decrypted);
                if (data == null) {
                    data = new AccountData();
                }
            }
        }
        return data;
    }

    /**
     * Same three-stage load as parseAccountData, falling back to a new AppInfo.
     */
    private AppInfo parseApp(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        AppInfo data;
        if (encrypted == null) {
            data = new AppInfo();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new AppInfo();
            }
            else {
                data = AppInfo.parseApp(decrypted);
                if (data == null) {
                    data = new AppInfo();
                }
            }
        }
        return data;
    }

    /**
     * Unlike the other parsers this has no default object: any failed stage returns null, which
     * loadDevice passes on to its caller.
     */
    private DeviceInfo parseDevice(String payload) {
        DeviceInfo data = null;
        byte[] encrypted = AmountUtil.decode(payload);
        if (encrypted != null) {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted != null) {
                data = DeviceInfo.parseDevice(decrypted);
            }
        }
        return data;
    }

    /**
     * Same three-stage load, falling back to a new ConfigData whose field initializers supply
     * every setting.
     */
    private ConfigData parseConfig(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        ConfigData data;
        if (encrypted == null) {
            data = new ConfigData();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new ConfigData();
            }
            else {
                data = ConfigData.parseConfig(decrypted);
                if (data == null) {
                    data = new ConfigData();
                }
            }
        }
        return data;
    }

    /**
     * Same three-stage load, falling back to a new CommonConfig with expireTime 0 and empty lists.
     */
    private CommonConfig parseCommonConfig(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        CommonConfig data;
        if (encrypted == null) {
            data = new CommonConfig();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new CommonConfig();
            }
            else {
                data = CommonConfig.parseCommonConfig(decrypted);
                if (data == null) {
                    data = new CommonConfig();
                }
            }
        }
        return data;
    }

    /**
     * Same three-stage load, falling back to an empty McardStore.
     */
    private McardStore parseMcards(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        McardStore data;
        if (encrypted == null) {
            data = new McardStore();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new McardStore();
            }
            else {
                data = McardStore.parseMcards(decrypted);
                if (data == null) {
                    data = new McardStore();
                }
            }
        }
        return data;
    }

    /**
     * Same three-stage load, falling back to an AlipayInfo with count 0 and amount 0.
     */
    private AlipayInfo parseAlipayInfo(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        AlipayInfo data;
        if (encrypted == null) {
            data = new AlipayInfo();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new AlipayInfo();
            }
            else {
                data = AlipayInfo.parseAlipay(decrypted);
                if (data == null) {
                    data = new AlipayInfo();
                }
            }
        }
        return data;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The login file holds the account record ("data") and the
     * device record ("dev").
     */
    private SharedPreferences loginPrefs() {
        return context.getSharedPreferences(loginPrefsName, 0);
    }

    /**
     * Same three-stage load, falling back to a DarenInfo with its field defaults.
     */
    private DarenInfo parseDaren(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        DarenInfo data;
        if (encrypted == null) {
            data = new DarenInfo();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new DarenInfo();
            }
            else {
                data = DarenInfo.parseDaren(decrypted);
                if (data == null) {
                    data = new DarenInfo();
                }
            }
        }
        return data;
    }

    /**
     * The extra file holds the card, role, app, exit, guide, config, common config, daren and
     * alipay records plus one mailbox record per account.
     */
    private SharedPreferences extraPrefs() {
        return context.getSharedPreferences(extraPrefsName, 0);
    }

    /**
     * Same three-stage load, falling back to an ExitInfo with no items.
     */
    private ExitInfo parseExit(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        ExitInfo data;
        if (encrypted == null) {
            data = new ExitInfo();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new ExitInfo();
            }
            else {
                data = ExitInfo.parseExit(decrypted);
                if (data == null) {
                    data = new ExitInfo();
                }
            }
        }
        return data;
    }

    /**
     * The message file holds one message store per account, keyed by messageKey.
     */
    private SharedPreferences messagePrefs() {
        return context.getSharedPreferences(messagePrefsName, 0);
    }

    /**
     * Same three-stage load, falling back to a GuideState with both flags false.
     */
    private GuideState parseGuide(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        GuideState data;
        if (encrypted == null) {
            data = new GuideState();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new GuideState();
            }
            else {
                data = GuideState.parseGuide(decrypted);
                if (data == null) {
                    data = new GuideState();
                }
            }
        }
        return data;
    }

    /**
     * Looks the login selection up by name and type in a freshly loaded list.
     */
    private Account getLoginAccount() {
        Account loginAccount = null;
        AccountData data = loadAccountData();
        if (data.loginName != null) {
            Account account = findAccount(data.loginName, data.loginType);
            // An account whose session token has been cleared, for example by clearSessionTokens,
            // no longer counts as logged in, and the method returns null.
            if (account != null && account.sessionToken != null) {
                loginAccount = account;
            }
        }
        return loginAccount;
    }

    /**
     * Same three-stage load, falling back to an empty RoleStore.
     */
    private RoleStore parseRoles(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        RoleStore data;
        if (encrypted == null) {
            data = new RoleStore();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new RoleStore();
            }
            else {
                data = RoleStore.parseRoles(decrypted);
                if (data == null) {
                    data = new RoleStore();
                }
            }
        }
        return data;
    }

    /**
     * Once a pay selection exists, the result comes only from it: the first account with that uid,
     * compared ignoring case, whose name equals payName exactly. No match gives null without
     * falling back to the login account. payType plays no part in the lookup, and the session
     * token is not checked.
     */
    private Account getPayAccount() {
        AccountData data = loadAccountData();
        if (data.payUid != null && data.payName != null) {
            for (Iterator iterator = getAccountsByUid(data.payUid).iterator(); iterator.hasNext();) {
                Account account = (Account) iterator.next();
                if (account.accountName != null && account.accountName.equals(data.payName)) {
                    return account;
                }
            }
            return null;
        }
        // Only when no pay uid or pay name was ever recorded does the pay account default to the
        // login account.
        return getLoginAccount();
    }

    /**
     * Example: account "abc" gives the key "mailbox_abc" in the extra file.
     */
    private String mailboxKey(String account) {
        return "mailbox_" + account;
    }

    /**
     * Same lookup as getPayAccount, applied to the web selection. Name equality is case-sensitive
     * here, even though the uid match ignores case.
     */
    private Account getWebLoginAccount() {
        AccountData data = loadAccountData();
        if (data.webUid != null && data.webName != null) {
            for (Iterator iterator = getAccountsByUid(data.webUid).iterator(); iterator.hasNext();) {
                Account account = (Account) iterator.next();
                if (account.accountName != null && account.accountName.equals(data.webName)) {
                    return account;
                }
            }
            return null;
        }
        return getLoginAccount();
    }

    /**
     * Same three-stage load, falling back to an empty MailboxData.
     */
    private MailboxData parseMailbox(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        MailboxData data;
        if (encrypted == null) {
            data = new MailboxData();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new MailboxData();
            }
            else {
                data = MailboxData.parseMailbox(decrypted);
                if (data == null) {
                    data = new MailboxData();
                }
            }
        }
        return data;
    }

    /**
     * A missing key reads as the empty string, which skips parsing and returns an empty store.
     */
    private McardStore loadMcards() {
        String payload = extraPrefs().getString("mcards", "");
        return payload != null && !payload.equals("") ? parseMcards(payload) : new McardStore();
    }

    /**
     * Example: account "abc" gives the key "messageStore_abc" in the message file.
     */
    private String messageKey(String account) {
        return "messageStore_" + account;
    }

    private MessageStore parseMessages(String payload) {
        byte[] encrypted = AmountUtil.decode(payload);
        MessageStore data;
        if (encrypted == null) {
            data = new MessageStore();
        }
        else {
            byte[] decrypted = decryptPayload(encrypted);
            if (decrypted == null) {
                data = new MessageStore();
            }
            else {
                data = MessageStore.parseMessages(decrypted);
                // A store without a message list is also replaced, so callers can iterate messages
                // without a null check.
                if (data == null || data.messages == null) {
                    data = new MessageStore();
                }
            }
        }
        return data;
    }

    /**
     * A missing key yields an empty RoleStore whose roles list is empty and whose extras map is
     * null.
     */
    private RoleStore loadRoles() {
        String payload = extraPrefs().getString("roleStore", "");
        return payload != null && !payload.equals("") ? parseRoles(payload) : new RoleStore();
    }

    /**
     * Returns the first account whose type matches exactly and whose name matches ignoring case,
     * from a list reloaded on every call, or null.
     */
    public Account findAccount(String accountName, int type) {
        for (Iterator iterator = loadAccountData().accounts.iterator(); iterator.hasNext();) {
            Account account = (Account) iterator.next();
            if (account.accountName != null && account.type == type
                    && account.accountName.equalsIgnoreCase(accountName)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Public form that loads and saves on its own; a non-null sessionToken restricts removal to an
     * account holding that token.
     */
    public Account removeAccount(String accountName, int type, String sessionToken) {
        return removeAccount(accountName, type, sessionToken, null);
    }

    /**
     * Only type-7 accounts can match, because fromAccount returns null for every other type.
     */
    public MobileAccount findMobileAccountBySsn(String ssn) {
        for (Account account : (ArrayList<Account>) loadAccountData().accounts) {
            MobileAccount mobileAccount = MobileAccount.fromAccount(account);
            String accountSsn = mobileAccount == null ? null : mobileAccount.getUrsSsn();
            if (accountSsn != null && accountSsn.equals(ssn)) {
                return mobileAccount;
            }
        }
        return null;
    }

    /**
     * Clears the session token of accounts whose uid matches ignoring case. With a null
     * sessionToken every match is cleared; otherwise only matches holding that exact token are.
     */
    public String clearSessionToken(String uid, String sessionToken) {
        AccountData data = loadAccountData();
        String oldToken = null;
        for (Account account : (ArrayList<Account>) data.accounts) {
            if (account.uid != null && account.uid.equalsIgnoreCase(uid)) {
                if (account.sessionToken != null) {
                    // The returned value is the token of the last matching account that held one,
                    // recorded before the check that decides whether that account is cleared.
                    oldToken = new String(account.sessionToken);
                }
                if (sessionToken != null
                        && (account.sessionToken == null || !sessionToken.equals(account.sessionToken))) {
                    continue;
                }
                account.sessionToken = null;
            }
        }
        // The record is saved only when some matching account held a token, so the method writes
        // nothing when the uid is unknown.
        if (oldToken != null) {
            saveAccountData(data);
        }
        return oldToken;
    }

    /**
     * Collects accounts with exactly this type, in stored order, into a new list.
     */
    public ArrayList getAccountsByType(int type) {
        AccountData data = loadAccountData();
        ArrayList accounts = new ArrayList();
        for (Account account : (ArrayList<Account>) data.accounts) {
            if (account.type == type) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Moves the fixed-name login and extra files to this user's names; the message file is not
     * moved. Since a rename is skipped once the per-user file exists, this has effect only when
     * called before anything creates those files.
     */
    public void migrateLegacyPrefs() {
        migratePrefsFile(loginFileKey, loginPrefsName);
        migratePrefsFile(extraFileKey, extraPrefsName);
    }

    /**
     * Stored in the extra file under "app"; clearApp removes it.
     */
    public void saveApp(AppInfo data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.putInt("version", 1);
        editor.putString("app", AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * Stored under "exit"; isExitResourceReady reads it back through loadExit.
     */
    public void saveExit(ExitInfo data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.putInt("version", 1);
        editor.putString("exit", AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * Stored under "guide"; clearGuide removes it.
     */
    public void saveGuide(GuideState data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.putInt("version", 1);
        editor.putString("guide", AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * Updates the selections for loginType whenever the account has a session token.
     */
    public void saveAccount(Account account, String loginType) {
        saveAccount(account, loginType, true);
    }

    /**
     * Stores the given object itself, extras included, replacing any account with the same name
     * (ignoring case) and type.
     */
    public void saveAccount(Account account, String loginType, boolean updateLoginState) {
        AccountData data = loadAccountData();
        // The old entry is removed from the same in-memory record, so the account moves to the end
        // of the list and one write covers both steps.
        removeAccount(account.accountName, account.type, null, data);
        data.accounts.add(account);
        saveAccountData(account.sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Dispatches on type: 5 and 4 are rebuilt through their fromAccount views and saved by uid,
     * and every other type, or a null account, is ignored. The name is suffixed again by
     * appendSuffix, which leaves it unchanged when it already contains the uid.
     */
    public void saveExtAccount(Account account, String loginType, boolean flagOne, boolean flagTwo,
            boolean updateLoginState) {
        if (account != null) {
            if (account.type == 5) {
                Type5Account type5Account = Type5Account.fromAccount(account);
                saveType5Account(type5Account.uid, type5Account.accountName,
                        type5Account.sessionToken, type5Account.cacheName, type5Account.nickname,
                        type5Account.avatarUrl, type5Account.extToken, type5Account.extUid,
                        type5Account.extAccount, loginType, flagOne, flagTwo, updateLoginState);
            }
            else if (account.type == 4) {
                Type4Account type4Account = Type4Account.fromAccount(account);
                saveType4Account(type4Account.uid, type4Account.accountName,
                        type4Account.sessionToken, type4Account.cacheName, type4Account.nickname,
                        type4Account.avatarUrl, type4Account.extToken, type4Account.extUid,
                        type4Account.extEmail, type4Account.extCacheName, loginType, flagOne,
                        flagTwo, updateLoginState);
            }
        }
    }

    /**
     * Appends without checking for duplicates, so the same card can be stored twice.
     */
    public void addMcard(McardInfo card) {
        McardStore store = loadMcards();
        store.cards.add(card);
        saveMcards(store);
    }

    /**
     * Writes the mailbox record for this account as given, replacing the stored one.
     */
    public void saveMailbox(String account, MailboxData data) {
        saveMailboxData(account, data);
    }

    /**
     * Messages go to the message file under messageKey(account), one record per account.
     */
    public void saveMessages(String account, MessageStore store) {
        byte[] result = encryptPayload(store.toBytes());
        SharedPreferences.Editor editor = messagePrefs().edit();
        editor.putInt("version", 1);
        editor.putString(messageKey(account), AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * Sets the pay selection directly, without checking that such an account exists; getPayAccount
     * then returns null until one with that uid and name is saved.
     */
    public void setPayAccount(String payUid, String payName, int payType) {
        AccountData data = loadAccountData();
        data.payUid = payUid;
        data.payName = payName;
        data.payType = payType;
        saveAccountData(data);
    }

    /**
     * Updates the selections whenever sessionToken is non-null.
     */
    public void saveAccount(String uid, String accountName, String sessionToken, int type,
            String cacheName, String nickname, String avatarUrl, String loginType, boolean flagOne,
            boolean flagTwo) {
        saveAccount(uid, accountName, sessionToken, type, cacheName, nickname, avatarUrl,
                loginType, flagOne, flagTwo, true);
    }

    /**
     * Builds a plain Account from the fields and replaces any account with the same name (ignoring
     * case) and type. needBind keeps its default of -1.
     */
    public void saveAccount(String uid, String accountName, String sessionToken, int type,
            String cacheName, String nickname, String avatarUrl, String loginType, boolean flagOne,
            boolean flagTwo, boolean updateLoginState) {
        AccountData data = loadAccountData();
        // The removed account is kept so its extras can be carried over to the new one.
        Account oldAccount = removeAccount(accountName, type, null, data);
        Account account = new Account();
        account.sessionToken = sessionToken;
        account.accountName = accountName;
        account.uid = uid;
        account.type = type;
        account.cacheName = cacheName;
        account.nickname = nickname;
        account.avatarUrl = avatarUrl;
        account.flagOne = flagOne;
        account.flagTwo = flagTwo;
        // Only the extras survive from the old entry; every other field comes from the arguments,
        // and a first save leaves extras null.
        if (oldAccount != null) {
            account.extras = oldAccount.extras;
        }
        data.accounts.add(account);
        saveAccountData(sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Short form for a mobile login without a session: uid, token, nickname, avatar and email are
     * null, both flags true, and the check time 0. With a null token the selections are never
     * updated, whatever the flag says.
     */
    public void saveMobileAccount(String mobile, String ydAccount, String ssn, String ursToken,
            String loginType) {
        saveMobileAccount(null, null, null, null, mobile, ydAccount, ssn, ursToken, false, null,
                false, 0L, loginType, true, true, false);
    }

    /**
     * Type-10 account replacing any account with the same uid. Its name is stored without a
     * suffix, and its open id, access token and expiry go into extras.
     */
    public void saveOpenIdAccount(String uid, String accountName, String sessionToken,
            String cacheName, String openId, String accessToken, long expiresIn, String loginType,
            boolean flagOne, boolean flagTwo, boolean updateLoginState) {
        AccountData data = loadAccountData();
        removeAccountByName(uid, null, data);
        OpenIdAccount account = new OpenIdAccount();
        account.uid = uid;
        account.accountName = accountName;
        account.sessionToken = sessionToken;
        account.type = 10;
        account.cacheName = cacheName;
        account.flagOne = flagOne;
        account.flagTwo = flagTwo;
        account.setOpenIdInfo(openId, accessToken, expiresIn);
        data.accounts.add(account);
        saveAccountData(sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Type-9 account replacing any account with the same uid. The four token fields are stored in
     * extras as strings.
     */
    public void saveTokenAccount(String uid, String accountName, String sessionToken,
            String cacheName, String nickname, String avatarUrl, String userId, String accessToken,
            String refreshToken, long expireTime, String loginType, boolean flagOne,
            boolean flagTwo, boolean updateLoginState) {
        AccountData data = loadAccountData();
        removeAccountByName(uid, null, data);
        TokenAccount account = new TokenAccount();
        account.uid = uid;
        account.accountName = accountName;
        account.sessionToken = sessionToken;
        account.type = 9;
        account.cacheName = cacheName;
        account.nickname = nickname;
        account.avatarUrl = avatarUrl;
        account.flagOne = flagOne;
        account.flagTwo = flagTwo;
        account.setTokens(userId, accessToken, refreshToken, expireTime);
        data.accounts.add(account);
        saveAccountData(sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Type-7 account whose name is the mobile number. It replaces every account with the same ssn
     * or the same mobile number, and the mobile details go into extras through setMobileInfo.
     */
    public void saveMobileAccount(String uid, String sessionToken, String nickname,
            String avatarUrl, String mobile, String ydAccount, String ssn, String ursToken,
            boolean hasPassword, String securityEmail, boolean emailActivated,
            long checkExpireTime, String loginType, boolean flagOne, boolean flagTwo,
            boolean updateLoginState) {
        AccountData data = loadAccountData();
        // Removal on the shared record leaves the save to this method, so delete and add are
        // written together.
        removeMobileAccount(ssn, mobile, data);
        MobileAccount account = new MobileAccount();
        account.sessionToken = sessionToken;
        account.accountName = mobile;
        account.uid = uid;
        account.type = 7;
        account.cacheName = null;
        account.nickname = nickname;
        account.avatarUrl = avatarUrl;
        account.flagOne = flagOne;
        account.flagTwo = flagTwo;
        account.setMobileInfo(mobile, ydAccount, ssn, ursToken, hasPassword, securityEmail,
                emailActivated, checkExpireTime);
        data.accounts.add(account);
        saveAccountData(sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Type-6 account. Every earlier type-6 account is removed first, so the new one is the only
     * one left.
     */
    public void saveExternalAccount(String uid, String accountName, String sessionToken,
            String externalUid, String platformId, String displayName, String loginType,
            boolean flagOne, boolean flagTwo, boolean updateLoginState) {
        AccountData data = loadAccountData();
        removeExternalAccounts(data);
        ExternalAccount account = new ExternalAccount();
        account.sessionToken = sessionToken;
        account.accountName = accountName;
        account.uid = uid;
        account.type = 6;
        account.cacheName = null;
        account.flagOne = flagOne;
        account.flagTwo = flagTwo;
        account.setExternalInfo(externalUid, platformId, displayName);
        data.accounts.add(account);
        saveAccountData(sessionToken != null && updateLoginState
                ? applyLoginState(data, account, loginType) : data);
    }

    /**
     * Reads the mailbox, sets flagA and title, and writes the rest back unchanged.
     */
    public void saveMailboxFlag(String account, boolean webMail, String title) {
        MailboxData storedMailbox = loadMailbox(account);
        storedMailbox.flagA = webMail;
        storedMailbox.title = title;
        saveMailboxData(account, storedMailbox);
    }

    /**
     * Replaces the device record in the login file under "dev". data is kept as bytes and encoded
     * into text inside DeviceInfo.toBytes.
     */
    public void saveDevice(String deviceId, byte[] data, String deviceName, String deviceToken) {
        DeviceInfo device = new DeviceInfo();
        device.deviceId = deviceId;
        device.data = data;
        device.deviceName = deviceName;
        device.deviceToken = deviceToken;
        byte[] result = encryptPayload(device.toBytes());
        SharedPreferences.Editor editor = loginPrefs().edit();
        editor.putInt("version", 1);
        editor.putString("dev", AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * True when a stored entry has the same name and an equal condition map, as RoleEntry.matches
     * decides; false when the store has no roles.
     */
    public boolean hasRole(String roleName, HashMap conditions) {
        RoleStore store = loadRoles();
        if (store != null && store.roles != null) {
            for (Iterator iterator = store.roles.iterator(); iterator.hasNext();) {
                RoleEntry entry = (RoleEntry) iterator.next();
                if (entry != null && entry.matches(roleName, conditions)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first account with this exact type whose uid matches ignoring case, or null.
     */
    public Account findAccountByUid(String uid, int type) {
        for (Iterator iterator = loadAccountData().accounts.iterator(); iterator.hasNext();) {
            Account account = (Account) iterator.next();
            if (account.uid != null && account.type == type && account.uid.equalsIgnoreCase(uid)) {
                return account;
            }
        }
        return null;
    }

    /**
     * Returns a freshly parsed record on every call. Editing it does not persist anything; only
     * the save methods, which go through saveAccountData, write it back.
     */
    public AccountData loadAccountData() {
        String payload = loginPrefs().getString("data", "");
        return payload != null && !payload.equals("") ? parseAccountData(payload) : new AccountData();
    }

    /**
     * Returns the first card whose amount field equals id or alternativeId, or a new McardInfo
     * with all fields null when none matches, never null.
     */
    public McardInfo findMcard(String id, String alternativeId) {
        // Every lookup first drops the old single-card key "mcard" from the extra file.
        clearLegacyMcard();
        for (Iterator iterator = loadMcards().cards.iterator(); iterator.hasNext();) {
            McardInfo card = (McardInfo) iterator.next();
            if (card.amount.equals(id) || alternativeId != null && card.amount.equals(alternativeId)) {
                return card;
            }
        }
        // Callers can tell a miss by the null fields of this empty card.
        return new McardInfo();
    }

    /**
     * Case-insensitive uid match over every type; getPayAccount and getWebLoginAccount narrow this
     * list by name.
     */
    public ArrayList getAccountsByUid(String uid) {
        ArrayList accounts = new ArrayList();
        for (Account account : (ArrayList<Account>) loadAccountData().accounts) {
            if (account.uid != null && account.uid.equalsIgnoreCase(uid)) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * Adds, replaces or deletes the entry named roleName. A null roleName does nothing.
     */
    public void saveRole(String roleName, HashMap conditions) {
        if (roleName != null) {
            RoleStore store = loadRoles();
            if (store == null) {
                store = new RoleStore();
            }
            if (store.roles == null) {
                store.roles = new ArrayList();
            }
            RoleEntry newEntry = new RoleEntry(roleName, conditions);
            for (int i = 0; i < store.roles.size(); i++) {
                RoleEntry entry = (RoleEntry) store.roles.get(i);
                if (entry != null && roleName.equals(entry.roleName)) {
                    // For an existing name, a non-empty map replaces the entry and a null or empty
                    // map deletes it. Example: saveRole("r", empty map) removes an existing "r".
                    if (conditions != null && conditions.size() >= 1) {
                        store.roles.set(i, newEntry);
                    }
                    else {
                        store.roles.remove(entry);
                    }
                    saveRoles(store);
                    return;
                }
            }
            // A new name is appended even when conditions is null or empty.
            store.roles.add(new RoleEntry(roleName, conditions));
            saveRoles(store);
        }
    }

    /**
     * Re-saves the stored account so it moves to the end of the list and, when it has a session
     * token, becomes the current selection for loginType. Returns false when no account has that
     * name and type.
     */
    public boolean refreshLoginAccount(String accountName, int type, String loginType) {
        boolean found = false;
        Account account = findAccount(accountName, type);
        if (account != null) {
            // flagTwo is forced to false on this save; the extras survive because the full
            // saveAccount copies them from the entry it replaces.
            saveAccount(account.uid, account.accountName, account.sessionToken, account.type,
                    account.cacheName, account.nickname, account.avatarUrl, loginType,
                    account.flagOne, false);
            found = true;
        }
        return found;
    }

    public AccountData getAccountData() {
        return loadAccountData();
    }

    /**
     * Returns the removed card, or a new empty McardInfo when none matched. The store is written
     * back even when nothing was removed.
     */
    public McardInfo removeMcard(String id, String alternativeId) {
        McardInfo emptyCard = new McardInfo();
        McardStore store = loadMcards();
        McardInfo removedCard = emptyCard;
        for (Iterator iterator = store.cards.iterator(); iterator.hasNext();) {
            McardInfo card = (McardInfo) iterator.next();
            if (card.amount.equals(id) || alternativeId != null && card.amount.equals(alternativeId)) {
                // Removing through the list instead of the iterator is followed at once by break,
                // so the iterator is never advanced after the change.
                store.cards.remove(card);
                removedCard = card;
                break;
            }
        }
        // A store loaded from an empty key is still written here, creating the "mcards" entry.
        saveMcards(store);
        return removedCard;
    }

    /**
     * For type-7 accounts with this ssn and a stored token, clears that token and the session
     * token and returns the token found; the record is saved only when one was cleared. With
     * several matches, the last token wins.
     */
    public String clearMobileTokenBySsn(String ssn) {
        AccountData data = loadAccountData();
        String token = null;
        for (Account account : (ArrayList<Account>) data.accounts) {
            if (7 == account.type) {
                // The view shares the account's extras map, so setMobileInfo below writes into the
                // stored account. A non-null token implies the map exists, so no new map is
                // created.
                MobileAccount mobileAccount = MobileAccount.fromAccount(account);
                String accountSsn = mobileAccount.getUrsSsn();
                String accountToken = mobileAccount.getUrsToken();
                if (accountSsn != null && accountSsn.equals(ssn) && accountToken != null) {
                    token = accountToken;
                    // Every mobile field is written back unchanged except the token, which becomes
                    // null.
                    mobileAccount.setMobileInfo(mobileAccount.getMobile(),
                            mobileAccount.getUrsYdAccount(), ssn, null, mobileAccount.hasPassword(),
                            mobileAccount.getSecurityEmail(), mobileAccount.isEmailActivated(),
                            mobileAccount.getCheckExpireTime());
                    // The session token is cleared as well, so getLoginAccount stops returning
                    // this account.
                    account.sessionToken = null;
                }
            }
        }
        if (token != null) {
            saveAccountData(data);
        }
        return token;
    }

    /**
     * This is the same as clearMobileTokenBySsn but keyed on the mobile number kept in
     * accountName.
     */
    public String clearMobileTokenByMobile(String mobile) {
        // The match uses case-sensitive equals on accountName, which saveMobileAccount sets to the
        // mobile number.
        AccountData data = loadAccountData();
        String token = null;
        for (Account account : (ArrayList<Account>) data.accounts) {
            if (7 == account.type && account.accountName.equals(mobile)) {
                MobileAccount mobileAccount = MobileAccount.fromAccount(account);
                String accountToken = mobileAccount.getUrsToken();
                if (accountToken != null) {
                    token = accountToken;
                    mobileAccount.setMobileInfo(mobile, mobileAccount.getUrsYdAccount(),
                            mobileAccount.getUrsSsn(), null, mobileAccount.hasPassword(),
                            mobileAccount.getSecurityEmail(), mobileAccount.isEmailActivated(),
                            mobileAccount.getCheckExpireTime());
                    account.sessionToken = null;
                }
            }
        }
        if (token != null) {
            saveAccountData(data);
        }
        return token;
    }

    /**
     * Logs every account out in one write; the accounts, their extras and the selections stay.
     */
    public void clearSessionTokens() {
        AccountData data = loadAccountData();
        for (Iterator iterator = data.accounts.iterator(); iterator.hasNext();) {
            ((Account) iterator.next()).sessionToken = null;
        }
        saveAccountData(data);
    }

    /**
     * A missing key gives an AppInfo whose appId is null.
     */
    public AppInfo loadApp() {
        String payload = extraPrefs().getString("app", "");
        return payload != null && !payload.equals("") ? parseApp(payload) : new AppInfo();
    }

    /**
     * "pay" and "webLogin" pick their selections, and null or any other string falls back to the
     * login account.
     */
    public Account getCurrentAccount(String loginType) {
        return loginType == null ? getLoginAccount() : loginType.equals("pay") ? getPayAccount()
                : loginType.equals("webLogin") ? getWebLoginAccount() : getLoginAccount();
    }

    public void clearApp() {
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.remove("app");
        editor.commit();
    }

    /**
     * Unlike the other loaders, this returns null when no device has been saved or the record
     * cannot be read.
     */
    public DeviceInfo loadDevice() {
        String payload = loginPrefs().getString("dev", "");
        return payload != null && !payload.equals("") ? parseDevice(payload) : null;
    }

    /**
     * Sets flagB and clears flagA on the stored mailbox; items, title and times stay.
     */
    public void markMailboxUpdated(String account) {
        MailboxData data = loadMailbox(account);
        data.flagB = true;
        data.flagA = false;
        saveMailboxData(account, data);
    }

    public void clearDevice() {
        SharedPreferences.Editor editor = loginPrefs().edit();
        editor.remove("dev");
        editor.commit();
    }

    /**
     * Returns an empty store when nothing is saved for this account.
     */
    public MessageStore loadMessages(String account) {
        String payload = messagePrefs().getString(messageKey(account), "");
        return payload != null && !payload.equals("") ? parseMessages(payload) : new MessageStore();
    }

    public void clearMessages(String account) {
        SharedPreferences.Editor editor = messagePrefs().edit();
        editor.remove(messageKey(account));
        editor.commit();
    }

    /**
     * Removes only the old single-card key; the "mcards" list is untouched.
     */
    public void clearLegacyMcard() {
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.remove("mcard");
        editor.commit();
    }

    /**
     * True only when the image cache is usable, at least one exit item is stored, and every item
     * is still in date with a cached image file whose name and length match its cache entry. The
     * first failing item makes the result false.
     */
    public boolean isExitResourceReady() {
        if (!ImageCache.isAvailable()) {
            return false;
        }
        ExitInfo exitInfo = loadExit();
        // An empty item list counts as not ready.
        if (exitInfo == null || exitInfo.items == null || exitInfo.items.size() <= 0) {
            return false;
        }
        for (Iterator iterator = exitInfo.items.iterator(); iterator.hasNext();) {
            ExitInfo.ExitItem item = (ExitInfo.ExitItem) iterator.next();
            // timestamp is in seconds and is multiplied by 1000 to compare with the millisecond
            // clock. Example: a timestamp of 100 becomes 100000 ms, far in the past, so the method
            // returns false.
            if (item.timestamp * 1000L < new Date().getTime()) {
                return false;
            }
            // The cache file name is the encoded digest of the item URL, the same naming passed to
            // findEntry.
            String fileName = AmountUtil.encode(AmountUtil.digest(item.url.getBytes()));
            // A new ImageCache is built for each item.
            ImageCache.CacheEntry entry = new ImageCache(context).findEntry(fileName);
            if (entry == null) {
                return false;
            }
            File file = new File(ImageCache.getCacheDir() + fileName);
            if (!file.exists() || !file.isFile()) {
                return false;
            }
            // a cached file is valid when its name and size match the recorded signature
            String signature = file.getName() + String.valueOf(file.length());
            if (!entry.checksum.equals(signature)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same empty-key fallback as loadApp: a new ExitInfo with no items.
     */
    public ExitInfo loadExit() {
        String payload = extraPrefs().getString("exit", "");
        return payload != null && !payload.equals("") ? parseExit(payload) : new ExitInfo();
    }

    public void clearGuide() {
        SharedPreferences.Editor editor = extraPrefs().edit();
        editor.remove("guide");
        editor.commit();
    }

    /**
     * A missing key gives a GuideState with both flags false and lastGuideTime 0.
     */
    public GuideState loadGuide() {
        String payload = extraPrefs().getString("guide", "");
        return payload != null && !payload.equals("") ? parseGuide(payload) : new GuideState();
    }

    /**
     * All mailboxes share the extra file, each under mailboxKey(account).
     */
    private void saveMailboxData(String account, MailboxData data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences preference = extraPrefs();
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("version", 1);
        editor.putString(mailboxKey(account), AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * Loads the mailbox and, for each stored entry with the same id, copies the new status and
     * extras into it. flagB is set only when no stored entry had that id.
     */
    public void saveMailItem(String account, MailboxEntry item) {
        MailboxData mailboxData = loadMailbox(account);
        boolean findTheSame = false;
        for (Iterator iterator = mailboxData.items.iterator(); iterator.hasNext();) {
            MailboxEntry i = (MailboxEntry) iterator.next();
            if (i.id.equals(item.id)) {
                i.status = item.status;
                i.extras = item.extras;
                findTheSame = true;
            }
        }
        if (!findTheSame) {
            mailboxData.flagB = true;
        }
        mailboxData.items.add(item);
        saveMailboxData(account, mailboxData);
    }

    /**
     * parseMailbox never returns null, so the null check below only catches the empty-key case,
     * which gives a new MailboxData.
     */
    public MailboxData loadMailbox(String account) {
        MailboxData data = null;
        SharedPreferences preferences = extraPrefs();
        String payload = preferences.getString(mailboxKey(account), "");
        if (payload != null && !payload.equals("")) {
            data = parseMailbox(payload);
        }
        if (data != null) {
            return data;
        }
        data = new MailboxData();
        return data;
    }

    /**
     * Empties the items and clears flagB but keeps title, flagA, flagC and the times;
     * clearMailboxKey removes the record entirely.
     */
    public void clearMailbox(String account) {
        MailboxData data = loadMailbox(account);
        data.flagB = false;
        data.items = new ArrayList<MailboxEntry>();
        saveMailboxData(account, data);
    }

    /**
     * After this, loadMailbox returns a new MailboxData whose expiry is 0.
     */
    public void clearMailboxKey(String account) {
        SharedPreferences preference = extraPrefs();
        SharedPreferences.Editor editor = preference.edit();
        editor.remove(mailboxKey(account));
        editor.commit();
    }

    /**
     * Stored in the extra file under "config".
     */
    public void saveConfig(ConfigData data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences preference = extraPrefs();
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("version", 1);
        editor.putString("config", AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * A missing key or an unreadable record gives a ConfigData built from field initializers.
     */
    public ConfigData loadConfig() {
        ConfigData data = null;
        SharedPreferences preferences = extraPrefs();
        String configData = preferences.getString("config", "");
        if (configData != null && !configData.equals("")) {
            data = parseConfig(configData);
        }
        if (data != null) {
            return data;
        }
        data = new ConfigData();
        return data;
    }

    /**
     * Rewrites the stored config with timeStamp 0 (stored as "et") and flag40 true, keeping every
     * other setting.
     */
    public void resetConfigExpiry() {
        ConfigData data = loadConfig();
        data.flag40 = true;
        data.timeStamp = 0;
        saveConfig(data);
    }

    /**
     * Stored under "commonConfig".
     */
    public void saveCommonConfig(CommonConfig data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences preference = extraPrefs();
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("version", 1);
        editor.putString("commonConfig", AmountUtil.encode(result));
        editor.commit();
    }

    public CommonConfig loadCommonConfig() {
        CommonConfig data = null;
        SharedPreferences preferences = extraPrefs();
        String configData = preferences.getString("commonConfig", "");
        if (configData != null && !configData.equals("")) {
            data = parseCommonConfig(configData);
        }
        if (data != null) {
            return data;
        }
        data = new CommonConfig();
        return data;
    }

    /**
     * Stored under "daren".
     */
    public void saveDaren(DarenInfo data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences preference = extraPrefs();
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("version", 1);
        editor.putString("daren", AmountUtil.encode(result));
        editor.commit();
    }

    /**
     * A missing key or an unreadable record gives a DarenInfo with its field defaults.
     */
    public DarenInfo loadDaren() {
        DarenInfo data = null;
        SharedPreferences preferences = extraPrefs();
        String configData = preferences.getString("daren", "");
        if (configData != null && !configData.equals("")) {
            data = parseDaren(configData);
        }
        if (data != null) {
            return data;
        }
        data = new DarenInfo();
        return data;
    }

    /**
     * Stored under "alipay".
     */
    public void saveAlipay(AlipayInfo data) {
        byte[] result = encryptPayload(data.toBytes());
        SharedPreferences preference = extraPrefs();
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("version", 1);
        editor.putString("alipay", AmountUtil.encode(result));
        editor.commit();
    }

    public AlipayInfo loadAlipay() {
        AlipayInfo data = null;
        SharedPreferences preferences = extraPrefs();
        String configData = preferences.getString("alipay", "");
        if (configData != null && !configData.equals("")) {
            data = parseAlipayInfo(configData);
        }
        if (data != null) {
            return data;
        }
        data = new AlipayInfo();
        return data;
    }

    /**
     * Flat settings record stored as one map of string values. Booleans are written as "1" or "0",
     * and numbers as decimal strings.
     */
    public static class ConfigData {
        /**
         * Each key is removed from the map as it is read, and leftover keys are dropped. A missing
         * boolean key falls back to a default set per key in this method, which is not always the
         * field initializer. Only ClassCastException is caught; a non-numeric number string makes
         * Integer.valueOf or Long.valueOf throw NumberFormatException out of this method.
         */
        public static ConfigData parseConfig(byte[] src) {
            ConfigData data = null;
            try {
                // castMap throws ClassCastException when any key or value is not a String; the
                // catch below then returns null, since data is not yet assigned.
                HashMap map = castMap((HashMap) deserialize(src), String.class, String.class);
                String iAsString = null;
                data = new ConfigData();
                String boolAsString = null;
                boolAsString = (String) map.remove("0");
                // Only "1" gives true; "0", any other text and a missing key give false.
                data.flag0 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("1");
                data.flag1 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("2");
                data.flag2 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("21");
                data.flag21 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("31");
                data.flag31 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("33");
                data.flag33 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_game_mail");
                data.supportGameMail = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_deposits");
                data.supportDeposits = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_avatar");
                data.supportAvatar = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                data.avatarSettingUrl = (String) map.remove("avatar_setting_url");
                data.value3 = (String) map.remove("3");
                data.value4 = (String) map.remove("4");
                data.value5 = (String) map.remove("5");
                data.value6 = (String) map.remove("6");
                boolAsString = (String) map.remove("hot_urs_login");
                data.hotUrsLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("7");
                data.flag7 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                iAsString = (String) map.remove("remind_from");
                // A missing value defaults to 604800, seven days counted in seconds (60*60*24*7).
                data.remindFrom = iAsString == null ? (60 * 60 * 24 * 7) : Integer
                        .valueOf(iAsString).intValue();
                iAsString = (String) map.remove("remind_interval");
                data.remindInterval = iAsString == null ? (60 * 60 * 24 * 7) : Integer
                        .valueOf(iAsString).intValue();
                boolAsString = (String) map.remove("remind_if_pay");
                data.remindIfPay = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                data.guestBindTips = (String) map.remove("guest_bind_tips");
                boolAsString = (String) map.remove("hot_guest_login");
                data.hotGuestLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("8");
                data.flag8 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_weibo_login");
                data.hotWeiboLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("47");
                data.flag47 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_mobile_login");
                data.hotMobileLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_weixin_login");
                data.supportWeixinLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_weixin_login");
                data.hotWeixinLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_qq_login");
                data.supportQqLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_qq_login");
                data.hotQqLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);

                boolAsString = (String) map.remove("support_facebook_login");
                data.supportFacebookLogin = (boolAsString == null ? false : boolAsString.equals(
                        "1") ? true : false);
                boolAsString = (String) map.remove("hot_facebook_login");
                data.hotFacebookLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_google_login");
                data.supportGoogleLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_google_login");
                data.hotGoogleLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);

                boolAsString = (String) map.remove("support_qrcode_login");
                data.supportQrcodeLogin = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                data.disableQrcodeLoginReason = (String) map.remove("disable_qrcode_login_reason");

                boolAsString = (String) map.remove("36");
                data.flag36 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                iAsString = (String) map.remove("41");
                // Read order matters: the flags must be parsed first, because a true paired flag
                // forces the status to 1. Example: "1" = "1" gives status41 = 1 whatever "41"
                // holds; "1" = "0" with "41" missing gives 2.
                data.status41 = (data.flag1 ? 1 : iAsString == null ? 2 : Integer.valueOf(iAsString)
                        .intValue());
                iAsString = (String) map.remove("42");
                data.status42 = (data.flag2 ? 1 : iAsString == null ? 2 : Integer.valueOf(iAsString)
                        .intValue());
                iAsString = (String) map.remove("43");
                data.status43 = (data.flag21 ? 1 : iAsString == null ? 2 : Integer.valueOf(
                        iAsString).intValue());
                iAsString = (String) map.remove("44");
                data.status44 = (data.flag31 ? 1 : iAsString == null ? 2 : Integer.valueOf(
                        iAsString).intValue());
                iAsString = (String) map.remove("45");
                data.status45 = (data.flag33 ? 1 : iAsString == null ? 2 : Integer.valueOf(
                        iAsString).intValue());
                iAsString = (String) map.remove("46");
                data.status46 = (data.flag0 ? 1 : iAsString == null ? 2 : Integer.valueOf(iAsString)
                        .intValue());
                iAsString = (String) map.remove("game_mail_status");
                data.gameMailStatus = (data.supportGameMail ? 1
                        : iAsString == null ? 2 : Integer.valueOf(iAsString).intValue());
                iAsString = (String) map.remove("deposits_status");
                data.depositsStatus = (data.supportDeposits ? 1 : iAsString == null ? 2 : Integer
                        .valueOf(iAsString));
                data.value9 = (String) map.remove("9");
                data.value10 = (String) map.remove("10");
                data.value22 = (String) map.remove("22");
                data.value32 = (String) map.remove("32");
                data.value34 = (String) map.remove("34");
                data.gameMailDisabledReason = (String) map.remove("game_mail_disabled_reason");
                data.depositsDisabledReason = (String) map.remove("deposits_disabled_reason");
                data.value11 = (String) map.remove("11");
                data.value12 = (String) map.remove("12");
                data.value13 = (String) map.remove("13");
                String gameMailFetchIntervalString = (String) map.remove("game_mail_fetch_interval");
                // A missing interval is stored as -1.
                data.gameMailFetchInterval = Long.valueOf(gameMailFetchIntervalString == null ? String
                        .valueOf(-1) : gameMailFetchIntervalString);
                boolAsString = (String) map.remove("14");
                // Keys 14, 15, 16, 17, 18 and 19 default to true when missing, while their
                // neighbours default to false.
                data.flag14 = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("23");
                data.flag23 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("15");
                data.flag15 = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("24");
                data.flag24 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("deposit_balance");
                data.depositBalance = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);

                boolAsString = (String) map.remove("16");
                data.flag16 = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("25");
                data.flag25 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("17");
                data.flag17 = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("26");
                data.flag26 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                data.reverifyUrl = (String) map.remove("28");
                iAsString = (String) map.remove("29");
                // Missing numeric settings such as these parse as 0, while the field initializers
                // are 3 and 300.
                data.value29 = Integer.valueOf((iAsString == null ? "0" : iAsString));
                iAsString = (String) map.remove("30");
                data.value30 = Integer.valueOf((iAsString == null ? "0" : iAsString));
                boolAsString = (String) map.remove("18");
                data.flag18 = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("27");
                data.flag27 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("19");
                data.flag19 = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                data.value20 = (String) map.remove("20");
                boolAsString = (String) map.remove("support_deposits_epay");
                data.supportDepositsEpay = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_deposits_epay");
                data.hotDepositsEpay = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_deposits_mcard");
                data.supportDepositsMcard = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_deposits_mcard");
                data.hotDepositsMcard = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_deposits_uppay");
                data.supportDepositsUppay = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_deposits_uppay");
                data.hotDepositsUppay = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_deposits_alipay");
                data.supportDepositsAlipay = (boolAsString == null ? true : boolAsString
                        .equals("1") ? true : false);
                boolAsString = (String) map.remove("hot_deposits_alipay");
                data.hotDepositsAlipay = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                data.depositsAlipayVerifyUrl = (String) map.remove("deposits_alipay_verify_url");
                iAsString = (String) map.remove("deposits_alipay_limit_times");
                data.depositsAlipayLimitTimes = Integer
                        .valueOf(iAsString == null ? "0" : iAsString);
                iAsString = (String) map.remove("deposits_alipay_limit_amount");
                data.depositsAlipayLimitAmount = Integer.valueOf(iAsString == null ? "0"
                        : iAsString);
                boolAsString = (String) map.remove("support_deposits_ecard");
                data.supportDepositsEcard = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("hot_deposits_ecard");
                data.hotDepositsEcard = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("support_deposits_ecard_limit_urs");
                data.supportDepositsEcardLimitUrs = (boolAsString == null ? true : boolAsString
                        .equals("1") ? true : false);
                data.supportDepositsEcardLimitReason = (String) map
                        .remove("support_deposits_ecard_limit_reason");

                String etString = (String) map.remove("et");
                data.timeStamp = Long.valueOf(etString == null ? "0" : etString);
                boolAsString = (String) map.remove("37");
                // Keys "37" and "enable_ydAccount_logs" read the other way round: anything except
                // "0" is true, and a missing key is false.
                data.flag37 = (boolAsString == null ? false : (boolAsString.equals("0") ? false
                        : true));
                boolAsString = (String) map.remove("enable_ydAccount_logs");
                data.enableYdAccountLogs = (boolAsString == null ? false : (boolAsString
                        .equals("0") ? false : true));
                boolAsString = (String) map.remove("38");
                data.flag38 = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("enable_online_report");
                data.enableOnlineReport = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                boolAsString = (String) map.remove("enable_role_info_report");
                data.enableRoleInfoReport = (boolAsString == null ? true : boolAsString.equals("1") ? true
                        : false);
                iAsString = (String) map.remove("upload_interval");
                data.uploadInterval = Integer.valueOf(iAsString == null ? "0" : iAsString);
                boolAsString = (String) map.remove("enable_friends");
                data.enableFriends = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                iAsString = (String) map.remove("batch_limit");
                // A missing batch limit defaults to 200.
                data.batchLimit = iAsString == null ? 200 : Integer.valueOf(iAsString).intValue();

                String longAsString = (String) map.remove("resync_nonsdki_nterval");
                // Missing resync intervals default to 172800 (2*24*3600) and 1209600 (14*24*3600).
                data.resyncNonsdkiInterval = longAsString == null ? 2 * 24 * 3600
                        : Long.valueOf(longAsString).longValue();
                longAsString = (String) map.remove("resync_all_interval");
                data.resyncAllInterval = longAsString == null ? 14 * 24 * 3600
                        : Long.valueOf(longAsString).longValue();

                data.value39 = (String) map.remove("39");
                data.ursPid = (String) map.remove("urs_pid");
                boolAsString = (String) map.remove("enable_warning");
                data.enableWarning = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);
                data.warningText = (String) map.remove("warning_text");
                boolAsString = (String) map.remove("40");
                data.flag40 = (boolAsString == null ? false : boolAsString.equals("1") ? true
                        : false);

            } catch (ClassCastException e) {
                // The fields parsed before the failing cast are kept in the returned object.
                return data;
            }
            return data;
        }

        /**
         * Writes every field, so a record read back by parseConfig has no missing keys. Null
         * strings are stored as null values, which castMap accepts.
         */
        public byte[] toBytes() {
            HashMap map = new HashMap();
            map.put("0", flag0 ? "1" : "0");
            map.put("1", flag1 ? "1" : "0");
            map.put("2", flag2 ? "1" : "0");
            map.put("21", flag21 ? "1" : "0");
            map.put("31", flag31 ? "1" : "0");
            map.put("33", flag33 ? "1" : "0");
            map.put("support_game_mail", supportGameMail ? "1" : "0");
            map.put("support_deposits", supportDeposits ? "1" : "0");
            map.put("support_avatar", supportAvatar ? "1" : "0");
            map.put("avatar_setting_url", avatarSettingUrl);
            map.put("3", value3);
            map.put("4", value4);
            map.put("5", value5);
            map.put("6", value6);
            map.put("hot_urs_login", hotUrsLogin ? "1" : "0");
            map.put("7", flag7 ? "1" : "0");
            map.put("remind_from", String.valueOf(remindFrom));
            map.put("remind_interval", String.valueOf(remindInterval));
            map.put("remind_if_pay", remindIfPay ? "1" : "0");
            map.put("guest_bind_tips", guestBindTips);
            map.put("hot_guest_login", hotGuestLogin ? "1" : "0");
            map.put("8", flag8 ? "1" : "0");
            map.put("hot_weibo_login", hotWeiboLogin ? "1" : "0");
            map.put("47", flag47 ? "1" : "0");
            map.put("hot_mobile_login", hotMobileLogin ? "1" : "0");
            map.put("support_weixin_login", supportWeixinLogin ? "1" : "0");
            map.put("hot_weixin_login", hotWeixinLogin ? "1" : "0");
            map.put("support_qq_login", supportQqLogin ? "1" : "0");
            map.put("hot_qq_login", hotQqLogin ? "1" : "0");
            map.put("support_facebook_login", supportFacebookLogin ? "1" : "0");
            map.put("hot_facebook_login", hotFacebookLogin ? "1" : "0");
            map.put("support_google_login", supportGoogleLogin ? "1" : "0");
            map.put("hot_google_login", hotGoogleLogin ? "1" : "0");

            map.put("support_qrcode_login", supportQrcodeLogin ? "1" : "0");
            map.put("disable_qrcode_login_reason", disableQrcodeLoginReason);

            map.put("36", flag36 ? "1" : "0");
            map.put("41", String.valueOf(status41));
            map.put("42", String.valueOf(status42));
            map.put("43", String.valueOf(status43));
            map.put("44", String.valueOf(status44));
            map.put("45", String.valueOf(status45));
            map.put("46", String.valueOf(status46));
            map.put("game_mail_status", String.valueOf(gameMailStatus));
            map.put("deposits_status", String.valueOf(depositsStatus));
            map.put("9", value9);
            map.put("10", value10);
            map.put("22", value22);
            map.put("32", value32);
            map.put("34", value34);
            map.put("11", value11);
            map.put("game_mail_disabled_reason", gameMailDisabledReason);
            map.put("deposits_disabled_reason", depositsDisabledReason);
            map.put("12", value12);
            map.put("13", value13);
            map.put("game_mail_fetch_interval", String.valueOf(gameMailFetchInterval));
            map.put("14", flag14 ? "1" : "0");
            map.put("23", flag23 ? "1" : "0");
            map.put("15", flag15 ? "1" : "0");
            map.put("24", flag24 ? "1" : "0");
            map.put("deposit_balance", depositBalance ? "1" : "0");
            map.put("16", flag16 ? "1" : "0");
            map.put("25", flag25 ? "1" : "0");
            map.put("17", flag17 ? "1" : "0");
            map.put("26", flag26 ? "1" : "0");
            map.put("28", reverifyUrl);
            map.put("29", String.valueOf(value29));
            map.put("30", String.valueOf(value30));
            map.put("18", flag18 ? "1" : "0");
            map.put("27", flag27 ? "1" : "0");
            map.put("19", flag19 ? "1" : "0");
            map.put("20", value20);
            map.put("support_deposits_epay", supportDepositsEpay ? "1" : "0");
            map.put("hot_deposits_epay", hotDepositsEpay ? "1" : "0");
            map.put("support_deposits_mcard", supportDepositsMcard ? "1" : "0");
            map.put("hot_deposits_mcard", hotDepositsMcard ? "1" : "0");
            map.put("support_deposits_uppay", supportDepositsUppay ? "1" : "0");
            map.put("hot_deposits_uppay", hotDepositsUppay ? "1" : "0");
            map.put("support_deposits_alipay", supportDepositsAlipay ? "1" : "0");
            map.put("hot_deposits_alipay", hotDepositsAlipay ? "1" : "0");
            map.put("deposits_alipay_verify_url", depositsAlipayVerifyUrl);
            map.put("deposits_alipay_limit_times", String.valueOf(depositsAlipayLimitTimes));
            map.put("deposits_alipay_limit_amount", String.valueOf(depositsAlipayLimitAmount));
            map.put("support_deposits_ecard", supportDepositsEcard ? "1" : "0");
            map.put("hot_deposits_ecard", hotDepositsEcard ? "1" : "0");
            map.put("support_deposits_ecard_limit_urs", supportDepositsEcardLimitUrs ? "1" : "0");
            map.put("support_deposits_ecard_limit_reason", supportDepositsEcardLimitReason);
            map.put("et", String.valueOf(timeStamp));
            map.put("37", flag37 ? "1" : "0");
            map.put("enable_ydAccount_logs", enableYdAccountLogs ? "1" : "0");
            map.put("38", flag38 ? "1" : "0");
            map.put("enable_online_report", enableOnlineReport ? "1" : "0");
            map.put("enable_role_info_report", enableRoleInfoReport ? "1" : "0");
            map.put("upload_interval", String.valueOf(uploadInterval));
            map.put("enable_friends", enableFriends ? "1" : "0");
            map.put("batch_limit", String.valueOf(batchLimit));

            map.put("resync_nonsdki_nterval", String.valueOf(resyncNonsdkiInterval));
            map.put("resync_all_interval", String.valueOf(resyncAllInterval));

            map.put("39", value39);
            map.put("urs_pid", ursPid);
            map.put("enable_warning", enableWarning ? "1" : "0");
            map.put("warning_text", warningText);
            map.put("40", flag40 ? "1" : "0");

            return serialize(map);
        }

        /**
         * Read and written under the key "et", and zeroed by resetConfigExpiry.
         */
        public long timeStamp = 0;
        public boolean flag40 = true;
        public String value39 = "";
        public String ursPid = "";
        public boolean flag0 = false;
        public boolean flag1 = false;
        public boolean flag2 = false;
        public boolean flag21 = false;
        public boolean flag31 = false;
        public boolean flag33 = false;
        public boolean supportGameMail = false;
        public boolean supportDeposits = false;
        public String value3 = "https://register.example/reg/mobile/mobileRegister.do?id=&product=mpayandroid";
        public String value4 = AppConfig.serviceUrl + "/register";
        public String value5 = "http://help.example/sdk/tqgz.html";
        public String value6 = "http://help.example/sdk/tqgz.html";
        public boolean hotUrsLogin = false;
        public boolean flag7 = false;
        /**
         * Both remind intervals start at 604800, the same default parseConfig uses for a missing
         * key.
         */
        public int remindFrom = 60 * 60 * 24 * 7;
        public int remindInterval = 60 * 60 * 24 * 7;
        public boolean remindIfPay = true;
        public String guestBindTips = null;
        public boolean hotGuestLogin = false;
        public boolean flag8 = false;
        public boolean hotWeiboLogin = false;
        public boolean flag47 = false;
        public boolean hotMobileLogin = false;
        public boolean supportWeixinLogin = false;
        public boolean hotWeixinLogin = false;
        public boolean supportQqLogin = false;
        public boolean hotQqLogin = false;
        public boolean supportFacebookLogin = false;
        public boolean hotFacebookLogin = false;
        public boolean supportGoogleLogin = false;
        public boolean hotGoogleLogin = false;

        public boolean supportQrcodeLogin = false;
        public String disableQrcodeLoginReason = null;

        public boolean flag36 = false;
        /**
         * The status fields start at 2, the value parseConfig gives when the key is missing and
         * the paired flag is false.
         */
        public int status46 = 2;
        public int status41 = 2;
        public int status42 = 2;
        public int status43 = 2;
        public int status44 = 2;
        public int status45 = 2;
        public int gameMailStatus = 2;
        public int depositsStatus = 2;
        public String value9 = null;
        public String value10 = null;
        public String value22 = null;
        public String value32 = null;
        public String value34 = null;
        public String gameMailDisabledReason = null;
        public String depositsDisabledReason = null;
        public String value11 = null;
        public String value12 = null;
        public String value13 = null;
        public long gameMailFetchInterval = -1;
        public boolean flag14 = true;
        public boolean flag23 = true;
        public boolean flag15 = true;
        public boolean flag24 = false;
        public boolean depositBalance = false;
        public boolean flag16 = true;
        public boolean flag25 = false;
        public boolean flag17 = true;
        public boolean flag26 = false;
        public String reverifyUrl = AppConfig.serviceUrl + "/reverify";
        public int value29 = 3;
        public int value30 = 300;
        public boolean flag18 = true;
        public boolean flag27 = true;
        public boolean flag19 = true;
        public String value20 = null;
        public boolean supportDepositsEpay;
        public boolean hotDepositsEpay = true;
        public boolean supportDepositsMcard = true;
        public boolean hotDepositsMcard = false;
        public boolean supportDepositsUppay = true;
        public boolean hotDepositsUppay = false;
        public boolean supportDepositsAlipay = true;
        public boolean hotDepositsAlipay = false;
        public String depositsAlipayVerifyUrl = AppConfig.serviceUrl + "/reverify";
        public int depositsAlipayLimitTimes = 3;
        public int depositsAlipayLimitAmount = 300;
        public boolean supportDepositsEcard = true;
        public boolean hotDepositsEcard = true;
        public boolean supportDepositsEcardLimitUrs = true;
        public String supportDepositsEcardLimitReason = null;
        public boolean flag37 = false;
        public boolean enableYdAccountLogs = false;
        public boolean flag38 = true;
        public boolean enableOnlineReport = true;
        public boolean enableRoleInfoReport = true;
        /**
         * 600, ten minutes counted in seconds.
         */
        public int uploadInterval = 10 * 60;
        public boolean enableFriends = false;
        public int batchLimit = 200;
        /**
         * 172800 and 1209600, matching the defaults in parseConfig.
         */
        public long resyncNonsdkiInterval = 2 * 24 * 3600;
        public long resyncAllInterval = 14 * 24 * 3600;
        public boolean supportAvatar = false;
        public String avatarSettingUrl = null;
        public boolean enableWarning = false;
        public String warningText = null;

    }

    /**
     * Java-serializes one object into a byte array. On IOException the error is reported and null
     * is returned.
     */
    private static byte[] serialize(Serializable object) {
        ByteArrayOutputStream bs = null;
        ObjectOutputStream os = null;
        try {
            bs = new ByteArrayOutputStream();
            os = new ObjectOutputStream(bs);
            os.writeObject(object);
            // The object stream is closed before the bytes are taken so that its buffered data
            // reaches the byte stream; the close in finally repeats it, which has no further
            // effect.
            os.close();
            bs.flush();
            return bs.toByteArray();
        }
        catch (IOException ex) {
            Logger.reportError(ex);
        }
        finally {
            try {
                if (os != null) {
                    os.close();
                }
                bs.close();
            }
            catch (IOException ex) {
                Logger.reportError(ex);
            }
        }
        return null;
    }

    /**
     * Builds a new list holding the same elements, checking each is null or an instance of
     * dstClass. A null list gives null, and the first element of another class throws
     * ClassCastException naming it, which parsers use to reject a whole list.
     */
    public static ArrayList castList(ArrayList originList, Class dstClass) {
        if (originList == null) {
            return null;
        }
        ArrayList dstList = new ArrayList();
        Object[] originElms = originList.toArray();
        for (Object elm : originElms) {
            // Example: a list holding a byte[] and the string "x", cast to byte[], throws when it
            // reaches "x".
            if (elm == null || dstClass.isAssignableFrom(elm.getClass())) {
                dstList.add(dstClass.cast(elm));
            }
            else {
                throw new ClassCastException("Cannot cast to ArrayList<" + dstClass.getSimpleName()
                        + ">, elm " + elm + " is not a " + dstClass.getSimpleName());
            }
        }
        return dstList;
    }

    /**
     * Builds a new map after checking that every key is null or a dstKeyClass and every value is
     * null or a dstValueClass; the first failure throws ClassCastException. A null map gives null,
     * which the parsers test or let fail.
     */
    public static HashMap castMap(HashMap originMap, Class dstKeyClass, Class dstValueClass) {
        if (originMap == null) {
            return null;
        }
        HashMap dstMap = new HashMap();
        for (Object key : originMap.keySet().toArray()) {
            if (key == null || dstKeyClass.isAssignableFrom(key.getClass())) {
                Object value = originMap.get(key);
                if (value == null || dstValueClass.isAssignableFrom(value.getClass())) {
                    dstMap.put(dstKeyClass.cast(key), dstValueClass.cast(value));
                }
                else {
                    throw new ClassCastException("Cannot cast to HashMap<"
                            + dstKeyClass.getSimpleName() + ", " + dstValueClass.getSimpleName()
                            + ">, value " + value + " is not a " + dstValueClass.getSimpleName());
                }
            }
            else {
                throw new ClassCastException("Cannot cast to HashMap<"
                        + dstKeyClass.getSimpleName() + ", " + dstValueClass.getSimpleName()
                        + ">, key " + key + " is not a " + dstKeyClass.getSimpleName());
            }
        }
        return dstMap;
    }

    // layout before encryption: 16 random bytes, payload, 16-byte digest of the payload
    private byte[] encryptPayload(byte[] payload) {
        // Example: an 18-byte payload becomes a 50-byte frame with the payload at positions 16 to
        // 33 and the digest at 34 to 49.
        byte[] authDigest = AmountUtil.digest(payload);
        // decryptPayload copies exactly 16 digest bytes, so AmountUtil.digest must return 16 bytes
        // for the check to pass.
        byte[] result = new byte[payload.length + 16 + 16];
        // Fresh random leading bytes make two saves of the same record produce different frames.
        byte[] iv = AmountUtil.randomBytes(16);
        copyBytes(iv, 0, 16, result, 0);
        copyBytes(payload, 0, payload.length, result, 16);
        copyBytes(authDigest, 0, 16, result, payload.length + 16);
        String appId = ContextUtils.getAppId(context);
        // The app id from ContextUtils is the key string; decryptPayload uses the same one.
        result = AesCipher.encryptWithKeyString(result, appId);
        return result;
    }

    /**
     * The account list plus three selections (login, web, pay), stored as one string map. Unknown
     * keys are kept in extras and written back on save.
     */
    public static class AccountData {
        public static AccountData parseAccountData(byte[] src) {
            AccountData accountData = null;
            try {
                HashMap map = castMap((HashMap) deserialize(src), String.class, String.class);
                if (map == null) {
                    return accountData;
                }
                accountData = new AccountData();
                // isNew stays true only for records created in memory, such as the fallbacks in
                // parseAccountData.
                accountData.isNew = false;
                ArrayList accountList = null;
                accountData.loginName = (String) map.remove("1");
                accountData.loginExtra = (String) map.remove("11");
                String intAsString = (String) map.remove("2");
                // Missing login, pay and web types default to 1.
                accountData.loginType = intAsString == null ? 1 : Integer.valueOf(intAsString)
                        .intValue();
                accountData.payUid = (String) map.remove("4");
                accountData.payName = (String) map.remove("5");
                intAsString = (String) map.remove("6");
                accountData.payType = intAsString == null ? 1 : Integer.valueOf(intAsString)
                        .intValue();
                accountData.webUid = (String) map.remove("8");
                accountData.webName = (String) map.remove("9");
                intAsString = (String) map.remove("10");
                accountData.webType = intAsString == null ? 1 : Integer.valueOf(intAsString)
                        .intValue();
                // A damaged nested list is ignored and leaves the account list empty, without
                // failing the whole record.
                try {
                    accountList = castList(
                            (ArrayList) deserialize(AmountUtil.decode((String) map.remove("0"))),
                            byte[].class);
                } catch (ClassCastException ignored) {
                }
                accountData.accounts = new ArrayList();
                if (accountList != null) {
                    // Entries that fail Account.parseAccount are skipped.
                    for (byte[] itemBytes : (ArrayList<byte[]>) accountList) {
                        Account account = Account.parseAccount(itemBytes);
                        if (account != null) {
                            accountData.accounts.add(account);
                        }
                    }
                }
                // The keys left over after the named ones are removed become extras and are
                // written back by toBytes.
                accountData.extras = map;
            } catch (ClassCastException e) {
                return accountData;
            }
            return accountData;
        }

        public byte[] toBytes() {
            byte[] result;
            ArrayList<byte[]> bytes = new ArrayList<byte[]>();
            if (accounts != null) {
                for (Account account : (ArrayList<Account>) accounts) {
                    bytes.add(account.toBytes());
                }
            }
            HashMap map = new HashMap();
            // extras go in first and the named keys after them, so a named field wins over an
            // extras entry with the same key.
            map.putAll(extras);
            // The accounts become a serialized list of per-account byte arrays, encoded to text
            // under "0".
            map.put("0", AmountUtil.encode(serialize(bytes)));
            map.put("1", loginName);
            map.put("2", String.valueOf(loginType));
            map.put("4", payUid);
            map.put("5", payName);
            map.put("6", String.valueOf(payType));
            map.put("8", webUid);
            map.put("9", webName);
            map.put("10", String.valueOf(webType));
            map.put("11", loginExtra);
            result = serialize(map);
            return result;
        }

        /**
         * true for a record created here, false once parsed from storage.
         */
        public boolean isNew = true;
        public ArrayList accounts = new ArrayList();
        public HashMap extras = new HashMap();
        public String payUid = null;
        public String payName = null;
        public int payType = 1;
        public String webUid = null;
        public String webName = null;
        public int webType = 1;
        public String loginName = null;
        public String loginExtra = null;
        public int loginType = 1;
    }

    /**
     * Small type predicates used by the account code.
     */
    public static final class AccountTypeCheck {
        public static boolean isType1Or7(int type) {
            return 1 == type || 7 == type;
        }

        public static boolean isNotType2(int type) {
            // True only for types other than 2, and only while Http.isEnabled() is true.
            return 2 != type && Http.isEnabled();
        }

        public static boolean isType6(int type) {
            return type == 6;
        }
    }

    /**
     * View of a type-5 account whose external uid, account and token live in extras.
     */
    public static class Type5Account extends Account {
        public static Type5Account fromAccount(Account account) {
            if (account == null || account.type != 5) {
                return null;
            }
            Type5Account type5Account = new Type5Account();
            type5Account.accountName = account.accountName;
            type5Account.uid = account.uid;
            type5Account.sessionToken = account.sessionToken;
            type5Account.cacheName = account.cacheName;
            type5Account.nickname = account.nickname;
            type5Account.avatarUrl = account.avatarUrl;
            type5Account.type = account.type;
            type5Account.flagOne = account.flagOne;
            type5Account.flagTwo = account.flagTwo;
            type5Account.extras = account.extras;
            // extras is shared with the source account, not copied, so later setExtras calls also
            // change the source.
            type5Account.extAccount = (String) account.extras.get("ext_account");
            type5Account.extToken = (String) account.extras.get("ext_token");
            type5Account.extUid = (String) account.extras.get("ext_uid");
            return type5Account;
        }

        /**
         * Creates extras when absent, then overwrites the three external keys.
         */
        public void setExtras(String extUid, String extAccount, String extToken) {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.put("ext_uid", extUid);
            extras.put("ext_account", extAccount);
            extras.put("ext_token", extToken);
        }

        public String extUid;
        public String extAccount;
        public String extToken;
    }

    /**
     * Per-account list of MailItem, stored as a serialized list of item byte arrays under "0".
     */
    public static class MessageStore {
        public MessageStore() {
            messages = new ArrayList();
        }

        public MessageStore(ArrayList messages) {
            this.messages = messages;
        }

        /**
         * Returns null only when the outer map is missing or has a non-String value. A damaged
         * inner list gives an empty store, and items that fail to parse are skipped.
         */
        public static MessageStore parseMessages(byte[] data) {
            MessageStore store = null;
            HashMap map;
            try {
                map = castMap((HashMap) deserialize(data), String.class, String.class);
                if (map == null) {
                    return store;
                }
            }
            catch (ClassCastException e) {
                return store;
            }
            store = new MessageStore();
            ArrayList list = null;
            try {
                // A ClassCastException from the nested list is swallowed, leaving list null and
                // the store empty.
                list = castList((ArrayList) deserialize(AmountUtil.decode((String) map.remove("0"))),
                        byte[].class);
            } catch (ClassCastException ignored) {
            }
            store.messages = new ArrayList();
            if (list != null) {
                for (byte[] itemBytes : (ArrayList<byte[]>) list) {
                    MailItem item = MailItem.parseMailItem(itemBytes);
                    if (item != null) {
                        store.messages.add(item);
                    }
                }
            }
            return store;
        }

        public byte[] toBytes() {
            ArrayList<byte[]> bytes = new ArrayList<byte[]>();
            if (messages != null) {
                for (MailItem item : (ArrayList<MailItem>) messages) {
                    bytes.add(item.toBytes());
                }
            }
            HashMap map = new HashMap();
            map.put("0", AmountUtil.encode(serialize(bytes)));
            return serialize(map);
        }

        public ArrayList messages;
    }

    /**
     * Per-account mailbox: two or three flags, a title, a timestamp, an expiry and a list of
     * MailboxEntry.
     */
    public static class MailboxData {
        public byte[] toBytes() {
            byte[] result;
            ArrayList<byte[]> bytes = new ArrayList<byte[]>();
            if (items != null) {
                for (MailboxEntry item : (ArrayList<MailboxEntry>) items) {
                    bytes.add(item.toBytes());
                }
            }

            HashMap map = new HashMap();
            // The entries are serialized as one list of byte arrays and encoded to text under "2".
            map.put("2", AmountUtil.encode(serialize(bytes)));
            map.put("0", flagA ? "1" : "0");
            map.put("1", title);
            map.put("3", flagB ? "1" : "0");
            map.put("4", flagC ? "1" : "0");
            map.put("5", String.valueOf(timestamp));
            map.put("6", String.valueOf(expiry));
            result = serialize(map);

            return result;
        }

        /**
         * A missing "6" key reads as expiry -1, which never expires, and a damaged entry list
         * gives an empty one.
         */
        public static MailboxData parseMailbox(byte[] data) {
            MailboxData mailboxData = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                if (map == null) {
                    return mailboxData;
                }
                mailboxData = new MailboxData();
                mailboxData.title = (String) map.remove("1");
                String bool = (String) map.remove("0");
                mailboxData.flagA = (bool == null ? false : bool.equals("1") ? true : false);
                bool = (String) map.remove("3");
                mailboxData.flagB = (bool == null ? false : bool.equals("1") ? true : false);
                bool = (String) map.remove("4");
                mailboxData.flagC = (bool == null ? false : bool.equals("1") ? true : false);
                String stringLong = (String) map.remove("5");
                mailboxData.timestamp = Long.valueOf((stringLong == null ? "0" : stringLong));
                stringLong = (String) map.remove("6");
                mailboxData.expiry = Long
                        .valueOf((stringLong == null ? String.valueOf(-1) : stringLong));

                ArrayList list = null;
                try {
                    list = castList(
                            (ArrayList) deserialize(AmountUtil.decode((String) map.remove("2"))),
                            byte[].class);
                } catch (ClassCastException e) {
                    list = null;
                }
                mailboxData.items = new ArrayList();
                if (list != null) {
                    for (byte[] itemBytes : (ArrayList<byte[]>) list) {
                        MailboxEntry item = MailboxEntry.parseEntry(itemBytes);
                        if (item != null) {
                            mailboxData.items.add(item);
                        }
                    }
                }
            }
            catch (ClassCastException e) {
                return mailboxData;
            }
            return mailboxData;
        }

        /**
         * Stores an absolute time in milliseconds. Example: 60 gives now plus 60000 ms, and -1
         * keeps the never-expires marker.
         */
        public void setExpiry(long seconds) {
            expiry = -1 != seconds ? (new Date().getTime() + 1000L * seconds) : -1;
        }

        public boolean isFlagA() {
            return flagA;
        }

        public boolean isFlagB() {
            return flagB;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Expired when expiry is not -1 and lies in the past; a new MailboxData, whose expiry is
         * 0, therefore reports expired.
         */
        public boolean isExpired() {
            return -1 != expiry && expiry < new Date().getTime();
        }

        public boolean flagA = false;
        public boolean flagB = false;
        public boolean flagC = false;
        public long timestamp = 0;
        public long expiry = 0;
        public String title = null;
        public ArrayList items = new ArrayList();
    }

    /**
     * One mailbox entry: id under "0", integer status under "1", and any other keys kept in
     * extras.
     */
    public static class MailboxEntry {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            if (extras != null) {
                map.putAll(extras);
            }
            map.put("0", id);
            map.put("1", String.valueOf(status));
            result = serialize(map);
            return result;
        }

        /**
         * A missing status reads as 0; the keys left after id and status become extras.
         */
        public static MailboxEntry parseEntry(byte[] data) {
            MailboxEntry entry = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                entry = new MailboxEntry();
                entry.id = (String) map.remove("0");
                String intString = (String) map.remove("1");
                entry.status = (intString == null) ? 0 : Integer.valueOf(intString);
                entry.extras = map;
            }
            catch (ClassCastException e) {
                return entry;
            }
            return entry;
        }

        public String id;
        public int status;
        public HashMap extras;
    }

    /**
     * One message. Its fields map to named keys, and any other keys survive in extras.
     */
    public static class MailItem implements Comparable {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            if (extras != null) {
                map.putAll(extras);
            }
            map.put("mid", id);
            map.put("title", title);
            map.put("abstract", abstractText);
            map.put("image", image);
            map.put("status", String.valueOf(status));
            map.put("link", link);
            map.put("needTicket", needTicket ? "1" : "0");
            map.put("sharedContent", sharedContent);
            map.put("ctime", String.valueOf(ctime));
            map.put("utime", String.valueOf(utime));
            result = serialize(map);
            return result;
        }

        public static MailItem parseMailItem(byte[] data) {
            MailItem item = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                item = new MailItem();
                item.id = (String) map.remove("mid");
                item.title = (String) map.remove("title");
                item.abstractText = (String) map.remove("abstract");
                item.image = (String) map.remove("image");
                String intString = (String) map.remove("status");
                item.status = (intString == null) ? 0 : Integer.valueOf(intString);
                item.link = (String) map.remove("link");

                String bool = (String) map.remove("needTicket");
                // Only "1" gives true; a missing or other value gives false.
                item.needTicket = bool != null && bool.equals("1");
                item.sharedContent = (String) map.remove("sharedContent");
                String longString = (String) map.remove("ctime");
                item.ctime = (longString == null) ? 0 : Long.valueOf(longString);
                String longString2 = (String) map.remove("utime");
                item.utime = (longString2 == null) ? 0 : Long.valueOf(longString2);
                item.extras = map;
            }
            catch (ClassCastException e) {
                return item;
            }
            return item;
        }

        // newer items sort first
        @Override
        public int compareTo(Object other) {
            MailItem item = (MailItem) other;
            // Equal ctime values compare as 0, so a sort keeps their order.
            return ctime > item.ctime ? -1 : ctime < item.ctime ? 1 : 0;
        }

        @Override
        public boolean equals(Object other) {
            // Equal only when both ids are non-null and equal, so two items with null ids, or an
            // item with a null id compared to itself, are not equal.
            boolean same = false;
            if (other != null) {
                MailItem item = (MailItem) other;
                if (id != null && item.id != null) {
                    same = id.equals(item.id);
                }
            }
            return same;
        }

        public String abstractText;
        public String id;
        public String title;
        public int status;
        public String image;
        public String link;
        public String sharedContent;
        public boolean needTicket;
        public long ctime;
        public long utime;
        public HashMap extras;
    }

    /**
     * View of a type-7 account whose mobile details are stored as strings in extras.
     */
    public static class MobileAccount extends Account {
        public static MobileAccount fromAccount(Account account) {
            if (account == null || account.type != 7) {
                return null;
            }
            MobileAccount mobileAccount = new MobileAccount();
            mobileAccount.accountName = account.accountName;
            mobileAccount.uid = account.uid;
            mobileAccount.sessionToken = account.sessionToken;
            mobileAccount.cacheName = account.cacheName;
            mobileAccount.nickname = account.nickname;
            mobileAccount.avatarUrl = account.avatarUrl;
            mobileAccount.type = account.type;
            mobileAccount.flagOne = account.flagOne;
            mobileAccount.flagTwo = account.flagTwo;
            // extras is shared with the source account, so setter calls on this view change the
            // stored account too.
            mobileAccount.extras = account.extras;
            return mobileAccount;
        }

        public String getMobile() {
            if (extras == null) {
                return null;
            }

            return (String) extras.get("mobile");
        }

        /**
         * Writes the number to extras when they exist and always to accountName; with null extras
         * it returns null.
         */
        public String setMobile(String mobile) {
            if (extras != null) {
                extras.put("mobile", mobile);
            }
            accountName = mobile;
            return getMobile();
        }

        public String getUrsYdAccount() {
            if (extras == null) {
                return null;
            }

            return (String) extras.get("urs_ydaccount");
        }

        public String setUrsYdAccount(String ydAccount) {
            if (extras != null) {
                extras.put("urs_ydaccount", ydAccount);
            }
            return getUrsYdAccount();
        }

        public String getUrsSsn() {
            if (extras == null) {
                return null;
            }

            return (String) extras.get("urs_ssn");
        }

        public String getUrsToken() {
            if (extras == null) {
                return null;
            }

            return (String) extras.get("urs_token");
        }

        public boolean hasPassword() {
            if (extras == null) {
                return false;
            }

            String flag = (String) extras.get("has_password");
            if (flag == null) {
                return false;
            }
            return flag.equals("1");
        }

        public String getSecurityEmail() {
            if (extras == null) {
                return null;
            }
            return (String) extras.get("security_email");
        }

        public boolean isEmailActivated() {
            if (extras == null) {
                return false;
            }
            String flag = (String) extras.get("email_activate");
            if (flag == null) {
                return false;
            }
            return flag.equals("1");
        }

        /**
         * Creates extras if needed and overwrites all eight keys, storing booleans as "1" or "0"
         * and the time as a decimal string.
         */
        public void setMobileInfo(String mobile, String ydAccount, String ssn, String token,
                boolean hasPassword, String securityEmail, boolean isEmailActivate,
                long checkExpireTime) {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.put("mobile", mobile);
            extras.put("urs_ydaccount", ydAccount);
            extras.put("urs_ssn", ssn);
            extras.put("urs_token", token);
            extras.put("has_password", hasPassword ? "1" : "0");
            extras.put("security_email", securityEmail);
            extras.put("email_activate", isEmailActivate ? "1" : "0");
            extras.put("check_expire_time", String.valueOf(checkExpireTime));
        }

        /**
         * Returns -1 when extras or the key is missing.
         */
        public long getCheckExpireTime() {
            if (extras == null) {
                return -1;
            }
            String millis = (String) extras.get("check_expire_time");
            if (millis == null) {
                return -1;
            }
            return Long.valueOf(millis);
        }
    }

    /**
     * View of a type-9 account whose user id, access and refresh tokens and expiry time are stored
     * in extras.
     */
    public static class TokenAccount extends Account {

        public static TokenAccount fromAccount(Account account) {
            if (account == null || account.type != 9) {
                return null;
            }
            TokenAccount tokenAccount = new TokenAccount();
            tokenAccount.accountName = account.accountName;
            tokenAccount.uid = account.uid;
            tokenAccount.sessionToken = account.sessionToken;
            tokenAccount.cacheName = account.cacheName;
            tokenAccount.type = account.type;
            tokenAccount.needBind = account.needBind;
            tokenAccount.nickname = account.nickname;
            tokenAccount.avatarUrl = account.avatarUrl;
            tokenAccount.flagOne = account.flagOne;
            tokenAccount.flagTwo = account.flagTwo;
            tokenAccount.extras = account.extras;
            return tokenAccount;
        }

        public String getAccessToken() {
            if (extras == null) {
                return null;
            }
            return (String) extras.get("ext_access_token");
        }

        public void setTokens(String userId, String accessToken, String refreshToken, long expireTime) {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.put("ext_user_id", userId);
            extras.put("ext_access_token", accessToken);
            extras.put("ext_refresh_token", refreshToken);
            extras.put("expire_time", String.valueOf(expireTime));
        }


        public String getRefreshToken() {
            if (extras == null) {
                return null;
            }
            return (String) extras.get("ext_refresh_token");
        }

        public String getUserId() {
            if (extras == null) {
                return null;
            }
            return (String) extras.get("ext_user_id");
        }

        public long getExpireTime() {
            if (extras == null) {
                return 0;
            }
            String time = (String) extras.get("expire_time");
            if (time == null) {
                time = String.valueOf(0);
            }
            return Long.valueOf(time);
        }

        /**
         * Compares the current time in milliseconds with expire_time; a missing value reads as 0,
         * so the account counts as expired.
         */
        public boolean isExpired() {
            return new Date().getTime() > getExpireTime();
        }
    }

    /**
     * View of a type-10 account whose open id, access token and expiry are stored in extras.
     */
    public static class OpenIdAccount extends Account {

        public static OpenIdAccount fromAccount(Account account) {
            if (account == null || account.type != 10) {
                return null;
            }
            OpenIdAccount tokenAccount = new OpenIdAccount();
            tokenAccount.sessionToken = account.sessionToken;
            tokenAccount.accountName = account.accountName;
            tokenAccount.uid = account.uid;
            tokenAccount.cacheName = account.cacheName;
            tokenAccount.type = account.type;
            tokenAccount.needBind = account.needBind;
            tokenAccount.nickname = account.nickname;
            tokenAccount.avatarUrl = account.avatarUrl;
            tokenAccount.flagOne = account.flagOne;
            tokenAccount.flagTwo = account.flagTwo;
            tokenAccount.extras = account.extras;
            return tokenAccount;
        }

        public String getOpenId() {
            if (extras == null) {
                return null;
            }

            return (String) extras.get("ext_open_id");
        }

        public void setOpenIdInfo(String openId, String accessToken, long expiresIn) {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.put("ext_open_id", openId);
            extras.put("ext_access_token", accessToken);
            extras.put("ext_expires_in", String.valueOf(expiresIn));

        }

        public String getAccessToken() {
            if (extras == null) {
                return null;
            }
            return (String) extras.get("ext_access_token");
        }

        /**
         * Returns 0 when extras or the key is missing.
         */
        public long getExpiresIn() {
            String token = null;
            if (extras == null) {
                token = null;
            }
            else {
                token = (String) extras.get("ext_expires_in");
            }

            if (token == null) {
                return 0;
            }
            return Long.valueOf(token);
        }

    }

    public static class ExternalAccount extends Account {

        /**
         * Unlike the other views, this does not check the type, so any non-null account can be
         * viewed.
         */
        public static ExternalAccount fromAccount(Account account) {
            if (account == null) {
                return null;
            }
            ExternalAccount externalAccount = new ExternalAccount();
            externalAccount.accountName = account.accountName;
            externalAccount.uid = account.uid;
            externalAccount.sessionToken = account.sessionToken;
            externalAccount.cacheName = account.cacheName;
            externalAccount.type = account.type;
            externalAccount.flagOne = account.flagOne;
            externalAccount.flagTwo = account.flagTwo;
            externalAccount.extras = account.extras;
            return externalAccount;
        }

        public String getExternalUid() {
            if (extras == null) {
                return null;
            }

            return (String) extras.get("external_uid");
        }

        public void setExternalInfo(String externalUid, String platformId, String displayName) {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.put("external_uid", externalUid);
            extras.put("platform_id", platformId);
            extras.put("display_name", displayName);
        }

        public String getPlatformId() {
            if (extras == null) {
                return null;
            }
            return (String) extras.get("platform_id");
        }

        public String getDisplayName() {
            if (extras == null) {
                return null;
            }
            return (String) extras.get("display_name");
        }
    }

    /**
     * View of a type-4 account whose external uid, email, token and cache name are stored in
     * extras.
     */
    public static class Type4Account extends Account {
        public static Type4Account fromAccount(Account account) {
            if (account == null || account.type != 4) {
                return null;
            }
            Type4Account type4Account = new Type4Account();
            type4Account.accountName = account.accountName;
            type4Account.uid = account.uid;
            type4Account.sessionToken = account.sessionToken;
            type4Account.cacheName = account.cacheName;
            type4Account.nickname = account.nickname;
            type4Account.avatarUrl = account.avatarUrl;
            type4Account.type = account.type;
            type4Account.flagOne = account.flagOne;
            type4Account.flagTwo = account.flagTwo;
            type4Account.extras = account.extras;
            type4Account.extEmail = (String) account.extras.get("ext_email");
            type4Account.extToken = (String) account.extras.get("ext_token");
            type4Account.extUid = (String) account.extras.get("ext_uid");
            type4Account.extCacheName = (String) account.extras.get("ext_cache_name");
            return type4Account;
        }

        public void setExtras(String extUid, String extEmail, String extToken, String extCacheName) {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.put("ext_uid", extUid);
            extras.put("ext_email", extEmail);
            extras.put("ext_token", extToken);
            extras.put("ext_cache_name", extCacheName);
        }

        public String extUid;
        public String extEmail;
        public String extToken;
        public String extCacheName;
    }

    /**
     * True only for type 3.
     */
    public static final class Type3Check {
        public static boolean isType3(int type) {
            return type == 3;
        }
    }

    /**
     * Base account record: named fields under fixed keys, and everything else in extras.
     */
    public static class Account {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            // Extras go in first, so the named keys written next replace any extras entry with the
            // same key.
            if (extras != null) {
                map.putAll(extras);
            }
            map.put("0", accountName);
            map.put("1", uid);
            map.put("2", sessionToken);
            map.put("need_bind", String.valueOf(needBind));
            map.put("nickname", nickname);
            map.put("avatar_url", avatarUrl);
            map.put("3", flagOne ? "1" : "0");
            map.put("4", flagTwo ? "1" : "0");
            map.put("5", String.valueOf(type));
            // The cache name is written only when set, so parsing an account without one yields
            // null.
            if (cacheName != null) {
                map.put("6", cacheName);
            }
            result = serialize(map);
            return result;
        }

        /**
         * Turns one stored map back into an Account. Keys it does not name stay in extras, which
         * is how the subclass details such as mobile or token data survive.
         */
        public static Account parseAccount(byte[] data) {
            Account account = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                account = new Account();
                account.accountName = (String) map.remove("0");
                account.uid = (String) map.remove("1");
                account.sessionToken = (String) map.remove("2");
                String intAsString = (String) map.remove("need_bind");
                // A missing need_bind reads as 0, while a new Account starts at -1.
                account.needBind = (intAsString == null) ? 0 : Integer.valueOf(intAsString).intValue();
                account.nickname = (String) map.remove("nickname");
                account.avatarUrl = (String) map.remove("avatar_url");
                account.flagOne = ((String) map.remove("3")).equals("1");
                account.flagTwo = ((String) map.remove("4")).equals("1");
                intAsString = (String) map.remove("5");
                // A missing type defaults to 1.
                account.type = intAsString == null ? 1 : Integer.valueOf(intAsString).intValue();
                account.cacheName = (String) map.remove("6");
                account.extras = map;
            }
            catch (ClassCastException e) {
                return account;
            }
            return account;
        }

        // names of type 4 and 5 end with the appended part and its three-digit length
        public static String trimSuffix(String accountName, int type) {
            if (type == 4 || type == 5) {
                String account = accountName;
                int len = account.length();
                if (len >= 3) {
                    try {
                        int l = 0;
                        // Example: "bobu12003" has length 9, its last three digits give 3, and
                        // substring(0, 9 - 3 - 3) is "bob".
                        String ls = account.substring(len - 3);
                        l = new Integer(ls);
                        return account.substring(0, len - l - 3);
                    }
                    catch (NumberFormatException e) {
                    }
                }
                return accountName;
            }
            return accountName;
        }

        /**
         * Appends extra and its length as three digits, so trimSuffix can cut it off again.
         */
        public static String appendSuffix(String name, String extra) {
            // A name that already contains extra is returned unchanged, which keeps repeated saves
            // of a suffixed name stable.
            if (extra != null && name.contains(extra)) {
                return name;
            }
            int extraLen = extra == null ? 0 : extra.length();
            // Lengths of 999 or more cannot fit in three digits, so the name is returned
            // unsuffixed.
            if (extraLen >= 999) {
                return name;
            }
            // Example: "bob" with "u12" gives "bobu12003".
            return (name + extra + String.format("%03d", Integer.valueOf(extraLen)));
        }

        public String accountName;
        public String uid;
        public String sessionToken;
        public int needBind = -1;
        public String nickname;
        public String avatarUrl;
        public String cacheName;
        public boolean flagOne;
        public boolean flagTwo;
        public int type;
        public HashMap extras;

    }

    /**
     * Card list stored as a serialized list of card byte arrays under "0", with other keys kept in
     * extras.
     */
    public static class McardStore {
        public byte[] toBytes() {
            byte[] result;
            ArrayList<byte[]> bytes = new ArrayList<byte[]>();
            for (McardInfo card : (ArrayList<McardInfo>) cards) {
                bytes.add(card.toBytes());
            }
            HashMap map = new HashMap();
            // extras must not be null here; parseMcards and the field initializer both set it.
            map.putAll(extras);
            map.put("0", AmountUtil.encode(serialize(bytes)));
            result = serialize(map);

            return result;

        }

        public static McardStore parseMcards(byte[] data) {
            McardStore ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                if (map == null) {
                    return ret;
                }
                ret = new McardStore();
                // Starts empty so that a swallowed cast failure on the nested list still leaves a
                // list to iterate.
                ArrayList list = new ArrayList();
                try {
                    list = castList(
                            (ArrayList) deserialize(AmountUtil.decode((String) map.remove("0"))),
                            byte[].class);
                } catch (ClassCastException ignored) {
                }
                ret.cards = new ArrayList<McardInfo>();
                for (byte[] itemBytes : (ArrayList<byte[]>) list) {
                    McardInfo item = McardInfo.parseMcard(itemBytes);
                    if (item != null) {
                        ret.cards.add(item);
                    }
                }
                ret.extras = map;
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public ArrayList cards = new ArrayList();
        public HashMap extras = new HashMap();
    }

    /**
     * One card record with four string fields under "0" to "3"; findMcard and removeMcard match on
     * amount.
     */
    public static class McardInfo {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            map.put("0", id);
            map.put("1", type);
            map.put("2", secret);
            map.put("3", amount);
            result = serialize(map);

            return result;

        }

        public static McardInfo parseMcard(byte[] data) {
            McardInfo ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                ret = new McardInfo();
                ret.id = (String) map.remove("0");
                ret.type = (String) map.remove("1");
                ret.secret = (String) map.remove("2");
                ret.amount = (String) map.remove("3");
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public String id;
        public String type;
        public String secret;
        public String amount;
    }

    /**
     * Count and amount stored as strings; a missing value reads as 0.
     */
    public static class AlipayInfo {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            map.put("0", String.valueOf(count));
            map.put("1", String.valueOf(amount));
            result = serialize(map);

            return result;

        }

        public static AlipayInfo parseAlipay(byte[] data) {
            AlipayInfo ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                ret = new AlipayInfo();
                String stringValue = (String) map.remove("0");
                ret.count = Integer.valueOf((stringValue == null ? "0" : stringValue));
                stringValue = (String) map.remove("1");
                ret.amount = Double.valueOf((stringValue == null ? "0" : stringValue));
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public int count;
        public double amount;
    }

    /**
     * Guide state with two flags and a last-shown time; missing values read as false and 0.
     */
    public static class GuideState {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            map.put("first_guide_showed", firstGuideShowed ? "1" : "0");
            map.put("last_guide_time", String.valueOf(lastGuideTime));
            map.put("success_paid", successPaid ? "1" : "0");
            result = serialize(map);

            return result;
        }

        public static GuideState parseGuide(byte[] data) {
            GuideState ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                ret = new GuideState();
                String bool = (String) map.remove("first_guide_showed");
                ret.firstGuideShowed = (bool == null ? false : bool.equals("1") ? true : false);
                String longString = (String) map.remove("last_guide_time");
                ret.lastGuideTime = Long.valueOf(longString == null ? "0" : longString);
                bool = (String) map.remove("success_paid");
                ret.successPaid = (bool == null ? false : bool.equals("1") ? true : false);
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public boolean firstGuideShowed = false;
        public long lastGuideTime;
        public boolean successPaid = false;
    }

    /**
     * Seven flag and number pairs under keys "0" to "14". The numbers default to -1, except
     * valueC, which defaults to 0.
     */
    public static class DarenInfo {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            map.put("0", flagA ? "1" : "0");
            map.put("1", String.valueOf(valueB));
            map.put("2", String.valueOf(valueC));
            map.put("3", flagD ? "1" : "0");
            map.put("4", String.valueOf(valueE));
            map.put("5", flagF ? "1" : "0");
            map.put("6", String.valueOf(valueG));
            map.put("7", flagH ? "1" : "0");
            map.put("8", String.valueOf(valueI));
            map.put("9", flagJ ? "1" : "0");
            map.put("10", String.valueOf(valueK));
            map.put("11", flagL ? "1" : "0");
            map.put("12", String.valueOf(valueM));
            map.put("13", flagN ? "1" : "0");
            map.put("14", String.valueOf(valueO));
            result = serialize(map);
            return result;
        }

        public static DarenInfo parseDaren(byte[] data) {
            DarenInfo ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                ret = new DarenInfo();
                String bool = (String) map.remove("0");
                ret.flagA = (bool == null ? false : bool.equals("1") ? true : false);
                String longString = (String) map.remove("1");
                ret.valueB = Long.valueOf(longString == null ? "-1" : longString);
                longString = (String) map.remove("2");
                ret.valueC = Long.valueOf(longString == null ? "0" : longString);
                bool = (String) map.remove("3");
                ret.flagD = (bool == null ? false : bool.equals("1") ? true : false);
                longString = (String) map.remove("4");
                ret.valueE = Long.valueOf(longString == null ? "-1" : longString);
                bool = (String) map.remove("5");
                ret.flagF = (bool == null ? false : bool.equals("1") ? true : false);
                longString = (String) map.remove("6");
                ret.valueG = Long.valueOf(longString == null ? "-1" : longString);
                bool = (String) map.remove("7");
                ret.flagH = (bool == null ? false : bool.equals("1") ? true : false);
                longString = (String) map.remove("8");
                ret.valueI = Long.valueOf(longString == null ? "-1" : longString);
                bool = (String) map.remove("9");
                ret.flagJ = (bool == null ? false : bool.equals("1") ? true : false);
                longString = (String) map.remove("10");
                ret.valueK = Long.valueOf(longString == null ? "-1" : longString);
                bool = (String) map.remove("11");
                ret.flagL = (bool == null ? false : bool.equals("1") ? true : false);
                longString = (String) map.remove("12");
                ret.valueM = Long.valueOf(longString == null ? "-1" : longString);
                bool = (String) map.remove("13");
                ret.flagN = (bool == null ? false : bool.equals("1") ? true : false);
                longString = (String) map.remove("14");
                ret.valueO = Long.valueOf(longString == null ? "-1" : longString);
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public boolean flagA = false;
        public long valueB = -1;
        public long valueC = 0;
        public boolean flagD = false;
        public long valueE = -1;
        public boolean flagF = false;
        public long valueG = -1;
        public boolean flagH = false;
        public long valueI = -1;
        public boolean flagJ = false;
        public long valueK = -1;
        public boolean flagL = false;
        public long valueM = -1;
        public boolean flagN = false;
        public long valueO = -1;
    }

    /**
     * List of ExitItem stored flat: each item takes four keys, a field digit followed by the item
     * index.
     */
    public static class ExitInfo {
        public byte[] toBytes() {
            byte[] result = null;
            if (items == null) {
                return result;
            }
            HashMap map = new HashMap();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                ExitItem item = (ExitItem) items.get(i);
                // Example: item 0 uses "00", "10", "20" and "30", and item 12 uses "012", "112",
                // "212" and "312". The leading field digit keeps keys of different items apart.
                map.put("0" + i, item.title);
                map.put("1" + i, item.url);
                map.put("2" + i, String.valueOf(item.timestamp));
                map.put("3" + i, item.description);
            }
            result = serialize(map);
            return result;
        }

        public static ExitInfo parseExit(byte[] data) {
            ExitInfo ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                ret = new ExitInfo();
                // four keys per item, see toBytes
                int count = map.size() / 4;
                for (int i = 0; i < count; i++) {
                    ExitItem item = new ExitItem();
                    // Items are read back by index in the order they were written.
                    item.title = (String) map.remove("0" + i);
                    item.url = (String) map.remove("1" + i);
                    String longString = (String) map.remove("2" + i);
                    item.timestamp = Long.valueOf(longString);
                    item.description = (String) map.remove("3" + i);
                    ret.items.add(item);
                }
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public static class ExitItem {
            public String title;
            public String url;
            public String description;
            public long timestamp;
        }

        public ArrayList items = new ArrayList();
    }

    /**
     * Device record with an id, a name, a token and raw bytes encoded to text under "0".
     */
    public static class DeviceInfo {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            if (extras != null) {
                map.putAll(extras);
            }
            map.put("0", AmountUtil.encode(data));
            map.put("1", deviceId);
            map.put("2", deviceName);
            map.put("3", deviceToken);
            result = serialize(map);
            return result;
        }

        /**
         * Returns null when the outer map is missing; keys beyond the four named ones are not kept
         * in extras.
         */
        public static DeviceInfo parseDevice(byte[] data) {
            DeviceInfo ret = null;
            String base64Data = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                if (map == null) {
                    return ret;
                }
                ret = new DeviceInfo();
                ret.deviceToken = (String) map.remove("3");
                ret.deviceName = (String) map.remove("2");
                ret.deviceId = (String) map.remove("1");
                base64Data = (String) map.remove("0");
                ret.data = AmountUtil.decode(base64Data);
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public byte[] data = null;
        public String deviceId = null;
        public String deviceName = null;
        public String deviceToken = null;
        public HashMap extras = new HashMap();

    }

    /**
     * Expiry time plus two nested lists: URL patterns, and package names stored as byte arrays.
     */
    public static class CommonConfig {
        public byte[] toBytes() {
            byte[] result;
            ArrayList<byte[]> bytesUrl = new ArrayList<byte[]>();
            if (emailWebUrls != null) {
                for (UrlPattern url : (ArrayList<UrlPattern>) emailWebUrls) {
                    bytesUrl.add(url.toBytes());
                }
            }
            ArrayList<byte[]> bytesPackage = new ArrayList<byte[]>();
            if (bytesPackage != null) {
                for (String str : (ArrayList<String>) uppayPackages) {
                    // String.getBytes and new String in parseCommonConfig both use the platform
                    // default charset.
                    bytesPackage.add(str.getBytes());
                }
            }

            HashMap map = new HashMap();
            map.put("expire_time", String.valueOf(expireTime));
            map.put("email_web_url", AmountUtil.encode(serialize(bytesUrl)));
            map.put("uppay_package", AmountUtil.encode(serialize(bytesPackage)));
            result = serialize(map);
            return result;
        }

        /**
         * Each nested list is read separately, and a ClassCastException or NullPointerException
         * while reading one leaves that list empty without failing the record.
         */
        public static CommonConfig parseCommonConfig(byte[] data) {
            CommonConfig ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                if (map == null) {
                    return ret;
                }
                ret = new CommonConfig();
                String longAsString = (String) map.remove("expire_time");
                ret.expireTime = Long.valueOf(longAsString == null ? "0" : longAsString);

                ArrayList list = null;
                try {
                    list = castList(
                            (ArrayList) deserialize(AmountUtil.decode((String) map
                                    .remove("email_web_url"))), byte[].class);
                } catch (ClassCastException e) {
                    list = null;
                } catch (NullPointerException e) {
                    list = null;
                }

                ret.emailWebUrls = new ArrayList<UrlPattern>();
                if (list != null) {
                    for (byte[] itemBytes : (ArrayList<byte[]>) list) {
                        UrlPattern token = UrlPattern.parseUrlPattern(itemBytes);
                        if (token != null) {
                            ret.emailWebUrls.add(token);
                        }
                    }
                }

                ArrayList strings = null;
                try {
                    strings = castList(
                            (ArrayList) deserialize(AmountUtil.decode((String) map
                                    .remove("uppay_package"))), byte[].class);
                } catch (ClassCastException e) {
                    strings = null;
                } catch (NullPointerException e) {
                    strings = null;
                }
                ret.uppayPackages = new ArrayList<String>();
                if (strings != null) {
                    for (byte[] pack : (ArrayList<byte[]>) strings) {
                        ret.uppayPackages.add(new String(pack));
                    }
                }

            } catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public long expireTime = 0;
        public ArrayList emailWebUrls = new ArrayList();
        public ArrayList uppayPackages = new ArrayList();

    }

    /**
     * A pattern and URL pair, with other keys kept in extras.
     */
    public static class UrlPattern {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            if (extras != null) {
                map.putAll(extras);
            }
            map.put("pattern", pattern);
            map.put("url", url);
            result = serialize(map);
            return result;
        }

        public static UrlPattern parseUrlPattern(byte[] data) {
            UrlPattern ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                ret = new UrlPattern();
                ret.pattern = (String) map.remove("pattern");
                ret.url = (String) map.remove("url");
                ret.extras = map;
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public String pattern;
        public String url;
        public HashMap extras;
    }

    /**
     * A role name with a map of string conditions. The name is stored under a fixed key in the
     * same map as the conditions.
     */
    public static class RoleEntry {
        /**
         * Two nulls are equal, and a null is never equal to a non-null string.
         */
        private boolean equalsNullable(String str1, String str2) {
            return str1 != null && str2 != null ? str1.equals(str2) : str1 == str2;
        }

        /**
         * Maps are equal when both are null, or when they have the same size and each value of
         * map1 equals the value map2 holds under that key.
         */
        private boolean mapsEqual(HashMap map1, HashMap map2) {
            if (map1 == null || map2 == null) //
                return map1 == map2;
            if (map1.size() != map2.size()) //
                return false;
            for (Iterator i = map1.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                String value1 = (String) entry.getValue();
                String value2 = (String) map2.get(entry.getKey());
                if (!equalsNullable(value1, value2)) //
                    return false;
            }
            return true;
        }

        /**
         * hasRole relies on this: both the name and the whole condition map must match.
         */
        boolean matches(String roleName, HashMap conditions) {
            return equalsNullable(roleName, this.roleName) && mapsEqual(conditions, this.conditions);
        }

        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            if (conditions != null) {
                map.putAll(conditions);
            }
            // The fixed key keeps the role name in the same map as the condition entries;
            // parseRole removes it by the same key.
            map.put("61607af4a69be530e281ff00a9bb1cf4", roleName);
            result = serialize(map);

            return result;
        }

        public static RoleEntry parseRole(byte[] data) {
            RoleEntry ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                String roleName = (String) map.remove("61607af4a69be530e281ff00a9bb1cf4");
                // The remaining entries become the conditions, so a role saved with null
                // conditions comes back with an empty map.
                ret = new RoleEntry(roleName, map);
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public RoleEntry(String roleName, HashMap conditions) {
            this.roleName = roleName;
            this.conditions = conditions;
        }

        public String roleName;
        public HashMap conditions;
    }

    /**
     * Role list stored as a serialized list of entry byte arrays under "0", with other keys kept
     * in extras.
     */
    public static class RoleStore {
        public byte[] toBytes() {
            byte[] result;
            ArrayList<byte[]> bytes = new ArrayList<byte[]>();
            if (roles != null) {
                for (RoleEntry entry : (ArrayList<RoleEntry>) roles) {
                    bytes.add(entry.toBytes());
                }
            }
            HashMap map = new HashMap();
            if (extras != null) {
                map.putAll(extras);
            }
            // The list is encoded to text under "0" after extras, so it replaces any extras entry
            // with that key.
            map.put("0", AmountUtil.encode(serialize(bytes)));

            result = serialize(map);
            return result;
        }

        public static RoleStore parseRoles(byte[] data) {
            RoleStore ret = null;
            ArrayList list = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                if (map == null) {
                    return ret;
                }
                list = null;
                try {
                    list = castList(
                            (ArrayList) deserialize(AmountUtil.decode((String) map.remove("0"))),
                            byte[].class);
                } catch (ClassCastException ignored) {
                }
                // A damaged nested list gives an empty role list instead of a null store.
                ret = new RoleStore();
                if (list != null) {
                    for (byte[] itemBytes : (ArrayList<byte[]>) list) {
                        RoleEntry item = RoleEntry.parseRole(itemBytes);
                        if (item != null) {
                            ret.roles.add(item);
                        }
                    }
                }
                ret.extras = map;
            } catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public HashMap extras;
        public ArrayList roles = new ArrayList();
    }

    /**
     * Each of the three predicates is true only for the exact string "login".
     */
    public static final class LoginTypeCheck {
        public static boolean isLoginType(String loginType) {
            return loginType != null && loginType.equals("login");
        }

        public static boolean isLoginTypeB(String loginType) {
            return loginType != null && loginType.equals("login");
        }

        public static boolean isLoginTypeC(String loginType) {
            return loginType != null && loginType.equals("login");
        }
    }

    /**
     * Single app id stored under "0".
     */
    public static class AppInfo {
        public byte[] toBytes() {
            byte[] result;
            HashMap map = new HashMap();
            map.put("0", appId);
            result = serialize(map);

            return result;

        }

        public static AppInfo parseApp(byte[] data) {
            AppInfo ret = null;
            try {
                HashMap map = castMap((HashMap) deserialize(data), String.class, String.class);
                ret = new AppInfo();
                ret.appId = (String) map.remove("0");
            }
            catch (ClassCastException e) {
                return ret;
            }
            return ret;
        }

        public String appId;
    }

}
