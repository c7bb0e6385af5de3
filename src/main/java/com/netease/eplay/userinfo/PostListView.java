/*
 * Screen showing one forum's posts in a pull-to-refresh list backed by PostListAdapter. It
 * requests the first page and the theme count when built; refresh and load-more listeners,
 * attached only when logged in, send further page requests, and OnMessageReceived merges each
 * returned page into a sorted set, rebuilds the normal-post list from it and refreshes the
 * adapter. Code 40 responses update the title through the ConnectionListener. pageIndex is shared
 * with the listeners: they change it before sending, and the empty-page and failure paths here
 * undo a load-more step.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.core.LoginManager;
import com.netease.eplay.core.SendError;
import com.netease.eplay.cache.DraftStore;
import com.netease.eplay.cache.HomeCache;
import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.ThemeTypeMessage;
import com.netease.eplay.request.TypeIndexMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ThemeCountResponse;
import com.netease.eplay.message.ThemeListResponse;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

public class PostListView extends StatusFrameLayout {
    public static final int TITLE_TYPE = 20;
    private static final int PAGE_SIZE = 10;
    int forumId;
    private MyListView listView;
    PostListAdapter adapter;
    private TreeSet sortedPosts;  // contains all posts of current type
    ArrayList topPosts;     // posts whose label is Top
    ArrayList normalPosts;  // posts which is normal, excluded by top posts
    /**
     * Holds the theme count from code 40 responses or HomeCache, and is the number shown in the
     * title.
     */
    private long postId = 0;
    /**
     * 0 marks the first page, whose results replace the lists instead of merging into them.
     */
    int pageIndex;

    public PostListView(Context context, ConnectionListener listener, int forumId) {
        super(context);
        presenter = listener;
        this.forumId = forumId;
        sortedPosts = new TreeSet();
        topPosts = new ArrayList();
        normalPosts = new ArrayList();
        pageIndex = 0;
        initView(context);
    }

    /**
     * Without a login there is no pull refresh or load more; the first page and count requests are
     * sent either way.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(LayoutIds.eplay_l_post_list, this);

        listView = (MyListView) layout.findViewById(ViewIds.listView1);

        ImageButton button = (ImageButton) layout.findViewById(ViewIds.newPostButton);
        button.setOnClickListener(new NewPostClickListener(this));

        listView.setOnItemClickListener(new PostItemClickListener2(this));
        if (LoginManager.getInstance().isLoginSucceeded()) {
            listView.setOnRefreshListner(new PullRefreshListener(this));
            listView.setLoadingListener(new LoadMoreListener2(this));
        }

        adapter = new PostListAdapter(this);
        listView.setAdapter(adapter);

        // The loading state stays until a code 13 response or failure hides it.
        showLoadingDefault();
        TypeIndexMessage indexRequest = new TypeIndexMessage(forumId, 0);
        subscribe(indexRequest);
        ThemeTypeMessage typeRequest = new ThemeTypeMessage(forumId);
        subscribe(typeRequest);
    }

    @Override
    public void OnMessageReceived(int code, Message2 message) {
        switch (code) {
            case 13:
                ThemeListResponse listResponse = (ThemeListResponse) message;
                ArrayList allPosts = listResponse.themes;
                ArrayList topPosts = listResponse.topThemes;
                if (null == allPosts || allPosts.size() == 0) {
                    // On an empty later page the increment made by LoadMoreListener2 is undone, so
                    // the next load more asks for the same page again.
                    if (pageIndex == 0) {
                        this.listView.onRefreshComplete();
                    } else {
                        this.listView.onFootLoadingComplete();
                        pageIndex--;
                    }
                } else {
                    // Page 0 replaces the sorted set and top posts; later pages are added to the
                    // TreeSet, which orders them by PostContent's ordering and drops any that
                    // compare equal to one already held.
                    if (pageIndex == 0) {
                        sortedPosts.clear();
                        sortedPosts.addAll(allPosts);

                        this.topPosts.clear();
                        if (null != topPosts) {
                            this.topPosts.addAll(topPosts);
                        }

                        HomeCache.recordPosts(allPosts);
                        if (null != topPosts) {
                            HomeCache.recordPosts(topPosts);
                        }
                        listView.onRefreshComplete();
                    } else {
                        sortedPosts.addAll(allPosts);
                        HomeCache.recordPosts(allPosts);
                        listView.onFootLoadingComplete();
                    }
                    // normalPosts is rebuilt from the whole sorted set each time, keeping only
                    // posts with status 0, in the set's order.
                    normalPosts.clear();
                    Iterator iter = sortedPosts.iterator();
                    while (iter.hasNext()) {
                        PostContent post = (PostContent) iter.next();
                        if (post.status == 0) {
                            normalPosts.add(post);
                        }
                    }
                    // When the list holds more posts than the last known count, the count is
                    // requested again.
                    if (normalPosts.size() > postId) {
                        ThemeTypeMessage typeMessage = new ThemeTypeMessage(forumId);
                        subscribe(typeMessage);
                    }
                    adapter.notifyDataSetChanged();
                }

                // The footer type depends on this response alone: 10 or more themes gives type 4,
                // fewer or none gives type 2.
                if (null != allPosts && allPosts.size() >= PAGE_SIZE) {
                    listView.setFooterViewType(4);
                } else {
                    listView.setFooterViewType(2);
                }
                hideStatusViews();
                break;

            case 40:
                ThemeCountResponse typeResponse = (ThemeCountResponse) message;
                HomeCache.setCurrentPostId(typeResponse.themeCount);
                postId = typeResponse.themeCount;
                String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_post_list), postId);
                presenter.onTitleChanged(TITLE_TYPE, title);
                break;
        }
        // The base class sees every message after the cases above.
        super.OnMessageReceived(code, message);
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {
        switch (request.getType()) {
            case 13:
                // Same page rollback as for an empty response.
                if (pageIndex == 0) {
                    listView.onRefreshComplete();
                } else {
                    listView.onFootLoadingComplete();
                    pageIndex--;
                }
                // With nothing to show the whole view switches to the retry state; otherwise the
                // loaded posts stay and only the footer changes to type 5.
                if (normalPosts.isEmpty()) {
                    showLoadFailedWithRetry(new RetryLoadListener(this));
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
        // The title is refreshed from HomeCache each time the view is attached.
        postId = HomeCache.getCurrentPostId();
        String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_post_list), postId);
        presenter.onTitleChanged(TITLE_TYPE, title);

        if (DraftStore.hasPendingPost()) {
            PostContent draftPost = DraftStore.takePendingPost();
            // A pending draft is taken out of DraftStore and shown first in normalPosts when
            // forumId is 0 or matches the draft's type.
            if (this.forumId == 0 || (draftPost != null && draftPost.type == this.forumId)) {
                sortedPosts.add(draftPost);
                normalPosts.add(0, draftPost);
            }
        }
        if (!(null == normalPosts || normalPosts.size() == 0)) {
            // HomeCache.applyStatsAll is given the shown posts, and the adapter refresh is posted
            // to run after this attach pass.
            HomeCache.applyStatsAll(normalPosts);
            post(new NotifyAdapterRunnable(this));
        }
        super.onAttachedToWindow();
    }

}
