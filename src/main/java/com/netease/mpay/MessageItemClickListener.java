/*
 * Handles taps in the game message list by opening a message detail screen. The tapped item is
 * marked and redrawn, then the presenter's request parameter, user type and config, together with
 * the item id, are packed into a bundle for the detail launch.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final GameMessagePresenter host;
    final AdapterView listView;

    MessageItemClickListener(GameMessagePresenter host, AdapterView listView) {
        this.host = host;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is read from the list view held here, not from the parent argument; a null item
        // does nothing.
        AccountDataManager.MailItem info = (AccountDataManager.MailItem)listView.getItemAtPosition(position);
        if (info != null) {
            // Setting status 1 and then notifying the adapter redraws the row in its new state
            // before the detail screen covers it.
            info.status = 1;
            host.messageAdapter.getAdapter().notifyDataSetChanged();
            Bundle bundle = new Bundle();
            // The detail screen gets these values under the keys "0", "1" and "2", plus
            // "user_type".
            bundle.putString("0", host.requestParam);
            bundle.putString("user_type", host.userType);
            bundle.putSerializable("1", host.config);
            bundle.putString("2", info.id);
            Intent intent = MpayLoginActionBarActivity.getLaunchIntent(host.activity, "message_detail", null);
            intent.putExtras(bundle);
            // Started for a result with request code 0, so the presenter can react when the detail
            // screen returns.
            host.activity.startActivityForResult(intent, 0);
        }
    }
}
