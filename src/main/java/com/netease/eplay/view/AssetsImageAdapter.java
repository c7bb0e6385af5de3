/*
 * Grid adapter that shows image entries from AssetsImageGridView.images and lets the user mark at
 * most one of them, tracked by the shared selectedPosition and selectedButton fields. getView
 * inflates or recycles a row, sizes its image from one layout-params object shared by all rows,
 * attaches an AssetsItemClickListener for that position, and then syncs the selector button with
 * selectedPosition. When the grid has no column width yet, sizing is deferred to an
 * AssetsItemLayoutTask posted on the image view.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.media.PortraitAssets;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

class AssetsImageAdapter extends BaseAdapter {
    final AssetsImageGridView gridView;
    /**
     * Built once from the first usable column size and reused by every row so all cells match;
     * AssetsItemLayoutTask may also fill it.
     */
    RelativeLayout.LayoutParams layoutParams;

    /**
     * The one selector button currently made visible; its tag holds the position it was shown for,
     * because recycling can move the button to another position.
     */
    ImageButton selectedButton;
    /**
     * -1 means nothing is selected.
     */
    int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public AssetsImageAdapter(AssetsImageGridView gridView) {
        this.gridView = gridView;
        this.selectedPosition = -1;
    }

    @Override
    public int getCount() {
        // A show count of -1 means no limit; any other value is capped at the number of images,
        // e.g. show count 6 with 10 images gives 6, and with 4 images gives 4.
        int itemCount = gridView.getShowCount();

        if (itemCount != -1) {
            if (itemCount >= gridView.images.size()) {
                itemCount = gridView.images.size();
            }
        } else {
            itemCount = gridView.images.size();
        }

        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return gridView.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssetsViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(gridView.getContext());
            convertView = inflater.inflate(LayoutIds.eplay_item_in_assets_grid_view,
                    parent, false);

            holder = new AssetsViewHolder(this);
            holder.imageView = (ImageView) convertView
                    .findViewById(ViewIds.image_view);
            holder.selectorButton = (ImageButton) convertView
                    .findViewById(ViewIds.imageSelector);
            if (layoutParams == null) {
                int columnWidth = gridView.getColumnWidth();
                // Height follows the grid's ratio, e.g. width 160 and ratio 1.25 give 200.
                int columnHeight = (int) (columnWidth * gridView.getRatio());
                if(columnWidth > 0 && columnHeight > 0) {
                    layoutParams = new RelativeLayout.LayoutParams(columnWidth, columnHeight);
                } else {
                    // Before the grid is laid out the column width can be 0, so no params are
                    // built here and the row falls through to the posted task below.
                    EplayLog.warning(4, "ColumnWidth: " + columnWidth);
                }
            }
            if (layoutParams != null) {
                holder.imageView.setLayoutParams(layoutParams);
            } else {
                // post runs the task after the current layout pass, when the grid's width is
                // known.
                holder.imageView.post(new AssetsItemLayoutTask(this, holder));
            }
            convertView.setTag(holder);
        } else {
            holder = (AssetsViewHolder) convertView.getTag();
        }

        // Replaced on each bind because a recycled row may now stand for a different position.
        holder.imageView.setOnClickListener(new AssetsItemClickListener(this, position, holder));

        if (position == selectedPosition) {
            if (selectedButton != null) {
                // A match needs both the same button and the same tagged position; otherwise the
                // old button is hidden and this row's button takes over.
                if (selectedButton != holder.selectorButton
                        || (Integer) selectedButton.getTag() != position) {
                    selectedButton.setVisibility(View.INVISIBLE);
                    selectedButton = holder.selectorButton;
                    selectedButton.setVisibility(View.VISIBLE);
                    selectedButton.setTag(position);
                }
                selectedButton.setVisibility(View.VISIBLE);
            } else {
                selectedButton = holder.selectorButton;
                selectedButton.setVisibility(View.VISIBLE);
                selectedButton.setTag(position);
            }
        } else {
            // Hides a selector left visible by the position this recycled row showed before.
            holder.selectorButton.setVisibility(View.INVISIBLE);
        }
        
        ImageLoader.display(14, PortraitAssets.toAssetUri((String) gridView.images.get(position)), holder.imageView);

        return convertView;
    }
}
