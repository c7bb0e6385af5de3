/*
 * Full-screen image preview built on ShowHideDialog. The constructors turn a list of PicInfo items
 * into plain URLs and size a bitmap array with one slot per URL. onCreate installs a pager whose
 * adapter reads those URLs, and it prepares a save popup whose button saves the image at
 * currentIndex. currentIndex starts at the initial position and, like the other package-visible
 * fields, is shared with the pager and listener classes.
 */
package com.netease.eplay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.netease.eplay.content.PicInfo;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.Size;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.ViewPagerFixed;

import java.util.ArrayList;

public class ImagePreviewDialog extends ShowHideDialog {
	Context context;
	ArrayList imageUrls;
	int currentIndex;
	Bitmap[] bitmaps;
	PopupWindow savePopup;
	
	private ImagePagerAdapter pagerAdapter;
	private int initialPosition;

	public ImagePreviewDialog(Context context, int theme, ArrayList l, int initialPosition) {
		super(context, theme);
		init(context, l, initialPosition);
	}

	public ImagePreviewDialog(Context context, ArrayList l, int initialPosition) {
		super(context);
		init(context, l, initialPosition);

	}
	
	/**
	 * Every element of l must be a PicInfo. A null or empty list gives no URLs and a zero-length
	 * bitmap array.
	 */
	private void init(Context context, ArrayList l, int initialPosition){
		this.context = context;
		
		this.imageUrls = new ArrayList();
		if (l != null && !l.isEmpty()) {
			for (int i = 0; i < l.size(); i++) {
				String url = ((PicInfo) l.get(i)).url;
				this.imageUrls.add(url);
			}
		}
		
		this.initialPosition = initialPosition;
		this.currentIndex = initialPosition;
		
		if(imageUrls != null){
			bitmaps = new Bitmap[imageUrls.size()];
		}
		this.setCancelable(true);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		ViewPager vp = new ViewPagerFixed(context);
		setContentView(vp);
		
		this.pagerAdapter = new ImagePagerAdapter(this);
		vp.setAdapter(pagerAdapter);
		// The jump to the initial page happens before the page-change listener is attached, so
		// that listener is not told of it. currentIndex already holds this position from init.
		vp.setCurrentItem(initialPosition);
		
		vp.setOnPageChangeListener(new PageChangeListener(this));
		
		View save = LayoutInflater.from(context).inflate(LayoutIds.eplay_pop_image_save, null);
		
		savePopup = new PopupWindow(save);
		Size sz = ScreenLayout.getScreenSize();
		int width = 0;
		if (DeviceInfo.isLandscape(getContext())) {
			// On a screen 1080 pixels wide, the popup is 486 pixels wide in landscape and 810 in
			// portrait.
			width = (int) (sz.getWidth() * 0.45d);
		} else {
			width = (int) (sz.getWidth() * 0.75d);
		}
		savePopup.setWidth(width);
		savePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent background, together with outside touch and focus, lets a tap outside
		// the popup close it.
		savePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		savePopup.setOutsideTouchable(true);
		savePopup.setFocusable(true);

		FrameLayout l = (FrameLayout) save.findViewById(ViewIds.save);
		l.setOnClickListener(new SaveImageClickListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
