/*
 * Ties a request row's show button to the row's position and holder at bind time. A tap asks
 * FriendListAdapter.toggleExpanded to expand that row, or to collapse it if it is already open.
 */
package com.netease.eplay.userinfo;

import android.view.View;

class ShowButtonListener
  implements View.OnClickListener
{
  final FriendListAdapter adapter;
  private final int position;
  private final RequestViewHolder holder;

  ShowButtonListener(FriendListAdapter paramFriendListAdapter, int paramInt, RequestViewHolder paramRequestViewHolder)
  {
    this.adapter = paramFriendListAdapter;
    this.position = paramInt;
    this.holder = paramRequestViewHolder;
  }

  public void onClick(View paramView)
  {
    adapter.toggleExpanded(position, holder.hideLayout, holder.showButton);
  }
}
