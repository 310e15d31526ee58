/*
 * Filter that lists every inlink to the entries of one SEO element. The entries are looked up for
 * the current config version and the diff side derived from the crawl storage type. Every link,
 * link type and source column is accepted. Name, tooltip and description are formatted from the
 * element key.
 */
package seo.spider.reports;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementDescriptions;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.parity.ParityUtils;
import uk.co.mivotor.utils.functions.InterruptibleAction;

public final class InlinksFilter implements SeoElementFilter {

	/**
	 * Used by all text getters and by the lookup in findMatches.
	 */
	private final SeoElementFilterKey elementKey;
	/**
	 * When this is null, getDescription falls back to the element key's label.
	 */
	private final SpiderConfigPersistableState persistableState;
	
	/** @param persistableState may be null. */
	public InlinksFilter(final SeoElementFilterKey elementKey, final SpiderConfigPersistableState persistableState) {
		this.elementKey = elementKey;
		this.persistableState = persistableState;
	}
	
	@Override
	public final Optional<SeoElementFilterKey> getFilterKey() {
		return Optional.ofNullable(elementKey);
	}

	@Override
	public final String getName() {
		// The name is built from the message key, while the tooltip below is built from the label.
		return Messages.formatTooltip("label.inlinks", elementKey.getMessageKey());
	}

	@Override
	public final String getDescription() {
		return Messages.formatTooltip("label.inlinks",
				persistableState != null ?
						SeoElementDescriptions.getDescription(elementKey, persistableState) : elementKey.getLabel());
	}

	@Override
	public final String getTooltip() {
		return Messages.format("label.inlinks", elementKey.getLabel());
	}

	@Override
	public final List<AbstractCacheableData> findMatches(final ResultsManager results,
			final CrawlStorageType crawlStorageType, final InterruptibleAction action) {
		// Find data for the current element
		return Collections.unmodifiableList(results.lookup(results.getConfigVersion(),
			ParityUtils.toDiffSide(crawlStorageType),
			elementKey)
			.getEntries());
	}

	@Override
	public final boolean matches(final ResultsManager results, final CrawlStorageType crawlStorageType,
			final Link link) {

		// Match all
		return true;
	}

	@Override
	public final LinkDirection getDirection() {
		// Inlinks only
		return LinkDirection.INLINKS;
	}

	@Override
	public final boolean isEnabled() {
		// Always enabled
		return true;
	}

	@Override
	public final boolean appliesToSource(final InlinkRecord source) {
		return true;
	}

	@Override
	public final boolean appliesToType(final LinkReportType type) {
		return true;
	}

}
