/*
 * Sets up a bulk export over the IMAGES_ALL filter key by giving id896187477 twenty-one fixed
 * id1887808913 columns and every id1666320373 constant, then overrides supply the message key and
 * select id1066605186.INLINKS.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Exports all images together with their inlinks.
 */
public final class AllImagesExport extends id896187477 {

	public AllImagesExport() {
		// EnumSet.allOf takes the whole id1666320373 enum rather than a chosen subset, so any
		// constant of that enum counts here without editing this list.
		super(SeoElementFilterKey.IMAGES_ALL,
					EnumSet.of(id1887808913.TYPE, id1887808913.SOURCE,
										 id1887808913.SOURCE_SEGMENTS, id1887808913.DESTINATION,
										 id1887808913.DESTINATION_SEGMENTS, id1887808913.SIZE_BYTES,
										 id1887808913.ALT_TEXT, id1887808913.ANCHOR,
										 id1887808913.STATUS_CODE, id1887808913.STATUS,
										 id1887808913.FOLLOW, id1887808913.TARGET,
										 id1887808913.REL, id1887808913.PATH_TYPE,
										 id1887808913.LINK_PATH, id1887808913.LINK_POSITION,
										 id1887808913.LINK_ORIGIN, id1887808913.IMAGES_REAL_DIMENSIONS,
										 id1887808913.IMAGES_ATTRIBUTE_DIMENSIONS, id1887808913.IMAGES_DISPLAY_DIMENSIONS,
										 id1887808913.IMAGES_POTENTIAL_SAVINGS),
					EnumSet.allOf(id1666320373.class));
	}

	@Override
	protected final String id234677204() {
		return "menu.bulkexport.images.allimages";
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}
}
