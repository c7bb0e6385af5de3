/*
 * Binds each tool item of the login center grid. The icon, title, enter view and wait text follow
 * the item's enabled flag, and clicks go to a ToolItemClickListener. The right and bottom divider
 * lines are hidden at the grid's edges.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.AutoLoadMore;
import com.netease.mpay.widget.R;

class ToolItemBinder implements AutoLoadMore.ItemAdapter.ItemBinder<LoginCenterDelegate.ToolItem> {
    final LoginCenterDelegate owner;

    ToolItemBinder(LoginCenterDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void bind(View item, LoginCenterDelegate.ToolItem itemData, int index) {
        final ImageView iconView = (ImageView) item.findViewById(R.id.netease_mpay__login_tool_logo);
        final TextView textView = (TextView) item.findViewById(R.id.netease_mpay__login_tool_title);

        iconView.setImageResource(itemData.iconRes);
        iconView.setEnabled(itemData.enabled);
        textView.setText(owner.activity.getResources().getString(itemData.titleRes));

        View enterBtn = item.findViewById(R.id.netease_mpay__login_tool_enter);
        // Enabled items show the enter view. Disabled items show the wait text with their badge
        // text, or empty text when the badge text is null.
        if (enterBtn != null) {
            enterBtn.setVisibility(itemData.enabled ? View.VISIBLE : View.GONE);
        }
        TextView textWait = (TextView) item.findViewById(R.id.netease_mpay__login_center_wait);
        if (textWait != null) {
            textWait.setText(itemData.badgeText == null ? "" : itemData.badgeText);
            textWait.setVisibility(itemData.enabled ? View.GONE : View.VISIBLE);
        }

        item.setOnClickListener(new ToolItemClickListener(this, itemData));
        item.setEnabled(itemData.enabled);
        // The new-dot appears only on enabled items with showDot set. This view is looked up with
        // no null check, so the item layout must contain it.
        item.findViewById(R.id.netease_mpay__login_tool_new).setVisibility(itemData.enabled && itemData.showDot ?
                View.VISIBLE : View.GONE);

        // Every fourth item ends a row: index 3 gives (3+1) % 4 = 0 and hides its right divider,
        // while index 2 gives 3 and keeps it.
        boolean lastItemInRow = (index + 1) % 4 == 0;
        View viewRightLine = item.findViewById(R.id.netease_mpay__login_center_list_item_rightline);
        if (viewRightLine != null) {
            viewRightLine.setVisibility(lastItemInRow ? View.GONE : View.VISIBLE);
        }

        // Items at index h5FullItemCount or beyond lose the bottom divider. With a count of 8,
        // indexes 0 to 7 keep it and 8 onward hide it.
        boolean lastRow = index >= owner.h5FullItemCount;
        View viewBottomLine = item.findViewById(R.id.netease_mpay__login_center_list_item_bottomline);
        if (viewBottomLine != null) {
            viewBottomLine.setVisibility(lastRow ? View.GONE : View.VISIBLE);
        }
    }
}
