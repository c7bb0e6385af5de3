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

/**
 * Process-wide singleton that fetches game and common configs, merging concurrent requests for the
 * same key into one fetch.
 */
public class ConfigManager {
    private static ConfigManager instance;

    ProgressDialog2 progressDialog;
    CallbackRegistry callbacks;
    PendingKeyQueue pendingKeys;
    private HashMap fetchedKeys;

    public interface ConfigCallback {
        void onError(String error);

        void onSuccess();
    }

    /**
     * Callbacks waiting per key; access is guarded by synchronizing on the registry.
     */
    class CallbackRegistry {
        private HashMap callbackMap;

        public CallbackRegistry() {
            this.callbackMap = new HashMap();
        }

        public ArrayList getCallbacks(String key) {
            return (ArrayList) this.callbackMap.get(key);
        }

        /**
         * Null callbacks are ignored, so quiet fetches register nothing.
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

        public ArrayList removeCallbacks(String key) {
            return (ArrayList) this.callbackMap.remove(key);
        }
    }

    /**
     * Refreshes whichever of the game config and the common config has expired, then reports to
     * the dispatcher.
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

        private void saveConfig(Activity activity2, String str, ServerApi.GameConfig gameConfig) {
            AccountDataManager accountDataManager = new AccountDataManager(activity2, str);
            AccountDataManager.ConfigData configData = new AccountDataManager.ConfigData();
            // The server gives the lifetime in seconds, e.g. 3600 becomes now plus 3,600,000 ms.
            configData.expireTime = new Date().getTime() + (((long) gameConfig.expireTime) * 1000);
            configData.expired = false;
            configData.gameAlias = gameConfig.gameAlias;
            configData.ursPid = gameConfig.ursPid;
            configData.forumEnabled = gameConfig.forumEnabled;
            configData.pointsEnabled = gameConfig.pointsEnabled;
            configData.shareEnabled = gameConfig.shareEnabled;
            configData.mallEnabled = gameConfig.mallEnabled;
            configData.taskEnabled = gameConfig.taskEnabled;
            configData.gamecenterEnabled = gameConfig.gamecenterEnabled;
            configData.mailEnabled = gameConfig.mailEnabled;
            configData.depositEnabled = gameConfig.depositEnabled;
            configData.registerMobileUrl = gameConfig.registerMobileUrl;
            configData.registerUrsUrl = gameConfig.registerUrsUrl;
            configData.pointsRuleUrl = gameConfig.pointsRuleUrl;
            configData.pointsGuestRuleUrl = gameConfig.pointsGuestRuleUrl;
            configData.loginUrsHot = gameConfig.loginUrsHot;
            configData.loginGuestEnabled = gameConfig.loginGuestEnabled;
            configData.guestRemindFrom = gameConfig.guestRemindFrom;
            configData.guestRemindInterval = gameConfig.guestRemindInterval;
            configData.guestRemindIfPay = gameConfig.guestRemindIfPay;
            configData.guestRemindMode = gameConfig.guestRemindMode;
            configData.loginGuestHot = gameConfig.loginGuestHot;
            configData.loginWeiboEnabled = gameConfig.loginWeiboEnabled;
            configData.loginWeiboHot = gameConfig.loginWeiboHot;
            configData.loginMobileEnabled = gameConfig.loginMobileEnabled;
            configData.loginMobileHot = gameConfig.loginMobileHot;
            configData.loginWeixinEnabled = gameConfig.loginWeixinEnabled;
            configData.loginWeixinHot = gameConfig.loginWeixinHot;
            configData.loginQqEnabled = gameConfig.loginQqEnabled;
            configData.loginQqHot = gameConfig.loginQqHot;
            configData.loginGoogleEnabled = gameConfig.loginGoogleEnabled;
            configData.loginGoogleHot = gameConfig.loginGoogleHot;
            configData.loginFacebookEnabled = gameConfig.loginFacebookEnabled;
            configData.loginFacebookHot = gameConfig.loginFacebookHot;
            configData.loginQrcodeEnabled = gameConfig.loginQrcodeEnabled;
            configData.loginQrcodeReason = gameConfig.loginQrcodeReason;
            configData.exitPopupEnabled = gameConfig.exitPopupEnabled;
            configData.pointsStatus = gameConfig.pointsStatus;
            configData.shareStatus = gameConfig.shareStatus;
            configData.mallStatus = gameConfig.mallStatus;
            configData.taskStatus = gameConfig.taskStatus;
            configData.gamecenterStatus = gameConfig.gamecenterStatus;
            configData.forumStatus = gameConfig.forumStatus;
            configData.mailStatus = gameConfig.mailStatus;
            configData.depositStatus = gameConfig.depositStatus;
            configData.pointsReason = gameConfig.pointsReason;
            configData.shareReason = gameConfig.shareReason;
            configData.mallReason = gameConfig.mallReason;
            configData.taskReason = gameConfig.taskReason;
            configData.gamecenterReason = gameConfig.gamecenterReason;
            configData.mailReason = gameConfig.mailReason;
            configData.depositReason = gameConfig.depositReason;
            configData.forumReason = gameConfig.forumReason;
            configData.forumUrl = gameConfig.forumUrl;
            configData.forumTitle = gameConfig.forumTitle;
            configData.mailExpireTime = gameConfig.mailExpireTime;
            // Runs before saveConfig so the old stored mailExpireTime can be compared with the new
            // one.
            updateLinkedAccounts(accountDataManager, configData.mailExpireTime);
            configData.nicknameAvatarEnabled = gameConfig.nicknameAvatarEnabled;
            configData.nicknameAvatarSettingUrl = gameConfig.nicknameAvatarSettingUrl;
            configData.epayPaymentEnabled = gameConfig.epayPaymentEnabled;
            configData.epayPaymentHot = gameConfig.epayPaymentHot;
            configData.mobilecardPaymentEnabled = gameConfig.mobilecardPaymentEnabled;
            configData.mobilecardPaymentHot = gameConfig.mobilecardPaymentHot;
            configData.mobilecardDepositBalance = gameConfig.mobilecardDepositBalance;
            configData.unionpayPaymentEnabled = gameConfig.unionpayPaymentEnabled;
            configData.unionpayPaymentHot = gameConfig.unionpayPaymentHot;
            configData.alipayPaymentEnabled = gameConfig.alipayPaymentEnabled;
            configData.alipayPaymentHot = gameConfig.alipayPaymentHot;
            configData.alipayLimitTime = gameConfig.alipayLimitTime;
            configData.alipayLimitAmount = gameConfig.alipayLimitAmount;
            configData.alipayVerifyUrl = gameConfig.alipayVerifyUrl;
            configData.ecardPaymentEnabled = gameConfig.ecardPaymentEnabled;
            configData.ecardPaymentHot = gameConfig.ecardPaymentHot;
            configData.ecardOnlyUrs = gameConfig.ecardOnlyUrs;
            configData.ecardPaymentReason = gameConfig.ecardPaymentReason;
            configData.epayDepositEnabled = gameConfig.epayDepositEnabled;
            configData.epayDepositHot = gameConfig.epayDepositHot;
            configData.mobilecardDepositEnabled = gameConfig.mobilecardDepositEnabled;
            configData.mobilecardDepositHot = gameConfig.mobilecardDepositHot;
            configData.unionpayDepositEnabled = gameConfig.unionpayDepositEnabled;
            configData.unionpayDepositHot = gameConfig.unionpayDepositHot;
            configData.alipayDepositEnabled = gameConfig.alipayDepositEnabled;
            configData.alipayDepositHot = gameConfig.alipayDepositHot;
            configData.alipayDepositLimitTime = gameConfig.alipayDepositLimitTime;
            configData.alipayDepositLimitAmount = gameConfig.alipayDepositLimitAmount;
            configData.alipayDepositVerifyUrl = gameConfig.alipayDepositVerifyUrl;
            configData.ecardDepositEnabled = gameConfig.ecardDepositEnabled;
            configData.ecardDepositHot = gameConfig.ecardDepositHot;
            configData.ecardDepositOnlyUrs = gameConfig.ecardDepositOnlyUrs;
            configData.ecardDepositReason = gameConfig.ecardDepositReason;
            configData.statsEnabled = gameConfig.statsEnabled;
            configData.statsYdAccount = gameConfig.statsYdAccount;
            configData.statsWifiOnly = gameConfig.statsWifiOnly;
            configData.statsOnlineReport = gameConfig.statsOnlineReport;
            configData.statsRoleInfoReport = gameConfig.statsRoleInfoReport;
            configData.statsUploadInterval = gameConfig.statsUploadInterval;
            configData.friendsEnabled = gameConfig.friendsEnabled;
            configData.friendsBatchLimit = gameConfig.friendsBatchLimit;
            configData.friendsResyncNonsdkInterval = gameConfig.friendsResyncNonsdkInterval;
            configData.friendsResyncAllInterval = gameConfig.friendsResyncAllInterval;
            configData.verifyStatus = gameConfig.verifyStatus;
            configData.verifyWarningText = gameConfig.verifyWarningText;
            // Daren data is saved only when mergeConfig reports a change.
            accountDataManager.saveConfig(configData);
            AccountDataManager.DarenInfo mergeConfig = ConfigManager.mergeConfig(gameConfig, accountDataManager);
            if (mergeConfig != null) {
                accountDataManager.saveDaren(mergeConfig);
            }
        }

        private void saveTimedConfig(Activity activity2, String str, ServerApi.CommonConfig commonConfig) {
            AccountDataManager.CommonConfig commonConfig2 = new AccountDataManager.CommonConfig();
            commonConfig2.expireTime = new Date().getTime() + (((long) commonConfig.timeout) * 1000);
            commonConfig2.emailWebUrls = commonConfig.emailWebUrls;
            commonConfig2.unionpayPackages = commonConfig.unionpayPackages;
            new AccountDataManager(activity2, str).saveCommonConfig(commonConfig2);
        }

        protected ResultHolder.Result runInBackground(Integer... numArr) {
            ResultHolder.Result result;
            try {
                // Fetches for different keys are serialized on the singleton; a release() during a
                // fetch would make this throw and end as an error.
                synchronized (ConfigManager.instance) {
                    AccountDataManager accountDataManager = new AccountDataManager(this.activity, this.key);
                    ServerApi serverApi = new ServerApi(this.activity, this.key);
                    if (isSettingsExpired(accountDataManager.loadConfig())) {
                        // A failed clock sync is ignored so the config fetch still proceeds.
                        try {
                            Clocks.ServerClock.setOffset(serverApi.getServerTimeOffset());
                        } catch (ServerApi.ServerException e) {
                        }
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
         * When the mail expiry changed and mail is enabled in the stored config, applies the new
         * expiry to each mailbox-type account with a userId.
         */
        private void updateLinkedAccounts(AccountDataManager accountDataManager, long j) {
            AccountDataManager.ConfigData loadConfig = accountDataManager.loadConfig();
            if (loadConfig.mailExpireTime != j) {
                for (AccountDataManager.Account account : (ArrayList<AccountDataManager.Account>) accountDataManager.loadAccountData().accounts) {
                    if (loadConfig.mailEnabled && AccountDataManager.AccountTypeCheck.isMailboxType(account.loginType) && account.userId != null) {
                        AccountDataManager.MailboxData loadMailbox = accountDataManager.loadMailbox(account.userId);
                        loadMailbox.setExpiry(j);
                        accountDataManager.saveMailbox(account.userId, loadMailbox);
                    }
                }
            }
        }

        /**
         * Expired means the stored expire time is strictly before now.
         */
        private boolean isTimedConfigExpired(AccountDataManager.CommonConfig commonConfig) {
            return commonConfig.expireTime < new Date().getTime();
        }

        private boolean isSettingsExpired(AccountDataManager.ConfigData configData) {
            return configData.expireTime < new Date().getTime();
        }

        /**
         * Callbacks are skipped once the activity is finishing, which also leaves the key pending
         * and its callbacks registered.
         */
        protected void deliverResult(ResultHolder.Result result) {
            super.onPostExecute(result);
            if (this.activity != null && !this.activity.isFinishing()) {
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

    private ConfigManager(Activity activity, String str) {
        this.callbacks = new CallbackRegistry();
        this.pendingKeys = new PendingKeyQueue();
        this.fetchedKeys = new HashMap();
    }

    /**
     * The first call for each key forces its stored config to expire, so the first fetch in a
     * process always hits the server.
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
     * Each feature's version is taken when the server disables it or offers a higher version;
     * returns null when nothing changed.
     */
    public static AccountDataManager.DarenInfo mergeConfig(ServerApi.GameConfig gameConfig, AccountDataManager accountDataManager) {
        AccountDataManager.DarenInfo loadDaren = accountDataManager.loadDaren();
        boolean z = false;
        if (!gameConfig.darenEnabled || gameConfig.darenVersion > loadDaren.darenVersion) {
            loadDaren.darenEnabled = gameConfig.darenEnabled;
            loadDaren.darenVersion = gameConfig.darenVersion;
            // The server gives the daren lifetime in seconds; 0 or less stores 0.
            loadDaren.darenExpireTime = gameConfig.darenExpireTime > 0 ? new Date().getTime() + gameConfig.darenExpireTime * 1000 : 0;
            z = true;
        }
        if (!gameConfig.shareUpdateEnabled || gameConfig.shareUpdateVersion > loadDaren.shareUpdateVersion) {
            loadDaren.shareUpdateEnabled = gameConfig.shareUpdateEnabled;
            loadDaren.shareUpdateVersion = gameConfig.shareUpdateVersion;
            z = true;
        }
        if (!gameConfig.mallUpdateEnabled || gameConfig.mallUpdateVersion > loadDaren.mallUpdateVersion) {
            loadDaren.mallUpdateEnabled = gameConfig.mallUpdateEnabled;
            loadDaren.mallUpdateVersion = gameConfig.mallUpdateVersion;
            z = true;
        }
        if (!gameConfig.taskUpdateEnabled || gameConfig.taskUpdateVersion > loadDaren.taskUpdateVersion) {
            loadDaren.taskUpdateEnabled = gameConfig.taskUpdateEnabled;
            loadDaren.taskUpdateVersion = gameConfig.taskUpdateVersion;
            z = true;
        }
        if (!gameConfig.gamecenterUpdateEnabled || gameConfig.gamecenterUpdateVersion > loadDaren.gamecenterUpdateVersion) {
            loadDaren.gamecenterUpdateEnabled = gameConfig.gamecenterUpdateEnabled;
            loadDaren.gamecenterUpdateVersion = gameConfig.gamecenterUpdateVersion;
            z = true;
        }
        if (!gameConfig.forumUpdateEnabled || gameConfig.forumUpdateVersion > loadDaren.forumUpdateVersion) {
            loadDaren.forumUpdateEnabled = gameConfig.forumUpdateEnabled;
            loadDaren.forumUpdateVersion = gameConfig.forumUpdateVersion;
            z = true;
        }
        if (!gameConfig.depositUpdateEnabled || gameConfig.depositUpdateVersion > loadDaren.depositUpdateVersion) {
            loadDaren.depositUpdateEnabled = gameConfig.depositUpdateEnabled;
            loadDaren.depositUpdateVersion = gameConfig.depositUpdateVersion;
            z = true;
        }
        if (z) {
            return loadDaren;
        }
        return null;
    }

    /**
     * Drops the singleton; the next getInstance starts fresh and expires every key's config again.
     */
    public void release() {
        if (instance != null) {
            instance.fetchedKeys = null;
        }
        instance = null;
    }

    /**
     * Registers the callback first, then starts a fetch only if none is pending for the key, so a
     * second caller just waits on the first fetch.
     */
    public void fetchConfig(Activity activity, String loginKey,
                            boolean showLoading, ConfigCallback callback) {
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

        synchronized (pendingKeys) {
            if (pendingKeys.contains(loginKey)) {
                return;
            }
            pendingKeys.enqueue(loginKey);
        }

        ConfigCallbackDispatcher dispatcher =
                new ConfigCallbackDispatcher(this, loginKey);
        new ConfigFetchTask(activity, loginKey, dispatcher)
                .execute(new Integer[0]);
    }

    public void fetchConfigQuietly(Activity activity, String loginKey) {
        fetchConfig(activity, loginKey, false, null);
    }

    /**
     * Keys with a fetch in flight; guarded by synchronizing on this queue.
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
