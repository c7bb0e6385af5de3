/*
 * Backs the post-detail list: position 0 is the post and positions 1..n are detailView.replies,
 * read live from the view with no copy kept. getItemViewType picks one of three row layouts, and
 * getView sends each position to the matching bind method. A recycled row whose holder already
 * carries the same content key is returned untouched; otherwise every field, badge, image and
 * listener is rebound. Post images get fixed thumbnails in a row in landscape and width-fitted,
 * stacked images in portrait.
 */
package com.netease.eplay.userinfo;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.content.PicInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.RankImageLayout;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.TimeFormatUtils;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.ReportView;

class PostContentAdapter extends BaseAdapter {

    private static final int TYPE_POST = 0;
    private static final int TYPE_REPLY_WITH_IMAGE = 2;
    private static final int TYPE_REPLY_TEXT = 3;
    /**
     * This must exceed the largest type value, 3, because ListView needs getItemViewType to return
     * 0 to getViewTypeCount() - 1; the value 1 is never returned.
     */
    private static final int TYPE_COUNT = 4;

    /**
     * This view owns postContent and replies, and the adapter reads both directly on every call.
     */
    final PostDetailView detailView;

    public PostContentAdapter(PostDetailView detailView) {
        super();
        this.detailView = detailView;
    }

    /**
     * 绑定主楼帖子视图
     * */
    private View bindPostView(int position, View convertView, ViewGroup parent) {

        // The cast holds because getView routes only position 0, which is TYPE_POST, here.
        PostContent c = (PostContent)getItem(position);
        String contentKey = c.getKey();

        ReplyViewHolder holder;
        View view;

        if (convertView == null) {
            view  = LayoutInflater.from(detailView.getContext()).inflate(LayoutIds.eplay_l_post_content_post, parent, false);
            holder = new ReplyViewHolder(this);
            holder.imageUserPhoto = view.findViewById(ViewIds.imageUserPhoto);
            holder.textUserName = view.findViewById(ViewIds.textUserName);
            holder.textPassTime = view.findViewById(ViewIds.textPassTime);
            holder.reportView = view.findViewById(ViewIds.showReportView);
            holder.replyView = view.findViewById(ViewIds.replyView);
            holder.likeView = view.findViewById(ViewIds.likeView);
            holder.textContent = view.findViewById(ViewIds.textContent);
            holder.layoutImages = view.findViewById(ViewIds.layoutImages);
            // This stores the inflated row's left plus right padding, not a count; it is later
            // subtracted from the content width to get the space available for images.
            holder.imageCount = view.getPaddingLeft() + view.getPaddingRight();

            // The row is wrapped in a container that holds the rank badge, and the tag goes on the
            // wrapper because the wrapper is what comes back as convertView.
            view = RankImageLayout.wrapWithImageView(detailView.getContext(), (ViewGroup)view);
            holder.imageBadge = RankImageLayout.findImageView((ViewGroup)view);
            view.setTag(holder);
        } else {
            view = convertView;
            // contentKey is written only at the end of a full bind, so any view returned before
            // holds the key of the content it shows.
            holder = (ReplyViewHolder)view.getTag();
            // 内容未变，直接复用
            if (holder.contentKey.equals(contentKey)) {
                return view;
            }
        }

        holder.textUserName.setText(c.name);
        // The icon sits in the right slot (index 2 of left, top, right, bottom); it is added only
        // when that slot is empty, and the else branch clears it only when it is set.
        if(c.isPrivate()) {
            Drawable[] d = holder.textUserName.getCompoundDrawables();
            if (d != null && d.length == 4 && d[2] == null) {
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_post_administrator);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textUserName.setCompoundDrawables(null, null, drawable, null);
                holder.textUserName.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.post_content_post_author_padding));
            }
        }else {
            Drawable[] d = holder.textUserName.getCompoundDrawables();
            if (d != null && d.length == 4 && d[2] != null) {
                holder.textUserName.setCompoundDrawables(null, null, null, null);
            }
        }
        holder.textPassTime.setText(TimeFormatUtils.formatRelativeTime(c.replyTime));
        // For a top post, an img tag whose src is the decimal resource id is prefixed, and
        // HtmlImageGetter resolves it; the user text is HTML-encoded so it shows literally rather
        // than being parsed as markup.
        if (detailView.isTopPost) {
            String textContent = "<img src='" + DrawableIds.eplay_top_post_inner + "'/>" + "  " + (c.content == null ? "" : TextUtils.htmlEncode(c.content));
            // The line height is passed so the inline icon is drawn exactly one text line tall.
            float height = holder.textContent.getLineHeight();
            holder.textContent.setText(Html.fromHtml(textContent, new HtmlImageGetter(this, height), null));
        } else {
            holder.textContent.setText(c.content);
        }
        // Counts and listeners are rebound on every full bind because a recycled row may carry
        // another item's state; the report target type is 0 here and 1 for reply rows.
        holder.replyView.setReplyCount(c.id, c.replyCount);
        holder.likeView.setLikeCount(c.id, c.likeCount);
        holder.likeView.enableLike();
        // The like listener raises c.likeCount locally, so the next bind of this row shows the new
        // count without reloading.
        holder.likeView.setOnLikeSuccessListener(new PostLikeSuccessListener(this, c));
        holder.reportView.setReportObject(0, c.id);

        ImageLoader.display(0, c.photoUrl, holder.imageUserPhoto);
        RankImageLayout.layoutRankBadge(holder.imageUserPhoto, holder.imageBadge, c.rank);

        // A recycled row still holds the previous post's images, so they are cleared before new
        // ones are added.
        holder.layoutImages.removeAllViews();
        for (int i = 0; i < c.pics.size(); i++) {
            ImageView imageView = new ImageView(AppResources.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The width available for images is the content width minus the row's horizontal
            // padding; it is the same for every image.
            int total = ScreenLayout.getContentWidth() - holder.imageCount;
            boolean lastImage;
            // Only the last image gets no trailing margin, so margins appear only between images.
            if (i == c.pics.size() -1) {
                lastImage = true;
            } else {
                lastImage = false;
            }
            // Landscape uses fixed thumbnails with right margins, and portrait uses natural-size
            // images, shrunk to fit the width, with bottom margins.
            if (DeviceInfo.isLandscape(detailView.getContext())) {
                bindImageRightMargin((PicInfo) c.pics.get(i), imageView, total, lastImage);
            } else {
                bindImageBottomMargin((PicInfo) c.pics.get(i), imageView, total, lastImage);
            }
            // Tapping an image opens the preview at index i within all of the post's pictures.
            imageView.setOnClickListener(new PostImageClickListener2(this, c, i));
            holder.layoutImages.addView(imageView);
        }

        ContentToggleListener listener = new ContentToggleListener(this.detailView, c);
        holder.imageUserPhoto.setOnClickListener(listener);
        holder.textUserName.setOnClickListener(listener);

        holder.replyView.setOnClickListener(new PostReplyClickListener(this, c));

        // The key is stored last, so the reuse shortcut applies only to rows that were fully
        // bound.
        holder.contentKey = contentKey;

        return view;
    }

    /**
     * ListView passes only convertViews of the same view type, so a recycled holder always matches
     * hasImages: imageView is present for image rows and stays null for text rows, which never use
     * it.
     */
    private View bindReplyView(int position, View convertView, ViewGroup parent, final boolean hasImages) {

        ReplyContent c = (ReplyContent)getItem(position);
        String contentKey = c.getKey();

        ReplyDetailViewHolder holder;
        View view;
        if(convertView == null) {
            if (hasImages) {
                view = LayoutInflater.from(detailView.getContext()).inflate(LayoutIds.eplay_l_post_content_replys_normal, parent, false);
            } else {
                view = LayoutInflater.from(detailView.getContext()).inflate(LayoutIds.eplay_l_post_content_replys_no_image, parent, false);
            }
            holder = new ReplyDetailViewHolder(this);
            holder.imageUserPhoto = view.findViewById(ViewIds.imageUserPhoto);
            holder.textUserName = view.findViewById(ViewIds.textUserName);
            holder.reportView = view.findViewById(ViewIds.showReportView);
            holder.replyView = view.findViewById(ViewIds.replyView);
            holder.likeView = view.findViewById(ViewIds.likeView);
            // Holder field names differ from what they hold: textPassTime shows the floor label,
            // textFloor shows the post date, and textReplyCount shows the reply-to-floor label.
            holder.textPassTime = view.findViewById(ViewIds.textReplyIndex);
            holder.textFloor = view.findViewById(ViewIds.textReleaseTime);
            holder.textReplyCount = view.findViewById(ViewIds.textReplyToFloor);
            holder.textLabel = view.findViewById(ViewIds.textContent);
            if (hasImages) {
                holder.imageView = view.findViewById(ViewIds.replyImageView);
            }

            view = RankImageLayout.wrapWithImageView(detailView.getContext(), (ViewGroup) view);
            holder.imageBadge = RankImageLayout.findImageView((ViewGroup)view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReplyDetailViewHolder)view.getTag();
            // 内容未变，直接复用
            if (holder.contentKey.equals(contentKey)) {
                return view;
            }
        }

        holder.textUserName.setText(c.name);
        boolean ownerInPostContent;
        // postContent is non-null here because getCount returns 0 until the post is loaded, so no
        // reply row can be bound before then.
        if(c.uid == detailView.postContent.uid) {
            ownerInPostContent = true;
        } else {
            ownerInPostContent = false;
        }
        // Badge order: author who is also private, then private, then author, then none. The badge
        // is set on every bind, so a recycled row shows the icon for its current category.
        if(ownerInPostContent && c.isPrivate()) {
            Drawable[] d = holder.textUserName.getCompoundDrawables();
            if (d != null && d.length == 4) {
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_post_author_administrator);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textUserName.setCompoundDrawables(null, null, drawable, null);
                holder.textUserName.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.post_content_post_author_padding));
            }
        } else if(c.isPrivate()){
            Drawable[] d = holder.textUserName.getCompoundDrawables();
            if (d != null && d.length == 4) {
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_post_administrator);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textUserName.setCompoundDrawables(null, null, drawable, null);
                holder.textUserName.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.post_content_post_author_padding));
            }
        } else if (ownerInPostContent) {
            Drawable[] d = holder.textUserName.getCompoundDrawables();
            if (d != null && d.length == 4) {
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_post_author);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.textUserName.setCompoundDrawables(null, null, drawable, null);
                holder.textUserName.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.post_content_post_author_padding));
            }
        } else {
            Drawable[] d = holder.textUserName.getCompoundDrawables();
            if (d != null && d.length == 4 && d[2] != null) {
                holder.textUserName.setCompoundDrawables(null, null, null, null);
            }
        }
        holder.replyView.setReplyCount(c.id, c.replyCount);
        holder.likeView.setLikeCount(c.id, c.likeCount);
        holder.likeView.enableLike();
        holder.likeView.setOnLikeSuccessListener(new ReplyLikeListener(this, c));
        // The floor number shown is the low part of the reply id, inserted into the floor format
        // string.
        String temp = String.format(detailView.getString(StringIds.etext_post_floor), c.getIdLowPart());
        holder.textPassTime.setText(temp);
        holder.textFloor.setText(TimeFormatUtils.formatDate(c.postTime));
        // A positive seqId shows the reply-to-floor label; otherwise the text is cleared so a
        // recycled row does not keep an old label.
        int seqId = c.getToSeqId();
        if (seqId > 0) {
            temp = String.format(detailView.getString(StringIds.etext_reply_to_floor), seqId);
            holder.textReplyCount.setText(temp);
        } else {
            holder.textReplyCount.setText("");
        }
        holder.textLabel.setText(c.content);
        if(holder.reportView != null) {
            holder.reportView.setReportObject(1, c.id);
        }

        ImageLoader.display(0, c.photoUrl, holder.imageUserPhoto);
        RankImageLayout.layoutRankBadge(holder.imageUserPhoto, holder.imageBadge, c.rank);

        // Only the first picture is shown, and pics is non-empty here because hasImages is true
        // only for TYPE_REPLY_WITH_IMAGE, which requires at least one picture.
        if(hasImages) {
            if (DeviceInfo.isLandscape(detailView.getContext())) {
                ImageLoader.display(11, ((PicInfo) c.pics.get(0)).url, holder.imageView);
            } else {
                ImageLoader.display(10, ((PicInfo) c.pics.get(0)).url, holder.imageView);
            }
            holder.imageView.setOnClickListener(new ReplyImagePreviewListener(this, c));
        }

        ContentToggleListener listener = new ContentToggleListener(this.detailView, c);
        holder.imageUserPhoto.setOnClickListener(listener);
        holder.textUserName.setOnClickListener(listener);

        // The reply button is rebound to this reply on every full bind, replacing any earlier
        // content's listener.
        holder.replyView.setOnClickListener(new ReplyPostClickListener(this, c));

        holder.contentKey = contentKey;

        return view;
    }

    /**
     * 设置view的大小和margin
     * **/
    private void setViewLayout(View view, int width, int height, int left, int top, int right, int bottom) {
        // A null view is ignored.
        if (view != null) {
            int w = view.getWidth();
            int h = view.getHeight();
            // getWidth and getHeight return 0 before layout, so a new ImageView always receives
            // params unless the target size is 0x0; a laid-out view already at the target size
            // keeps its current params and margins.
            if (w != width || h != height) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    // Margins are applied only to LinearLayout params; other existing param types
                    // get the size alone.
                    if (params instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) params).setMargins(left, top, right, bottom);
                    }
                } else {
                    params = new LinearLayout.LayoutParams(width, height);
                    ((LinearLayout.LayoutParams) params).setMargins(left, top, right, bottom);
                }
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * canvasWidth -> width + margin 横屏布局，除最后一张外图片右间隔
     * **/
    private void bindImageRightMargin(PicInfo imageInfo, ImageView imageView, int canvasWidth, boolean isLastImage) {
        // With no picture info or url, the ImageView keeps no size or image of its own but is
        // still added to the row.
        if (imageInfo != null && imageInfo.url != null) {
            int rightMargin = AppResources.getDimensionPixelSize2(DimenIds.post_content_post_image_right_margin);
            int width = AppResources.getDimensionPixelSize2(DimenIds.post_content_post_image_width);
            int height = AppResources.getDimensionPixelSize2(DimenIds.post_content_post_image_height);
            // Three thumbnails with two gaps must fit the canvas; for example, width 100, height
            // 80, margin 10 and canvas 280 give 320, which is too wide, so scaledWidth = (280 -
            // 20) / 3 = 86 and height = round(0.86 * 80) = 69.
            int measuredWidth = width * 3 + rightMargin * 2;
            if (measuredWidth > canvasWidth) {
                int scaledWidth = (canvasWidth - rightMargin * 2) / 3;
                height = Math.round(((float) scaledWidth/(float) width) * height);
                width = scaledWidth;
            }
            setViewLayout(imageView, width, height, 0, 0, isLastImage ? 0 : rightMargin, 0);
            ImageLoader.display(9, imageInfo.url, imageView);
        }
    }

    /**
     * canvasWidth -> width + bottomMargin 竖屏布局，图片下间隔
     * **/
    private void bindImageBottomMargin(PicInfo imageInfo, ImageView imageView, int canvasWidth, boolean isLastImage) {
        if (imageInfo != null && imageInfo.url != null) {
            int margin = AppResources.getDimensionPixelSize2(DimenIds.post_content_post_image_bottom_margin);
            // Portrait images start at the picture's own pixel size, taken from imageInfo.size.
            int width = imageInfo.size.getWidth();
            int height = imageInfo.size.getHeight();
            // Only images wider than the canvas are shrunk, keeping their ratio; for example,
            // 1200x800 on a 600 canvas becomes 600x400, and narrower images keep their size.
            if (width > canvasWidth) {
                height = (int) ((float) canvasWidth / (float) width * height);
                width = canvasWidth;
            }
            setViewLayout(imageView, width, height, 0, 0, 0, isLastImage ? 0 : margin);
            ImageLoader.display(8, imageInfo.url, imageView);
        }
    }

    @Override
    public int getCount() {
        // The list stays empty until the post is loaded; after that it is the post plus every
        // loaded reply.
        if (detailView.postContent != null) {
            if(detailView.replies != null) {
                return 1 + detailView.replies.size();
            }
            return 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the post and later positions are shifted down by one into replies; replies
        // is non-null whenever the count exceeds 1.
        if (position == 0) {
            return detailView.postContent;
        } else {
            return detailView.replies.get(position -1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable as list items; taps are handled only by the listeners set on
        // child views.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_POST;
        } else {
            ReplyContent c = (ReplyContent)getItem(position);
            // A null or empty picture list selects the text-only reply layout.
            if (c.pics == null || c.pics.size() == 0) {
                return TYPE_REPLY_TEXT;
            } else {
                return TYPE_REPLY_WITH_IMAGE;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case TYPE_POST:
                view = bindPostView(position, convertView, parent);
                break;
            case TYPE_REPLY_WITH_IMAGE:
                view = bindReplyView(position, convertView, parent, true);
                break;
            case TYPE_REPLY_TEXT:
                view = bindReplyView(position, convertView, parent, false);
                break;
            default:
                view = new View(detailView.getContext());
                break;
        }
        return view;
    }
}
