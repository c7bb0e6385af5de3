/*
 * Computes the pixel sizes of the page area and its title, body, label, avatar, padding and icon
 * regions from the screen size and orientation, and caches them in static fields read by the
 * getters. initScreen must run first: until it succeeds with a non-null screen size, every getter
 * returns null and getContentWidth returns 0. Each successful call recomputes everything for the
 * orientation seen at that moment.
 */
package com.netease.eplay.res;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import com.netease.eplay.core.EplayLog;

public class ScreenLayout {

	/**
	 * 页面显示区域的比例（相对于屏幕）
	 */
	private static final double SCREEN_RATIO = 0.88889;
	/**
	 * 页面显示区域的长宽比
	 */
	private static final double ASPECT_RATIO = 1.6125;
	/**
	 * 竖屏时头像尺寸与标签高度的比值
	 */
	private static final double PORTRAIT_AVATAR_RATIO = 0.55;
	/**
	 * 横屏时头像的相对宽度（与标签的宽度相比）
	 */
	private static final double MIDDLE_SCALE = 0.65;
	/**
	 * 左右间隔的比例
	 */
	private static final double PADDING_RATIO_A = 0.1375;
	/**
	 * 上下间隔的比例
	 */
	private static final double PADDING_RATIO_B = 0.1026;
	/**
	 * 图标大小与标签宽度/高度的比值
	 */
	private static final double ICON_RATIO = 0.1475;

	/**
	 * Every compute method reassigns all of these fields together, so they always describe the
	 * same orientation.
	 */
	private static Size screenSize = null;
	private static Size contentSize = null;

	private static Size titleSize = null;
	private static Size bodySize = null;
	private static Size labelSize = null;

	/**头像的尺寸*/
	private static Size avatarSize = null;
	/**左右、上下的间隔*/
	private static Size paddingSize = null;
	/**列表项中的图标尺寸*/
	private static Size iconSize = null;

	/**内容区宽度*/
	private static int contentWidth;

	/**屏幕尺寸*/
	public static Size getScreenSize() {
		return screenSize;
	}

	public static void initScreen(Activity activity) {
		Point point = DeviceInfo.getScreenSize(activity);
		// A null screen size leaves all cached values as they were, including null on a first
		// call.
		if (point != null) {
			screenSize = new Size(point.x, point.y);
			if (DeviceInfo.isLandscape(activity)) {
				computeLandscapeLayout();
			} else {
				computePortraitLayout();
			}
			// Logging runs only after the layout is computed and only on the non-null path.
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			EplayLog.info(10, "Screen width: "
					+ screenSize.getWidth() + "\n" + "Screen heigth: " + screenSize.getHeight()
					+ "\n" + "Screen density: " + dm.density + "\n"
					+ "Screen densityDpi: " + dm.densityDpi + "\n");
		}
	}

	/**内容区的显示区域*/
	public static Size getContentSize() {
		return contentSize;
	}

	/**标题显示区域的尺寸*/
	public static Size getTitleSize() {
		return titleSize;
	}

	/**帖子内容、评论等显示区域的尺寸*/
	public static Size getBodySize() {
		return bodySize;
	}

	/**标签的尺寸*/
	public static Size getLabelSize() {
		return labelSize;
	}

	/**头像尺寸*/
	public static Size getAvatarSize() {
		return avatarSize;
	}

	/**界面中的水平、垂直间隙*/
	public static Size getPaddingSize() {
		return paddingSize;
	}

	/**图标的尺寸*/
	public static Size getIconSize() {
		return iconSize;
	}

	/**内容区宽度*/
	public static int getContentWidth() {
		return contentWidth;
	}

	/**
	 * The height fits the screen first and the width follows the aspect ratio; for 1920x1080,
	 * height = (int)(1080*0.88889) = 960 and width = (int)(960*1.6125) = 1548.
	 */
	private static void computeLandscapeLayout() {

		int height = (int) (screenSize.getHeight() * SCREEN_RATIO);
		int width = (int) (height * ASPECT_RATIO);

		// For 1024x768, height 682 gives width 1099, which is at least 1024, so width becomes
		// (int)(1024*0.88889) = 910 and the aspect ratio is no longer kept.
		if (width >= screenSize.getWidth()) {
			width = (int) (screenSize.getWidth() * SCREEN_RATIO);
		}

		contentSize = new Size(width, height);

		float titleP = AppResources.getFloatValue(DimenIds.eplay_title_weight);
		float titleBodyP = AppResources
				.getFloatValue(DimenIds.eplay_title_body_weight);
		float bodyP = AppResources
				.getFloatValue(DimenIds.eplay_body_weight);
		float labelP = AppResources
				.getFloatValue(DimenIds.eplay_label_weight);

		// Title and body share the titleBodyP width weight, while the label uses labelP on both
		// axes.
		int titleW = Math.round(width * titleBodyP);
		int titleH = Math.round(height * titleP);
		int bodyW = Math.round(width * titleBodyP);
		int bodyH = Math.round(height * bodyP);
		int labelW = Math.round(width * labelP);
		int labelH = Math.round(height * labelP);

		titleSize = new Size(titleW, titleH);
		bodySize = new Size(bodyW, bodyH);
		labelSize = new Size(labelW, labelH);

		// The avatar is square, with its side taken from the label width.
		int avatarW = (int) (labelW * MIDDLE_SCALE);
		avatarSize = new Size(avatarW, avatarW);

		int paddingW = (int) (labelW * PADDING_RATIO_A);
		// height/4 is integer division done before scaling: 960/4 = 240, and 240*0.1026 = 24.6,
		// which truncates to 24.
		int paddingH = (int) (height / 4 * PADDING_RATIO_B);
		paddingSize = new Size(paddingW, paddingH);

		iconSize = new Size((int) (labelW * ICON_RATIO),
				(int) (labelW * ICON_RATIO));

		contentWidth = width;
	}

	/**
	 * Mirrors the landscape path with the axes swapped; for 1080x1500, width 960 gives height
	 * 1548, which is at least 1500, so height becomes (int)(1500*0.88889) = 1333.
	 */
	private static void computePortraitLayout() {

		int width = (int) (screenSize.getWidth() * SCREEN_RATIO);
		int height = (int) (width * ASPECT_RATIO);

		if (height >= screenSize.getHeight()) {
			height = (int) (screenSize.getHeight() * SCREEN_RATIO);
		}

		contentSize = new Size(width, height);

		float titleP = AppResources.getFloatValue(DimenIds.eplay_title_weight);
		float bodyP = AppResources.getFloatValue(DimenIds.eplay_body_weight);
		float labelP = AppResources.getFloatValue(DimenIds.eplay_label_weight);

		int titleH = Math.round(height * titleP);
		int bodyH = Math.round(height * bodyP);
		int labelH = Math.round(height * labelP);

		// In portrait the title, body and label span the full content width and only their heights
		// use the weights.
		titleSize = new Size(width, titleH);
		bodySize = new Size(width, bodyH);
		labelSize = new Size(width, labelH);

		int avatarH = (int) (labelH * PORTRAIT_AVATAR_RATIO);
		avatarSize = new Size(avatarH, avatarH);

		// The integer division comes first again: 960/4 = 240, and 240*0.1375 = 33.
		int paddingW = (int) (width / 4 * PADDING_RATIO_A);
		int paddingH = (int) (labelH * PADDING_RATIO_B);
		paddingSize = new Size(paddingW, paddingH);

		iconSize = new Size((int) (labelH * ICON_RATIO),
				(int) (labelH * ICON_RATIO));

		contentWidth = width;
	}

}
