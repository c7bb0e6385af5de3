package com.netease.eplay.message;

/**
 * Recognises type code 97 but parses nothing; its JSON is ignored.
 */
public class UnparsedMessage97 extends Message2 {
	public static final int TYPE = 97;

	public UnparsedMessage97(String jsonText) {

	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
