/*
 * Lists a user's posts page by page. initViews requests page 0, MessageLoadMoreListener requests
 * the following pages, and each type 19 TalkListResponse is merged into a sorted set from which
 * the visible list is rebuilt. The index field is shared with the load-more and retry listeners,
 * so a retry asks again for whichever page index currently names.
 */
package com.netease.eplay.userinfo;

import android.content.Context;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.LoginManager;
import com.netease.eplay.core.SendError;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.TalkListResponse;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.CheckUidRequest;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MyListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeSet;

public class MessagePage extends StatusFrameLayout {

	public static final int PAGE_ID = 42;
	private static final int PAGE_SIZE = 10;

	private MyListView listView;
	/**
	 * A TreeSet with no comparator orders and de-duplicates posts by their natural ordering, so a
	 * page that arrives twice adds no extra rows.
	 */
	private TreeSet allPosts;
	ArrayList displayPosts;
	private PostListAdapter2 adapter;

	int checkUid;
	int index = 0;

	public MessagePage(Context context, ConnectionListener listener, int uid) {
		super(context);
		this.presenter = listener;
		checkUid = uid;
		allPosts = new TreeSet();
		displayPosts = new ArrayList();
		index = 0;
		initViews(context);
	}

	private void initViews(Context context) {
		listView = new MyListView(context);
		addView(listView);
		listView.setOnItemClickListener(new MessagePostItemClickListener(this));
		// The load-more listener is attached only when login has succeeded; without it only page 0
		// is ever requested.
		if (LoginManager.getInstance().isLoginSucceeded()) {
			listView.setLoadingListener(new MessageLoadMoreListener(this));
		}
		adapter = new PostListAdapter2(this);
		listView.setAdapter(adapter);
		showLoadingDefault();
		CheckUidRequest msg = new CheckUidRequest(checkUid, index);
		subscribe(msg);
	}

	@Override
	public void OnMessageReceived(int type, Message2 msg) {
		switch (type) {
		case 19: {
			TalkListResponse res = (TalkListResponse) msg;
			// An empty or null page rolls index back. For example, index 3 returning nothing goes
			// back to 2, so the next load-more asks for 3 again.
			if (res.talks == null||res.talks.size()==0) {
				index--;
			} else {
				allPosts.addAll(res.talks);
				// The display list is rebuilt from the whole set each time, so rows keep the set's
				// sort order across pages.
				displayPosts.clear();
				// only posts whose status is 0 are listed
				for (Iterator it = allPosts.iterator(); it.hasNext();) {
					PostContent postContent = (PostContent) it.next();
					if (postContent.status == 0) {
						displayPosts.add(postContent);
					}
				}
				adapter.notifyDataSetChanged();
			}

			listView.onFootLoadingComplete();

			// A page of 10 or more talks sets footer type 4; a shorter or null page sets type 2.
			// For example, 7 talks gives 2.
			if (res.talks != null && res.talks.size() >= PAGE_SIZE) {
				listView.setFooterViewType(4);
			} else {
				listView.setFooterViewType(2);
			}

			// The test is on displayPosts, so when every loaded post is filtered out by status,
			// the empty view still shows.
			if (displayPosts.isEmpty()) {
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
	public void OnMessageRecvFailed(BaseRequest message, ErrorInfo info) {
		switch (message.getType()) {
		case 19: {
			// Receive and send failures of type 19 both offer a retry for the current index.
			showLoadFailedWithRetry(new MessageRecvRetryListener(this));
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
		case 19: {
			showLoadFailedWithRetry(new MessageSendRetryListener(this));
		}
			break;
		default:
			break;
		}
		super.OnMessageSendFailed(message, error);

	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_user_discuss));
		presenter.onTitleChanged(PAGE_ID, title);
		super.onAttachedToWindow();
	}
}
