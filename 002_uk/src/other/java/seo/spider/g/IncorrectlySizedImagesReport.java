package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Finds and exports images that need to be resized for use on web pages i.e. showing all potential inlinks for those
 * images.
 */
public final class IncorrectlySizedImagesReport extends id896187477 {

	public IncorrectlySizedImagesReport() {
		// Adds size in bytes and potential savings on top of the dimension columns, which the
		// missing-size report leaves out.
		super(SeoElementFilterKey.IMAGES_INCORRECTLY_SIZED_IMAGES, EnumSet.of(
				id1887808913.TYPE,
				id1887808913.SOURCE,
				id1887808913.SOURCE_SEGMENTS,
				id1887808913.DESTINATION,
				id1887808913.DESTINATION_SEGMENTS,
				id1887808913.ALT_TEXT,
				id1887808913.ALT_TEXT_LENGTH,
				id1887808913.PATH_TYPE,
				id1887808913.LINK_PATH,
				id1887808913.LINK_POSITION,
				id1887808913.LINK_ORIGIN,
				id1887808913.SIZE_BYTES,
				id1887808913.IMAGES_REAL_DIMENSIONS,
				id1887808913.IMAGES_ATTRIBUTE_DIMENSIONS,
				id1887808913.IMAGES_DISPLAY_DIMENSIONS,
				id1887808913.IMAGES_POTENTIAL_SAVINGS
		), EnumSet.of(id1666320373.IMAGE));
	}

	@Override
	protected final String id234677204() {
		// A message key, not display text.
		return "report.incorrectly_sized_images.title";
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}
}
