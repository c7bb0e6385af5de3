/*
 * Holds a width and height; the constructor clamps negative values to zero, but setSize stores its
 * values as given. Two sizes are equal when both dimensions match.
 */
package com.netease.eplay.res;

public class Size {
	private int width;
	private int height;

	public Size() {
		this.width = 0;
		this.height = 0;
	}

	public Size(int w, int h) {
		width = w < 0 ? 0 : w;
		height = h < 0 ? 0 : h;
	}

	public int getWidth() {
		return width;
	}

	public Size scale(double factor) {
		return scaleBy(factor, factor);
	}

	public Size scaleBy(double x, double y) {
		// A non-positive factor gives 0, and products are truncated, so 100x50 scaled by 0.5
		// becomes 50x25.
		int w = x > 0 ? (int) (width * x) : 0;
		int h = y > 0 ? (int) (height * y) : 0;
		return new Size(w, h);
	}

	public void setSize(int w, int h) {
		width = w;
		height = h;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = o != null;
		if (flag) {
			if (this == o) {
				flag = true;
			} else {
				if (o instanceof Size) {
					Size size = (Size) o;
					flag = width == size.width && height == size.height;
				} else {
					flag = false;
				}
			}
		}

		return flag;
	}

	@Override
	public int hashCode() {
		// Rotates width by 16 bits before XOR, so swapping width and height usually changes the
		// hash.
		return height ^ (width << 16 | width >>> 16);
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(width)).append("x")
				.append(height).toString();
	}
}
