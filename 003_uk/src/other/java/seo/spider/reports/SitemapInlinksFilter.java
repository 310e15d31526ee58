/*
 * Column filter for inlinks to XML sitemap entries of a given element. Its name and tooltip are
 * built from the element key rather than from a label key.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.messages.Messages;

public final class SitemapInlinksFilter extends ColumnFilter {

	/** @param elementKey - element key. */
	public SitemapInlinksFilter(final SeoElementFilterKey elementKey) {
		super(elementKey, EnumSet.of(InlinkRecord.TYPE,
				InlinkRecord.SOURCE,
				InlinkRecord.SOURCE_SEGMENTS,
				InlinkRecord.DESTINATION,
				InlinkRecord.DESTINATION_SEGMENTS,
				InlinkRecord.INDEXABILITY,
				InlinkRecord.INDEXABILITY_STATUS,
				InlinkRecord.SIZE_BYTES,
				InlinkRecord.STATUS_CODE,
				InlinkRecord.STATUS,
				InlinkRecord.TARGET,
				InlinkRecord.REL,
				InlinkRecord.PATH_TYPE,
				InlinkRecord.LINK_PATH,
				InlinkRecord.LINK_POSITION,
				InlinkRecord.LINK_ORIGIN),
				EnumSet.of(LinkReportType.XML_SITEMAP));
	}

	@Override
	public LinkDirection getDirection() {
		return LinkDirection.INLINKS;
	}

	@Override
	public String getTooltip() {
		return Messages.format("label.inlinks", elementKey.getLabel());
	}

	@Override
	protected String getLabelKey() {
		// Name and tooltip are overridden without using a label key, and any call to this method
		// throws IllegalStateException.
		throw new IllegalStateException();
	}

	@Override
	public String getName() {
		// Uses the message key, while the tooltip uses the label, the same split as InlinksFilter.
		return Messages.formatTooltip("label.inlinks", elementKey.getMessageKey());
	}

}
