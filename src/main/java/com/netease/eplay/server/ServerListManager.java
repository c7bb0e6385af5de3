/*
 * Keeps, for one game id, lists of gw and res server addresses and hands them out one at a time at
 * random, never repeating an address until the caller releases the list. The lists come from a
 * JSON server list fetched over HTTP, or from a SharedPreferences cache that each successful fetch
 * refreshes. `init` must run first: it starts background threads that load the lists, and
 * `getGwAddress`/`getResAddress` join those threads before reading anything. When the game
 * configuration supplies a fixed address, that address replaces the list and is handed out once
 * per release.
 */
package com.netease.eplay.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.EplayLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListManager {
	private static final String SERVER_LIST_URL =
			"https://update.gameserver.example/serverlist.txt?";
	private static final String CONFIG_PREF_NAME = "Config";
	private static final String GW_IP_LIST_KEY = "GWIPList";
	private static final String RES_IP_LIST_KEY = "RESIPList";
	private static ServerListManager INSTANCE = new ServerListManager();
	private final static Object LOCK = new Object();
	private Context appContext;
	private int gameId;
	/**
	 * Indexes into gwAddresses already handed out since the last release or reload.
	 */
	private TreeSet gwUsedIndexes;
	private ArrayList gwAddresses;
	private Random random;
	private Thread fetchThread;
	private Thread gwRetryThread;
	private Thread configThread;
	private Thread cacheLoadThread;
	private InetSocketAddress gwConfiguredAddress;
	/**
	 * Set once the configured gw address has been handed out; cleared only by releaseGwAddress.
	 */
	private boolean gwExhausted;

	private TreeSet resUsedIndexes;
	private ArrayList resAddresses;
	private InetSocketAddress resConfiguredAddress;
	private boolean resExhausted;

	private String gwPrefKey;
	private String resPrefKey;

	private ServerListManager() {
	}

	public static ServerListManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Each apply() queues an asynchronous write of the edits made so far on the same editor.
	 */
	private void saveCache(String gwIpListJson, String resIpListJson) {
		SharedPreferences pref = this.appContext.getSharedPreferences(CONFIG_PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		if (gwIpListJson != null) {
			edit.putString(this.gwPrefKey, gwIpListJson);
			edit.apply();
		}
		if (gwIpListJson != null) {
			edit.putString(this.resPrefKey, resIpListJson);
			edit.apply();
		}
	}

	/**
	 * Expects {"ClusterInfo":[{"GameArray":[ids],"GatewayInfo":[...],"ResServer":[...]}]}; the
	 * first cluster whose GameArray holds gameId wins, and a missing key throws JSONException.
	 * Returns false for null or empty input or when no cluster lists the game, leaving cache and
	 * lists untouched.
	 */
	private boolean applyServerConfig(String serverListJson) throws JSONException {
		String gwIpListJson;
		String resIpListJson;

		if (serverListJson == null || serverListJson.isEmpty()) {
			return false;
		}

		JSONObject json = new JSONObject(serverListJson);
		JSONArray ClusterInfo = json.getJSONArray("ClusterInfo");
		boolean Found = false;
		for (int i = 0; i < ClusterInfo.length(); ++i) {
			JSONObject Cluster = ClusterInfo.getJSONObject(i);
			JSONArray GameArray = Cluster.getJSONArray("GameArray");
			boolean FoundInCluster = false;
			for (int j = 0; j < GameArray.length(); ++j) {
				if (GameArray.getInt(j) == gameId) {
					FoundInCluster = true;
					break;
				}
			}
			if (FoundInCluster) {
				Found = true;

				gwIpListJson = Cluster.getJSONArray("GatewayInfo").toString();
				resIpListJson = Cluster.getJSONArray("ResServer").toString();

				// Caching before loading means the next init can skip the network for this game.
				saveCache(gwIpListJson, resIpListJson);
				loadAddresses(gwIpListJson, resIpListJson);
				break;
			}
		}
		return Found;
	}

	/**
	 * Each entry must hold "IP" and "Port". A null argument leaves that list as it is. Used
	 * indexes are cleared together with the addresses so they never point into an older list.
	 */
	private void loadAddresses(String gwIpListJson, String resIpListJson) throws JSONException {
		// Held so that a background load never interleaves with another load of the same lists.
		synchronized (LOCK) {
			if (gwIpListJson != null) {
				JSONArray gwIpList = new JSONArray(gwIpListJson);
				gwAddresses.clear();
				gwUsedIndexes.clear();
				for (int i = 0; i < gwIpList.length(); ++i) {
					JSONObject entry = gwIpList.getJSONObject(i);
					String IP = entry.getString("IP");
					int port = entry.getInt("Port");
					InetSocketAddress addr = new InetSocketAddress(IP, port);
					gwAddresses.add(addr);
				}
			}

			if (resIpListJson != null) {
				JSONArray resIpList = new JSONArray(resIpListJson);
				resAddresses.clear();
				resUsedIndexes.clear();
				for (int i = 0; i < resIpList.length(); ++i) {
					JSONObject entry = resIpList.getJSONObject(i);
					String IP = entry.getString("IP");
					int port = entry.getInt("Port");
					InetSocketAddress addr = new InetSocketAddress(IP, port);
					resAddresses.add(addr);
				}
			}
		}
	}

	/**
	 * Joins each background thread in turn so the lists are final before an address is chosen; an
	 * interrupt becomes a ServerListException. Threads that are null or already finished are
	 * skipped.
	 */
	private void waitForThreads() throws ServerListException {
		if (fetchThread != null && fetchThread.isAlive()) {
			try {
				fetchThread.join();
			} catch (InterruptedException e) {
				throw new ServerListException("Interrupted in thread1");
			}
		}
		if (configThread != null && configThread.isAlive()) {
			try {
				configThread.join();
			} catch (InterruptedException e) {
				throw new ServerListException("Interrupted in thread2");
			}
		}
		if (gwRetryThread != null && gwRetryThread.isAlive()) {
			try {
				gwRetryThread.join();
			} catch (InterruptedException e) {
				throw new ServerListException("Interrupted in thread3");
			}
		}
		if (cacheLoadThread != null && cacheLoadThread.isAlive()) {
			try {
				cacheLoadThread.join();
			} catch (InterruptedException e) {
				throw new ServerListException("Interrupted in thread4");
			}
		}
	}

	final void resolveConfiguredServers() {
		String serverUrl = EPlayManager.getInstance().getConfiguration().serverUrl;
		Integer serverPort = EPlayManager.getInstance().getConfiguration().serverPort;
		// Url and port must both be set; otherwise the field is null and the getters fall back to
		// the fetched lists.
		if (serverUrl != null && serverPort != null) {
			this.gwConfiguredAddress = new InetSocketAddress(serverUrl, serverPort);
		} else {
			this.gwConfiguredAddress = null;
		}
		String resServerUrl = EPlayManager.getInstance().getConfiguration().resServerUrl;
		Integer resServerPort = EPlayManager.getInstance().getConfiguration().resServerPort;
		if (resServerUrl != null && resServerPort != null) {
			this.resConfiguredAddress = new InetSocketAddress(resServerUrl, resServerPort);
		} else {
			this.resConfiguredAddress = null;
		}
	}

	private boolean isCacheMissing() {
		SharedPreferences pref = this.appContext.getSharedPreferences(CONFIG_PREF_NAME,
				Context.MODE_PRIVATE);
		// Both keys must exist, so a cache holding only one list still counts as missing and
		// triggers a fresh fetch.
		return !pref.contains(this.gwPrefKey) || !pref.contains(this.resPrefKey);
	}

	final void loadFromCache() {
		SharedPreferences pref = this.appContext.getSharedPreferences(CONFIG_PREF_NAME,
				Context.MODE_PRIVATE);
		String gwIpListJson = pref.getString(this.gwPrefKey, null);
		String resIpListJson = pref.getString(this.resPrefKey, null);
		// Loads nothing unless both lists are cached, so the gw and res lists always come from the
		// same stored cluster.
		if ((gwIpListJson == null) || (resIpListJson == null)) {
			return;
		}

		try {
			loadAddresses(gwIpListJson, resIpListJson);
		} catch (JSONException e) {
			// A corrupt cache is only logged; whatever addresses were loaded stay in place.
			e.printStackTrace();
		}
	}

	/**
	 * Returning false makes fetchServerList skip the bundled asset and go straight to the remote
	 * list.
	 */
	private boolean isLocalFileEnabled() {
		return false;
	}

	/**
	 * Joins every non-empty line of the asset with no separator, so a JSON document split across
	 * lines parses as one string.
	 */
	private String readLocalServerList() throws IOException {
		InputStream inStream = this.appContext.getAssets().open("serverlist.txt");
		if (inStream == null) {
			throw new IOException("Get ip from assets failed");
		}
		InputStreamReader isr = new InputStreamReader(inStream);
		BufferedReader bufr = new BufferedReader(isr);

		String str = "";
		while (true) {
			String line = bufr.readLine();
			if (line == null)
				break;
			line.trim();
			if (!line.isEmpty())
				str = str + line;
		}
		return str;
	}

	@SuppressLint("TrulyRandom")
	private String fetchRemoteServerList() throws IOException {
		// A serverListUrl from the configuration overrides the built-in default.
		String listUrl = EPlayManager.getInstance().getConfiguration().serverListUrl;
		HttpURLConnection https = (HttpURLConnection) new URL(listUrl != null ? listUrl : SERVER_LIST_URL).openConnection();
		https.setRequestMethod("GET");
		https.setDoInput(true);
		// Both timeouts are 10 seconds, so a dead host fails this call rather than blocking a
		// caller of waitForThreads indefinitely.
		https.setConnectTimeout(10000);
		https.setReadTimeout(10000);
		int resCode = https.getResponseCode();
		// Any status other than 200, redirects included, is treated as failure.
		if (resCode != 200) {
			throw new IOException("Get ip from web failed");
		}

		InputStream inStream = https.getInputStream();
		InputStreamReader isr = new InputStreamReader(inStream);
		BufferedReader bufr = new BufferedReader(isr);

		String str = "";
		while (true) {
			String line = bufr.readLine();
			if (line == null)
				break;
			line.trim();
			if (!line.isEmpty())
				str = str + line;
		}
		return str;
	}

	/**
	 * All failures are logged and swallowed: the lists keep whatever they held before, and the
	 * getters report the shortage later as "No available ip".
	 */
	final void fetchServerList() {
		boolean success = false;

		String IPListJson = null;

		try {
			if (isLocalFileEnabled()) {
				// get ip from local file
				EplayLog.info(11, "Get IP from local file");
				success = applyServerConfig(IPListJson = readLocalServerList());
				if (success) {
					EplayLog.info(11, "Get IP from local file success");
					return;
				} else {
					EplayLog.info(11, "Get IP from local file failed");
				}
			}
			// get ip from web
			IPListJson = fetchRemoteServerList();
			EplayLog.info(11, "Get IP from web");
			success = applyServerConfig(IPListJson);
			if (success) {
				EplayLog.info(11, "Get IP from web success");
			} else {
				EplayLog.info(11, "Get IP from web failed");
			}
		} catch (MalformedURLException localMalformedURLException) {
			localMalformedURLException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}

	/**
	 * A null context returns at once, leaving every list null. The application context is kept so
	 * this singleton holds no shorter-lived context.
	 */
	public void init(Context context, int gameId) {
		if (context == null)
			return;
		this.appContext = context.getApplicationContext();
		this.gameId = gameId;
		// Suffixing the keys with gameId gives each game its own cache entry.
		this.gwPrefKey = GW_IP_LIST_KEY + gameId;
		this.resPrefKey = RES_IP_LIST_KEY + gameId;
		this.gwAddresses = new ArrayList();
		this.gwUsedIndexes = new TreeSet();
		this.resAddresses = new ArrayList();
		this.resUsedIndexes = new TreeSet();
		this.fetchThread = null;
		this.gwRetryThread = null;

		this.random = new Random();

		if (EPlayManager.getInstance().getConfiguration().isGameConfigedServerUrl()) {
			this.configThread = new Thread(new ConfigRunnable(this));
			this.configThread.start();
		} else {
			this.gwConfiguredAddress = null;
			this.resConfiguredAddress = null;
		}

		this.gwExhausted = false;
		this.resExhausted = false;

		// A cached list is loaded on a background thread; otherwise a fetch thread is started.
		if (isCacheMissing()) {
			this.fetchThread = new Thread(new FetchRunnable(this));
			this.fetchThread.start();
		} else {
			this.cacheLoadThread = new Thread(new CacheRunnable(this));
			this.cacheLoadThread.start();
		}
	}

	/**
	 * Random pick without repeats. With four addresses and index 1 used, available is 3 and rd
	 * falls in 1..3; for rd = 2 the walk counts index 0 (rd becomes 1), skips index 1, counts
	 * index 2 (rd becomes 0) and returns address 2.
	 */
	public synchronized InetSocketAddress getGwAddress() throws ServerListException {
		waitForThreads();

		if (gwConfiguredAddress == null) {
			int total_index = gwAddresses.size();
			int available_index = total_index - gwUsedIndexes.size();
			// Every address is used or none is loaded, so a refetch thread runs and is joined
			// before counting again.
			if (available_index <= 0) {
				this.gwRetryThread = new Thread(new RetryFetchRunnable(this));
				this.gwRetryThread.start();
				try {
					this.gwRetryThread.join();
				} catch (InterruptedException e1) {
					throw new ServerListException("Interrupted in thread");
				}
				total_index = gwAddresses.size();
				available_index = total_index - gwUsedIndexes.size();
				if (available_index <= 0) {
					throw new ServerListException("No available ip");
				}
			}
			// pick the rd-th address that has not been used yet
			int rd = this.random.nextInt(available_index) + 1;
			int index = 0;
			while (index < total_index) {
				if (gwUsedIndexes.contains(index)) {
					index += 1;
					continue;
				}
				if (--rd == 0) {
					break;
				}
				index += 1;
			}

			// Reached only when the walk runs off the end without rd reaching zero.
			if (index >= gwAddresses.size()) {
				throw new ServerListException("Out of size");
			}

			InetSocketAddress addr = (InetSocketAddress) this.gwAddresses.get(index);

			gwUsedIndexes.add(index);

			// Starts the GwFetchRunnable thread only when the field is still null; the next call's
			// waitForThreads joins it.
			if (this.gwRetryThread == null) {
				this.gwRetryThread = new Thread(new GwFetchRunnable(this));
				this.gwRetryThread.start();
			}

			EplayLog.info(11, "GWAddr: " + addr.getHostName() + " " + addr.getPort());
			return addr;
		} else {
			// In configured mode the single address is given out once, and later calls fail until
			// releaseGwAddress.
			if (gwExhausted) {
				throw new ServerListException("No available ip");
			} else {
				gwExhausted = true;
				return this.gwConfiguredAddress;
			}
		}
	}

	/**
	 * Makes every gw address available again, or re-arms the configured address.
	 */
	public void releaseGwAddress() {
		if (gwConfiguredAddress != null) {
			gwExhausted = false;
		} else {
			gwUsedIndexes.clear();
		}
	}

	/**
	 * Same random pick as getGwAddress, but an exhausted res list fails at once with no refetch.
	 */
	public synchronized InetSocketAddress getResAddress() throws ServerListException {
		waitForThreads();

		if (resConfiguredAddress == null) {
			int total_index = resAddresses.size();
			int available_index = total_index - resUsedIndexes.size();
			if (available_index <= 0) {
				throw new ServerListException("No available ip");
			}
			// pick the rd-th address that has not been used yet
			int rd = this.random.nextInt(available_index) + 1;
			int index = 0;
			while (index < total_index) {
				if (resUsedIndexes.contains(index)) {
					index += 1;
					continue;
				}
				if (--rd == 0) {
					break;
				}
				index += 1;
			}

			if (index >= resAddresses.size()) {
				throw new ServerListException("Out of size");
			}

			InetSocketAddress addr = (InetSocketAddress) this.resAddresses.get(index);

			resUsedIndexes.add(index);

			EplayLog.info(11, "RESAddr: " + addr.getHostName() + " " + addr.getPort());
			return addr;
		} else {
			// Configured res address follows the same once-per-release rule as the gw one.
			if (resExhausted) {
				throw new ServerListException("No available ip");
			} else {
				resExhausted = true;
				return this.resConfiguredAddress;
			}
		}
	}

	/**
	 * Makes every res address available again, or re-arms the configured address.
	 */
	public void releaseResAddress() {
		if (resConfiguredAddress != null) {
			resExhausted = false;
		} else {
			resUsedIndexes.clear();
		}
	}
}
