/*
 * Three URL direction choices. Each pairs a title and a description, obtained from id1986286646
 * with fixed keys when the enum is first loaded, with the SeoElementFilterKey for its
 * response-code filter. The title and the constant name back the two id558649308 methods.
 */
package seo.spider.ui;

import seo.spider.seoelements.SeoElementFilterKey;

public enum UrlDirection implements uk.co.mivotor.utils.utils.id558649308 {
	INTERNAL_AND_EXTERNAL(uk.co.mivotor.seospider.w.id1986286646.id1986286646("urldirection.internal_and_external"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.responsecode.description"), SeoElementFilterKey.RESPONSE_CODE_ALL),
	INTERNAL(uk.co.mivotor.seospider.w.id1986286646.id1986286646("urldirection.internal"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.responsecode.internal.description"), SeoElementFilterKey.RESPONSE_CODE_INTERNAL_ALL),
	EXTERNAL(uk.co.mivotor.seospider.w.id1986286646.id1986286646("urldirection.external"), uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.responsecode.external.description"), SeoElementFilterKey.RESPONSE_CODE_EXTERNAL_ALL);

	private final String title;
	private final String description;
	private final SeoElementFilterKey filterKey;

	UrlDirection(final String title, final String description, final SeoElementFilterKey filterKey) {
		this.title = title;
		this.description = description;
		this.filterKey = filterKey;
	}

	/**
	 * Example: EXTERNAL returns RESPONSE_CODE_EXTERNAL_ALL.
	 */
	public final SeoElementFilterKey getFilterKey() {
		return filterKey;
	}

	public final String getDescription() {
		return description;
	}

	@Override
	public final String id1986286646() {
		return title;
	}

	@Override
	public final String id142006137() {
		// Returns the constant name rather than the title, so this value does not depend on the
		// strings id1986286646 returned.
		return name();
	}
}
