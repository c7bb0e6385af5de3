/*
 * Drives the signed-in account center screen. onPostCreate reads the launch intent and resolves
 * the auth callback, the game id and the current account. renderLayout then inflates a guest, full
 * or empty layout and fills in the name, avatar, VIP icon and a grid of tool entries built from
 * stored config flags. Each tool tap goes through ToolClickListener, which reports the click,
 * launches a sub-screen with a request code and clears that entry's red dot; onActivityResult maps
 * those request codes back to list refreshes, the token-expired dialog or a fresh mobile login.
 * Background work uses two AsyncTasks, one fetching VIP info and one loading images through a
 * digest-keyed file cache, plus PrefetchTask and SecurityLoginTask, whose callbacks update the
 * tool list and the security state. Pages close through finishWithResult, which clears entry dots
 * before finishing.
 */
package com.netease.mpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.login.security.SecurityLoginTask;
import com.netease.mpay.login.security.SecurityStatus;
import com.netease.mpay.login.security.SetSecurityTask;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.AutoLoadMore;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ReportManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 登录入口类
 */
public class LoginCenterDelegate extends
        ActivityDelegate implements PrefetchTask.PrefetchListener, SecurityLoginTask.LoginResultCallback {

    /**
     * Fetches the account's VIP info off the main thread, rounds the avatar and writes the
     * nickname and avatar URL back into the stored account, then updates the header on the main
     * thread. The shared fields it fills (avatarBitmap, pointsIconUrl, vipLevelIconUrl, avatarUrl)
     * let renderLayout skip this task on later re-renders.
     */
    private class PointsLoadTask
            extends
                AsyncTask {

        /**
         * Set only for error kinds that make the login itself unusable; showPointsResult uses it
         * to choose the token-expired dialog over a plain redraw.
         */
        boolean hasError = false;

        /**
         * Runs on the worker thread. It loads the device id, requests VIP info with the session
         * token and, on success, downloads and rounds the avatar before returning the info as
         * data. Each caught failure becomes an error Result instead of an exception.
         */
        protected ResultHolder.Result loadPointsInBackground(Integer... args) {
            ServerApi.VipUserInfo res;
            try {
                AccountDataManager.DeviceInfo session = dataManager.loadDevice();
                // userConfig.flag1 is passed to the request; the same flag decides in renderLayout
                // whether missing icon URLs trigger this task.
                res = new ServerApi(activity, gameId).fetchUserVipInfo(
                        accountInfo.uid, session.deviceId, accountInfo.sessionToken,
                        accountInfo.accountName, accountInfo.type, userConfig.flag1);
                // The avatar is fetched only when the response carries a non-empty URL; otherwise
                // avatarBitmap keeps its earlier value, which may be null.
                if (PhoneFormatter.hasText(res.avatar)) {
                    Bitmap bm = ImageCache.ImageLoader.loadBitmap(activity, res.avatar);
                    avatarBitmap = AmountUtil.toRoundBitmap(bm);
                }
                // Persisting the nickname and avatar URL lets renderUserInfo show them on a later
                // visit before the network answers; an account no longer in storage is skipped.
                AccountDataManager.Account account = dataManager.findAccount(
                        accountInfo.accountName, accountInfo.type);
                if (null != account) {
                    account.nickname = res.nickname;
                    account.avatarUrl = res.avatar;
                    dataManager.saveAccount(account, userType);
                }
            } catch (ServerApi.VerificationRequiredException e) {
                this.hasError = true;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.OrderException e) {
                this.hasError = true;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.PaymentException e) {
                this.hasError = true;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.SmsCodeException e) {
                this.hasError = true;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.AccountLockedException e) {
                // A locked account wipes the stored device record and every session token, so the
                // next login starts from nothing.
                dataManager.clearDevice();
                dataManager.clearSessionTokens();
                this.hasError = true;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.AccountNotFoundException e) {
                // For a missing account or an expired session, only this account's saved login and
                // token are dropped, through refreshAccount.
                refreshAccount(accountInfo);
                this.hasError = true;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.SessionExpiredException e) {
                refreshAccount(accountInfo);
                this.hasError = true;
                return new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.ServerException e) {
                // A general server error is not treated as a dead session: hasError stays false,
                // so showPointsResult only redraws the VIP icon from what it already has.
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return new ResultHolder.Result().setData(res);
        }

        /**
         * Forgets the game's saved account and the given uid and token pair, so the session cannot
         * be picked up again from storage.
         */
        private void refreshAccount(AccountDataManager.Account account) {
            LoginFlow.clearSavedAccount(activity, gameId);
            dataManager.clearSessionToken(account.uid, account.sessionToken);
        }

        /**
         * Runs on the main thread after the fetch. A failure with hasError shows the token-expired
         * dialog, which appears only once. Any other failure redraws the VIP icon from cached
         * fields. Success stores the server values and redraws the VIP icon and the user info,
         * each only when its config flag allows.
         */
        protected void showPointsResult(ResultHolder.Result res) {
            // 执行结果回来之后调用
            super.onPostExecute(res);
            // The activity may have closed while the request ran, so its views are left alone.
            if (activity.isFinishing())
                return;

            // Hides the placeholder that onPreExecute may have shown, whatever the outcome.
            activity.findViewById(R.id.netease_mpay__login_center_no_point_text).setVisibility(
                    View.GONE);
            if (!res.success && this.hasError) {
                showTokenExpired();
            } else {
                if (!res.success) {
                    renderVipLevel();
                } else {
                    pointsIconUrl = ((ServerApi.VipUserInfo) res.data).credit;
                    vipLevelIconUrl = ((ServerApi.VipUserInfo) res.data).icon;
                    // avatarUrl receives the server nickname here; renderUserInfo reads it as the
                    // preferred display name.
                    avatarUrl = ((ServerApi.VipUserInfo) res.data).nickname;
                    if (userConfig.flag1) {
                        renderVipLevel();
                    }
                    if (userConfig.supportAvatar) {
                        renderUserInfo();
                    }
                }
            }
        }

        /**
         * The raw AsyncTask is untyped, so these overrides cast and forward to the typed methods
         * above. The task is started with an Integer array, which keeps the cast valid.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return loadPointsInBackground((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object res) {
            showPointsResult((ResultHolder.Result) res);
        }

        @Override
        protected void onPreExecute() {
            // While the username row is hidden, a placeholder text fills the header until the
            // result arrives.
            if (activity.findViewById(R.id.netease_mpay__login_center_username).getVisibility() == View.GONE) {
                activity.findViewById(R.id.netease_mpay__login_center_no_point_text)
                        .setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One listener for each tool entry or header control. actionType picks the screen launched in
     * onSafeClick and the red-dot flag cleared afterwards. enabledFlag receives whether the entry
     * was showing a dot, so clearRedDot writes storage only for entries that had one.
     */
    class ToolClickListener
            extends
                ClickHelper.SafeClickListener {
        int actionType;
        String value;
        boolean selected = false;
        boolean enabledFlag;
        final LoginCenterDelegate owner = LoginCenterDelegate.this;

        /**
         * When the entry is enabled and its action type has a tab name (2, 3, 5 or 6), a
         * ServerFetchThread starts here, so building the tool list starts these fetches.
         */
        public ToolClickListener(int actionType, boolean nextEnabled, boolean defVal) {
            super();
            this.actionType = actionType;
            this.enabledFlag = defVal;
            if (nextEnabled) {
                String tabName = getTabName();
                if (tabName != null) {
                    runAsync();
                }
            }
        }

        /**
         * Extras for the action-bar sub-screens. Key 0 picks the module, 1 the title, 2 the game
         * id, 3 the config and 4 the value taken by consumeValue. Building these arguments
         * therefore uses up that value.
         */
        private Bundle buildLaunchArgs(String module, String title) {
            Bundle data = new Bundle();
            data.putString("0", module);
            data.putString("1", title);
            data.putString("2", gameId);
            data.putString("user_type", userType);
            data.putString("4", consumeValue());
            data.putSerializable("3", mpayConfig);
            return data;
        }

        /**
         * Variant for URL-driven pages. Keys 2 and 4 swap roles compared with buildLaunchArgs: 2
         * carries the URL and 4 the game id. No value is consumed.
         */
        private Bundle buildLaunchArgsWithUrl(String module, String title, String url) {
            Bundle data = new Bundle();
            data.putString("0", module);
            data.putString("1", title);
            data.putString("2", url);
            data.putString("4", gameId);
            data.putString("user_type", userType);
            data.putSerializable("3", mpayConfig);
            return data;
        }

        /**
         * Each call starts a new thread; nothing here joins or cancels it.
         */
        private void runAsync() {
            Thread getThread = new ServerFetchThread(this);
            getThread.start();
        }

        /**
         * Hands out the pending value at most once. It returns a copy only when selected is set,
         * then clears value and selected and starts another fetch.
         */
        private String consumeValue() {
            String ret = selected ? new String(value) : null;
            value = null;
            selected = false;
            runAsync();
            return ret;
        }

        /**
         * A null result tells the constructor that this action type has no fetch.
         */
        final String getTabName() {
            String name;
            switch (actionType) {
                case 2 : {
                    name = "points";
                    break;
                }
                case 3 : {
                    name = "mall";
                    break;
                }
                case 5 : {
                    name = "sharing";
                    break;
                }
                case 6 : {
                    name = "gamecenter";
                    break;
                }
                default : {
                    name = null;
                    break;
                }
            }
            return name;
        }

        /**
         * doFinish starts true. Every branch sets it false except logout (9) and bind (11), which
         * leave this page after opening authentication or binding. clearRedDot runs before any
         * finish, so the dot state is saved first.
         */
        @Override
        protected void onSafeClick(View v) {

            boolean doFinish = true;
            Intent intent = null;
            Bundle args = new Bundle();

            switch (actionType) {
                case 2 : {
                    // When flag37 is on, each tap is reported under the page id user_index, with a
                    // short code for each entry, before navigating.
                    if (userConfig.flag37) {
                        ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity,
                                userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                                "user_index", "drjf", true);
                    }
                    // A status41 of 2 shows the points maintenance message instead of launching
                    // anything.
                    if (2 == userConfig.status41) {
                        tipDialog.showMessage(activity.getString(R.string.netease_mpay__login_points_maintain));
                        doFinish = false;
                    } else {
                        intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "1", null);
                        intent.putExtras(buildLaunchArgs("4",
                                resources.getString(R.string.netease_mpay__login_points_title)));
                        // For request code 9, onActivityResult answers result 3 with the
                        // token-expired dialog.
                        activity.startActivityForResult(intent, 9);
                        doFinish = false;
                    }
                    break;
                }
                case 3 : {
                    if (userConfig.flag37) {
                        ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity,
                                userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                                "user_index", "lbzq", true);
                    }
                    intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "1", null);
                    intent.putExtras(buildLaunchArgs("0",
                            resources.getString(R.string.netease_mpay__login_center_gift)));
                    // Request codes 3, 5 and 7, from the gift, invite and game-center pages, all
                    // make onActivityResult redraw the tool list and then run the case 8 handling.
                    activity.startActivityForResult(intent, 3);
                    doFinish = false;
                    break;
                }
                case 5 : {
                    if (userConfig.flag37) {
                        ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity,
                                userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                                "user_index", "yqhy", true);
                    }
                    intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "1", null);
                    intent.putExtras(buildLaunchArgs("2",
                            resources.getString(R.string.netease_mpay__login_invites_title)));
                    activity.startActivityForResult(intent, 5);
                    doFinish = false;
                    break;
                }
                case 6 : {
                    if (userConfig.flag37) {
                        ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity,
                                userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                                "user_index", "yxzx", true);
                    }
                    intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "1", null);
                    intent.putExtras(buildLaunchArgs("3",
                            resources.getString(R.string.netease_mpay__login_center_game)));
                    activity.startActivityForResult(intent, 7);
                    doFinish = false;
                    break;
                }
                case 7 : {
                    if (userConfig.flag37) {
                        ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity,
                                userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                                "user_index", "yxlt", true);
                    }
                    // The forum opens as a URL page with launch type 0; value13 is its title and
                    // value12 its URL. Request code 10 has no branch of its own in
                    // onActivityResult.
                    intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "0", null);
                    intent.putExtras(buildLaunchArgsWithUrl(
                            "game_forum", userConfig.value13,
                            userConfig.value12));
                    activity.startActivityForResult(intent, 10);
                    doFinish = false;
                    break;
                }
                case 8 : {
                    if (userConfig.flag37) {
                        ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity,
                                userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                                "user_index", "zhcz", true);
                    }
                    // Type 7 accounts pass through SetSecurityTask first, with request code 13.
                    // Its result either routes to a new login or, when extra 7 or 8 is set,
                    // reaches openRecharge. Other account types go straight to recharge.
                    if (7 == accountInfo.type) {
                        new SetSecurityTask(activity, mpayConfig, gameId, userType, new RefreshCallback(this))
                                .setRequestCode(Integer.valueOf(13)).execute(new Integer[0]);
                        doFinish = false;
                    } else {
                        openRecharge();
                        doFinish = false;
                    }
                    break;
                }
                case 9 : {
                    // Logout refreshes the account in storage and tells the callback before a new
                    // authentication screen opens with request code 0. doFinish stays true, so
                    // this page then closes without onDialogFinish.
                    dataManager.refreshLoginAccount(accountInfo.accountName, accountInfo.type, userType);
                    authCallback.onLogout(accountInfo.uid);
                    MpayApi.startAuthenticationActivty(activity, gameId, mpayConfig, userType, authCallback, 0);
                    break;
                }
                case 11 : {
                    if (userConfig.flag37) {
                        ReportManager.getInstance(activity, AppConfig.appKey).reportClick(activity,
                                userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                                "user_index", "bd", true);
                    }
                    // Binding uses request code 1 and also leaves this page afterwards.
                    MpayApi.startBindGuestActivty(activity, gameId, mpayConfig, userType, authCallback, 1);
                    break;
                }
                case 12 : {
                    // With no avatar setting URL configured, the tap does nothing.
                    if (PhoneFormatter.hasText(userConfig.avatarSettingUrl)) {
                        intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "0", null);
                        intent.putExtras(buildLaunchArgsWithUrl("avatar_setting_url", null,
                                userConfig.avatarSettingUrl));
                        activity.startActivityForResult(intent, 10);
                    }
                    doFinish = false;
                    break;
                }
                case 13 : {
                    args.putString("game_id", gameId);
                    args.putString("user_type", userType);
                    args.putString("username", accountInfo.accountName);
                    args.putSerializable("mpay_config", mpayConfig);
                    // Account management receives the SecurityStatus last delivered to onResult,
                    // which is null if SecurityLoginTask has not answered yet or the field was
                    // cleared.
                    args.putSerializable("security_state", securityState);
                    Intent secIntent = MpayLoginActionBarActivity.getLaunchIntent(activity, "mobile_manage", args);
                    activity.startActivityForResult(secIntent, 12);
                    doFinish = false;
                    break;
                }
                case 14 : {
                    // Marks the message center as open, so onToolsRefreshed stops rebuilding the
                    // list; only onPostCreate sets the flag back to false.
                    inMessageCenter = true;
                    args.putString("0", gameId);
                    args.putString("user_type", userType);
                    args.putSerializable("1", mpayConfig);

                    Intent messageIntent = MpayLoginActionBarActivity.getLaunchIntent(activity, "message_center", args);
                    activity.startActivityForResult(messageIntent, 8);
                    doFinish = false;
                    break;
                }
                default : {
                    doFinish = false;
                    break;
                }
            }

            // Runs for every action type; clearRedDot itself ignores types without a dot flag and
            // entries that were not showing one.
            clearRedDot(actionType, enabledFlag);

            if (doFinish) {
                finishPage(false);
            }
        }
    }

    /**
     * Plain data for one grid cell: string and drawable resource ids, whether it can be used,
     * whether a red dot shows, an optional badge text taken from the config's reason or tip, and
     * the click listener.
     */
    class ToolItem {
        int titleRes;
        int iconRes;
        boolean enabled = true;
        boolean showDot = false;
        String badgeText;
        ClickHelper.SafeClickListener action;

        private ToolItem() {
        }
    }

    /**
     * True from the message-center tap until the next onPostCreate; while it is set, prefetch
     * refreshes leave the tool list alone.
     */
    private boolean inMessageCenter;

    /**
     * Holds the nickname from the last VIP info response; null until PointsLoadTask succeeds.
     */
    private String avatarUrl;
    /**
     * Latches the token-expired dialog so it appears at most once for this delegate; nothing here
     * resets it.
     */
    boolean tokenExpiredShown = false;
    private Resources resources;
    MpayConfig mpayConfig;
    String gameId;
    String userType;
    private AccountDataManager.ConfigData userConfig;
    /**
     * Last seen value of the landscape bool resource; onConfigurationChanged compares against it
     * to decide whether to re-inflate.
     */
    private boolean landscape;
    AdapterView toolList;
    private View.OnClickListener clickListener = new EllipsisTipListener(this);
    AccountDataManager dataManager;
    AccountDataManager.Account accountInfo;
    private boolean guest;
    /**
     * Result of hasAnyTool at creation; it picks the full or empty layout and decides whether the
     * tool list is built.
     */
    private boolean hasPoints;
    private String pointsIconUrl;
    private Bitmap avatarBitmap;
    AuthenticationCallback authCallback;
    /**
     * Id under which the authentication callback was registered, -1 when absent; it is forwarded
     * to the mobile login screen.
     */
    private long callbackId;
    private String vipLevelIconUrl;
    /**
     * Number of items that fill every complete row of four except the last row; see buildToolItems
     * for worked values.
     */
    int h5FullItemCount;
    private AutoLoadMore.LoadMoreHelper h5ToolAdapter;
    /**
     * Filled by SecurityLoginTask through onResult for type 7 accounts, and cleared when the
     * management screen returns.
     */
    private SecurityStatus securityState;
    AlertDialogHelper2 tipDialog;

    public LoginCenterDelegate(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Turns off the stored red dot for a tapped entry. The mapping mirrors buildToolItems: 3
     * flagF, 5 flagD, 6 flagJ, 7 flagL, 8 flagN; any other type leaves storage untouched. For
     * example, (3, true) loads the flags, clears flagF and saves, while (3, false) returns at
     * once.
     */
    private void clearRedDot(int actionType, boolean enabled) {
        if (!enabled) {
            return;
        }
        AccountDataManager.DarenInfo flags = dataManager.loadDaren();
        boolean updated = true;
        switch (actionType) {
            case 3: {
                flags.flagF = false;
                break;
            }
            case 5: {
                flags.flagD = false;
                break;
            }
            case 6: {
                flags.flagJ = false;
                break;
            }
            case 7: {
                flags.flagL = false;
                break;
            }
            case 8: {
                flags.flagN = false;
                break;
            }
            default: {
                updated = false;
                break;
            }
        }
        if (updated) {
            dataManager.saveDaren(flags);
        }
    }

    /**
     * Switches off over-scroll through reflection, so it still runs where a method or field is
     * absent. Each failing lookup is swallowed and the next step still runs.
     */
    public static void disableOverScroll(View v) {
        boolean has9 = false;
        // The do-while(false) is a breakable block: when setEnableExcessScroll is not found, the
        // break skips invoking it.
        do {
            if ((v instanceof AbsListView)) {
                try {
                    AbsListView.class.getMethod("setEnableExcessScroll", new Class[]{boolean.class});
                    has9 = true;
                } catch (Exception e) {
                }
            }
            if (!has9) {
                break;
            }

            try {
                AbsListView.class.getMethod("setEnableExcessScroll", new Class[]{boolean.class}).invoke(((AbsListView) v), false);
            } catch (Exception e) {
            }
        } while (false);
        // Reads OVER_SCROLL_NEVER and calls setOverScrollMode reflectively; where either is
        // missing, the exception is ignored and the view keeps its default.
        try {
            int OVERSCROLL_NEVER = View.class.getField("OVER_SCROLL_NEVER").getInt(null);
            View.class.getMethod("setOverScrollMode", int.class).invoke(v, OVERSCROLL_NEVER);
        } catch (Exception e) {
        }
    }


    /**
     * Loads one image for an ImageView off the main thread. It prefers a file cache keyed by a
     * digest of the URL and falls back to a download that refreshes the cache. Here it loads the
     * VIP level icon.
     */
    private class AvatarLoadTask
            extends
                AsyncTask {
        private String url;
        private ImageView imageView;

        public AvatarLoadTask(String url, ImageView imageView) {
            super();
            this.url = url;
            this.imageView = imageView;
        }

        /**
         * Returns the cached image only when the file exists, still matches its checksum and
         * decodes. A stale or undecodable file is deleted and null is returned, so the caller
         * downloads again.
         */
        private Bitmap loadCachedBitmap(String url, ImageCache.CacheEntry cacheEntry) {
            Bitmap imageBitmap = null;
            String path = getCachePath(url);
            File imageFile = new File(path);
            if (imageFile.exists() && imageFile.isFile()) {
                if (!isCacheValid(imageFile, cacheEntry)) {
                    imageFile.delete();
                } else {
                    imageBitmap = BitmapFactory.decodeFile(path);
                    if (null == imageBitmap) {
                        imageFile.delete();
                    }
                }
            }
            return imageBitmap;
        }

        /**
         * Rebuilds the checksum from disk: the file name followed by its byte length.
         */
        private String fileKey(File file) {
            String length = String.valueOf(file.length());
            return file.getName() + length;
        }

        private String urlToKey(String url) {
            return AmountUtil.toHex(AmountUtil.digest(url.getBytes()));
        }

        /**
         * Checksum stored at save time: the URL key followed by the byte count, so key ab12 with
         * 2048 bytes gives ab122048. When the file name is that key, a later file of 1000 bytes
         * gives ab121000 in fileKey and fails isCacheValid.
         */
        private String buildCacheKey(String imageBytesId, byte[] imageBytes) {
            return imageBytesId + String.valueOf(imageBytes.length);
        }

        private boolean isCacheValid(File imageFile, ImageCache.CacheEntry cacheEntry) {
            return cacheEntry.checksum.equals(fileKey(imageFile));
        }

        /**
         * Copies the stream to memory in 1 KB chunks until read returns -1, then closes it; the
         * whole image is held in memory.
         */
        private byte[] readStream(InputStream inStream) throws IOException {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            inStream.close();
            byte[] data = bout.toByteArray();
            return data;
        }

        private String getCachePath(String url) {
            StringBuilder append = new StringBuilder(ImageCache.getCacheDir());
            String index = urlToKey(url);
            return append.append(index).toString();
        }

        /**
         * Replaces any existing file. An IOException is reported and returns false, so the caller
         * records no cache entry for that write.
         */
        private boolean saveToFile(String path, byte[] imageData) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            boolean writeOk = true;
            try {
                FileOutputStream fout = new FileOutputStream(file);
                fout.write(imageData);
                fout.close();
            } catch (IOException e) {
                Logger.reportError(e);
                writeOk = false;
            }
            return writeOk;
        }

        /**
         * Lookup order: a cache entry with a valid file is returned at once, and an entry whose
         * file fails is removed. The image is then downloaded, written to disk with a fresh entry
         * if the write succeeds, and decoded from the downloaded bytes whether or not the write
         * worked. Without a usable cache it only downloads.
         */
        protected Bitmap loadAvatarInBackground(Integer... ints) {
            Bitmap imageBitmap = null;

            do {
                if (ImageCache.isAvailable()) {
                    String urlId = urlToKey(url);
                    String path = getCachePath(url);
                    ImageCache cache = new ImageCache(activity);
                    ImageCache.CacheEntry cacheEntry = cache.findEntry(urlId);
                    if (null != cacheEntry) {
                        imageBitmap = loadCachedBitmap(url, cacheEntry);
                        if (null != imageBitmap) {
                            break;
                        }
                        cache.removeEntry(cacheEntry);
                    }
                    byte[] imageBytes = downloadBytes(url);
                    // A failed download ends with null, which leaves the ImageView as it was.
                    if (null == imageBytes) {
                        break;
                    }

                    if (saveToFile(path, imageBytes)) {
                        ImageCache.CacheEntry headIconCache = new ImageCache.CacheEntry();
                        headIconCache.key = urlId;
                        headIconCache.checksum = buildCacheKey(urlId, imageBytes);
                        cache.addEntry(headIconCache);
                    }
                    imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                } else {
                    byte[] imageBytes = downloadBytes(url);
                    if (null != imageBytes) {
                        imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    }
                }
            } while (false);
            return imageBitmap;
        }

        /**
         * Plain GET with a 30 second connect timeout; any IOException is reported and gives null.
         */
        private byte[] downloadBytes(String url) {
            byte[] bytes = null;
            try {
                URL resUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) resUrl.openConnection();
                connection.setRequestMethod("GET");

                connection.setConnectTimeout(30000);
                InputStream inputStream = connection.getInputStream();
                bytes = readStream(inputStream);
            } catch (IOException e) {
                Logger.reportError(e);
            }
            return bytes;
        }

        /**
         * Skips drawing when the activity is finishing, no view was given or the load failed, so a
         * failed load keeps the current image.
         */
        protected void showAvatar(Bitmap res) {
            // 执行结果回来之后调用
            super.onPostExecute(res);
            if (activity.isFinishing())
                return;
            if (null == imageView) {
                return;
            }
            if (null != res) {
                imageView.setImageBitmap(res);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadAvatarInBackground((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object res) {
            showAvatar((Bitmap) res);
        }
    }

    /**
     * Wraps the tool list in an AutoLoadMore helper with the item layout and a ToolItemBinder;
     * onToolsRefreshed later clears and refills the helper's adapter.
     */
    private void setupToolList(AdapterView toolList, ArrayList items) {

        ToolItemBinder binder = new ToolItemBinder(this);
        h5ToolAdapter = new AutoLoadMore.LoadMoreHelper(
                activity, toolList, items, R.layout.netease_mpay__login_center_tool_item, binder);
    }

    /**
     * Closes without a result code. Passing keepSession true also calls onDialogFinish on the
     * callback, as back and home do.
     */
    void finishPage(boolean keepSession) {
        finishWithResult(null, keepSession);
    }

    /**
     * Entry dots are cleared first. onDialogFinish fires only when a callback exists and
     * keepSession is set, and a result is set only for a non-null code. onPostCreate's abort
     * passes 0 and true.
     */
    private void finishWithResult(Integer resultCode, boolean keepSession) {
        clearEntryDots();
        if (authCallback != null && keepSession) {
            authCallback.onDialogFinish();
        }
        if (resultCode != null) {
            activity.setResult(resultCode);
        }
        activity.finish();
    }

    /**
     * Decides whether the tool grid exists. Type 7 and type 2 accounts always get one, because
     * buildToolItems adds their manage, bind or exit entries. Other types need at least one
     * feature that is enabled or has a reason text, since such entries are still listed as
     * disabled.
     */
    private boolean hasAnyTool(AccountDataManager.ConfigData userConfig, int methodType) {
        return 7 == methodType
                || 2 == methodType
                || userConfig.flag33
                || !TextUtils.isEmpty(userConfig.value34)
                || userConfig.flag2
                || !TextUtils.isEmpty(userConfig.value10)
                || userConfig.flag0
                || !TextUtils.isEmpty(userConfig.value11)
                || userConfig.flag21
                || !TextUtils.isEmpty(userConfig.value22)
                || (AccountDataManager.AccountTypeCheck.isType1Or7(methodType) && (this.userConfig.supportDeposits
                        || !TextUtils.isEmpty(this.userConfig.depositsDisabledReason)))
                || (AccountDataManager.AccountTypeCheck.isNotType2(methodType) && (this.userConfig.supportGameMail
                        || !TextUtils.isEmpty(this.userConfig.gameMailDisabledReason)));
    }

    /**
     * The three mobile-login starters differ only in ActionType (frozen, locked, login). Each
     * drops the current login and notifies the callback, opens mobile login with request code 0
     * and the callback id, and then closes this page without onDialogFinish.
     */
    private void startFrozenMobileLogin(String mobile) {
        dataManager.refreshLoginAccount(accountInfo.accountName, accountInfo.type, userType);
        if (authCallback != null) {
            authCallback.onLogout(accountInfo.uid);
        }
        Bundle args = new Bundle();
        args.putString("GameId", gameId);
        args.putString("UserType", userType);
        args.putSerializable("MpayConfig", mpayConfig);
        args.putString("ActionType", "frozen");
        args.putString("ActiveMobile", mobile);
        args.putBoolean("MobileDirectLogin", true);
        args.putLong("CallbackId", callbackId);
        Intent launchIntent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", args);
        activity.startActivityForResult(launchIntent, 0);
        finishPage(false);
    }

    private void startLockedMobileLogin(String mobile) {
        dataManager.refreshLoginAccount(accountInfo.accountName, accountInfo.type, userType);
        if (authCallback != null) {
            authCallback.onLogout(accountInfo.uid);
        }
        Bundle args = new Bundle();
        args.putString("GameId", gameId);
        args.putString("UserType", userType);
        args.putSerializable("MpayConfig", mpayConfig);
        args.putString("ActionType", "locked");
        args.putString("ActiveMobile", mobile);
        args.putBoolean("MobileDirectLogin", true);
        args.putLong("CallbackId", callbackId);
        Intent launchIntent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", args);
        activity.startActivityForResult(launchIntent, 0);
        finishPage(false);
    }

    private void startMobileLogin(String mobile) {
        dataManager.refreshLoginAccount(accountInfo.accountName, accountInfo.type, userType);
        if (authCallback != null) {
            authCallback.onLogout(accountInfo.uid);
        }
        Bundle args = new Bundle();
        args.putString("GameId", gameId);
        args.putString("UserType", userType);
        args.putSerializable("MpayConfig", mpayConfig);
        args.putString("ActionType", "login");
        args.putString("ActiveMobile", mobile);
        args.putBoolean("MobileDirectLogin", true);
        args.putLong("CallbackId", callbackId);
        Intent launchIntent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", args);
        activity.startActivityForResult(launchIntent, 0);
        finishPage(false);
    }

    /**
     * Marks this account as the paying account, then opens recharge in manage mode with request
     * code 11; onActivityResult passes that code straight to the base class.
     */
    final void openRecharge() {
        Bundle args = new Bundle();
        dataManager.setPayAccount(accountInfo.uid, accountInfo.accountName, accountInfo.type);
        args.putString("0", gameId);
        args.putString("user_type", userType);
        args.putString("3", "manage");
        args.putSerializable("1", mpayConfig);
        Intent launchIntent = MpayActivity.getLaunchIntent(activity, "recharge", args);
        activity.startActivityForResult(launchIntent, 11);
    }

    /**
     * Opens authentication with request code 0 and leaves this page.
     */
    private void startAuthentication() {
        MpayApi.startAuthenticationActivty(activity, gameId, mpayConfig, userType, authCallback, Integer.valueOf(0));
        finishPage(false);
    }

    /**
     * Builds the grid in a fixed order: recharge, gift, invite, game center, messages, forum, then
     * the extras for the account type. A feature is listed when enabled or when it has a reason
     * text; that text becomes the badge, and showDot comes from the stored flags. Each
     * ToolClickListener may start a fetch thread and a type 7 account starts SecurityLoginTask, so
     * every call repeats that work.
     */
    private ArrayList buildToolItems() {
        AccountDataManager.DarenInfo flags = dataManager.loadDaren();
        ArrayList items = new ArrayList<>();
        if (AccountDataManager.AccountTypeCheck.isType1Or7(accountInfo.type)
                && (userConfig.supportDeposits || !TextUtils.isEmpty(userConfig.depositsDisabledReason))) {
            ToolItem item = new ToolItem();
            boolean enabled = userConfig.supportDeposits;
            item.titleRes = R.string.netease_mpay__login_tool_recharge_title;
            item.iconRes = enabled ? R.drawable.netease_mpay__login_tool_icon_prepay
                    : R.drawable.netease_mpay__login_tool_icon_prepay_disable;
            item.enabled = enabled;
            item.showDot = flags.flagN;
            item.badgeText = userConfig.depositsDisabledReason;
            item.action = new ToolClickListener(8, item.enabled, item.showDot);
            items.add(item);
        }
        if (userConfig.flag21 || !TextUtils.isEmpty(userConfig.value22)) {
            ToolItem item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_center_gift;
            item.iconRes = R.drawable.netease_mpay__login_center_gift;
            item.enabled = userConfig.flag21;
            item.showDot = flags.flagF;
            item.badgeText = userConfig.value22;
            item.action = new ToolClickListener(3, item.enabled, item.showDot);
            items.add(item);
        }
        // Invites are never listed for guest sessions.
        if (!guest && (userConfig.flag2 || !TextUtils.isEmpty(userConfig.value10))) {
            ToolItem item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_center_invite;
            item.iconRes = R.drawable.netease_mpay__login_center_invite;
            item.enabled = userConfig.flag2;
            item.showDot = flags.flagD;
            item.badgeText = userConfig.value10;
            item.action = new ToolClickListener(5, item.enabled, item.showDot);
            items.add(item);
        }
        if (userConfig.flag33 || !TextUtils.isEmpty(userConfig.value34)) {
            ToolItem item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_center_game;
            item.iconRes = R.drawable.netease_mpay__login_center_game;
            item.enabled = userConfig.flag33;
            item.showDot = flags.flagJ;
            item.badgeText = userConfig.value34;
            item.action = new ToolClickListener(6, item.enabled, item.showDot);
            items.add(item);
        }
        if (AccountDataManager.AccountTypeCheck.isNotType2(accountInfo.type)
                && (userConfig.supportGameMail || !TextUtils.isEmpty(userConfig.gameMailDisabledReason))) {
            ToolItem item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_center_message;
            item.iconRes = R.drawable.netease_mpay__login_center_message;
            // The message dot comes from the per-uid mailbox, not from the shared flags;
            // clearEntryDots clears it when the page closes.
            item.showDot = dataManager.loadMailbox(accountInfo.uid).flagB;
            item.enabled = userConfig.supportGameMail;
            item.badgeText = userConfig.gameMailDisabledReason;
            item.action = new ToolClickListener(14, item.enabled, item.showDot);
            items.add(item);
        }
        if (userConfig.flag0 || !TextUtils.isEmpty(userConfig.value11)) {
            ToolItem item = new ToolItem();
            boolean enabled = userConfig.flag0;
            item.titleRes = R.string.netease_mpay__login_tool_forum_title;
            item.iconRes = enabled ? R.drawable.netease_mpay__login_tool_icon_forum
                    : R.drawable.netease_mpay__login_tool_icon_forum_disable;
            item.enabled = enabled;
            item.showDot = flags.flagL;
            item.badgeText = userConfig.value11;
            item.action = new ToolClickListener(7, item.enabled, item.showDot);
            items.add(item);
        }
        // For type 2 accounts, bind becomes a list entry only when the layout has no bind button;
        // otherwise the button gets the same action. An exit entry always ends the list. The
        // bind-extra text and icon apply when either DeviceUtils check is true.
        if (accountInfo.type == 2) {
            Button buttonBind = (Button) activity.findViewById(R.id.netease_mpay__login_center_bind);
            if (buttonBind == null) {
                ToolItem item = new ToolItem();
                if (!DeviceUtils.isBindExtraEnabled(userConfig) && !DeviceUtils.isBindExtraRequired(userConfig)) {
                    item.titleRes = R.string.netease_mpay__login_center_bind;
                    item.iconRes = R.drawable.netease_mpay__login_center_bind;
                } else {
                    item.titleRes = R.string.netease_mpay__login_center_bind_extra;
                    item.iconRes = R.drawable.netease_mpay__login_center_bind_extra;
                }
                item.action = new ToolClickListener(11, true, false);
                items.add(item);
            } else {
                if (DeviceUtils.isBindExtraEnabled(userConfig) || DeviceUtils.isBindExtraRequired(userConfig)) {
                    buttonBind.setText(activity.getResources()
                            .getString(R.string.netease_mpay__login_center_bind_extra));
                }
                buttonBind.setOnClickListener(new ToolClickListener(11, true, false));
            }
            ToolItem exitItem = new ToolItem();
            exitItem.titleRes = R.string.netease_mpay__login_tool_exit_title;
            exitItem.iconRes = R.drawable.netease_mpay__login_tool_icon_exit;
            exitItem.action = new ToolClickListener(9, true, false);
            items.add(exitItem);
        } else if (accountInfo.type == 7) {
            // Type 7 accounts get a management entry. The SecurityLoginTask started here reports
            // through onResult and fills securityState for that entry.
            ToolItem item = new ToolItem();
            item.titleRes = R.string.netease_mpay__login_tool_manage_title;
            item.iconRes = R.drawable.netease_mpay__login_tool_icon_manage;
            item.action = new ToolClickListener(13, true, false);
            items.add(item);
            new SecurityLoginTask(activity, gameId, userType, this).execute(new Integer[0]);
        }
        // number of items that fill complete rows of four, leaving the last row out
        int size = items.size();
        int remainder = size % 4;
        // With 6 items the remainder is 2 and the count is 4. With 8 items the remainder is 0 and
        // the count is also 4, leaving the whole last row out. With 3 items the count is 0, and an
        // empty list gives -4.
        h5FullItemCount = size - (remainder == 0 ? 4 : remainder);
        return items;
    }

    private void clearEntryDots() {
        // An aborted start showed no entries: it has no store or no logged-in account to clear.
        if (dataManager == null || accountInfo == null) {
            return;
        }
        // Only the flagA and message dots are cleared on exit, and each store is written only when
        // its flag was set.
        AccountDataManager.DarenInfo flags = dataManager.loadDaren();
        if (flags.flagA) {
            flags.flagA = false;
            dataManager.saveDaren(flags);
        }
        AccountDataManager.MailboxData mailbox = dataManager.loadMailbox(accountInfo.uid);
        if (mailbox.flagB) {
            mailbox.flagB = false;
            dataManager.saveMailbox(accountInfo.uid, mailbox);
        }
    }

    /**
     * Shows the re-login alert once; LogoutConfirmListener handles the confirm button.
     */
    final void showTokenExpired() {
        if (!tokenExpiredShown) {
            tokenExpiredShown = true;
            new AlertDialogHelper2(activity)
                    .showAlertWithListener(resources.getString(R.string.netease_mpay__login_login_failed_token_expired),
                            "\u91cd\u65b0\u767b\u5f55", new LogoutConfirmListener(this));
        }
    }

    /**
     * Routes sub-screen results by request code. Result code 3 from any watched screen shows the
     * token-expired dialog. The base class sees every result after this switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 0:
        case 1:
            // Codes 0 and 1 belong to the login and binding screens; their result code becomes
            // this activity's result before it finishes.
            finishWithResult(resultCode, false);
            break;
        case 3:
        case 5:
        case 7:
            ((BaseAdapter) toolList.getAdapter()).notifyDataSetChanged();
        case 8: {
            if (resultCode == 3) {
                showTokenExpired();
            } else {
                // Any other result uploads state through PrefetchTask, with LoginHistoryCallback
                // receiving the outcome.
                new PrefetchTask(activity, gameId, userType, PrefetchTask.TaskType.UPLOAD_STATE, new LoginHistoryCallback(this)).execute();
            }
            break;
        }
        case 9: {
            if (resultCode == 3) {
                showTokenExpired();
            }
            break;
        }
        case 12: {
            // The stored status is dropped on every return; only another buildToolItems run starts
            // SecurityLoginTask again. Results 6, 9 and 8 need data and read the mobile from extra
            // 10; result 7 starts full authentication.
            securityState = null;
            if (resultCode == 3) {
                showTokenExpired();
            } else if (resultCode == 6 && data != null) {
                startFrozenMobileLogin(data.getStringExtra("10"));
            } else if (resultCode == 9 && data != null) {
                startLockedMobileLogin(data.getStringExtra("10"));
            } else if (resultCode == 7) {
                startAuthentication();
            } else if (resultCode == 8 && data != null) {
                startMobileLogin(data.getStringExtra("10"));
            }
            break;
        }
        // Same routing as request 12, for the SetSecurityTask started from recharge, plus one
        // branch: extra 7 or 8 set continues into openRecharge.
        case 13: {
            if (resultCode == 3) {
                showTokenExpired();
            } else if (resultCode == 6 && data != null) {
                startFrozenMobileLogin(data.getStringExtra("10"));
            } else if (resultCode == 9 && data != null) {
                startLockedMobileLogin(data.getStringExtra("10"));
            } else if (resultCode == 7) {
                startAuthentication();
            } else if (resultCode == 8 && data != null) {
                startMobileLogin(data.getStringExtra("10"));
            } else if (data != null && (data.getBooleanExtra("7", false) || data.getBooleanExtra("8", false))) {
                openRecharge();
            }
            break;
        }
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-inflates only when the landscape resource flips. Cached bitmap and URL fields survive, so
     * renderLayout does not fetch VIP info again once they are filled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        boolean nextLandscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);
        if (landscape != nextLandscape) {
            landscape = nextLandscape;
            renderLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the theme is applied here; all setup waits for onPostCreate.
        activity.setTheme(R.style.NeteaseMpay_AppTheme);
    }

    @Override
    public void onResult(SecurityStatus securityStatus) {
        securityState = securityStatus;
    }

    @Override
    public void onStatusUpdate(String status) {

    }

    /**
     * PrefetchTask callback. It rebuilds the tool items from storage so new dot flags show, unless
     * the message center is open or the list was never set up.
     */
    @Override
    public void onToolsRefreshed(ArrayList tools) {
        if (!inMessageCenter) {
            if (h5ToolAdapter != null && h5ToolAdapter.getAdapter() != null) {
                h5ToolAdapter.getAdapter().clear();
                h5ToolAdapter.getAdapter().addItems(buildToolItems());
                h5ToolAdapter.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailed() {
        // A failed prefetch is treated like an expired session.
        showTokenExpired();
    }

    /**
     * Startup needs a registered callback, a game id, a current account and its session token. If
     * any is missing, the page closes with result 0 through finishWithResult, and the null checks
     * in clearEntryDots cover the half-built state.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        // Reset on each create, so a recreated screen lets prefetch refreshes rebuild its tool
        // list again.
        inMessageCenter = false;
        resources = activity.getResources();
        super.setTitle(resources
                .getString(R.string.netease_mpay__login_center_title));
        Intent intent = activity.getIntent();
        // Extra 9 carries the callback id, -1 when absent; the callback itself is looked up in the
        // static registry in MpayApi.
        callbackId = intent.getLongExtra("9", -1L);
        if (-1L == callbackId) {
            authCallback = null;
        } else {
            authCallback = (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(callbackId);
        }
        gameId = intent.getStringExtra("0");
        boolean abort = null == authCallback || null == gameId;
        if (!abort) {
            userType = intent.getStringExtra("user_type");
            mpayConfig = (MpayConfig) intent.getSerializableExtra("8");
            if (null != mpayConfig) {
                DeviceUtils.setActivityOrientation(activity, mpayConfig.mScreenOrientation);
            }
            landscape = resources.getBoolean(R.bool.netease_mpay__config_landscape);
            dataManager = new AccountDataManager(activity, gameId);
            accountInfo = dataManager.getCurrentAccount(userType);
            abort = null == accountInfo || null == accountInfo.sessionToken;
            if (!abort) {
                userConfig = dataManager.loadConfig();
                // Extra 1 marks a guest session and selects the guest layout.
                guest = intent.getBooleanExtra("1", false);
                hasPoints = hasAnyTool(userConfig, accountInfo.type);

                renderLayout();
                // A successful start returns here; reaching the line below means abort.
                return;

            }
        }
        finishWithResult(0, true);
    }

    /**
     * Inflates the layout and wires the header, then the grid when hasPoints is set. For
     * non-guests it draws user info and the VIP icon from cached fields. PointsLoadTask starts
     * only when something it provides is still missing, and message history is prefetched when the
     * mailbox has expired. Called from onPostCreate and again on a landscape change.
     */
    private void renderLayout() {
        if (guest) {
            activity.setContentView(R.layout.netease_mpay__login_game_points_guest);
        } else {
            activity.setContentView(hasPoints ? R.layout.netease_mpay__login_game_points : R.layout.netease_mpay__login_game_points_empty);
        }

        tipDialog = new AlertDialogHelper2(activity);

        TextView guestWarn = (TextView) activity.findViewById(R.id.netease_mpay__login_center_guest_warn);
        // Guest bind tips are cut to 60 characters, so a 75-character tip shows only its first 60.
        if (null != guestWarn && null != userConfig.guestBindTips) {
            int maxLen = 60;
            String text = userConfig.guestBindTips.length() > maxLen ? userConfig.guestBindTips.substring(0, maxLen) : userConfig.guestBindTips;
            guestWarn.setText(text);
        }
        TextView nickname = (TextView) activity.findViewById(R.id.netease_mpay__login_center_nickname);
        // The stored account name is trimmed according to the account type; renderUserInfo may
        // replace this text.
        nickname.setText(AccountDataManager.Account.trimSuffix(accountInfo.accountName, accountInfo.type));
        nickname.setOnClickListener(clickListener);
        TextView username = (TextView) activity.findViewById(R.id.netease_mpay__login_center_username);
        if (null != username) {
            username.setOnClickListener(clickListener);
        }
        if (hasPoints) {
            toolList = (AdapterView) activity.findViewById(R.id.netease_mpay__login_center_list);
            disableOverScroll(toolList);
            ArrayList newToolList = buildToolItems();
            setupToolList(toolList, newToolList);
        }
        if (!guest) {
            // With avatars on, a missing bitmap or nickname triggers the fetch; with flag1 on, a
            // missing points or VIP icon URL does too. renderVipLevel runs either way.
            boolean needLoadPoints = false;
            if (userConfig.supportAvatar) {
                renderUserInfo();
                needLoadPoints = null == avatarBitmap || null == avatarUrl;
            }
            if (!userConfig.flag1) {
                renderVipLevel();
            } else {
                needLoadPoints = needLoadPoints || null == pointsIconUrl
                        || null == vipLevelIconUrl;
                renderVipLevel();
            }
            if (needLoadPoints) {
                new PointsLoadTask().execute(new Integer[0]);
            }
            if (userConfig.supportGameMail) {
                if (AccountDataManager.AccountTypeCheck.isNotType2(accountInfo.type)) {
                    AccountDataManager.MailboxData mailbox = dataManager.loadMailbox(accountInfo.uid);
                    if (mailbox.isExpired()) {
                        // This delegate is the listener, so the prefetch reports back through
                        // onToolsRefreshed or onFailed.
                        new PrefetchTask(activity, gameId, userType, PrefetchTask.TaskType.PREFETCH_HISTORY, this).execute();
                    }
                }
            }
        }
    }

    /**
     * status41 picks the icon. A value of 1 makes it a tappable link to points with a remote
     * image, 2 shows the default image without a click action, and 3 hides it; any other value
     * changes nothing.
     */
    private void renderVipLevel() {
        ImageView vipLevelIcon = (ImageView) activity.findViewById(R.id.netease_mpay__login_points_vip_level_icon);
        switch (userConfig.status41) {
            case 1 : {
                vipLevelIcon.setOnClickListener(new ToolClickListener(2, true, false));
                vipLevelIcon.setVisibility(View.VISIBLE);
                if (vipLevelIconUrl != null) {
                    new AvatarLoadTask(vipLevelIconUrl, vipLevelIcon).execute(new Integer[0]);
                }
                break;
            }
            case 2 : {
                vipLevelIcon.setVisibility(View.VISIBLE);
                vipLevelIcon.setImageResource(R.drawable.netease_mpay__login_points_vip_level_icon_default);
                break;
            }
            case 3 : {
                vipLevelIcon.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * The display name prefers the server nickname held in avatarUrl, then the stored one. When a
     * name exists, the account name moves to the second line; otherwise it is the only line.
     * Tapping the avatar opens avatar settings.
     */
    private void renderUserInfo() {

        TextView nickname = (TextView) activity.findViewById(R.id.netease_mpay__login_center_nickname);
        TextView username = (TextView) activity.findViewById(R.id.netease_mpay__login_center_username);
        String nicknameStr = avatarUrl != null ? avatarUrl : accountInfo.nickname;
        boolean phoneNumber = PhoneFormatter.hasText(nicknameStr);
        if (phoneNumber) {
            username.setVisibility(View.VISIBLE);
            nickname.setText(nicknameStr);
            username.setText(AccountDataManager.Account.trimSuffix(accountInfo.accountName, accountInfo.type));
        } else {
            nickname.setText(AccountDataManager.Account.trimSuffix(accountInfo.accountName, accountInfo.type));
            username.setVisibility(View.GONE);
        }
        ImageView avatar = (ImageView) activity.findViewById(R.id.netease_mpay__login_urs_avatar);
        avatar.setOnClickListener(new ToolClickListener(12, true, false));
        // The bitmap is built once, from the stored URL at the avatar's pixel size, and reused
        // until PointsLoadTask replaces it.
        if (null == avatarBitmap) {
            if (PhoneFormatter.hasText(accountInfo.avatarUrl)) {
                int avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__login_center_avatar_width);
                Bitmap big = ImageCache.ImageLoader.loadBitmap(activity, accountInfo.avatarUrl, avatarSize, avatarSize);
                avatarBitmap = AmountUtil.toRoundBitmap(big);
            }
        }
        if (null != avatarBitmap) {
            avatar.setImageBitmap(avatarBitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page view under user_index, the same page id the click reports use.
        if (userConfig.flag37) {
            ReportManager.getInstance(activity, AppConfig.appKey).reportPageView(activity,
                    userConfig.value39, accountInfo.uid, accountInfo.accountName, accountInfo.type,
                    "user_index");
        }
    }

    public void onPause2() {
    }

    @Override
    public boolean handleBackPressed() {
        // Back and home both close with keepSession true, so the callback gets onDialogFinish.
        finishPage(true);
        return true;
    }

    /**
     * The switch-account action is inflated for every account type except 2; the return value says
     * whether a menu was added.
     */
    @Override
    public boolean isMenuVisible() {
        super.isMenuVisible();
        boolean isInflated = false;
        if (2 != accountInfo.type) {
            if (inflateActionMenu(R.layout.netease_mpay__actionbar_menu_switch_account)) {
                isInflated = true;
                View v = activity.findViewById(R.id.netease_mpay__actionbar_switch_account);
                v.setOnClickListener(new StartAuthenticationAction(this));
            }
        }
        return isInflated;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        finishPage(true);
        return true;
    }

}
