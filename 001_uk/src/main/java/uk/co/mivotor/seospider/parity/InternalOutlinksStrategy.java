/*
 * Flags a URL whose number of internal outlinks differs between the current and previous crawl.
 * compare requires both crawls' own configs to store internal links, then compares
 * getNumInternalOutlinks from each entry's outbound link counts. A difference adds
 * PARITY_INTERNAL_OUTLINKS to both sets. isEnabled reports that storage setting for one config.
 */
package uk.co.mivotor.seospider.parity;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.InternalOutlinksParityOverview;

/**
 * Strategy implementation for internal outlinks parity filter.
 */
public final class InternalOutlinksStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS;
    }

    @Override
    public String getTooltip() {
        return Messages.translate("crawldiff.parity_strategy.internal_outlinks.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        // Uses the EXTRACT template with the translated internal outlinks filter label.
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT,
                List.of(Messages.translate("tab.parity.filter.internal_outlinks")));
    }

    @Override
    public Check createChecker(final CheckContext context) {
        return new InternalOutlinksParityOverview(context);
    }

    @Override
    public void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                        final Set<SeoElementFilterKey> parityFiltersToCheck,
                        final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                        final SpiderConfigPersistableState config) {
        // Short-circuit order keeps the count lookups behind both storage checks; for example, 30
        // internal outlinks now against 28 before flags the URL.
        if (currentEntry.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks()
                && previousEntry.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks()
                && currentEntry.getOutboundLinkCounts().getNumInternalOutlinks() != previousEntry.getOutboundLinkCounts().getNumInternalOutlinks()) {
            parityFiltersNeedingCheck.add(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS);
            parityFiltersToCheck.add(SeoElementFilterKey.PARITY_INTERNAL_OUTLINKS);
        }
    }

    @Override
    public boolean isEnabled(final SpiderConfigPersistableState config) {
        // Shares its gating setting with the inlinks filter, so one config switches both filters
        // on or off together.
        return config.getCrawlConfig().getStoreInternalLinks();
    }
}
