/*
 * Plain holder of a reply row's view references, an image count and a contentKey string, tied to
 * the PostContentAdapter given at construction; it has no logic, so its fields start null or 0
 * until code outside this class sets them.
 */
package com.netease.eplay.userinfo;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.ReportView;

class ReplyViewHolder {
    ImageView imageUserPhoto;
    TextView textUserName;
    TextView textPassTime;
    ReplyView replyView;
    LikeView likeView;
    ReportView reportView;
    TextView textContent;
    LinearLayout layoutImages;
    ImageView imageBadge;

    String contentKey;
    int imageCount;
    final PostContentAdapter owner;

    ReplyViewHolder(PostContentAdapter owner) {
        this.owner = owner;
    }
}//end --> class ReplyViewHolder
