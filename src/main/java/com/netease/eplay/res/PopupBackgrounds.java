/*
 * Maps a layout position (SINGLE, TOP, BOTTOM, MIDDLE) and a colour style (white or grey) to one
 * of eight popup background drawables loaded through AppResources.getDrawable2.
 */
package com.netease.eplay.res;

import android.graphics.drawable.Drawable;

public class PopupBackgrounds {
	//layout
	public static int SINGLE = 1;
	public static int TOP = 2;
	public static int BOTTOM = 3;
	public static int MIDDLE = 4;
	
	//style
	public static int STYLE_WHITE = 1;
	public static int STYLE_GREY = 2;
	
	/**
	 * Style is tested first, then layout; for example (TOP, STYLE_GREY) yields eplay_pop_top_grey.
	 */
	public static Drawable getPopupBackground(int layout, int style){
		Drawable d = null;
		if(style == STYLE_WHITE){
			if(layout == SINGLE){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_single_white);
			}else if(layout == TOP){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_top_white);
			}else if(layout == BOTTOM){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_bottom_white);
			}else if(layout == MIDDLE){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_middle_white);
			}
		}else if(style == STYLE_GREY){
			if(layout == SINGLE){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_single_grey);
			}else if(layout == TOP){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_top_grey);
			}else if(layout == BOTTOM){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_bottom_grey);
			}else if(layout == MIDDLE){
				d = AppResources.getDrawable2(DrawableIds.eplay_pop_middle_grey);
			}
		}
		// Any unmatched layout or style leaves d as null, so callers must handle a null result.
		return d;
	}
}
