package seo.spider.export;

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
public final class ResponseCodeErrorFilter
extends SeoElementKeyFilter {
	/**
	 * Applied after the parent's selection, so it can only narrow the rows.
	 */
	private final Predicate<AbstractLink> filter;
	/**
	 * singular feeds the shown and target labels; plural feeds only the raw source label.
	 */
	private final String singular, plural;

	// ****************************************
	public ResponseCodeErrorFilter(final SeoElementFilterKey filterKey, final String singular, final String plural, final Predicate<AbstractLink> filter, final SpiderConfigPersistableState config) {
		// The parent keeps the config for its own target label, which this class replaces.
		super(filterKey, config);
		// Must not be null, since extractLinks hands it straight to Stream.filter, which rejects a
		// null predicate.
		this.filter = filter;
		this.singular = singular;
		this.plural = plural;
	}

	// ****************************************
	@Override
	public final List<AbstractLink> extractLinks(final CrawlSessionResults results, final DiffType crawlMode, final InterruptibleCheck checker) {
		// Returns a new list, leaving the parent's result as it was.
		return super.extractLinks(results, crawlMode, checker).stream().filter(filter).toList();
	}

	// ****************************************
	@Override
	public final String getValue() {
		// The shown label uses the translated text and the source label the raw one.
		return Messages.translate("label.inlinks", singular);
	}

	// ****************************************
	@Override
	public final String getTargetLabel() {
		// The target label is the same text as the shown label, so the parent's config-based
		// description is never used here.
		return getValue();
	}

	// ****************************************
	@Override
	public final String getSourceLabel() {
		// Built from the plural, so it can differ from the singular shown label.
		return Messages.translateRaw("label.inlinks", plural);
	}
}
