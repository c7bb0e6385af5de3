/*
 * Pager adapter for ImagePreviewDialog that builds one page per URL in the dialog's imageUrls.
 * Each page inflates its own layout and wires tap, long-press and view-tap listeners on its
 * PhotoView. It then starts loading the image with a listener that gets the progress bar and page
 * index. The inflated view also serves as the page key, and no pager state is saved or restored.
 */
package com.netease.eplay.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ViewIds;

import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter{
	final ImagePreviewDialog dialog;
	
	ImagePagerAdapter(ImagePreviewDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void destroyItem(ViewGroup paramViewGroup, int paramInt,
			Object paramObject) {
		// The object is the page view returned by instantiateItem, so removing it detaches the
		// page.
		paramViewGroup.removeView((View) paramObject);
	}

	@Override
	public int getCount() {
		return dialog.imageUrls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
		View view = LayoutInflater.from(dialog.context).inflate(LayoutIds.eplay_item_pager_image, paramViewGroup, false);
		PhotoView photoView = (PhotoView) view.findViewById(ViewIds.image);
		photoView.setOnClickListener(new PhotoTapClickListener(this, photoView));
		photoView.setOnLongClickListener(new PopupLongClickListener(this));
		photoView.setOnViewTapListener(new PhotoTapDismissListener(this));
		
		final ProgressBar progressBar = (ProgressBar) view.findViewById(ViewIds.loading);
		
		ImageLoader.displayWithListener(12,
				(String)dialog.imageUrls.get(paramInt),
				photoView,
				new ProgressImageListener(this, progressBar, paramInt));
		
		// The page must be added to the container before it is returned; isViewFromObject then
		// matches the page and its key by equality.
		paramViewGroup.addView(view, 0);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView.equals(paramObject);
	}

	@Override
	public void restoreState(Parcelable paramParcelable,
			ClassLoader paramClassLoader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
