/*
 * Adapts a page-speed filter object to the FilterRule interface. A record matches when its own
 * isValid() is true, and the key is the wrapped filter's getDevName() value.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.AbstractPageSpeedFilter;
import uk.co.mivotor.seospider.filters.FilterRule;

public final class FilterKeyAdapter implements FilterRule {

	private AbstractPageSpeedFilter filterKey;

	public FilterKeyAdapter(AbstractPageSpeedFilter filterKey) {
		this.filterKey = filterKey;
	}

	@Override
	public boolean matches(AbstractLink data) {
		// Only the record's validity decides a match; the wrapped filter is not consulted here.
		return data.isValid();
	}

	@Override
	public SeoElementFilterKey getKey() {
		return filterKey.getDevName();
	}
}
