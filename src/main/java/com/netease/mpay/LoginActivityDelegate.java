/*
 * Runs the login screen: onPostCreate reads the launch intent, finds the host's
 * AuthenticationCallback, loads stored accounts and then shows either a grid of login channels or
 * a panel with the last-used account. Each channel or relogin path packs a Bundle and starts a
 * login sub-activity with a request code. onActivityResult takes the outcome, first sends onLogout
 * for the account remembered at start when hasAccountChanged says it differs, then reports success
 * or dialog finish and closes. View fields exist only after initViews, and accountStore and
 * channelConfig only after onPostCreate, so every show method depends on that order.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mpay.auth.WeixinAuthManager;
import com.netease.mpay.auth.WeixinTokenStore;
import com.netease.mpay.login.mobile.MobileLoginTask;
import com.netease.mpay.widget.AutoLoadMore;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class LoginActivityDelegate extends ActivityDelegate {

    // from login intent
    private MpayConfig config;
    /**
     * Used with weiboOpenId and weiboSsoEnabled: only when SSO is on and both values are present
     * does launchWeiboLogin pass them to the SSO screen. Otherwise it opens the screen started
     * through MpayLoginActionBarActivity.
     */
    private String weiboAccessToken;
    private String weiboOpenId;
    private boolean weiboSsoEnabled = false;
    /**
     * Read from intent extra "7". When true, loadAccounts shows the channel grid even though
     * stored accounts exist.
     */
    private boolean useKeptLogins = false;
    /**
     * Key into MpayApi.sAuthenticationCallbacks, or -1 when the intent carries none. It is also
     * forwarded under "3" when showChannelList falls back to the URS screen.
     */
    private long callbackId;
    /**
     * Created in initViews, so showMessage works only after initViews has run.
     */
    private com.netease.mpay.widget.AlertDialogHelper2 toastView;

    /**
     * Set in initViews from orientation value 2 (landscape). It controls the grid's column count
     * and the trimming in buildChannels.
     */
    private boolean isLandscape = false;
    /**
     * Landscape cap on grid entries. buildChannels lowers it by one when a guest account is
     * already stored.
     */
    private final int maxChannelCount = 5;

    /**
     * Created per game id in onPostCreate. It supplies accounts, device info and the channel
     * config.
     */
    AccountDataManager accountStore;
    AccountDataManager.DeviceInfo appInfo;
    /**
     * Filled by buildChannels only when the more entry is added: every sorted channel except the
     * more entry. It is left unchanged otherwise and stays null until then.
     */
    ArrayList moreChannels;

    private LinearLayout emptyLoginsLayout;
    private LinearLayout keptLoginsLayout;
    private LinearLayout popupListLayout;

    private ImageView chosenTypeLogo;
    private TextView chosenUsername;

    /**
     * Replaced in showUserListPopup by the list inside the popup, so after that it no longer
     * points at the layout's list.
     */
    private ListView userListView;
    PopupWindow userListPopup;

    private GridView channelGrid;
    /**
     * Stored channel switches and hot-badge flags, read when deciding which channels appear and
     * how they are marked.
     */
    private AccountDataManager.ConfigData channelConfig;

    /**
     * Reloaded from accountStore in loadAccounts and showKeptLogins. The popup list and
     * showAccount's fallback both index into its accounts.
     */
    AccountDataManager.AccountData accountList;

    /**
     * Snapshot of the current account taken in onPostCreate. hasAccountChanged compares it against
     * the store later.
     */
    AccountDataManager.Account storedAccount;
    // last item chosen from account list
    AccountDataManager.Account currentAccount;
    /**
     * Null when no callback is registered for callbackId. In that case onPostCreate finishes the
     * activity at once.
     */
    AuthenticationCallback authCallback;
    String gameId;
    String userType;

    ImageView backButton;

    public LoginActivityDelegate(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The open* helpers pass null extras, so each screen starts as a fresh login with nothing
     * prefilled.
     */
    final void openMobileLogin() {
        launchMobileLogin((MobileLoginExtra) null);
    }

    final void openUrsLogin() {
        launchUrsLogin((UrsLoginExtra) null);
    }

    final void openFacebookLogin() {
        launchFacebookLogin((AccountDataManager.Account) null);
    }

    final void openGoogleLogin() {
        launchGoogleLogin((AccountDataManager.Account) null);
    }

    final void openGuestLogin() {
        // Guest login starts no sub-activity. LoginFlow prompts in place and reports back through
        // SessionLoginCallback.
        LoginFlow flow = new LoginFlow(activity, gameId, userType, new SessionLoginCallback(this));
        flow.promptGuestLogin();
    }

    final void openWeixinLogin() {
        // When WeixinAuthManager reports no authorization, a message is shown and nothing is
        // launched. The 2000 argument has no effect, because showMessage ignores its length.
        if (!WeixinAuthManager.isAuthorized(activity)) {

            showMessage(activity.getResources().getString(R.string.netease_mpay__login_oauth_weixin_not_installed), 2000);
            return;

        } else {

            Bundle bundle = new Bundle();

            bundle.putString("0", gameId);
            bundle.putString("user_type", userType);
            bundle.putSerializable("1", config);

            Intent intent = MpayLoginActivity.getLaunchIntent(activity, "weixin_login", bundle);
            // Request code 5 is one of those onActivityResult accepts, so this screen's result is
            // reported like the others.
            activity.startActivityForResult(intent, 5);
        }
    }

    final void openQqLogin() {
        // QQ availability is checked through WeixinTokenStore, not through DeviceUtils as in
        // showChannelList.
        if (!WeixinTokenStore.isQqLoginAvailable(activity)) {

            showMessage(activity.getResources().getString(R.string.netease_mpay__login_oauth_qq_not_installed), 2000);
            return;

        } else {

            Bundle bundle = new Bundle();

            bundle.putString("0", gameId);
            bundle.putString("user_type", userType);
            bundle.putSerializable("1", config);

            Intent intent = MpayLoginActivity.getLaunchIntent(activity, "qq_sso_login", bundle);
            // Request code 6, handled by the shared result path in onActivityResult.
            activity.startActivityForResult(intent, 6);
        }
    }

    /**
     * Returns true only when the account remembered at start was complete (both flags set, uid,
     * token and name present) and the store's current account is now missing, incomplete, or
     * differs in uid, token or name. Example: start uid A, token T; after a new login the current
     * uid is B, so the result is true and callers send onLogout(A). It returns false when nothing
     * was stored or accountStore is null.
     */
    final boolean hasAccountChanged() {
        if (storedAccount == null
                || !storedAccount.flagTwo
                || !storedAccount.flagOne
                || storedAccount.uid == null
                || storedAccount.sessionToken == null
                || storedAccount.accountName == null
                || accountStore == null) {

            return false;
        }

        // Re-read on every call, so a login completed in a sub-activity is seen here.
        AccountDataManager.Account newAccount = accountStore.getCurrentAccount(userType);

        if (newAccount == null
                || !newAccount.flagTwo
                || !newAccount.flagOne
                || newAccount.uid == null
                || newAccount.sessionToken == null
                || newAccount.accountName == null) {

            return true;
        }

        // All three fields must match; a renewed session token alone counts as a change.
        if (storedAccount.uid.equals(newAccount.uid) && storedAccount.sessionToken.equals(newAccount.sessionToken) && storedAccount.accountName.equals(newAccount.accountName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Linear scan for the first account whose name and type both match. It returns null when none
     * matches, and showAccount then falls back to the first stored account.
     */
    private AccountDataManager.Account findAccount(String username, int type) {

        for (AccountDataManager.Account account : (ArrayList<AccountDataManager.Account>) this.accountList.accounts) {
            if (account.accountName.equals(username) && account.type == type) {
                return account;
            }
        }

        return null;
    }

    private class PopupButtonClickListener extends ClickHelper.SafeClickListener {

        @Override
        public void onSafeClick(View v) {

            showUserListPopup();
        }
    }

    /**
     * Runs the kept-login button. It first refreshes the store's recorded login account, then uses
     * a saved credential if currentAccount has one, else reopens that account's channel with the
     * known name or mobile prefilled.
     */
    private class LoginButtonClickListener extends ClickHelper.SafeClickListener {

        @Override
        public void onSafeClick(View v) {

            // Refreshes the account the store currently records for userType, before the chosen
            // account is used.
            AccountDataManager.Account reloginAccount = accountStore.getCurrentAccount(userType);

            if (reloginAccount != null) {
                accountStore.refreshLoginAccount(reloginAccount.accountName, reloginAccount.type, userType);
            }

            // Mobile accounts (type 7) count as saved when their URS token exists; every other
            // type needs a session token. Example: a type 1 account with a null token skips this
            // branch and reaches launchUrsLogin with its name.
            if ((7 != currentAccount.type && null != currentAccount.sessionToken)
                    || (7 == currentAccount.type && null != AccountDataManager.MobileAccount.fromAccount(currentAccount).getUrsToken())) {

                executeSavedLogin();

            } else {
                // Types without a case here do nothing when clicked.
                switch (currentAccount.type) {

                    case 1:
                        launchUrsLogin(new UrsLoginExtra(currentAccount.accountName));
                        break;

                    case 2:
                        openGuestLogin();
                        break;

                    case 3:
                        launchWeiboLogin(gameId);
                        break;

                    case 7:
                        launchMobileLogin(new MobileLoginExtra(AccountDataManager.MobileAccount.fromAccount(currentAccount).getMobile()));
                        break;

                    case 9:
                        openWeixinLogin();
                        break;

                    case 10:
                        openQqLogin();
                        break;

                    case 5:
                        launchGoogleLogin(currentAccount);
                        break;

                    case 4:
                        launchFacebookLogin(currentAccount);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Prefill for the URS screen. The one-argument constructor leaves ursSsn null, which is then
     * written under key "4".
     */
    class UrsLoginExtra {
        public String userName;
        public String ursSsn;

        public UrsLoginExtra(String userName) {

            this(userName, null);
        }

        public UrsLoginExtra(String userName, String ursSsn) {

            this.userName = userName;
            this.ursSsn = ursSsn;
        }
    }

    /*
    Channel kinds; with the more entry shown, the kinds after MORE are kept only on the more page.
     */
    public enum ChannelType {
        GUEST,
        PHONE,
        URS,
        MORE,
        FACEBOOK,
        GOOGLE,
        WEIBO,
        WEIXIN,
        QQ
    }

    /**
     * One grid entry. channelId becomes the icon's string tag, and channelClickListener uses it:
     * 100 guest, 101 phone, 102 URS, 103 Weibo, 104 Weixin, 105 QQ, 106 Google, 107 Facebook, 108
     * more.
     */
    protected class ChannelItem {

        public int channelId;
        public int titleResId;
        public int iconResId;
        public boolean hotFlag = false;
        public ChannelType type;

        public ChannelItem() {
        }
    }

    /**
     * Sorts the given list in place with OrderComparator and returns the same list, so callers may
     * ignore the return value.
     */
    private ArrayList sortChannels(ArrayList rawChannels) {

        Collections.sort(rawChannels, new OrderComparator(this));

        return rawChannels;
    }

    /*
    Adds the Facebook, Google and more entries when Facebook or Google login is enabled
    and returns the channels to show on the main page.
     */
    private ArrayList buildChannels(ArrayList rawChannels, boolean hasGuest) {
        // buildChannels changes the list only when at least one of these two is true.
        boolean fbEnabled = DeviceUtils.isFacebookLoginEnabled(this.channelConfig);
        boolean googleEnabled = DeviceUtils.isGoogleLoginEnabled(this.channelConfig);
        // Inside China Mobile regions the more page is built; outside them every channel stays on
        // the main page.
        boolean emptyMorePage = !com.netease.mpay.login.DeviceUtils.isChinaMobile(activity);

        if (!fbEnabled && !googleEnabled) {

            // With neither channel enabled, the list is returned untouched: no more entry, no
            // landscape trimming, and moreChannels stays as it was.
            return rawChannels;

        } else {

            if (this.isLandscape) {

                // In landscape the secondary Weibo/Weixin/QQ row is hidden once Facebook or Google
                // is offered.
                activity.findViewById(R.id.netease_mpay__login_secondary_login).setVisibility(View.GONE);
            }

            ChannelItem channelItem;

            if (fbEnabled) {

                channelItem = new ChannelItem();
                channelItem.channelId = 107;
                channelItem.titleResId = R.string.netease_mpay__login_channel_facebook;
                channelItem.iconResId = R.drawable.netease_mpay__login_channel_facebook_selector;
                channelItem.hotFlag = this.channelConfig.hotFacebookLogin;
                channelItem.type = ChannelType.FACEBOOK;
                rawChannels.add(channelItem);

            }

            if (googleEnabled) {

                channelItem = new ChannelItem();
                channelItem.channelId = 106;
                channelItem.titleResId = R.string.netease_mpay__login_channel_google;
                channelItem.iconResId = R.drawable.netease_mpay__login_channel_google_selector;
                channelItem.hotFlag = this.channelConfig.hotGoogleLogin;
                channelItem.type = ChannelType.GOOGLE;
                rawChannels.add(channelItem);

            }

            // The more entry is added and the list sorted. moreChannels gets a copy without the
            // more entry, and the main list keeps only types up to MORE in enum order. Example:
            // guest, phone, URS, Weibo, Facebook; the main list keeps guest, phone, URS and more,
            // while moreChannels holds all five.
            if (!emptyMorePage) {

                ChannelItem moreChannel = new ChannelItem();
                moreChannel.channelId = 108;
                moreChannel.titleResId = R.string.netease_mpay__login_channel_more;
                moreChannel.iconResId = R.drawable.netease_mpay__login_channel_more_selector;
                moreChannel.hotFlag = false;
                moreChannel.type = ChannelType.MORE;

                rawChannels.add(moreChannel);
                rawChannels = sortChannels(rawChannels);

                this.moreChannels = new ArrayList();
                this.moreChannels.addAll(rawChannels);
                this.moreChannels.remove(moreChannel);

                for (Iterator iterator = rawChannels.iterator(); iterator.hasNext(); ) {

                    ChannelItem channel = (ChannelItem) iterator.next();

                    // The test is by enum position, so FACEBOOK, GOOGLE, WEIBO, WEIXIN and QQ
                    // leave the main page regardless of where sorting put them.
                    if (channel.type.ordinal() > ChannelType.MORE.ordinal()) {
                        iterator.remove();
                    }
                }

            } else {

                // Without a more page every channel stays on the main grid, sorted in place.
                sortChannels(rawChannels);
            }

            if (this.isLandscape) {

                int maxSize;

                // A stored guest account lowers the cap from 5 to 4.
                if (hasGuest) {

                    maxSize = this.maxChannelCount - 1;

                } else {

                    maxSize = this.maxChannelCount;
                }

                // Drops entries from the cap index onward. Example: 7 channels and no guest keeps
                // the first 5.
                while (rawChannels.size() > maxSize) {
                    rawChannels.remove(maxSize);
                }

                // The null check is needed because moreChannels exists only after a more page has
                // been built.
                while (this.moreChannels != null && this.moreChannels.size() > maxSize) {
                    this.moreChannels.remove(maxSize);
                }
            }

            return rawChannels;
        }
    }

    /**
     * Prefill for a mobile relogin. The one-argument constructor leaves reason null.
     */
    class MobileLoginExtra {

        public String activeMobile;
        public String reason;

        public MobileLoginExtra(String activeMobile) {

            this(activeMobile, null);
        }

        public MobileLoginExtra(String activeMobile, String reason) {

            this.activeMobile = activeMobile;
            this.reason = reason;
        }
    }

    /**
     * Uses named keys ("GameId", "ActionType") unlike the numbered keys of the other screens. An
     * extra switches ActionType from login to relogin and adds the mobile and reason. Request code
     * 4 is shared with the security, frozen and locked launches.
     */
    void launchMobileLogin(MobileLoginExtra mobileLoginExtra) {

        Bundle bundle = new Bundle();

        bundle.putString("GameId", gameId);
        bundle.putString("UserType", userType);
        bundle.putSerializable("MpayConfig", config);

        if (mobileLoginExtra != null) {

            bundle.putString("Reason", mobileLoginExtra.reason);
            bundle.putString("ActiveMobile", mobileLoginExtra.activeMobile);
            bundle.putString("ActionType", "relogin");

        } else {

            bundle.putString("ActionType", "login");
        }

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    void launchUrsLogin(UrsLoginExtra ursLoginExtra) {

        Bundle bundle = new Bundle();

        bundle.putString("0", gameId);
        bundle.putString("user_type", userType);
        // Key "2" is "0" here. The direct fallback in showChannelList writes "1" and starts the
        // same screen without expecting a result.
        bundle.putString("2", "0");
        bundle.putSerializable("1", config);

        if (ursLoginExtra != null) {

            bundle.putString("4", ursLoginExtra.ursSsn);
            bundle.putString("5", ursLoginExtra.userName);
        }

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "urs_Login", bundle);
        // Request code 1, accepted by onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * A null argument selects the first stored account, so the account list must not be empty
     * here. Icons follow the type code. Google shows extAccount instead of the trimmed name, and
     * Facebook shows extCacheName only when it is not blank. Any other type keeps the previous
     * icon.
     */
    void showAccount(AccountDataManager.Account accountInfo) {
        if (accountInfo == null) {
            this.currentAccount = (AccountDataManager.Account) accountList.accounts.get(0);
        }
        else {
            this.currentAccount = accountInfo;
        }

        chosenUsername.setText(AccountDataManager.Account.trimSuffix(this.currentAccount.accountName, this.currentAccount.type));

        if (this.currentAccount.type == 1) {
            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
        } else if (this.currentAccount.type == 2) {
            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
        } else if (this.currentAccount.type == 3) {
            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
        } else if (this.currentAccount.type == 7) {
            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
        } else if (this.currentAccount.type == 9) {
            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
        } else if (this.currentAccount.type == 10) {
            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
        } else if (this.currentAccount.type == 5) {

            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
            chosenUsername.setText(AccountDataManager.Type5Account.fromAccount(currentAccount).extAccount);

        } else if (this.currentAccount.type == 4) {
            chosenTypeLogo.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);

            AccountDataManager.Type4Account account = AccountDataManager.Type4Account.fromAccount(currentAccount);

            if (account.extCacheName != null && account.extCacheName.trim().length() > 0) {

                chosenUsername.setText(account.extCacheName);
            }
        }
    }

    /**
     * Mobile accounts log in through MobileLoginTask with the stored URS token, ssn and mobile,
     * answering to LoginResultCallback. Every other type goes through LoginTask with the device id
     * and the whole account, answering to ServerResponseCallback.
     */
    private void executeSavedLogin() {

        if (7 == currentAccount.type) {

            AccountDataManager.MobileAccount mobileAccount = AccountDataManager.MobileAccount.fromAccount(currentAccount);

            new MobileLoginTask(activity, this.gameId, appInfo.data, this.appInfo.deviceName, mobileAccount.getUrsToken(), mobileAccount.getUrsSsn(),
                    mobileAccount.getMobile(), this.userType, true,
                    new LoginResultCallback(this, mobileAccount)).execute(new Integer[0]);

        } else {

            new LoginTask(activity, this.gameId, appInfo.deviceId, this.appInfo.data, this.currentAccount, this.userType, true,
                    new ServerResponseCallback(this)).execute(new Integer[0]);
        }
    }

    /**
     * Opens the mobile screen in security mode, passing which checks (SMS, password, email) are
     * needed. Its result returns under request code 4.
     */
    final void launchSecurityVerify(String activeMobile, String ursSsn,
                                    int needSms, int needPwd, int needEmail, String email) {
        Bundle extras = new Bundle();

        extras.putString("GameId", gameId);
        extras.putString("UserType", userType);
        extras.putSerializable("MpayConfig", config);
        extras.putString("ActionType", "security");
        extras.putString("ActiveMobile", activeMobile);
        extras.putString("UrsSsn", ursSsn);
        extras.putInt("NeedSms", needSms);
        extras.putInt("NeedPwd", needPwd);
        extras.putInt("NeedEmail", needEmail);
        extras.putString("Email", email);
        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", extras);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Column count equals the channel count in landscape or when there are fewer than 4 channels.
     * Otherwise it is half the count rounded up. Example: 5 channels give (5+1)/2 = 3 columns over
     * two rows; 4 channels give 2 columns.
     */
    void showChannelGrid(ArrayList channels, int channelCount) {

        this.channelGrid.clearDisappearingChildren();
        this.channelGrid.setAdapter(new ChannelAdapter(channels));

        if (this.isLandscape || channelCount < 4) {

            this.channelGrid.setNumColumns(channelCount);

        } else {

            this.channelGrid.setNumColumns((channelCount + 1) / 2);
        }
    }

    void launchFacebookLogin(AccountDataManager.Account facebookAccount) {

        Bundle bundle = new Bundle();

        bundle.putString("0", gameId);
        // This launcher and launchGoogleLogin put userType under "11", where the other screens use
        // "user_type".
        bundle.putString("11", userType);
        bundle.putSerializable("1", config);

        if (facebookAccount != null) {

            bundle.putString("7", AccountDataManager.Type4Account.fromAccount(facebookAccount).extCacheName);
            bundle.putString("4", facebookAccount.uid);
            bundle.putString("5", facebookAccount.accountName);
        }

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "facebook_login", bundle);
        // Facebook and Google both use request code 7, so onActivityResult cannot tell them apart.
        activity.startActivityForResult(intent, 7);
    }

    void launchWeiboLogin(String requestedGameId) {

        // Falls back to the non-SSO screen when SSO is off or either the token or the open id is
        // missing. Both branches use request code 3.
        if (!this.weiboSsoEnabled || this.weiboAccessToken == null || this.weiboOpenId == null) {

            Bundle bundle = new Bundle();
            bundle.putString("0", gameId);
            bundle.putString("user_type", userType);
            bundle.putSerializable("1", config);
            bundle.putBoolean("2", true);

            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(activity, "2", bundle);
            activity.startActivityForResult(intent, 3);

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("0", gameId);
            bundle.putString("user_type", userType);
            bundle.putSerializable("1", config);
            bundle.putString("2", weiboAccessToken);
            bundle.putString("3", weiboOpenId);

            Intent intent = MpayLoginActivity.getLaunchIntent(activity, "weibo_sso_login", bundle);
            activity.startActivityForResult(intent, 3);
        }
    }

    /**
     * The length argument is ignored; every message goes to toastView.
     */
    final void showMessage(String message, int length) {

        toastView.showMessage(message);
    }

    /**
     * Tags the secondary views with the same ids as the grid entries (103 to 105), so the one
     * shared channelClickListener serves both places. Only the container is null-checked; the
     * three child views are assumed present whenever it exists.
     */
    private void setSecondaryLoginVisible(boolean isVisible) {

        LinearLayout other = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_secondary_login);

        if (other != null) {

            if (!isVisible) {

                other.setVisibility(View.GONE);

            } else {

                other.setVisibility(View.VISIBLE);

                View weiboView = activity.findViewById(R.id.netease_mpay__login_secondary_channel_weibo);
                weiboView.setTag(String.valueOf(103));
                weiboView.setOnClickListener(this.channelClickListener);

                View weixinView = activity.findViewById(R.id.netease_mpay__login_secondary_channel_weixin);
                weixinView.setTag(String.valueOf(104));
                weixinView.setOnClickListener(this.channelClickListener);

                View qqView = activity.findViewById(R.id.netease_mpay__login_secondary_channel_qq);
                qqView.setTag(String.valueOf(105));
                qqView.setOnClickListener(this.channelClickListener);
            }
        }
    }

    void launchGoogleLogin(AccountDataManager.Account googleAccount) {

        Bundle bundle = new Bundle();

        bundle.putString("0", gameId);
        bundle.putString("11", userType);
        bundle.putSerializable("1", config);

        if (googleAccount != null) {

            bundle.putString("7", AccountDataManager.Type5Account.fromAccount(googleAccount).extAccount);
            bundle.putString("4", googleAccount.uid);
            bundle.putString("5", googleAccount.accountName);
        }

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "google_login", bundle);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Opens the mobile screen in frozen mode for the given mobile, reporting under request code 4.
     */
    void launchFrozenLogin(String activeMobile) {

        Bundle bundle = new Bundle();

        bundle.putString("GameId", gameId);
        bundle.putString("UserType", userType);
        bundle.putSerializable("MpayConfig", config);
        bundle.putString("ActionType", "frozen");
        bundle.putString("ActiveMobile", activeMobile);

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Same as launchFrozenLogin, with ActionType locked.
     */
    void launchLockedLogin(String activeMobile) {

        Bundle bundle = new Bundle();

        bundle.putString("GameId", gameId);
        bundle.putString("UserType", userType);
        bundle.putSerializable("MpayConfig", config);
        bundle.putString("ActionType", "locked");
        bundle.putString("ActiveMobile", activeMobile);

        Intent intent = MpayLoginActivity.getLaunchIntent(activity, "mobile_login", bundle);
        activity.startActivityForResult(intent, 4);
    }

    /**
     * setContentView builds a fresh view tree, so every view field and listener is rebound here.
     * That is why onConfigurationChanged calls it again and then re-runs a show method.
     */
    private void initViews() {

        // Recomputed each time, so the layout built next matches the current orientation.
        this.isLandscape = activity.getResources().getConfiguration().orientation == 2;
        activity.setContentView(R.layout.netease_mpay__login_login);

        this.emptyLoginsLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_empty_logins);
        this.keptLoginsLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_kept_logins);
        this.chosenTypeLogo = (ImageView) activity.findViewById(R.id.netease_mpay__login_chosen_type_logo);
        this.chosenUsername = (TextView) activity.findViewById(R.id.netease_mpay__login_chosen_username);
        this.userListView = (ListView) activity.findViewById(R.id.netease_mpay__login_list);
        this.channelGrid = (GridView) activity.findViewById(R.id.netease_mpay__login_channels);
        this.backButton = (ImageView) activity.findViewById(R.id.netease_mpay__login_back);
        this.backButton.setOnClickListener(new ReloadClickListener(this));

        View otherLoginButton = activity.findViewById(R.id.netease_mpay__login_with_other);
        otherLoginButton.setOnClickListener(new RetryClickListener2(this));

        activity.findViewById(R.id.netease_mpay__login_cancel_login).setOnClickListener(new DialogCloseClickListener(this));

        this.toastView = new com.netease.mpay.widget.AlertDialogHelper2(activity);
    }

    /**
     * Skipped while finishing. The grid is shown when there is no account data, no stored account,
     * or the intent asked for it; otherwise the kept-login panel is shown.
     */
    private void loadAccounts() {

        if (!isFinishing()) {

            this.accountList = accountStore.getAccountData();

            if (this.accountList == null || this.accountList.accounts.size() < 1 || this.useKeptLogins) {

                showChannelList();

            } else {

                showKeptLogins();
            }
        }
    }

    /*
    Shows the channel grid, or opens the URS login directly when no other channel can be offered.
     */
    final void showChannelList() {
        // whether a guest account is already stored
        boolean hasGuest = false;

        // Only the presence of a guest account (type 2) matters, so the scan stops at the first
        // one.
        if (this.accountList != null) {

            int i = this.accountList.accounts.size();

            for (int j = 0; j < i; j++) {

                AccountDataManager.Account account = (AccountDataManager.Account) this.accountList.accounts.get(j);

                if (account.type == 2) {

                    hasGuest = true;
                    break;
                }
            }
        }

        this.backButton.setVisibility(View.GONE);

        // The grid appears when some channel is enabled or a guest login can still be offered.
        // Otherwise the URS screen opens directly and this activity closes.
        if (DeviceUtils.isAnyEnabled(activity, this.channelConfig) ||
                (DeviceUtils.isGuestLoginEnabled(this.channelConfig) && !hasGuest)) {

            emptyLoginsLayout.setVisibility(View.VISIBLE);
            this.keptLoginsLayout.setVisibility(View.GONE);

            // True only when no guest is stored, secondary login is enabled and the layout has the
            // secondary row. Then Weibo, Weixin and QQ move to that row and are left out of the
            // grid.
            boolean hasUIPriority = !(hasGuest || !DeviceUtils.isSecondaryLoginEnabled(activity, this.channelConfig) ||
                    activity.findViewById(R.id.netease_mpay__login_secondary_login) == null);

            setSecondaryLoginVisible(hasUIPriority);

            ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();

            if (DeviceUtils.isGuestLoginEnabled(this.channelConfig) && !hasGuest) {

                ChannelItem item = new ChannelItem();
                item.channelId = 100;
                // The guest title depends on the isNew flag of freshly loaded account data.
                item.titleResId = this.accountStore.loadAccountData().isNew ?
                        R.string.netease_mpay__login_guest_fast_login :
                        R.string.netease_mpay__login_guest_login;
                item.iconResId = R.drawable.netease_mpay__login_channel_guest_selector;
                item.hotFlag = this.channelConfig.hotGuestLogin;
                item.type = ChannelType.GUEST;
                channels.add(item);
            }

            if (DeviceUtils.isMobileLoginEnabled(this.channelConfig)) {

                ChannelItem item = new ChannelItem();
                item.channelId = 101;
                item.titleResId = R.string.netease_mpay__login_phone_login;
                item.iconResId = R.drawable.netease_mpay__login_channel_phone_selector;
                item.hotFlag = this.channelConfig.hotMobileLogin;
                item.type = ChannelType.PHONE;
                channels.add(item);
            }

            // URS is added unconditionally, so the grid always has at least one entry before
            // buildChannels.
            ChannelItem channelItem1 = new ChannelItem();
            channelItem1.channelId = 102;
            channelItem1.titleResId = R.string.netease_mpay__login_channel_urs;
            channelItem1.iconResId = R.drawable.netease_mpay__login_channel_urs_selector;
            channelItem1.hotFlag = this.channelConfig.hotUrsLogin;
            channelItem1.type = ChannelType.URS;
            channels.add(channelItem1);

            if (DeviceUtils.isWeiboLoginEnabled(this.channelConfig) && !hasUIPriority) {

                ChannelItem item = new ChannelItem();
                item.channelId = 103;
                item.titleResId = R.string.netease_mpay__login_channel_weibo;
                item.iconResId = R.drawable.netease_mpay__login_channel_weibo_selector;
                item.hotFlag = this.channelConfig.hotWeiboLogin;
                item.type = ChannelType.WEIBO;
                channels.add(item);
            }

            if (DeviceUtils.isWeixinLoginEnabled(activity, this.channelConfig) && !hasUIPriority) {

                ChannelItem item = new ChannelItem();
                item.channelId = 104;
                item.titleResId = R.string.netease_mpay__login_channel_weixin;
                item.iconResId = R.drawable.netease_mpay__login_channel_weixin_selector;
                item.hotFlag = this.channelConfig.hotWeixinLogin;
                item.type = ChannelType.WEIXIN;
                channels.add(item);
            }

            if (DeviceUtils.isQqLoginEnabled(activity, this.channelConfig) && !hasUIPriority) {

                ChannelItem item = new ChannelItem();
                item.channelId = 105;
                item.titleResId = R.string.netease_mpay__login_channel_qq;
                item.iconResId = R.drawable.netease_mpay__login_channel_qq_selector;
                item.hotFlag = this.channelConfig.hotQqLogin;
                item.type = ChannelType.QQ;
                channels.add(item);
            }

            channels = buildChannels(channels, hasGuest);

            showChannelGrid(channels, channels.size());

        } else {

            Bundle bundle = new Bundle();
            bundle.putString("0", gameId);
            bundle.putString("user_type", userType);
            bundle.putLong("3", callbackId);
            bundle.putSerializable("1", config);
            bundle.putString("2", "1");

            Intent intent = MpayLoginActivity.getLaunchIntent(activity, "urs_Login", bundle);
            // Started without a result, so this activity never receives the outcome. The callback
            // id goes along under "3" instead.
            activity.startActivity(intent);

            if (!isFinishing()) {
                // Finishes 100 ms later through FinishRunnable, after the URS screen has been
                // started.
                new Handler().postDelayed(new FinishRunnable(this), 100L);
            }
        }
    }

    /**
     * Reloads the account data and shows the account matching the last login name and type, or the
     * first account when none matches. The login button is bound here, so it exists only in this
     * mode.
     */
    final void showKeptLogins() {

        this.backButton.setVisibility(View.GONE);
        this.emptyLoginsLayout.setVisibility(View.GONE);
        this.keptLoginsLayout.setVisibility(View.VISIBLE);
        this.popupListLayout = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_popup_list);

        this.popupListLayout.setOnClickListener(new PopupButtonClickListener());

        this.accountList = accountStore.getAccountData();

        showAccount(findAccount(this.accountList.loginName, this.accountList.loginType));

        Button button = (Button) activity.findViewById(R.id.netease_mpay__login_login);
        button.setOnClickListener(new LoginButtonClickListener());
    }

    /**
     * A new popup is built only when none is showing, sized to popupListLayout's width and dropped
     * 5 pixels below it. The list is rebound on every call through LoadMoreHelper.
     */
    @SuppressLint({"InflateParams"})
    private void showUserListPopup() {

        if (!activity.isFinishing()) {

            if (this.userListPopup == null || !this.userListPopup.isShowing()) {

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                View popupLayout = inflater.inflate(R.layout.netease_mpay__login_popup_user_list, null);

                // The width is read at click time, so it matches the anchor as currently laid out.
                this.userListPopup = new PopupWindow(popupLayout, this.popupListLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

                this.userListPopup.setFocusable(true);
                this.userListPopup.setOutsideTouchable(false);
                this.userListPopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.netease_mpay__login_selectable_background));
                this.userListPopup.showAsDropDown(this.popupListLayout, 0, 5);
            }

            this.userListView = (ListView) this.userListPopup.getContentView().findViewById(R.id.netease_mpay__login_list);

            final AccountItemCallback accountItemCallback = new AccountItemCallback(this);

            new AutoLoadMore.LoadMoreHelper(activity, this.userListView, this.accountList.accounts, R.layout.netease_mpay__login_dropdown_item, accountItemCallback);

            this.userListView.setOnItemClickListener(new AccountItemClickListener(this));
        }
    }

    /**
     * Feeds ChannelItem entries to the grid. getItemId always returns 0, and each getView re-sets
     * the icon, tag and click listener because rows are reused.
     */
    private class ChannelAdapter extends BaseAdapter {

        private ArrayList channels;

        public ChannelAdapter(ArrayList channels) {

            this.channels = channels;
        }

        public ChannelItem getChannel(int position) {

            return (ChannelItem) this.channels.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return this.channels == null ? 0 : this.channels.size();
        }

        @Override
        public Object getItem(int position) {

            return getChannel(position);
        }

        @Override
        public long getItemId(int position) {

            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.netease_mpay__login_login_item, parent, false);
            }

            LoginActivityDelegate.ChannelItem channel = getChannel(position);

            ImageView icon = (ImageView) convertView.findViewById(R.id.netease_mpay__login_channel_icon);

            icon.setBackgroundResource(channel.iconResId);
            icon.setTag(String.valueOf(channel.channelId));
            icon.setOnClickListener(channelClickListener);

            View hotIcon = convertView.findViewById(R.id.netease_mpay__login_channel_hot_icon);
            hotIcon.setVisibility(channel.hotFlag ? View.VISIBLE : View.INVISIBLE);

            TextView alt = (TextView) convertView.findViewById(R.id.netease_mpay__login_channel_tile);
            alt.setText(channel.titleResId);

            return convertView;
        }
    }

    /**
     * One listener instance shared by the grid icons and the secondary row; it tells channels
     * apart by the view's tag.
     */
    private final com.netease.mpay.widget.ClickHelper.SafeClickListener channelClickListener = new ToolbarClickListener(this);

    /**
     * Handles request codes 1 and 3 to 8. resultCode 0 with data means a login succeeded, and 0
     * without data does nothing. 1 means the user cancelled, and 12 shows the message in extra
     * "11" and keeps the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1
                || requestCode == 3
                || requestCode == 4
                || requestCode == 5
                || requestCode == 6
                || requestCode == 7
                || requestCode == 8) {

            if (resultCode == 0) {

                if (data != null) {

                    String token = data.getStringExtra("0");
                    String loginCertificate = data.getStringExtra("1");
                    String displayUserId = data.getStringExtra("2");
                    String userId = data.getStringExtra("3");
                    String userType = data.getStringExtra("12");
                    String userName = data.getStringExtra("13");
                    // The account type defaults to 1 when the extra is absent.
                    int accountType = data.getIntExtra("5", 1);

                    // Logout for the previous account is sent before success, so the host sees the
                    // old account leave before the new one arrives.
                    if (hasAccountChanged() && authCallback != null) {

                        authCallback.onLogout(storedAccount.uid);
                    }
                    if (authCallback != null) {

                        authCallback.onLoginSuccess(new User(token, loginCertificate, displayUserId, accountType, userId, userType, userName));
                    }

                    // resultCode is 0 on this path, so the host activity receives 0.
                    activity.setResult(resultCode);
                    activity.finish();
                }

            } else if (resultCode == 1) {

                // Same order as the success path: logout if changed, then onDialogFinish, then
                // finish with result 1.
                if (hasAccountChanged() && this.authCallback != null) {

                    authCallback.onLogout(storedAccount.uid);
                }
                if (this.authCallback != null) {

                    authCallback.onDialogFinish();
                }
                activity.setResult(resultCode);
                activity.finish();

            } else if (resultCode == 12) {

                showMessage(data.getStringExtra("11"), 2000);
            }
        }
    }

    /**
     * The popup is always dismissed because its anchor may be replaced. The page is rebuilt only
     * when the orientation actually flipped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.userListPopup != null && this.userListPopup.isShowing()) {

            this.userListPopup.dismiss();
        }

        int newOrientation = activity.getResources().getConfiguration().orientation;

        if (this.isLandscape != (newOrientation == Configuration.ORIENTATION_LANDSCAPE)) {

            // Read before initViews, because setContentView resets visibility. It decides which
            // page to rebuild.
            boolean isEmptyPageShown = this.emptyLoginsLayout.getVisibility() == View.VISIBLE;
            boolean isBackButtonShown = this.backButton.getVisibility() == View.VISIBLE;

            initViews();

            if (isEmptyPageShown) {

                showChannelList();

            } else {

                showKeptLogins();
            }

            // Restored after the show methods, because both of them hide the back button.
            this.backButton.setVisibility(isBackButtonShown ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Only sets the theme; all setup happens in onPostCreate.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);

    }

    /*
    Binds an account to a row of the user list.
     */
    void bindAccountView(View convertView, AccountDataManager.Account account) {

        ImageView typeIcon = (ImageView) convertView.findViewById(R.id.netease_mpay__login_input_type_logo);
        TextView username = (TextView) convertView.findViewById(R.id.netease_mpay__login_username);
        TextView accountType = (TextView) convertView.findViewById(R.id.netease_mpay__login_type);

        ImageView deleteIcon = (ImageView) convertView.findViewById(R.id.netease_mpay__login_delete_icon);

        // Google and Facebook rows overwrite this text below.
        username.setText(AccountDataManager.Account.trimSuffix(account.accountName, account.type));

        if (account.type == 1) {

            typeIcon.setImageResource(R.drawable.netease_mpay__login_urs_editable_icon);
            // The type text is the numeric type code as a string.
            accountType.setText(String.valueOf(1));

        } else if (account.type == 2) {

            typeIcon.setImageResource(R.drawable.netease_mpay__login_guest_editable_icon);
            accountType.setText(String.valueOf(2));

        } else if (account.type == 3) {

            typeIcon.setImageResource(R.drawable.netease_mpay__login_weibo_editable_icon);
            accountType.setText(String.valueOf(3));

        } else if (account.type == 7) {

            typeIcon.setImageResource(R.drawable.netease_mpay__login_mobile_editable_icon);
            accountType.setText(String.valueOf(7));

        } else if (account.type == 9) {

            typeIcon.setImageResource(R.drawable.netease_mpay__login_weixin_editable_icon);
            accountType.setText(String.valueOf(9));

        } else if (account.type == 10) {

            typeIcon.setImageResource(R.drawable.netease_mpay__login_qq_editable_icon);
            accountType.setText(String.valueOf(10));

        } else if (account.type == 5) {

            username.setText(AccountDataManager.Type5Account.fromAccount(account).extAccount);

            typeIcon.setImageResource(R.drawable.netease_mpay__login_google_editable_icon);
            accountType.setText(String.valueOf(5));

        } else if (account.type == 4) {

            AccountDataManager.Type4Account facebookAccount = AccountDataManager.Type4Account.fromAccount(account);

            // A blank cached name keeps the trimmed account name.
            if (facebookAccount.extCacheName != null && facebookAccount.extCacheName.trim().length() > 0) {

                username.setText(facebookAccount.extCacheName);
            }

            typeIcon.setImageResource(R.drawable.netease_mpay__login_facebook_editable_icon);
            accountType.setText(String.valueOf(4));
        }

        // Every row gets its own remove listener bound to its account.
        deleteIcon.setOnClickListener(new RemoveAccountClickListener(this, account));
    }

    /*
    Reads the launch intent, loads the stored accounts and builds the page.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);

        super.onPostCreate(savedInstanceState);

        Intent intent = activity.getIntent();
        // -1 means no callback id. The lookup is then skipped and the activity finishes with
        // result 0.
        this.callbackId = intent.getLongExtra("0", -1);

        if (this.callbackId == -1) {

            this.authCallback = null;

        } else {

            this.authCallback = (AuthenticationCallback) MpayApi.sAuthenticationCallbacks.get(this.callbackId);
        }

        this.gameId = intent.getStringExtra("1");

        // Missing callback or game id ends the screen before any view or store is created.
        if (authCallback == null || gameId == null) {

            activity.setResult(0);
            activity.finish();

        } else {

            userType = intent.getStringExtra("user_type");
            config = (MpayConfig) intent.getSerializableExtra("2");

            if (config == null) {

                // A missing config falls back to a default MpayConfig, so later code never sees
                // null.
                config = new MpayConfig();
            }

            weiboSsoEnabled = intent.getBooleanExtra("3", false);
            weiboAccessToken = intent.getStringExtra("4");
            weiboOpenId = intent.getStringExtra("5");
            useKeptLogins = intent.getBooleanExtra("7", false);

            this.accountStore = new AccountDataManager(activity, this.gameId);
            this.appInfo = this.accountStore.loadDevice();
            this.channelConfig = this.accountStore.loadConfig();
            this.storedAccount = this.accountStore.getCurrentAccount(userType);

            // Extra "8" forces a logout of the current account: the store refreshes it, the host
            // gets onLogout, and flagTwo is cleared. After that, hasAccountChanged returns false,
            // so the same uid is not logged out again.
            if (intent.getBooleanExtra("8", false) && storedAccount != null && authCallback != null) {

                this.accountStore.refreshLoginAccount(storedAccount.accountName, storedAccount.type, userType);
                this.authCallback.onLogout(storedAccount.uid);
                this.storedAccount.flagTwo = false;
            }

            // Orientation is applied first. Then initViews creates the views that loadAccounts
            // fills.
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);

            initViews();
            loadAccounts();
        }
    }

    @Override
    public void onDestroy() {

        Intent intent = activity.getIntent();
        // Read again from the intent. When the extra is absent, -1 is passed to unregister.
        long callbackId = intent.getLongExtra("0", -1);

        if (MpayApi.sAuthenticationCallbacks != null) {

            MpayApi.sAuthenticationCallbacks.unregister(callbackId);
        }

        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {

        // Back press reports like a cancelled login: logout if changed, onDialogFinish, then
        // result 1.
        if (hasAccountChanged() && authCallback != null) {

            authCallback.onLogout(storedAccount.uid);
        }

        if (authCallback != null) {

            authCallback.onDialogFinish();
        }

        activity.setResult(1);
        return super.handleBackPressed();
    }

    /**
     * Removes an account in the background. It deletes the account from the store and, when the
     * removed record had a uid and session token, clears its mailbox key and messages and logs it
     * out on the server. The result carries null data on success or when there was nothing to log
     * out, and the server's error message on ServerException.
     */
    class AccountLoginTask extends AsyncTask {

        ServerApi api;
        AccountDataManager.Account account;
        AccountDataManager.DeviceInfo device;

        public AccountLoginTask(AccountDataManager.Account account, AccountDataManager.DeviceInfo device) {

            this.account = account;
            this.device = device;
            // The ServerApi is bound to this screen's game id.
            this.api = new ServerApi(activity, gameId);
        }

        protected ResultHolder.Result removeInBackground(Void... params) {

            AccountDataManager.Account account = accountStore.removeAccount(this.account.accountName, this.account.type, null);

            ResultHolder.Result result = null;

            // Accounts without a uid or session token are only dropped locally; no server call is
            // made.
            if (account == null || account.uid == null || account.sessionToken == null) {

                result = new ResultHolder.Result().setData(null);

            } else {

                accountStore.clearMailboxKey(account.uid);
                accountStore.clearMessages(account.uid);

                try {

                    api.logout(device.deviceId, device.data, account.sessionToken, account.uid);
                    result = new ResultHolder.Result().setData(null);

                } catch (ServerApi.ServerException exception) {

                    result = new ResultHolder.Result().setError(exception.getErrorMessage());
                }

                return result;
            }

            return result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Delegates to removeInBackground, which does all the work.
            return removeInBackground((Void[]) params);
        }
    }
}
