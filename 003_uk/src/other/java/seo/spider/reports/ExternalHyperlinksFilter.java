/*
 * Configures the external hyperlinks bulk export as a column filter on the HTML element. It covers
 * only the EXTERNAL_HYPERLINKS link type, reads outgoing links, and shows the listed link columns
 * in the set's enum order.
 */
package seo.spider.reports;

import java.util.EnumSet;

import seo.spider.seoelements.InternalSeoElement;

public final class ExternalHyperlinksFilter extends ColumnFilter {

	public ExternalHyperlinksFilter() {
		super(InternalSeoElement.html, EnumSet.of(InlinkRecord.TYPE,
			InlinkRecord.SOURCE,
			InlinkRecord.DESTINATION,
			InlinkRecord.SIZE_BYTES,
			InlinkRecord.ALT_TEXT,
			InlinkRecord.ANCHOR,
			InlinkRecord.STATUS_CODE,
			InlinkRecord.STATUS,
			InlinkRecord.FOLLOW,
			InlinkRecord.TARGET,
			InlinkRecord.REL,
			InlinkRecord.PATH_TYPE,
			InlinkRecord.LINK_PATH,
			InlinkRecord.LINK_POSITION,
			InlinkRecord.LINK_ORIGIN),
			EnumSet.of(LinkReportType.EXTERNAL_HYPERLINKS));
	}

	@Override
	public LinkDirection getDirection() {
		return LinkDirection.OUTLINKS;
	}
	
	@Override
	protected String getLabelKey() {
		return "menu.bulkexport.links.external";
	}

}
