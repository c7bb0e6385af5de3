/*
 * A post or reply body shared by the feed types, filled from a server JSON object, copied from
 * another Content, or carried through an Android Parcel. fromJson reads the author, counters and
 * pictures, measures the text's encoded byte length, and appends "..." when the server reports a
 * larger full size. The 64-bit id can pack a high and a low part, which the static helpers split
 * apart. writeToParcel and the parcel constructor must keep the same field order, and the shown
 * subclasses append their own fields after these.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.eplay.res.Size;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content implements Parcelable {
	public String name = "";
	public String photoUrl = "";
	public static final int SHORT_LIMIT = 16;
	public static final int LONG_LIMIT = 32;
	private static final int AUTHOR_TYPE_0 = 0;
	private static final int AUTHOR_TYPE_1 = 1;
	private static final int AUTHOR_TYPE_PRIVATE = 2;
	public int authorType = AUTHOR_TYPE_0;
	public String content = "";
	public int uid = 0;
	public UserCommunityRank rank = null;
	public long id = 0;
	public int likeCount = 0;

	public int postTime = 0;

	public int status = 0;
	/**
	 * -1 means the server sent no full size, which isTruncated treats as not truncated.
	 */
	public int contentSize = -1;
	/**
	 * Byte length of the text in the platform default charset, measured in fromJson before "..."
	 * is appended.
	 */
	public int contentBytes = 0;
	/**
	 * Holds PicInfo entries when filled by fromJson.
	 */
	public ArrayList pics = new ArrayList();

	public Content() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
	 * mirrored in the other.
	 */
	public Content(Parcel src) {
		name = src.readString();
		photoUrl = src.readString();
		content = src.readString();
		uid = src.readInt();

		authorType = src.readInt();
		rank = src.readParcelable(UserCommunityRank.class.getClassLoader());
		id = src.readLong();

		likeCount = src.readInt();

		postTime = src.readInt();
		status = src.readInt();

		contentSize = src.readInt();
		contentBytes = src.readInt();
		// Elements come back through the picture class loader; entries written from pics must be
		// types the parcel can write.
		pics = src.readArrayList(PicInfo.class.getClassLoader());
	}

	/**
	 * Copies every field. pics becomes a new list holding the same PicInfo objects, so adding to
	 * one list leaves the other unchanged, while rank is the same object in both.
	 */
	public Content(Content content) {
		name = content.name;
		photoUrl = content.photoUrl;
		this.content = content.content;
		uid = content.uid;

		authorType = content.authorType;
		rank = content.rank;
		id = content.id;

		likeCount = content.likeCount;

		postTime = content.postTime;
		status = content.status;

		contentSize = content.contentSize;
		contentBytes = content.contentBytes;
		pics = new ArrayList();
		pics.addAll(content.pics);
	}

	public static Content fromJson(JSONObject json) throws JSONException {
		Content content = new Content();
		content.postTime = json.optInt("PostTime");
		content.id = json.optLong("ID");
		content.uid = json.optInt("UID");
		// Name and Pic are required: getString and getJSONArray throw JSONException when they are
		// missing, while the other keys fall back to defaults.
		content.name = json.getString("Name");
		content.authorType = json.optInt("AuthorType", AUTHOR_TYPE_0);
		content.rank = UserCommunityRank.fromJson(json);
		content.photoUrl = json.optString("UserPhoto", "");
		content.content = json.optString("Content");
		content.likeCount = json.optInt("LikeCount");

		content.status = json.optInt("Status", 0);
		content.contentSize = json.optInt("ContentSize", -1);
		// Example: 10 bytes of text with ContentSize 40 counts as truncated and gets "..."
		// appended; the length is taken before that suffix is added.
		content.contentBytes = content.content.getBytes().length;
		if (content.isTruncated()) {
			content.content += "...";
		}

		JSONArray picArr = json.getJSONArray("Pic");
		int length = picArr.length();
		for (int i = 0; i < length; i++) {
			JSONObject obj = picArr.optJSONObject(i);

			String url = obj.getString("URL");
			// Missing dimensions default to 0, which PicInfo.hasValidSize reports as not valid.
			int w = obj.optInt("Width", 0);
			int h = obj.optInt("Height", 0);
			Size size = new Size(w, h);

			PicInfo picInfo = new PicInfo(url, size);
			content.pics.add(picInfo);
		}

		return content;
	}

	// An id whose upper 32 bits are all zero carries no low part
	public static boolean isShortId(long id) {
		// Example: 0x0000000500000007 is not short and splits into high 5 and low 7, while 42 is
		// short, giving high 42 and low 0.
		return (0xFFFFFFFF00000000L & id) == 0;
	}

	public static long getIdHigh(long id) {
		return isShortId(id) ? id : (id >>> 32);
	}

	public static int getIdLow(long id) {
		// The cast keeps only the low 32 bits, so a low part of 2^31 or more comes out as a
		// negative int.
		return isShortId(id) ? 0 : (int) (id & 0xFFFFFFFFL);
	}

	/**
	 * True only when a server size was given, some text arrived, and fewer bytes arrived than that
	 * size.
	 */
	private boolean isTruncated() {
		return contentSize != -1 && contentBytes != 0
				&& contentBytes < contentSize;
	}

	public void updatePostTime() {
		// Seconds since the epoch, clamped to Integer.MAX_VALUE rather than wrapping once they
		// pass the int range.
		long t = System.currentTimeMillis() / 1000;
		postTime = t > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) t;
	}

	public boolean hasShortId() {
		return isShortId(id);
	}

	public long getIdHighPart() {
		return getIdHigh(id);
	}

	public int getIdLowPart() {
		return getIdLow(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isPrivate() {
		return authorType == AUTHOR_TYPE_PRIVATE;
	}

	/**
	 * The id and like count are joined with no separator, so the key changes whenever the like
	 * count changes; for example, id 12 with 3 likes gives "123".
	 */
	public String getKey() {
		StringBuilder builder = new StringBuilder();
		builder.append(String.valueOf(id)).append(String.valueOf(likeCount));
		return builder.toString();
	}

	public static final Parcelable.Creator CREATOR = new ContentCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(photoUrl);
		dest.writeString(content);
		dest.writeInt(uid);

		dest.writeInt(authorType);
		// A null rank is written as a null marker, and readParcelable turns that marker back into
		// null.
		dest.writeParcelable(rank, 0);
		dest.writeLong(id);

		dest.writeInt(likeCount);

		dest.writeInt(postTime);
		dest.writeInt(status);

		dest.writeInt(contentSize);
		dest.writeInt(contentBytes);

		dest.writeList(pics);
	}
}
