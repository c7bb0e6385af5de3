/*
 * Adds post fields to Content: type, reply count, check count and last reply time. fromJson first
 * builds a plain Content from the same JSON and copies it in through the Content copy constructor,
 * then reads the extra keys. In the parcel form the Content fields come first and these four
 * follow. Posts sort by newest reply first, and the cache key depends on which page the router
 * reports as current.
 */
package com.netease.eplay.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.eplay.ui.PageRouter;
import com.netease.eplay.userinfo.PostDetailView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostContent extends Content implements Parcelable, Comparable {
	/**
	 * Parsed JSON without "Type" gives 1, while the constructors here leave it 0 or use the given
	 * value.
	 */
	public int type = 0;

	public int replyCount = 0;

	public int checkCount = 0;

	public int replyTime = 0;

	public PostContent() {
	}
	/**
	 * Reads the Content fields through super first, then the four ints in the order writeToParcel
	 * writes them.
	 */
	public PostContent(Parcel parcel)
	  {
	    super(parcel);
	    type = parcel.readInt();

	    replyCount = parcel.readInt();

	    checkCount = parcel.readInt();

	    replyTime = parcel.readInt();
	  }
	/**
	 * Builds a new post by the signed-in user. Author fields come from the cached self info, or
	 * are blank and 0 when none is cached, and all counters and times start at 0. A non-null
	 * picList is stored as the same list, not a copy.
	 */
	public PostContent(int postType, String text, ArrayList picList)
	  {
	    SelfInfo selfInfo = com.netease.eplay.cache.FriendManager.getSelfInfo();
	    if (selfInfo != null)
	    {
	      name = selfInfo.name;
	      photoUrl = selfInfo.photoUrl;
	      uid = selfInfo.checkUid;
	    }
	    else {
	    	name = "";
	    	photoUrl = "";
	    	uid = 0;
	    }
	    likeCount = 0;
	    replyCount = 0;
	    checkCount = 0;
	    postTime = 0;
	    replyTime = 0;
	    status = 0;

	    if (text != null)
	      content = text;
	    else
	      content = "";
	    if (picList != null)
	      pics = picList;
	    else
	      pics = new ArrayList();
	    type = postType;
	  }
	/**
	 * Copies the Content fields and zeroes the post fields, which fromJson then overwrites from
	 * the JSON.
	 */
	public PostContent(Content source)
	  {
	    super(source);

	    type = 0;

	    replyCount = 0;

	    checkCount = 0;

	    replyTime = 0;
	  }

	public static PostContent fromJson(JSONObject obj, boolean isTimeline)
			throws JSONException {
		Content content = Content.fromJson(obj);
		PostContent postContent = new PostContent(content);

		// Defaults to 1 when the key is absent.
		postContent.type = obj.optInt("Type", 1);

		postContent.replyCount = obj.optInt("ReplyCount", 0);
		postContent.checkCount = obj.optInt("CheckCount", 0);

		postContent.replyTime = obj.optInt("ReplyTime", 0);
		return postContent;
	}
	public static PostContent fromJsonDefault(JSONObject json)
		      throws JSONException
		  {
		    return fromJson(json, false);
		  }
	public static Content fromJsonAsContent(JSONObject json)
		      throws JSONException
		  {
		    return fromJsonDefault(json);
		  }
	  /**
	   * Android's Parcel looks up the CREATOR field on the runtime class, so this one is used for
	   * PostContent rather than the one in Content.
	   */
	  public static final Parcelable.Creator CREATOR = new PostContentCreator();

	  public int compareByReplyTime(PostContent other)
	  {
	    int i;
	    // Example: equal ids give 0 even when reply times differ; reply times 200 and 100 give -1,
	    // so the 200 post sorts first; equal times with ids 3 and 5 give -1.
	    if (id == other.id) {
	      i = 0;
	    }
	    else {
	    	// Newer reply time sorts first; equal times with different ids are ordered by id.
	    	if (replyTime != other.replyTime)
	    		i = replyTime > other.replyTime ? -1 : 1;
	    	else
	    		i = id < other.id ? -1 : 1;
	    }

	    return i;
	  }

	  @Override
	  public int compareTo(Object other)
	  {
	    return compareByReplyTime((PostContent)other);
	  }

  	@Override
	public int describeContents()
	  {
	    return 0;
	  }

	  @Override
	public String getKey()
	  {
	    String str = "";
	    // the post detail page leaves the check count out of the key
	    if ((PageRouter.getCurrentPage() instanceof PostDetailView)) {
	      StringBuilder builder = new StringBuilder();
	      builder.append(String.valueOf(id)).append(String.valueOf(likeCount)).append(String.valueOf(replyCount));
	      str = builder.toString();
	    }
	    else {
	      StringBuilder builder = new StringBuilder();
	      builder.append(String.valueOf(id)).append(String.valueOf(likeCount)).append(String.valueOf(replyCount)).append(String.valueOf(checkCount));
	      str = builder.toString();
	    }
	    return str;
	  }

	  @Override
	public void writeToParcel(Parcel parcel, int flags)
	  {
	    // Content fields go first so the parcel constructor's super call reads them back in the
	    // same order.
	    super.writeToParcel(parcel, flags);
	    parcel.writeInt(type);

	    parcel.writeInt(replyCount);

	    parcel.writeInt(checkCount);

	    parcel.writeInt(replyTime);
	  }

}
