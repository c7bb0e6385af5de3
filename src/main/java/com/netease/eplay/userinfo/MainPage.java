/*
 * Shows the friend-request list. friends is shared state: the adapter reads it, and this page and
 * FriendRequestActionListener rebuild it from FriendManager. Every rebuild clears the list,
 * refills it from FriendManager.getContacts, collapses the adapter, then notifies the ListView.
 * The page registers with MessageSender for type 22 on attach and removes itself from all types on
 * detach. The title is reported under FRIEND_REQUEST_TYPE.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.content.Friend;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ToUidResultMessage;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.ToUidSignal;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;

import java.util.ArrayList;
import java.util.Locale;

public class MainPage extends StatusFrameLayout {
    public static final int FRIEND_REQUEST_TYPE = 33;
    FriendRequestAdapter adapter;
    ListView listView;
    /**
     * Created once in the constructor and only cleared and refilled afterward, so the adapter's
     * reference to it stays valid.
     */
    ArrayList<Friend> friends;

    public MainPage(Context context, ConnectionListener listener) {
        super(context);
        this.presenter = listener;
        this.friends = new ArrayList<>();
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_friend_request_list, this);
        this.listView = (ListView) view.findViewById(ViewIds.listView);
        // A transparent cache color hint lets the background show through while scrolling.
        this.listView.setCacheColorHint(0);
        this.listView.setDivider(new ColorDrawable(AppResources.getColor2(ColorIds.eplay_color_divider)));
        this.listView.setDividerHeight(AppResources.getDimensionPixelSize2(DimenIds.listview_divider_height));
        this.listView.setOnItemClickListener(new FriendItemClickListener2(this));
        this.adapter = new FriendRequestAdapter(this);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void OnMessageReceived(int type, Message2 msg) {
        switch (type) {
            // Type 22 refreshes the list from FriendManager and collapses the expanded row.
            case 22:
                this.friends.clear();
                this.friends.addAll(FriendManager.getContacts());
                this.adapter.collapse();
                this.adapter.notifyDataSetChanged();
                break;
            case 23:
                // The toUid of the result moves into FriendManager's friends before the list is
                // rebuilt, so the reloaded contacts reflect the move.
                ToUidResultMessage resultMessage = (ToUidResultMessage) msg;
                FriendManager.moveToFriends(resultMessage.toUid);
                this.friends.clear();
                this.friends.addAll(FriendManager.getContacts());
                this.adapter.collapse();
                this.adapter.notifyDataSetChanged();
                break;
        }
        super.OnMessageReceived(type, msg);
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo eInfo) {
        // The switch is on the request's type, not the error code.
        switch (request.getType()) {
            case 23:
                // Only error 50 on a ToUidSignal drops the contact from the list.
                if (eInfo.getCode() == 50 && (request instanceof ToUidSignal)) {
                    ToUidSignal req = (ToUidSignal) request;
                    FriendManager.removeContact(req.toUid);
                    this.friends.clear();
                    this.friends.addAll(FriendManager.getContacts());
                    this.adapter.collapse();
                    this.adapter.notifyDataSetChanged();
                }
                // The accept-failed toast shows for any type-23 failure, including code 50 after
                // its removal.
                showToastResource(StringIds.etoast_friends_accept_failed);
                break;
        }
        super.OnMessageRecvFailed(request, eInfo);
    }

    @Override
    protected void onAttachedToWindow() {
        String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_friend_request), new Object[0]);
        this.presenter.onTitleChanged(FRIEND_REQUEST_TYPE, title);
        MessageSender.getInstance().registerListener(22, this);
        // The list is reloaded on every attach, and a null result from FriendManager leaves it
        // empty.
        this.friends.clear();
        ArrayList<Friend> list = FriendManager.getContacts();
        if (list != null) {
            this.friends.addAll(list);
        }
        if (this.adapter != null) {
            this.adapter.collapse();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageSender.getInstance().removeListenerFromAll(this);
        super.onDetachedFromWindow();
    }
}
