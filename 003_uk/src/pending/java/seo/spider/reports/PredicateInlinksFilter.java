package seo.spider.reports;

import java.util.List;
import java.util.function.Predicate;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

/** inlinks filter narrowed by a predicate */
public final class PredicateInlinksFilter
extends InlinksFilter2 {
	/**
	 * Applied after the parent's selection, so it can only narrow the rows.
	 */
	private final Predicate<AbstractLink> filter;
	private final String singular, plural;

	// ****************************************
	public PredicateInlinksFilter(final SeoElementFilterKey filterKey, final String singular, final String plural, final Predicate<AbstractLink> filter, final SpiderConfigPersistableState config) {
		super(filterKey, config);
		this.filter = filter;
		this.singular = singular;
		this.plural = plural;
	}

	// ****************************************
	@Override
	public final List<AbstractLink> select(final CrawlSessionResults results, final DiffType crawlMode, final InterruptibleCheck checker) {
		// Returns a new list, leaving the parent's result as it was.
		return super.select(results, crawlMode, checker).stream().filter(filter).toList();
	}

	// ****************************************
	@Override
	public final String getLabel() {
		// Single labels use the singular noun and count labels use the plural.
		return Messages.translate("label.inlinks", singular);
	}

	// ****************************************
	@Override
	public final String getSegmentLabel() {
		return getLabel();
	}

	// ****************************************
	@Override
	public final String getCountLabel() {
		return Messages.translate("label.inlinks", plural);
	}
}
