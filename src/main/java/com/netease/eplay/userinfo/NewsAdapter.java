/*
 * Binds the notices in owner.newsList to rows of a list widget, each row pairing the current
 * user's post (name, text, images) with the reply author's name, text and images. Count and items
 * are read from owner.newsList on every call, so they follow whatever list the owner holds at that
 * moment. getView inflates a row only when no recycled view is given and caches its child views in
 * a ViewHolder tag. Each bind fills the texts, starts image loads through ImageLoader and attaches
 * click listeners that open a preview of the matching picture list.
 */
package com.netease.eplay.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.content.MessageNotice;
import com.netease.eplay.content.PicInfo;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.SquareImageView;

/**
 * 消息适配器
 */
class NewsAdapter extends BaseAdapter {
    /**
     * Matches the three post image views looked up in getView; raising it also needs more views in
     * the layout.
     */
    private static final int  MAX_POST_IMAGES  = 3;
    /**
     * Matches the single reply image view looked up in getView.
     */
    private static final int  MAX_REPLY_IMAGES = 1;

    final MyNewsView          owner;

    public NewsAdapter(MyNewsView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return owner.newsList == null? 0 : owner.newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position at or past the end, which getView checks
        // before binding.
        if(owner.newsList == null || position >= owner.newsList.size()) {
            return null;
        }

        return owner.newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vhHolder;

        // Child lookups and size ratios are done only for a fresh row; a recycled row keeps them
        // in its tag.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.getContext());
            convertView = inflater.inflate(LayoutIds.eplay_l_my_news_item, parent, false);

            vhHolder = new ViewHolder(this);
            vhHolder.postName = (TextView) convertView.findViewById(ViewIds.text_post_name);
            vhHolder.postContent = (TextView) convertView.findViewById(ViewIds.text_post_content);
            vhHolder.replyName = (TextView) convertView.findViewById(ViewIds.text_reply_name);
            vhHolder.replyContent = (TextView) convertView.findViewById(ViewIds.text_reply_content);
            vhHolder.postImages = (LinearLayout) convertView.findViewById(ViewIds.layoutPostImages);
            vhHolder.replyImages = (LinearLayout) convertView.findViewById(ViewIds.layoutReplyImages);
            vhHolder.postImageViews = new SquareImageView[MAX_POST_IMAGES];
            vhHolder.postImageViews[0] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView1);
            vhHolder.postImageViews[1] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView2);
            vhHolder.postImageViews[2] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView3);
            vhHolder.replyImageViews = new SquareImageView[MAX_REPLY_IMAGES];
            vhHolder.replyImageViews[0] = (SquareImageView) convertView.findViewById(ViewIds.squareImageView4);
            // Set once here because recycled rows keep this setting.
            vhHolder.postImageViews[0].setSizeRatio(0,1,1);
            vhHolder.postImageViews[1].setSizeRatio(0,1,1);
            vhHolder.postImageViews[2].setSizeRatio(0,1,1);
            vhHolder.replyImageViews[0].setSizeRatio(0,1,1);

            convertView.setTag(vhHolder);
        }
        else {
            vhHolder = (ViewHolder) convertView.getTag();
        }

        MessageNotice info = (MessageNotice) getItem(position);
        if(info != null) {
            // With no self info the post name falls back to an empty string, so the row shows only
            // ": ".
            SelfInfo userInfo = FriendManager.getSelfInfo();
            String selfName = "";
            if(userInfo != null) {
                selfName = userInfo.name;
            }
            vhHolder.postName.setText(selfName + ": ");
            vhHolder.postContent.setText(info.toContent);

            vhHolder.replyName.setText(info.fromName + ": ");
            vhHolder.replyContent.setText(info.fromContent);

            // Post images come from toPics and reply images from fromPics, as the texts do; the
            // click listeners use the same lists, so the preview matches the row.
            if(info.toPics.isEmpty()) {
                // GONE rather than INVISIBLE, so a row without post pictures takes no space for
                // them.
                vhHolder.postImages.setVisibility(View.GONE);
            }
            else {
                vhHolder.postImages.setVisibility(View.VISIBLE);
                // Only the first MAX_POST_IMAGES pictures are shown; with 2 pictures the third
                // view is hidden and has no listener.
                for(int i=0; i<info.toPics.size(); ++i) {
                    if(i >= MAX_POST_IMAGES) {
                        break;
                    }

                    PicInfo pic = (PicInfo) info.toPics.get(i);
                    vhHolder.postImageViews[i].setVisibility(View.VISIBLE);
                    ImageLoader.display(6, pic.url, vhHolder.postImageViews[i]);
                    vhHolder.postImageViews[i].setOnClickListener(new PostImageClickListener(this,info,i));
                }
                // Starts after the last shown picture; with 5 pictures it starts at 5 and hides
                // nothing, while the first three are shown.
                for(int i=info.toPics.size(); i<MAX_POST_IMAGES; ++i) {
                    vhHolder.postImageViews[i].setVisibility(View.INVISIBLE);
                    vhHolder.postImageViews[i].setOnClickListener(null);
                }

            }

            if(info.fromPics.isEmpty()) {
                // As with the post images, a row without reply pictures frees their space.
                vhHolder.replyImages.setVisibility(View.GONE);
            }
            else {
                vhHolder.replyImages.setVisibility(View.VISIBLE);
                // Only the first MAX_REPLY_IMAGES pictures are bound; for one picture i = 0 is the
                // only pass.
                for(int i=0; i<info.fromPics.size(); ++i) {
                    if(i >= MAX_REPLY_IMAGES) {
                        break;
                    }

                    PicInfo pic = (PicInfo) info.fromPics.get(i);
                    ImageLoader.display(6, pic.url, vhHolder.replyImageViews[i]);
                    vhHolder.replyImageViews[i].setOnClickListener(new ReplyImageClickListener(this,info,i));
                }

            }
        }

        return convertView;
    }

}
