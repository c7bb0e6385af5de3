/*
 * Forwards a tap on a local grid image to the grid's imageClickListener with the position captured
 * when the row was bound.
 */
package com.netease.eplay.view;

import android.view.View;

class LocalImageClickListener implements View.OnClickListener {
    final LocalImageAdapter adapter;
    private final int position;

    LocalImageClickListener(LocalImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.gridView.imageClickListener.onImageClick(position);
    }
}
