/*
 * Clears the item's new-dot and redraws the whole tool list, then runs the item's own action. Once
 * tapped, the dot stays hidden on later binds.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.BaseAdapter;

class ToolItemClickListener implements View.OnClickListener {
    final ToolItemBinder parent;
    final LoginCenterDelegate.ToolItem item;

    ToolItemClickListener(ToolItemBinder parent, LoginCenterDelegate.ToolItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.showDot = false;
        BaseAdapter adapter = (BaseAdapter) parent.owner.toolList.getAdapter();
        adapter.notifyDataSetChanged();
        item.action.onClick(v);
    }
}
