package com.netease.eplay.message;

/**
 * Recognises type code 93 but parses nothing; its JSON is ignored.
 */
public class UnparsedMessage93 extends Message2 {
	public static final int TYPE = 93;

	public UnparsedMessage93(String jsonText) {

	}

	@Override
	public int getTypeCode() {
		return TYPE;
	}
}
