/*
 * Feeds a ListView with the posts in the owner MessagePage's displayPosts, using two row layouts:
 * one with picture slots for posts that have pictures, and one without. Each row keeps its child
 * views in a ViewHolder2 stored as the view's tag, along with the key of the post it last showed,
 * so a recycled row already showing the same post is returned untouched. Avatars and thumbnails
 * load through ImageLoader. Tapping a picture opens an ImagePreviewDialog through
 * PostImageClickListener4 in portrait or PostPreviewClickListener in landscape.
 */
package com.netease.eplay.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.PicInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.TimeFormatUtils;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.SquareImageView;

class PostListAdapter2 extends BaseAdapter {
	private static final int VIEW_TYPE_COUNT = 2;
	private static final int TYPE_WITH_IMAGE = 0;
	private static final int TYPE_TEXT_ONLY = 1;
	private static final int IMAGE_COUNT = 3;

	final MessagePage owner;

	PostListAdapter2(MessagePage owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// A null post list counts as empty, so the ListView shows no rows.
		return owner.displayPosts != null ? owner.displayPosts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing an index error.
		return owner.displayPosts != null && position < owner.displayPosts.size() ? owner.displayPosts.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		PostContent post = (PostContent) getItem(position);

		// Example: a post with 2 pictures gets TYPE_WITH_IMAGE, and one with a null or empty list
		// gets TYPE_TEXT_ONLY. Both values must stay below VIEW_TYPE_COUNT because ListView uses
		// them as indexes into its recycle bins.
		return post.pics == null || post.pics.size() == 0 ? TYPE_TEXT_ONLY : TYPE_WITH_IMAGE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_WITH_IMAGE:
			return bindView(position, convertView, parent, true);
		case TYPE_TEXT_ONLY:
			return bindView(position, convertView, parent, false);
		default:
			return new View(owner.getContext());
		}
	}

	/**
	 * Inflates a row and caches its views in a new holder, or takes the holder of a recycled row,
	 * then fills in name, relative time, text, avatar and pictures. hasImages must match the
	 * layout the row was inflated with; ListView only recycles rows within the same view type.
	 */
	private View bindView(int position, View convertView, ViewGroup parent, boolean hasImages) {
		PostContent post = (PostContent) getItem(position);
		String postId = post.getKey();
		View convertView2 = null;
		ViewHolder2 holder = null;

		if (convertView == null) {
			if (hasImages) {
				convertView2 = LayoutInflater.from(owner.getContext()).inflate(
						LayoutIds.eplay_l_user_post_list_normal, parent, false);
			} else {
				convertView2 = LayoutInflater.from(owner.getContext()).inflate(
						LayoutIds.eplay_l_user_post_list_no_image, parent, false);
			}

			holder = new ViewHolder2(this);

			if (hasImages) {
				// Landscape rows get one picture view and portrait rows get three square slots.
				// Orientation is checked again when binding, and the holder field used there must
				// be the one set here.
				if (DeviceInfo.isLandscape(owner.getContext())) {
					holder.singleImage = (ImageView) convertView2
							.findViewById(ViewIds.squareImageView1);
				} else {
					holder.imageViews = new SquareImageView[IMAGE_COUNT];

					holder.imageViews[0] = (SquareImageView) convertView2
							.findViewById(ViewIds.squareImageView1);
					holder.imageViews[1] = (SquareImageView) convertView2
							.findViewById(ViewIds.squareImageView2);
					holder.imageViews[2] = (SquareImageView) convertView2
							.findViewById(ViewIds.squareImageView3);

					holder.imageViews[0].setSizeRatio(0, 1, 1);
					holder.imageViews[1].setSizeRatio(0, 1, 1);
					holder.imageViews[2].setSizeRatio(0, 1, 1);
				}
			}

			holder.userPhoto = (ImageView) convertView2.findViewById(ViewIds.imageUserPhoto);
			holder.userName = (TextView) convertView2.findViewById(ViewIds.textUserName);
			holder.passTime = (TextView) convertView2.findViewById(ViewIds.textPassTime);
			holder.contentText = (TextView) convertView2.findViewById(ViewIds.textContent);
			convertView2.setTag(holder);

		} else {
			convertView2 = convertView;
			holder = (ViewHolder2) convertView2.getTag();

			// The recycled row already shows this post
			if (holder.postId.equals(postId)) {
				return convertView2;
			}
		}

		holder.userName.setText(post.name);
		holder.passTime.setText(TimeFormatUtils.formatRelativeTime(post.postTime));
		holder.contentText.setText(post.content);

		ImageLoader.display(0, post.photoUrl, holder.userPhoto);

		if (hasImages) {
			if (!DeviceInfo.isLandscape(owner.getContext())) {
				int i;

				// Only the first IMAGE_COUNT pictures are shown; any further pictures are
				// skipped.
				for (i = 0; i < post.pics.size() && i < IMAGE_COUNT; i++) {
					ImageLoader.display(6, ((PicInfo) post.pics.get(i)).url, holder.imageViews[i]);
					holder.imageViews[i].setOnClickListener(new PostImageClickListener4(this, post,
							i));
					holder.imageViews[i].setVisibility(View.VISIBLE);
				}

				// Starting at the picture count hides only the unused slots. With 1 picture, slots
				// 1 and 2 are cleared, lose their click listener and become INVISIBLE, which keeps
				// their space in the row. With 3 or more pictures this loop does not run.
				for (i = post.pics.size(); i < IMAGE_COUNT; i++) {
					holder.imageViews[i].setImageDrawable(null);
					holder.imageViews[i].setOnClickListener(null);
					holder.imageViews[i].setVisibility(View.INVISIBLE);
				}
			} else if (!post.pics.isEmpty()) {
				ImageLoader.display(6, ((PicInfo) post.pics.get(0)).url, holder.singleImage);
				holder.singleImage.setOnClickListener(new PostPreviewClickListener(this, post));
			}
		}

		// Recording the key last lets the early return above skip rebinding when this row is
		// recycled for the same post.
		holder.postId = postId;
		return convertView2;
	}
}
