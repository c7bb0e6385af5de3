/*
 * A reply under a post: Content plus the parent post id, the sequence number of the reply it
 * answers, and its own reply count. Replies come from server JSON, from a locally composed reply
 * whose target sequence is the low 32 bits of the parent id, or from a parcel in which these three
 * fields follow the Content fields.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.eplay.cache.FriendManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyContent extends Content implements Parcelable {
	/**
	 * Set only by the composing constructor; fromReplyJson and the copy constructor leave it 0.
	 */
	public long parentId;

	public int toSeqId = 0;

	public int replyCount = 0;

	public ReplyContent() {
	}

	/**
	 * Reads the base fields, then parentId, toSeqId and replyCount.
	 */
	public ReplyContent(Parcel parcel) {
		super(parcel);
		parentId = parcel.readLong();
		toSeqId = parcel.readInt();
		replyCount = parcel.readInt();
	}

	/**
	 * Copies the Content fields; parentId stays 0 and the reply fields keep their defaults.
	 */
	public ReplyContent(Content source) {
		super(source);
	}

	/**
	 * Composes a new reply by the signed-in user. As in PostContent, the author fields fall back
	 * to blank and 0 when no self info is cached, and a non-null picList is stored as the same
	 * list.
	 */
	public ReplyContent(String text, ArrayList picList,
			long parentId) {
		SelfInfo selfInfo = FriendManager.getSelfInfo();
		if (selfInfo != null) {
			name = selfInfo.name;
			photoUrl = selfInfo.photoUrl;
			uid = selfInfo.checkUid;
		} else {
			name = "";
			photoUrl = "";
			uid = 0;
		}
		likeCount = 0;
		replyCount = 0;
		postTime = 0;
		status = 0;
		if (text != null)
			content = text;
		else {
			content = "";
		}
		if (picList != null)
			pics = picList;
		else {
			pics = new ArrayList();
		}
		this.parentId = parentId;
		// Example: parent id 0x0000000200000005 gives toSeqId 5, while a short parent id such as
		// 42 gives 0.
		toSeqId = getSeqIdFromId(this.parentId);
	}

	public static ReplyContent fromReplyJson(JSONObject json)
			throws JSONException {
		Content content = Content.fromJson(json);
		ReplyContent reply = new ReplyContent(content);
		reply.replyCount = json.optInt("ReplyCount", 0);
		// Defaults to 1 when ToSeqID is absent.
		reply.toSeqId = json.optInt("ToSeqID", 1);
		return reply;
	}

	public static Content fromJsonAsContent(JSONObject json)
			throws JSONException {
		return fromReplyJson(json);
	}

	/**
	 * A reply's sequence number is the low part of its id, so a short id yields 0.
	 */
	public static int getSeqIdFromId(long id) {
		return getIdLow(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getKey() {
		// The id, like count and reply count are joined with no separators; for example, 9, 1 and
		// 0 give "910".
		return new StringBuilder().append(id).append(likeCount)
				.append(replyCount).toString();
	}

	public int getSeqId() {
		return getSeqIdFromId(id);
	}

	public int getToSeqId() {
		return toSeqId;
	}

	public static final Parcelable.Creator CREATOR = new ReplyContentCreator();

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Writes what Content writes plus the reply fields, matching the parcel constructor.
		super.writeToParcel(parcel, flags);
		parcel.writeLong(parentId);
		parcel.writeInt(toSeqId);
		parcel.writeInt(replyCount);
	}
}
