/*
 * Flags a URL whose crawl depth differs between the current and previous crawl. compare checks the
 * two entries' depths with != and adds PARITY_CRAWL_DEPTH to both sets on any difference.
 * isEnabled returns true for every config, so no crawl setting gates this filter.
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
import uk.co.mivotor.seospider.tabs.CrawlDepthParityOverview;

/**
 * Strategy implementation for crawl depth parity filter.
 */
public final class CrawlDepthStrategy implements ParityStrategy {

    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_CRAWL_DEPTH;
    }

    @Override
    public String getTooltip() {
        return Messages.translate("crawldiff.parity_strategy.crawldepth.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        // Uses the EXTRACT placeholder template with the translated crawl depth filter label.
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(Messages.translate("tab.parity.filter.crawl_depth")));
    }

    @Override
    public Check createChecker(final CheckContext context) {
        return new CrawlDepthParityOverview(context);
    }

    @Override
    public void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                        final Set<SeoElementFilterKey> parityFiltersToCheck,
                        final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                        final SpiderConfigPersistableState config) {
        // crawl depth is always available, so no config check is needed
        if (currentEntry.getDepth() != previousEntry.getDepth()) {
            // Both sets receive the key; because they are sets, differences across many URLs still
            // leave a single entry in each.
            parityFiltersNeedingCheck.add(SeoElementFilterKey.PARITY_CRAWL_DEPTH);
            parityFiltersToCheck.add(SeoElementFilterKey.PARITY_CRAWL_DEPTH);
        }
    }

    @Override
    public boolean isEnabled(final SpiderConfigPersistableState config) {
        // The config argument is ignored, matching compare, which reads no config at all.
        return true;
    }
}
