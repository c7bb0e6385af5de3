/*
 * Base of the JSON-backed server messages, and the factory that builds them. create maps a numeric
 * type code to the matching subclass, whose constructor parses the JSON. It then stamps the shared
 * messageType and raw text on the result. Subclasses report their own code through getTypeCode and
 * may override the error accessors, which by default describe a message with no error.
 */
package com.netease.eplay.message;

public abstract class Message2 {

	/**
	 * Set by create after construction, not by subclass constructors; an instance made directly
	 * keeps 0 and null here.
	 */
	private int messageType;
	private String jsonText;

	/**
	 * Returns null for an unknown typeCode. Parse failures inside a subclass constructor are
	 * logged there and still yield an instance, so a non-null result may hold default field
	 * values.
	 */
	public static Message2 create(int typeCode, int messageType,
			String jsonText) {
		Message2 message = null;
		switch (typeCode) {
		case 10:
			message = new SelfInfoResponse(jsonText);
			break;

		case 29:
			message = new RecommendFriendsResponse(jsonText);
			break;
		case ResultMessage.TYPE:
			message = new ResultMessage(jsonText);
			break;
		case 12:
			message = new ThemeIdResponse(jsonText);
			break;
		case 13:
			message = new ThemeListResponse(jsonText);
			break;
		case 14:
			message = new IdResponse(jsonText);
			break;
		case 15:
			message = new ThemeDetailResponse(jsonText);
			break;
		case 16:
			message = new ResultIdResponse(jsonText);
			break;
		case 17:
			message = new ResultIdLongResponse(jsonText);
			break;
		case 18:
			message = new UserInfoResponse(jsonText);
			break;
		case 19:
			message = new TalkListResponse(jsonText);
			break;
		case 20:
			message = new LikeListResponse(jsonText);
			break;
		case UidResultMessage.TYPE:
			message = new UidResultMessage(jsonText);
			break;
		case 22:
			message = new FriendRequestResponse(jsonText);
			break;
		case ToUidResultMessage.TYPE:
			message = new ToUidResultMessage(jsonText);
			break;
		case FriendRequestMessage.TYPE:
			message = new FriendRequestMessage(jsonText);
			break;

		case FriendListMessage.TYPE:
			message = new FriendListMessage(jsonText);
			break;
		case FriendInfoMessage.TYPE:
			message = new FriendInfoMessage(jsonText);
			break;
		case 40:
			message = new ThemeCountResponse(jsonText);
			break;
		case 41:
			message = new PostZoneResponse(jsonText);
			break;
		case 45:
			message = new CommunityRankResponse(jsonText);
			break;
		case ErrorMessage.TYPE:
			message = new ErrorMessage(jsonText);
			break;
		case 71:
			message = new CrossPromotionResponse(jsonText);
			break;
		case 47:
			message = new KeyValueMapResponse(jsonText);
			break;

		case UnparsedMessage93.TYPE:
			message = new UnparsedMessage93(jsonText);
			break;

		case UnparsedMessage94.TYPE:
			message = new UnparsedMessage94(jsonText);
			break;

		case UnparsedMessage95.TYPE:
			message = new UnparsedMessage95(jsonText);
			break;

		case UnparsedMessage97.TYPE:
			message = new UnparsedMessage97(jsonText);
			break;

		case UnparsedMessage98.TYPE:
			message = new UnparsedMessage98(jsonText);
			break;

		case DynamicReplyMessage.TYPE:
			message = new DynamicReplyMessage(jsonText);
			break;

		case ResultTypeMessage.TYPE:
			message = new ResultTypeMessage(jsonText);
			break;

		case DynamicCountMessage.TYPE:
			message = new DynamicCountMessage(jsonText);
			break;

		case 1000:
			message = new SessionKeyResponse(jsonText);
			break;

		default:
			message = null;
			break;
		}

		// Stamped after the subclass constructor has run, so getMessageType and getJsonText are
		// not yet set while the subclass parses.
		if (message != null) {
			message.messageType = messageType;
			message.jsonText = jsonText;
		}

		return message;
	}

	public abstract int getTypeCode();

	public int getMessageType() {
		return messageType;
	}

	public String getJsonText() {
		return this.jsonText;
	}

	/**
	 * ErrorMessage overrides this and the two accessors below; every other subclass keeps these
	 * no-error defaults.
	 */
	public boolean isError() {
		return false;
	}

	public int getMsgId() {
		return 0;
	}

	public int getErrorId() {
		return 0;
	}
}
