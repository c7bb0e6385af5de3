/*
 * A picture reference that pairs a URL with its pixel size.
 */
package com.netease.eplay.content;

import com.netease.eplay.res.Size;

public class PicInfo {
	public String url;
	public Size size;

	public PicInfo(String url, Size size) {
		this.url = url;
		this.size = size;
	}

	/**
	 * A size counts only when it is present and both sides are positive.
	 */
	public boolean hasValidSize() {
		return (size != null) && (size.getWidth() > 0)
				&& (size.getHeight() > 0);
	}
}
