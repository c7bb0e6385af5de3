/*
 * Shows the friend list of the user from FriendManager.getSelfInfo, with a header for pending
 * contacts in landscape. Friends and contacts are copied from FriendManager into allFriends and
 * pendingRequests, and the copies are refreshed on attach and whenever a message changes
 * FriendManager. Loading starts in initViews by subscribing a CheckUidRequest2 for the current
 * user. Replies and failures arrive through the OnMessage callbacks, which update FriendManager
 * first and then the copies, the adapter and the header. Between attach and detach the page is
 * registered with MessageSender for type 22 messages.
 */
package com.netease.eplay.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.Friend;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.core.SendError;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.message.FriendListMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ToUidResultMessage;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.CheckUidRequest2;
import com.netease.eplay.request.ToUidSignal;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Locale;

public class ProfilePage extends StatusFrameLayout {
	public static final int TITLE_ID = 30;

	private static final int MAX_AVATARS = 6;
	private static final int MAX_BADGE_COUNT = 99;

	/**
	 * Null when FriendManager has no self info. initViews then shows a load failure without
	 * sending a request, and OpenRequestClickListener does nothing.
	 */
	UserInfo currentUser;

	/**
	 * Local lists filled by clear then addAll from FriendManager, so each refresh replaces their
	 * whole content.
	 */
	ArrayList allFriends;
	ArrayList pendingRequests;

	FriendListAdapter friendAdapter;
	ListView listView;
	private View requestHeader;

	public ProfilePage(Context context, ConnectionListener listener) {
		super(context);

		presenter = listener;

		allFriends = new ArrayList();
		pendingRequests = new ArrayList();

		pendingRequests.clear();
		ArrayList list = FriendManager.getContacts();
		if (list != null) {
			pendingRequests.addAll(list);
		}

		currentUser = FriendManager.getSelfInfo();

		initViews(context);
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_friend_list, this, true);

		listView = (ListView) view.findViewById(ViewIds.listView);
		listView.setCacheColorHint(0);
		listView.setDivider(new ColorDrawable(AppResources
				.getColor2(ColorIds.eplay_color_divider)));
		listView.setDividerHeight(AppResources.getDimensionPixelSize2(DimenIds.listview_divider_height));
		listView.setOnItemClickListener(new FriendItemClickListener(this));
		friendAdapter = new FriendListAdapter(this);
		listView.setAdapter(friendAdapter);

		if (currentUser != null) {
			showLoadingDefault();
			subscribe(new CheckUidRequest2(currentUser.checkUid));

		} else {
			showLoadFailed(getString(StringIds.etext_friends_no_user_info));
		}
	}

	@SuppressLint("InflateParams")
	private void updateRequestHeader() {
		if (listView != null && DeviceInfo.isLandscape(getContext())) {
			if (!pendingRequests.isEmpty()) {
				if (requestHeader == null) {
					requestHeader = LayoutInflater.from(getContext()).inflate(
							LayoutIds.eplay_l_friend_list_total_request, null, false);

					requestHeader.setOnClickListener(new RequestHeaderClickListener(this));

					// The adapter is detached while the header view is added
					if (friendAdapter != null) {
						// ListView on older Android releases rejects addHeaderView once an adapter
						// is set, which is why the adapter is removed and set again around the
						// call.
						listView.setAdapter(null);
					}
					listView.addHeaderView(requestHeader);
					if (friendAdapter != null) {
						listView.setAdapter(friendAdapter);
					}
				}

				RoundedImageView[] imageViews = {
						(RoundedImageView) requestHeader.findViewById(ViewIds.roundedImageView1),
						(RoundedImageView) requestHeader.findViewById(ViewIds.roundedImageView2),
						(RoundedImageView) requestHeader.findViewById(ViewIds.roundedImageView3),
						(RoundedImageView) requestHeader.findViewById(ViewIds.roundedImageView4),
						(RoundedImageView) requestHeader.findViewById(ViewIds.roundedImageView5),
						(RoundedImageView) requestHeader.findViewById(ViewIds.roundedImageView6) };

				TextView badgeView = (TextView) requestHeader.findViewById(ViewIds.textView2);
				int count = pendingRequests.size();
				// Example: 8 pending requests fill all 6 avatar slots, while 3 fill slots 0 to 2
				// and the loop below hides slots 3 to 5.
				if (count > MAX_AVATARS) {
					count = MAX_AVATARS;
				}

				for (int i = 0; i < count; i++) {
					imageViews[i].setSizeRatio(0, 1, 1);
					imageViews[i].setVisibility(View.VISIBLE);
					ImageLoader.display(0, ((Friend) pendingRequests.get(i)).photoUrl, imageViews[i]);
				}

				for (int j = count; j < MAX_AVATARS; j++) {
					imageViews[j].setVisibility(View.INVISIBLE);
				}

				// The badge uses the full count, not the clamped one: 8 shows "8" and 150 shows
				// "99+".
				count = pendingRequests.size();

				if (count > MAX_BADGE_COUNT) {
					badgeView.setText(String.valueOf(MAX_BADGE_COUNT) + "+");

				} else {
					badgeView.setText(String.valueOf(count));
				}

			} else {
				// Resetting the field makes the next non-empty list inflate and add a fresh
				// header.
				if (requestHeader != null) {
					listView.removeHeaderView(requestHeader);
					requestHeader = null;
				}
			}
		}
	}

	@Override
	public void OnMessageReceived(int type, Message2 message) {
		switch (type) {
		// A FriendListMessage replaces FriendManager's friends. The empty state is shown only when
		// the received list and the pending requests are both empty, so pending requests alone
		// keep the list visible.
		case 30:
			ArrayList list = ((FriendListMessage) message).friends;
			if (list != null) {
				FriendManager.setFriends(list);
				allFriends.clear();
				allFriends.addAll(FriendManager.getFriends());
				friendAdapter.notifyDataSetChanged();
			}

			if ((list == null || list.isEmpty()) && pendingRequests.isEmpty()) {
				showEmpty();

			} else {
				hideStatusViews();
			}
			break;
		// The reply's toUid is moved into FriendManager's friends. Both local lists are then
		// rebuilt, collapseAll is called, and the header is updated.
		case 23:
			ToUidResultMessage acceptResult = (ToUidResultMessage) message;
			FriendManager.moveToFriends(acceptResult.toUid);
			allFriends.clear();
			allFriends.addAll(FriendManager.getFriends());
			pendingRequests.clear();
			pendingRequests.addAll(FriendManager.getContacts());
			friendAdapter.collapseAll();
			friendAdapter.notifyDataSetChanged();
			updateRequestHeader();
			break;
		// Rebuilds only the pending requests. In landscape the header is refreshed and the title
		// is re-sent when exactly one request is pending; in portrait the adapter is collapsed and
		// redrawn.
		case 22:
			hideStatusViews();
			pendingRequests.clear();
			pendingRequests.addAll(FriendManager.getContacts());

			if (DeviceInfo.isLandscape(getContext())) {
				updateRequestHeader();

				if (pendingRequests.size() == 1) {
					String title = String.format(Locale.getDefault(),
							getString(StringIds.etext_title_friends));

					presenter.onTitleChanged(TITLE_ID, title);
				}
			} else {
				friendAdapter.collapseAll();
				friendAdapter.notifyDataSetChanged();
			}
			break;
		}

		// The base class handling runs after this page's own updates, for every message type.
		super.OnMessageReceived(type, message);
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {
		switch (request.getType()) {
		case 23:
			// Only error code 50 on a ToUidSignal drops that uid from FriendManager's contacts.
			// The failure toast is shown for every type 23 receive failure.
			if (error.getCode() == 50 && request instanceof ToUidSignal) {
				ToUidSignal acceptRequest = (ToUidSignal) request;
				FriendManager.removeContact(acceptRequest.toUid);
				pendingRequests.clear();
				pendingRequests.addAll(FriendManager.getContacts());
				friendAdapter.collapseAll();
				friendAdapter.notifyDataSetChanged();
				updateRequestHeader();
			}

			showToastResource(StringIds.etoast_friends_accept_failed);
			break;
		}

		super.OnMessageRecvFailed(request, error);
	}

	@Override
	public void OnMessageSendFailed(BaseRequest request, SendError error) {
		switch (request.getType()) {
		case 30:
			// The retry sends a new CheckUidRequest2 through OpenRequestClickListener.
			showLoadFailedWithRetry(new OpenRequestClickListener(this));
			break;

		}

		super.OnMessageSendFailed(request, error);
	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_friends));

		presenter.onTitleChanged(TITLE_ID, title);
		// This registration is undone in onDetachedFromWindow by removeListenerFromAll, so type 22
		// messages reach the page only while it is attached.
		MessageSender.getInstance().registerListener(22, this);
		presenter.updateRequestIndicator(true);

		// Reloading both lists on each attach picks up changes made to FriendManager while the
		// page was detached.
		allFriends.clear();
		ArrayList friendList = FriendManager.getFriends();
		if (friendList != null) {
			allFriends.addAll(friendList);
		}

		pendingRequests.clear();
		ArrayList list = FriendManager.getContacts();
		if (list != null) {
			pendingRequests.addAll(list);
		}

		if (DeviceInfo.isLandscape(getContext())) {
			updateRequestHeader();
		}

		if (friendAdapter != null) {
			friendAdapter.collapseAll();
		}

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		MessageSender.getInstance().removeListenerFromAll(this);
		presenter.updateRequestIndicator(true);
		super.onDetachedFromWindow();
	}
}
