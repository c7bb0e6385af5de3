/*
 * Wraps a view in a RelativeLayout with an overlaid ImageView, then lays out a rank badge in that
 * overlay. findImageView recovers the overlay from the structure wrapWithImageView builds, and
 * layoutRankBadge sizes the badge from a container's layout params and the wrapped view's padding,
 * loading it either from a URL through RankBadgeListener or from a Drawable with the same scale
 * math.
 */
package com.netease.eplay.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.eplay.content.UserCommunityRank;
import com.netease.eplay.imageloader.ImageLoader;

public class RankImageLayout {

	/**
	 * Package-visible and read by RankBadgeListener; the badge is drawn at about 1/scale of the
	 * box size so its scaled part matches the box.
	 */
	static float scale = 0.81081F;

	/**
	 * 用RelativeLayout包裹view，并在其上叠加一个ImageView（用于显示等级勋章框），
	 * 新的容器替换view原先在父布局中的位置
	 */
	public static ViewGroup wrapWithImageView(Context ctx, ViewGroup view) {
		ViewGroup rle = null;

		if (ctx != null && view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();

			rle = new RelativeLayout(ctx);

			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp != null) rle.setLayoutParams(lp);

			lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);

			ImageView iv = new ImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
						
			int idx = 0;
			if (parent != null) {
				for (int i = 0; i < parent.getChildCount(); i++) {
					View child = parent.getChildAt(i);
					if (child == view) {
						// The view must leave its parent before rle.addView, which throws if the
						// child already has a parent; its index is kept so the wrapper returns to
						// the same position.
						parent.removeView(child);
						idx = i;
						break;
					}
				}
			}
			rle.addView(view);
			// Added after the view so it draws on top and sits at index 1, which findImageView
			// depends on.
			rle.addView(iv);

			if (parent != null) {
				parent.addView(rle, idx);
			}
		}
		return rle;
	}
	
	public static ImageView findImageView(ViewGroup vg) {
		ImageView iv = null;
		// Matches only the shape wrapWithImageView builds, exactly two children with an ImageView
		// second; anything else returns null.
		if (vg.getChildCount() == 2) {
			View child = vg.getChildAt(1);
			if (child instanceof ImageView) {
				iv = (ImageView) child;
			}
		}
		return iv;
	}

	/**
	 * 设置等级勋章显示框的布局
	 */
	public static void layoutRankBadge(ImageView container, ImageView rankBadge, UserCommunityRank entity) {
		if (container != null && rankBadge != null && entity != null) {
			if (entity.hasBadge()) {
				// 勋章显示区域的宽高
				int badgeWidth = container.getLayoutParams().width;
				int badgeHeight = container.getLayoutParams().height;
				// 勋章显示区域的左、上边距
				int badgeRight = ((ViewGroup.MarginLayoutParams) container
						.getLayoutParams()).leftMargin;
				int badgeBottom = ((ViewGroup.MarginLayoutParams) container
						.getLayoutParams()).topMargin;
				// 被包裹view的左、上内边距
				int contentRight = ((ViewGroup) rankBadge.getParent())
						.getChildAt(0).getPaddingLeft();
				int contentBottom = ((ViewGroup) rankBadge.getParent())
						.getChildAt(0).getPaddingTop();
				
				String squareUrl = entity.getRankName();
				// A non-empty rank name is used as an image address and loaded asynchronously,
				// with layout done in the listener; otherwise the rank icon is laid out at once
				// from its intrinsic size.
				if (squareUrl != null && !squareUrl.isEmpty()) {
					RankBadgeListener listener = new RankBadgeListener(badgeWidth, badgeHeight,
							contentRight, badgeRight, contentBottom, badgeBottom, rankBadge);
					ImageLoader.preload(13, squareUrl, listener);
				} else {
					Drawable badge = entity.getRankIcon();
					int orgWidth = badge.getIntrinsicWidth();
					int orgHeight = badge.getIntrinsicHeight();
					int scaledWidth = (int) (orgWidth * scale);
					int scaledHeight = (int) (orgHeight * scale);
					// 设置图像默认显示大小
					int width = (int) (badgeWidth * 1f * orgWidth / scaledWidth);
					int height = (int) (badgeHeight * 1f * orgHeight / scaledHeight);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							width, height);
					int dw = (orgWidth - scaledWidth) / 2;
					int dh = (orgHeight - scaledHeight) / 2;
					int ldw = (int) (width * 1f / orgWidth * dw);
					int ldh = (int) (height * 1f / orgHeight * dh);
					lp.leftMargin = contentRight + badgeRight - ldw;
					lp.topMargin = contentBottom + badgeBottom - ldh;
					rankBadge.setLayoutParams(lp);
					rankBadge.setImageDrawable(badge);
				}
			} else {
				rankBadge.setImageDrawable(null);
			}
		}
	}
}
