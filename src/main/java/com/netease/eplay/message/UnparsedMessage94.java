package com.netease.eplay.message;

/**
 * Recognises type code 94 but parses nothing; its JSON is ignored.
 */
public class UnparsedMessage94 extends Message2 {
	public static final int TYPE = 94;

	public UnparsedMessage94(String jsonText) {

	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
