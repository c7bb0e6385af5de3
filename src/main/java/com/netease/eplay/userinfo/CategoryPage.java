/*
 * Builds the friend search page: a game entry that opens the gallery page and, when search is
 * enabled, a neighbor entry and a name search box. A search submitted through SearchButtonListener
 * is sent with subscribe. Replies come back through OnMessageReceived and failures through
 * OnMessageRecvFailed; both turn result or error codes into toasts and then pass every message on
 * to the superclass. The page registers with MessageSender for type 21 on each attach and removes
 * itself from all types on detach.
 */
package com.netease.eplay.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.MessageSender;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.message.FriendInfoMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.UidResultMessage;
import com.netease.eplay.ui.PageRouter;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.NameMessage;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.MySearchView;

import java.util.Locale;

public class CategoryPage extends StatusFrameLayout implements View.OnClickListener {
    public static final int SEARCH_TYPE = 31;
    /**
     * The constructor sets this true before initView reads it, so a page built here starts with
     * the neighbor entry and search view hidden and neither gets a listener.
     */
    private boolean searchDisabled;
    /**
     * Package-private so SearchButtonListener can read the typed name.
     */
    MySearchView searchView;
    private FrameLayout gameEntry;
    private FrameLayout neighborEntry;

    public CategoryPage(Context context, ConnectionListener listener) {
        super(context);
        // Must be set before the page attaches, because onAttachedToWindow calls it to report the
        // title.
        this.presenter = listener;
        this.searchDisabled = true;
        initView(context);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_friend_search, this);
        this.searchView = (MySearchView) view.findViewById(ViewIds.mySearchView1);
        this.gameEntry = (FrameLayout) view.findViewById(ViewIds.findFromGame);
        this.neighborEntry = (FrameLayout) view.findViewById(ViewIds.findFromNeighbor);
        this.gameEntry.setOnClickListener(this);
        if (this.searchDisabled) {
            // 8 is View.GONE, so the hidden entry also takes no layout space.
            this.neighborEntry.setVisibility(8);
        } else {
            this.neighborEntry.setOnClickListener(new DevelopingClickListener(this));
        }
        if (this.searchDisabled) {
            this.searchView.setVisibility(8);
        } else {
            this.searchView.setSearchButtonOnClickListener(new SearchButtonListener(this));
        }
    }

    @Override
    public void OnMessageReceived(int type, Message2 msg) {
        switch (type) {
            case 21:
                UidResultMessage resultMessage = (UidResultMessage) msg;
                // Result 11 only shows a toast; any other result also records toUid as pending in
                // FriendManager. Both paths then clear the box and open the article page for
                // toUid.
                if (resultMessage.result == 11) {
                    showToastResource(StringIds.etoast_friends_already_friend);
                } else {
                    showToastResource(StringIds.etoast_friends_already_sent);
                    FriendManager.addPendingId(resultMessage.toUid);
                }
                this.searchView.clearSearchString();
                PageRouter.openArticlePage(resultMessage.toUid);
                break;
            case 31:
                FriendInfoMessage infoMessage = (FriendInfoMessage) msg;
                // Only result 19 is handled. For example, a name of abc gives a toast of "abc":
                // followed by the not-exist text, and a null name falls back to the bare resource.
                if (infoMessage.result == 19) {
                    if (infoMessage.name != null) {
                        showToast("\"" + infoMessage.name + "\": " + getString(StringIds.etoast_friends_user_not_exist));
                    } else {
                        showToastResource(StringIds.etoast_friends_user_not_exist);
                    }
                }
                break;
        }
        super.OnMessageReceived(type, msg);
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo eInfo) {
        String name;
        switch (eInfo.getCode()) {
            case 11:
                showToastResource(StringIds.etoast_friends_already_friend);
                break;
            case 19:
                // The name comes from the failed request, so only a NameMessage can label the
                // toast; any other request gets the plain text.
                if (request instanceof NameMessage) {
                    NameMessage reqMessage = (NameMessage) request;
                    name = reqMessage.name;
                } else {
                    name = null;
                }
                if (name != null) {
                    showToast("\"" + name + "\": " + getString(StringIds.etoast_friends_user_not_exist));
                } else {
                    showToastResource(StringIds.etoast_friends_user_not_exist);
                }
                break;
        }
        super.OnMessageRecvFailed(request, eInfo);
    }

    @Override
    protected void onAttachedToWindow() {
        // No format arguments are passed, so the resource may hold only argument-free specifiers
        // such as %%; one that needs an argument would throw MissingFormatArgumentException.
        String title = String.format(Locale.getDefault(), getString(StringIds.etext_title_friend_search), new Object[0]);
        this.presenter.onTitleChanged(31, title);
        MessageSender.getInstance().registerListener(21, this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the game entry is wired to this listener, so any other id does nothing.
        if (id == ViewIds.findFromGame) {
            PageRouter.openGalleryPage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageSender.getInstance().removeListenerFromAll(this);
        super.onDetachedFromWindow();
    }
}
