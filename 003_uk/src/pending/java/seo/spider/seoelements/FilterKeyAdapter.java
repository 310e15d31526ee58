package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Matches every valid record and reports the key of the wrapped element.
 */
public final class FilterKeyAdapter implements SeoElementFilter {

	private AbstractSeoElement2 filterKey;

	public FilterKeyAdapter(AbstractSeoElement2 filterKey) {
		this.filterKey = filterKey;
	}

	@Override
	public boolean matches(AbstractCacheableData data) {
		// The wrapped element plays no part in matching; only record validity counts.
		return data.isValid();
	}

	@Override
	public SeoElementFilterKey getFilterKey() {
		return filterKey.getKey();
	}
}
