/*
 * Holds integer ids for color resources as public static fields. Each field is set once, during
 * class initialization, to whatever ResourceIdHelper.getResourceId returns for the field's own
 * name and the type string "color". The calls run in textual order the first time the class is
 * used, so reading any one field triggers every lookup. If a lookup throws, the class fails to
 * initialize and is unusable for the rest of the run.
 */
package com.netease.eplay.res;

public final class ColorIds {
	/**
	 * Only the string argument reaches the helper, never the field name. Renaming a field leaves
	 * its value unchanged, while editing the string changes what is looked up. The land entries
	 * run from 1 to 11.
	 */
	public static int eplay_color_land1 = ResourceIdHelper.getResourceId("eplay_color_land1", "color");
	public static int eplay_color_land2 = ResourceIdHelper.getResourceId("eplay_color_land2", "color");
	public static int eplay_color_land3 = ResourceIdHelper.getResourceId("eplay_color_land3", "color");
	public static int eplay_color_land4 = ResourceIdHelper.getResourceId("eplay_color_land4", "color");
	public static int eplay_color_land5 = ResourceIdHelper.getResourceId("eplay_color_land5", "color");
	public static int eplay_color_land6 = ResourceIdHelper.getResourceId("eplay_color_land6", "color");
	public static int eplay_color_land7 = ResourceIdHelper.getResourceId("eplay_color_land7", "color");
	public static int eplay_color_land8 = ResourceIdHelper.getResourceId("eplay_color_land8", "color");
	public static int eplay_color_land9 = ResourceIdHelper.getResourceId("eplay_color_land9", "color");
	public static int eplay_color_land10 = ResourceIdHelper.getResourceId("eplay_color_land10", "color");
	public static int eplay_color_land11 = ResourceIdHelper.getResourceId("eplay_color_land11", "color");
	/**
	 * The port entries run from 1 to 6. Code that picks land and port colors by the same number
	 * has no port field above 6.
	 */
	public static int eplay_color_port1 = ResourceIdHelper.getResourceId("eplay_color_port1", "color");
	public static int eplay_color_port2 = ResourceIdHelper.getResourceId("eplay_color_port2", "color");
	public static int eplay_color_port3 = ResourceIdHelper.getResourceId("eplay_color_port3", "color");
	public static int eplay_color_port4 = ResourceIdHelper.getResourceId("eplay_color_port4", "color");
	public static int eplay_color_port5 = ResourceIdHelper.getResourceId("eplay_color_port5", "color");
	public static int eplay_color_port6 = ResourceIdHelper.getResourceId("eplay_color_port6", "color");
	/**
	 * These fields are not final, so they are not compile-time constants. They cannot be used as
	 * switch case labels or annotation values, and any code with access can reassign them.
	 */
	public static int eplay_color_black = ResourceIdHelper.getResourceId("eplay_color_black", "color");
	public static int eplay_color_dark = ResourceIdHelper.getResourceId("eplay_color_dark", "color");
	public static int eplay_color_grey = ResourceIdHelper.getResourceId("eplay_color_grey", "color");
	public static int eplay_color_light_grey = ResourceIdHelper.getResourceId("eplay_color_light_grey", "color");
	public static int eplay_color_orange = ResourceIdHelper.getResourceId("eplay_color_orange", "color");
	public static int eplay_color_white = ResourceIdHelper.getResourceId("eplay_color_white", "color");
	public static int eplay_color_divider = ResourceIdHelper.getResourceId("eplay_color_divider", "color");
	public static int eplay_color_layout_grey_bg = ResourceIdHelper.getResourceId("eplay_color_layout_grey_bg", "color");
	
	/**
	 * A new color needs one more line of this form, with the type string "color" and its own name
	 * string.
	 */
	public static int eplay_color_pop_divider = ResourceIdHelper.getResourceId("eplay_color_pop_divider", "color");
	public static int eplay_color_pop_frame = ResourceIdHelper.getResourceId("eplay_color_pop_frame", "color");
	public static int eplay_color_pop_grey = ResourceIdHelper.getResourceId("eplay_color_pop_grey", "color");
	public static int eplay_color_top_post_divider = ResourceIdHelper.getResourceId("eplay_color_top_post_divider", "color");
}
