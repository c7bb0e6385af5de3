/*
 * Opens a page for the tapped recommendation row's user by passing its uid to
 * PageRouter.openArticlePage.
 */
package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Friend;
import com.netease.eplay.ui.PageRouter;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final GalleryPage page;

  ItemClickListener(GalleryPage paramGalleryPage)
  {
    this.page = paramGalleryPage;
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Friend localFriend = (Friend)paramAdapterView.getItemAtPosition(paramInt);
    // Rows for which getItemAtPosition returns null carry no Friend, and taps on them are ignored.
    if (localFriend == null){
    	return;
    }
    PageRouter.openArticlePage(localFriend.uid);
  }
}
