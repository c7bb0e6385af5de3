/*
 * Grid adapter for images listed in LocalImageGridView.images, each drawn from its string through
 * ImageLoader, with an optional selector button per cell. Rows are inflated or recycled in
 * getView; sizing uses one FrameLayout params object stored on the grid as selectorParams and
 * shared by every cell, or is deferred to a posted LocalItemLayoutTask while the column width is
 * still 0. Click and selector listeners are attached per position, and each bind re-reads the
 * grid's selectedImages so recycled cells show the right state.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.netease.eplay.core.EplayLog;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

class LocalImageAdapter extends BaseAdapter {
    final LocalImageGridView gridView;

    public LocalImageAdapter(LocalImageGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        // -1 means show every image; any other count is capped at images.size(), e.g. 9 with 3
        // images gives 3.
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
        LocalViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(gridView.getContext());
            convertView = inflater.inflate(LayoutIds.eplay_item_in_local_grid_view,
                    parent, false);

            holder = new LocalViewHolder(this);
            holder.imageView = (ImageView) convertView
                    .findViewById(ViewIds.image_view);

            if (gridView.selectorParams == null) {
                int columnWidth = gridView.getColumnWidth();
                int columnHeight = (int) (columnWidth * gridView.getRatio());
                if(columnWidth > 0 && columnHeight > 0) {
                    gridView.selectorParams = new FrameLayout.LayoutParams(
                            columnWidth, columnHeight);
                } else {
                    // A column width of 0 before layout lands here; the cell is sized later by the
                    // posted task.
                    EplayLog.warning(4, "ColumnWidth: " + columnWidth);
                }
            }

            if (gridView.selectorParams != null) {
                holder.imageView.setLayoutParams(gridView.selectorParams);
            } else {
                holder.imageView.post(new LocalItemLayoutTask(this, holder));
            }

            holder.selectorButton = (ImageButton) convertView
                    .findViewById(ViewIds.imageSelector);
            // Visibility is set only when the row is inflated, so recycled rows keep what
            // selectorEnabled was at that time.
            if (gridView.selectorEnabled) {
                holder.selectorButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectorButton.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (LocalViewHolder) convertView.getTag();
        }

        if (gridView.imageClickListener != null) {
            // A new listener per bind keeps the captured position in step with the recycled row.
            holder.imageView.setOnClickListener(new LocalImageClickListener(
                    this, position));
        }
        if (gridView.selectorEnabled && gridView.selectorClickListener != null) {
            holder.selectorButton.setOnClickListener(new LocalImageSelectClickListener(this, position, holder));
        }

        if (gridView.selectorEnabled && gridView.selectedImages != null) {
            // The set is queried with a Uri, so entries match only as Uri values equal to the
            // parsed string; a non-match clears any selected state left over from recycling.
            Uri imageUri = Uri.parse((String) gridView.images.get(position));
            if (gridView.selectedImages.contains(imageUri)) {
                holder.selectorButton.setSelected(true);
            } else {
                holder.selectorButton.setSelected(false);
            }
        }

        ImageLoader.display(14, (String) gridView.images.get(position), holder.imageView);

        return convertView;
    }
}
