/*
 * Singleton that runs one login request at a time and reports the result. init must run first: it
 * records the calling thread, creates the listener list and builds a handler on the main looper.
 * login builds a GameAccountRequest and doLogin sends it, either directly on the init thread or
 * through LoginHandler, marking the state RUNNING so repeat calls are refused. Responses arrive
 * through the MessageListener callbacks, which either store the self info and notify listeners or
 * return the state to IDLE.
 */
package com.netease.eplay.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.eplay.callback.CompletionCallback;
import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.SelfInfoResponse;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.GameAccountRequest;

import java.util.ArrayList;

public class LoginManager implements MessageListener {

	private static final int MSG_LOGIN = 0x1111;
	private static final int STATE_IDLE = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_RUNNING = 3;

	/**
	 * Package-visible so LoginHandler can pass it as the listener when sending.
	 */
	static LoginManager INSTANCE = new LoginManager();
	/**
	 * Id of the thread that called init. doLogin compares against it to decide whether to send
	 * inline or post to the handler.
	 */
	private long threadId;
	private Handler handler;
	/**
	 * Request to send. It is read by LoginHandler and cleared by init and release.
	 */
	GameAccountRequest loginMessage;
	/**
	 * Holds STATE_IDLE, STATE_SUCCESS or STATE_RUNNING; only RUNNING blocks a new doLogin.
	 */
	private int state;
	private ArrayList listeners;
	/**
	 * Cleared at the start of each login call and set on a successful response; resetState does
	 * not touch it.
	 */
	private boolean loginSucceeded;

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	private LoginManager() {
	}

	@Override
	public void OnMessageReceived(int code, Message2 res) {
		switch (code) {
		case 10:
			SelfInfoResponse selfInfoResponse = (SelfInfoResponse) res;
			if (selfInfoResponse.self == null) {
				resetState();
				EplayLog.error(EplayLog.MODULE_LOGIN,
						"Login failed: receive null message");
			} else if (loginMessage != null) {
				selfInfoResponse.self.account = loginMessage.account;
				FriendManager.setSelfInfo(selfInfoResponse.self);
				if (!this.loginSucceeded) {
					this.loginSucceeded = true;
				}
				state = STATE_SUCCESS;
				EplayLog.info(EplayLog.MODULE_LOGIN, "Login success");
				for (int i = 0; i < listeners.size(); i++) {
					((CompletionCallback) listeners.get(i)).onComplete();
				}
			}
			break;
		}
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest req, ErrorInfo error) {
		resetState();
		EplayLog.error(EplayLog.MODULE_LOGIN,
				"Login failed: " + error.getMessage());
	}

	@Override
	public void OnMessageSendFailed(BaseRequest req, SendError error) {
		resetState();
		EplayLog.error(EplayLog.MODULE_LOGIN,
				"Login failed: " + error.getMessage());
	}

	/**
	 * A null or empty account is logged and ignored. Otherwise the state returns to IDLE first, so
	 * an earlier running attempt does not block this one.
	 */
	public void login(int gameID, String gameKey, String account) {
		EplayLog.info(EplayLog.MODULE_LOGIN, "Eplay login");
		if (TextUtils.isEmpty(account)) {
			EplayLog.error(EplayLog.MODULE_LOGIN, "Login account is empty");
		} else {
			loginSucceeded = false;
			resetState();
			GameAccountRequest msg = new GameAccountRequest(gameID, gameKey,
					account);
			// An equal request keeps the existing object; a different one replaces it.
			if (loginMessage == null || (!loginMessage.equals(msg))) {
				loginMessage = msg;
			}
			doLogin();
		}
	}

	public void init(Context context) {
		state = STATE_IDLE;
		loginMessage = null;
		threadId = Thread.currentThread().getId();
		loginSucceeded = false;
		listeners = new ArrayList();
		handler = new LoginHandler(this, context.getMainLooper());
	}

	/**
	 * Null and duplicate callbacks are ignored, so each registered callback runs once per success.
	 */
	public void addListener(CompletionCallback completioncallback) {
		if (completioncallback != null && !listeners.contains(completioncallback)) {
			listeners.add(completioncallback);
		}
	}

	public void release() {
		state = STATE_IDLE;
		loginMessage = null;
		loginSucceeded = false;
		// The listener list is kept, and the handler is dropped, so a later off-thread doLogin
		// posts nothing.
		handler = null;
	}

	public void removeListener(CompletionCallback completioncallback) {
		if (completioncallback != null && (listeners.contains(completioncallback))) {
			listeners.remove(completioncallback);
		}
	}

	/**
	 * Synchronized so two callers cannot both find a non-RUNNING state and send twice.
	 */
	public synchronized void doLogin() {
		EplayLog.info(EplayLog.MODULE_LOGIN, "Eplay inner login");
		if (loginMessage == null) {
			EplayLog.error(EplayLog.MODULE_LOGIN, "Login message is null");
		} else if (state == STATE_RUNNING) {
			EplayLog.info(EplayLog.MODULE_LOGIN, "Login procedure is running");
		} else {
			state = STATE_RUNNING;
			// Send directly on the init thread, otherwise post to the main looper
			if (threadId == Thread.currentThread().getId()) {
				MessageSender.getInstance().sendMessage(loginMessage, this);
			} else {
				Message message = new Message();
				message.what = MSG_LOGIN;
				if (handler != null) {
					handler.sendMessage(message);
				}
			}
		}
	}

	public boolean isLoggedIn() {
		return (state == STATE_SUCCESS);
	}

	public boolean isLoginRunning() {
		return (state == STATE_RUNNING);
	}

	public boolean isLoginSucceeded() {
		return loginSucceeded;
	}

	public void resetState() {
		state = STATE_IDLE;
	}
}
