/*
 * An inlinks filter for any given filter key; each label wraps a name in the inlinks message. When
 * a crawl config is present, the segment label uses a fuller filter description.
 */
package seo.spider.reports;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.i18n.Messages;

public class InlinksFilter2
extends ChainColumnFilter {
	private final SpiderConfigPersistableState config;

	// ****************************************
	public InlinksFilter2(final SeoElementFilterKey filterKey, final SpiderConfigPersistableState config) {
		super(filterKey);
		this.config = config;
	}

	// ****************************************
	@Override
	protected final String getLabelKey() {
		// Throws on every call; the overridden label methods below build their text directly
		// instead.
		throw new IllegalStateException();
	}

	// ****************************************
	@Override
	public final LinkDirection getDirection() {
		return LinkDirection.INLINKS;
	}

	// ****************************************
	@Override
	public String getLabel() {
		return Messages.translate("label.inlinks", filterKey.getName());
	}

	// ****************************************
	@Override
	public String getSegmentLabel() {
		// With a null config, the segment label falls back to the key's plain name.
		var filterName = config != null ? SeoElementFilters.describeFilter(filterKey, config) : filterKey.getName();
		return Messages.translate("label.inlinks", filterName);
	}

	// ****************************************
	@Override
	public String getCountLabel() {
		// Uses the key's default key rather than its name, so the count label can differ from the
		// main label.
		return Messages.translate("label.inlinks", filterKey.getDefaultKey());
	}
}
