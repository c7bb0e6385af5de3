/*
 * Feeds MainPage's shared friends list to its ListView, one request row per entry, and keeps at
 * most one row expanded. getView reuses recycled rows through FriendRequestHolder and reapplies
 * the expanded state from expandedPosition, so scrolling cannot show the wrong row open. New
 * action and toggle listeners are attached on every bind, so they always refer to the row's
 * current friend and position.
 */
package com.netease.eplay.userinfo;

import android.graphics.drawable.Drawable;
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
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

class FriendRequestAdapter extends BaseAdapter {
    /**
     * Panel and button of the currently expanded row, held so they can be closed when another row
     * opens; null while nothing is expanded.
     */
    private RelativeLayout expandedLayout;
    private ImageButton expandedButton;
    final MainPage owner;
    /**
     * -1 means no row is expanded.
     */
    private int expandedPosition = -1;

    public FriendRequestAdapter(MainPage owner) {
        this.owner = owner;
    }

    final void toggleExpanded(int position, RelativeLayout hideLayout, ImageButton showButton) {
        // -1 asks for a full collapse. It closes any open panel and clears all three fields
        // whatever their state.
        if (position == -1) {
            if (this.expandedPosition != -1 && this.expandedLayout != null && this.expandedButton != null) {
                this.expandedLayout.setVisibility(8);
                Drawable hideIcon = AppResources.getDrawable2(DrawableIds.eplay_show);
                this.expandedButton.setImageDrawable(hideIcon);
            }
            this.expandedPosition = -1;
            this.expandedLayout = null;
            this.expandedButton = null;
            return;
        }
        // The open panel is closed first in every case. Tapping the same row therefore ends
        // collapsed: with row 2 open, tapping row 2 leaves expandedPosition at -1. Tapping row 4
        // instead closes row 2 and opens row 4.
        if (this.expandedPosition != -1 && this.expandedLayout != null && this.expandedButton != null) {
            this.expandedLayout.setVisibility(8);
            Drawable showIcon = AppResources.getDrawable2(DrawableIds.eplay_show);
            this.expandedButton.setImageDrawable(showIcon);
        }
        if (this.expandedPosition == position) {
            this.expandedPosition = -1;
            this.expandedLayout = null;
            this.expandedButton = null;
            return;
        }
        this.expandedPosition = position;
        this.expandedLayout = hideLayout;
        this.expandedButton = showButton;
        // 0 is View.VISIBLE; the icon switches to the hide image while the panel is open.
        if (this.expandedLayout != null && this.expandedButton != null) {
            this.expandedLayout.setVisibility(0);
            Drawable hideIcon2 = AppResources.getDrawable2(DrawableIds.eplay_hide);
            this.expandedButton.setImageDrawable(hideIcon2);
        }
    }

    public void collapse() {
        toggleExpanded(-1, null, null);
    }

    @Override
    public int getCount() {
        // Reads the owner's list directly, so anyone who changes that list must call
        // notifyDataSetChanged, or the ListView throws on a content mismatch.
        return this.owner.friends == null ? 0 : this.owner.friends.size();
    }

    @Override
    public Object getItem(int position) {
        // Past-the-end positions yield null instead of throwing.
        if (this.owner.friends != null && position < this.owner.friends.size()) {
            return this.owner.friends.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendRequestHolder holder;
        Friend friend = (Friend) getItem(position);
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getContext()).inflate(LayoutIds.eplay_l_friend_list_friend_recv, parent, false);
            holder = new FriendRequestHolder(this);
            holder.photo = (ImageView) convertView.findViewById(ViewIds.imageUserPhoto);
            holder.nameText = (TextView) convertView.findViewById(ViewIds.textUserName);
            holder.acceptButton = (Button) convertView.findViewById(ViewIds.acceptBtn);
            holder.blockButton = (Button) convertView.findViewById(ViewIds.blockBtn);
            holder.ignoreButton = (Button) convertView.findViewById(ViewIds.ignoreBtn);
            holder.showButton = (ImageButton) convertView.findViewById(ViewIds.showBtn);
            holder.hideLayout = (RelativeLayout) convertView.findViewById(ViewIds.hideLayout);
            convertView.setTag(holder);
        } else {
            holder = (FriendRequestHolder) convertView.getTag();
        }
        holder.nameText.setText(friend.name);
        // State is restored from expandedPosition on each bind, because a recycled view may still
        // show another row's panel.
        if (position == this.expandedPosition) {
            holder.hideLayout.setVisibility(0);
            Drawable hideIcon = AppResources.getDrawable2(DrawableIds.eplay_hide);
            holder.showButton.setImageDrawable(hideIcon);
        } else {
            holder.hideLayout.setVisibility(8);
            Drawable hideIcon2 = AppResources.getDrawable2(DrawableIds.eplay_show);
            holder.showButton.setImageDrawable(hideIcon2);
        }
        ImageLoader.display(0, friend.photoUrl, holder.photo);
        holder.hideLayout.setTag(Integer.valueOf(position));
        // Each button gets its own listener bound to this row's friend; the listener tells the
        // buttons apart by view id.
        holder.acceptButton.setOnClickListener(new FriendRequestActionListener(this.owner, friend));
        holder.blockButton.setOnClickListener(new FriendRequestActionListener(this.owner, friend));
        holder.ignoreButton.setOnClickListener(new FriendRequestActionListener(this.owner, friend));
        holder.showButton.setOnClickListener(new ExpandToggleListener(this, position, holder));
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row stays enabled, so the ListView item click fires for each row.
        return true;
    }
}
