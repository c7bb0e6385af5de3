/*
 * Caches the views of one inflated request row so FriendRequestAdapter.getView can rebind a
 * recycled row without repeating findViewById lookups.
 */
package com.netease.eplay.userinfo;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FriendRequestHolder {
    ImageView photo;
    TextView nameText;
    Button acceptButton;
    Button blockButton;
    Button ignoreButton;
    ImageButton showButton;
    RelativeLayout hideLayout;
    final FriendRequestAdapter owner;

    FriendRequestHolder(FriendRequestAdapter owner) {
        this.owner = owner;
    }
}
