/*
 * Exports inlinks to images whose alt attribute is missing, with five columns and only IMAGE
 * links. The superclass lists candidate links under the IMAGES_MISSING_ALT_ATTRIBUTE key, and the
 * link check here narrows them further. A link is kept only if it is an id1777820263 and
 * id1524435892.id1986286646 accepts it.
 */
package seo.spider.g;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Finds and exports images with a missing alt attribute i.e. showing all potential inlinks for those images.
 */
public final class ImagesMissingAltAttributeReport extends id896187477 {

	public ImagesMissingAltAttributeReport() {
		super(SeoElementFilterKey.IMAGES_MISSING_ALT_ATTRIBUTE, EnumSet.of(
				id1887808913.SOURCE,
				id1887808913.SOURCE_SEGMENTS,
				id1887808913.DESTINATION,
				id1887808913.DESTINATION_SEGMENTS,
				id1887808913.ALT_TEXT
		), EnumSet.of(id1666320373.IMAGE));
	}

	@Override
	public final boolean id1986286646(final seo.spider.results.id1801461608 reader,
	                                                final seo.spider.results.id ids,
	                                                final uk.co.mivotor.seospider.data.id117210739 link) {
		boolean toReturn = false;
		// A link of any other class skips this branch and returns the initial false, so it is
		// never exported.
		if (link instanceof uk.co.mivotor.seospider.data.id1777820263) {
			final uk.co.mivotor.seospider.data.id1777820263 image =
					(uk.co.mivotor.seospider.data.id1777820263) link;
			toReturn = seo.spider.seoelements.id1524435892.id1986286646(image);
		}
		return toReturn;
	}

	@Override
	protected final String id234677204() {
		return "report.images_missing_alt_attribute.title";
	}

	@Override
	public final id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}
}
