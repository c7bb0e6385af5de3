/*
 * Click handler for one grid cell that moves the single visible selector to the tapped position,
 * updating the adapter's selectedPosition and selectedButton together so later getView calls agree
 * with it.
 */
package com.netease.eplay.view;

import android.view.View;

class AssetsItemClickListener implements View.OnClickListener {
    final AssetsImageAdapter adapter;
    private final int position;
    private final AssetsViewHolder holder;

    AssetsItemClickListener(AssetsImageAdapter adapter, int position,
                            AssetsViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tapping the already selected position does nothing, so a selection cannot be cleared by
        // tapping it again.
        if (position != adapter.selectedPosition) {
            if (adapter.selectedButton != null) {
                adapter.selectedButton.setVisibility(View.INVISIBLE);
            }

            adapter.selectedPosition = position;
            adapter.selectedButton = holder.selectorButton;
            adapter.selectedButton.setVisibility(View.VISIBLE);
            adapter.selectedButton.setTag(position);
        }
    }
}
