/*
 * Adapter that lays out PostListView's posts as one list: the owner's top posts first, then a
 * single divider row, then the normal posts, or only the normal posts when there are no top posts.
 * getItemViewType picks one of four row kinds per position and getView dispatches to a builder per
 * kind, so each builder only receives convertViews of its own kind. Post rows keep a holder in the
 * view's tag and skip rebinding when it already shows the same content key. All data is read live
 * from the owner's topPosts and normalPosts lists, so the owner must call notifyDataSetChanged
 * after changing them.
 */
package com.netease.eplay.userinfo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.PicInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.RankImageLayout;
import com.netease.eplay.res.TimeFormatUtils;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

class PostListAdapter extends BaseAdapter {
    final PostListView owner;
    /**
     * ListView requires every getItemViewType value to lie in 0 to getViewTypeCount() - 1, which
     * the four types 0 to 3 below satisfy.
     */
    private static final int VIEW_TYPE_COUNT = 4;
    private static final int TYPE_PLAIN = 3;
    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_TOP_POST = 1;
    private static final int TYPE_IMAGE_POST = 2;
    /**
     * Text-only posts share the value 3 with TYPE_PLAIN.
     */
    private static final int TYPE_TEXT_POST = TYPE_PLAIN;

    public PostListAdapter(PostListView owner) {
        this.owner = owner;
    }

    /**
     * The divider carries no data, so a recycled divider is returned as is; a new one is a
     * full-width strip (-1 is MATCH_PARENT) with the divider colour and height taken from
     * resources.
     */
    private View getDividerView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new View(owner.getContext());
            convertView.setBackgroundColor(AppResources.getColor2(ColorIds.eplay_color_top_post_divider));
            int height = AppResources.getDimensionPixelSize2(DimenIds.post_list_divider_height);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, height);
            convertView.setLayoutParams(params);
        }
        return convertView;
    }

    /**
     * Binds one post row; withImage selects the layout with picture slots. A new row is inflated,
     * its children are looked up once into a PostViewHolder2, and the row is wrapped by
     * RankImageLayout before the holder is stored as the wrapper's tag, so the tag lookup on reuse
     * finds it.
     */
    private View getPostView(int position, View convertView, ViewGroup parent, boolean withImage) {
        PostViewHolder2 holder;
        PostContent post = (PostContent) getItem(position);
        String key = post.getKey();

        if (null == convertView) {
            int layoutId;
            if (withImage) {
                layoutId = LayoutIds.eplay_l_post_list_normal;
            } else {
                layoutId = LayoutIds.eplay_l_post_list_no_image;
            }
            LayoutInflater inflater = LayoutInflater.from(owner.getContext());
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new PostViewHolder2(this);
            if (withImage) {
                // Landscape rows get one image slot and portrait rows three, and only the matching
                // holder field is set, so the binding below must test orientation the same way.
                if (DeviceInfo.isLandscape(owner.getContext())) {
                    holder.imageSingle = (ImageView) convertView.findViewById(ViewIds.squareImageView1);
                } else {
                    holder.imageViews = new SquareImageView[3];
                    holder.imageViews[0] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView1);
                    holder.imageViews[1] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView2);
                    holder.imageViews[2] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView3);
                    holder.imageViews[0].setSizeRatio(0, 1, 1);
                    holder.imageViews[1].setSizeRatio(0, 1, 1);
                    holder.imageViews[2].setSizeRatio(0, 1, 1);
                }
            }
            holder.readView = (ReadView) convertView.findViewById(ViewIds.readView);
            holder.imageUserPhoto = (ImageView) convertView.findViewById(ViewIds.imageUserPhoto);
            holder.textUserName = (TextView) convertView.findViewById(ViewIds.textUserName);
            holder.textPassTime = (TextView) convertView.findViewById(ViewIds.textPassTime);
            holder.replyView = (ReplyView) convertView.findViewById(ViewIds.replyView);
            holder.likeView = (LikeView) convertView.findViewById(ViewIds.likeView);
            holder.textContent = (TextView) convertView.findViewById(ViewIds.textContent);

            // The returned wrapper replaces convertView, so the holder is tagged on the wrapper
            // and the badge is looked up inside it.
            convertView = RankImageLayout.wrapWithImageView(owner.getContext(), (ViewGroup) convertView);
            holder.imageBadge = RankImageLayout.findImageView((ViewGroup) convertView);

            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder2) convertView.getTag();
            // Early return when this recycled row already shows the same post key; nothing is
            // rebound, listeners included. contentKey is set only after a full bind below.
            if (holder.contentKey.equals(key)) {
                return convertView;
            }
        }

        holder.textUserName.setText(post.name);
        // Recycled rows may still carry the right-hand administrator icon from another post, so it
        // is added only when missing and cleared when the post is not private.
        if (post.isPrivate()) {
            Drawable[] drawables = holder.textUserName.getCompoundDrawables();
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
            // drawable.
            if (null != drawables && drawables.length == 4 && drawables[2] == null) {
                Drawable right = AppResources.getDrawable2(DrawableIds.eplay_post_administrator);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // intrinsic size first.
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                holder.textUserName.setCompoundDrawables(null, null, right, null);
                holder.textUserName.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.post_list_post_author_padding));
            }
        } else {
            Drawable[] drawables = holder.textUserName.getCompoundDrawables();
            if (null != drawables && drawables.length == 4 && drawables[2] != null) {
                holder.textUserName.setCompoundDrawables(null, null, null, null);
            }
        }
        holder.textPassTime.setText(TimeFormatUtils.formatRelativeTime(post.replyTime));
        holder.replyView.setReplyCount(post.id, post.replyCount);
        holder.likeView.setLikeCount(post.id, post.likeCount);
        holder.likeView.enableLike();
        // A fresh like listener is attached on each bind so the count update goes to the post now
        // shown in this row, not a former one.
        holder.likeView.setOnLikeSuccessListener(new PostLikeListener(this, post));
        holder.readView.setReadCount(post.id, post.checkCount);
        holder.textContent.setText(post.content);

        ImageLoader.display(0, post.photoUrl, holder.imageUserPhoto);
        RankImageLayout.layoutRankBadge(holder.imageUserPhoto, holder.imageBadge, post.rank);

        if (withImage) {
            if (!DeviceInfo.isLandscape(owner.getContext())) {
                // Shows at most the first 3 pictures, to match the 3 thumbnail views.
                for (int i = 0; i < Math.min(post.pics.size(), 3); i++) {
                    ImageLoader.display(6, ((PicInfo) post.pics.get(i)).url, holder.imageViews[i]);
                    holder.imageViews[i].setOnClickListener(new PostImageClickListener3(this, post, i));
                    holder.imageViews[i].setVisibility(View.VISIBLE);
                }
                // Clears and hides slots past the picture count, which a recycled row may still
                // fill: with 1 picture, slots 1 and 2 get no image, no listener and INVISIBLE,
                // keeping their space; with 3 or more pictures this loop does not run.
                for (int i = post.pics.size(); i < 3; i++) {
                    holder.imageViews[i].setImageDrawable(null);
                    holder.imageViews[i].setOnClickListener(null);
                    holder.imageViews[i].setVisibility(View.INVISIBLE);
                }
            } else {
                // Landscape shows only the first picture, and its listener opens the preview from
                // index 0.
                if (!post.pics.isEmpty()) {
                    ImageLoader.display(6, ((PicInfo) post.pics.get(0)).url, holder.imageSingle);
                    holder.imageSingle.setOnClickListener(new PostImagePreviewListener(this, post));
                }
            }
        }

        // Recorded last, so the early return above only triggers for a row fully bound to this
        // post.
        holder.contentKey = key;
        return convertView;
    }

    /**
     * Top-post rows show only the post content as a title; a recycled row whose stored id equals
     * this post's id is returned unchanged.
     */
    private View getTopPostView(int position, View convertView, ViewGroup parent) {
        PostContent post = (PostContent) getItem(position);
        TopPostViewHolder holder;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(owner.getContext());
            convertView = inflater.inflate(LayoutIds.eplay_l_post_list_top, parent, false);

            holder = new TopPostViewHolder(this);
            holder.textTitle = (TextView) convertView.findViewById(ViewIds.textView1);

            convertView.setTag(holder);
        } else {
            holder = (TopPostViewHolder) convertView.getTag();
            if (holder.postId == post.id) {
                return convertView;
            }
        }

        holder.textTitle.setText(post.content);
        holder.postId = post.id;

        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * The divider row is disabled so it cannot be clicked or selected; areAllItemsEnabled must
     * then return false.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_DIVIDER;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Example with 2 top posts: positions 0 and 1 are TYPE_TOP_POST, position 2 is TYPE_DIVIDER,
     * and from position 3 on the type depends on whether the normal post has pictures.
     */
    @Override
    public int getItemViewType(int position) {
        int topPostCount = owner.topPosts.size();
        if (0 != topPostCount) {
            if (position < topPostCount) {
                return TYPE_TOP_POST;
            } else if (position == topPostCount) {
                return TYPE_DIVIDER;
            }
        }
        // A null pics list counts as a text-only post.
        PostContent post = (PostContent) getItem(position);

        if (null != post.pics && post.pics.size() != 0) {  // 有图片
            return TYPE_IMAGE_POST;
        } else { // 无图片
            return TYPE_TEXT_POST;
        }
    }

    /**
     * The divider is counted only when there are top posts: 2 top and 5 normal posts give 2 + 1 +
     * 5 = 8 rows, while 0 top and 5 normal give 5.
     */
    @Override
    public int getCount() {
        int topCount = 0;
        if (owner.topPosts.size() != 0) {
            topCount = owner.topPosts.size() + 1;
        }

        return owner.normalPosts.size() + topCount;
    }

    /**
     * Maps a list position back to its source list, skipping the divider slot: with 2 top posts,
     * position 5 reads normalPosts index 5 - 1 - 2 = 2, and position 2 returns null.
     */
    @Override
    public Object getItem(int position) {
        int topPostCount = owner.topPosts.size();
        if (0 != topPostCount) {
            if (position < topPostCount) {
                return owner.topPosts.get(position);
            } else if (position == topPostCount) {
                return null;
            } else {
                return owner.normalPosts.get(position - 1 - topPostCount);
            }
        }
        return owner.normalPosts.get(position);
    }

    /**
     * The position itself serves as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on getItemViewType so each builder gets a convertView of its own kind; the
     * default branch only yields an empty View.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        switch (getItemViewType(position)) {
            case TYPE_IMAGE_POST:
                result = getPostView(position, convertView, parent, true);
                break;
            case TYPE_TEXT_POST:
                result = getPostView(position, convertView, parent, false);
                break;
            case TYPE_TOP_POST:
                result = getTopPostView(position, convertView, parent);
                break;
            case TYPE_DIVIDER:
                result = getDividerView(position, convertView, parent);
                break;
            default:  // never stroke here
                result = new View(owner.getContext());
                break;
        }
        return result;
    }
}
