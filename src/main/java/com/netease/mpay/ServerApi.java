/*
 * Client for the SDK's HTTP back ends. It covers account login and registration, device
 * registration, verification and security settings, game configuration, mailbox messages, orders
 * and payments, QR-code login and friend sync. Most public methods follow the same path: build a
 * name/value list (usually starting from baseParams), send it with Http.request and fixed 30000
 * timeouts, check the status, parse the JSON body and copy fields into one of the nested result
 * classes. Failures become ServerException subclasses: most transport errors become
 * NetworkException through getErrorMessage, and non-200/201 bodies go through checkResponse and
 * parseErrorResponse. The accounts-server calls also read a string result code and pass it to
 * checkStatusCode before their own mapping. The game id, resources, localized error strings, app
 * version data and stored config are set once in the constructor and read by every request.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.netease.mpay.scancode.ScanPayInfo;
import com.netease.mpay.social.WeiboFriend;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.NetworkUtils;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ReportManager;
import com.netease.mpay.widget.http.BasicNameValuePair;
import com.netease.mpay.widget.http.Http;
import com.netease.mpay.widget.http.NameValue;

public class ServerApi {
	/**
	 * Thrown when Http.request fails with Http.RequestException. The message comes from
	 * getErrorMessage, or from fetchConfig's config-specific strings. isRetryable returns false
	 * for it, because it is not one of the seven types that method lists.
	 */
	public static final class NetworkException extends ServerException {

		public NetworkException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown by checkStatusCode for accounts result "602" and by checkResponse for error code
	 * 1343. It is not counted as retryable.
	 */
	public static final class MobileUnavailableException extends ServerException {
		public MobileUnavailableException(String errorMessage) {
			super(errorMessage);
		}
	}

	/**
	 * Thrown only by bindSecurityEmail, when the accounts result code is "423".
	 */
	public static final class EmailBoundException extends ServerException {

		public EmailBoundException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown for accounts result "427" by the token, password, SMS, email and set-password calls,
	 * and by checkResponse for error code 1311.
	 */
	public static final class AccountLockedException extends ServerException {

		public AccountLockedException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown by checkResponse for code 1306, and for result "411" by several accounts calls.
	 * exchangeTicket also throws it for retCode "400" and "420", and fetchQQOpenId throws it when
	 * ErrorCodes.isValidCode accepts the error. fetchBindStatus catches it and reports needVerify
	 * instead of failing.
	 */
	public static final class VerificationRequiredException extends ServerException {

		public VerificationRequiredException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown only by checkResponse, for error code 1314.
	 */
	public static final class AccountNotFoundException extends ServerException {

		public AccountNotFoundException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown only by checkResponse, for error code 1700. isRetryable returns false for it.
	 */
	public static final class AppUpgradeRequiredException extends ServerException {

		public AppUpgradeRequiredException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown by checkResponse for code 1340, and by checkStatusCode for accounts results "608" and
	 * "609".
	 */
	public static final class SmsCodeException extends ServerException {

		public SmsCodeException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown only by checkResponse, for error code 1341.
	 */
	public static final class PaymentException extends ServerException {

		public PaymentException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown only by checkResponse, for error code 1342.
	 */
	public static final class OrderException extends ServerException {

		public OrderException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown by checkResponse for code 1304, and by checkStatusCode for accounts result "422". It
	 * is not counted as retryable.
	 */
	public static final class InvalidCredentialException extends ServerException {

		public InvalidCredentialException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Thrown only by checkResponse, for error code 1312.
	 */
	public static final class SessionExpiredException extends ServerException {

		public SessionExpiredException(String errorMessage) {
			super(errorMessage);
		}

	}

	/**
	 * Base of every error this class throws. The text is kept in its own field and the no-argument
	 * Exception constructor is used, so getMessage() returns null and callers must read
	 * getErrorMessage() instead.
	 */
	public static class ServerException extends Exception {

		private String errorMessage;

		public ServerException(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		/**
		 * Decided purely by runtime type. VerificationRequired, AccountLocked, AccountNotFound,
		 * SessionExpired, Order, Payment and SmsCode exceptions return true. Every other type
		 * returns false, including a plain ServerException, NetworkException, MobileUnavailable,
		 * EmailBound, InvalidCredential and AppUpgradeRequired. For example, an error code 1312
		 * from checkResponse becomes SessionExpiredException, and isRetryable returns true for it.
		 */
		public boolean isRetryable() {
			return this instanceof VerificationRequiredException || this instanceof AccountLockedException || this instanceof AccountNotFoundException
					|| this instanceof SessionExpiredException || this instanceof OrderException || this instanceof PaymentException
					|| this instanceof SmsCodeException;
		}

	}

	/**
	 * Result of parseErrorResponse. code is the server's numeric error code, or -1 when the body
	 * could not be parsed, and reason is the text shown to the user. checkResponse maps -1 to its
	 * default branch, a plain ServerException.
	 */
	private class ErrorResponse {
		public int code;
		public String reason;

		public ErrorResponse(int code, String reason) {
			this.code = code;
			this.reason = reason;
		}
	}

	/**
	 * Filled by the username, OAuth, QQ, Weibo and bound logins. bindUserId and displayUsername
	 * start as null and stay null for calls that do not read them, for example loginByUsername
	 * never sets displayUsername.
	 */
	public static final class UserLoginResult {
		public String token;
		public String id;
		public int loginType;
		public String nickname;
		public String avatar;
		public String bindUserId = null;
		public String displayUsername = null;
	}

	/**
	 * Returned by fetchBindStatus. needBind stays -1 when the response has no need_bind field.
	 * When the server demands verification, only needVerify is set and every other field keeps its
	 * default.
	 */
	public static final class BindStatus {
		public String token;
		public String avatar;
		public String nickname;
		public boolean needVerify = false;
		public boolean hasToken = false;
		public int needBind = -1;
	}

	/**
	 * Result of loginAsGuest. needBind is -1 when the server omits need_bind, and every other
	 * field is required in the response.
	 */
	public static final class GuestLoginResult {
		public String displayUsername;
		public String id;
		public String token;
		public String udid;
		public int loginType;
		public int needBind;
	}

	/**
	 * Result of loginByThirdparty. nickname and avatar are empty strings when absent, because they
	 * are read with optString.
	 */
	public static final class ThirdPartyLoginResult {
		public String displayUsername;
		public String id;
		public String token;
		public int loginType;
		public String nickname;
		public String avatar;
	}

	/**
	 * Result of fetchUserProfile. Both fields are empty strings when the server omits them.
	 */
	public static final class UserProfile {
		public String nickname;
		public String avatar;
	}

	/**
	 * Result of loginByWeixinCode. It carries the external access and refresh tokens and
	 * nextRefresh as returned; bindUserId is null when absent.
	 */
	public static final class WeixinLoginResult {
		public String displayUsername;
		public String id;
		public String token;
		public String extUserId;
		public String extAccessToken;
		public String extRefreshToken;
		public String bindUserId;
		public String nickname;
		public String avatar;
		public long nextRefresh;
		public int loginType;
	}

	/**
	 * Result of refreshWeixinAccessToken. It has no refresh token or external user id, so a caller
	 * keeps the ones from the earlier code login.
	 */
	public static final class WeixinRefreshResult {
		public String displayUsername;
		public String id;
		public String token;
		public String extAccessToken;
		public String bindUserId;
		public String nickname;
		public String avatar;
		public long nextRefresh;
		public int loginType;
	}

	/**
	 * Filled by fetchUserVipInfo. The grade, score, icon and range fields are set only when vip
	 * detail was requested, and otherwise keep their defaults of 0 and null. Fields are
	 * package-private, so only code in this package reads them.
	 */
	public static final class VipUserInfo {
		int vipGrade;
		int vipScore;
		int rangeMin;
		int rangeMax;
		String credit;
		String icon;
		String nickname;
		String avatar;
	}

	/**
	 * Result of fetchPaymentInit. payChannels holds one PayChannel per entry of the server's
	 * pay_methods array, in the same order.
	 */
	public static class PaymentInit {
		public String gameName;
		public String goodsName;
		public String price;
		public String discountPrice;
		public String discountReason;
		public ArrayList payChannels;
	}

	/**
	 * One payment channel for an order. It is Parcelable so it can travel between Android
	 * components. channelCode is the client-side code produced by toChannelCode, and it can be
	 * null for keys that method does not know.
	 */
	public static class PayChannel implements Parcelable {
		/**
		 * Creator used by the Parcelable machinery to rebuild instances from a Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new PayChannelCreator();
		public String channelCode;
		public boolean enabled;
		public String reason;
		public String price;
		public String discountPrice;
		public String discountReason;
		public boolean hot;
		public int status;
		public int balance;
		public String selectAmounts;

		public PayChannel() {
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a
		 * field on one side only would shift every later read. Booleans are stored as ints, and
		 * only 1 reads back as true.
		 */
		public PayChannel(Parcel src) {
			this.channelCode = src.readString();
			this.enabled = src.readInt() == 1;
			this.reason = src.readString();
			this.price = src.readString();
			this.discountPrice = src.readString();
			this.discountReason = src.readString();
			this.hot = src.readInt() == 1;
			this.status = src.readInt();
			this.balance = src.readInt();
			this.selectAmounts = src.readString();
		}

		/**
		 * No file descriptors or other special objects are written, so 0 is returned.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Write order is the contract with the Parcel constructor above. enabled and hot become 1
		 * or 0.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.channelCode);
			dest.writeInt(this.enabled ? 1 : 0);
			dest.writeString(this.reason);
			dest.writeString(this.price);
			dest.writeString(this.discountPrice);
			dest.writeString(this.discountReason);
			dest.writeInt(this.hot ? 1 : 0);
			dest.writeInt(this.status);
			dest.writeInt(this.balance);
			dest.writeString(this.selectAmounts);
		}
	}

	/**
	 * Result of redeemEcard. success is true only when the server status string equals "OK".
	 * remain, points and pointsType are filled whether or not it succeeded.
	 */
	public class EcardRedeemResult {
		int remain;
		int points;
		String pointsType;
		boolean success = false;
	}

	/**
	 * Result of registerDevice. key holds the bytes decoded by AmountUtil.decode from the server's
	 * key string.
	 */
	public static final class DeviceRegistration {
		public byte[] key;
		public String id;
		public String ursDeviceId;
	}

	/**
	 * Result of fetchSecurityStatus. ssn always ends with the fixed mail suffix appended by that
	 * method. email is null when the server sends a blank address.
	 */
	public class SecurityStatus {
		public String ydAccount;
		public String ssn;
		public boolean passSet;
		public String email;
		public boolean emailActive;
	}

	/**
	 * Result of the accounts-server logins (token, password and SMS). ssn is normalized to end
	 * with the fixed mail suffix.
	 */
	public static final class YdAccountInfo {
		public String ydAccount;
		public String ssn;
		public String token;
	}

	/**
	 * Result of sendSmsCode. sent is true on result "201". On result "411", sent is false and code
	 * and number hold what the server returned in place of a sent message.
	 */
	public class SmsSendResult {
		public boolean sent;
		public String code;
		public String number;
	}

	/**
	 * Result of checkMobileRegistered. Both flags are false for an unregistered number. passSet is
	 * read from the response only when the number is registered.
	 */
	public class MobileRegisterState {
		public boolean registered;
		public boolean passSet;
	}

	/**
	 * Result of loginByMobile. The needs* helpers return false when verifyStatus is null, so they
	 * are safe to call on a result whose status was never filled.
	 */
	public class LoginResult {
		public String id;
		public String token;
		public int loginType;
		public String bindUserId;
		public String displayUsername;
		public String nickname;
		public String avatar;
		public ServerApi.VerifyStatus verifyStatus;

		public boolean needsSms() {
			return this.verifyStatus == null ? false : this.verifyStatus.needsSms();
		}

		public boolean needsPassword() {
			return this.verifyStatus == null ? false : this.verifyStatus.needsPassword();
		}

		public boolean needsEmail() {
			return this.verifyStatus == null ? false : this.verifyStatus.needsEmail();
		}
	}

	/**
	 * Verification requirements. A nonzero value in a need* field means that check is required.
	 * fetchVerifyStatus and loginByMobile force each value to 0 when the caller's login types
	 * exclude it. nextVerify is copied as sent.
	 */
	public class VerifyStatus {
		public int needPasswd;
		public int needEmail;
		public int needSms;
		public long nextVerify;

		public boolean needsSms() {
			return this.needSms != 0;
		}

		public boolean needsPassword() {
			return this.needPasswd != 0;
		}

		public boolean needsEmail() {
			return this.needEmail != 0;
		}
	}

	/**
	 * Parsed game configuration from fetchConfig. Each module's *Status is forced to 1 when its
	 * *Enabled flag is true, and is read from the server only when the module is disabled. Login
	 * and payment *Hot flags default to false when absent.
	 */
	public class GameConfig {
		public long expireTime;
		public String gameAlias;
		public String ursPid;
		public boolean forumEnabled;
		public int forumStatus;
		public String forumReason;
		public String forumUrl;
		public String forumTitle;
		public boolean pointsEnabled;
		public int pointsStatus;
		public String pointsReason;
		public String pointsRuleUrl;
		public String pointsGuestRuleUrl;
		public boolean shareEnabled;
		public int shareStatus;
		public String shareReason;
		public boolean mallEnabled;
		public int mallStatus;
		public String mallReason;
		public boolean taskEnabled;
		public int taskStatus;
		public String taskReason;
		public boolean gamecenterEnabled;
		public int gamecenterStatus;
		public String gamecenterReason;
		public boolean mailEnabled;
		public int mailStatus;
		public String mailReason;
		public long mailExpireTime;
		public boolean paymentEnabled;
		public int paymentStatus;
		public String paymentReason;
		public boolean depositEnabled;
		public int depositStatus;
		public String depositReason;
		public boolean nicknameAvatarEnabled;
		public String nicknameAvatarSettingUrl;
		public boolean ursLoginHot;
		public boolean guestLoginEnabled;
		public boolean guestLoginHot;
		public int guestRemindFrom;
		public int guestRemindInterval;
		public boolean guestRemindIfPay;
		public String guestBindTips;
		public boolean weiboLoginEnabled;
		public boolean weiboLoginHot;
		public boolean mobileLoginEnabled;
		public boolean mobileLoginHot;
		public boolean weixinLoginEnabled;
		public boolean weixinLoginHot;
		public boolean qqLoginEnabled;
		public boolean qqLoginHot;
		public boolean googleLoginEnabled;
		public boolean googleLoginHot;
		public boolean facebookLoginEnabled;
		public boolean facebookLoginHot;
		public boolean qrcodeLoginEnabled;
		public String qrcodeLoginReason;
		public boolean exitPopupEnabled;
		public String mobileRegisterUrl;
		public String ursRegisterUrl;
		public boolean payEpayEnabled;
		public boolean payEpayHot;
		public boolean payMobilecardEnabled;
		public boolean payMobilecardHot;
		public boolean payMobilecardDepositBalance;
		public boolean payUnionpayEnabled;
		public boolean payUnionpayHot;
		public boolean payAlipayEnabled;
		public boolean payAlipayHot;
		public String payAlipayVerifyUrl;
		public int payAlipayLimitTime;
		public int payAlipayLimitAmount;
		public boolean payEcardEnabled;
		public boolean payEcardHot;
		public boolean payEcardOnlyUrs;
		public String payEcardReason;
		public boolean depositEpayEnabled;
		public boolean depositEpayHot;
		public boolean depositMobilecardEnabled;
		public boolean depositMobilecardHot;
		public boolean depositUnionpayEnabled;
		public boolean depositUnionpayHot;
		public boolean depositAlipayEnabled;
		public boolean depositAlipayHot;
		public String depositAlipayVerifyUrl;
		public int depositAlipayLimitTime;
		public int depositAlipayLimitAmount;
		public boolean depositEcardEnabled;
		public boolean depositEcardHot;
		public boolean depositEcardOnlyUrs;
		public String depositEcardReason;
		public boolean cvVerifyStatus;
		public String cvWarningText;
		public boolean darenUpdateEnabled;
		public long darenUpdateVersion;
		public int darenUpdateExpireTime;
		public boolean shareUpdateEnabled;
		public long shareUpdateVersion;
		public boolean mallUpdateEnabled;
		public long mallUpdateVersion;
		public boolean taskUpdateEnabled;
		public long taskUpdateVersion;
		public boolean gamecenterUpdateEnabled;
		public long gamecenterUpdateVersion;
		public boolean forumUpdateEnabled;
		public long forumUpdateVersion;
		public boolean depositUpdateEnabled;
		public long depositUpdateVersion;
		public boolean statsEnabled;
		public boolean statsYdAccount;
		public boolean statsWifiOnly;
		public boolean statsOnlineReport;
		public boolean statsRoleInfoReport;
		public int statsUploadInterval;
		public boolean friendsEnabled;
		public int friendsBatchLimit;
		public long friendsResyncNonsdkInterval;
		public long friendsResyncAllInterval;
	}

	/**
	 * One row of syncWeiboFriends' reply. userId is an empty string when the server sends none.
	 */
	public class FriendSuggestion {
		public String weiboUid;
		public String userId;
	}

	/**
	 * Result of fetchMessages. messages holds AccountDataManager.MailItem objects, sorted before
	 * return. cursors is passed back on the next fetch or status update.
	 */
	public static class MessageFetchResult {
		public boolean remind;
		public String cursors;
		public ArrayList messages = new ArrayList();
	}

	/**
	 * Result of fetchCommonConfig. emailWebUrls holds AccountDataManager.UrlPattern items.
	 * unionpayPackages is empty, never null, when the server omits the list.
	 */
	public class CommonConfig {
		public long timeout;
		ArrayList emailWebUrls;
		ArrayList unionpayPackages;
	}

	/**
	 * Order fields returned by fetchAlitvOrder. All four are required in the response.
	 */
	public class AlitvOrder {
		String id;
		String goodsName;
		String price;
		String notifyUrl;
	}

	/**
	 * One exit-popup advertisement. fetchExitPopupAds returns at most two of these.
	 */
	public class ExitPopupAd {
		public String gameUrl;
		public String picUrl;
		public String product;
		public long expireTime;
	}

	private static final class ErrorCodes {
		/**
		 * Accepts any negative code or a code from 100000 to 100031 inclusive. For example, -1 and
		 * 100016 pass, while 0 and 100032 fail. fetchQQOpenId uses it to choose
		 * VerificationRequiredException over a plain ServerException.
		 */
		public static boolean isValidCode(int code) {
			return code < 0 || (code <= 100031 && code >= 100000);
		}
	}

	/**
	 * Collects context for one accounts-server call so a failure can be reported through
	 * ReportManager. It is built with the endpoint URL, the account or phone number, the device id
	 * and a type, then filled by chained with* and addParams calls. It sends nothing unless
	 * report() is called and the loaded config allows it.
	 */
	private class ErrorReporter {
		private HashSet ignoredKeys;
		private HashMap params;
		private String url;
		private String account;
		private int type;
		private String statusCode;
		private String reason;

		/**
		 * The id argument is stored in the params map under "id". statusCode and reason start
		 * empty, so a report made before withStatusCode or withReason sends empty strings for
		 * them.
		 */
		public ErrorReporter(String url, String account, String id, int type) {
			this.initIgnoredKeys();
			this.params = new HashMap();
			this.params.put("id", id);

			this.url = url;
			this.account = account;
			this.type = type;
			this.statusCode = "";
			this.reason = "";
		}

		/**
		 * Parameter names listed here are dropped by addParams, so values under these exact names
		 * are never copied into a report.
		 */
		private void initIgnoredKeys() {
			this.ignoredKeys = new HashSet();
			this.ignoredKeys.add("token");
			this.ignoredKeys.add("pass");
			this.ignoredKeys.add("password");
		}

		/**
		 * Stores the HTTP status as text; for example, 404 becomes "404".
		 */
		public ServerApi.ErrorReporter withStatusCode(int statusCode) {
			this.statusCode = String.valueOf(statusCode);
			return this;
		}

		/**
		 * Used by checkStatusCode, which stores the unrecognized result code here as the reason.
		 */
		public ServerApi.ErrorReporter withReason(String reason) {
			this.reason = reason;
			return this;
		}

		/**
		 * Copies each name/value pair except the ignored names. The map is keyed by name, so a
		 * later pair with the same name, including "id", replaces the earlier value.
		 */
		public ServerApi.ErrorReporter addParams(ArrayList params) {
			for (NameValue nv : (ArrayList<NameValue>) params) {
				if (!this.ignoredKeys.contains(nv.getName())) {
					this.params.put(nv.getName(), nv.getValue());
				}
			}

			return this;
		}

		public void report() {
			// Reporting is gated by the config loaded in the constructor (its stats flag). Changes to it
			// after construction are not seen.
			if (ServerApi.this.sdkConfig.flag37) {
				ReportManager.getInstance(ServerApi.this.context, AppConfig.reportKey).reportError(ServerApi.this.context, this.url, this.account, this.type,
						this.params, this.statusCode, this.reason);
			}

		}
	}

	/**
	 * Maps Http.RequestException error codes to localized messages. It is filled once in
	 * initErrorMessages.
	 */
	private HashMap errorMessages;
	/**
	 * Message getErrorMessage returns for any code missing from errorMessages.
	 */
	private String defaultErrorMessage;
	private Context context;
	private String gameId;
	private Resources resources;
	/**
	 * Stored SDK config loaded in the constructor. ErrorReporter.report reads one of its flags.
	 */
	private AccountDataManager.ConfigData sdkConfig;
	/**
	 * Last dot-separated segment of the package name. It is used as the product token in the
	 * User-agent header.
	 */
	private String appName;
	private String versionCode;
	private String versionName;

	/**
	 * Loads the stored config and localized error strings once per instance. Package info supplies
	 * the version values sent with every request. For example, package "com.example.game" gives
	 * appName "game". If the lookup fails, appName and versionCode become empty strings.
	 */
	public ServerApi(Context context, String gameId) {
		this.context = context;
		this.gameId = gameId;
		this.resources = context.getResources();
		AccountDataManager adm = new AccountDataManager(context, gameId);
		this.sdkConfig = adm.loadConfig();
		this.initErrorMessages(context);

		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			this.appName = packInfo.packageName.substring(packInfo.packageName.lastIndexOf(".") + 1);
			this.versionCode = String.valueOf(packInfo.versionCode);
			this.versionName = String.valueOf(packInfo.versionName);
		} catch (Exception e) {
			this.appName = "";
			this.versionCode = "";
		}

	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Creates or resumes a guest account on this device. The optional udid is encrypted with the
	 * caller's key, and the user object is read from the reply. Missing id, token, udid,
	 * display_username or login_type fields produce the server-error message.
	 */
	public ServerApi.GuestLoginResult loginAsGuest(String deviceId, byte[] cipher, String udid) throws ServerException {
		try {
			final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_guest";
			String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = this.baseParams();
			JSONObject jsonParams = new JSONObject();
			// With a null udid, the encrypted payload is an empty JSON object rather than being
			// left out.
			if (udid != null) {
				try {
					jsonParams.put("udid", udid);
				} catch (JSONException e) {
					throw new ServerException(errDataParsing);
				}
			}

			// The JSON text is encrypted with the per-call key, then encoded to text so it can
			// travel as a form field.
			String encryptedData = AmountUtil.encode(AesCrypto.encrypt(jsonParams.toString().getBytes(), cipher));
			parametersx.add(new BasicNameValuePair("params", encryptedData));

			try {
				// checkResponse must run before parsing. It turns error bodies into typed
				// exceptions so they are never parsed as a user.
				Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
				this.checkResponse(users);

				JSONObject root;
				try {
					// A body that is valid JSON but not an object, such as an array, fails the
					// cast and is reported with the same data-parsing message as malformed JSON.
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errDataParsing);
				} catch (JSONException e) {
					throw new ServerException(errDataParsing);
				}

				try {
					GuestLoginResult userInfo = new GuestLoginResult();
					JSONObject userJson = root.getJSONObject("user");
					userInfo.id = userJson.getString("id");
					userInfo.token = userJson.getString("token");
					userInfo.udid = userJson.getString("udid");
					userInfo.displayUsername = userJson.getString("display_username");
					userInfo.loginType = userJson.getInt("login_type");
					// need_bind is optional. Its absence is recorded as -1, unlike the required
					// fields above.
					userInfo.needBind = userJson.optInt("need_bind", -1);
					return userInfo;
				} catch (JSONException e) {
					throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			// Every exception, checked or not, is rethrown unchanged.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Logs in with username and password. Credentials, unique id and an optional password level go
	 * in one encrypted JSON payload, and nickname and avatar are requested through opt_fields.
	 */
	public ServerApi.UserLoginResult loginByUsername(String deviceId, byte[] cipher, String username, String password, String udid, int passwordLevel) throws ServerException {
		try {
			final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users";
			String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			JSONObject paramsJson = new JSONObject();

			try {
				paramsJson.put("username", username);
				paramsJson.put("password", password);
				paramsJson.put("unique_id", udid);
				// A negative passwordLevel leaves the field out entirely, so callers pass -1 when
				// the level is unknown.
				if (passwordLevel >= 0) {
					paramsJson.put("password_level", passwordLevel);
				}
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			String encryptedParams = AmountUtil.encode(AesCrypto.encrypt(paramsJson.toString().getBytes(), cipher));
			ArrayList parametersx = this.baseParams();
			parametersx.add(new BasicNameValuePair("params", encryptedParams));
			parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

			try {
				Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
				this.checkResponse(users);

				JSONObject root;
				try {
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errDataParsing);
				} catch (JSONException e) {
					throw new ServerException(errDataParsing);
				}

				try {
					UserLoginResult userInfo = new UserLoginResult();
					JSONObject userJson = root.getJSONObject("user");
					userInfo.id = userJson.getString("id");
					userInfo.token = userJson.getString("token");
					userInfo.loginType = userJson.getInt("login_type");

					// bind_user_id is optional. Its absence leaves null rather than failing the
					// login.
					try {
						userInfo.bindUserId = userJson.getString("bind_user_id");
					} catch (JSONException e) {
						userInfo.bindUserId = null;
					}

					// optString yields an empty string when the field is missing.
					userInfo.nickname = userJson.optString("nickname");
					userInfo.avatar = userJson.optString("avatar");
					return userInfo;
				} catch (JSONException e) {
					throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads the user's bind state and profile for this device. When the server demands
	 * verification, it returns needVerify=true instead of throwing, so callers must check that
	 * flag before using the other fields.
	 */
	public ServerApi.BindStatus fetchBindStatus(String userId, String deviceId, String token, String username, int opt) throws ServerException {
		try {
			final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId;
			ArrayList parametersx = this.baseParams();
			parametersx.add(new BasicNameValuePair("token", token));
			parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
			// The username is sent only when opt is 1.
			if (opt == 1) {
				parametersx.add(new BasicNameValuePair("username", username));
			}

			String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

			try {
				Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
				BindStatus bindStatus = new BindStatus();

				// Only VerificationRequiredException is absorbed here. Every other error from
				// checkResponse still propagates to the caller.
				try {
					this.checkResponse(users);
				} catch (VerificationRequiredException e) {
					bindStatus.needVerify = true;
					return bindStatus;
				}

				JSONObject root;
				try {
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errMsg);
				} catch (JSONException e) {
					throw new ServerException(errMsg);
				}

				try {
					JSONObject userJson = root.getJSONObject("user");
					bindStatus.needBind = userJson.optInt("need_bind", -1);
					bindStatus.token = userJson.optString("token");
					// optString returns an empty string for a missing token, so hasToken is false
					// exactly when the server sent no token or an empty one.
					bindStatus.hasToken = !bindStatus.token.equals("");
					bindStatus.nickname = userJson.optString("nickname");
					bindStatus.avatar = userJson.optString("avatar");
					return bindStatus;
				} catch (JSONException e) {
					throw new ServerException(errMsg);
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Validates an accounts-server token. The token is sent as an encrypted query string under
	 * "params" next to the plain device id. On success, the encrypted "msg" is decrypted into
	 * ydAccount and ssn, and the caller's own token is echoed back in the result.
	 */
	public ServerApi.YdAccountInfo loginByToken(String deviceId, byte[] cipher, String token, String account) throws ServerException {
		try {
			final String uri = AppConfig.accountsUrl + "/interfaces/yd/checkToken.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			// Two lists are built: the inner list is what gets encrypted and what the error
			// reporter sees, and the outer list is what is actually sent.
			ArrayList parametersx = new ArrayList();
			parametersx.add(new BasicNameValuePair("token", token));
			// The reporter is built from the inner list before encryption, so a failure report
			// carries the plain parameters minus the ignored names (token included).
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(uri, account, deviceId, 0).addParams(parametersx);
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));

			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(0, uri, this.formHeaders(), parametersx2, 30000, 30000);
				// This endpoint does not go through checkResponse. A non-200/201 status is
				// reported, then raised with the reason parsed from the body, and a body that
				// fails to parse gives the data-parsing message.
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				}

				JSONObject root;
				try {
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errDataParsing);
				} catch (JSONException e) {
					throw new ServerException(errDataParsing);
				}

				try {
					String result = root.getString("result");
					// Success is the string result "201" inside a 200/201 response. Any other
					// value is an error, even though the HTTP status was fine.
					if (!result.equals("201")) {
						// checkStatusCode runs first, so the shared codes ("601"–"609", "422")
						// raise their own exceptions before this method's mapping. Unrecognized
						// codes are reported and then fall through here. For example, "401" is
						// reported and ends as the token-login 401 message.
						this.checkStatusCode(result, errorReporter);
						int resId = R.string.netease_mpay__login_mobile_error;
						if (result.equals("401")) {
							resId = R.string.netease_mpay__login_mobile_token_login_err_401;
						} else if (result.equals("500")) {
							resId = R.string.netease_mpay__login_mobile_token_login_err_500;
						} else {
							if (result.equals("427")) {
								throw new AccountLockedException(this.resources.getString(R.string.netease_mpay__login_mobile_token_login_err_427));
							}

							if (result.equals("411")) {
								throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_mobile_token_login_err_411));
							}
						}

						throw new ServerException(this.resources.getString(resId));
					}

					ServerApi.YdAccountInfo accountInfo = new ServerApi.YdAccountInfo();
					// "msg" is decoded, decrypted with the same key and parsed as a query string,
					// for example "ydAccount=a&ssn=b" gives ydAccount "a" and ssn "b".
					HashMap map = AmountUtil.parseQueryString(new String(AesCrypto.decrypt(AmountUtil.decode(root.getString("msg")), cipher)));
					accountInfo.ydAccount = (String) map.get("ydAccount");
					accountInfo.ssn = (String) map.get("ssn");
					// ssn is normalized to end with the fixed mail suffix, which is appended only
					// when not already present. A null ssn from the map would fail here with a
					// NullPointerException.
					if (!accountInfo.ssn.endsWith("@mail.example")) {
						accountInfo.ssn = accountInfo.ssn + "@mail.example";
					}
					accountInfo.token = token;
					return accountInfo;
				} catch (JSONException e) {
					throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Asks which verification steps the user still needs. Each need flag is read from the server
	 * only when the matching AccountDataManager.LoginTypeCheck test passes for loginTypes, and is
	 * otherwise forced to 0. next_verify is always required.
	 */
	public ServerApi.VerifyStatus fetchVerifyStatus(String userId, String token, String loginTypes) throws ServerException {
		try {
			final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/users/" + userId + "/verify_status";
			ArrayList parametersx = this.baseParams();
			parametersx.add(new BasicNameValuePair("token", token));
			String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

			try {
				Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
				this.checkResponse(users);

				JSONObject root;
				try {
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errMsg);
				} catch (JSONException e) {
					throw new ServerException(errMsg);
				}

				try {
					JSONObject userJson = root.getJSONObject("verify_status");
					ServerApi.VerifyStatus verifyStatus = new ServerApi.VerifyStatus();
					// When the login-type test passes, the field becomes mandatory, and a missing
					// need_email fails the whole call with the server-error message.
					verifyStatus.needEmail = AccountDataManager.LoginTypeCheck.isLoginType(loginTypes) ? userJson.getInt("need_email") : 0;
					verifyStatus.needPasswd = AccountDataManager.LoginTypeCheck.isLoginTypeB(loginTypes) ? userJson.getInt("need_passwd") : 0;
					verifyStatus.needSms = AccountDataManager.LoginTypeCheck.isLoginTypeC(loginTypes) ? userJson.getInt("need_sms") : 0;
					verifyStatus.nextVerify = userJson.getLong("next_verify");
					return verifyStatus;
				} catch (JSONException e) {
					throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Registers this device for the game and returns its server id, the accounts-side device id
	 * and a key. All three are required in the reply.
	 */
	public DeviceRegistration registerDevice(int version, String mac, String deviceType, int sdkVersion, String screenResolution, String udid) throws ServerException {
		try {
			final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices";
			ArrayList parametersx = this.baseParams();
			parametersx.add(new BasicNameValuePair("version", "" + version));
			// device_type is cut to its first 50 characters; a 60-character model string is sent
			// as characters 0–49.
			parametersx.add(new BasicNameValuePair("device_type", deviceType.length() > 50 ? deviceType.substring(0, 50) : deviceType));
			parametersx.add(new BasicNameValuePair("system_name", "android"));
			parametersx.add(new BasicNameValuePair("system_version", "" + sdkVersion));
			parametersx.add(new BasicNameValuePair("resolution", screenResolution));
			parametersx.add(new BasicNameValuePair("mac", mac));
			parametersx.add(new BasicNameValuePair("unique_id", udid));
			String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

			try {
				Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
				this.checkResponse(users);

				JSONObject root;
				try {
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errMsg);
				} catch (JSONException e) {
					throw new ServerException(errMsg);
				}

				try {
					DeviceRegistration deviceRegistration = new DeviceRegistration();
					JSONObject deviceJson = root.getJSONObject("device");
					deviceRegistration.id = deviceJson.getString("id");
					deviceRegistration.ursDeviceId = deviceJson.getString("urs_device_id");
					// The key arrives as text and is decoded by AmountUtil.decode into raw bytes.
					deviceRegistration.key = AmountUtil.decode(deviceJson.getString("key"));
					return deviceRegistration;
				} catch (JSONException e) {
					throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Sets the security email on the accounts server. "force" is always sent as "true". It returns
	 * normally only on result "201", and every other code raises an exception.
	 */
	public void bindSecurityEmail(String deviceId, byte[] cipher, String token, String email, String account) throws ServerException {
		try {
			final String errorUrl = AppConfig.accountsUrl + "/interfaces/yd/addSecuEmail.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = new ArrayList();
			parametersx.add(new BasicNameValuePair("email", email));
			parametersx.add(new BasicNameValuePair("token", token));
			// String.valueOf(true) sends the literal text "true".
			parametersx.add(new BasicNameValuePair("force", String.valueOf(true)));
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
			// The reporter is built after the encrypted string, from the same inner list, so it
			// never sees the encrypted form.
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, account, deviceId, 0).addParams(parametersx);

			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(0, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				} else {
					JSONObject root;
					try {
						root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
					} catch (ClassCastException e) {
						throw new ServerException(errDataParsing);
					} catch (JSONException e) {
						throw new ServerException(errDataParsing);
					}

					try {
						String result = root.getString("result");
						if (!result.equals("201")) {
							this.checkStatusCode(result, errorReporter);
							int resId = R.string.netease_mpay__login_mobile_error;
							if (result.equals("401")) {
								resId = R.string.netease_mpay__login_mobile_set_email_err_401;
							} else if (result.equals("420")) {
								resId = R.string.netease_mpay__login_mobile_set_email_err_420;
							} else if (result.equals("500")) {
								resId = R.string.netease_mpay__login_mobile_set_email_err_500;
							} else {
								// "411", "423" and "427" raise typed exceptions. Any other
								// unmatched code falls through to the generic mobile-error message
								// below.
								if (result.equals("411")) {
									throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_mobile_set_email_err_411));
								}

								if (result.equals("423")) {
									throw new EmailBoundException(this.resources.getString(R.string.netease_mpay__login_mobile_set_email_err_423));
								}

								if (result.equals("427")) {
									throw new AccountLockedException(this.resources.getString(R.string.netease_mpay__login_mobile_set_email_err_427));
								}
							}

							throw new ServerException(this.resources.getString(resId));
						} else {
							return;
						}
					} catch (JSONException e) {
						throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
					}
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads the account's security state: account name, normalized ssn, whether a password is set,
	 * and the security email with its active flag. All of these are required on result "201".
	 */
	public ServerApi.SecurityStatus fetchSecurityStatus(String deviceId, byte[] cipher, String token, String account) throws ServerException {
		try {
			final String errorUrl = AppConfig.accountsUrl + "/interfaces/yd/queryYdAccountStateForClient.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = new ArrayList();
			parametersx.add(new BasicNameValuePair("token", token));
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, account, deviceId, 0).addParams(parametersx);
			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(0, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				} else {
					JSONObject root;
					try {
						root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
					} catch (ClassCastException e) {
						throw new ServerException(errDataParsing);
					} catch (JSONException e) {
						throw new ServerException(errDataParsing);
					}

					try {
						String result = root.getString("result");
						if (!result.equals("201")) {
							this.checkStatusCode(result, errorReporter);
							int resId = R.string.netease_mpay__login_mobile_error;
							if (result.equals("401")) {
								resId = R.string.netease_mpay__login_mobile_get_security_status_err_401;
							} else if (result.equals("420")) {
								resId = R.string.netease_mpay__login_mobile_get_security_status_err_420;
							} else if (result.equals("500")) {
								resId = R.string.netease_mpay__login_mobile_get_security_status_err_500;
							} else if (result.equals("411")) {
								throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_mobile_get_security_status_err_411));
							}

							throw new ServerException(this.resources.getString(resId));
						} else {
							ServerApi.SecurityStatus securityStatus = new ServerApi.SecurityStatus();
							securityStatus.ydAccount = root.getString("ydAccount");
							securityStatus.ssn = root.getString("ssn");
							if (!securityStatus.ssn.endsWith("@mail.example")) {
								securityStatus.ssn = securityStatus.ssn + "@mail.example";
							}

							securityStatus.passSet = root.getBoolean("passSet");
							JSONObject secu = root.getJSONObject("secuEmail");
							// The address is trimmed, and an empty result is stored as null so
							// callers can test for "no email" with a null check.
							String secuEmail = secu.getString("email").trim();
							securityStatus.email = secuEmail == null || secuEmail.equals("") ? null : secuEmail;
							securityStatus.emailActive = secu.getBoolean("active");
							return securityStatus;
						}
					} catch (JSONException e) {
						throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
					}
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Asks the accounts server to send a login SMS. Result "201" means it was sent. "411" is a
	 * normal outcome in which the server returns a code and number instead, so it skips
	 * checkStatusCode. Any other code is an error.
	 */
	public ServerApi.SmsSendResult sendSmsCode(String deviceId, byte[] cipher, String phoneNum) throws ServerException {
		try {
			final String errorUrl = AppConfig.accountsUrl + "/interfaces/yd/login1.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = new ArrayList();
			parametersx.add(new BasicNameValuePair("mobile", phoneNum));
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, phoneNum, deviceId, 0).addParams(parametersx);
			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(0, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				} else {
					JSONObject root;
					try {
						root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
					} catch (ClassCastException e) {
						throw new ServerException(errDataParsing);
					} catch (JSONException e) {
						throw new ServerException(errDataParsing);
					}

					try {
						ServerApi.SmsSendResult result = new ServerApi.SmsSendResult();
						String resultCode = root.getString("result");
						if (resultCode.equals("201")) {
							result.sent = true;
						} else {
							// Because "411" is tested first, it never reaches checkStatusCode or
							// the error reporter.
							if (!resultCode.equals("411")) {
								this.checkStatusCode(resultCode, errorReporter);
								int resId = R.string.netease_mpay__login_mobile_error;
								if (resultCode.equals("401")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_401;
								} else if (resultCode.equals("412")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_412;
								} else if (resultCode.equals("413")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_413;
								} else if (resultCode.equals("414")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_414;
								} else if (resultCode.equals("415")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_415;
								} else if (resultCode.equals("416")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_416;
								} else if (resultCode.equals("417")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_417;
								} else if (resultCode.equals("418")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_418;
								} else if (resultCode.equals("419")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_419;
								} else if (resultCode.equals("433")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_433;
								} else if (resultCode.equals("500")) {
									resId = R.string.netease_mpay__login_mobile_send_sms_err_500;
								} else if (resultCode.equals("427")) {
									throw new AccountLockedException(this.resources.getString(R.string.netease_mpay__login_mobile_send_sms_err_427));
								}

								throw new ServerException(this.resources.getString(resId));
							}

							// These two fields are required only on the "411" path, and their
							// absence gives the server-error message.
							result.sent = false;
							result.code = root.getString("code");
							result.number = root.getString("number");
						}

						return result;
					} catch (JSONException e) {
						throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
					}
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Logs in with mobile number and password on the accounts server. Unlike loginByToken, the
	 * returned token comes from the decrypted "msg" payload rather than from the caller.
	 */
	public ServerApi.YdAccountInfo loginByPassword(String deviceId, byte[] cipher, String phoneNum, String pass) throws ServerException {
		try {
			final String errorUrl = AppConfig.accountsUrl + "/interfaces/yd/pwdlogin.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = new ArrayList();
			// The password travels only inside the encrypted params. The reporter drops it because
			// "password" is an ignored name, but the mobile number is kept.
			parametersx.add(new BasicNameValuePair("password", pass));
			parametersx.add(new BasicNameValuePair("mobile", phoneNum));
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, phoneNum, deviceId, 0).addParams(parametersx);
			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(0, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				} else {
					JSONObject root;
					try {
						root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
					} catch (ClassCastException e) {
						throw new ServerException(errDataParsing);
					} catch (JSONException e) {
						throw new ServerException(errDataParsing);
					}

					try {
						String result = root.getString("result");
						if (!result.equals("201")) {
							this.checkStatusCode(result, errorReporter);
							int resId = R.string.netease_mpay__login_mobile_error;
							if (result.equals("401")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_401;
							} else if (result.equals("412")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_412;
							} else if (result.equals("413")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_413;
							} else if (result.equals("414")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_414;
							} else if (result.equals("415")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_415;
							} else if (result.equals("416")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_416;
							} else if (result.equals("417")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_417;
							} else if (result.equals("418")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_418;
							} else if (result.equals("419")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_419;
							} else if (result.equals("420")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_420;
							} else if (result.equals("433")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_433;
							} else if (result.equals("500")) {
								resId = R.string.netease_mpay__login_mobile_password_login_err_500;
							} else if (result.equals("427")) {
								throw new AccountLockedException(this.resources.getString(R.string.netease_mpay__login_mobile_password_login_err_427));
							}

							throw new ServerException(this.resources.getString(resId));
						} else {
							ServerApi.YdAccountInfo accountInfo = new ServerApi.YdAccountInfo();
							HashMap map = AmountUtil.parseQueryString(new String(AesCrypto.decrypt(AmountUtil.decode(root.getString("msg")), cipher)));
							accountInfo.ydAccount = (String) map.get("ydAccount");
							accountInfo.ssn = (String) map.get("ssn");
							if (!accountInfo.ssn.endsWith("@mail.example")) {
								accountInfo.ssn = accountInfo.ssn + "@mail.example";
							}
							// The token is read from the decrypted map. A payload without "token"
							// leaves it null.
							accountInfo.token = (String) map.get("token");
							return accountInfo;
						}
					} catch (JSONException e) {
						throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
					}
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Completes an SMS login with the received code. On "201", the decrypted msg supplies
	 * ydAccount, ssn and token just as in loginByPassword.
	 */
	public ServerApi.YdAccountInfo loginBySms(String deviceId, byte[] cipher, String phoneNum, String smsCode) throws ServerException {
		try {
			final String errorUrl = AppConfig.accountsUrl + "/interfaces/yd/login2.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = new ArrayList();
			parametersx.add(new BasicNameValuePair("smscode", smsCode));
			parametersx.add(new BasicNameValuePair("mobile", phoneNum));
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, phoneNum, deviceId, 0).addParams(parametersx);
			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(0, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				} else {
					JSONObject root;
					try {
						root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
					} catch (ClassCastException e) {
						throw new ServerException(errDataParsing);
					} catch (JSONException e) {
						throw new ServerException(errDataParsing);
					}

					try {
						ServerApi.YdAccountInfo accountInfo = new ServerApi.YdAccountInfo();
						String result = root.getString("result");
						// The success branch comes first here, unlike the sibling methods, but the
						// error path still runs checkStatusCode before this method's own mapping.
						if (result.equals("201")) {
							HashMap map = AmountUtil.parseQueryString(new String(AesCrypto.decrypt(AmountUtil.decode(root.getString("msg")), cipher)));
							accountInfo.ydAccount = (String) map.get("ydAccount");
							accountInfo.ssn = (String) map.get("ssn");
							if (!accountInfo.ssn.endsWith("@mail.example")) {
								accountInfo.ssn = accountInfo.ssn + "@mail.example";
							}
							accountInfo.token = (String) map.get("token");
							return accountInfo;
						} else {
							this.checkStatusCode(result, errorReporter);
							int resId = R.string.netease_mpay__login_mobile_error;
							if (result.equals("401")) {
								resId = R.string.netease_mpay__login_mobile_sms_login_err_401;
							} else if (result.equals("420")) {
								resId = R.string.netease_mpay__login_mobile_sms_login_err_420;
							} else if (result.equals("412")) {
								resId = R.string.netease_mpay__login_mobile_sms_login_err_412;
							} else if (result.equals("415")) {
								resId = R.string.netease_mpay__login_mobile_sms_login_err_415;
							} else if (result.equals("413")) {
								resId = R.string.netease_mpay__login_mobile_sms_login_err_413;
							} else if (result.equals("500")) {
								resId = R.string.netease_mpay__login_mobile_sms_login_err_500;
							} else if (result.equals("427")) {
								throw new AccountLockedException(this.resources.getString(R.string.netease_mpay__login_mobile_sms_login_err_427));
							}

							throw new ServerException(this.resources.getString(resId));
						}
					} catch (JSONException e) {
						throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
					}
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Checks whether a mobile number has an account. "420" means not registered, "201" means
	 * registered (with passSet read from the reply), and anything else is an error.
	 */
	public ServerApi.MobileRegisterState checkMobileRegistered(String deviceId, byte[] cipher, String phoneNum) throws ServerException {
		try {
			final String errorUrl = AppConfig.accountsUrl + "/interfaces/yd/checkAccountState.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = new ArrayList();
			parametersx.add(new BasicNameValuePair("mobile", phoneNum));
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
			// This call passes 1 where the sibling accounts calls pass 0, both for the reporter
			// type and for the first Http.request argument.
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, phoneNum, deviceId, 1).addParams(parametersx);
			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(1, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				} else {
					JSONObject root;
					try {
						root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
					} catch (ClassCastException e) {
						throw new ServerException(errDataParsing);
					} catch (JSONException e) {
						throw new ServerException(errDataParsing);
					}

					try {
						ServerApi.MobileRegisterState result = new ServerApi.MobileRegisterState();
						String resultCode = root.getString("result");
						// "420" is a normal answer here and is tested before checkStatusCode, so
						// it is never reported.
						if (resultCode.equals("420")) {
							result.registered = false;
							result.passSet = false;
						} else {
							if (!resultCode.equals("201")) {
								this.checkStatusCode(resultCode, errorReporter);
								int resId = R.string.netease_mpay__login_mobile_error;
								if (resultCode.equals("401")) {
									resId = R.string.netease_mpay__login_mobile_is_mobile_register_err_401;
								} else if (resultCode.equals("500")) {
									resId = R.string.netease_mpay__login_mobile_is_mobile_register_err_500;
								}

								throw new ServerException(this.resources.getString(resId));
							}

							result.registered = true;
							result.passSet = root.getBoolean("passSet");
						}

						return result;
					} catch (JSONException e) {
						throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
					}
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Sets the account password via the accounts server. The level is sent as a decimal string, so
	 * -1 is sent as "-1". It returns normally only on "201".
	 */
	public void setPassword(String deviceId, byte[] cipher, String token, String password, int passwordLevel, String account) throws ServerException {
		try {
			final String errorUrl = AppConfig.accountsUrl + "/interfaces/yd/setPass.do";
			final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
			ArrayList parametersx = new ArrayList();
			parametersx.add(new BasicNameValuePair("token", token));
			// The password goes under "pass", which the reporter drops, while "passwordLevel" is
			// still reported.
			parametersx.add(new BasicNameValuePair("pass", password));
			parametersx.add(new BasicNameValuePair("passwordLevel", String.valueOf(passwordLevel)));
			String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
			final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, account, deviceId, 0).addParams(parametersx);
			ArrayList parametersx2 = new ArrayList();
			parametersx2.add(new BasicNameValuePair("id", deviceId));
			parametersx2.add(new BasicNameValuePair("params", aesParams));

			try {
				Http.Response users = Http.request(0, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
				if (users.statusCode != 200 && users.statusCode != 201) {
					errorReporter.withStatusCode(users.statusCode).report();
					throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
				} else {
					JSONObject root;
					try {
						root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
					} catch (ClassCastException e) {
						throw new ServerException(errDataParsing);
					} catch (JSONException e) {
						throw new ServerException(errDataParsing);
					}

					try {
						String result = root.getString("result");
						if (!result.equals("201")) {
							this.checkStatusCode(result, errorReporter);
							int resId = R.string.netease_mpay__login_mobile_error;
							if (result.equals("401")) {
								resId = R.string.netease_mpay__login_mobile_set_password_err_401;
							} else if (result.equals("420")) {
								resId = R.string.netease_mpay__login_mobile_set_password_err_420;
							} else if (result.equals("500")) {
								resId = R.string.netease_mpay__login_mobile_set_password_err_500;
							} else {
								if (result.equals("411")) {
									throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_mobile_set_password_err_411));
								}

								if (result.equals("427")) {
									throw new AccountLockedException(this.resources.getString(R.string.netease_mpay__login_mobile_set_password_err_427));
								}
							}

							throw new ServerException(this.resources.getString(resId));
						}
						return;
					} catch (JSONException e) {
						throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
					}
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Exchanges a mobile token for a ticket. This endpoint reports success as retCode "200", not
	 * result "201". The ticket is decrypted with the same key before being returned. It has no
	 * catch-all wrapper, so unchecked exceptions propagate as they are.
	 */
	public String exchangeTicket(String deviceId, byte[] cipher, String token, String account) throws ServerException {
		final String errorUrl = AppConfig.accountsUrl + "/interfaces/mobileapp/exchangeTicketByMobToken.do";
		final String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = new ArrayList();
		parametersx.add(new BasicNameValuePair("token", token));
		final ServerApi.ErrorReporter errorReporter = new ServerApi.ErrorReporter(errorUrl, account, deviceId, 0).addParams(parametersx);
		String aesParams = AmountUtil.encode(AesCrypto.encrypt(AmountUtil.toQueryString(parametersx).getBytes(), cipher));
		ArrayList parametersx2 = new ArrayList();
		parametersx2.add(new BasicNameValuePair("id", deviceId));
		parametersx2.add(new BasicNameValuePair("params", aesParams));

		try {
			Http.Response users = Http.request(0, errorUrl, this.formHeaders(), parametersx2, 30000, 30000);
			if (users.statusCode != 200 && users.statusCode != 201) {
				errorReporter.withStatusCode(users.statusCode).report();
				throw new ServerException(this.parseErrorResponse(new String(users.body)).reason);
			}

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				// The field is "retCode" here; the other accounts calls read "result".
				String result = root.getString("retCode");
				if (!result.equals("200")) {
					this.checkStatusCode(result, errorReporter);
					int resId = R.string.netease_mpay__login_mobile_error;
					// "400" and "420" both map to VerificationRequiredException, with different
					// messages. They are checked after checkStatusCode has had its chance to
					// throw.
					if (result.equals("400")) {
						throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_urs_token_exchange_ticket_400));
					}
					if (result.equals("420")) {
						throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_urs_token_exchange_ticket_420));
					}
					if (result.equals("401")) {
						resId = R.string.netease_mpay__login_urs_token_exchange_ticket_401;
					} else if (result.equals("500")) {
						resId = R.string.netease_mpay__login_urs_token_exchange_ticket_500;
					} else if (result.equals("503")) {
						resId = R.string.netease_mpay__login_urs_token_exchange_ticket_503;
					}
					throw new ServerException(this.resources.getString(resId));
				}
				// The ticket is decoded, then decrypted with the same key used for the request.
				return new String(AesCrypto.decrypt(AmountUtil.decode(root.getString("ticket")), cipher));
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Username login that also binds an existing user, identified by bindUserId and bindToken,
	 * inside the same encrypted payload. Unlike loginByUsername, password_level is always sent,
	 * even when negative.
	 */
	public ServerApi.UserLoginResult loginByUsernameBind(String deviceId, byte[] cipher, String username, String password, String udid, int passwordLevel, String bindUserId, String bindToken) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		JSONObject paramsJson = new JSONObject();

		try {
			paramsJson.put("username", username);
			paramsJson.put("password", password);
			paramsJson.put("unique_id", udid);
			paramsJson.put("password_level", passwordLevel);
			paramsJson.put("bind_user_id", bindUserId);
			paramsJson.put("bind_token", bindToken);
		} catch (JSONException e) {
			throw new ServerException(errDataParsing);
		}

		String encryptedParams = AmountUtil.encode(AesCrypto.encrypt(paramsJson.toString().getBytes(), cipher));
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("params", encryptedParams));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				UserLoginResult userInfo = new UserLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				userInfo.id = userJson.getString("id");
				userInfo.token = userJson.getString("token");
				userInfo.loginType = userJson.getInt("login_type");
				// bind_user_id is required here. A reply without it fails with the server-error
				// message, unlike loginByUsername where it is optional.
				userInfo.bindUserId = userJson.getString("bind_user_id");
				return userInfo;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Resolves a QQ access token to its open id. The reply is JSONP and is unwrapped by
	 * parseJsonp. A reply that has an "error" field is always an error; only a reply without one
	 * is read for "openid".
	 */
	public String fetchQQOpenId(String accessToken) throws ServerException {
		String errData = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = new ArrayList();
		parametersx.add(new BasicNameValuePair("access_token", accessToken));
		try {
			Http.Response users = Http.request(0, AppConfig.qqGraphUrl + "/oauth2.0/me", this.formHeaders(), parametersx, 30000, 30000);
			if (users.statusCode != 200 && users.statusCode != 201) {
				// A non-success HTTP status uses the raw body text as the message, without
				// parsing.
				throw new ServerException(new String(users.body));
			}

			JSONObject root;
			try {
				// parseJsonp signals any malformed body by throwing NullPointerException, which
				// becomes the data-parsing message here.
				root = this.parseJsonp(new String(users.body));
			} catch (NullPointerException e) {
				throw new ServerException(errData);
			}

			String openId;
			// The control flow runs through exceptions. If "error" exists, one of the two throws
			// always runs; only a missing "error" raises JSONException and reaches the openid
			// lookup. For example, error 100016 gives VerificationRequiredException, and error 5
			// gives a plain ServerException.
			try {
				if (ServerApi.ErrorCodes.isValidCode(root.getInt("error"))) {
					throw new VerificationRequiredException(root.getString("error_description"));
				}
				throw new ServerException(root.getString("error_description"));
			} catch (JSONException e) {
				try {
					openId = root.getString("openid");
				} catch (JSONException e1) {
					throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
				}
			}
			return openId;
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Checks a Weixin access token against its open id. It returns true only when errcode is 0. A
	 * missing errcode gives the server-error message rather than false.
	 */
	public boolean checkWeixinToken(String accessToken, String openId) throws ServerException {
		String errData = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = new ArrayList();
		parametersx.add(new BasicNameValuePair("access_token", accessToken));
		parametersx.add(new BasicNameValuePair("openid", openId));
		try {
			Http.Response users = Http.request(0, AppConfig.weixinApiUrl + "/sns/auth", this.formHeaders(), parametersx, 30000, 30000);
			// Non-success status: the raw body text becomes the exception message.
			if (users.statusCode != 200 && users.statusCode != 201) {
				throw new ServerException(new String(users.body));
			}

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errData);
			} catch (JSONException e) {
				throw new ServerException(errData);
			}

			try {
				return root.getInt("errcode") == 0;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Fetches the shared client configuration: a timeout, the email web URL patterns and an
	 * optional list of unionpay package names. It has no try/Throwable wrapper and no baseParams.
	 */
	public CommonConfig fetchCommonConfig() throws ServerException {
		String uri = AppConfig.serviceUrl + "/config/common.json";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			// No parameters are sent, only the standard headers.
			Http.Response users = Http.request(0, uri, this.buildHeaders(), null, 30000, 30000);
			this.checkResponse(users);

			try {
				CommonConfig commonConfig = new CommonConfig();
				JSONObject root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				commonConfig.timeout = root.getLong("timeout");

				// email_web_url is required, while unionpay_package is optional. A missing
				// optional list leaves an empty unionpayPackages rather than null.
				JSONArray items = root.getJSONArray("email_web_url");
				JSONArray jsonArray = root.optJSONArray("unionpay_package");
				commonConfig.emailWebUrls = new ArrayList();

				for (int i = 0; i < items.length(); ++i) {
					JSONObject item = items.getJSONObject(i);
					AccountDataManager.UrlPattern urlItem = new AccountDataManager.UrlPattern();
					urlItem.pattern = item.getString("pattern");
					urlItem.url = item.getString("url");
					commonConfig.emailWebUrls.add(urlItem);
				}

				commonConfig.unionpayPackages = new ArrayList();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						commonConfig.unionpayPackages.add(jsonArray.getString(i));
					}
				}
				return commonConfig;
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		} catch (ClassCastException e) {
			throw new ServerException(errDataParsing);
		}
	}

	/**
	 * Reads the user's nickname and avatar from the per-device info endpoint. fetchUserVipInfo and
	 * fetchExitPopupAds call the same path with different opt_fields.
	 */
	public ServerApi.UserProfile fetchUserProfile(String userId, String deviceId, String token) throws ServerException {
		try {
			final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId + "/info";
			ArrayList parametersx = this.baseParams();
			parametersx.add(new BasicNameValuePair("token", token));
			parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
			String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

			try {
				Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
				this.checkResponse(users);

				JSONObject root;
				try {
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errMsg);
				} catch (JSONException e) {
					throw new ServerException(errMsg);
				}

				try {
					JSONObject userJson = root.getJSONObject("user");
					ServerApi.UserProfile userInfo = new ServerApi.UserProfile();
					userInfo.nickname = userJson.optString("nickname");
					userInfo.avatar = userJson.optString("avatar");
					return userInfo;
				} catch (JSONException e) {
					// A missing "user" object gives the data-parsing message here, where most
					// callers use the server-error message.
					throw new ServerException(errMsg);
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Uploads role data and returns what the server echoes back. The map is encrypted as
	 * {"type":"role_info","role_info":{...}}. The reply's encrypted "result" is decrypted and its
	 * role_info object is flattened into a HashMap of strings.
	 */
	public Map uploadRoleInfo(String userId, String deviceId, byte[] cipher, String token, Map roleInfo) throws ServerException {
		String uri = AppConfig.serviceUrl + "/api/data/upload";
		String err = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("user_id", userId));
		parametersx.add(new BasicNameValuePair("device_id", deviceId));
		parametersx.add(new BasicNameValuePair("game_id", this.gameId));
		parametersx.add(new BasicNameValuePair("token", token));
		// With a null roleInfo, no "params" field is sent and only the plain ids and token go out.
		if (roleInfo != null) {
			JSONObject roleInfoJson = new JSONObject();
			Iterator keys = roleInfo.keySet().iterator();

			try {
				String k;
				while (keys.hasNext()) {
					k = (String) keys.next();
					// Entries whose value is null are skipped, so the uploaded JSON holds only
					// keys that have values.
					if (roleInfo.get(k) != null) {
						roleInfoJson.put(k, roleInfo.get(k));
					}
				}

				JSONObject payload = new JSONObject();
				payload.put("type", "role_info");
				payload.put("role_info", roleInfoJson);
				String encryptedParams = AmountUtil.encode(AesCrypto.encrypt(payload.toString().getBytes(), cipher));
				parametersx.add(new BasicNameValuePair("params", encryptedParams));
			} catch (JSONException e) {
				throw new ServerException(err);
			}
		}

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(err);
			} catch (JSONException e) {
				throw new ServerException(err);
			}

			try {
				// The reply's "result" is decoded and decrypted with the same key. The decrypted
				// text must be a JSON object containing role_info, or a ClassCastException or
				// JSONException results.
				byte[] decryptedData = AesCrypto.decrypt(AmountUtil.decode(root.getString("result")), cipher);
				JSONObject decryptedJsonRole = ((JSONObject) (new JSONTokener(new String(decryptedData))).nextValue()).getJSONObject("role_info");
				HashMap resultMap = new HashMap();
				Iterator it = decryptedJsonRole.keys();

				while (it.hasNext()) {
					String key = it.next().toString();
					// Each value is converted to its string form. For example, a numeric level 12
					// comes back as "12".
					resultMap.put(key, decryptedJsonRole.optString(key, (String) null));
				}

				return resultMap;
			} catch (ClassCastException e) {
				throw new ServerException(err);
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Ends the session on the server. The token goes inside an encrypted JSON object built from a
	 * HashMap, and any error status raises through checkResponse.
	 */
	public void logout(String deviceId, byte[] cipher, String token, String userId) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId + "/logout";
		HashMap map = new HashMap();
		map.put("token", token);
		String params = AmountUtil.encode(AesCrypto.encrypt(new JSONObject(map).toString().getBytes(), cipher));
		ArrayList parameters = this.baseParams();
		parameters.add(new BasicNameValuePair("params", params));

		try {
			this.checkResponse(Http.request(1, uri, this.buildHeaders(), parameters, 30000, 30000));
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Fetches mailbox messages for the user from the mailbox service. Each item's title, abstract,
	 * status, link and need_ticket are required, while image and shared_content may be absent. The
	 * list is sorted before return.
	 */
	public ServerApi.MessageFetchResult fetchMessages(String userId, String deviceId, String token, int fetchType, String cursors) throws ServerException {
		final String uri = AppConfig.mailboxUrl + "/fetch_list";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("game_id", this.gameId));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("fetch_type", String.valueOf(fetchType)));
		// cursors is optional on the first fetch; a null value leaves the field out.
		if (cursors != null) {
			params.add(new BasicNameValuePair("cursors", cursors));
		}

		// The mailbox service gets the client version under "cv" directly, since this list does
		// not start from baseParams.
		params.add(new BasicNameValuePair("cv", "a1.14.6"));

		try {
			Http.Response response = Http.request(0, uri, this.buildHeaders(), params, 30000, 30000);
			this.checkResponse(response);

			JSONObject resBodyObj;
			try {
				resBodyObj = (JSONObject) (new JSONTokener(new String(response.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.MessageFetchResult result = new ServerApi.MessageFetchResult();
				result.remind = resBodyObj.getBoolean("remind");
				result.cursors = resBodyObj.getString("cursors");
				result.messages = new ArrayList();
				JSONArray messages = resBodyObj.getJSONArray("messages");

				for (int i = 0; i < messages.length(); ++i) {
					JSONObject message = messages.getJSONObject(i);
					JSONObject info = message.getJSONObject("info");
					AccountDataManager.MailItem item = new AccountDataManager.MailItem();
					item.id = message.getString("id");
					item.title = message.getString("title");
					item.abstractText = message.getString("abstract");
					item.image = message.optString("image", (String) null);
					item.status = message.getInt("status");
					item.link = info.getString("url");
					item.needTicket = info.getBoolean("need_ticket");
					item.sharedContent = info.optString("shared_content", (String) null);
					// Times arrive in seconds and are stored in milliseconds. For example, a
					// create_time of 1500 is stored as 1500000.
					item.ctime = message.getLong("create_time") * 1000L;
					item.utime = message.getLong("update_time") * 1000L;
					result.messages.add(item);
				}

				// Sorted using MailItem's own ordering before return.
				Collections.sort(result.messages);
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Reports status changes for mail items. Each item becomes {"id", "type"} with type taken from
	 * the item's status, and the array is sent as JSON text.
	 */
	public void updateMessagesStatus(String userId, String deviceId, String token, String cursors, ArrayList lists) throws ServerException {
		final String uri = AppConfig.mailboxUrl + "/update_messages_status";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("game_id", this.gameId));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("cursors", cursors));
		params.add(new BasicNameValuePair("cv", "a1.14.6"));
		JSONArray operationsArray = new JSONArray();
		// A null or empty list still sends "operations" as "[]".
		if (lists != null && lists.size() > 0) {
			for (AccountDataManager.MailItem mItem : (ArrayList<AccountDataManager.MailItem>) lists) {
				JSONObject mJson = new JSONObject();

				try {
					mJson.put("id", mItem.id);
					mJson.put("type", mItem.status);
				} catch (JSONException e) {
					// A JSONException from put aborts the whole call with the data-parsing
					// message, so no partial update is sent.
					throw new ServerException(errDataParsing);
				}

				operationsArray.put(mJson);
			}
		}

		params.add(new BasicNameValuePair("operations", operationsArray.toString()));

		try {
			this.checkResponse(Http.request(1, uri, this.buildHeaders(), params, 30000, 30000));
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Asks the server for a URL for the named outgoing target. extraParams is an a=b&c=d string
	 * whose pairs are added as separate parameters, and the URL is read from outgoing.url.
	 */
	public String fetchOutgoingUrl(String userId, String deviceId, String token, String outgoing, String extraParams) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId + "/outgoings/" + outgoing;
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList params = this.baseParams();
		params.add(new BasicNameValuePair("token", token));

		try {
			// A null extraParams raises NullPointerException, which is swallowed, so the call
			// proceeds with no extra parameters. Each pair is split at its first '=', so
			// "a=1&b=2=3" gives (a,"1") and (b,"2=3"). A piece without '=' (including an empty
			// string) makes substring throw, which ends the call with the data-parsing message.
			String[] pairs = extraParams.split("&");
			int count = pairs.length;

			for (int i = 0; i < count; ++i) {
				String p = pairs[i];
				int index = p.indexOf("=");
				params.add(new BasicNameValuePair(p.substring(0, index), p.substring(index + 1)));
			}
		} catch (NullPointerException e) {
		} catch (IndexOutOfBoundsException e) {
			throw new ServerException(errDataParsing);
		}

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), params, 30000, 30000);
			this.checkResponse(users);

			try {
				return ((JSONObject) (new JSONTokener(new String(users.body))).nextValue()).getJSONObject("outgoing").getString("url");
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		} catch (ClassCastException e) {
			throw new ServerException(errDataParsing);
		}
	}

	/**
	 * Fetches the order data for the alitvpay payment path. id, goods_name, price and notify_url
	 * are all required.
	 */
	public ServerApi.AlitvOrder fetchAlitvOrder(String id, String token, String orderId) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/orders/" + orderId + "/payments/alitvpay";
		ArrayList parameters = this.baseParams();
		parameters.add(new BasicNameValuePair("id", id));
		parameters.add(new BasicNameValuePair("token", token));
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parameters, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				JSONObject orderInfo = root.getJSONObject("order");
				ServerApi.AlitvOrder order = new ServerApi.AlitvOrder();
				order.id = orderInfo.getString("id");
				order.goodsName = orderInfo.getString("goods_name");
				order.price = orderInfo.getString("price");
				order.notifyUrl = orderInfo.getString("notify_url");
				return order;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Loads the full game configuration into a GameConfig. A missing required field fails the
	 * whole call with the config-specific error message rather than the usual data-parsing one.
	 * Transport failures map to config-specific network messages.
	 */
	public ServerApi.GameConfig fetchConfig() throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/config";
		String errMsg = this.resources.getString(R.string.netease_mpay__login_fetch_config_server_error);
		ArrayList parametersx = this.baseParams();
		// device_udid is added on top of the shared version parameters.
		parametersx.add(new BasicNameValuePair("device_udid", ContextUtils.getDeviceUdid(this.context)));

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			// The two-argument checkResponse makes an unparsable error body fall back to the
			// config-specific message.
			this.checkResponse(users, errMsg);

			try {
				JSONObject root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				JSONObject gameJson = root.getJSONObject("game").getJSONObject("config");
				ServerApi.GameConfig config = new ServerApi.GameConfig();
				config.expireTime = gameJson.getLong("expire_time");
				config.gameAlias = gameJson.getString("game_alias");
				config.ursPid = gameJson.getString("urs_pid");
				JSONObject cvInfoJson = gameJson.getJSONObject("cv_info");
				JSONObject updateJson = gameJson.getJSONObject("updates");
				JSONObject modulesJson = gameJson.getJSONObject("modules");
				JSONObject paymentsJson = gameJson.getJSONObject("payments");
				JSONObject depositsJson = gameJson.getJSONObject("deposits");
				JSONObject tmpJson = null;
				tmpJson = modulesJson.getJSONObject("forum");
				config.forumEnabled = tmpJson.getBoolean("enabled");
				// A module's status is read from the server only when it is disabled; enabled
				// modules get status 1 without reading "status".
				config.forumStatus = config.forumEnabled ? 1 : tmpJson.getInt("status");
				config.forumReason = tmpJson.optString("reason");
				config.forumTitle = tmpJson.optString("title");
				config.forumUrl = tmpJson.optString("url");
				tmpJson = modulesJson.getJSONObject("points");
				config.pointsEnabled = tmpJson.getBoolean("enabled");
				config.pointsStatus = config.pointsEnabled ? 1 : tmpJson.getInt("status");
				config.pointsReason = tmpJson.optString("reason");
				config.pointsRuleUrl = tmpJson.optString("rule_url");
				config.pointsGuestRuleUrl = tmpJson.optString("guest_rule_url");
				tmpJson = modulesJson.getJSONObject("share");
				config.shareEnabled = tmpJson.getBoolean("enabled");
				config.shareStatus = config.shareEnabled ? 1 : tmpJson.getInt("status");
				config.shareReason = tmpJson.optString("reason");
				tmpJson = modulesJson.getJSONObject("mall");
				config.mallEnabled = tmpJson.getBoolean("enabled");
				config.mallStatus = config.mallEnabled ? 1 : tmpJson.getInt("status");
				config.mallReason = tmpJson.optString("reason");
				tmpJson = modulesJson.getJSONObject("task");
				config.taskEnabled = tmpJson.getBoolean("enabled");
				config.taskStatus = config.taskEnabled ? 1 : tmpJson.getInt("status");
				config.taskReason = tmpJson.optString("reason");
				tmpJson = modulesJson.getJSONObject("gamecenter");
				config.gamecenterEnabled = tmpJson.getBoolean("enabled");
				config.gamecenterStatus = config.gamecenterEnabled ? 1 : tmpJson.getInt("status");
				config.gamecenterReason = tmpJson.optString("reason");
				tmpJson = modulesJson.getJSONObject("mail");
				config.mailEnabled = tmpJson.getBoolean("enabled");
				config.mailStatus = config.mailEnabled ? 1 : tmpJson.getInt("status");
				config.mailReason = tmpJson.optString("reason");
				// expire_time is optional for mail and defaults to -1.
				config.mailExpireTime = tmpJson.optLong("expire_time", -1L);
				tmpJson = modulesJson.getJSONObject("payment");
				config.paymentEnabled = tmpJson.getBoolean("enabled");
				config.paymentStatus = config.paymentEnabled ? 1 : tmpJson.getInt("status");
				config.paymentReason = tmpJson.optString("reason");
				tmpJson = modulesJson.getJSONObject("deposit");
				config.depositEnabled = tmpJson.getBoolean("enabled");
				config.depositStatus = config.depositEnabled ? 1 : tmpJson.getInt("status");
				config.depositReason = tmpJson.optString("reason");
				tmpJson = modulesJson.getJSONObject("nickname_and_avatar");
				config.nicknameAvatarEnabled = tmpJson.getBoolean("enabled");
				config.nicknameAvatarSettingUrl = tmpJson.optString("setting_url");
				JSONObject weiboJson = modulesJson.getJSONObject("login.weibo");
				config.weiboLoginEnabled = weiboJson.getBoolean("enabled");
				config.weiboLoginHot = weiboJson.optBoolean("hot");
				tmpJson = modulesJson.getJSONObject("exit.popup");
				config.exitPopupEnabled = tmpJson.getBoolean("enabled");
				// login.urs may be absent; its hot flag is then false, and the object is not
				// required at all.
				tmpJson = modulesJson.optJSONObject("login.urs");
				config.ursLoginHot = tmpJson == null ? false : tmpJson.optBoolean("hot");
				tmpJson = modulesJson.getJSONObject("login.guest");
				config.guestLoginEnabled = tmpJson.getBoolean("enabled");
				config.guestRemindFrom = tmpJson.getInt("remind_from");
				config.guestRemindInterval = tmpJson.getInt("remind_interval");
				config.guestRemindIfPay = tmpJson.getBoolean("remind_if_pay");
				config.guestBindTips = tmpJson.optString("guest_bind_tips", (String) null);
				config.guestLoginHot = tmpJson.optBoolean("hot");
				tmpJson = modulesJson.getJSONObject("login.mobile");
				config.mobileLoginEnabled = tmpJson.getBoolean("enabled");
				config.mobileLoginHot = tmpJson.optBoolean("hot");
				tmpJson = modulesJson.getJSONObject("login.weixin");
				config.weixinLoginEnabled = tmpJson.getBoolean("enabled");
				config.weixinLoginHot = tmpJson.optBoolean("hot");
				tmpJson = modulesJson.getJSONObject("login.qq");
				config.qqLoginEnabled = tmpJson.getBoolean("enabled");
				config.qqLoginHot = tmpJson.optBoolean("hot");

				// The facebook and google login entries are optional as a whole. When present,
				// enabled defaults to true. When absent, the JSONException is logged and both
				// flags become false.
				try {
					tmpJson = modulesJson.getJSONObject("login.facebook");
					config.facebookLoginEnabled = tmpJson.optBoolean("enabled", true);
					config.facebookLoginHot = tmpJson.optBoolean("hot");
				} catch (JSONException e) {
					Logger.logMessage(e.getMessage());
					config.facebookLoginEnabled = false;
					config.facebookLoginHot = false;
				}

				try {
					tmpJson = modulesJson.getJSONObject("login.google");
					config.googleLoginEnabled = tmpJson.optBoolean("enabled", true);
					config.googleLoginHot = tmpJson.optBoolean("hot");
				} catch (JSONException e) {
					Logger.logMessage(e.getMessage());
					config.googleLoginEnabled = false;
					config.googleLoginHot = false;
				}

				tmpJson = modulesJson.getJSONObject("login.qrcode");
				config.qrcodeLoginEnabled = tmpJson.getBoolean("enabled");
				// The qrcode login entry is required, including its reason text.
				config.qrcodeLoginReason = tmpJson.getString("reason");

				config.mobileRegisterUrl = modulesJson.getJSONObject("register.mobile").getString("url");
				config.ursRegisterUrl = modulesJson.getJSONObject("register.urs").getString("url");

				tmpJson = modulesJson.getJSONObject("stats");
				// Stats defaults differ per flag: enabled is false when missing, while wifi_only,
				// online_report and role_info_report default to true.
				config.statsEnabled = tmpJson.optBoolean("enabled", false);
				config.statsYdAccount = tmpJson.optBoolean("yd_account");
				config.statsWifiOnly = tmpJson.optBoolean("wifi_only", true);
				config.statsOnlineReport = tmpJson.optBoolean("online_report", true);
				config.statsRoleInfoReport = tmpJson.optBoolean("role_info_report", true);
				config.statsUploadInterval = tmpJson.optInt("upload_interval");

				tmpJson = modulesJson.getJSONObject("friends");
				config.friendsEnabled = tmpJson.optBoolean("enabled", false);
				// Friend-sync defaults apply when the fields are absent: a batch limit of 200,
				// 172800 for the non-SDK resync interval and 1209600 for the full resync interval.
				config.friendsBatchLimit = tmpJson.optInt("batch_limit", 200);
				config.friendsResyncNonsdkInterval = tmpJson.optLong("resync_nonsdk_interval", 172800L);
				config.friendsResyncAllInterval = tmpJson.optLong("resync_all_interval", 1209600L);

				tmpJson = paymentsJson.getJSONObject("epay");
				config.payEpayEnabled = tmpJson.getBoolean("enabled");
				config.payEpayHot = tmpJson.optBoolean("hot");

				tmpJson = paymentsJson.getJSONObject("ecard");
				config.payEcardEnabled = tmpJson.getBoolean("enabled");
				config.payEcardHot = tmpJson.optBoolean("hot");
				// only_urs is required for ecard in both payments and deposits, while hot and
				// reason are optional.
				config.payEcardOnlyUrs = tmpJson.getBoolean("only_urs");
				config.payEcardReason = tmpJson.optString("reason");
				tmpJson = paymentsJson.getJSONObject("mobilecard");
				config.payMobilecardEnabled = tmpJson.getBoolean("enabled");
				config.payMobilecardHot = tmpJson.optBoolean("hot", false);
				config.payMobilecardDepositBalance = tmpJson.optBoolean("deposit_balance", false);
				tmpJson = paymentsJson.getJSONObject("unionpay");
				config.payUnionpayEnabled = tmpJson.getBoolean("enabled");
				config.payUnionpayHot = tmpJson.optBoolean("hot", false);
				tmpJson = paymentsJson.getJSONObject("alipay");
				config.payAlipayEnabled = tmpJson.getBoolean("enabled");
				config.payAlipayHot = tmpJson.optBoolean("hot", false);
				config.payAlipayVerifyUrl = tmpJson.optString("verify_url");
				config.payAlipayLimitTime = tmpJson.optInt("limit_time");
				config.payAlipayLimitAmount = tmpJson.optInt("limit_amount");

				tmpJson = depositsJson.getJSONObject("epay");
				config.depositEpayEnabled = tmpJson.getBoolean("enabled");
				config.depositEpayHot = tmpJson.optBoolean("hot");
				tmpJson = depositsJson.getJSONObject("ecard");
				config.depositEcardEnabled = tmpJson.getBoolean("enabled");
				config.depositEcardHot = tmpJson.optBoolean("hot");
				config.depositEcardOnlyUrs = tmpJson.getBoolean("only_urs");
				config.depositEcardReason = tmpJson.optString("reason");
				tmpJson = depositsJson.getJSONObject("mobilecard");
				config.depositMobilecardEnabled = tmpJson.getBoolean("enabled");
				config.depositMobilecardHot = tmpJson.optBoolean("hot", false);
				tmpJson = depositsJson.getJSONObject("unionpay");
				config.depositUnionpayEnabled = tmpJson.getBoolean("enabled");
				config.depositUnionpayHot = tmpJson.optBoolean("hot", false);
				tmpJson = depositsJson.getJSONObject("alipay");
				config.depositAlipayEnabled = tmpJson.getBoolean("enabled");
				config.depositAlipayHot = tmpJson.optBoolean("hot", false);
				config.depositAlipayVerifyUrl = tmpJson.optString("verify_url");
				config.depositAlipayLimitTime = tmpJson.optInt("limit_time");
				config.depositAlipayLimitAmount = tmpJson.optInt("limit_amount");
				// cv_info supplies only optional values. verify_status defaults to false and
				// warning_text to an empty string.
				config.cvVerifyStatus = cvInfoJson.optBoolean("verify_status", false);
				config.cvWarningText = cvInfoJson.optString("warning_text");

				// Each updates sub-object must exist, but every field inside it is optional,
				// defaulting to false and 0.
				tmpJson = updateJson.getJSONObject("daren");
				config.darenUpdateEnabled = tmpJson.optBoolean("enabled");
				config.darenUpdateVersion = tmpJson.optLong("version");
				config.darenUpdateExpireTime = tmpJson.optInt("expire_time");
				tmpJson = updateJson.getJSONObject("share");
				config.shareUpdateEnabled = tmpJson.optBoolean("enabled");
				config.shareUpdateVersion = tmpJson.optLong("version");
				tmpJson = updateJson.getJSONObject("mall");
				config.mallUpdateEnabled = tmpJson.optBoolean("enabled");
				config.mallUpdateVersion = tmpJson.optLong("version");
				tmpJson = updateJson.getJSONObject("task");
				config.taskUpdateEnabled = tmpJson.optBoolean("enabled");
				config.taskUpdateVersion = tmpJson.optLong("version");
				tmpJson = updateJson.getJSONObject("gamecenter");
				config.gamecenterUpdateEnabled = tmpJson.optBoolean("enabled");
				config.gamecenterUpdateVersion = tmpJson.optLong("version");
				tmpJson = updateJson.getJSONObject("forum");
				config.forumUpdateEnabled = tmpJson.optBoolean("enabled");
				config.forumUpdateVersion = tmpJson.optLong("version");
				tmpJson = updateJson.getJSONObject("deposit");
				config.depositUpdateEnabled = tmpJson.optBoolean("enabled");
				config.depositUpdateVersion = tmpJson.optLong("version");
				return config;
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}
		} catch (Http.RequestException e) {
			String message = this.resources.getString(R.string.netease_mpay__login_fetch_config_network_error);
			// The error code chooses a more specific message: 6 and 8 get their own strings, and
			// any other code keeps the generic config network error. getErrorMessage is not used
			// here.
			switch (e.getErrorCode()) {
			case 6:
				message = this.resources.getString(R.string.netease_mpay__login_fetch_config_https_error);
				break;
			case 8:
				message = this.resources.getString(R.string.netease_mpay__login_fetch_config_https_date_error);
				break;
			default:
				break;
			}

			throw new NetworkException(message);
		} catch (ClassCastException e) {
			throw new ServerException(errMsg);
		}
	}

	/**
	 * Handles result codes that every accounts endpoint shares. "601"–"607", "608"/"609" and "422"
	 * always throw. Every other code is reported with the code as reason and then returns
	 * normally, so the caller's own mapping decides the final exception.
	 */
	private void checkStatusCode(String statusCode, ServerApi.ErrorReporter errorReporter) throws ServerException {
		if (statusCode.equals("601")) {
			throw new ServerException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_601));
		} else if (statusCode.equals("602")) {
			throw new MobileUnavailableException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_602));
		} else if (statusCode.equals("603")) {
			throw new ServerException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_603));
		} else if (statusCode.equals("604")) {
			throw new ServerException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_604));
		} else if (statusCode.equals("605")) {
			throw new ServerException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_605));
		} else if (statusCode.equals("606")) {
			throw new ServerException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_606));
		} else if (statusCode.equals("607")) {
			throw new ServerException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_607));
		} else if (!statusCode.equals("609") && !statusCode.equals("608")) {
			if (statusCode.equals("422")) {
				throw new InvalidCredentialException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_422));
			} else {
				// Returning here, rather than throwing, is what lets callers map their
				// endpoint-specific codes such as "401" or "500" after the report.
				errorReporter.withReason(statusCode).report();
			}
		} else {
			throw new SmsCodeException(this.resources.getString(R.string.netease_mpay__login_mobile_common_err_608));
		}
	}

	/**
	 * Fills the error-message table used by getErrorMessage. Keys are Http.RequestException error
	 * codes 1–9, each paired with a localized string, and the fallback message is loaded at the
	 * same time.
	 */
	@SuppressLint("UseSparseArrays")
	private void initErrorMessages(Context context) {
		this.errorMessages = new HashMap();
		this.errorMessages.put(Integer.valueOf(4), this.resources.getString(R.string.netease_mpay__login_network_err_client_protocol));
		this.errorMessages.put(Integer.valueOf(5), this.resources.getString(R.string.netease_mpay__login_network_err_request_method));
		this.errorMessages.put(Integer.valueOf(2), this.resources.getString(R.string.netease_mpay__login_network_err_server_status));
		this.errorMessages.put(Integer.valueOf(3), this.resources.getString(R.string.netease_mpay__login_network_err_server_read));
		this.errorMessages.put(Integer.valueOf(1), this.resources.getString(R.string.netease_mpay__login_network_err_param_encoding));
		this.errorMessages.put(Integer.valueOf(6), this.resources.getString(R.string.netease_mpay__login_network_err_no_perr_certificate));
		this.errorMessages.put(Integer.valueOf(8), this.resources.getString(R.string.netease_mpay__login_network_err_no_perr_certificate_date_error));
		this.errorMessages.put(Integer.valueOf(7), this.resources.getString(R.string.netease_mpay__login_network_err_invalid_url_address));
		this.errorMessages.put(Integer.valueOf(9), this.resources.getString(R.string.netease_mpay__login_network_err_illegal_param));
		this.defaultErrorMessage = this.resources.getString(R.string.netease_mpay__login_network_err_fetchurl_others);
	}

	/**
	 * Looks up the localized text for a transport error code. An unknown code gives the default
	 * message. Codes 4 and 3 are replaced by the bad-network message when NetworkUtils.isCmwap
	 * reports true; for example, code 3 on such a connection returns that message instead of the
	 * read-error one.
	 */
	private String getErrorMessage(int code) {
		String errMsg = (String) this.errorMessages.get(Integer.valueOf(code));
		if (errMsg == null) {
			errMsg = this.defaultErrorMessage;
		} else if ((code == 4 || code == 3) && NetworkUtils.isCmwap(this.context)) {
			errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_cmwap_bad_network);
		}

		return errMsg;
	}

	/**
	 * Uses parseErrorResponse's default message for unparsable bodies.
	 */
	private void checkResponse(Http.Response r) throws ServerException {
		this.checkResponse(r, (String) null);
	}

	/**
	 * Does nothing for 200 or 201. Any other status always throws: the body is parsed into code
	 * and reason, and the code chooses the exception type. errcodeAndMsg, when given, replaces the
	 * default message for bodies that cannot be parsed.
	 */
	private void checkResponse(Http.Response r, String errcodeAndMsg) throws ServerException {
		if (r.statusCode != 200 && r.statusCode != 201) {
			ServerApi.ErrorResponse errorResponse;
			if (errcodeAndMsg == null) {
				errorResponse = this.parseErrorResponse(new String(r.body));
			} else {
				errorResponse = this.parseErrorResponse(new String(r.body), errcodeAndMsg);
			}

			// Codes not listed here, including -1 from a failed parse, fall to a plain
			// ServerException carrying the reason.
			switch (errorResponse.code) {
			case 1304:
				throw new InvalidCredentialException(errorResponse.reason);
			case 1306:
				throw new VerificationRequiredException(errorResponse.reason);
			case 1311:
				throw new AccountLockedException(errorResponse.reason);
			case 1312:
				throw new SessionExpiredException(errorResponse.reason);
			case 1314:
				throw new AccountNotFoundException(errorResponse.reason);
			case 1340:
				throw new SmsCodeException(errorResponse.reason);
			case 1341:
				throw new PaymentException(errorResponse.reason);
			case 1342:
				throw new OrderException(errorResponse.reason);
			case 1343:
				throw new MobileUnavailableException(errorResponse.reason);
			case 1700:
				throw new AppUpgradeRequiredException(errorResponse.reason);
			default:
				throw new ServerException(errorResponse.reason);
			}
		}

	}

	/**
	 * Uses the data-parsing message as the fallback reason.
	 */
	private ServerApi.ErrorResponse parseErrorResponse(String json) {
		return this.parseErrorResponse(json, this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing));
	}

	/**
	 * Never throws. Bodies that are not a JSON object, or that lack a numeric "code" or a
	 * "reason", give code -1 and errMsg as the reason.
	 */
	private ServerApi.ErrorResponse parseErrorResponse(String json, String errMsg) {
		JSONObject jsonObject;
		try {
			jsonObject = (JSONObject) (new JSONTokener(new String(json))).nextValue();
		} catch (ClassCastException | JSONException e) {
			return new ServerApi.ErrorResponse(-1, errMsg);
		}

		ServerApi.ErrorResponse errorResponse;
		try {
			// code is read as a string and then parsed, so both {"code":1306} and {"code":"1306"}
			// give 1306, while {"code":"x"} falls back to -1.
			Integer code = Integer.valueOf(jsonObject.getString("code"));
			errorResponse = new ServerApi.ErrorResponse(code, jsonObject.getString("reason"));
		} catch (JSONException | NumberFormatException e) {
			errorResponse = new ServerApi.ErrorResponse(-1, errMsg);
		}
		return errorResponse;
	}

	/**
	 * Builds the Accept-Language value as lowercase "language-country". For example, a default
	 * locale of en_US gives "en-us". A null locale, or an empty language or country, gives
	 * "zh-cn".
	 */
	@SuppressLint({"DefaultLocale"})
	private String getLocaleTag() {
		Locale locale = Locale.getDefault();
		if (locale == null) {
			return "zh-cn";
		} else {
			String language = locale.getLanguage();
			String country = locale.getCountry();
			if (language != null && country != null) {
				language = language.trim().toLowerCase();
				country = country.trim().toLowerCase();
				return language.equals("") || country.equals("") ? "zh-cn" : language + "-" + country;
			} else {
				return "zh-cn";
			}
		}
	}

	/**
	 * Maps a server pay-method key to the client channel code: "mobilecard" becomes "mcard",
	 * "unionpay" becomes "uppay", while "ecard", "alipay" and "epay" stay the same. Any other key,
	 * or null, gives null.
	 */
	private String toChannelCode(String code) {
		return "ecard".equals(code) ? "ecard" : ("alipay".equals(code) ? "alipay" : ("mobilecard".equals(code) ? "mcard" : ("unionpay".equals(code) ? "uppay" : ("epay".equals(code) ? "epay" : null))));
	}

	private String extractUsername(String username) {
		return username != null && username.indexOf("@") != -1 ? username.split("@")[0] : null;
	}

	/**
	 * Headers for the main service calls: form content type, the locale tag and a User-agent built
	 * from appName, versionCode, the SDK version and the device model plus API level. If building
	 * the agent throws, a fixed short agent is used instead.
	 */
	private HashMap buildHeaders() {
		HashMap headers = new HashMap();
		headers.put("Content-type", "application/x-www-form-urlencoded");
		headers.put("Accept-Language", this.getLocaleTag());

		try {
			String agent = Build.MODEL;
			String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
			// The model is cut to 50 characters, so a long model name still fits the agent format
			// "name/code SdkMobileGame/ver (model;api)".
			agent = agent.length() > 50 ? agent.substring(0, 50) : agent;
			headers.put("User-agent", this.appName + "/" + this.versionCode + " " + "SdkMobileGame" + "/" + "a1.14.6" + " " + ("(" + agent + ";" + androidVersion + ")"));
		} catch (Exception e) {
			headers.put("User-agent", "SdkMobileGame/a1.14.6");
		}

		return headers;
	}

	/**
	 * Minimal headers for the accounts server and third-party APIs; no locale or User-agent is
	 * sent.
	 */
	private HashMap formHeaders() {
		HashMap headers = new HashMap();
		headers.put("Content-type", "application/x-www-form-urlencoded");
		return headers;
	}

	/**
	 * Returns a new list on each call, so callers can append freely. gv and gvn carry the app's
	 * versionCode and versionName, and cv carries the SDK version.
	 */
	private ArrayList baseParams() {
		ArrayList parameters = new ArrayList();
		parameters.add(new BasicNameValuePair("gv", "" + this.versionCode));
		parameters.add(new BasicNameValuePair("gvn", "" + this.versionName));
		parameters.add(new BasicNameValuePair("cv", "a1.14.6"));
		return parameters;
	}

	/**
	 * Unwraps a JSONP reply of the form callback( {...} ); after trimming, and returns the inner
	 * object. Every failure is signalled with NullPointerException: a null input, a missing
	 * wrapper, a bad JSON body or a body that is not an object. fetchQQOpenId relies on that.
	 */
	private JSONObject parseJsonp(String raw) {
		if (raw == null) {
			throw new NullPointerException();
		} else {
			raw = raw.trim();
			if (!raw.startsWith("callback(") || !raw.endsWith(");")) {
				throw new NullPointerException();
			} else {
				try {
					String body = raw.substring("callback(".length(), raw.length() - ");".length());
					JSONObject jsonObject = (JSONObject) (new JSONTokener(body.trim())).nextValue();
					return jsonObject;
				} catch (IndexOutOfBoundsException e) {
					throw new NullPointerException();
				} catch (JSONException e) {
					throw new NullPointerException();
				} catch (ClassCastException e) {
					throw new NullPointerException();
				}
			}
		}
	}

	/**
	 * Returns the server clock minus the local clock, in whole seconds, taken from the Date header
	 * of a static resource. For example, a server 90500 ms ahead gives 90. A missing Date header
	 * (getDate() of 0) returns 0. Any failure raises the config network error message.
	 */
	public long getServerTimeOffset() throws ServerException {
		try {
			final String uri = AppConfig.staticUrl + "/mpay/static/date.json";
			URLConnection connection = new URL(uri).openConnection();
			connection.connect();
			long date = connection.getDate();
			return date == 0L ? 0L : (date - System.currentTimeMillis()) / 1000L;
		} catch (Exception e) {
			throw new ServerException(this.resources.getString(R.string.netease_mpay__login_fetch_config_network_error));
		}
	}

	/**
	 * Reads nickname, avatar and credit, plus VIP detail when getVipDetail is true. The opt_fields
	 * value changes with the flag, so the server returns vip_info only when it was asked for.
	 */
	public ServerApi.VipUserInfo fetchUserVipInfo(String userId, String deviceId, String token, String username, int showUsername, boolean getVipDetail) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId + "/info";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("token", token));
		parametersx.add(new BasicNameValuePair("opt_fields", getVipDetail ? "vip_info,credit,nickname,avatar" : "nickname,avatar"));
		// The username is sent only when showUsername is 1.
		if (showUsername == 1) {
			parametersx.add(new BasicNameValuePair("username", username));
		}

		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				JSONObject userJson = root.getJSONObject("user");
				ServerApi.VipUserInfo info = new ServerApi.VipUserInfo();
				info.nickname = userJson.optString("nickname");
				info.avatar = userJson.optString("avatar");
				info.credit = userJson.optString("credit");
				// vip_info is read, and required, only when getVipDetail is true, since only then
				// is it requested in opt_fields.
				if (getVipDetail) {
					JSONObject vipJson = userJson.getJSONObject("vip_info");
					info.vipGrade = vipJson.getInt("vip_grade");
					info.vipScore = vipJson.getInt("vip_score");
					info.icon = vipJson.getString("icon");
					JSONArray range = vipJson.getJSONArray("range");
					// range must hold at least two integers, [min, max]. A shorter array fails
					// with the data-parsing message.
					info.rangeMin = range.getInt(0);
					info.rangeMax = range.getInt(1);
				}
				return info;
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		} catch (ClassCastException e) {
			throw new ServerException(errMsg);
		}
	}

	/**
	 * Fetches exit-popup ads from the user info endpoint. Every ad that is read needs all four
	 * fields.
	 */
	public ArrayList fetchExitPopupAds(String userId, String deviceId, String token) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/" + userId + "/info";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("token", token));
		parametersx.add(new BasicNameValuePair("opt_fields", "exit_popup_info"));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				JSONArray adsJson = root.getJSONObject("user").getJSONObject("exit_popup_info").getJSONArray("ad");
				int count = adsJson.length();
				ArrayList ads = new ArrayList();

				// At most the first two ads are read, even if the server sends more.
				for (int i = 0; i < count && i < 2; i++) {
					JSONObject adJson = adsJson.getJSONObject(i);
					ServerApi.ExitPopupAd ad = new ServerApi.ExitPopupAd();
					ad.gameUrl = adJson.getString("game_url");
					ad.picUrl = adJson.getString("pic_url");
					ad.product = adJson.getString("product");
					ad.expireTime = adJson.getLong("expire_time");
					ads.add(ad);
				}

				return ads;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Loads order details and the available pay channels for an order. Each channel gets the order
	 * price, its client channel code and fields that depend on whether it is enabled.
	 */
	public ServerApi.PaymentInit fetchPaymentInit(String id, String token, String orderId) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/orders/" + orderId + "/init";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				ServerApi.PaymentInit paymentInit = new ServerApi.PaymentInit();
				paymentInit.gameName = root.getJSONObject("game").getString("name");
				JSONObject orderJson = root.getJSONObject("order");
				paymentInit.goodsName = orderJson.getString("goods_name");
				paymentInit.price = orderJson.getString("price");
				paymentInit.discountPrice = orderJson.getString("discount_price");
				paymentInit.discountReason = orderJson.getString("discount_reason");
				JSONArray channelsJson = root.getJSONArray("pay_methods");
				paymentInit.payChannels = new ArrayList();
				if (channelsJson != null && channelsJson.length() > 0) {
					for (int i = 0; i < channelsJson.length(); ++i) {
						JSONObject channelJson = channelsJson.getJSONObject(i);
						ServerApi.PayChannel channel = new ServerApi.PayChannel();
						// Every channel starts with the order-level price; only the discount
						// fields differ per channel.
						channel.price = paymentInit.price;
						String code = channelJson.getString("key");
						channel.channelCode = this.toChannelCode(code);
						channel.enabled = channelJson.getBoolean("enabled");
						// Enabled channels must carry discount_price, and disabled ones must carry
						// reason. Either missing field fails the whole call.
						if (channel.enabled) {
							channel.discountPrice = channelJson.getString("discount_price");
							channel.discountReason = channelJson.optString("discount_reason");
						} else {
							channel.reason = channelJson.getString("reason");
						}

						channel.hot = channelJson.getBoolean("hot");
						channel.status = channelJson.optInt("status");
						// The balance and select_amounts fields are keyed on the raw server key,
						// not on the mapped channelCode, and are read only for enabled channels.
						if (channel.enabled) {
							if ("ecard".equals(code)) {
								channel.balance = channelJson.getInt("balance");
							} else if ("mobilecard".equals(code)) {
								channel.selectAmounts = channelJson.getString("select_amounts");
							}
						}

						paymentInit.payChannels.add(channel);
					}
				}

				return paymentInit;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		} catch (ClassCastException e) {
			throw new ServerException(errMsg);
		}
	}

	/**
	 * Creates a deposit order for the given price and returns the new order id from order.id.
	 */
	public String createDepositOrder(String id, String token, String price) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/deposit/orders";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		parametersx.add(new BasicNameValuePair("price", price));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				return root.getJSONObject("order").getString("id");
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Returns the integer order.status for an order. Its meaning is left to callers.
	 */
	public int fetchOrderStatus(String id, String token, String orderId) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/orders/" + orderId + ".json";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				return root.getJSONObject("order").getInt("status");
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Requests the unionpay payment for an order and returns order.serial.
	 */
	public String fetchUnionpaySerial(String id, String token, String orderId) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/orders/" + orderId + "/payments";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("pay_method", "unionpay"));
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				return root.getJSONObject("order").getString("serial");
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Requests the alipay payment for an order and returns order.alipay_params as text.
	 */
	public String fetchAlipayParams(String id, String token, String orderId) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/orders/" + orderId + "/payments";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("pay_method", "alipay"));
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				return root.getJSONObject("order").getString("alipay_params");
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Reports the ecard balance without throwing server errors. It returns null for a status other
	 * than 200, a disabled ecard, a transport failure, bad JSON or a non-Integer balance.
	 */
	public Integer fetchEcardBalance(String id, String token, String price) {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/pay_methods";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		// price is parsed as a double and formatted with two decimals. For example, "5" becomes
		// "5.00" and "3.456" becomes "3.46".
		parametersx.add(new BasicNameValuePair("price", (new DecimalFormat("#0.00")).format(Double.valueOf(price))));
		HashMap header = new HashMap();
		header.put("Content-type", "application/x-www-form-urlencoded");

		try {
			Http.Response users = Http.request(0, uri, header, parametersx, 30000, 30000);
			// Only 200 counts as success here, while checkResponse also accepts 201.
			if (users.statusCode != 200) {
				return null;
			} else {
				JSONObject root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				JSONObject methodJson = root.getJSONObject("pay_methods").getJSONObject("ecard");
				// opt("balance") returns null when the field is absent, so an enabled ecard
				// without a balance also yields null.
				return methodJson.getBoolean("enabled") ? (Integer) methodJson.opt("balance") : null;
			}
		} catch (Http.RequestException e) {
		} catch (JSONException e) {
			Logger.logMessage(e.getMessage());
		} catch (ClassCastException e) {
		}
		return null;
	}

	/**
	 * Confirms a QR-code login for the scanned game and uuid. It returns true on success, and any
	 * failure throws rather than returning false.
	 */
	public boolean confirmQrLogin(ScanPayInfo info, String deviceId, String token) throws ServerException {
		String uri = AppConfig.serviceUrl + "/api/qrcode/confirm_login";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("game_id", info.gameId));
		parametersx.add(new BasicNameValuePair("uuid", info.uuid));
		parametersx.add(new BasicNameValuePair("device_id", deviceId));
		parametersx.add(new BasicNameValuePair("token", token));

		try {
			this.checkResponse(Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000));
			return true;
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Resolves a scanned QR code. action, uuid and game are required, while user and order are
	 * optional and left null when absent.
	 */
	public ScanPayInfo scanQrcode(String qrcode) throws ServerException {
		String uri = AppConfig.serviceUrl + "/api/qrcode/scan";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("game_id", this.gameId));
		parametersx.add(new BasicNameValuePair("uuid", qrcode));

		try {
			Http.Response users = Http.request(0, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ScanPayInfo info = new ScanPayInfo();
				JSONObject qrcodeJson = root.getJSONObject("qrcode_info");
				info.action = ScanPayInfo.ScanResultType.fromValue(qrcodeJson.getInt("action"));
				info.uuid = qrcodeJson.getString("uuid");
				JSONObject gameJson = qrcodeJson.getJSONObject("game");
				info.gameId = gameJson.getString("id");
				info.gameName = gameJson.getString("name");

				try {
					JSONObject userJson = qrcodeJson.getJSONObject("user");
					ScanPayInfo.ScanUser user = info.new ScanUser();
					user.id = userJson.getString("id");
					user.loginType = userJson.getInt("login_type");

					try {
						String username = userJson.getString("username");
						// For login_type 7, the username is cut at its first '@' by
						// extractUsername; other types keep it whole. A missing username leaves
						// null.
						if (user.loginType == 7) {
							user.username = this.extractUsername(username);
						} else {
							user.username = username;
						}
					} catch (JSONException e) {
						user.username = null;
					}

					info.user = user;
				} catch (JSONException e) {
					info.user = null;
				}

				// A missing order or order id is not an error; orderId stays null.
				try {
					info.orderId = qrcodeJson.getJSONObject("order").getString("id");
				} catch (JSONException e) {
					info.orderId = null;
				}

				return info;
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Logs in with a third-party uid and channel id, sent as encrypted JSON. display_username must
	 * come back in the reply.
	 */
	public ServerApi.ThirdPartyLoginResult loginByThirdparty(String deviceId, byte[] cipher, String uid, String displayUsername, String channelId) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_thirdparty";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = this.baseParams();
		JSONObject jsonParams = new JSONObject();

		try {
			jsonParams.put("uid", uid);
			jsonParams.put("channelid", channelId);
			jsonParams.put("display_username", displayUsername);
		} catch (JSONException e) {
			throw new ServerException(errDataParsing);
		}

		String encryptedData = AmountUtil.encode(AesCrypto.encrypt(jsonParams.toString().getBytes(), cipher));
		parametersx.add(new BasicNameValuePair("params", encryptedData));
		parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.ThirdPartyLoginResult userInfo = new ServerApi.ThirdPartyLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				userInfo.id = userJson.getString("id");
				userInfo.token = userJson.getString("token");
				userInfo.loginType = userJson.getInt("login_type");
				userInfo.displayUsername = userJson.getString("display_username");
				userInfo.nickname = userJson.optString("nickname");
				userInfo.avatar = userJson.optString("avatar");
				return userInfo;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Shared body of the bound Google and Facebook logins: the external credentials plus the user
	 * to bind are posted to the given URI. bind_user_id and display_username are required in the
	 * reply.
	 */
	private ServerApi.UserLoginResult requestBoundLogin(String uri, String deviceId, String extUserId, String extAccessToken, String bindUserId, String bindToken) throws ServerException {
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("ext_user_id", extUserId));
		parametersx.add(new BasicNameValuePair("ext_access_token", extAccessToken));
		parametersx.add(new BasicNameValuePair("bind_user_id", bindUserId));
		parametersx.add(new BasicNameValuePair("bind_token", bindToken));
		parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.UserLoginResult result = new ServerApi.UserLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				result.id = userJson.getString("id");
				result.token = userJson.getString("token");
				result.loginType = userJson.getInt("login_type");
				result.bindUserId = userJson.getString("bind_user_id");
				result.displayUsername = userJson.getString("display_username");
				result.nickname = userJson.optString("nickname");
				result.avatar = userJson.optString("avatar");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			// Transport failures here become a plain ServerException, not NetworkException, so
			// they carry the same message but a different type for callers.
			throw new ServerException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Binds a Google account through requestBoundLogin using the by_oauth/google path.
	 */
	public ServerApi.UserLoginResult loginByGoogleBound(String deviceId, String extUserId, String extAccessToken, String bindUserId, String bindToken) throws ServerException {
		return this.requestBoundLogin(AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_oauth/google", deviceId, extUserId, extAccessToken, bindUserId, bindToken);
	}

	/**
	 * Binds a Facebook account through requestBoundLogin using the by_oauth/facebook path.
	 */
	public ServerApi.UserLoginResult loginByFacebookBound(String deviceId, String extUserId, String extAccessToken, String bindUserId, String bindToken) throws ServerException {
		return this.requestBoundLogin(AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_oauth/facebook", deviceId, extUserId, extAccessToken, bindUserId,
				bindToken);
	}

	/**
	 * Redeems an ecard on a deposit order. status, remain, pts and pts_type are all required,
	 * whatever the status value.
	 */
	public ServerApi.EcardRedeemResult redeemEcard(String id, String token, String cardNo, String cardPwd) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/deposit/ecard";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		parametersx.add(new BasicNameValuePair("cardno", cardNo));
		parametersx.add(new BasicNameValuePair("cardpass", cardPwd));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				JSONObject info = root.getJSONObject("info");
				ServerApi.EcardRedeemResult result = new ServerApi.EcardRedeemResult();
				// success is true only for the exact string "OK". Any other status, such as "ok",
				// leaves it false while the other fields are still read.
				result.success = "OK".equals(info.getString("status"));
				result.remain = info.getInt("remain");
				result.points = info.getInt("pts");
				result.pointsType = info.getString("pts_type");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Logs in with a Google token. bind_user_id is optional and display_username required.
	 * Transport failures become a plain ServerException rather than NetworkException.
	 */
	public ServerApi.UserLoginResult loginByGoogle(String deviceId, String extAccessToken, String extUserId) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_oauth/google";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("ext_user_id", extUserId));
		parametersx.add(new BasicNameValuePair("ext_access_token", extAccessToken));
		parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.UserLoginResult result = new ServerApi.UserLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				result.id = userJson.getString("id");
				result.token = userJson.getString("token");
				result.loginType = userJson.getInt("login_type");
				result.nickname = userJson.optString("nickname");
				result.avatar = userJson.optString("avatar");

				try {
					result.bindUserId = userJson.getString("bind_user_id");
				} catch (JSONException e) {
					result.bindUserId = null;
				}

				result.displayUsername = userJson.getString("display_username");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new ServerException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Same flow as loginByGoogle against the facebook path, including the plain ServerException
	 * for transport failures.
	 */
	public ServerApi.UserLoginResult loginByFacebook(String deviceId, String extAccessToken, String extUserId) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_oauth/facebook";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("ext_user_id", extUserId));
		parametersx.add(new BasicNameValuePair("ext_access_token", extAccessToken));
		parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.UserLoginResult result = new ServerApi.UserLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				result.id = userJson.getString("id");
				result.token = userJson.getString("token");
				result.loginType = userJson.getInt("login_type");
				result.nickname = userJson.optString("nickname");
				result.avatar = userJson.optString("avatar");

				try {
					result.bindUserId = userJson.getString("bind_user_id");
				} catch (JSONException e) {
					result.bindUserId = null;
				}

				result.displayUsername = userJson.getString("display_username");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new ServerException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Logs in with a Weibo token. bind_user_id is optional and defaults to null.
	 */
	public UserLoginResult loginByWeibo(String deviceId, String extUserId, String extAccessToken) throws ServerException {
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/devices/" + deviceId + "/users/by_oauth/weibo";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("ext_user_id", extUserId));
		parametersx.add(new BasicNameValuePair("ext_access_token", extAccessToken));
		parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.UserLoginResult result = new ServerApi.UserLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				result.id = userJson.getString("id");
				result.token = userJson.getString("token");
				result.loginType = userJson.getInt("login_type");
				// optString with a null fallback leaves bindUserId null when the field is absent,
				// rather than an empty string.
				result.bindUserId = userJson.optString("bind_user_id", (String) null);
				result.displayUsername = userJson.getString("display_username");
				result.nickname = userJson.optString("nickname");
				result.avatar = userJson.optString("avatar");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Logs in with a QQ token through the shared QQ endpoint. The game and device go in the
	 * parameters rather than the path.
	 */
	public UserLoginResult loginByQQ(String deviceId, String extUserId, String extAccessToken) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/api/users/login/qq";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("game_id", this.gameId));
		parametersx.add(new BasicNameValuePair("device_id", deviceId));
		parametersx.add(new BasicNameValuePair("ext_user_id", extUserId));
		parametersx.add(new BasicNameValuePair("ext_access_token", extAccessToken));
		parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.UserLoginResult result = new ServerApi.UserLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				result.id = userJson.getString("id");
				result.token = userJson.getString("token");
				result.loginType = userJson.getInt("login_type");
				result.bindUserId = userJson.optString("bind_user_id", (String) null);
				result.nickname = userJson.optString("nickname");
				result.avatar = userJson.optString("avatar");
				result.displayUsername = userJson.getString("display_username");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Logs in with the accounts-server device id, ssn and token. Both "user" and "verify_status"
	 * are required, and the need flags are gated by loginTypes exactly as in fetchVerifyStatus.
	 */
	public ServerApi.LoginResult loginByMobile(String ursDeviceId, String ursSsn, String ursToken, String loginTypes) throws ServerException {
		try {
			final String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/users/by_mobile";
			ArrayList parametersx = this.baseParams();
			parametersx.add(new BasicNameValuePair("urs_device_id", ursDeviceId));
			parametersx.add(new BasicNameValuePair("urs_ssn", ursSsn));
			parametersx.add(new BasicNameValuePair("urs_token", ursToken));
			parametersx.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
			String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

			try {
				Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
				this.checkResponse(users);

				JSONObject root;
				try {
					root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
				} catch (ClassCastException e) {
					throw new ServerException(errDataParsing);
				} catch (JSONException e) {
					throw new ServerException(errDataParsing);
				}

				try {
					JSONObject userJson = root.getJSONObject("user");
					// verify_status sits beside "user" at the root, and next_verify is required
					// whatever loginTypes says.
					JSONObject verifyJson = root.getJSONObject("verify_status");
					ServerApi.LoginResult result = new ServerApi.LoginResult();
					result.id = userJson.getString("id");
					result.token = userJson.getString("token");
					result.loginType = userJson.getInt("login_type");
					result.bindUserId = userJson.optString("bind_user_id", (String) null);
					result.nickname = userJson.optString("nickname");
					result.avatar = userJson.optString("avatar");
					result.displayUsername = userJson.getString("display_username");
					result.verifyStatus = new ServerApi.VerifyStatus();
					result.verifyStatus.needEmail = AccountDataManager.LoginTypeCheck.isLoginType(loginTypes) ? verifyJson.getInt("need_email") : 0;
					result.verifyStatus.needPasswd = AccountDataManager.LoginTypeCheck.isLoginTypeB(loginTypes) ? verifyJson.getInt("need_passwd") : 0;
					result.verifyStatus.needSms = AccountDataManager.LoginTypeCheck.isLoginTypeC(loginTypes) ? verifyJson.getInt("need_sms") : 0;
					result.verifyStatus.nextVerify = verifyJson.getLong("next_verify");
					return result;
				} catch (JSONException e) {
					throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
				}
			} catch (Http.RequestException e) {
				throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Creates a ticket for a user and returns the root "ticket" string.
	 */
	public String createTicket(String gameId, String deviceId, String userId, String token) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/api/users/create_ticket";
		ArrayList parametersx = this.baseParams();
		// The gameId argument is sent, not this.gameId, so a caller can request a ticket for
		// another game.
		parametersx.add(new BasicNameValuePair("game_id", gameId));
		parametersx.add(new BasicNameValuePair("device_id", deviceId));
		parametersx.add(new BasicNameValuePair("user_id", userId));
		parametersx.add(new BasicNameValuePair("token", token));
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				return root.getString("ticket");
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Pays an order with a mobile card: the amount, card number and card password are posted.
	 * Success requires order.status equal to 1.
	 */
	public void submitMobileCard(String id, String token, String orderId, String selectAmount, String cardNo, String cardPwd, String cardAmount) throws ServerException {
		String uri = AppConfig.serviceUrl + "/games/" + this.gameId + "/orders/" + orderId + "/payments/mobilecard";
		ArrayList parametersx = this.baseParams();
		parametersx.add(new BasicNameValuePair("id", id));
		parametersx.add(new BasicNameValuePair("token", token));
		parametersx.add(new BasicNameValuePair("select_amount", selectAmount));
		parametersx.add(new BasicNameValuePair("cardnum1", cardNo));
		parametersx.add(new BasicNameValuePair("cardnum2", cardPwd));
		String errMsg = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parametersx, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errMsg);
			} catch (JSONException e) {
				throw new ServerException(errMsg);
			}

			try {
				// A reply with any status other than 1 is rejected with the data-parsing message,
				// even though the HTTP call succeeded.
				if (root.getJSONObject("order").getInt("status") != 1) {
					throw new ServerException(errMsg);
				}
				return;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Exchanges a Weixin auth code for a login. The external user id, access token, refresh token
	 * and next_refresh are all required in the reply.
	 */
	public WeixinLoginResult loginByWeixinCode(String deviceId, String code) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/api/users/login/weixin/auth";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parameters = this.baseParams();
		parameters.add(new BasicNameValuePair("game_id", this.gameId));
		parameters.add(new BasicNameValuePair("device_id", deviceId));
		parameters.add(new BasicNameValuePair("code", code));
		parameters.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parameters, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.WeixinLoginResult result = new ServerApi.WeixinLoginResult();
				JSONObject userJson = root.getJSONObject("user");
				result.id = userJson.getString("id");
				result.token = userJson.getString("token");
				result.loginType = userJson.getInt("login_type");
				result.bindUserId = userJson.optString("bind_user_id", (String) null);
				result.nickname = userJson.optString("nickname");
				result.avatar = userJson.optString("avatar");
				result.displayUsername = userJson.getString("display_username");
				result.extUserId = userJson.getString("ext_user_id");
				result.extAccessToken = userJson.getString("ext_access_token");
				result.extRefreshToken = userJson.getString("ext_refresh_token");
				result.nextRefresh = userJson.getLong("next_refresh");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}

	}

	/**
	 * Refreshes the Weixin access token using the stored refresh token. It returns a new access
	 * token and next_refresh along with the user fields.
	 */
	public WeixinRefreshResult refreshWeixinAccessToken(String deviceId, String userId, String refreshToken) throws ServerException {
		final String uri = AppConfig.serviceUrl + "/api/users/login/weixin/refresh";
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);
		ArrayList parameters = this.baseParams();
		parameters.add(new BasicNameValuePair("game_id", this.gameId));
		parameters.add(new BasicNameValuePair("device_id", deviceId));
		parameters.add(new BasicNameValuePair("user_id", userId));
		parameters.add(new BasicNameValuePair("refresh_token", refreshToken));
		parameters.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parameters, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				ServerApi.WeixinRefreshResult result = new ServerApi.WeixinRefreshResult();
				JSONObject userJson = root.getJSONObject("user");
				result.id = userJson.getString("id");
				result.token = userJson.getString("token");
				result.loginType = userJson.getInt("login_type");
				result.bindUserId = userJson.optString("bind_user_id", (String) null);
				result.nickname = userJson.optString("nickname");
				result.avatar = userJson.optString("avatar");
				result.displayUsername = userJson.getString("display_username");
				result.extAccessToken = userJson.getString("ext_access_token");
				result.nextRefresh = userJson.getLong("next_refresh");
				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}

	/**
	 * Syncs Weibo friends and returns the server's friend suggestions. Every friend is sent with
	 * the same opType, and user_id is included only when the friend has one.
	 */
	public ArrayList syncWeiboFriends(String deviceId, String userId, String token, ArrayList friends, int opType) throws ServerException {
		String uri = AppConfig.serviceUrl + "/api/friends/sync/sina_weibo";
		ArrayList parameters = this.baseParams();
		parameters.add(new BasicNameValuePair("game_id", this.gameId));
		parameters.add(new BasicNameValuePair("device_id", deviceId));
		parameters.add(new BasicNameValuePair("user_id", userId));
		parameters.add(new BasicNameValuePair("token", token));
		JSONArray friendsData = new JSONArray();
		if (friends != null) {
			for (WeiboFriend friendData : (ArrayList<WeiboFriend>) friends) {
				// A friend whose JSON cannot be built is skipped after printing the stack trace;
				// the remaining friends are still sent.
				try {
					JSONObject friendJson = new JSONObject();
					friendJson.put("sina_weibo_uid", friendData.uid);
					friendJson.put("fans_type", friendData.fansType);
					if (friendData.hasUserId()) {
						friendJson.put("user_id", friendData.userId);
					}

					friendJson.put("op_type", opType);
					friendsData.put(friendJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		parameters.add(new BasicNameValuePair("friends_data", friendsData.toString()));
		String errDataParsing = this.resources.getString(R.string.netease_mpay__login_network_err_data_parsing);

		try {
			Http.Response users = Http.request(1, uri, this.buildHeaders(), parameters, 30000, 30000);
			this.checkResponse(users);

			JSONObject root;
			try {
				root = (JSONObject) (new JSONTokener(new String(users.body))).nextValue();
			} catch (ClassCastException e) {
				throw new ServerException(errDataParsing);
			} catch (JSONException e) {
				throw new ServerException(errDataParsing);
			}

			try {
				JSONArray suggestions = root.getJSONArray("friend_suggestions");
				int len = suggestions.length();
				ArrayList result = new ArrayList();

				for (int i = 0; i < len; ++i) {
					ServerApi.FriendSuggestion suggestion = new ServerApi.FriendSuggestion();
					JSONObject item = suggestions.getJSONObject(i);
					suggestion.weiboUid = item.getString("sina_weibo_uid");
					// user_id may be missing, in which case the suggestion holds an empty string.
					suggestion.userId = item.optString("user_id");
					result.add(suggestion);
				}

				return result;
			} catch (JSONException e) {
				throw new ServerException(this.resources.getString(R.string.netease_mpay__login_network_err_server));
			}
		} catch (Http.RequestException e) {
			throw new NetworkException(this.getErrorMessage(e.getErrorCode()));
		}
	}
}
