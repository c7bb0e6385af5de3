/*
 * Builds the home page: a looping carousel of posts, a gallery of featured post tiles, and one
 * strip that shows either recommended games or recommended friends. On construction it fills all
 * three from LocalDatabase caches, shows the loading state, and subscribes requests that carry the
 * cached update times. Responses arrive in OnMessageReceived by type: 41 replaces both post lists
 * and re-caches them, 71 replaces the games, and 29 appends friends; each then rebuilds its own
 * views. The hasContent flag decides whether a failed or rejected post refresh hides the status
 * views or offers a retry. posts is package-visible because PostAdapter and PostItemClickListener
 * read it directly.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.Friend;
import com.netease.eplay.content.PicInfo;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.RecommendGames;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.LocalDatabase;
import com.netease.eplay.core.SendError;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.message.CrossPromotionResponse;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.PostZoneResponse;
import com.netease.eplay.message.RecommendFriendsResponse;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.HeartbeatMessage;
import com.netease.eplay.request.UpdateTimeNotify;
import com.netease.eplay.request.UpdateTimeRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.MyViewFlow;
import com.netease.eplay.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.taptwo.android.widget.CircleFlowIndicator;

public class HomeFeedView extends StatusFrameLayout {

    /**
     * Cap on avatars drawn by populateFriends: with 14 friends in the list, only the first 10 get
     * views.
     */
    public static final int FRIEND_PREVIEW_LIMIT = 10;

    /**
     * Carousel posts from zone A, read through this view by PostAdapter and PostItemClickListener;
     * the code only clears and refills this list and never reassigns it.
     */
    ArrayList posts;

    private TextView titleView;
    private MyViewFlow viewFlow;
    private LinearLayout galleryLayout;
    private LinearLayout recommendLayout;
    private RelativeLayout topLayout;
    /**
     * Featured posts from zone B, drawn as tiles in galleryLayout by populatePosts.
     */
    private ArrayList featuredPosts;
    /**
     * Unlike the post lists, this field is reassigned to the response's own promotions list rather
     * than filled by addAll.
     */
    private ArrayList recommendGames;
    /**
     * True once posts and featuredPosts are both non-empty; after initLayout it is only ever set
     * to true, so later failures keep showing the content.
     */
    private boolean hasContent;
    /**
     * Grows with each type 29 response, because entries are appended and never removed.
     */
    private ArrayList friends;


    public HomeFeedView(Context context, ConnectionListener connectionListener) {
        super(context);

        // Stored in the inherited field that onAttachedToWindow uses to report the title.
        presenter = connectionListener;

        // The lists must exist before initLayout, which fills them from the cache.
        posts = new ArrayList();
        featuredPosts = new ArrayList();
        recommendGames = new ArrayList();
        friends = new ArrayList();

        initLayout(context);
    }

    private void initLayout(Context context) {

        // Inflated into this view itself, so the findViewById calls below find the layout's
        // children.
        LayoutInflater.from(context).inflate(LayoutIds.eplay_l_home_page, this);

        topLayout = (RelativeLayout) findViewById(ViewIds.layoutA);
        galleryLayout = (LinearLayout) findViewById(ViewIds.layoutB);
        recommendLayout = (LinearLayout) findViewById(ViewIds.layoutC);
        titleView = (TextView) findViewById(ViewIds.textView1);

        // Carousel item clicks go to PostItemClickListener, which wraps positions with the same
        // modulo as PostAdapter.
        viewFlow = (MyViewFlow) topLayout.findViewById(ViewIds.viewflow);
        viewFlow.setOnItemClickListener(new PostItemClickListener(this));

        // Cached zones are drawn at once; their updateTime becomes the timestamp sent with
        // UpdateTimeRequest, and it stays 0 when nothing is cached.
        PostZoneResponse postZone = LocalDatabase.loadHomeAb();
        long homeAtime = 0;
        long homeBtime = 0;
        if (postZone != null) {
            if (postZone.zoneA != null) {
                posts.addAll(postZone.zoneA);
            }
            if (postZone.zoneB != null) {
                featuredPosts.addAll(postZone.zoneB);
            }
            populatePosts();

            homeAtime = postZone.updateTime;
        }

        // When cross promotion is disabled, no games are loaded and homeBtime stays 0, because a
        // HeartbeatMessage is sent instead of UpdateTimeNotify.
        if (!EPlayManager.getInstance().getConfiguration().disableCrossPromotion) {

            CrossPromotionResponse crossPromotionResponse = LocalDatabase.loadHomeC();
            if (crossPromotionResponse != null) {
                recommendGames = crossPromotionResponse.promotions;
                populateGames();

                homeBtime = crossPromotionResponse.updateTime;
            }
        }

        // Content counts only when both zones have posts; a cache holding only zone A leaves this
        // false, so a later failure still shows the retry view.
        hasContent = false;
        if (!posts.isEmpty() && !featuredPosts.isEmpty()) {
            hasContent = true;
        }

        // The loading state is shown even over cached content; the type 41 handlers below later
        // hide it or replace it with a retry view.
        showLoadingDefault();

        // These requests carry the cached timestamps, while the retry listeners send 0; the second
        // request depends on the same cross-promotion flag as above.
        subscribe(new UpdateTimeRequest(homeAtime));
        if (EPlayManager.getInstance().getConfiguration().disableCrossPromotion) {
            subscribe(new HeartbeatMessage());
        } else {
            subscribe(new UpdateTimeNotify(homeBtime));
        }
    }

    @Override
    public void OnMessageReceived(int type, Message2 message) {

        // Each case casts the message to the response class it expects for that type; any other
        // type goes only to super.
        switch (type) {
            case 41:
                PostZoneResponse postZone = (PostZoneResponse) message;
                // Only result 0 changes the lists and the cache; a null zone leaves its current
                // list as it was instead of clearing it.
                if (postZone.result == 0) {
                    if (postZone.zoneA != null) {
                        posts.clear();
                        posts.addAll(postZone.zoneA);
                    }
                    if (postZone.zoneB != null) {
                        featuredPosts.clear();
                        featuredPosts.addAll(postZone.zoneB);
                    }
                    // The whole response JSON is saved so that the next construction's loadHomeAb
                    // can draw it immediately.
                    LocalDatabase.saveHomeAb(postZone.getJsonText());

                    if (!posts.isEmpty() && !featuredPosts.isEmpty()) {
                        hasContent = true;
                    }

                    populatePosts();
                }

                // The status views are hidden even when result is nonzero if content is shown, so
                // a rejected refresh leaves cached content visible without an error.
                if (postZone.result == 0 || hasContent) {
                    hideStatusViews();
                } else {
                    showLoadFailedWithRetry(new RetryOnRecvFailListener(this));
                }
                break;
            case 71:
                CrossPromotionResponse crossPromotionResponse = (CrossPromotionResponse) message;
                // Only a successful response replaces the games, caches them for loadHomeC and
                // rebuilds the strip, which also resets the strip title.
                if (crossPromotionResponse.result == 0) {
                    recommendGames = crossPromotionResponse.promotions;
                    LocalDatabase.saveHomeC(crossPromotionResponse.getJsonText());

                    populateGames();
                }
                break;
            case 29:
                RecommendFriendsResponse recommendFriendsResponse =
                        (RecommendFriendsResponse) message;
                // Friends are appended, and populateFriends then overwrites the shared title and
                // strip, replacing any game icons shown there.
                if (recommendFriendsResponse.friends != null) {
                    friends.addAll(recommendFriendsResponse.friends);
                    populateFriends();
                }
                break;

        }

        super.OnMessageReceived(type, message);
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {

        // Only failures of the type 41 request change the status views; all other failures are
        // just passed to super.
        switch (request.getType()) {
            case 41:
                if (hasContent) {
                    hideStatusViews();
                } else {
                    showLoadFailedWithRetry(new RetryOnRecvFailListener(this));
                }
                break;
            default:
                break;
        }

        super.OnMessageRecvFailed(request, error);
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {

        switch (request.getType()) {
            case 41:
                if (hasContent) {
                    hideStatusViews();
                } else {
                    // Same choice as the receive-failure handler, but it installs
                    // RetryOnSendFailListener; both retry listeners send the same requests.
                    showLoadFailedWithRetry(new RetryOnSendFailListener(this));
                }
                break;
            default:
                break;
        }

        super.OnMessageSendFailed(request, error);
    }

    @Override
    protected void onAttachedToWindow() {
        // Reports title code 10 with the home title string each time the view is attached.
        presenter.onTitleChanged(10, String.format(
                Locale.getDefault(), getString(StringIds.etext_title_home)));
        super.onAttachedToWindow();
    }

    private boolean populatePosts() {

        viewFlow.setCount(posts.size());
        // With 3 posts the selection is 6000, and PostAdapter computes 6000 % 3 = 0, so the
        // carousel opens on the first post.
        if (posts.size() > 0) {
            // Start far into the looping carousel so it can be scrolled both ways
            viewFlow.setSelection(posts.size() * 2000);
        }
        CircleFlowIndicator indic = (CircleFlowIndicator) topLayout
                .findViewById(ViewIds.viewflowindic);
        viewFlow.setFlowIndicator(indic);

        // A new adapter is installed on each call; it reads posts through this view, so it sees
        // the list that was just refilled.
        PostAdapter postAdapter = new PostAdapter(this);
        viewFlow.setAdapter(postAdapter, 0);

        int screenWidth = ScreenLayout.getBodySize().getWidth();
        int imageMarginLeft = AppResources.getDimensionPixelSize2(
                DimenIds.home_page_paddingLeft);
        int imageMarginRight = AppResources.getDimensionPixelSize2(
                DimenIds.home_page_paddingRight);
        final int B_IMAGE_MARGIN_GAP = AppResources.getDimensionPixelSize2(
                DimenIds.home_page_b_margin_right);
        final double IMAGE_RATIO = DeviceInfo.isLandscape(getContext()) ? 2.8 : 2.5;
        // Fits about IMAGE_RATIO tiles across the body: screen width 1080, side margins 30 each
        // and a gap of 10 give (1080 - 60 - 20) / 2.5 = 400 in portrait, and (int) 357.1 = 357 in
        // landscape.
        final int NEWS_IMAGE_WIDTH =
                (int) ((screenWidth - imageMarginLeft - imageMarginRight
                        - B_IMAGE_MARGIN_GAP * 2) / (IMAGE_RATIO));

        int color = AppResources.getColor2(ColorIds.eplay_color_white);
        float width = AppResources.getDimension2(DimenIds.home_page_b_photo_border_width);

        // The gallery is rebuilt from scratch on every call, with one inflated tile per featured
        // post.
        galleryLayout.removeAllViews();
        for (int i = 0; i < featuredPosts.size(); i++) {
            View element = LayoutInflater.from(AppResources.getContext()).inflate(
                    LayoutIds.eplay_l_home_page_b, galleryLayout, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) element
                    .getLayoutParams();
            // Layout params are written back only when the inflated width or right margin differs
            // from the computed values.
            if (layoutParams.width != NEWS_IMAGE_WIDTH ||
                    layoutParams.rightMargin != B_IMAGE_MARGIN_GAP) {
                layoutParams.width = NEWS_IMAGE_WIDTH;
                layoutParams.setMargins(0, 0, B_IMAGE_MARGIN_GAP, 0);
                element.setLayoutParams(layoutParams);
            }
            ImageView newsImage = (ImageView) element
                    .findViewById(ViewIds.imageView1);

            RoundedImageView replyImage = (RoundedImageView) element
                    .findViewById(ViewIds.imageView2);

            TextView scoreText = (TextView) element.findViewById(ViewIds.textView1);

            replyImage.setBorder(color, width);

            PostContent post = (PostContent) featuredPosts.get(i);

            // The tile shows the post's first picture; a post with no pictures passes a null url
            // to the loader.
            if (post.pics != null && !post.pics.isEmpty()) {
                ImageLoader.display(3, ((PicInfo) post.pics.get(0)).url,
                        newsImage);
            } else {
                ImageLoader.display(3, null, newsImage);
            }

            ImageLoader.display(0, post.photoUrl, replyImage);
            scoreText.setText(post.content);

            // Each tile opens its own post through PostClickListener.
            element.setOnClickListener(new PostClickListener(this, post));

            galleryLayout.addView(element);
        }

        // Always returns true.
        return true;
    }

    private boolean populateGames() {
        if (!recommendGames.isEmpty()) {
            titleView.setText(getString(StringIds.etext_home_C_title1));
        } else {
            titleView.setText("");
        }
        // Games and friends share recommendLayout and titleView, so each rebuild removes whatever
        // the other drew; an empty games list also clears the title.
        recommendLayout.removeAllViews();
        for (int i = 0; i < recommendGames.size(); i++) {
            final RecommendGames game = (RecommendGames) recommendGames.get(i);
            RoundedImageView roundedImageView = new RoundedImageView(getContext());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
            // The right margin is a raw 10 pixels, not a dimension resource; populateFriends uses
            // the same value.
            layoutParams.setMargins(0, 0, 10, 0);
            roundedImageView.setLayoutParams(layoutParams);
            roundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            roundedImageView.setSizeRatio(1, 1, 1);
            roundedImageView.setCornerRadius(AppResources
                    .getDimension2(DimenIds.rounded_image_corner));
            roundedImageView.setOnClickListener(new GameClickListener(this, game));
            recommendLayout.addView(roundedImageView);

            ImageLoader.display(5, game.iconUrl, roundedImageView);
        }

        return true;
    }

    private boolean populateFriends() {
        titleView.setText(getString(StringIds.etext_home_C_title2));
        recommendLayout.removeAllViews();
        int friendsSize = friends.size();
        // With 14 friends, friendsSize becomes 10 and only the first ten are drawn.
        if (friendsSize > FRIEND_PREVIEW_LIMIT) {
            friendsSize = FRIEND_PREVIEW_LIMIT;
        }
        for (int i = 0; i < friendsSize; i++) {
            final Friend friend = (Friend) friends.get(i);
            RoundedImageView roundedImageView = new RoundedImageView(getContext());
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 10, 0);
            roundedImageView.setLayoutParams(layoutParams);
            roundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            roundedImageView.setSizeRatio(1, 1, 1);
            roundedImageView.setCornerRadius(AppResources
                    .getDimension2(DimenIds.rounded_image_corner));
            roundedImageView.setOnClickListener(new FriendClickListener(this, friend));

            recommendLayout.addView(roundedImageView);

            ImageLoader.display(2, friend.photoUrl, roundedImageView);
        }

        return true;
    }
}
