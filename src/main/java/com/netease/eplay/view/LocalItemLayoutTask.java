/*
 * Deferred sizing for a local grid cell posted while the column width was still 0; the first run
 * computes the shared selectorParams from the laid-out grid and every run applies them.
 */
package com.netease.eplay.view;

import android.widget.FrameLayout;

class LocalItemLayoutTask implements Runnable {
    final LocalImageAdapter adapter;
    private final LocalViewHolder holder;

    LocalItemLayoutTask(LocalImageAdapter adapter, LocalViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (adapter.gridView.selectorParams == null) {
            int gridWidth = adapter.gridView.getWidth();
            int space = adapter.gridView.getHorizontalSpacing();
            int itemsPerLine = adapter.gridView.getNumColumns();
            // Example: width 1080, spacing 12 and 3 columns give (1080 - 48) / 3 = 344; ratio 1.0
            // keeps the height at 344.
            int columnWidth = (gridWidth - space * (itemsPerLine + 1))
                    / itemsPerLine;
            int columnHeight = (int) (columnWidth * adapter.gridView
                    .getRatio());
            adapter.gridView.selectorParams = new FrameLayout.LayoutParams(
                    columnWidth, columnHeight);
        }

        holder.imageView.setLayoutParams(adapter.gridView.selectorParams);
    }
}
