/*
 * Plain holder of view references, a contentKey string and the PostContentAdapter given at
 * construction; it has no behaviour, so every other field stays null until code outside this class
 * fills it.
 */
package com.netease.eplay.userinfo;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.ReportView;

class ReplyDetailViewHolder {
    TextView textFloor;
    ImageView imageUserPhoto;
    TextView textUserName;
    TextView textPassTime;
    ReplyView replyView;
    LikeView likeView;
    ReportView reportView;
    ImageView imageView;
    TextView textLabel;
    TextView textReplyCount;

    String contentKey;

    ImageView imageBadge;
    final PostContentAdapter owner;

    ReplyDetailViewHolder(PostContentAdapter owner) {
        this.owner = owner;
    }
}//end --> class ReplyDetailViewHolder
