/*
 * A mutable pair of a string key and a string value.
 */
package com.netease.eplay.content;

public class NameValue {
	public String key;
	public String value;

	public NameValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
