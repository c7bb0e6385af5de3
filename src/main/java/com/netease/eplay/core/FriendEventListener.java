/*
 * Keeps the friend cache in step with server pushes. Message 22 adds the carried friend to the
 * friend list, and message 24 adds it as a contact. Send and receive failures are ignored. The
 * casts rely on code 22 carrying a FriendRequestResponse and code 24 a FriendRequestMessage; any
 * other type throws ClassCastException.
 */
package com.netease.eplay.core;

import com.netease.eplay.content.Friend;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.message.FriendRequestMessage;
import com.netease.eplay.message.FriendRequestResponse;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;

public class FriendEventListener implements MessageListener {

	/**
	 * Codes this listener accepts; handlesCode scans this array, so a new case below also needs
	 * its code added here.
	 */
	private int[] messageCodes = {22, 24};
	
	@Override
	public void OnMessageReceived(int code, Message2 message) {
		switch (code) {
		case 22: {
			FriendRequestResponse resp = (FriendRequestResponse) (message);
			Friend f = resp.friend;
			// A message without a friend changes nothing.
			if (f != null) {
				FriendManager.addFriend(f);
			}
			break;
		}
		case 24: {
			FriendRequestMessage m = (FriendRequestMessage) (message);
			Friend f = m.friend;
			if (f != null) {
				FriendManager.addContact(f);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void OnMessageSendFailed(BaseRequest request, SendError error) {
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {
	}

	public boolean handlesCode(int code) {
		for (int i = 0; i < messageCodes.length; i++) {
			if (messageCodes[i] == code)
				return true;
		}
		return false;
	}
}
