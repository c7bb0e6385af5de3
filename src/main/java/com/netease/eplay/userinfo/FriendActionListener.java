/*
 * Carries out the accept, block and ignore buttons of a pending-request row on the profile page,
 * choosing the action by the clicked view's id. Each action sends a request built from the row's
 * friend uid through profilePage.subscribe. Block and ignore also remove that uid from
 * FriendManager, rebuild pendingRequests from FriendManager.getContacts(), collapse any expanded
 * row and redraw the list.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.Friend;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.request.ToUidQuery;
import com.netease.eplay.request.ToUidReply;
import com.netease.eplay.request.ToUidSignal;
import com.netease.eplay.res.ViewIds;

class FriendActionListener
  implements View.OnClickListener
{
  Friend friend;
  final ProfilePage profilePage;

  FriendActionListener(ProfilePage paramProfilePage, Friend paramFriend)
  {
    this.profilePage = paramProfilePage;
    this.friend = paramFriend;
  }

  public void onClick(View paramView)
  {
  	int id = paramView.getId();

  	// accept
	if (id == ViewIds.acceptBtn)
	{
	    ToUidSignal localToUidSignal = new ToUidSignal(this.friend.uid);
	    this.profilePage.subscribe(localToUidSignal);
	}
	else if (id == ViewIds.blockBtn)
	{
	    ToUidQuery localToUidQuery = new ToUidQuery(this.friend.uid);
	    this.profilePage.subscribe(localToUidQuery);
	    FriendManager.removeContact(this.friend.uid);
	    this.profilePage.pendingRequests.clear();
		this.profilePage.pendingRequests.addAll(FriendManager.getContacts());
	    // collapseAll runs before the redraw because, once the list has changed, the stored
	    // expanded position may point at a different row.
	    this.profilePage.friendAdapter.collapseAll();
		this.profilePage.friendAdapter.notifyDataSetChanged();
	}
	else if (id == ViewIds.ignoreBtn)
	{
		ToUidReply localToUidReply = new ToUidReply(this.friend.uid);
		this.profilePage.subscribe(localToUidReply);
		FriendManager.removeContact(this.friend.uid);
		this.profilePage.pendingRequests.clear();
		this.profilePage.pendingRequests.addAll(FriendManager.getContacts());
		this.profilePage.friendAdapter.collapseAll();
		this.profilePage.friendAdapter.notifyDataSetChanged();
	}
  }
}
