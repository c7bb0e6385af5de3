/*
 * Integer protocol constants, each named after its value. The upper five derive from the private
 * BASE_CODE, so changing the base shifts all five together.
 */
package com.netease.eplay.protocol;

public class ProtocolCodes {
	public static final int CODE_0 = 0;
	public static final int CODE_1 = 1;
	public static final int CODE_MINUS_1 = -1;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_14 = 14;
	public static final int CODE_19 = 19;
	public static final int CODE_21 = 21;
	public static final int CODE_23 = 23;
	public static final int CODE_25 = 25;
	public static final int CODE_26 = 26;
	public static final int CODE_27 = 27;
	public static final int CODE_38 = 38;
	
	/**
	 * Offsets 1 to 5 from this base give 39169 through 39173; for example, CODE_39171 = 39168 + 3.
	 */
	private static final int BASE_CODE = 39168;
	
	public static final int CODE_39169 = BASE_CODE + 1;
	public static final int CODE_39170 = BASE_CODE + 2;
	public static final int CODE_39171 = BASE_CODE + 3;
	public static final int CODE_39172 = BASE_CODE + 4;
	public static final int CODE_39173 = BASE_CODE + 5;
}
