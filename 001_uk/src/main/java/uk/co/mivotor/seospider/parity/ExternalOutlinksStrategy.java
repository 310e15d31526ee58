/*
 * Flags a URL whose number of external outlinks differs between the current and previous crawl.
 * compare reads each crawl's own config to check that both stored external links, and only then
 * compares getNumExternalOutlinks from each entry's outbound link counts. A difference adds
 * PARITY_EXTERNAL_OUTLINKS to both sets. isEnabled reports the same storage setting for one
 * config.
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
import uk.co.mivotor.seospider.tabs.ExternalOutlinksParityTab;

/**
 * Strategy implementation for external outlinks parity filter.
 * Changes are only detected when both crawls stored external links.
 */
public final class ExternalOutlinksStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS;
    }

    @Override
    public String getTooltip() {
        return Messages.translate("crawldiff.parity_strategy.external_outlinks.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT,
                List.of(Messages.translate("tab.parity.filter.external_outlinks")));
    }

    @Override
    public Check createChecker(final CheckContext context) {
        return new ExternalOutlinksParityTab(context);
    }

    @Override
    public void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                        final Set<SeoElementFilterKey> parityFiltersToCheck,
                        final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                        final SpiderConfigPersistableState config) {
        // external outlinks parity can only compare if both entries have external link storage enabled
        if (currentEntry.getOwner().getConfig().getCrawlConfig().getStoreExternalLinks()
                && previousEntry.getOwner().getConfig().getCrawlConfig().getStoreExternalLinks()
                && currentEntry.getOutboundLinkCounts().getNumExternalOutlinks() != previousEntry.getOutboundLinkCounts().getNumExternalOutlinks()) {
            // The && chain stops at the first false term, so counts are read only when both crawls
            // stored external links. Counts of 12 and 10 add the key here, while 10 and 10 add
            // nothing.
            parityFiltersNeedingCheck.add(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS);
            parityFiltersToCheck.add(SeoElementFilterKey.PARITY_EXTERNAL_OUTLINKS);
        }
    }

    @Override
    public boolean isEnabled(final SpiderConfigPersistableState config) {
        // compare does not call this method and ignores its own config parameter, checking each
        // entry's owner config directly.
        return config.getCrawlConfig().getStoreExternalLinks();
    }
}
