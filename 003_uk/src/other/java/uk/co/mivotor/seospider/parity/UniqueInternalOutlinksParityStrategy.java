/*
 * Defines the unique-internal-outlinks parity check: its filter key, translated tab label and
 * tooltip, and the table it opens. compare flags a page whose unique internal outlink count
 * differs between the previous and current crawl, adding the key to both passed sets. The check is
 * governed by the general link-storage setting.
 */
package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.placeholder.PlaceholderType.EXTRACT;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;

public final class UniqueInternalOutlinksParityStrategy implements ParityStrategy {
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS;
    }

    @Override
    public final PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(EXTRACT, List.of(translate("tab.parity.filter.unique_internal_outlinks")));
    }

    @Override
    public final String getTooltip() {
        return translate("crawldiff.parity_strategy.unique_internal_outlinks.tooltip");
    }

    @Override
    public final DisplayStrategy createDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        // The table layout comes from UniqueInternalOutlinksParityDisplayStrategy, and the filter
        // key is passed through unchanged.
        return new UniqueInternalOutlinksParityDisplayStrategy(crawlStateProvider, filterKey);
    }

    @Override
    public final void compare(
            final AbstractLink dataPrev, final AbstractLink dataCurrent,
            final Set<SeoElementFilterKey> diffOverviewKeys, final Set<SeoElementFilterKey> diffFilterKeys,
            final SpiderConfigPersistableState spiderConfig
    ) {
        // Internal links follow the general isStoreLinks flag, which must be on in both crawls'
        // saved configurations.
        final boolean isStoreInternalLinks =
                dataPrev.getOwner().getSpiderConfig().getCrawlConfig().isStoreLinks() &&
                        dataCurrent.getOwner().getSpiderConfig().getCrawlConfig().isStoreLinks();

        // Unique internal counts are compared, not totals. Example: 30 internal links to 10
        // distinct pages in both crawls adds nothing, but 10 against 9 unique adds the key.
        if (isStoreInternalLinks && dataPrev.getOutlinks().getUniqueInternalCount() != dataCurrent.getOutlinks().getUniqueInternalCount()) {
            diffFilterKeys.add(SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS);
            // Both arguments are sets, so adding the key twice leaves them unchanged.
            diffOverviewKeys.add(SeoElementFilterKey.PARITY_UNIQUE_INTERNAL_OUTLINKS);
        }
    }

    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState spiderConfig) {
        // Reads the link-storage flag from the supplied configuration's exclude manager, not from
        // the crawls' saved configurations.
        return spiderConfig.getExcludeManager().isStoreLinks();
    }
}
