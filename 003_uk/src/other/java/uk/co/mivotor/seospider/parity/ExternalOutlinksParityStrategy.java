/*
 * Defines the external-outlinks parity check: its filter key, the translated tab label and
 * tooltip, the table it opens, and the test that flags a page whose external outlink count differs
 * between the previous and current crawl. compare records its result by adding keys to the two
 * sets it is given and returns nothing. isEnabled decides from the supplied configuration whether
 * the check applies.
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

public final class ExternalOutlinksParityStrategy implements ParityStrategy {
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS;
    }

    @Override
    public final PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(EXTRACT, List.of(translate("tab.parity.filter.external_outlinks")));
    }

    @Override
    public final String getTooltip() {
        return translate("crawldiff.parity_strategy.external_outlinks.tooltip");
    }

    @Override
    public final DisplayStrategy createDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        return new ExternalOutlinksParityDisplayStrategy(crawlStateProvider, filterKey);
    }

    @Override
    public final void compare(
            final AbstractLink dataPrev, final AbstractLink dataCurrent,
            final Set<SeoElementFilterKey> diffOverviewKeys, final Set<SeoElementFilterKey> diffFilterKeys,
            final SpiderConfigPersistableState spiderConfig
    ) {
        // Each crawl's own stored configuration must have kept external links. If either crawl did
        // not, no key is added even when the counts differ.
        final boolean isStoreExternalLinks =
                dataPrev.getOwner().getSpiderConfig().getCrawlConfig().isStoreExternalLinks() &&
                        dataCurrent.getOwner().getSpiderConfig().getCrawlConfig().isStoreExternalLinks();

        // Example: with storage on in both crawls, 12 previous and 15 current external outlinks
        // adds the key, while 12 and 12 adds nothing.
        if (isStoreExternalLinks && dataPrev.getOutlinks().getExternalCount() != dataCurrent.getOutlinks().getExternalCount()) {
            // The same key goes into the filter set and the overview set; because both are sets,
            // adding a key that is already present changes nothing.
            diffFilterKeys.add(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS);
            diffOverviewKeys.add(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS);
        }
    }

    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState spiderConfig) {
        // Reads the flag from the supplied configuration's exclude manager, not from either
        // crawl's stored configuration as compare does.
        return spiderConfig.getExcludeManager().isStoreExternalLinks();
    }
}
