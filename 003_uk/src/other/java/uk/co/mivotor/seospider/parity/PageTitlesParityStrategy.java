/*
 * Defines the page title parity check: its filter key, translated tab label and tooltip, and the
 * table that lists affected pages. compare adds the page-titles key to both passed sets when its
 * test finds a difference, but only if both crawls were configured to store page titles. isEnabled
 * reports whether the supplied configuration stores page titles.
 */
package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.placeholder.PlaceholderType.EXTRACT;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.PageTitleParityDisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;

public final class PageTitlesParityStrategy implements ParityStrategy {
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_PAGE_TITLES;
    }

    @Override
    public final PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(EXTRACT, List.of(translate("tab.parity.filter.page_titles")));
    }

    @Override
    public final String getTooltip() {
        return translate("crawldiff.parity_strategy.page_title.tooltip");
    }

    @Override
    public final DisplayStrategy createDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        // The table layout comes from PageTitleParityDisplayStrategy, and the filter key is passed
        // on unchanged.
        return new PageTitleParityDisplayStrategy(crawlStateProvider, filterKey);
    }

    @Override
    public final void compare(
            final AbstractLink dataPrev, final AbstractLink dataCurrent,
            final Set<SeoElementFilterKey> diffOverviewKeys, final Set<SeoElementFilterKey> diffFilterKeys,
            final SpiderConfigPersistableState spiderConfig
    ) {
        // The storage flag is read from each crawl's own saved configuration and must be on in
        // both. If either crawl did not store titles, no key is added.
        final boolean hasPageTitle =
                dataPrev.getOwner().getSpiderConfig().getCrawlConfig().isStorePageTitles() &&
                        dataCurrent.getOwner().getSpiderConfig().getCrawlConfig().isStorePageTitles();

        if (hasPageTitle && !dataPrev.getEtag().equals(dataCurrent.getEtag())) {
            // The key goes into both the filter set and the overview set; repeated adds leave a
            // set unchanged.
            diffFilterKeys.add(SeoElementFilterKey.PARITY_PAGE_TITLES);
            diffOverviewKeys.add(SeoElementFilterKey.PARITY_PAGE_TITLES);
        }
    }

    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState spiderConfig) {
        // Reads the setting from the supplied configuration's exclude manager, not from the
        // crawls' saved configurations.
        return spiderConfig.getExcludeManager().isStorePageTitles();
    }
}
