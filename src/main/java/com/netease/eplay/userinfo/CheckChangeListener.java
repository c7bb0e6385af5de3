/*
 * Keeps the recommendation page's selection in step with one row's check box: checking adds the
 * row's friend uid to the page's selectedUids set, and unchecking removes it again.
 */
package com.netease.eplay.userinfo;

import android.widget.CompoundButton;

import com.netease.eplay.content.Friend;

class CheckChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final RecommendAdapter adapter;
  private final Friend friend;

  CheckChangeListener(RecommendAdapter paramRecommendAdapter, Friend paramFriend)
  {
    this.adapter = paramRecommendAdapter;
    this.friend = paramFriend;
  }

  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.adapter.page.selectedUids.add(this.friend.uid);
    }
    else
    {
      this.adapter.page.selectedUids.remove(this.friend.uid);
    }
  }
}
