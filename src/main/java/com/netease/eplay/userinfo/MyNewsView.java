/*
 * Shows the notices from a type 99 DynamicReplyMessage in a list. Construction inflates the list,
 * styles its divider, shows the loading state and subscribes PingRequest(1); the response replaces
 * newsList, notifies the adapter and publishes the count to FriendManager. NewsItemClickListener
 * reads and changes newsList, adapter and the inherited presenter when a notice is clicked.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.core.SendError;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.message.DynamicReplyMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.PingRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.ColorIds;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;

import java.util.ArrayList;
import java.util.Locale;

public class MyNewsView extends StatusFrameLayout {

    /**
     * The value is 46, the same code this view passes to presenter.onTitleChanged when attached.
     */
    public static final int NEWS_LIST_LIMIT = 0x2e;
    /**
     * Package-visible so that NewsItemClickListener can remove a clicked notice and recount.
     */
    ArrayList newsList;
    NewsAdapter adapter;
    private ListView listView;

    public MyNewsView(Context context, ConnectionListener connectionListener) {
        super(context);

        presenter = connectionListener;

        initLayout(context);
    }

    private void initLayout(Context context) {

        LayoutInflater.from(context).inflate(LayoutIds.eplay_l_my_news, this);

        newsList = new ArrayList();

        listView = (ListView) findViewById(ViewIds.listView);
        // A cache color hint of 0 is transparent, so the list draws no solid cache background
        // while it scrolls.
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(AppResources
                .getColor2(ColorIds.eplay_color_divider)));
        listView.setDividerHeight(AppResources.getDimensionPixelSize2(
                DimenIds.listview_divider_height));

        listView.setOnItemClickListener(new NewsItemClickListener(this));

        adapter = new NewsAdapter(this);
        listView.setAdapter(adapter);

        showLoadingDefault();
        // Sent once at construction; NewsRetryClickListener sends the same request again.
        subscribe(new PingRequest(1));
    }

    @Override
    public void OnMessageReceived(int type, Message2 message) {

        switch (type) {
            case 99:
                DynamicReplyMessage dynamicReplyMessage = (DynamicReplyMessage) message;
                ArrayList messages = dynamicReplyMessage.dynamicInfos;
                // A null list leaves newsList untouched, but the empty view below is still shown.
                if (messages != null) {
                    newsList.clear();
                    newsList.addAll(messages);
                    adapter.notifyDataSetChanged();

                    // Keeps FriendManager's count equal to the list size; NewsItemClickListener
                    // updates it again each time a notice is removed.
                    FriendManager.setDynamicCount(newsList.size());
                }

                boolean noNews = (messages == null || messages.isEmpty());
                if (noNews) {
                    showEmpty();
                } else {
                    hideStatusViews();
                }
                break;

        }

        super.OnMessageReceived(type, message);
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {

        // Only send failures of the type 99 request offer a retry; receive failures are not
        // overridden here and go straight to StatusFrameLayout.
        switch (request.getType()) {
            case 99:
                showLoadFailedWithRetry(new NewsRetryClickListener(this));
                break;
            default:
                break;
        }

        super.OnMessageSendFailed(request, error);
    }

    @Override
    protected void onAttachedToWindow() {
        // Sets the dynamics title each time the view is attached.
        presenter.onTitleChanged(46, String.format(
                Locale.getDefault(), getString(StringIds.etext_title_dynamics)));
        super.onAttachedToWindow();
    }
}
