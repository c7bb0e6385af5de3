package com.netease.eplay.message;

/**
 * Recognises type code 95 but parses nothing; its JSON is ignored.
 */
public class UnparsedMessage95 extends Message2 {
	public static final int TYPE = 95;

	public UnparsedMessage95(String jsonText) {

	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
