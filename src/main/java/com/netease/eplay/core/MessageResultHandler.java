/*
 * Translates server replies for one public API call into response strings for an EPlaySDKListener.
 * Each instance carries the API's type number, the listener and optionally an extra object such as
 * a ProfileDiff. OnMessageReceived picks a branch by message id, builds the response with EPlayApi
 * helpers and hands it to the listener when one is set. The two failure callbacks map receive and
 * send error codes to the API's own error numbers, falling back to 1001 for any code not listed.
 */
package com.netease.eplay.core;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.content.ProfileDiff;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ResultMessage;
import com.netease.eplay.message.FriendListMessage;
import com.netease.eplay.message.UserInfoResponse;
import com.netease.eplay.message.ResultTypeMessage;
import com.netease.eplay.message.UnparsedMessage93;
import com.netease.eplay.message.UnparsedMessage94;
import com.netease.eplay.message.UnparsedMessage95;
import com.netease.eplay.message.UnparsedMessage97;
import com.netease.eplay.message.UnparsedMessage98;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.imageloader.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

class MessageResultHandler implements MessageListener {

	final EPlayApi outer;

	/**
	 * Type number passed into each response this handler builds; ImageLoadCallback reads it too,
	 * together with outer and listener.
	 */
	int type;
	EPlaySDKListener listener;
	/**
	 * Read only by the id 11 branch, and only when it is a ProfileDiff.
	 */
	private Object extra;

	MessageResultHandler(EPlayApi outer, int type, EPlaySDKListener listener) {
		this.outer = outer;
		this.type = type;
		this.listener = listener;
	}

	MessageResultHandler(EPlayApi outer, int type, EPlaySDKListener listener,
			Object obj) {
		this.outer = outer;
		this.type = type;
		this.listener = listener;
		this.extra = obj;
	}

	@Override
	public void OnMessageReceived(int messageId, Message2 message)
			throws JSONException {

		switch (messageId) {

		// Result 0 with a ProfileDiff extra applies the delta to FriendManager's cached user info,
		// then answers with a friend response when nameFilter equals title and with error 32
		// otherwise; result 0 without a ProfileDiff sends nothing. Server results 26, 5 and 21 map
		// to errors 30, 31 and 32.
		case 11: {
			ResultMessage resultMessage = (ResultMessage) message;
			if (resultMessage.result == 0) {
				if (extra instanceof ProfileDiff) {
					ProfileDiff profileDiff = (ProfileDiff) extra;

					FriendManager.applyUserInfoDelta(profileDiff);

					if (profileDiff.nameFilter.equals(profileDiff.title)) {
						String response = outer.friendResponse(type,
								profileDiff);
						if (listener != null) {
							listener.onGetMessage(response);
						}
					} else {
						String response = outer.errorResponse(type, 32);
						if (listener != null) {
							listener.onGetMessage(response);
						}
					}
				}

			} else if (resultMessage.result == 26) {
				String response = outer.errorResponse(type, 30);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			} else if (resultMessage.result == 5) {
				String response = outer.errorResponse(type, 31);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			} else if (resultMessage.result == 21) {
				String response = outer.errorResponse(type, 32);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			} else {
				String response = outer.errorResponse(type, 1001);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}

			break;
		}

		// A user with a portrait url defers the answer until ImageLoadCallback gets the preload
		// result, so the listener is called later; without a url it answers at once with an empty
		// path. Result 19 gives error 20, while a missing user or any other result gives 21.
		case 18: {
			UserInfoResponse userInfoResponse = (UserInfoResponse) message;
			if (userInfoResponse.result == 0) {
				UserInfo userInfo = userInfoResponse.user;
				if (userInfo != null) {
					if (userInfo.photoUrl != null
							&& !userInfo.photoUrl.isEmpty()) {
						ImageLoader.preload(1, userInfo.photoUrl,
								new ImageLoadCallback(this, userInfo));
					} else {
						String response = outer.userInfoResponse(type,
								userInfo, "");
						if (listener != null) {
							listener.onGetMessage(response);
						}
					}
				} else {
					String response = outer.errorResponse(type, 21);
					if (listener != null) {
						listener.onGetMessage(response);
					}
				}
			} else if (userInfoResponse.result == 19) {
				String response = outer.errorResponse(type, 20);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			} else {
				String response = outer.errorResponse(type, 21);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}
			break;
		}

		// Answers with type 1 only while the dialog is not showing; otherwise the message is
		// dropped.
		case 22: {
			if (!EPlayManager.getInstance().isDialogShowing()) {
				String response = outer.responseWithType(type, 1);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}
			break;
		}

		// A null friend list is reported as error 1001; an empty list still produces a friend list
		// response.
		case 30: {
			ArrayList friendList = ((FriendListMessage) message).friends;
			if (friendList != null) {
				String response = outer.friendListResponse(type, friendList);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			} else {
				String response = outer.errorResponse(type, 1001);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}

			break;
		}

		// Ids 93, 94, 95, 97 and 98 each carry raw JSON text, which goes to a different EPlayApi
		// formatter per id; null text sends nothing.
		case 93: {
			String text = ((UnparsedMessage93) message).getJsonText();
			if (text != null) {
				String response = outer.jsonResponse(type, text);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}

			break;
		}

		case 94: {
			String text = ((UnparsedMessage94) message).getJsonText();
			if (text != null) {
				String response = outer.wrapJsonResponse(type, text);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}
			break;
		}

		case 95: {
			String text = ((UnparsedMessage95) message).getJsonText();
			if (text != null) {
				String response = outer.jsonResponseFromText(type, text);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}
			break;
		}

		case 97: {
			String text = ((UnparsedMessage97) message).getJsonText();
			if (text != null) {
				String response = outer.jsonResponseAsText(type, text);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}
			break;
		}

		case 98: {
			String text = ((UnparsedMessage98) message).getJsonText();
			if (text != null) {
				String response = outer.parseResponse(type, text);
				if (listener != null) {
					listener.onGetMessage(response);
				}
			}
			break;
		}

		// Result type 1 answers with type 2, again only while the dialog is hidden; other types
		// are ignored.
		case 100: {
			if (!EPlayManager.getInstance().isDialogShowing()) {
				int resultType = ((ResultTypeMessage) message).type;
				if (resultType == 1) {
					String response = outer.responseWithType(type, 2);
					if (listener != null) {
						listener.onGetMessage(response);
					}
				}

			}
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest request, ErrorInfo info)
			throws JSONException {
		// Receive errors 19, 21, 26 and 5 become 20, 32, 30 and 31, the same numbers the id 11 and
		// id 18 branches use for those server results.
		int errorCode = info.getCode();
		switch (errorCode) {
		case 19: {
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 20));
			}
			break;
		}

		case 21: {
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 32));
			}
			break;
		}

		case 26: {
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 30));
			}
			break;
		}

		case 5: {
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 31));
			}
			break;
		}

		default: {
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 1001));
			}
			break;
		}

		}
	}

	@Override
	public void OnMessageSendFailed(BaseRequest request, SendError error)
			throws JSONException {
		// Send errors 3, 4 and 5 become 10, 11 and 4, while 10 and 11 both become 12.
		int errorCode = error.getCode();
		switch (errorCode) {

		case 3:
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 10));
			}
			break;

		case 4:
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 11));
			}
			break;

		case 5:
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 4));
			}
			break;

		case 10:
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 12));
			}
			break;

		case 11:
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 12));
			}
			break;

		default:
			if (listener != null) {
				listener.onGetMessage(outer.errorResponse(type, 1001));
			}
			break;
		}
	}

}
