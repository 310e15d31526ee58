/*
 * An inlinks filter for the alt-text-over-limit key that looks only at image links. It shows seven
 * columns: type, source and destination with their segments, alt text, and alt text length.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;

public final class ImagesAltTextFilter
extends ChainColumnFilter {
	public ImagesAltTextFilter() {
		super(SeoElementFilterKey.IMAGES_ALT_TEXT_OVER_X_CHARACTERS,
				EnumSet.of(InlinkRecord.TYPE, InlinkRecord.SOURCE, InlinkRecord.SOURCE_SEGMENTS, InlinkRecord.DESTINATION, InlinkRecord.DESTINATION_SEGMENTS, InlinkRecord.ALT_TEXT,
						InlinkRecord.ALT_TEXT_LENGTH),
				EnumSet.of(LinkReportType.IMAGE));
	}

	@Override
	protected final String getLabelKey() {
		// Returns a translation key for the report title, not the title text itself.
		return "report.alt_text_too_long.title";
	}

	@Override
	public final LinkDirection getDirection() {
		return LinkDirection.INLINKS;
	}
}
