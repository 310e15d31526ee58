/*
 * Exports inlinks to images that are missing explicit size attributes. It passes the
 * IMAGES_MISSING_SIZE_ATTRIBUTES filter key, fourteen columns including real, attribute and
 * display dimensions, and the IMAGE link kind to id896187477. It adds only the INLINKS mode and
 * the title message key.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Finds and exports images with missing size attributes i.e. showing all potential inlinks for those images.
 */
public final class ImagesMissingSizeAttributesReport extends id896187477 {

	public ImagesMissingSizeAttributesReport() {
		super(SeoElementFilterKey.IMAGES_MISSING_SIZE_ATTRIBUTES, EnumSet.of(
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
				id1887808913.IMAGES_REAL_DIMENSIONS,
				id1887808913.IMAGES_ATTRIBUTE_DIMENSIONS,
				id1887808913.IMAGES_DISPLAY_DIMENSIONS
		), EnumSet.of(id1666320373.IMAGE));
	}

	@Override
	protected final String id234677204() {
		return "report.images_missing_explicit_size";
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}
}
