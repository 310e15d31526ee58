/*
 * Flags a URL whose indexability label differs between the current and previous crawl. compare
 * requires both crawls' own configs to extract indexability, then looks up each entry in its
 * owner's link store. It turns each record into a label with ElementFilters.getIndexabilityLabel
 * and compares the labels with equals; unequal labels add PARITY_INDEXABILITY to both sets.
 * isEnabled checks the same extraction setting for a single config.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.IndexabilityParityTab;

/**
 * Strategy implementation for indexability parity filter.
 * Compares indexability between current and previous crawls.
 */
public final class IndexabilityStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_INDEXABILITY;
    }

    @Override
    public String getTooltip() {
        return Messages.translate("crawldiff.parity_strategy.indexability.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT,
                List.of(Messages.translate("tab.parity.filter.indexability")));
    }

    @Override
    public Check createChecker(final CheckContext context) {
        return new IndexabilityParityTab(context);
    }

    @Override
    public void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                        final Set<SeoElementFilterKey> parityFiltersToCheck,
                        final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                        final SpiderConfigPersistableState config) {
        // Only the labels are compared, so records from the two crawls that produce the same label
        // add nothing. The link store lookups run only after both extraction checks pass.
        if (currentEntry.getOwner().getConfig().getCrawlConfig().getExtractIndexability()
                && previousEntry.getOwner().getConfig().getCrawlConfig().getExtractIndexability()
                && !ElementFilters.getIndexabilityLabel(currentEntry.getOwner().getLinkStore().get(currentEntry))
                .equals(ElementFilters.getIndexabilityLabel(previousEntry.getOwner().getLinkStore().get(previousEntry)))) {
            parityFiltersNeedingCheck.add(SeoElementFilterKey.PARITY_INDEXABILITY);
            parityFiltersToCheck.add(SeoElementFilterKey.PARITY_INDEXABILITY);
        }
    }

    @Override
    public boolean isEnabled(final SpiderConfigPersistableState config) {
        // Reads only the passed config; compare repeats this check on both crawls' own configs
        // instead of using its config argument.
        return config.getCrawlConfig().getExtractIndexability();
    }
}
