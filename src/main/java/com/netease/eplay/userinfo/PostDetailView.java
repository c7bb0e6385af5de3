/*
 * Shows one post and its replies in a paged list, and is the shared state that the adapter and the
 * listeners read. Construction inflates the layout, shows the loading state and subscribes to page
 * 0. Type-15 responses replace the post, add only newer normal replies and set the footer state,
 * and move pageIndex forward after a full page. Failures show a full-screen retry before the post
 * is loaded and a footer state after. Each time the view is attached, it takes any pending reply
 * from ReplyCache and updates the list and the counts.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.cache.HomeCache;
import com.netease.eplay.cache.ReplyCache;
import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.PageRequest;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ThemeDetailResponse;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Locale;

public class PostDetailView extends StatusFrameLayout {

    /**
     * This id is passed to the presenter with the page title each time the view is attached.
     */
    public static final int TITLE_ID = 21;
    /**
     * A response with fewer than this many replies is treated as the last page; the value also
     * turns a floor number into a page index.
     */
    private final static int PAGE_SIZE = 10;

    PostContent postContent;
    /**
     * Holds ReplyContent items with ids in ascending order, because only larger ids are appended;
     * it stays null until a response carries replies or a pending reply arrives.
     */
    ArrayList replies;
    PostContentAdapter adapter;

    long postId;
    boolean isTopPost;
    /**
     * This is the zero-based page that the next load-more, reload or retry request asks for.
     */
    int pageIndex;

    private MyListView listView;

    public PostDetailView(Context context, ConnectionListener presenter, long postId, boolean showTopPost) {
        super(context);
        // presenter is inherited from StatusFrameLayout, and the title and other callbacks go
        // through it.
        this.presenter = presenter;
        this.postId = postId;
        this.isTopPost = showTopPost;
        this.pageIndex = 0;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout to the view, so the lookups search
        // this view's own tree.
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_post_content, this);
        listView = view.findViewById(ViewIds.listView1);
        ImageButton newReplyButton = view.findViewById(ViewIds.newReplyButton);
        newReplyButton.setOnClickListener(new NewReplyClickListener(this));
        listView.setLoadingListener(new LoadMoreListener(this));
        adapter = new PostContentAdapter(this);
        listView.setAdapter(adapter);

        showLoadingDefault();
        // The first request goes out during construction, so responses can arrive only after the
        // adapter and listeners are set.
        PageRequest request = new PageRequest(postId, pageIndex);
        subscribe(request);
    }

    @Override
    public void OnMessageReceived(int type, Message2 data) {
        switch (type) {
            case 15:
                listView.onFootLoadingComplete();
                ThemeDetailResponse r = (ThemeDetailResponse) data;
                // A response without themeDetail keeps the post loaded earlier; otherwise the post
                // is replaced and recorded in HomeCache.
                if(r.themeDetail != null) {
                    this.postContent = r.themeDetail;
                    HomeCache.recordPost(r.themeDetail);
                }
                // 只追加比已有最后一条更新的正常回复
                if (r.replies != null) {
                    if (replies == null) {
                        replies = new ArrayList();
                    }
                    // Example: if the last loaded id is 30 and a response brings ids 25 to 35,
                    // only ids 31 to 35 with status 0 are added, so requesting the same page again
                    // adds no duplicates.
                    long lastId = 0;
                    if (!replies.isEmpty()) {
                        ReplyContent c = (ReplyContent) replies.get(replies.size() -1);
                        lastId = c.id;
                    }
                    for (ReplyContent c : (ArrayList<ReplyContent>)r.replies) {
                        if (c.status == 0 && c.id > lastId) {
                            replies.add(c);
                        }
                    }
                }
                if (postContent != null && replies != null) {
                    // The post's replyCount is raised to at least the number of loaded replies and
                    // never lowered here.
                    if (postContent.replyCount < replies.size()) {
                        postContent.replyCount = replies.size();
                        HomeCache.recordPost(postContent);
                    }
                }
                if (postContent != null && postContent.status == 0) {
                    // A null reply list sets footer 5, and a short page sets footer 3 with
                    // pageIndex unchanged, so the next request repeats that page. Only a full page
                    // advances pageIndex, then sets footer 4.
                    if (r.replies == null) {
                        listView.setFooterViewType(5);
                    } else if (r.replies.size() < PAGE_SIZE) {
                        listView.setFooterViewType(3);
                    } else {
                        pageIndex++;
                        listView.setFooterViewType(4);
                    }
                    adapter.notifyDataSetChanged();
                    hideStatusViews();
                } else {
                    // A missing post, or one whose status is not 0, shows the not-exist toast
                    // instead of the list.
                    this.showToastResource(StringIds.etoast_post_not_exist);
                    this.executeTask(false, 200);
                }
                break;
        }
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {
        switch (request.getType()) {
            case 15:
                // Before any post is loaded, the whole view offers a retry of page 0; after that,
                // the loaded content stays and only the footer changes.
                if (this.postContent == null) {
                    showLoadFailedWithRetry(new ReloadClickListener(this));
                } else {
                    listView.setFooterViewType(5);
                    hideStatusViews();
                }
                break;
        }
        super.OnMessageRecvFailed(request, error);
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {
        switch (request.getType()) {
            case 15:
                // Same handling as a receive failure, except the retry button uses
                // RetryLoadClickListener.
                if (this.postContent == null) {
                    showLoadFailedWithRetry(new RetryLoadClickListener(this));
                } else {
                    listView.setFooterViewType(5);
                    hideStatusViews();
                }
                break;
        }
        super.OnMessageSendFailed(request, error);
    }

    @Override
    protected void onAttachedToWindow() {
        // The title string is formatted with no arguments.
        String mTitle = String.format(Locale.getDefault(), getString(StringIds.etext_title_post_content));
        this.presenter.onTitleChanged(TITLE_ID, mTitle);

        // 追加刚发表的回复并更新计数
        if (postContent != null && ReplyCache.hasPendingReply()) {
            ReplyContent reply = ReplyCache.takePendingReply();
            if (reply != null) {
                if (this.replies == null) {
                    this.replies = new ArrayList();
                }
                // An empty list takes the reply directly; otherwise it is added only when its id
                // is exactly one more than the last id, and any other reply is left for paging to
                // fetch.
                if (this.replies.isEmpty()) {
                    this.replies.add(reply);
                } else {
                    ReplyContent last = (ReplyContent) this.replies.get(this.replies.size() -1);
                    long _distance = reply.id - last.id;
                    if (_distance == 1) {
                        this.replies.add(reply);
                        ReplyContent r = (ReplyContent) this.replies.get(this.replies.size() -1);
                        // Example: a reply whose low id part is 41 sets pageIndex to 41 / 10 = 4,
                        // so the next load-more asks for the page that contains it.
                        this.pageIndex = (int)(r.getIdLowPart()/PAGE_SIZE);
                    }
                }
                // This runs whenever a reply was popped; a reply is only popped once postContent is loaded.
                postContent.replyCount++;
                postContent.replyTime = reply.postTime;
                // A reply to another reply adds one to the reply count of the first loaded reply
                // with that id; if none is loaded, only the post's count changes.
                if (reply.parentId != postContent.id) {
                    for (int i = 0; i < replies.size(); i++) {
                        ReplyContent c = (ReplyContent)replies.get(i);
                        if (c.id == reply.parentId) {
                            c.replyCount++;
                            break;
                        }
                    }
                }
            }
            // The adapter refresh is posted to run on the UI thread after attaching finishes, and
            // only when a pending reply was reported.
            post(new NotifyDataSetChangedTask(this));
        }

        listView.setSelection();
        super.onAttachedToWindow();
    }

}
