/*
 * Flags a PARITY_STRUCTURED_DATA_UNIQUE_TYPES difference when the item type count of a page's
 * structured data changes between two crawls. It reuses isApplicable on each page's own crawl
 * config, so counts are compared only when both crawls had at least one of JSON-LD, microdata or
 * RDFa enabled. The filter placeholder reuses the structured data tab title.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlStateProvider;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;

/**
 * {@link ParityStrategy} for analysing differences in unique structured data between two crawls.
 */
public final class StructuredDataUniqueTypesParityStrategy implements ParityStrategy {
	@Override
	public final SeoElementFilterKey getKey() {
		return SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES;
	}

	@Override
	public final String getTooltip() {
		return Messages.get("crawldiff.parity_strategy.structure_data_unique_types.tooltip");
	}

	@Override
	public final PlaceholderMessage getFilter() {
		return new PlaceholderMessage(
				PlaceholderTemplate.EXTRACT,
				List.of(Messages.get("tab.structured_data.title")));
	}

	@Override
	public final DisplayStrategy createDisplayStrategy(final CrawlStateProvider results, final SeoElementFilterKey filterKey) {
		return new StructuredDataUniqueTypesDisplayStrategy(results, filterKey);
	}

	@Override
	public final void addDifferences(
		final AbstractCacheableData currentPage,
		final AbstractCacheableData previousPage,
		final Set<SeoElementFilterKey> allDifferences,
		final Set<SeoElementFilterKey> currentFilterDifferences,
		final SpiderConfigPersistableState state) {
		// isApplicable is given each page's context config rather than the state argument, so each
		// crawl is judged by its own structured data settings.
		final boolean structuredConfigured = isApplicable(currentPage.getContext().getDuplicateConfig())
			&& isApplicable(previousPage.getContext().getDuplicateConfig());

		if (structuredConfigured) {
			int currentCount = 0;
			// A page with no structured data document counts as zero item types, so a missing
			// document and a document reporting zero types compare equal.
			Optional<RawStructuredData> document = currentPage.getDocument();
			if (document.isPresent()) {
				currentCount = document.get().getItemTypeCount();
			}
			int previousCount = 0;
			// The same Optional variable is reused to read the previous page's document.
			document = previousPage.getDocument();
			if (document.isPresent()) {
				previousCount = document.get().getItemTypeCount();
			}

			// Only counts are compared. If both documents report 2 item types, nothing is recorded
			// even when the types themselves differ.
			if (currentCount != previousCount) {
				currentFilterDifferences.add(SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES);
				allDifferences.add(SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES);
			}
		}
	}

	@Override
	public final boolean isApplicable(final SpiderConfigPersistableState state) {
		// Any one of the three formats being enabled is enough for the data to be analysed.
		return state.getSpiderStructuredDataConfig().isJsonLdEnabled()
			|| state.getSpiderStructuredDataConfig().isMicrodataEnabled()
			|| state.getSpiderStructuredDataConfig().isRdfaEnabled();
	}
}
