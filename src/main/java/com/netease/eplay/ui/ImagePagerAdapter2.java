/*
 * Supplies ViewPager pages for ImagePreviewDialog2, reading the dialog's images list live on every
 * call. Each entry is a String path or a Uri, and both are passed to ImageLoader as strings.
 * Entries of other types leave their image view empty. notifyDataSetChanged and getItemPosition
 * work together so that every existing page is rebuilt after a data change, and no pager state is
 * saved.
 */
package com.netease.eplay.ui;

import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

class ImagePagerAdapter2 extends PagerAdapter {
    final ImagePreviewDialog2 dialog;
    private LayoutInflater inflater;
    /**
     * Remaining number of getItemPosition calls that should answer POSITION_NONE. It is set to the
     * item count on each notifyDataSetChanged.
     */
    private int pendingRefreshCount = 0;

    ImagePagerAdapter2(ImagePreviewDialog2 dialog) {
        super();
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(dialog.context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null images list reads as zero pages, which lets the pager sit empty before setImages
        // is called.
        return (dialog.images == null) ? 0 : dialog.images.size();
    }

    /**
     * The pager calls this once per held page after a data change, and POSITION_NONE makes it
     * destroy and rebuild that page. For example, with 3 images the next 3 calls return
     * POSITION_NONE, and later calls fall back to the default.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = POSITION_NONE;
        if (pendingRefreshCount > 0) {
            --pendingRefreshCount;
        } else {
            position = super.getItemPosition(object);
        }

        return position;
    }

    /**
     * Inflate single item view here that is used by view pager to display each
     * image. Each view shows one image that is designated by current
     * page/position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(
                LayoutIds.eplay_view_pager_item_in_image_preview, container,
                false);
        ImageView imageView = (ImageView) view
                .findViewById(ViewIds.image);

        // images is non-null here, because getCount() only reports positions for a non-null list.
        Object image = dialog.images.get(position);
        if (image instanceof String) {
            ImageLoader.display(14, (String) image,
                    imageView);
        } else if (image instanceof Uri) {
            ImageLoader.display(14, ((Uri) image).toString(),
                    imageView);
        }

        // The returned view itself is the page key, and isViewFromObject compares against it.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is taken before the super call, so it is ready when the pager queries
        // getItemPosition during the update.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
