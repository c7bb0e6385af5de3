/*
 * Routes list item taps: a tap on the last row is treated as the load-more footer, and every other
 * row is passed to the list's own onItemClickListener when one is set.
 */
package com.netease.eplay.view;

import android.view.View;
import android.widget.AdapterView;
import com.netease.eplay.res.StringIds;

class ItemClickRelay implements AdapterView.OnItemClickListener {
    final MyListView listView;

    ItemClickRelay(MyListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row never reaches the external listener.
        if (position == parent.getCount() - 1) {
            if (listView
                    .footerTypeToKind(listView.footType) == 2) {
                if (listView.loadmoreCallback != null) {
                    listView.footProgress.setVisibility(View.VISIBLE);
                    listView.footText.setText(listView.c.getString(StringIds.etext_loading));
                    listView.handler.sendMessageDelayed(listView.handler
                            .obtainMessage(2), 500);
                }
            }
        } else {
            if (listView.onItemClickListener != null) {
                listView.onItemClickListener.onItemClick(parent, view,
                        position, id);
            }
        }
    }
}
