/*
 * Feeds the profile page's friend list with three kinds of row: section titles, friends from
 * allFriends and, in portrait only, pending requests from pendingRequests. getCount, getItem and
 * getItemViewType each map a list position onto these sources from the same two inputs: the size
 * of pendingRequests and the orientation. getView dispatches on the row type to a builder that
 * reuses view holders. Request rows can expand to show their action buttons; toggleExpanded tracks
 * which one is open, and that state is reapplied on every bind.
 */
package com.netease.eplay.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;

class FriendListAdapter extends BaseAdapter
{
    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_FRIEND = 1;
    public static final int VIEW_TYPE_REQUEST = 2;
    public static final int VIEW_TYPE_COUNT = 3;
    final ProfilePage profilePage;
    /**
     * Position of the request row whose hideLayout is shown, or -1 when none is. expandedLayout
     * and expandedButton hold that row's views so they can be hidden again when another row
     * expands.
     */
    private int expandedPosition = -1;
    private RelativeLayout expandedLayout;
    private ImageButton expandedButton;

    public FriendListAdapter(ProfilePage paramProfilePage)
    {
        this.profilePage = paramProfilePage;
    }

    private View getFriendView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        Friend localFriend = (Friend)getItem(paramInt);
       	FriendViewHolder holder;
        // A new holder is made only when no view is offered for reuse. getViewTypeCount makes the
        // list hand back only views of the same type, so the cast in the else branch gets a
        // FriendViewHolder.
        if (paramView == null)
        {
            holder = new FriendViewHolder(this);
            paramView = LayoutInflater.from(profilePage.getContext()).inflate(LayoutIds.eplay_l_friend_list_friend, paramViewGroup,
                    false);
            holder.photo = ((ImageView)paramView.findViewById(ViewIds.imageUserPhoto));
            holder.nameText = ((TextView)paramView.findViewById(ViewIds.textUserName));
            paramView.setTag(holder);
        }
        else
        {
            holder = (FriendViewHolder)paramView.getTag();
        }
	    holder.nameText.setText(localFriend.name);
	    ImageLoader.display(0, localFriend.photoUrl, holder.photo);
        return paramView;
    }

    private View getRequestView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        Friend localFriend = (Friend)getItem(paramInt);
        RequestViewHolder holder;
        if (paramView == null)
        {
	        holder = new RequestViewHolder(this);
            paramView = LayoutInflater.from(profilePage.getContext()).inflate(LayoutIds.eplay_l_friend_list_friend_recv, paramViewGroup, false);
            holder.photo = ((ImageView)paramView.findViewById(ViewIds.imageUserPhoto));
            holder.nameText = ((TextView)paramView.findViewById(ViewIds.textUserName));
            holder.acceptButton = ((Button)paramView.findViewById(ViewIds.acceptBtn));
            holder.blockButton = ((Button)paramView.findViewById(ViewIds.blockBtn));
            holder.ignoreButton = ((Button)paramView.findViewById(ViewIds.ignoreBtn));
            holder.showButton = ((ImageButton)paramView.findViewById(ViewIds.showBtn));
            holder.hideLayout = ((RelativeLayout)paramView.findViewById(ViewIds.hideLayout));
            paramView.setTag(holder);
        }
        else
        {
            holder = (RequestViewHolder)paramView.getTag();
        }
        
        holder.nameText.setText(localFriend.name);
        // Visibility is worked out again from expandedPosition on every bind, because the recycled
        // view may last have shown another, expanded row.
        if (paramInt == expandedPosition)
        {
            holder.hideLayout.setVisibility(View.VISIBLE);
            holder.showButton.setImageDrawable(AppResources.getDrawable2(DrawableIds.eplay_hide));
        }
        else
        {
            holder.hideLayout.setVisibility(View.GONE);
            holder.showButton.setImageDrawable(AppResources.getDrawable2(DrawableIds.eplay_show));
        }
        ImageLoader.display(0, localFriend.photoUrl, holder.photo);
        holder.hideLayout.setTag(Integer.valueOf(paramInt));
        // Listeners are replaced on each bind because the holder is reused across positions. Each
        // new listener captures this row's Friend, and the show button's listener captures this
        // row's position and holder.
        holder.acceptButton.setOnClickListener(new FriendActionListener(profilePage, localFriend));
        holder.blockButton.setOnClickListener(new FriendActionListener(profilePage, localFriend));
        holder.ignoreButton.setOnClickListener(new FriendActionListener(profilePage, localFriend));
        holder.showButton.setOnClickListener(new ShowButtonListener(this, paramInt, holder));
        return paramView;
    }

    private View getTitleView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
	    TitleViewHolder holder;
        if (paramView == null)
        {
	        holder = new TitleViewHolder(this);
            paramView = LayoutInflater.from(profilePage.getContext()).inflate(LayoutIds.eplay_l_friend_list_title, paramViewGroup, false);
            holder.titleText = ((TextView)paramView.findViewById(ViewIds.textView));
            paramView.setTag(holder);
        }
        else
        {
            holder = (TitleViewHolder)paramView.getTag();
        }
        // With no requests, or in landscape, the only title is at position 0 and it reads title1.
        // In portrait with requests, position 0 heads the request section with title2, and the
        // second title, at position size()+1, reads title1.
        if (profilePage.pendingRequests.size() == 0){
            holder.titleText.setText(StringIds.etext_friends_title1);
        }else{
            if (DeviceInfo.isLandscape(profilePage.getContext())){
                holder.titleText.setText(StringIds.etext_friends_title1);
            }else{
                if (paramInt == 0){
                    holder.titleText.setText(StringIds.etext_friends_title2);
                }else{
                    holder.titleText.setText(StringIds.etext_friends_title1);
                }
            }
        }
        return paramView;
    }

    public void collapseAll()
    {
        // Passing -1 takes the collapse branch of toggleExpanded, which hides any expanded row and
        // clears the stored views.
        toggleExpanded(-1, (RelativeLayout) null, (ImageButton) null);
    }

    // 获得资源数量，包括头部
    @Override
    public int getCount()
    {
        // Example: 2 pending requests and 3 friends in portrait give 1 + 1 + 2 + 3 = 7 rows
        // (title, two requests, title, three friends). In landscape the same data gives 1 + 3 = 4,
        // because requests are not listed.
        int i = 0;
        // 头部
        i += 1;
        // 如果有friend请求
        if (profilePage.pendingRequests.size() != 0){
        	
            // 非横屏时
            if (!DeviceInfo.isLandscape(profilePage.getContext()))
            {
                i += 1;
                // friend请求列表
                i += profilePage.pendingRequests.size();
            }
        }
        // 好友列表
        i += profilePage.allFriends.size();
        return i;
    }

    public Object getItem(int position)
    {
        Object localObject = null;
        // Title rows return null. Portrait example with 2 requests: positions 1 and 2 map to
        // pendingRequests 0 and 1, position 3 is the second title, and position 5 maps to
        // allFriends index 5 - 2 - 2 = 1. Without requests, or in landscape, position p maps to
        // allFriends p - 1.
        if (profilePage.pendingRequests.size() != 0){
            
            if (DeviceInfo.isLandscape(profilePage.getContext())){
                if (position != 0){
                	int index = position - 1;
                	localObject = profilePage.allFriends.get(index);
                }
            }else{
                if (position != 0){
                    if (position < profilePage.pendingRequests.size() + 1){
                    	int index = position - 1;
                        localObject = profilePage.pendingRequests.get(index);
                    }else if (position != profilePage.pendingRequests.size() + 1){
                    	int index = position - profilePage.pendingRequests.size() - 2;
                        localObject = profilePage.allFriends.get(index);
                    }
                }
            }
        }else{
            if (position != 0){
            	int index = position - 1;
                localObject = profilePage.allFriends.get(index);
            }
            
        }


        return localObject;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public int getItemViewType(int position)
    {
        // Returns 0 for titles, 1 for friends and 2 for requests, matching the VIEW_TYPE constants
        // and using the same position ranges as getItem.
        int i = 0;
        if (profilePage.pendingRequests.size() != 0)
        {
            // Reads orientation from the page context, as getCount and getItem do. All three must
            // agree on the layout.
            if (DeviceInfo.isLandscape(profilePage.getContext()))
            {
                if (position != 0)
                    i = 1;
            }
            else if (position != 0)
            {
                if (position < profilePage.pendingRequests.size() + 1)
                    i = 2;
                else if (position != profilePage.pendingRequests.size() + 1)
                    i = 1;
            }
        }
        else if (position != 0)
        {
            i = 1;
        }
        return i;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        View localView = null;
        // getItemViewType only produces 0, 1 or 2, so one of these cases always fills localView.
        switch (getItemViewType(paramInt))
        {
            case 0:
                localView = getTitleView(paramInt, paramView, paramViewGroup);
                break;
            case 1:
            	localView = getFriendView(paramInt, paramView, paramViewGroup);
                break;
            case 2:
            	localView = getRequestView(paramInt, paramView, paramViewGroup);
            	break;
        }
        return localView;
    }

    public int getViewTypeCount()
    {
        // Must cover every value getItemViewType returns. This gives each type its own recycle
        // pool, so each builder's getTag cast finds its own holder type.
        return 3;
    }

    public boolean isEnabled(int position)
    {
        // Title rows (type 0) cannot be clicked or selected; all other rows can.
        return getItemViewType(position) != 0;
    }

    void toggleExpanded(int position, RelativeLayout relativelayout, ImageButton button)
    {
        // Collapse request: the stored row is hidden only when all three references are set, and
        // then the stored state is forgotten.
        if (position == -1)
        {
            if ((this.expandedPosition != -1) && (this.expandedLayout != null) && (this.expandedButton != null))
            {
                this.expandedLayout.setVisibility(View.GONE);
                this.expandedButton.setImageDrawable(AppResources.getDrawable2(DrawableIds.eplay_show));
            }
            this.expandedPosition = -1;
            this.expandedLayout = null;
            this.expandedButton = null;
            return;
        }

        // Otherwise the row that is currently open is hidden first, so at most one row stays
        // expanded. Tapping the same position again closes it: with row 3 open, tapping 3 leaves
        // none open, while tapping 5 hides 3 and shows 5.
        if ((expandedPosition != -1) && (expandedLayout != null) && (expandedButton != null))
        {
            expandedLayout.setVisibility(View.GONE);
            expandedButton.setImageDrawable(AppResources.getDrawable2(DrawableIds.eplay_show));
        }
        if (expandedPosition == position)
        {
            expandedPosition = -1;
            expandedLayout = null;
            expandedButton = null;
        }
        else
        {
            expandedPosition = position;
            expandedLayout = relativelayout;
            expandedButton = button;
            // If no views are given, only the position is recorded; getRequestView then shows that
            // row as expanded on its next bind.
            if ((expandedLayout != null) && (expandedButton != null))
            {
                expandedLayout.setVisibility(View.VISIBLE);
                expandedButton.setImageDrawable(AppResources.getDrawable2(DrawableIds.eplay_hide));
            }
        }
    }
}
