/*
 * Deferred sizing for a cell whose grid had no column width at bind time; the first run computes
 * the shared params from the grid's width and later runs only apply them.
 */
package com.netease.eplay.view;

import android.widget.RelativeLayout;

class AssetsItemLayoutTask implements Runnable {
    final AssetsImageAdapter adapter;
    private final AssetsViewHolder holder;

    AssetsItemLayoutTask(AssetsImageAdapter adapter, AssetsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (adapter.layoutParams == null) {
            int gridWidth = adapter.gridView.getWidth();
            int space = adapter.gridView.getHorizontalSpacing();
            int itemsPerLine = adapter.gridView.getNumColumns();
            // Spacing is counted once per column plus one, e.g. width 720, spacing 10 and 4
            // columns give (720 - 50) / 4 = 167 after integer division.
            int columnWidth = (gridWidth - space * (itemsPerLine + 1))
                    / itemsPerLine;
            int columnHeight = (int) (columnWidth * adapter.gridView.getRatio());
            adapter.layoutParams = new RelativeLayout.LayoutParams(
                    columnWidth, columnHeight);
        }

        holder.imageView.setLayoutParams(adapter.layoutParams);
    }
}
