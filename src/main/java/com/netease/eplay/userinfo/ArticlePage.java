/*
 * Shows one user's profile for the uid given at construction. initViews inflates the layout, shows
 * a loading state and subscribes a CheckUidReply for that uid. OnMessageReceived fills the views
 * when a type 18 UserInfoResponse arrives and keeps it in the user field, which the click handlers
 * and the friend-request handlers read. The add-friend button's label follows FriendManager's
 * state for that uid and is recomputed by updateFriendButton after replies or failures of types 21
 * and 23. Each handler passes the message on to StatusFrameLayout after its own work.
 */
package com.netease.eplay.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.PicInfo;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ToUidResultMessage;
import com.netease.eplay.message.UserInfoResponse;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.CheckUidReply;
import com.netease.eplay.request.ToUidNotify;
import com.netease.eplay.request.ToUidSignal;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.DrawableIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.RankImageLayout;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.ui.ImagePreviewDialog;
import com.netease.eplay.ui.PageRouter;
import com.netease.eplay.view.ReportView;

import java.util.ArrayList;
import java.util.Locale;

public class ArticlePage extends StatusFrameLayout implements View.OnClickListener {

	public static final int PAGE_ID = 41;

	private ImageView photo;
	private TextView nameText;
	private Button addFriendButton;

	private Button discussButton;
	private Button likeButton;
	private Button newsButton;
	private Button picButton;

	private ImageView rankImage;
	private TextView gameText;

	private TextView expText;

	private ReportView reportView;

	/**
	 * Set to true in the constructor before initViews runs, so the friends, pictures and game
	 * views start out invisible.
	 */
	private boolean hideActions;

	/**
	 * Null until a type 18 reply with a user arrives; click handlers that need it check for null,
	 * and the type 21 and 23 handlers read its uid.
	 */
	private UserInfo user;
	/**
	 * Package-private so ArticleRetryListener can re-send the profile request for the same uid.
	 */
	int checkUid;

	public ArticlePage(Context context, ConnectionListener listener, int uid) {
		super(context);
		this.presenter = listener;
		this.checkUid = uid;
		hideActions = true;
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(LayoutIds.eplay_l_user_info, this);

		photo = (ImageView) v.findViewById(ViewIds.userPhoto);
		nameText = (TextView) v.findViewById(ViewIds.userName);
		addFriendButton = (Button) v.findViewById(ViewIds.btn_add_friend);

		discussButton = (Button) v.findViewById(ViewIds.myDiscuss);
		likeButton = (Button) v.findViewById(ViewIds.myLike);
		newsButton = (Button) v.findViewById(ViewIds.myNews);
		picButton = (Button) v.findViewById(ViewIds.myPic);
		gameText = (TextView) v.findViewById(ViewIds.textView1);

		reportView = (ReportView) v.findViewById(ViewIds.reportView);
		expText = (TextView) v.findViewById(ViewIds.userExpValue);
		// The rank badge is placed by wrapping the photo's parent group, then looking up the badge
		// ImageView inside the group that comes back.
		ViewGroup parent = (ViewGroup) photo.getParent();
		ViewGroup grandParent = (ViewGroup) RankImageLayout.wrapWithImageView(getContext(), parent);
		rankImage = RankImageLayout.findImageView(grandParent);

		discussButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		newsButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		photo.setOnClickListener(this);

		if (hideActions) {
			newsButton.setVisibility(View.INVISIBLE);
			picButton.setVisibility(View.INVISIBLE);
			gameText.setVisibility(View.INVISIBLE);
		}
		// The loading state stays until OnMessageReceived calls hideStatusViews, or a send failure
		// of type 18 swaps it for the retry view.
		showLoadingDefault();
		CheckUidReply msg = new CheckUidReply(checkUid);
		subscribe(msg);
	}

	@SuppressLint("NewApi")
	private void updateFriendButton() {
		// Checks run in order: friend, then pending, then contact, and the first match wins. A uid
		// that is both pending and a contact shows "invited" and gets no click listener from this
		// call.
		if (FriendManager.hasFriend(user.checkUid)) {
			addFriendButton.setText(getString(StringIds.etext_user_info_have_been_friend));
			// Newer SDKs use setBackground and older ones the deprecated setBackgroundDrawable;
			// the SuppressLint annotation silences the lint API-level check.
			if (Build.VERSION.SDK_INT > 16) {
				addFriendButton.setBackground(AppResources.getDrawable2(DrawableIds.eplay_btn_bg_gray));
			} else {
				addFriendButton.setBackgroundDrawable(AppResources.getDrawable2(DrawableIds.eplay_btn_bg_gray));
			}
		} else if (FriendManager.hasPendingId(user.checkUid)) {
			addFriendButton.setText(getString(StringIds.etext_user_info_have_invited));
		} else if (FriendManager.hasContact(user.checkUid)) {
			// The add-friend click listener is set only in this branch and the one below, so the
			// button answers clicks only when it is in one of these two states.
			addFriendButton.setText(getString(StringIds.etext_user_info_accept_invite));
			addFriendButton.setOnClickListener(this);
		} else {
			addFriendButton.setText(getString(StringIds.etext_user_info_add_friend));
			addFriendButton.setOnClickListener(this);
		}
	}

	@Override
	public void OnMessageReceived(int type, Message2 msg) {

		switch (type) {

		case 18: {
			UserInfoResponse res = (UserInfoResponse) msg;
			// This local shadows the field. A reply with a null user leaves the page as it was,
			// but the loading view is still hidden below.
			UserInfo user = res.user;
			if (user != null) {
				this.user = user;
				nameText.setText(this.user.name);
				addFriendButton.setVisibility(View.VISIBLE);
				updateFriendButton();

				reportView.setVisibility(View.VISIBLE);
				reportView.setReportObject(2, this.user.checkUid);

				// 绘制性别图标
				Drawable drawable;
				if (this.user.sex.isFemale()) {
					drawable = AppResources.getDrawable2(DrawableIds.eplay_sex_woman);
					// setCompoundDrawables draws a drawable using its own bounds, so each branch
					// sets them to the intrinsic size first. The branches differ only in which
					// drawable they pick.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					nameText.setCompoundDrawables(null, null, drawable, null);
					nameText.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.edimen_user_info_top_sex_marging_left));
				} else if (this.user.sex.isMale()) {
					drawable = AppResources.getDrawable2(DrawableIds.eplay_sex_man);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					nameText.setCompoundDrawables(null, null, drawable, null);
					nameText.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.edimen_user_info_top_sex_marging_left));
				} else {
					drawable = AppResources.getDrawable2(DrawableIds.eplay_sex_unknown);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					nameText.setCompoundDrawables(null, null, drawable, null);
					nameText.setCompoundDrawablePadding(AppResources.getDimensionPixelSize2(DimenIds.edimen_user_info_top_sex_marging_left));
				}

				// The localized pattern receives expVal as its only argument.
				expText.setText(String.format(getString(StringIds.etext_user_info_user_exp), this.user.expVal));

				ImageLoader.display(0, user.photoUrl, photo);

				RankImageLayout.layoutRankBadge(photo, rankImage, user.rank);

				// The count goes on the first line and the label on the second. For example,
				// talkCount 12 gives "12", a newline, then the label.
				String discuss = this.user.talkCount + "\n" + getString(StringIds.etext_user_info_user_discuss);
				discussButton.setText(discuss);
				String thumbup = this.user.likeCount + "\n" + getString(StringIds.etext_user_info_user_like);
				likeButton.setText(thumbup);

				// The friends and pictures buttons always show a count of "0" and are invisible
				// while hideActions is set.
				String text = "0" + "\n" + getString(StringIds.etext_user_info_user_friend);
				newsButton.setText(text);

				text = "0" + "\n" + getString(StringIds.etext_user_info_user_pic);
				picButton.setText(text);

				text = getString(StringIds.etext_user_info_user_game);
				gameText.setText(text);

				FriendManager.updateFriendInfo(user);
			}
			// Runs whether or not the reply carried a user.
			hideStatusViews();
		}
			break;

		case 21: {
			// Marks the shown user's uid as pending. This relies on the user field already having
			// been set by a type 18 reply.
			FriendManager.addPendingId(user.checkUid);
			updateFriendButton();
		}
			break;

		case 23: {
			// 申请添加好友申请
			ToUidResultMessage res = (ToUidResultMessage) msg;
			// Only a result of 0 counts as success. The uid moved to friends is the reply's toUid,
			// not the user field.
			if (res.result == 0) {
				FriendManager.moveToFriends(res.toUid);
				updateFriendButton();
			}
		}
			break;

		default:
			break;
		}
		super.OnMessageReceived(type, msg);
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest message, ErrorInfo info) {

		switch (message.getType()) {

		// A failed type 21 is handled just like a received one: the uid is still recorded as
		// pending, and the button then reads "invited".
		case 21: {
			FriendManager.addPendingId(user.checkUid);
			updateFriendButton();
		}
			break;

		case 23: {
			// 申请添加好友申请
			if (info.getErrorCode() == 50) {
				FriendManager.removeContact(user.checkUid);
				updateFriendButton();
			}
			showToastResource(StringIds.etoast_friends_accept_failed);
		}
			break;

		default:
			break;
		}
		super.OnMessageRecvFailed(message, info);
	}

	@Override
	public void OnMessageSendFailed(BaseRequest message, SendError error) {

		switch (message.getType()) {

		case 18: {

			// A failed send of type 18 replaces the loading view with a retry view;
			// ArticleRetryListener re-sends CheckUidReply for checkUid.
			showLoadFailedWithRetry(new ArticleRetryListener(this));

		}
			break;

		default:
			break;
		}
		super.OnMessageSendFailed(message, error);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_user_info));
		// Reports the page id and title to the presenter through onTitleChanged.
		presenter.onTitleChanged(PAGE_ID, title);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.btn_add_friend) {
			if (user != null) {
				// When the uid is a pending contact, the click sends a ToUidSignal to accept the
				// invitation; otherwise it sends a ToUidNotify invitation.
				if (FriendManager.hasContact(user.checkUid)) {
					ToUidSignal acceptInvite = new ToUidSignal(user.checkUid);
					subscribe(acceptInvite);
				} else {
					ToUidNotify inviteMsg = new ToUidNotify(user.checkUid);
					subscribe(inviteMsg);
				}
			}
		} else if (id == ViewIds.myDiscuss) {
			if (user != null) {
				PageRouter.openMessagePage(user.checkUid);
			}
		} else if (id == ViewIds.myLike) {
			if (user != null) {
				PageRouter.openTopicPage(user.checkUid);
			}
		} else if (id == ViewIds.myNews) {
			showToastResource(StringIds.etoast_developing);
		} else if (id == ViewIds.myPic) {
			showToastResource(StringIds.etoast_developing);
		} else if (id == ViewIds.userPhoto) {
			if (user!=null) {
				// The preview dialog gets a one-item list holding the user's photo URL and opens
				// at index 0.
				ArrayList<PicInfo> pics = new ArrayList<PicInfo>();
				PicInfo pic0 = new PicInfo(user.photoUrl,null);
				pics.add(pic0);
				ImagePreviewDialog dialog = new ImagePreviewDialog(AppResources.getContext(), StyleIds.dialog_image_preview, pics,0);
				dialog.show();
			}
		}
	}
}
