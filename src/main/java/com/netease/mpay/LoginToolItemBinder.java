/*
 * Binds one LoginCenterPresenter.LoginToolItem to a grid cell for the LoadMoreHelper made in
 * bindToolList. It sets icon, title, click listener and optional status text, then hides the right
 * separator on the last cell of each three-cell row and the bottom separator on cells at or after
 * the owner's fullRowCount.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.widget.AutoLoadMore;
import com.netease.mpay.widget.R;

class LoginToolItemBinder implements AutoLoadMore.ItemAdapter.ItemBinder {

    final LoginCenterPresenter owner;

    LoginToolItemBinder(LoginCenterPresenter owner) {
        this.owner = owner;
    }

    public void bindItem(View itemView, LoginCenterPresenter.LoginToolItem item, int position) {
        ImageView iconView = (ImageView) itemView.findViewById(R.id.netease_mpay__login_tool_logo);
        TextView titleView = (TextView) itemView.findViewById(R.id.netease_mpay__login_tool_title);
        iconView.setImageResource(item.iconRes);
        titleView.setText(owner.activity.getResources().getString(item.titleRes));
        itemView.setOnClickListener(item.clickListener);

        TextView statusView = (TextView) itemView.findViewById(R.id.netease_mpay__login_tool_status);
        // statusRes -1 marks a tile without a status label.
        if (item.statusRes > -1) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(item.statusRes);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // Example with three items and fullRowCount 0: position 2 gives (2 + 1) % 3 = 0, so only
        // it loses its right line, and every position is >= 0, so all bottom lines are hidden.
        boolean lastInRow = 0 == ((position + 1) % 3);
        boolean lastInColumn = position >= owner.fullRowCount;

        View rightLine = itemView.findViewById(R.id.netease_mpay__login_center_list_item_rightline);
        // Separators are optional; a layout without them is left alone.
        if (null != rightLine) {
            rightLine.setVisibility(lastInRow ? View.GONE : View.VISIBLE);
        }

        View bottomLine = itemView.findViewById(R.id.netease_mpay__login_center_list_item_bottomline);
        if (null != bottomLine) {
            bottomLine.setVisibility(lastInColumn ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void bind(View itemView, Object item, int position) {
        // The cast assumes the list holds only LoginToolItem objects, as buildToolItems produces.
        bindItem(itemView, (LoginCenterPresenter.LoginToolItem)item, position);
    }

}
