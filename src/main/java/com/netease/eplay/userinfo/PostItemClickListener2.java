/*
 * Item click handler for the post list: it opens the post page for the clicked post and tells that
 * page whether the post is one of the owner's top posts.
 */
package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.ui.PageRouter;

class PostItemClickListener2 implements AdapterView.OnItemClickListener {
    final PostListView owner;

    PostItemClickListener2(PostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PostContent post = (PostContent) parent.getItemAtPosition(position);
        // Null is what PostListAdapter.getItem returns for the divider row between top and normal
        // posts, so such a click is dropped.
        if (post != null) {
            // Membership goes through ArrayList.contains, so it relies on the post's equals.
            boolean top = owner.topPosts.contains(post);
            PageRouter.openPostPage(post.id, top);
        }
    }
}//end --> class PostItemClickListener2
