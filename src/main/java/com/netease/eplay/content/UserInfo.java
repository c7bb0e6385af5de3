/*
 * Basic profile of a user (name, photo, sex, counters, check uid, experience and community rank),
 * parsed from server JSON or carried through a parcel. SelfInfo extends it and parcels its own
 * fields after these.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable {
	public String name;
	public String photoUrl;
	public UserSex sex;
	public int talkCount;
	public int likeCount;
	public int checkUid = 0;

	public int expVal;
	public UserCommunityRank rank;

	public UserInfo() {
	}
	/**
	 * Reads fields in the order writeToParcel writes them; sex and rank are nested parcelables and
	 * come back null if they were written as null.
	 */
	public UserInfo(Parcel parcel)
	  {
	    name = parcel.readString();
	    photoUrl = parcel.readString();
	    sex = ((UserSex)parcel.readParcelable(UserSex.class.getClassLoader()));
	    talkCount = parcel.readInt();
	    likeCount = parcel.readInt();
	    checkUid = parcel.readInt();

	    expVal = parcel.readInt();
	    rank = ((UserCommunityRank)parcel.readParcelable(UserCommunityRank.class.getClassLoader()));
	  }
	/**
	 * Name, TalkCount, LikeCount and CheckUID are required and throw JSONException when absent or
	 * not convertible. The photo, ExpVal, sex and rank fall back to "", 0, unknown and level 1.
	 */
	public static UserInfo fromJson(JSONObject json)
		      throws JSONException
		  {
		    UserInfo userinfo = new UserInfo();
		    userinfo.name = json.getString("Name");
		    userinfo.photoUrl = json.optString("UserPhoto", "");
		    userinfo.sex = UserSex.fromJson(json);
		    userinfo.talkCount = json.getInt("TalkCount");
		    userinfo.likeCount = json.getInt("LikeCount");
		    userinfo.checkUid = json.getInt("CheckUID");

		    userinfo.expVal = json.optInt("ExpVal", 0);
		    userinfo.rank = UserCommunityRank.fromJson(json);
		    return userinfo;
		  }
	@Override
	public int describeContents()
	  {
	    return 0;
	  }
	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeString(name);
		parcel.writeString(photoUrl);
		// A null sex or rank is written as a null marker, which the parcel constructor reads back
		// as null.
		parcel.writeParcelable(sex, 0);
		parcel.writeInt(talkCount);
		parcel.writeInt(likeCount);
		parcel.writeInt(checkUid);
		parcel.writeInt(expVal);
		parcel.writeParcelable(rank, 0);
	}
	public static final Parcelable.Creator CREATOR = new UserInfoCreator();
}
