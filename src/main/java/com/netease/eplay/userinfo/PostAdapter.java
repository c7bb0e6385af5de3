/*
 * Feeds the home carousel from HomeFeedView.posts and presents two or more posts as an effectively
 * endless sequence. getCount reports Integer.MAX_VALUE in that case, and getView maps any position
 * back into the list with a modulo. Each row is inflated once, and its children are kept in a
 * PostViewHolder tag for reuse.
 */
package com.netease.eplay.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.RoundedImageView;

class PostAdapter extends BaseAdapter {
    final HomeFeedView home;

    PostAdapter(HomeFeedView view) {
        home = view;
    }

    @Override
    public int getCount() {
        // With 0 or 1 post the real size is returned, so a single post does not loop and an empty
        // list shows nothing.
        return (home.posts.size() > 1) ? Integer.MAX_VALUE : home.posts.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem does not wrap: positions at or past the size return null, while getView and
        // PostItemClickListener use the modulo.
        if ((home.posts == null) || (position >= home.posts.size())) {
            return null;
        }
        return home.posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(AppResources.getContext()).inflate(
                    LayoutIds.eplay_l_home_page_a, parent, false);
            holder = new PostViewHolder(this);
            holder.photo = (RoundedImageView) convertView.findViewById(ViewIds.photo);
            int color = AppResources.getColor2(ColorIds.eplay_color_white);
            float width = AppResources.getDimension2(DimenIds.home_page_a_photo_border_width);
            holder.photo.setBorder(color, width);
            holder.nameView = (TextView) convertView.findViewById(ViewIds.name);
            holder.replyView = (ReplyView) convertView.findViewById(ViewIds.replyView);
            holder.contentView = (TextView) convertView.findViewById(ViewIds.content);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        // With 3 posts, position 6001 gives 6001 % 3 = 1, which is the second post.
        PostContent post = (PostContent) home.posts.get(position % home.posts.size());
        ImageLoader.display(0, post.photoUrl, holder.photo);
        holder.nameView.setText(post.name);
        holder.replyView.setReplyCount(post.id, post.replyCount, false, true);
        holder.contentView.setText(post.content);

        return convertView;
    }
}
