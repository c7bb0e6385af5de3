/*
 * Sizes and places a downloaded rank badge image once the image loader delivers it, using the
 * shared RankImageLayout.scale; the other loading callbacks do nothing.
 */
package com.netease.eplay.res;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RankBadgeListener implements ImageLoadingListener  {

	private final ImageView imageView;
	private final int width;
	private final int height;
	private final int paddingLeft;
	private final int leftMargin;
	private final int paddingTop;
	private final int topMargin;

	RankBadgeListener(int width, int height, int paddingLeft,
			int leftMargin, int paddingTop, int topMargin, ImageView imageView) {
		this.width = width;
		this.height = height;
		this.paddingLeft = paddingLeft;
		this.leftMargin = leftMargin;
		this.paddingTop = paddingTop;
		this.topMargin = topMargin;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String s, View view) {
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		int orgWidth = bitmap.getWidth();
		int orgHeight = bitmap.getHeight();
		int scaledWidth = (int) (orgWidth * RankImageLayout.scale);
		int scaledHeight = (int) (orgHeight * RankImageLayout.scale);					
		// 设置图像默认显示大小
		int width = (int) (this.width * 1f * orgWidth / scaledWidth);
		int height = (int) (this.height * 1f * orgHeight / scaledHeight);					
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);					
		int dw = (orgWidth - scaledWidth) / 2;
		int dh = (orgHeight - scaledHeight) / 2;
		// dw is half the trimmed border in bitmap pixels, 9 here; in view pixels that is
		// (int)(49/100*9) = 4, and the margin is pulled back by it so the centre stays over the
		// box.
		int ldw = (int) (width * 1f / orgWidth * dw);
		int ldh = (int) (height * 1f / orgHeight * dh);					
		lp.leftMargin = paddingLeft + leftMargin - ldw;
		lp.topMargin = paddingTop + topMargin - ldh;				
		imageView.setLayoutParams(lp);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
	}
}
