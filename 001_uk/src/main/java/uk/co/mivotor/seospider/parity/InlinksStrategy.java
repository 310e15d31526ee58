/*
 * Flags a URL whose inlink count differs between the current and previous crawl. compare requires
 * both crawls' own configs to store internal links, then reads each URL's hyperlink count from its
 * own crawl's result store. It adds PARITY_INLINKS to both sets when the counts differ. isEnabled
 * checks the same internal link storage setting for a single config.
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
import uk.co.mivotor.seospider.tabs.InlinksParityTab;

/**
 * Strategy implementation for inlinks parity filter.
 */
public final class InlinksStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_INLINKS;
    }

    @Override
    public String getTooltip() {
        return Messages.translate("crawldiff.parity_strategy.inlinks.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.translate("tab.parity.filter.inlinks")));
    }

    @Override
    public Check createChecker(final CheckContext context) {
        // Returns a new InlinksParityTab bound to the given context on each call.
        return new InlinksParityTab(context);
    }

    @Override
    public void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                        final Set<SeoElementFilterKey> parityFiltersToCheck,
                        final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                        final SpiderConfigPersistableState config) {
        // inlinks parity can only compare if both entries have link storage enabled
        if (currentEntry.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks()
                && previousEntry.getOwner().getConfig().getCrawlConfig().getStoreInternalLinks()
                && currentEntry.getOwner().getResultStore().getCounts(currentEntry.getUrl()).getHyperLinks()
                != previousEntry.getOwner().getResultStore().getCounts(previousEntry.getUrl()).getHyperLinks()) {
            // we only compare number of inlinks
            parityFiltersNeedingCheck.add(SeoElementFilterKey.PARITY_INLINKS);
            // Because only the totals are compared, a page whose inlinks changed while the count
            // stayed the same, for example 5 before and 5 after, is not flagged.
            parityFiltersToCheck.add(SeoElementFilterKey.PARITY_INLINKS);
        }
    }

    @Override
    public boolean isEnabled(final SpiderConfigPersistableState config) {
        // The same setting gates the internal outlinks filter, so turning it off disables both
        // filters.
        return config.getCrawlConfig().getStoreInternalLinks();
    }
}
