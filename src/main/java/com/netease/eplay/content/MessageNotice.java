/*
 * Builds a MessageNotice from one JSON object by copying the reply target and source fields and
 * turning both picture arrays into PicInfo lists. Required keys are read with getLong, getString
 * and getJSONArray, so any missing one throws JSONException and no partial object is returned.
 */
package com.netease.eplay.content;

import com.netease.eplay.res.Size;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotice {
	public long toId;
	public String toContent;
	public ArrayList toPics;
	public long fromId;
	public String fromName;
	public String fromContent;
	public int newRepliesNum;
	public int fromFloor;
	public ArrayList fromPics;
	public int type;
	
	public static MessageNotice fromJson(JSONObject jo) throws JSONException{
		MessageNotice ret = new MessageNotice();
		ret.toId = jo.getLong("ToID");
		ret.toContent = jo.getString("ToContent");
		
		// Each picture entry must have a URL. A missing Width or Height becomes 0, so that picture
		// gets a 0 by 0 Size.
		JSONArray jcs = jo.getJSONArray("ToPic");
		ret.toPics = new ArrayList();
		for(int j = 0; j < jcs.length(); j++){
			final JSONObject mo = jcs.getJSONObject(j);
            String url = mo.getString("URL");
            int pw = mo.optInt("Width", 0);
            int ph = mo.optInt("Height", 0);
            PicInfo pi = new PicInfo(url, new Size(pw, ph));
            ret.toPics.add(pi);
        }
		
		ret.fromId = jo.getLong("FromID");
		ret.fromName = jo.getString("FromName");
		ret.fromContent = jo.getString("FromContent");
		// Both counts default to 1 rather than 0 when their key is absent.
		ret.newRepliesNum = jo.optInt("NewRepliesNum", 1);
		ret.fromFloor = jo.optInt("FromFloor",1);
		
		jcs = jo.getJSONArray("FromPic");
		ret.fromPics = new ArrayList();
		for (int j = 0; j < jcs.length(); j++) {
			final JSONObject mo = jcs.getJSONObject(j);
			String url = mo.getString("URL");
			int pw = mo.optInt("Width", 0);
            int ph = mo.optInt("Height", 0);
            PicInfo pi = new PicInfo(url, new Size(pw, ph));
			ret.fromPics.add(pi);
		}
		return ret;
	}
}
