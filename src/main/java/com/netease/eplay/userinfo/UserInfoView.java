/*
 * Shows the signed-in user's own profile page: the name with a sex icon, the avatar with a rank
 * frame, experience, and counts of discussions, likes and news. Taps on these controls open other
 * pages. On construction the view takes the self profile cached in FriendManager and shows a
 * loading state. It then subscribes a CheckUidReply for that profile, or shows a failure text if
 * there is none. Replies arrive in OnMessageReceived and update both the cache and the screen.
 * Each attach sets the title, redraws from the cache and sends a heartbeat, and the presenter
 * passed in receives the title and news-indicator updates.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.message.DynamicCountMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ResultTypeMessage;
import com.netease.eplay.message.UserInfoResponse;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.CheckUidReply;
import com.netease.eplay.request.HeartbeatRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.RankImageLayout;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.ui.PageRouter;

import java.util.Locale;

public class UserInfoView extends StatusFrameLayout implements View.OnClickListener {
    /**
     * Passed with the title to presenter.onTitleChanged whenever the view is attached.
     */
    public static final int TITLE_ID = 40;

    // 控件
    // 用户头像
    private ImageView photoView;
    /**
     * Image view inside the wrapper built around the photo's parent; layoutRankBadge draws the
     * rank frame into it.
     */
    private ImageView avatarFrame;
    // 用户名称
    private TextView nameView;
    // 我的聊天
    private Button discussButton;
    // 我的收藏
    private Button likeButton;
    // 我的动态
    private Button newsButton;
    // 我的游戏
    private TextView gameView;
    // 我的图片
    private Button picButton;
    // 我的经验
    private TextView expView;
    // 动态信息的小红点
    private ImageView newsRedPoint;

    /**
     * Current self profile. It is read from FriendManager and replaced by a type 18 reply; while
     * it is null, clicks are ignored and attach does no refresh.
     */
    private UserInfo user;
    /**
     * Set before initViews runs, because initViews reads it to hide the picture button and game
     * text.
     */
    private boolean hideActions;

    /**
     * The listener becomes the presenter, which receives title changes and news-indicator
     * refreshes.
     */
    public UserInfoView(Context context, ConnectionListener listener) {
        super(context);
        presenter = listener;
        user = FriendManager.getSelfInfo();
        hideActions = true;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as parent attaches the layout directly, so root is this view and the
        // lookups search the inflated children.
        View root = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_user_info, this);
        photoView = root.findViewById(ViewIds.userPhoto);
        nameView = root.findViewById(ViewIds.userName);
        discussButton = root.findViewById(ViewIds.myDiscuss);
        likeButton = root.findViewById(ViewIds.myLike);
        newsButton = root.findViewById(ViewIds.myNews);
        picButton = root.findViewById(ViewIds.myPic);
        gameView = root.findViewById(ViewIds.textView1);
        newsRedPoint = root.findViewById(ViewIds.myNewsRedPoint);
        expView = root.findViewById(ViewIds.userExpValue);
        ViewGroup avatarsContainer = (ViewGroup) photoView.getParent();
        // The wrapper is built from the photo's parent container, so the photo must already be in
        // the layout when this runs.
        avatarFrame = RankImageLayout.findImageView((ViewGroup) RankImageLayout.wrapWithImageView(getContext(), avatarsContainer));

        photoView.setOnClickListener(this);
        discussButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        newsButton.setOnClickListener(this);
        picButton.setOnClickListener(this);

        if (hideActions) {
            picButton.setVisibility(INVISIBLE);
            gameView.setVisibility(INVISIBLE);
        }

        // The loading state stays until a type 18 reply arrives or its send fails; both paths call
        // hideStatusViews.
        showLoadingDefault();
        if (user != null) {
            // Without a cached profile nothing is requested, and the failure text remains until
            // the view is rebuilt.
            subscribe(new CheckUidReply(user.checkUid));
        } else {
            showLoadFailed(getString(StringIds.etext_user_info_no_user_info));
        }
    }

    @Override
    public void OnMessageReceived(int type, Message2 message2) {
        // Each case handles its message and then falls through to the superclass call at the end,
        // so base handling still runs for every type.
        switch (type) {
            case 18: {
                // A type 18 reply carries a UserInfoResponse. A null user keeps the old profile on
                // screen, but the loading state is still hidden.
                UserInfo userInfo = ((UserInfoResponse) message2).user;
                if (userInfo != null) {
					FriendManager.updateSelfInfo(userInfo);
                    this.user = userInfo;
                    showUserInfo();
                }
                hideStatusViews();
                break;
            }
            case 100: {
                int result = ((ResultTypeMessage) message2).type;
                if (result == 1) {
                    // Only result 1 triggers a new heartbeat. Other results are ignored here.
                    subscribe(new HeartbeatRequest(1));
                }
                break;
            }
            case 101: {
                int num = ((DynamicCountMessage) message2).dynamicInfoNum;
				// Stored in FriendManager so showUserInfo shows the same count after the page is
				// re-attached.
				FriendManager.setDynamicCount(num);
                // A count of 3 gives "3", a line break, then the news label, and shows the red
                // dot. A count of 0 hides the dot.
                String text = num + "\n" + getString(StringIds.etext_user_info_my_dynamic);
                newsButton.setText(text);
                if (num != 0){
                    newsRedPoint.setVisibility(View.VISIBLE);
                } else{
                    newsRedPoint.setVisibility(View.INVISIBLE);
                }
                // The presenter refreshes its own news indicator after the local dot changes.
                presenter.refreshNewsIndicator();
                break;
            }
            default:
                break;
        }
        super.OnMessageReceived(type, message2);
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {
        int type = request.getType();
        switch (type) {
            // When the profile request fails, the last cached profile is drawn, so the page shows
            // stale data instead of staying in the loading state.
            case 18: {
                showUserInfo();
                hideStatusViews();
                break;
            }
            default:
                break;
        }
        super.OnMessageSendFailed(request, error);
    }

    public void showUserInfo() {
        // Returns without changing any view, so whatever is on screen stays.
        if (user == null) {
            return;
        }
        // Any exception while filling the views is logged and ends the redraw early, which can
        // leave some fields unset.
        try {
            nameView.setText(user.name);

            if (user.sex.isFemale()) {
                //女性标识
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_sex_woman);
                // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set
                // to its intrinsic size first; without them the icon has zero size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                nameView.setCompoundDrawables(null, null, drawable, null);
                nameView.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.edimen_user_info_top_sex_marging_left));
            } else if (user.sex.isMale()) {
                //男性标识
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_sex_man);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                nameView.setCompoundDrawables(null, null, drawable, null);
                nameView.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.edimen_user_info_top_sex_marging_left));
            } else {
                //性别未知标识
                Drawable drawable = AppResources.getDrawable2(DrawableIds.eplay_sex_unknown);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                nameView.setCompoundDrawables(null, null, drawable, null);
                nameView.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.edimen_user_info_top_sex_marging_left));
            }

            ImageLoader.display(0, user.photoUrl, photoView);

            expView.setText(String.format(getString(StringIds.etext_user_info_user_exp), user.expVal));

            RankImageLayout.layoutRankBadge(photoView, avatarFrame, user.rank);

            String discuss = user.talkCount + "\n" + getString(StringIds.etext_user_info_my_discuss);
            discussButton.setText(discuss);
            String likes = user.likeCount + "\n" + getString(StringIds.etext_user_info_my_like);
            likeButton.setText(likes);
            String news = FriendManager.getDynamicCount() + "\n" + getString(StringIds.etext_user_info_my_dynamic);
            newsButton.setText(news);
            // The picture count is always shown as 0 and does not come from the profile.
            String pic = 0 + "\n" + getString(StringIds.etext_user_info_my_pic);
            picButton.setText(pic);
            // The dot follows the stored count, so a later redraw shows it again even after a
            // click has hidden it.
            if(FriendManager.getDynamicCount() != 0) {
                newsRedPoint.setVisibility(View.VISIBLE);
            } else {
                newsRedPoint.setVisibility(View.INVISIBLE);
            }
            gameView.setText(getString(StringIds.etext_user_info_my_game));
        } catch (Exception e) {
            EplayLog.error(e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_user_info));
        presenter.onTitleChanged(TITLE_ID, title);
        // Type 100 messages are registered on every attach before the heartbeat is sent, so the
        // reply is delivered here.
        MessageSender.getInstance().registerListener(100, this);
        if (user != null) {
            // Reloads from FriendManager so changes made elsewhere appear after re-attach. This
            // runs only if a profile was already known.
            user = FriendManager.getSelfInfo();
            showUserInfo();
            subscribe(new HeartbeatRequest(1));
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a profile exists, because most routes need its checkUid.
        if (user == null) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.myDiscuss) {
            PageRouter.openMessagePage(user.checkUid);
        } else if (id == ViewIds.myLike) {
            PageRouter.openTopicPage(user.checkUid);
        } else if (id == ViewIds.myNews) {
            // This hides the dot on screen only; the stored dynamic count is left unchanged.
            newsRedPoint.setVisibility(View.INVISIBLE);
            PageRouter.openNewsPage();
        } else if (id == ViewIds.myPic) {
            showToastResource(StringIds.etoast_developing);
        } else if (id == ViewIds.userPhoto) {
            PageRouter.openProfileEditPage();
        }
    }
}
