/*
 * Defines the unique-inlinks parity check: its filter key, translated tab label and tooltip, and
 * the table it opens. compare flags a page whose unique inlink count differs between the previous
 * and current crawl, adding the key to both passed sets. Unlike the outlink checks, the counts
 * come from each crawl's inlink store, not from the entry.
 */
package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.placeholder.PlaceholderType.EXTRACT;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.UniqueInlinksParityDisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;

public final class UniqueInlinksParityStrategy implements ParityStrategy {
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_UNIQUE_INLINKS;
    }

    @Override
    public final PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(EXTRACT, List.of(translate("tab.parity.filter.unique_inlinks")));
    }

    @Override
    public final String getTooltip() {
        return translate("crawldiff.parity_strategy.unique_inlinks.tooltip");
    }

    @Override
    public final DisplayStrategy createDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        // The table layout comes from UniqueInlinksParityDisplayStrategy, and the filter key is
        // passed on unchanged.
        return new UniqueInlinksParityDisplayStrategy(crawlStateProvider, filterKey);
    }

    @Override
    public final void compare(
            final AbstractLink dataPrev, final AbstractLink dataCurrent,
            final Set<SeoElementFilterKey> diffOverviewKeys, final Set<SeoElementFilterKey> diffFilterKeys,
            final SpiderConfigPersistableState spiderConfig
    ) {
        // Link storage must be on in each crawl's saved configuration. If either crawl did not
        // store links, no key is added.
        final boolean hasInlinks =
                dataPrev.getOwner().getSpiderConfig().getCrawlConfig().isStoreLinks() &&
                        dataCurrent.getOwner().getSpiderConfig().getCrawlConfig().isStoreLinks();

        // Each entry's count is fetched from its own crawl's inlink store using that entry's key,
        // so the two lookups read different stores. Example: 4 unique inlinks before and 7 now
        // adds the key.
        if (hasInlinks && dataPrev.getOwner().getInlinkStore().getInlinkCounts(dataPrev.getKey()).getUniqueCount()
                != dataCurrent.getOwner().getInlinkStore().getInlinkCounts(dataCurrent.getKey()).getUniqueCount()) {
            diffFilterKeys.add(SeoElementFilterKey.PARITY_UNIQUE_INLINKS);
            // The key goes into both the filter set and the overview set; repeated adds leave a
            // set unchanged.
            diffOverviewKeys.add(SeoElementFilterKey.PARITY_UNIQUE_INLINKS);
        }
    }

    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState spiderConfig) {
        // Reads the general link-storage flag from the supplied configuration's exclude manager.
        return spiderConfig.getExcludeManager().isStoreLinks();
    }
}
