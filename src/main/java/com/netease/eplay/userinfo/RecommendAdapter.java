/*
 * Binds each recommended Friend to a row with a photo, a name and a check box. A row is greyed and
 * locked as checked when its uid was already sent from this page, or when FriendManager lists it
 * as a friend or as pending. Otherwise its box reflects selectedUids, and a CheckChangeListener
 * keeps that set updated.
 */
package com.netease.eplay.userinfo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

import java.util.ArrayList;

class RecommendAdapter extends ArrayAdapter
{
  final GalleryPage page;

  public RecommendAdapter(GalleryPage paramGalleryPage, ArrayList paramArrayList)
  {
    // The base class never inflates resource id 0, because getView builds its own rows; the list
    // is the page's recommendList.
    super(AppResources.getContext(), 0, paramArrayList);
    this.page = paramGalleryPage;
  }

  @SuppressLint(value="NewApi")
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    Friend localFriend = (Friend)getItem(paramInt);
    RecommendViewHolder holder;
    if (paramView == null)
    {
	    holder = new RecommendViewHolder(this);
	    paramView = LayoutInflater.from(getContext()).inflate(LayoutIds.eplay_l_friend_recommend_item, paramViewGroup,false);
	    holder.photo = ((ImageView)paramView.findViewById(ViewIds.imageUserPhoto));
	    holder.nameText = ((TextView)paramView.findViewById(ViewIds.textUserName));
        holder.checkBox = ((CheckBox)paramView.findViewById(ViewIds.MarkToAddcheckBox));
	    paramView.setTag(holder);
    }
    else
    {
      holder = (RecommendViewHolder)paramView.getTag();
    }
    
    // 已发出邀请或不可添加的用户，置灰
    if ((this.page.sentUids.contains(localFriend.uid)) || (FriendManager.hasFriend(localFriend.uid)) || (FriendManager.hasPendingId(localFriend.uid)))
    {
      holder.checkBox.setEnabled(false);
      // The listener is detached before setChecked(true). Otherwise, forcing the box on a recycled
      // view could fire a listener left over from an earlier row and add that row's uid to
      // selectedUids.
      holder.checkBox.setOnCheckedChangeListener(null);
      holder.checkBox.setChecked(true);
      // View.setAlpha exists only from API 11, so older devices skip the dimming.
      if (Build.VERSION.SDK_INT >= 11)
      {
        paramView.setAlpha(0.5F);
      }
    }
    else
    {
      holder.checkBox.setEnabled(true);
      if (Build.VERSION.SDK_INT >= 11){
        paramView.setAlpha(1.0F);
      }
      // The new listener belongs to this friend, so any callback from the setChecked that follows
      // only re-applies what selectedUids already holds.
      holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, localFriend));
      if (this.page.selectedUids.contains(localFriend.uid))
      {
        holder.checkBox.setChecked(true);
      }
      else
      {
        holder.checkBox.setChecked(false);
      }
    }
    holder.nameText.setText(localFriend.name);
    ImageLoader.display(0, localFriend.photoUrl, holder.photo);
    return paramView;
  }
}
