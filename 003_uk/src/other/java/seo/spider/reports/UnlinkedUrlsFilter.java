/*
 * Labeled filter that matches pages for which InlinksExport.hasNoInlinks is true.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

public final class UnlinkedUrlsFilter extends AbstractLabeledFilter {

	@Override
	protected boolean matches(final AbstractCacheableData data) {
		return InlinksExport.hasNoInlinks(data);
	}

	@Override
	protected String getLabelKey() {
		return "menu.reports.relnextprev.unlinkedurls";
	}

}
