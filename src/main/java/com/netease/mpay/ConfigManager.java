/*
 * Keeps per-key game configuration fresh on disk and fans one network fetch out to every caller
 * waiting on that key. fetchConfig registers the caller's callback, then starts a ConfigFetchTask
 * only when the key is not already pending. The task reloads the stored config and common config,
 * fetches whichever has expired and writes them through AccountDataManager. It then reports to a
 * ConfigCallbackDispatcher, which clears the pending key, dismisses the shared progress dialog and
 * runs every registered callback. State lives in one static instance, and background fetches for
 * all keys lock on that instance, so they run one at a time.
 */
package com.netease.mpay;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.widget.Clocks;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class ConfigManager {
    /**
     * Single shared manager, created lazily by getInstance and cleared by release; background
     * fetches synchronize on it.
     */
    private static ConfigManager instance;

    /**
     * Loading dialog from the latest fetchConfig call with showLoading set;
     * ConfigCallbackDispatcher dismisses it and resets it to null when a fetch for any key ends.
     */
    ProgressDialog2 progressDialog;
    /**
     * Callbacks waiting for each key's fetch; every access is guarded by locking this object.
     */
    CallbackRegistry callbacks;
    /**
     * Keys whose fetch task is running; fetchConfig and the dispatcher lock on it, so the
     * contains-then-enqueue check and the removal do not interleave.
     */
    PendingKeyQueue pendingKeys;
    /**
     * Keys seen by getInstance; a key's first appearance triggers resetConfigExpiry, and later
     * calls for the same key skip it.
     */
    private HashMap fetchedKeys;

    /**
     * Outcome callback for a fetch; each delivered result calls exactly one of the two methods.
     */
    public interface ConfigCallback {
        void onError(String error);

        void onSuccess();
    }

    /**
     * Map from key to its list of callbacks in registration order; it has no locking of its own,
     * so callers hold its lock.
     */
    class CallbackRegistry {
        private HashMap callbackMap;

        public CallbackRegistry() {
            this.callbackMap = new HashMap();
        }

        /**
         * Returns the live list, or null when nothing was registered for the key.
         */
        public ArrayList getCallbacks(String key) {
            return (ArrayList) this.callbackMap.get(key);
        }

        /**
         * Null callbacks are ignored, so fetchConfigQuietly adds nothing. A new key gets a fresh
         * list; for example, two calls for key A yield a two-element list that runs in that order.
         */
        public void addCallback(String key, ConfigCallback callback) {
            if (callback != null) {
                ArrayList<ConfigCallback> callbacks = (ArrayList) this.callbackMap.get(key);
                if (callbacks == null) {
                    callbacks = new ArrayList();
                }
                callbacks.add(callback);
                this.callbackMap.put(key, callbacks);
            }
        }

        /**
         * Drops the key's list and returns it, or null if there was none.
         */
        public ArrayList removeCallbacks(String key) {
            return (ArrayList) this.callbackMap.remove(key);
        }
    }

    /**
     * Background job for one key: it loads stored settings, refreshes whatever has expired from
     * the server and passes the outcome to its callback on the main thread.
     */
    private class ConfigFetchTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        private ConfigCallback callback;
        private String key;
        private Activity activity;

        public ConfigFetchTask(Activity activity2, String key2, ConfigCallback configCallback) {
            this.activity = activity2;
            this.key = key2;
            this.callback = configCallback;
        }

        /**
         * Copies every GameConfig field into a new ConfigData and persists it, then merges the
         * feature update info into the stored DarenInfo.
         */
        private void saveConfig(Activity activity2, String str, ServerApi.GameConfig gameConfig) {
            AccountDataManager accountDataManager = new AccountDataManager(activity2, str);
            AccountDataManager.ConfigData configData = new AccountDataManager.ConfigData();
            // Absolute expiry in epoch milliseconds: now plus expireTime seconds, widened to long
            // before multiplying so large values do not overflow int. For example, expireTime 3600
            // expires one hour from now.
            configData.timeStamp = new Date().getTime() + (((long) gameConfig.expireTime) * 1000);
            configData.flag40 = false;
            configData.value39 = gameConfig.gameAlias;
            configData.ursPid = gameConfig.ursPid;
            configData.flag0 = gameConfig.forumEnabled;
            configData.flag1 = gameConfig.pointsEnabled;
            configData.flag2 = gameConfig.shareEnabled;
            configData.flag21 = gameConfig.mallEnabled;
            configData.flag31 = gameConfig.taskEnabled;
            configData.flag33 = gameConfig.gamecenterEnabled;
            configData.supportGameMail = gameConfig.mailEnabled;
            configData.supportDeposits = gameConfig.depositEnabled;
            configData.value3 = gameConfig.mobileRegisterUrl;
            configData.value4 = gameConfig.ursRegisterUrl;
            configData.value5 = gameConfig.pointsRuleUrl;
            configData.value6 = gameConfig.pointsGuestRuleUrl;
            configData.hotUrsLogin = gameConfig.ursLoginHot;
            configData.flag7 = gameConfig.guestLoginEnabled;
            configData.remindFrom = gameConfig.guestRemindFrom;
            configData.remindInterval = gameConfig.guestRemindInterval;
            configData.remindIfPay = gameConfig.guestRemindIfPay;
            configData.guestBindTips = gameConfig.guestBindTips;
            configData.hotGuestLogin = gameConfig.guestLoginHot;
            configData.flag8 = gameConfig.weiboLoginEnabled;
            configData.hotWeiboLogin = gameConfig.weiboLoginHot;
            configData.flag47 = gameConfig.mobileLoginEnabled;
            configData.hotMobileLogin = gameConfig.mobileLoginHot;
            configData.supportWeixinLogin = gameConfig.weixinLoginEnabled;
            configData.hotWeixinLogin = gameConfig.weixinLoginHot;
            configData.supportQqLogin = gameConfig.qqLoginEnabled;
            configData.hotQqLogin = gameConfig.qqLoginHot;
            configData.supportGoogleLogin = gameConfig.googleLoginEnabled;
            configData.hotGoogleLogin = gameConfig.googleLoginHot;
            configData.supportFacebookLogin = gameConfig.facebookLoginEnabled;
            configData.hotFacebookLogin = gameConfig.facebookLoginHot;
            configData.supportQrcodeLogin = gameConfig.qrcodeLoginEnabled;
            configData.disableQrcodeLoginReason = gameConfig.qrcodeLoginReason;
            configData.flag36 = gameConfig.exitPopupEnabled;
            configData.status41 = gameConfig.pointsStatus;
            configData.status42 = gameConfig.shareStatus;
            configData.status43 = gameConfig.mallStatus;
            configData.status44 = gameConfig.taskStatus;
            configData.status45 = gameConfig.gamecenterStatus;
            configData.status46 = gameConfig.forumStatus;
            configData.gameMailStatus = gameConfig.mailStatus;
            configData.depositsStatus = gameConfig.depositStatus;
            configData.value9 = gameConfig.pointsReason;
            configData.value10 = gameConfig.shareReason;
            configData.value22 = gameConfig.mallReason;
            configData.value32 = gameConfig.taskReason;
            configData.value34 = gameConfig.gamecenterReason;
            configData.gameMailDisabledReason = gameConfig.mailReason;
            configData.depositsDisabledReason = gameConfig.depositReason;
            configData.value11 = gameConfig.forumReason;
            configData.value12 = gameConfig.forumUrl;
            configData.value13 = gameConfig.forumTitle;
            configData.gameMailFetchInterval = gameConfig.mailExpireTime;
            // Runs before saveConfig below, so the loadConfig inside still returns the previously
            // stored interval to compare with the new one.
            updateLinkedAccounts(accountDataManager, configData.gameMailFetchInterval);
            configData.supportAvatar = gameConfig.nicknameAvatarEnabled;
            configData.avatarSettingUrl = gameConfig.nicknameAvatarSettingUrl;
            configData.flag14 = gameConfig.payEpayEnabled;
            configData.flag23 = gameConfig.payEpayHot;
            configData.flag15 = gameConfig.payMobilecardEnabled;
            configData.flag24 = gameConfig.payMobilecardHot;
            configData.depositBalance = gameConfig.payMobilecardDepositBalance;
            configData.flag16 = gameConfig.payUnionpayEnabled;
            configData.flag25 = gameConfig.payUnionpayHot;
            configData.flag17 = gameConfig.payAlipayEnabled;
            configData.flag26 = gameConfig.payAlipayHot;
            configData.value29 = gameConfig.payAlipayLimitTime;
            configData.value30 = gameConfig.payAlipayLimitAmount;
            configData.reverifyUrl = gameConfig.payAlipayVerifyUrl;
            configData.flag18 = gameConfig.payEcardEnabled;
            configData.flag27 = gameConfig.payEcardHot;
            configData.flag19 = gameConfig.payEcardOnlyUrs;
            configData.value20 = gameConfig.payEcardReason;
            configData.supportDepositsEpay = gameConfig.depositEpayEnabled;
            configData.hotDepositsEpay = gameConfig.depositEpayHot;
            configData.supportDepositsMcard = gameConfig.depositMobilecardEnabled;
            configData.hotDepositsMcard = gameConfig.depositMobilecardHot;
            configData.supportDepositsUppay = gameConfig.depositUnionpayEnabled;
            configData.hotDepositsUppay = gameConfig.depositUnionpayHot;
            configData.supportDepositsAlipay = gameConfig.depositAlipayEnabled;
            configData.hotDepositsAlipay = gameConfig.depositAlipayHot;
            configData.depositsAlipayLimitTimes = gameConfig.depositAlipayLimitTime;
            configData.depositsAlipayLimitAmount = gameConfig.depositAlipayLimitAmount;
            configData.depositsAlipayVerifyUrl = gameConfig.depositAlipayVerifyUrl;
            configData.supportDepositsEcard = gameConfig.depositEcardEnabled;
            configData.hotDepositsEcard = gameConfig.depositEcardHot;
            configData.supportDepositsEcardLimitUrs = gameConfig.depositEcardOnlyUrs;
            configData.supportDepositsEcardLimitReason = gameConfig.depositEcardReason;
            configData.flag37 = gameConfig.statsEnabled;
            configData.enableYdAccountLogs = gameConfig.statsYdAccount;
            configData.flag38 = gameConfig.statsWifiOnly;
            configData.enableOnlineReport = gameConfig.statsOnlineReport;
            configData.enableRoleInfoReport = gameConfig.statsRoleInfoReport;
            configData.uploadInterval = gameConfig.statsUploadInterval;
            configData.enableFriends = gameConfig.friendsEnabled;
            configData.batchLimit = gameConfig.friendsBatchLimit;
            configData.resyncNonsdkiInterval = gameConfig.friendsResyncNonsdkInterval;
            configData.resyncAllInterval = gameConfig.friendsResyncAllInterval;
            configData.enableWarning = gameConfig.cvVerifyStatus;
            configData.warningText = gameConfig.cvWarningText;
            accountDataManager.saveConfig(configData);
            // mergeConfig returns null when no feature changed, which skips this write.
            AccountDataManager.DarenInfo mergeConfig = ConfigManager.mergeConfig(gameConfig, accountDataManager);
            if (mergeConfig != null) {
                accountDataManager.saveDaren(mergeConfig);
            }
        }

        /**
         * Stores the common config with expiry set to now plus timeout seconds (timeout 600 gives
         * ten minutes); the email web URL and package lists are copied as they are.
         */
        private void saveTimedConfig(Activity activity2, String str, ServerApi.CommonConfig commonConfig) {
            AccountDataManager.CommonConfig commonConfig2 = new AccountDataManager.CommonConfig();
            commonConfig2.expireTime = new Date().getTime() + (((long) commonConfig.timeout) * 1000);
            commonConfig2.emailWebUrls = commonConfig.emailWebUrls;
            commonConfig2.uppayPackages = commonConfig.unionpayPackages;
            new AccountDataManager(activity2, str).saveCommonConfig(commonConfig2);
        }

        /**
         * Runs on the worker thread. Each section is fetched only when its stored expiry is
         * already in the past, so a fresh cache makes no network calls. Any failure becomes an
         * error result; success carries null data.
         */
        protected ResultHolder.Result runInBackground(Integer... numArr) {
            ResultHolder.Result result;
            try {
                // Locks on the singleton so fetches for different keys never run their
                // load-fetch-save sequence at the same time.
                synchronized (ConfigManager.instance) {
                    AccountDataManager accountDataManager = new AccountDataManager(this.activity, this.key);
                    ServerApi serverApi = new ServerApi(this.activity, this.key);
                    if (isSettingsExpired(accountDataManager.loadConfig())) {
                        try {
                            // A failure to read the server time offset is ignored and setOffset is
                            // not called, so the config fetch still runs.
                            Clocks.ServerClock.setOffset(serverApi.getServerTimeOffset());
                        } catch (ServerApi.ServerException e) {
                        }
                        // A ServerException here skips the common config step and falls through to
                        // the error result below.
                        saveConfig(this.activity, this.key, serverApi.fetchConfig());
                    }
                    if (isTimedConfigExpired(accountDataManager.loadCommonConfig())) {
                        saveTimedConfig(this.activity, this.key, serverApi.fetchCommonConfig());
                    }
                }
                result = new ResultHolder.Result();
                result.setData((Object) null);
            } catch (ServerApi.ServerException e2) {
                result = new ResultHolder.Result();
                result.setError(e2.getErrorMessage());
            } catch (Exception e3) {
                Logger.reportError(e3);
                result = new ResultHolder.Result();
                result.setError(e3.getMessage());
            }
            return result;
        }

        /**
         * Acts only when the mail fetch interval differs from the stored one and game mail was
         * enabled in the stored config. It then sets the new interval as the expiry of each
         * qualifying account's mailbox; accounts without a uid, or failing isNotType2, are
         * skipped.
         */
        private void updateLinkedAccounts(AccountDataManager accountDataManager, long j) {
            AccountDataManager.ConfigData loadConfig = accountDataManager.loadConfig();
            if (loadConfig.gameMailFetchInterval != j) {
                for (AccountDataManager.Account account : (ArrayList<AccountDataManager.Account>) accountDataManager.loadAccountData().accounts) {
                    if (loadConfig.supportGameMail && AccountDataManager.AccountTypeCheck.isNotType2(account.type) && account.uid != null) {
                        AccountDataManager.MailboxData loadMailbox = accountDataManager.loadMailbox(account.uid);
                        loadMailbox.setExpiry(j);
                        accountDataManager.saveMailbox(account.uid, loadMailbox);
                    }
                }
            }
        }

        /**
         * Uses strictly less than now, so an expiry equal to the current millisecond still counts
         * as fresh, and a zero expiry always reads as expired.
         */
        private boolean isTimedConfigExpired(AccountDataManager.CommonConfig commonConfig) {
            return commonConfig.expireTime < new Date().getTime();
        }

        /**
         * Same strict comparison against the config timestamp that saveConfig wrote as now plus
         * expireTime seconds.
         */
        private boolean isSettingsExpired(AccountDataManager.ConfigData configData) {
            return configData.timeStamp < new Date().getTime();
        }

        /**
         * Reports to the dispatcher even once the activity is finishing, so the key does not stay
         * pending.
         */
        protected void deliverResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            if (this.activity != null) {
                if (result.success) {
                    this.callback.onSuccess();
                } else {
                    this.callback.onError(result.errorMessage);
                }
            }
        }

        @Override
        protected ResultHolder.Result doInBackground(Integer... voidArr) {
            return runInBackground(voidArr);
        }

        @Override
        protected void onPostExecute(ResultHolder.Result object) {
            deliverResult(object);
        }
    }

    /**
     * The arguments are not used; only empty registries are built.
     */
    private ConfigManager(Activity activity, String str) {
        this.callbacks = new CallbackRegistry();
        this.pendingKeys = new PendingKeyQueue();
        this.fetchedKeys = new HashMap();
    }

    /**
     * Each key's first call on this instance runs resetConfigExpiry for that key; later calls
     * return the same instance without touching storage.
     */
    public static ConfigManager getInstance(Activity activity, String str) {
        if (instance == null) {
            instance = new ConfigManager(activity, str);
        }
        if (!instance.fetchedKeys.containsKey(str)) {
            instance.fetchedKeys.put(str, true);
            new AccountDataManager(activity, str).resetConfigExpiry();
        }
        return instance;
    }

    /**
     * Builds the DarenInfo update from each feature's update fields. A feature is rewritten when
     * it is disabled or its server version is above the stored one. For example, stored valueB 3
     * with darenUpdateVersion 5 enabled writes 5, version 3 enabled leaves it, and disabled always
     * writes the flag and version. Returns the loaded object only when something changed,
     * otherwise null.
     */
    public static AccountDataManager.DarenInfo mergeConfig(ServerApi.GameConfig gameConfig, AccountDataManager accountDataManager) {
        AccountDataManager.DarenInfo loadDaren = accountDataManager.loadDaren();
        boolean z = false;
        if (!gameConfig.darenUpdateEnabled || gameConfig.darenUpdateVersion > loadDaren.valueB) {
            loadDaren.flagA = gameConfig.darenUpdateEnabled;
            loadDaren.valueB = gameConfig.darenUpdateVersion;
            // Update expiry in epoch milliseconds when the server gives a positive number of
            // seconds (60 gives one minute from now); zero or a negative value stores 0.
            loadDaren.valueC = gameConfig.darenUpdateExpireTime > 0 ? new Date().getTime() + gameConfig.darenUpdateExpireTime * 1000 : 0;
            z = true;
        }
        if (!gameConfig.shareUpdateEnabled || gameConfig.shareUpdateVersion > loadDaren.valueE) {
            loadDaren.flagD = gameConfig.shareUpdateEnabled;
            loadDaren.valueE = gameConfig.shareUpdateVersion;
            z = true;
        }
        if (!gameConfig.mallUpdateEnabled || gameConfig.mallUpdateVersion > loadDaren.valueG) {
            loadDaren.flagF = gameConfig.mallUpdateEnabled;
            loadDaren.valueG = gameConfig.mallUpdateVersion;
            z = true;
        }
        if (!gameConfig.taskUpdateEnabled || gameConfig.taskUpdateVersion > loadDaren.valueI) {
            loadDaren.flagH = gameConfig.taskUpdateEnabled;
            loadDaren.valueI = gameConfig.taskUpdateVersion;
            z = true;
        }
        if (!gameConfig.gamecenterUpdateEnabled || gameConfig.gamecenterUpdateVersion > loadDaren.valueK) {
            loadDaren.flagJ = gameConfig.gamecenterUpdateEnabled;
            loadDaren.valueK = gameConfig.gamecenterUpdateVersion;
            z = true;
        }
        if (!gameConfig.forumUpdateEnabled || gameConfig.forumUpdateVersion > loadDaren.valueM) {
            loadDaren.flagL = gameConfig.forumUpdateEnabled;
            loadDaren.valueM = gameConfig.forumUpdateVersion;
            z = true;
        }
        if (!gameConfig.depositUpdateEnabled || gameConfig.depositUpdateVersion > loadDaren.valueO) {
            loadDaren.flagN = gameConfig.depositUpdateEnabled;
            loadDaren.valueO = gameConfig.depositUpdateVersion;
            z = true;
        }
        if (z) {
            return loadDaren;
        }
        return null;
    }

    /**
     * Drops the singleton. The next getInstance builds a new one with an empty fetchedKeys, so
     * each key triggers resetConfigExpiry again.
     */
    public void release() {
        if (instance != null) {
            instance.fetchedKeys = null;
        }
        instance = null;
    }

    /**
     * The callback is registered first, so a caller arriving while the key is already pending
     * still gets notified when the running fetch ends.
     */
    public void fetchConfig(Activity activity, String loginKey,
                            boolean showLoading, ConfigCallback callback) {
        // The new dialog replaces whatever progressDialog held before; only this latest one is
        // dismissed by the dispatcher.
        if (showLoading) {
            progressDialog = ProgressDialog2.create(activity,
                    R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    activity.getResources().getString(R.string.netease_mpay__login_fetch_config_in_progress),
                    false);
            progressDialog.show();
        }

        synchronized (callbacks) {
            callbacks.addCallback(loginKey, callback);
        }

        // Contains and enqueue run under one lock, so only one task per key starts.
        synchronized (pendingKeys) {
            if (pendingKeys.contains(loginKey)) {
                return;
            }
            pendingKeys.enqueue(loginKey);
        }

        // The task reports to the dispatcher rather than to the caller, so all callbacks queued
        // for the key run together.
        ConfigCallbackDispatcher dispatcher =
                new ConfigCallbackDispatcher(this, loginKey);
        new ConfigFetchTask(activity, loginKey, dispatcher)
                .execute(new Integer[0]);
    }

    /**
     * Refreshes with no dialog or callback. If the key is already pending it just returns;
     * otherwise it starts a fetch whose result reaches only other callers of the same key.
     */
    public void fetchConfigQuietly(Activity activity, String loginKey) {
        fetchConfig(activity, loginKey, false, null);
    }

    /**
     * Ordered set of pending keys backed by a list: enqueue ignores duplicates, and lookups are
     * linear in the number of keys.
     */
    class PendingKeyQueue {
        private LinkedList keys;

        public PendingKeyQueue() {
            this.keys = new LinkedList();
        }

        public void enqueue(String key) {
            if (!contains(key)) {
                keys.add(key);
            }
        }

        public void remove(String key) {
            keys.remove(key);
        }

        public boolean contains(String key) {
            return keys.contains(key);
        }
    }
}
