package com.netease.eplay.callback;

import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;

import org.json.JSONException;

/**
 * Listener with three hooks: one for a received message with its integer id, one for a receive
 * failure with the request and its error info, and one for a send failure with the request and its
 * send error; each may throw JSONException.
 */
public abstract interface MessageListener {
	public abstract void OnMessageReceived(int messageId,
			Message2 message)
			throws JSONException;

	public abstract void OnMessageRecvFailed(
			BaseRequest request,
			ErrorInfo errorInfo)
			throws JSONException;

	public abstract void OnMessageSendFailed(
			BaseRequest request,
			SendError sendError)
			throws JSONException;
}
