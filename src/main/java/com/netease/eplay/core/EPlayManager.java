/*
 * Holds the process-wide SDK state in one eagerly created singleton and gates most public calls on
 * three flags: enabled, initialized and loggedIn. init must run first, with an Activity as
 * context. It wires up logging, networking, login, image loading and a local database, registers a
 * layout listener that tracks the soft keyboard, and creates an EPlayHandler on the main looper.
 * showPage and scheduleDialogRestore post messages to that handler, so the dialog is built and
 * shown on the UI thread. destroy tears all this down and clears initialized, so init can run
 * again.
 */
package com.netease.eplay.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.netease.eplay.callback.ResultCallback;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.content.StringQuad;
import com.netease.eplay.content.TitledList;
import com.netease.eplay.cache.DraftStore;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.media.MediaManager;
import com.netease.eplay.imageloader.DisplayOptionsHolder;
import com.netease.eplay.imageloader.PortraitImageDownloader;
import com.netease.eplay.image.upload.ImageUploader;
import com.netease.eplay.open.EPlayConfiguration;
import com.netease.eplay.request.TextPicPostRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.CryptoUtils;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.NetworkUtils;
import com.netease.eplay.res.ResourceIdHelper;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.Size;
import com.netease.eplay.server.ServerListManager;
import com.netease.eplay.data.CommunityRankManager;
import com.netease.eplay.data.RecentIdStore;
import com.netease.eplay.ui.ListenerRegistry;
import com.netease.eplay.ui.MainDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class EPlayManager {

	// Need for ui thread
	private Handler handler;

	/**
	 * Null until init; init substitutes EPlayConfiguration.createDefaultConfiguration() when given
	 * null, and destroy resets it to null.
	 */
	private EPlayConfiguration configuration;

	/**
	 * Created at class load, so getInstance never returns null; the reference itself is never
	 * reassigned.
	 */
	private static volatile EPlayManager instance = new EPlayManager();

	/**
	 * Becomes true only at the end of an init whose whole try block succeeded; if any step throws
	 * it stays false and most calls return early.
	 */
	private boolean initialized = false;

	// If the dialog is showing
	boolean dialogShowing = false;

	/**
	 * Set by login once LoginManager.login returns without throwing, which is before the server
	 * confirms anything; getUserInfo asks LoginManager separately whether login actually
	 * succeeded.
	 */
	private boolean loggedIn = false;

	/**
	 * Changed only through setEnabled; package-private so LayoutChangeListener can read it.
	 */
	boolean enabled = true;

	/**
	 * MD5 of "serverUrl.serverPort.appId.appKey", used to open LocalDatabase and to initialise
	 * RecentIdStore; the same server, port, app id and key always give the same value.
	 */
	private String sessionId;
	Context context;
	/**
	 * When non-null, getAccount returns this verbatim instead of the "Account:"-prefixed account.
	 */
	String accountOverride;
	private String account;

	private int appId;

	private String appKey;

	/**
	 * Thread id of the caller of init; getUserInfo compares against it so it never sleeps on that
	 * thread.
	 */
	private long mainThreadId;

	/**
	 * Created lazily by EPlayHandler on the first show message, and set to null by both init and
	 * destroy.
	 */
	MainDialog dialog;

	// Listeners for user
	ArrayList showListeners;
	/**
	 * Both listener lists are created by init and set to null by destroy.
	 */
	ArrayList dismissListeners;

	/**
	 * Last keyboard state computed by LayoutChangeListener, which notifies keyboardListeners only
	 * when this value flips.
	 */
	boolean keyboardShown;

	/**
	 * Holds callback.ResultCallback instances that LayoutChangeListener calls with the shown flag
	 * and the keyboard height.
	 */
	ArrayList keyboardListeners;

	/**
	 * Kept so destroy can remove exactly this instance from the decor view's ViewTreeObserver.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	/**
	 * Private, so the static instance is the only one.
	 */
	private EPlayManager() {
	}

	public static EPlayManager getInstance() {
		return instance;
	}

	void uploadImages(boolean directSend, int cType,
			ArrayList imageList, String text) {
		// A direct send with no images posts the text alone; with images it goes through
		// ImageUploader, and core.ResultCallback receives the result.
		if (directSend) {
			if (imageList == null || imageList.size() == 0) {
				TextPicPostRequest postRequest = new TextPicPostRequest(cType,
						text, null);
				MessageSender.getInstance().postSend(postRequest, null);
			} else {
				ImageUploader uploader = new ImageUploader(
						AppResources.getContext(),
						new com.netease.eplay.core.ResultCallback(EPlayManager.this, cType, text));
				uploader.upload(imageList);
			}
		} else {
			// Not a direct send: when both text and images are empty it just opens page 21;
			// otherwise they are first parked with DraftStore as a TitledList. imageList must be
			// non-null on this path, which sendImage always ensures.
			if (imageList.size() == 0 && text.length() == 0) {
			} else {
				TitledList titledList = new TitledList(imageList, text);
				DraftStore.setPendingExtra(titledList);
			}

			showPage(21);
		}
	}

	/**
	 * Called by setEnabled before enabled is cleared, which matters because dismissDialog returns
	 * early once enabled is false. Exceptions are logged and swallowed.
	 */
	private void pauseSdk() {
		if (!initialized) {
			return;
		}

		try {
			dismissDialog();
			EplayLog.setEnabled(false);
			MessageSender.getInstance().pause();
		} catch (Exception e) {
			EplayLog.error(e);
		}
	}

	/**
	 * Reverses pauseSdk on re-enable: logging follows the configuration again, the network
	 * receiver is re-registered and LoginManager logs in again.
	 */
	private void resumeSdk() {
		if (!initialized) {
			return;
		}

		try {
			EplayLog.setEnabled(configuration.isLogOn);
			MessageSender.getInstance().registerNetworkReceiver();
			LoginManager.getInstance().doLogin();
		} catch (Exception e) {
			EplayLog.error(e);
		}
	}

	/**
	 * Posts message 39170 carrying the page id instead of touching the dialog, so the dialog is
	 * built on the main looper whatever thread calls this. dialogShowing is set true as soon as
	 * the message is queued, before the dialog actually appears.
	 */
	public void showPage(int pageId) {
		if (!enabled) {
			return;
		}

		if (!initialized) {
			return;
		}

		if (!loggedIn) {
			return;
		}

		try {

			Message message = new Message();
			message.what = 39170;
			Bundle data = new Bundle();
			data.putInt("PAGE", pageId);
			message.setData(data);
			handler.sendMessage(message);
			dialogShowing = true;
		} catch (Exception e) {
			EplayLog.error(e);
		}
	}

	/**
	 * Ignored when disabled, already initialized, or when context or appKey is null. The context
	 * is cast to Activity by getActivity and by ScreenLayout.initScreen, so it must be an
	 * Activity. The fields are reset before the try block, so a failed init leaves initialized
	 * false while the listener lists, layout listener and handler are already in place.
	 */
	public void init(Context context, int appId, String appKey,
			EPlayConfiguration configuration) {
		if (!enabled || initialized) {
			return;
		}

		if (context == null || appKey == null) {
			return;
		}

		if (configuration == null) {
			configuration = EPlayConfiguration.createDefaultConfiguration();
		}

		this.context = context;

		this.appId = appId;
		this.appKey = appKey;
		this.configuration = configuration;
		loggedIn = false;
		dialogShowing = false;
		keyboardShown = false;
		dialog = null;
		mainThreadId = Thread.currentThread().getId();
		showListeners = new ArrayList();
		dismissListeners = new ArrayList();
		keyboardListeners = new ArrayList();

		// For example, serverUrl "h", port 80, appId 7 and appKey "k" hash the string "h.80.7.k".
		sessionId = CryptoUtils.md5OfString(this.configuration.serverUrl + "."
				+ this.configuration.serverPort + "." + this.appId + "."
				+ this.appKey);

		// Registered before the try block, so keyboard tracking starts even if later setup throws.
		layoutListener = new LayoutChangeListener(this);
		Window win = getActivity().getWindow();
		ViewTreeObserver vto = win.getDecorView().getViewTreeObserver();
		vto.addOnGlobalLayoutListener(layoutListener);

		// Bound to the context's main looper, so EPlayHandler.handleMessage runs on the UI thread.
		handler = new EPlayHandler(this, this.context.getMainLooper());

		try {
			EplayLog.setEnabled(this.configuration.isLogOn);
			ServerListManager.getInstance().init(this.context, appId);
			MessageSender.getInstance().init(this.context);
			LoginManager.getInstance().init(this.context);
			CommunityRankManager.getInstance().subscribe();

			com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration2;
			// Universal Image Loader is set up with the SDK's PortraitImageDownloader, a pool of 3
			// threads and only one cached size per image in memory.
			com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this.context);
			PortraitImageDownloader adapter = new PortraitImageDownloader(this.context);
			builder.imageDownloader(adapter);
			builder.denyCacheImageMultipleSizesInMemory();
			builder.threadPoolSize(3);
			configuration2 = builder.build();

			com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

			imageLoader.init(configuration2);

			AppResources.setContext(this.context);
			ResourceIdHelper.init(this.context);
			MediaManager.getInstance().init(this.context);
			DisplayOptionsHolder.initOptions();
			ListenerRegistry.getInstance().ensureList();
			ScreenLayout.initScreen((Activity) this.context);

			LocalDatabase.open(this.context, sessionId);

			// Reached only if every setup step above completed without throwing.
			initialized = true;

		} catch (Exception exs) {
			EplayLog.error(exs);
		}

		// Started outside the try block, so the advertising id is fetched even when setup failed
		// part way.
		new Thread(new AdvertisingIdFetcher(this)).start();
	}

	public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
		if (!enabled || !initialized) {
			return;
		}

		dismissListeners.add(listener);
	}

	public void addOnShowListener(DialogInterface.OnShowListener listener) {
		if (!enabled || !initialized) {
			return;
		}

		showListeners.add(listener);
	}

	public void addKeyboardListener(
			com.netease.eplay.callback.ResultCallback listener) {
		if (listener == null) {
			return;
		}

		keyboardListeners.add(listener);
	}

	/**
	 * A null or empty account falls back to the device fingerprint. Cached self info is cleared
	 * before logging in, so getUserInfo cannot return the previous user's data. loggedIn means
	 * that login was started, not that it succeeded.
	 */
	public void login(String account) {
		if (!enabled || !initialized) {
			return;
		}

		try {
			if (!TextUtils.isEmpty(account)) {
				this.account = account;
			} else {
				this.account = DeviceInfo.getDeviceFingerprint(context);
			}
			RecentIdStore.getInstance().init(context, sessionId, this.account);

			FriendManager.setSelfInfo(null);
			LoginManager.getInstance().login(appId, appKey, this.account);
			loggedIn = true;
		} catch (Exception e) {
			EplayLog.error(e);
		}
	}

	/**
	 * Acts only on a real change; repeating the current value does nothing. The pause or resume
	 * runs while enabled still holds its old value.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled && !enabled) {
			pauseSdk();
			this.enabled = false;
		} else if (!this.enabled && enabled) {
			resumeSdk();
			this.enabled = true;
		}
	}

	public void sendImage(boolean directSend, int cType, boolean blocking,
			String imageFileUrl, String text) {
		if (!enabled) {
			return;
		}

		if (!initialized) {
			return;
		}

		if (!loggedIn) {
			return;
		}

		if (!directSend && dialogShowing) {
			return;
		}

		if (text == null) {
			text = "";
		}

		ArrayList imageList = new ArrayList();

		if (imageFileUrl == null || imageFileUrl.length() == 0) {
			uploadImages(directSend, cType, imageList, text);
			return;
		}

		Uri imageUri = Uri.parse(imageFileUrl);

		if (imageUri.getScheme() == null) {
			imageUri = Uri.parse("file://" + imageFileUrl);
		}

		if (!imageUri.getScheme().equals("file")) {
			return;
		}

		// Evicts the uri from both image loader caches, so a file rewritten at the same path is
		// not shown from a stale cache entry.
		com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(imageUri.toString(),
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
		com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(imageUri.toString(),
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());

		imageList.add(imageUri);

		String imagePath = imageUri.getPath();

		File file = new File(imagePath);

		// Blocking mode hands the file and all arguments to an ImageFileWaiter started here.
		// Otherwise a missing file is only logged and nothing is sent.
		if (blocking) {
			ImageFileWaiter imageFileWaiter = new ImageFileWaiter(this,
					directSend, cType, imageList, text, file);
			imageFileWaiter.start();
		} else {
			if (file.exists()) {
				uploadImages(directSend, cType, imageList, text);
			} else {
				EplayLog.error(5, "Image file " + imageFileUrl + " not exist!");
			}
		}

	}

	public void removeOnDismissListener(
			DialogInterface.OnDismissListener listener) {
		dismissListeners.remove(listener);
	}

	public void removeOnShowListener(DialogInterface.OnShowListener listener) {
		showListeners.remove(listener);
	}

	public void removeKeyboardListener(
			com.netease.eplay.callback.ResultCallback listener) {
		if (listener == null) {
			return;
		}

		keyboardListeners.remove(listener);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isDialogShowing() {
		return dialogShowing;
	}

	public Activity getActivity() {
		return (Activity) context;
	}

	public EPlayConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * For example, account "abc" gives "Account:abc"; before any login it gives "Account:null".
	 */
	public String getAccount() {
		if (accountOverride != null) {
			return accountOverride;
		}

		return "Account:" + account;
	}

	/**
	 * Removes the layout listener through the call available on the running platform level:
	 * removeOnGlobalLayoutListener from API 16, the older removeGlobalOnLayoutListener below that.
	 * It then releases each subsystem and clears fields so init can run again.
	 */
	public void destroy() {
		if (!initialized) {
			return;
		}

		if (Build.VERSION.SDK_INT >= 16) {
			Window win = getActivity().getWindow();
			ViewTreeObserver vto = win.getDecorView().getViewTreeObserver();
			vto.removeOnGlobalLayoutListener(layoutListener);
		} else {
			Window win = getActivity().getWindow();
			ViewTreeObserver vto = win.getDecorView().getViewTreeObserver();
			vto.removeGlobalOnLayoutListener(layoutListener);
		}

		try {
			dismissDialog();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();

			MessageSender.getInstance().destroy();
			LoginManager.getInstance().release();
			MediaManager.getInstance().release();
			DisplayOptionsHolder.clearOptions();
			ListenerRegistry.getInstance().clearListeners();
			AppResources.clearContext();
			ResourceIdHelper.reset();
			LocalDatabase.close();
			RecentIdStore.getInstance().clear();
		} catch (Exception e) {
			EplayLog.error(e);
		}

		showListeners.clear();
		showListeners = null;

		dismissListeners.clear();
		dismissListeners = null;

		context = null;
		dialog = null;
		configuration = null;
		appKey = null;

		handler = null;

		sessionId = null;

		initialized = false;
	}

	/**
	 * Does nothing unless enabled, initialized, logged in and marked showing; dialogShowing is
	 * cleared even when dismiss throws.
	 */
	public void dismissDialog() {
		if (!enabled || !initialized || !loggedIn) {
			return;
		}

		if (!dialogShowing) {
			return;
		}

		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			EplayLog.error(e);
		}

		dialogShowing = false;
	}

	/**
	 * Posts message 39172 with a 200 ms delay, so EPlayHandler calls ListenerRegistry.notifyResume
	 * on the UI thread; hideDialog is the counterpart and calls notifyPause directly.
	 */
	public void scheduleDialogRestore() {
		try {
			if (dialogShowing) {
				Message message = new Message();
				message.what = 39172;
				handler.sendMessageDelayed(message, 200);
			}
		} catch (Exception e) {
			EplayLog.error(e);
		}
	}

	public void hideDialog() {
		try {
			if (dialogShowing) {
				ListenerRegistry.getInstance().notifyPause();
			}
		} catch (Exception e) {
			EplayLog.error(e);
		}
	}

	/**
	 * Returns "{}" when disabled or not initialized. Each missing value becomes an empty string
	 * and the screen size defaults to 0 by 0, so all thirteen keys are present when it succeeds;
	 * on an exception the partly filled object is returned.
	 */
	public String getDeviceInfo() {
		JSONObject jObject = new JSONObject();

		try {
			if (!enabled || !initialized) {
				return jObject.toString();
			}

			String ipv4 = null;
			String ipv6 = null;
			String mac = null;

			// Only the second to fourth parts are read, used as IPv4 address, IPv6 address and MAC
			// address.
			StringQuad interfaceInfo = NetworkUtils
					.getPreferredInterface(context);

			if (interfaceInfo != null) {
				ipv4 = interfaceInfo.second;
				ipv6 = interfaceInfo.third;
				mac = interfaceInfo.fourth;
			}

			int width = 0;
			int height = 0;

			Size screenSize = ScreenLayout.getScreenSize();
			if (screenSize != null) {
				width = screenSize.getWidth();
				height = screenSize.getHeight();
			}

			String osVerString = android.os.Build.VERSION.RELEASE;
			String manuString = android.os.Build.BRAND;
			String udidString = DeviceInfo.getDeviceFingerprint(context);
			String ispString = DeviceInfo.getSubscriberId2(context);
			String trequencyString = DeviceInfo.getCpuMaxFreq();

			String networkString = NetworkUtils.getNetworkTypeName(context);

			String accountIdString = this.account;

			if (ipv4 == null) {
				ipv4 = "";
			}

			if (ipv6 == null) {
				ipv6 = "";
			}

			if (mac == null) {
				mac = "";
			}

			if (osVerString == null) {
				osVerString = "";
			}

			if (manuString == null) {
				manuString = "";
			}

			if (udidString == null) {
				udidString = "";
			}

			if (trequencyString == null) {
				trequencyString = "";
			}

			if (ispString == null) {
				ispString = "";
			}

			if (networkString == null) {
				networkString = "";
			}

			if (accountIdString == null) {
				accountIdString = "";
			}

			jObject.put("ip", ipv4);
			jObject.put("ipv6", ipv6);
			jObject.put("mac_addr", mac);
			jObject.put("device_width", width);
			jObject.put("device_height", height);
			jObject.put("os_name", "Android");
			jObject.put("os_ver", osVerString);
			jObject.put("udid", udidString);
			jObject.put("isp", ispString);
			jObject.put("manufacturer", manuString);
			jObject.put("cpu_frequency", trequencyString);
			jObject.put("network", networkString);
			jObject.put("account_id", accountIdString);

			return jObject.toString();
		} catch (Exception ex) {
			EplayLog.error(ex);
		}

		return jObject.toString();
	}

	/**
	 * Returns "{}" unless enabled, initialized and logged in. If LoginManager already reports
	 * success, the cached SelfInfo fills nine keys. If login is still running and the caller is
	 * not the init thread, it waits 100 ms once and checks again; on the init thread it never
	 * sleeps and returns "{}" while login runs.
	 */
	public String getUserInfo() {
		JSONObject jObject = new JSONObject();
		if (!enabled) {
			return jObject.toString();
		}

		if (!initialized) {
			return jObject.toString();
		}

		if (!loggedIn) {
			return jObject.toString();
		}

		try {
			if (!LoginManager.getInstance().isLoginSucceeded()) {
				if (LoginManager.getInstance().isLoginRunning()) {
					if (Thread.currentThread().getId() != mainThreadId) {
						Thread.sleep(100);

						if (LoginManager.getInstance().isLoginSucceeded()) {
							SelfInfo info = FriendManager.getSelfInfo();
							if (info != null) {
								jObject.put("ID", info.checkUid);
								jObject.put("Account", info.account);
								jObject.put("Photo", info.photoUrl);
								jObject.put("Name", info.name);
								jObject.put("Sex", info.sex.getSexCode());
								jObject.put("Email", info.email);
								jObject.put("PhoneNumber", info.phoneNumber);
								jObject.put("PostCount", info.talkCount);
								jObject.put("LikedCount", info.likeCount);
							}
						}
					}
				}
			} else {
				SelfInfo info = FriendManager.getSelfInfo();
				if (info != null) {
					jObject.put("ID", info.checkUid);
					jObject.put("Account", info.account);
					jObject.put("Photo", info.photoUrl);
					jObject.put("Name", info.name);
					jObject.put("Sex", info.sex.getSexCode());
					jObject.put("Email", info.email);
					jObject.put("PhoneNumber", info.phoneNumber);
					jObject.put("PostCount", info.talkCount);
					jObject.put("LikedCount", info.likeCount);
				}
			}

		} catch (Exception e) {
			EplayLog.error(e);
		}

		return jObject.toString();
	}

	public boolean isKeyboardShown() {
		return keyboardShown;
	}
}
