package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import seo.spider.spider.ContentTypeChecks;

/**
 * Matches audio or video records and sends them to the element's plugins list.
 */
public final class LinkAnalysisFilter implements SeoElementFilter {
	private AbstractSeoElement2 element;

	public LinkAnalysisFilter(AbstractSeoElement2 element) {
		this.element = element;
	}

	@Override
	public final boolean matches(AbstractCacheableData cacr) {
		// Any record that is neither audio nor video falls through to the later filters.
		if (!ContentTypeChecks.isAudio(cacr) && !ContentTypeChecks.isVideo(cacr)) {
			return false;
		}
		return true;
	}

	@Override
	public final SeoElementFilterKey getFilterKey() {
		return this.element.getPluginsKey();
	}
}
