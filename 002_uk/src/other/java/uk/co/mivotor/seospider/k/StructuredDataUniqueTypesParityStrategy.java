/*
 * Marks a URL as dirty for structured data when its count of unique types differs between the two
 * crawls. It reuses its own isApplicable on each crawl's config, so both crawls must have at least
 * one of three settings enabled. Each side's count comes from an optional value and falls back to
 * 0 when that value is absent. The filter spec points at the structured-data tab title rather than
 * at a parity-specific label.
 */
package uk.co.mivotor.seospider.k;

import uk.co.mivotor.seospider.parity.ParityStrategy;
import java.util.List;
import java.util.Set;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.requirement.TabRequirement;
import uk.co.mivotor.seospider.requirement.TabAction;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class StructuredDataUniqueTypesParityStrategy implements ParityStrategy
{
    @Override
    public SeoElementFilterKey filterKey()
    {
        return SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES;
    }

    @Override
    public String tooltipKey()
    {
        return uk.co.mivotor.seospider.i18n.Messages.translate("crawldiff.parity_strategy.structure_data_unique_types.tooltip");
    }

    @Override
    public TabRequirement filterSpec()
    {
        // This label key differs from the sibling strategies, which use tab.parity.filter keys.
        return new TabRequirement(TabAction.EXTRACT, List.of(uk.co.mivotor.seospider.i18n.Messages.translate("tab.structured_data.title")));
    }

    @Override
    public DisplayStrategy createElement(CrawlContext results, SeoElementFilterKey key)
    {
        return new id1088717679(results, key);
    }

    @Override
    public void compareElements(AbstractLink current, AbstractLink previous, Set<SeoElementFilterKey> dirtyElementCurrent,
                                Set<SeoElementFilterKey> dirtyElementPrevious, SpiderConfigPersistableState config)
    {
        // The owner's config is checked for each side. Unlike the flag-only siblings, isApplicable
        // is called on both, so any of its three settings on each crawl is enough.
        boolean apply = isApplicable(current.getOwner().getConfig()) && isApplicable(previous.getOwner().getConfig());
        if (!apply) return;

        // The count defaults to 0 so that a missing value still compares. For example, an absent
        // current value against a previous value of 2 gives 0 versus 2 and marks the key, while
        // absent on both sides gives 0 versus 0 and returns.
        int current_types = 0;
        var crawlDiffCurrent = current.id2070281971();
        if (crawlDiffCurrent.isPresent()) current_types = crawlDiffCurrent.get().id234677204();

        // The previous side uses the same fallback of 0. This means "no value" and "value of 0"
        // are treated the same.
        int previous_types = 0;
        var crawlDiffPrevious = previous.id2070281971();
        if (crawlDiffPrevious.isPresent()) previous_types = crawlDiffPrevious.get().id234677204();


        // Plain int equality. Only the count is compared, so a change in which types are present,
        // with the same total, goes unmarked.
        if (current_types == previous_types) return;
        dirtyElementPrevious.add(SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES);
        dirtyElementCurrent.add(SeoElementFilterKey.PARITY_STRUCTURED_DATA_UNIQUE_TYPES);
    }

    @Override
    public boolean isApplicable(SpiderConfigPersistableState config)
    {
        // The three settings are combined with OR, so any single one being true makes the filter
        // applicable.
        var items = config.id1248119542();
        return items.id1986286646() || items.id142006137() || items.id185793919();
    }

}
