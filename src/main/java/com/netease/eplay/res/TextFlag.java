/*
 * Immutable pair of a string and a boolean; only code in the same package can construct it.
 */
package com.netease.eplay.res;

/**
 * 持有 <i><b>text</b></i> 与 <i><b>flag</b></i> 两个值的不可变对象。
 * */
public final class TextFlag {

	private final String text;
	private final boolean flag;
	
	TextFlag(String text, boolean flag) {
		this.text = text;
		this.flag = flag;
	}

	public String getText() {
        return text;
    }

	public boolean getFlag() {
        return flag;
    }
}
