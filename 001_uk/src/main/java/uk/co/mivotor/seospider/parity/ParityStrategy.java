package uk.co.mivotor.seospider.parity;

import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;

/**
 * Strategy interface for parity filter implementations.
 * Encapsulates checker creation and compare logic for each parity filter type.
 */
public interface ParityStrategy {

    /**
     * Returns the SeoElementFilterKey associated with this strategy.
     */
    SeoElementFilterKey getFilterKey();

    /**
     * Returns the localized tooltip for this filter.
     */
    String getTooltip();

    /**
     * Returns the tab requirement configuration for this filter.
     */
    PlaceholderMessage getTabConfig();

    /**
     * Creates and returns the appropriate Check implementation for this filter.
     */
    Check createChecker(final CheckContext context);

    /**
     * Compares current and previous entries and adds this filter's key
     * to both sets when they differ.
     */
    void compare(final AbstractLink currentEntry, final AbstractLink previousEntry,
                 final Set<SeoElementFilterKey> parityFiltersToCheck,
                 final Set<SeoElementFilterKey> parityFiltersNeedingCheck,
                 final SpiderConfigPersistableState config);

    /**
     * Returns whether the given config collects the data this filter needs.
     */
    boolean isEnabled(final SpiderConfigPersistableState config);
}
