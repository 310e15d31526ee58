/*
 * Defines the unique-external-outlinks parity check: its filter key, translated tab label and
 * tooltip, and the table it opens. compare flags a page whose unique external outlink count
 * differs between the previous and current crawl, adding the key to both passed sets. isEnabled
 * reports from the supplied configuration whether external links are stored.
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

public final class UniqueExternalOutlinksParityStrategy implements ParityStrategy {
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS;
    }

    @Override
    public final PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(EXTRACT, List.of(translate("tab.parity.filter.unique_external_outlinks")));
    }

    @Override
    public final String getTooltip() {
        return translate("crawldiff.parity_strategy.unique_external_outlinks.tooltip");
    }

    @Override
    public final DisplayStrategy createDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        // The display strategy receives the same crawl context and filter key, with no changes.
        return new UniqueExternalOutlinksParityDisplayStrategy(crawlStateProvider, filterKey);
    }

    @Override
    public final void compare(
            final AbstractLink dataPrev, final AbstractLink dataCurrent,
            final Set<SeoElementFilterKey> diffOverviewKeys, final Set<SeoElementFilterKey> diffFilterKeys,
            final SpiderConfigPersistableState spiderConfig
    ) {
        // The storage flag is taken from each crawl's saved configuration and must be on in both;
        // otherwise the check is skipped.
        final boolean isStoreExternalLinks =
                dataPrev.getOwner().getSpiderConfig().getCrawlConfig().isStoreExternalLinks() &&
                        dataCurrent.getOwner().getSpiderConfig().getCrawlConfig().isStoreExternalLinks();

        // Unique counts are compared, not totals. Example: 20 external outlinks to 5 distinct
        // targets in both crawls adds nothing, but 5 unique against 6 unique adds the key.
        if (isStoreExternalLinks && dataPrev.getOutlinks().getUniqueExternalCount() != dataCurrent.getOutlinks().getUniqueExternalCount()) {
            diffFilterKeys.add(SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS);
            // Both collections are sets, so adding this key when another pass already added it
            // changes nothing.
            diffOverviewKeys.add(SeoElementFilterKey.PARITY_UNIQUE_EXTERNAL_OUTLINKS);
        }
    }

    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState spiderConfig) {
        // Uses the same external-links setting as the total external-outlinks check, read from the
        // supplied configuration's exclude manager.
        return spiderConfig.getExcludeManager().isStoreExternalLinks();
    }
}
