/*
 * Forwards a selector tap to the grid's selectorClickListener and sets the button's selected state
 * from its boolean result, so the callback rather than the button decides whether the image counts
 * as selected.
 */
package com.netease.eplay.view;

import android.view.View;

class LocalImageSelectClickListener implements View.OnClickListener {
    final LocalImageAdapter adapter;
    private final int position;
    private final LocalViewHolder holder;

    LocalImageSelectClickListener(LocalImageAdapter adapter, int position, LocalViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        boolean selected = adapter.gridView.selectorClickListener.onItemSelect(position);
        holder.selectorButton.setSelected(selected);
    }
}
