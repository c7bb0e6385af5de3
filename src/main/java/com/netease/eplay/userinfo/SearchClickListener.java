/*
 * Turns a search-button tap into a NameMessage lookup for the typed name. If FriendManager
 * recognises the text as the user's own name, a toast is shown instead of sending the lookup.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.request.NameMessage;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MySearchView$OnSearchButtonClickListener;

class SearchClickListener
  implements MySearchView$OnSearchButtonClickListener
{
  final GalleryPage page;

  SearchClickListener(GalleryPage paramGalleryPage)
  {
    this.page = paramGalleryPage;
  }

  public void onClick(View paramView)
  {
    String str = page.searchView.getSearchString();
    // Empty text does nothing at all, not even hiding the keyboard.
    if (str.length() >  0)
    {
      page.hideKeyboard();
      // 自己的昵称
      if (!FriendManager.isSelfName(str)){
	      NameMessage localNameMessage = new NameMessage(str);
	      page.subscribe(localNameMessage);
      }else{
        page.showToastResource(StringIds.etoast_friends_forbid_add_self);
      }
    }
  }
}
