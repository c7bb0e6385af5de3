/*
 * Binds each UserLike in TopicPage's display list to a row that shows the liker's photo, name and
 * relative like time. Rows are inflated once and then reused: the child views are cached in a
 * UserLikeViewHolder stored as the row's tag.
 */
package com.netease.eplay.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.UserLike;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.TimeFormatUtils;
import com.netease.eplay.res.ViewIds;

import java.util.ArrayList;

class UserLikeAdapter extends ArrayAdapter {

	final TopicPage owner;

	public UserLikeAdapter(TopicPage page,ArrayList list) {
		// Resource id 0 is passed because getView inflates the row layout itself. The list passed
		// in is the owner's displayLikes, so changes made there show up after
		// notifyDataSetChanged.
		super(AppResources.getContext(), 0, list);
		this.owner = page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserLike like = (UserLike) getItem(position);
		UserLikeViewHolder holder;
		// A null convertView means a new row is needed: the layout is inflated without attaching
		// it, since the ListView adds it, and the three child views are cached. Recycled rows
		// reuse the cached holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.eplay_l_user_like_list_item, parent, false);
			holder = new UserLikeViewHolder(this);
			holder.photoView = (ImageView) convertView.findViewById(ViewIds.imageUserPhoto);
			holder.nameView = (TextView) convertView.findViewById(ViewIds.textUserName);
			holder.timeView = (TextView) convertView.findViewById(ViewIds.textPassTime);
			convertView.setTag(holder);
		} else {
			holder = (UserLikeViewHolder) convertView.getTag();
		}
		holder.nameView.setText(like.name);
		holder.timeView.setText(TimeFormatUtils.formatRelativeTime(like.likeTime));
		ImageLoader.display(0, like.url, holder.photoView);
		return convertView;

	}
}
