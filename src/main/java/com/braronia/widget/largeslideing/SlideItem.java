package com.braronia.widget.largeslideing;

/**
 * One page of the slide control: its image and the title shown under it.
 */
public class SlideItem {
	private final String title;
	private final String imageUrl;

	public SlideItem(String title, String imageUrl) {
		this.title = title;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
