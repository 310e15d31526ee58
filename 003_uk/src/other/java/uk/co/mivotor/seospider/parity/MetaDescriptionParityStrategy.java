/*
 * Defines the meta description parity check: its filter key, translated tab label and tooltip, and
 * the table it opens. It flags a page whose stored meta description text differs between the
 * previous and current crawl. compare adds the key to both passed sets only when there is a
 * difference. isEnabled reports whether the supplied configuration stores meta descriptions.
 */
package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.seospider.placeholder.PlaceholderType.EXTRACT;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.displaystrategy.MetaDescriptionParityDisplayStrategy;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;

public final class MetaDescriptionParityStrategy implements ParityStrategy {
    @Override
    public final SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_META_DESCRIPTION;
    }

    @Override
    public final PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(EXTRACT, List.of(translate("tab.parity.filter.meta_description")));
    }

    @Override
    public final String getTooltip() {
        return translate("crawldiff.parity_strategy.metadescription.tooltip");
    }

    @Override
    public final DisplayStrategy createDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey filterKey) {
        // The table layout comes from MetaDescriptionParityDisplayStrategy, and filterKey is
        // passed through unchanged.
        return new MetaDescriptionParityDisplayStrategy(crawlStateProvider, filterKey);
    }

    @Override
    public final void compare(
            final AbstractLink dataPrev, final AbstractLink dataCurrent,
            final Set<SeoElementFilterKey> diffOverviewKeys, final Set<SeoElementFilterKey> diffFilterKeys,
            final SpiderConfigPersistableState spiderConfig
    ) {
        // Both crawls' own configurations must have stored meta descriptions, so a crawl taken
        // without them never produces a flag.
        final boolean hasMetaDescription =
                dataPrev.getOwner().getSpiderConfig().getCrawlConfig().isStoreMetaDescriptions() &&
                        dataCurrent.getOwner().getSpiderConfig().getCrawlConfig().isStoreMetaDescriptions();

        // Objects.equals accepts null on either side: null against null counts as equal, while
        // null against "Welcome" counts as a change and adds the key.
        if (hasMetaDescription && !Objects.equals(dataPrev.getMetaDescription(), dataCurrent.getMetaDescription())) {
            diffFilterKeys.add(SeoElementFilterKey.PARITY_META_DESCRIPTION);
            diffOverviewKeys.add(SeoElementFilterKey.PARITY_META_DESCRIPTION);
        }
    }

    @Override
    public final boolean isEnabled(final SpiderConfigPersistableState spiderConfig) {
        // Reads the setting from the supplied configuration's exclude manager, which may differ
        // from the crawls' stored settings checked in compare.
        return spiderConfig.getExcludeManager().isStoreMetaDescriptions();
    }
}
