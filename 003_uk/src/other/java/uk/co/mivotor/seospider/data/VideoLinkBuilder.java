/*
 * Builds a VideoLink with HTML origin and optional attribute dimensions; build just calls
 * buildVideoLink.
 */
package uk.co.mivotor.seospider.data;

public final class VideoLinkBuilder extends AbstractLinkBuilder {

	/**
	 * Stays null unless withAttributeDimensions is called; the VideoLink constructor receives this
	 * builder.
	 */
	ImageDimensions attributeDimensions = null;

	public VideoLinkBuilder() {
		origin = LinkOrigin.HTML;
	}

	public VideoLinkBuilder withAttributeDimensions(ImageDimensions attributeDimensions) {
		this.attributeDimensions = attributeDimensions;
		return this;
	}

	public VideoLink buildVideoLink() {
		return new VideoLink(this);
	}

	@Override
	protected AbstractLinkBuilder self() {
		return this;
	}

	@Override
	public AbstractGenericLink build() {
		return buildVideoLink();
	}

}
