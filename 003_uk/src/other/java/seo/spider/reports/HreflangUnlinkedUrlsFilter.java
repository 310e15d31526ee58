/*
 * A hreflang report that keeps only pages InlinksExport.hasNoInlinks reports as having no inlinks,
 * shown under the unlinked URLs title key.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Unlinked hreflang URLs report
 */
public final class HreflangUnlinkedUrlsFilter extends AbstractHreflangReport {

	@Override
	protected boolean matchesPage(final AbstractCacheableData page) {
		return InlinksExport.hasNoInlinks(page);
	}

	@Override
	protected String getTitleKey() {
		return "menu.reports.hreflang.unlinkedurls";
	}

}
