/*
 * Sends a single ToUidSetMessage for all uids ticked on the recommendation page, then moves those
 * uids from selectedUids into sentUids and redraws. This makes RecommendAdapter grey those rows
 * and disable their check boxes. With nothing selected, only a prompt toast appears.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.ToUidSetMessage;
import com.netease.eplay.res.StringIds;

class SendRequestListener
  implements View.OnClickListener
{
  final GalleryPage page;

  SendRequestListener(GalleryPage paramGalleryPage)
  {
    this.page = paramGalleryPage;
  }

  public void onClick(View paramView)
  {
    if ((this.page.selectedUids != null) && (this.page.selectedUids.size() != 0)){
	    ToUidSetMessage localToUidSetMessage = new ToUidSetMessage(this.page.selectedUids);
	    this.page.subscribe(localToUidSetMessage);
	    this.page.sentUids.addAll(page.selectedUids);
	    this.page.selectedUids.clear();
	    this.page.adapter.notifyDataSetChanged();
	    this.page.showToastResource(StringIds.etoast_friends_already_sent);
	}else{
        this.page.showToastResource(StringIds.etoast_friends_select_user);
	}
  }
}
