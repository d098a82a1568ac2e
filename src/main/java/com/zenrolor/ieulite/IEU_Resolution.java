package com.zenrolor.ieulite;

/**
 * A panel or view size in pixels. The native layer constructs it as (width, height).
 */
public class IEU_Resolution {
	private final int width;
	private final int height;

	public IEU_Resolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}
}
