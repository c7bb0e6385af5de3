package com.netease.eplay.message;

/**
 * Recognises type code 98 but parses nothing; its JSON is ignored.
 */
public class UnparsedMessage98 extends Message2 {
	public static final int TYPE = 98;

	public UnparsedMessage98(String jsonText) {

	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
