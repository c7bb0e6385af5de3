/*
 * Shows a list of recommended users that can be ticked and sent requests in one batch, with an
 * optional name search. Building the views shows a loading state and subscribes a
 * HeartbeatMessage. Replies arrive in OnMessageReceived: type 29 fills recommendList and hides the
 * status views, type 31 carries a FriendInfoMessage result, and type 21 carries a
 * UidResultMessage. CheckChangeListener changes selectedUids, and SendRequestListener moves it
 * into sentUids; RecommendAdapter reads both sets, plus FriendManager, to decide which rows are
 * greyed.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.message.FriendInfoMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.RecommendFriendsResponse;
import com.netease.eplay.message.UidResultMessage;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.HeartbeatMessage;
import com.netease.eplay.request.NameMessage;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.MyListView;
import com.netease.eplay.view.MySearchView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class GalleryPage
  extends StatusFrameLayout
{
  public static final int PAGE_ID = 32;
  RecommendAdapter adapter;
  private MyListView listView;
  /**
   * Backing list shared with RecommendAdapter. Items are only ever appended, by message type 29.
   */
  private ArrayList recommendList;
  private Button sendButton;
  MySearchView searchView;
  /**
   * Holds uids that are ticked but not yet sent. sentUids holds uids already sent from this page,
   * so their rows stay greyed.
   */
  HashSet selectedUids;
  private boolean searchHidden;
  HashSet sentUids;

  public GalleryPage(Context paramContext, ConnectionListener paramConnectionListener)
  {
    super(paramContext);
    this.presenter = paramConnectionListener;
    this.recommendList = new ArrayList();
    this.selectedUids = new HashSet();
    this.sentUids = new HashSet();
    // searchHidden starts true, so initViews hides the search view and never attaches
    // SearchClickListener.
    this.searchHidden = true;
    initViews(paramContext);
  }

  private void initViews(Context paramContext)
  {
    View localView = LayoutInflater.from(paramContext).inflate(LayoutIds.eplay_l_friend_recommend, this);
    this.searchView = ((MySearchView)localView.findViewById(ViewIds.mySearchView1));
    this.listView = ((MyListView)localView.findViewById(ViewIds.listView));
    this.listView.setFooterViewType(6);
    this.sendButton = ((Button)localView.findViewById(ViewIds.buttonSendAddFriend));
    // The adapter is built on recommendList itself, so appending to the list and calling
    // notifyDataSetChanged is enough to show new rows.
    this.adapter = new RecommendAdapter(this, this.recommendList);
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(new ItemClickListener(this));
    this.sendButton.setOnClickListener(new SendRequestListener(this));
    if (this.searchView != null){
	    if (this.searchHidden)
	    {
	        this.searchView.setVisibility(View.GONE);
	    }
	    else
	    {
	        this.searchView.setSearchButtonOnClickListener(new SearchClickListener(this));
	    }
	}
    // The loading view stays until a type 29 message arrives. If a request of type 29 fails to
    // send, OnMessageSendFailed replaces it with a retry view.
    showLoadingDefault();
    HeartbeatMessage localHeartbeatMessage = new HeartbeatMessage();
    subscribe(localHeartbeatMessage);
  }

  public void OnMessageReceived(int paramInt, Message2 paramMessage)
  {
  	switch (paramInt)
    {
      case 29:
        {
	      	RecommendFriendsResponse localRecommendFriendsResponse = (RecommendFriendsResponse)paramMessage;
	      	ArrayList localArrayList = localRecommendFriendsResponse.friends;
	      	if (localArrayList != null){
	      		this.recommendList.addAll(localArrayList);
	      		this.adapter.notifyDataSetChanged();
	      	}
	      	// Status views are hidden even when the friend list is null, so such a reply leaves
	      	// the list as it was instead of a loading view.
	      	hideStatusViews();
	      	break;
        }
      case 31:
        {
	      	// Result 19 gives a "user does not exist" toast, quoting the name when the message
	      	// carries one. Any other result counts as sent: a confirming toast appears and the
	      	// search text is cleared.
	      	FriendInfoMessage localFriendInfoMessage = (FriendInfoMessage)paramMessage;
	        // 不存在
	        if (localFriendInfoMessage.result == 19){
	            if (localFriendInfoMessage.name != null){
	        		showToast("\""+localFriendInfoMessage.name+"\": " + getString(StringIds.etoast_friends_user_not_exist));
	            }else{
	            	showToastResource(StringIds.etoast_friends_user_not_exist);
	            }
	        }else{
	        	showToastResource(StringIds.etoast_friends_already_sent);
	        	if (this.searchView != null){
	        		this.searchView.clearSearchString();
	        	}
	        }
	      	break;
        }
	    case 21:
	        {
	            UidResultMessage localUidResultMessage = (UidResultMessage)paramMessage;
	            if (localUidResultMessage.result == 11)
	            {
	            	showToastResource(StringIds.etoast_friends_already_friend);
	            }
	            else
	            {
	                // Any result other than 11 records toUid as pending in FriendManager, which
	                // makes RecommendAdapter grey that user's row on its next bind.
	                FriendManager.addPendingId(localUidResultMessage.toUid);
	            }
	            break;
	        }
	}
    // The base class still receives every message, whether or not it was handled here.
    super.OnMessageReceived(paramInt, paramMessage);
  }

  public void OnMessageRecvFailed(BaseRequest paramBaseRequest, ErrorInfo paramErrorInfo)
  {
    switch (paramErrorInfo.getCode())
    {
      default:
      {
      break;
      }
      case 19:
        {
        	String name = null;
	        // Only a NameMessage carries a name to quote; other requests get the plain toast.
	        if (paramBaseRequest instanceof NameMessage){
	        	name = ((NameMessage)paramBaseRequest).name;
	        }
            if (name != null){
        		showToast("\""+name+"\": " + getString(StringIds.etoast_friends_user_not_exist));
            }else{
            	showToastResource(StringIds.etoast_friends_user_not_exist);
            }
            break;
        }
      case 11:
        {
        	// 已经是朋友 toast提示
        	showToastResource(StringIds.etoast_friends_already_friend);
            break;
        }
      
    }
    super.OnMessageRecvFailed(paramBaseRequest, paramErrorInfo);
  }

  public void OnMessageSendFailed(BaseRequest paramBaseRequest, SendError paramSendError)
  {
    switch (paramBaseRequest.getType())
    {
      default:
        break;
      case 29:
        showLoadFailedWithRetry(new RefreshClickListener(this));
        break;
    }
    super.OnMessageSendFailed(paramBaseRequest, paramSendError);
  }

  protected void onAttachedToWindow()
  {
    String title = String.format(Locale.getDefault(),
            getString(StringIds.etext_title_friend_recommend));
    // The page id passed here is the same 32 as PAGE_ID.
    this.presenter.onTitleChanged(32, title);
    this.listView.setSelection();
    // Registration for type 21 is paired with unregisterListener in onDetachedFromWindow, so those
    // replies reach this page only while it is attached.
    MessageSender.getInstance().registerListener(21, this);
    super.onAttachedToWindow();
  }

  protected void onDetachedFromWindow()
  {
    MessageSender.getInstance().unregisterListener(this);
    super.onDetachedFromWindow();
  }
}
