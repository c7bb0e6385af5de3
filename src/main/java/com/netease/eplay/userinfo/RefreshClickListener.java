/*
 * Retry action for the page's load-failed view. It subscribes a new HeartbeatMessage, the same
 * request the page sends when its views are built.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.HeartbeatMessage;

class RefreshClickListener
  implements View.OnClickListener
{
  final GalleryPage page;

  RefreshClickListener(GalleryPage paramGalleryPage)
  {
    this.page = paramGalleryPage;
  }

  public void onClick(View paramView)
  {
    HeartbeatMessage localHeartbeatMessage = new HeartbeatMessage();
    this.page.subscribe(localHeartbeatMessage);
  }
}
