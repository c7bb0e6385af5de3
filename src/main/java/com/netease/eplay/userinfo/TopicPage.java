/*
 * Lists UserLike entries for a uid page by page. Page 0 is requested in initViews and later pages
 * through TopicLoadMoreListener. Each type 20 LikeListResponse is merged into a sorted set that is
 * copied whole into the list the adapter shows. The index field is shared with the load-more and
 * retry listeners.
 */
package com.netease.eplay.userinfo;

import android.content.Context;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.LikeListResponse;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.CheckUidIndexMessage;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

public class TopicPage extends StatusFrameLayout {

	public static final int PAGE_ID = 43;
	private static final int PAGE_SIZE = 10;

	private MyListView listView;
	/**
	 * Without a comparator, likes are ordered and de-duplicated by their natural ordering, so
	 * repeated entries are dropped.
	 */
	private TreeSet allLikes;
	private ArrayList displayLikes;
	UserLikeAdapter adapter;

	int checkUid;
	int index = 0;

	public TopicPage(Context context, ConnectionListener listener, int uid) {
		super(context);
		this.presenter = listener;
		checkUid = uid;
		allLikes = new TreeSet();
		displayLikes = new ArrayList();
		index = 0;
		initViews(context);
	}

	private void initViews(Context context) {
		listView = new MyListView(context);
		addView(listView);
		listView.setOnItemClickListener(new UserLikeItemClickListener(this));
		// Unlike MessagePage, load-more is attached here regardless of login state.
		listView.setLoadingListener(new TopicLoadMoreListener(this));

		// The adapter wraps displayLikes itself, so clearing and refilling that list and then
		// calling notifyDataSetChanged refreshes the rows.
		adapter = new UserLikeAdapter(this,displayLikes);
		listView.setAdapter(adapter);
		showLoadingDefault();
		CheckUidIndexMessage msg = new CheckUidIndexMessage(checkUid, index);
		subscribe(msg);
	}

	@Override
	public void OnMessageReceived(int type, Message2 msg) {
		switch (type) {
		case 20: {
			
			LikeListResponse res = (LikeListResponse) msg;
			
			// An empty or null page undoes the load-more increment. For example, index 2 becomes
			// 1, so the next load-more asks for page 2 again.
			if (res.likes == null||res.likes.size()==0) {
				index--;
			} else {
				allLikes.addAll(res.likes);
				displayLikes.clear();
				displayLikes.addAll(allLikes);
				adapter.notifyDataSetChanged();
			}
			
			// A page of at least PAGE_SIZE (10) likes sets footer type 4; anything shorter, or a
			// null list, sets type 2.
			if (res.likes != null && res.likes.size() >= PAGE_SIZE) {
				listView.setFooterViewType(4);
			} else {
				listView.setFooterViewType(2);
			}
			listView.onFootLoadingComplete();

			if (displayLikes.isEmpty()) {
				showEmpty();
			} else {
				hideStatusViews();
			}
			
		}
			break;

		default:
			break;
		}
		super.OnMessageReceived(type, msg);
	}

	@Override
	public void OnMessageSendFailed(BaseRequest message, SendError error) {
		switch (message.getType()) {
		case 20: {
			// A failed send of type 20 shows a retry view that re-requests the page at the current
			// index.
			showLoadFailedWithRetry(new TopicRetryListener(this));
		}
			break;
		default:
			break;
		}
		super.OnMessageSendFailed(message, error);
	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_user_liked));
		presenter.onTitleChanged(PAGE_ID, title);
		super.onAttachedToWindow();
	}

}
